package me.MelteNex.YangZhai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

import me.MelteNex.util.tree.Node;
import me.MelteNex.util.tree.Tree;
import me.MelteNex.util.tree.TreeListViewAdapter;

/**
 * 案例：类别为父结点、案例为子结点的树，上次打开的案例所在类别先展开；
 * 点一个案例，以 103 返回，"selId" 为案例号。
 */
public class DataRecordDlg extends Activity implements View.OnClickListener {
	private Button BtoRet;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datarecord);
		setTitle("案例");
		BtoRet = (Button) findViewById(R.id.BtoRecordRet);
		BtoRet.setOnClickListener(this);
		int iLastId = getIntent().getIntExtra("LastId", 0);

		ArrayList<String> vClass = new ArrayList<String>();
		main.g_record.ReadClass(vClass);
		Tree tree = new Tree();
		ArrayList<Node<String>> parents = new ArrayList<Node<String>>();
		for (String s : vClass) parents.add(tree.Add(null, s, android.R.drawable.arrow_down_float, -1));
		TRecordData rec = new TRecordData();
		for (int id : main.g_dataId) {
			if (!main.g_record.ReadData(id, rec)) continue;
			int k = vClass.indexOf(rec.sClass);
			if (k < 0) {	//类别已不在类库中
				vClass.add(rec.sClass);
				parents.add(tree.Add(null, rec.sClass, android.R.drawable.arrow_down_float, -1));
				k = vClass.size() - 1;
			}
			tree.Add(parents.get(k), String.valueOf(rec.house.name).trim(), 0, id);
			if (id == iLastId) parents.get(k).setExpand(true);
		}

		MyAdapter adapter = new MyAdapter((ListView) findViewById(R.id.LstRecord), this, tree);
		adapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
			public void onClick(Node<String> node, int position) {
				if (node.Get_Data().iId < 0) return;	//空类别
				Intent intent = getIntent();
				intent.putExtra("selId", node.Get_Data().iId);
				setResult(main.Ret_PaiData, intent);
				finish();
			}
		});
	}

	public void onClick(View v) {
		if (v == BtoRet) finish();
	}
}
