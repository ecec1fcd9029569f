/*
 * Lets the user pick the chart background from five fixed colours and switch the paper image on or
 * off. The current values arrive as intent extras. On OK the chosen values are written back into
 * the same intent, which is returned as the activity result. The return button finishes without
 * setting a result.
 */
package me.MelteNex.YangZhai;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * 盘背景色："iBkColor" 为颜色，"iBkColorImg" 大于0时用古纸底图，以 820 返回。
 */
public class BkColorDlg extends Activity implements View.OnClickListener {
	/**
	 * Names and colours are parallel arrays: spinner position i maps to m_iColor[i], so both
	 * arrays must keep the same length and order.
	 */
	private static final String[] m_sName = {"白色", "米黄", "浅灰", "浅绿", "浅蓝"};
	private static final int[] m_iColor = {Color.WHITE, Color.rgb(250, 240, 210), Color.rgb(224, 224, 224),
		Color.rgb(220, 240, 220), Color.rgb(220, 232, 250)};
	private Spinner SpnBkColor;
	private CheckBox ChkBkImg;
	private Button BtoOk, BtoRet;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bkcolor);
		setTitle("盘背景色");
		SpnBkColor = (Spinner) findViewById(R.id.SpnBkColor);
		// Text size comes from the shared preferences file; zero keeps the platform sizes, so
		// views are only resized when the value is positive.
		int iTSize = getSharedPreferences("xa_yangZhai", 0).getInt("UiTextSize", 0);	//0：系统默认
		MySpinnerAdapter adapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item, m_sName);
		adapter.g_iTextSize = iTSize;
		SpnBkColor.setAdapter(adapter);
		int iColor = getIntent().getIntExtra("iBkColor", Global.BkColor_Def);
		// Selects the entry whose colour equals the incoming one; if none matches, the spinner
		// keeps its default position 0, white.
		for (int i = 0; i < m_iColor.length; i++) if (m_iColor[i] == iColor) SpnBkColor.setSelection(i);
		ChkBkImg = (CheckBox) findViewById(R.id.ChkBkImg);
		ChkBkImg.setChecked(getIntent().getIntExtra("iBkColorImg", 0) > 0);
		BtoOk = (Button) findViewById(R.id.BtoBkOk);
		BtoRet = (Button) findViewById(R.id.BtoBkRet);
		BtoOk.setOnClickListener(this);
		BtoRet.setOnClickListener(this);
		if (iTSize > 0)
			for (TextView v : new TextView[] {(TextView) findViewById(R.id.TxtBkColor), ChkBkImg, BtoOk, BtoRet}) v.setTextSize(iTSize);
	}

	public void onClick(View v) {
		if (v == BtoRet) finish();
		if (v == BtoOk) {
			// The selected position indexes m_iColor directly, so the returned colour is one of
			// the five listed ones.
			getIntent().putExtra("iBkColor", m_iColor[SpnBkColor.getSelectedItemPosition()]);
			getIntent().putExtra("iBkColorImg", ChkBkImg.isChecked() ? 1 : 0);
			setResult(main.Ret_Set_BkColor, getIntent());
			finish();
		}
	}
}
