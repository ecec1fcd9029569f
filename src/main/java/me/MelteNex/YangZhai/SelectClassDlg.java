/*
 * Lists the class names read from main.g_record and returns the tapped one as the activity result;
 * the back button finishes without a result. A read failure is reported, but the list still shows
 * whatever m_class holds.
 */
package me.MelteNex.YangZhai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * 选择案例类别：点一个类别，以 1005 返回，"Select_Class_Name" 为类名。
 */
public class SelectClassDlg extends Activity implements View.OnClickListener {
	private Button BtoRet;
	/**
	 * Backs the list adapter; the item click reads the name at the same position.
	 */
	private final ArrayList<String> m_class = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectclass);
		setTitle("选择案例类别");
		BtoRet = (Button) findViewById(R.id.BtoClassRet);
		BtoRet.setOnClickListener(this);

		if (!main.g_record.ReadClass(m_class))
			Toast.makeText(this, main.g_record.g_sInfo, Toast.LENGTH_LONG).show();
		ListView lst = (ListView) findViewById(R.id.LstClass);
		// Declared final so the anonymous adapter can read it; zero leaves each row at the
		// layout's size.
		final int iTSize = getSharedPreferences("xa_yangZhai", 0).getInt("UiTextSize", 0);	//0：系统默认
		if (iTSize > 0) BtoRet.setTextSize(iTSize);
		lst.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, m_class) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// ArrayAdapter reuses row views, so the size is set on every call, not only when a
				// view is created.
				TextView v = (TextView) super.getView(position, convertView, parent);
				if (iTSize > 0) v.setTextSize(iTSize);
				return v;
			}
		});
		lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = getIntent();
				intent.putExtra("Select_Class_Name", m_class.get(position));
				setResult(main.Ret_Select_Class, intent);
				finish();
			}
		});
	}

	public void onClick(View v) {
		if (v == BtoRet) finish();
	}
}
