/*
 * Shows the saved cases grouped by class in a collapsible tree built from main.g_record, and edits
 * that store. It can search, add and rename classes, delete cases, and back up, export, import,
 * restore, sweep or clear the data file. m_ids is the list being shown: either main.g_dataId
 * itself, the full list, or a search result, and ShowTree tells the two apart by reference. Each
 * change to the store is followed by ShowTree, which rebuilds the tree and keeps open classes
 * open. Destructive actions pass through Confirm, which needs the same target twice within three
 * seconds. After a restore, sweep or clear the activity returns through Close.
 */
package me.MelteNex.YangZhai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import me.MelteNex.util.tree.Node;
import me.MelteNex.util.tree.Tree;
import me.MelteNex.util.tree.TreeListViewAdapter;

/**
 * 案例：类别为父结点、案例为子结点的树，上次打开的案例所在类别先展开；
 * 点一个案例，以 103 返回，"selId" 为案例号。长按案例两次删除它，长按类别改名；
 * 查找、新类别、备份、导出、导入；还原、整理、清空要按两次，换了数据文件后以 810 返回。
 */
public class DataRecordDlg extends Activity implements View.OnClickListener {
	/**
	 * Every button shares this activity as its click listener and takes the preference text size.
	 */
	private static final int[] m_btoId = { R.id.BtoRecordRet, R.id.BtoRecordFind, R.id.BtoRecordClass, R.id.BtoRecordBackup,
		R.id.BtoRecordRestore, R.id.BtoRecordExport, R.id.BtoRecordImport, R.id.BtoRecordSweep, R.id.BtoRecordClear };
	private EditText EdtWord;
	private ListView m_lst;
	private int m_iLastId;
	/**
	 * Starts as the same list object as main.g_dataId; ShowTree compares references to decide
	 * whether everything is listed.
	 */
	private ArrayList<Integer> m_ids = main.g_dataId;	//列出的案例
	private ArrayList<Node<String>> m_parents = new ArrayList<Node<String>>();
	private int m_iCases;	//全部列出时的案例个数
	/**
	 * Holds an Integer case id for long-press deletion, or the button View for restore, sweep and
	 * clear; it is compared with equals.
	 */
	private Object m_confirm;	//等着再按一次的操作
	private long m_confirmTime;
	private int m_iTextSize;	//0：系统默认

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datarecord);
		setTitle("案例");
		EdtWord = (EditText) findViewById(R.id.EdtRecordWord);
		m_iTextSize = getSharedPreferences("xa_yangZhai", 0).getInt("UiTextSize", 0);
		if (m_iTextSize > 0) EdtWord.setTextSize(m_iTextSize);
		for (int id : m_btoId) {
			findViewById(id).setOnClickListener(this);
			if (m_iTextSize > 0) ((TextView) findViewById(id)).setTextSize(m_iTextSize);
		}
		m_lst = (ListView) findViewById(R.id.LstRecord);
		// Id of the case whose class is expanded first; 0 when the caller passes none.
		m_iLastId = getIntent().getIntExtra("LastId", 0);
		ShowTree();
		m_lst.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				@SuppressWarnings("unchecked")
				Node<String> node = (Node<String>) m_lst.getAdapter().getItem(position);
				// Class nodes carry id -1 and case nodes carry the case id, so a non-negative id
				// means a case.
				int iId = node.Get_Data().iId;
				if (iId >= 0) {
					if (!Confirm(iId, "再长按一次删除这个案例")) return true;
					if (!main.g_record.DelData(iId)) ShowInfo(main.g_record.g_sInfo);
					else {
						// Both lists are updated because a search result is a different list from
						// main.g_dataId; when they are the same list, the second remove finds
						// nothing.
						m_ids.remove(Integer.valueOf(iId));
						main.g_dataId.remove(Integer.valueOf(iId));
					}
				} else {
					// Long-pressing a class renames it to the word in the edit box; an empty box
					// only shows a hint.
					String s = Word();
					if (s == null) return true;
					if (!main.g_record.EditClass(node.getObject(), s)) ShowInfo(main.g_record.g_sInfo);
				}
				ShowTree();
				return true;
			}
		});
	}

	/** 列出 m_ids 的案例；全部列出时也列出空类别，查找结果的类别都展开 */
	private void ShowTree() {
		// Remembers which classes were open so the rebuilt tree keeps them open.
		ArrayList<String> vOpen = new ArrayList<String>();
		for (Node<String> p : m_parents) if (p.isExpand()) vOpen.add(p.getObject());
		boolean bAll = m_ids == main.g_dataId;
		ArrayList<String> vClass = new ArrayList<String>();
		// Only the full list starts from the class library, so empty classes appear; a search
		// result shows only classes that have matches.
		if (bAll) main.g_record.ReadClass(vClass);
		Tree tree = new Tree();
		ArrayList<Node<String>> parents = new ArrayList<Node<String>>();
		for (String s : vClass) parents.add(tree.Add(null, s, android.R.drawable.arrow_down_float, -1));
		TRecordData rec = new TRecordData();
		int iCases = 0;
		// If the batch cannot be opened, every id is skipped and the tree lists only the classes.
		boolean bOpen = main.g_record.Batch_Start();	//一次打开读全部案例
		for (int id : m_ids) {
			if (!bOpen || !main.g_record.Batch_ReadData(id, rec)) continue;
			iCases++;
			int k = vClass.indexOf(rec.sClass);
			if (k < 0) {	//类别已不在类库中
				vClass.add(rec.sClass);
				parents.add(tree.Add(null, rec.sClass, android.R.drawable.arrow_down_float, -1));
				k = vClass.size() - 1;
			}
			// Case nodes show the house name, trimmed of padding, under their class node.
			tree.Add(parents.get(k), String.valueOf(rec.house.name).trim(), 0, id);
			// A class opens if it holds the last opened case, if the list is a search result, or
			// if it was open before the rebuild.
			if (id == m_iLastId || !bAll || vOpen.contains(rec.sClass)) parents.get(k).setExpand(true);
		}
		if (bOpen) main.g_record.Batch_End();
		// Only the full list updates m_iCases, so a search does not change the count that the
		// sweep check relies on.
		if (bAll) m_iCases = iCases;
		m_parents = parents;

		MyAdapter adapter = new MyAdapter(m_lst, this, tree);
		adapter.g_iTextSize = m_iTextSize;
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

	/** 第一次只提示，3秒内再按一次同一个才做 */
	private boolean Confirm(Object what, String sInfo) {
		long t = System.currentTimeMillis();
		// Example: a second press 2.5 s after the first on the same target returns true and clears
		// the pending target. A press 4 s later, or on another target, only shows the hint again
		// and restarts the timer.
		if (what.equals(m_confirm) && t - m_confirmTime <= 3000) {
			m_confirm = null;
			return true;
		}
		Toast.makeText(this, sInfo, Toast.LENGTH_SHORT).show();
		m_confirm = what;
		m_confirmTime = t;
		return false;
	}

	/** 输入的类别名称，空的不要 */
	private String Word() {
		String s = EdtWord.getText().toString().trim();
		if (s.length() != 0) return s;
		ShowInfo("请先在上面输入类别名称！");
		return null;
	}

	private void ShowInfo(String s) {
		Toast.makeText(this, s, Toast.LENGTH_LONG).show();
	}

	/** 数据文件已经换了：以 810 返回，主窗口关闭，下次启动读新的文件 */
	private void Close(String sInfo) {
		ShowInfo(sInfo);
		setResult(main.Ret_ClearFile, getIntent());
		finish();
	}

	public void onClick(View v) {
		MRecordBase rb = main.g_record;
		switch (v.getId()) {
		case R.id.BtoRecordRet:
			finish();
			break;
		case R.id.BtoRecordFind:
			String s = EdtWord.getText().toString().trim();
			// An empty search word returns to the full list.
			if (s.length() == 0) m_ids = main.g_dataId;
			else {
				ArrayList<Integer> vId = new ArrayList<Integer>();
				// Splits on ASCII whitespace and the ideographic space U+3000, so several words
				// may be given; on zero hits the current list is kept.
				if (rb.FuzzySearch(new ArrayList<String>(Arrays.asList(s.split("[\\s\u3000]+"))), vId) == 0) {
					ShowInfo("没有找到这样的案例！");
					break;
				}
				m_ids = vId;
			}
			ShowTree();
			break;
		case R.id.BtoRecordClass:
			s = Word();
			if (s == null) break;
			if (!rb.AddClass(s)) ShowInfo(rb.g_sInfo);
			ShowTree();
			break;
		case R.id.BtoRecordBackup:
			rb.ExportDataFile();
			ShowInfo(rb.g_sInfo);
			break;
		case R.id.BtoRecordExport:
			// Export and import use the same directory under the storage path.
			File dir = new File(main.g_sdPath + MRecordBase.StrExportTxt_Name);
			dir.mkdirs();
			rb.ExportDbFile(dir.getPath());
			ShowInfo(rb.g_sInfo);
			break;
		case R.id.BtoRecordImport:
			// Ids from the old count plus one up to the new count are taken as the imported ones
			// and pushed onto the front of main.g_dataId. Example: with 10 records before and 12
			// after, ids 11 then 12 are inserted, leaving 12 first.
			int iFrom = rb.GetRecordCount();
			int n = rb.Import_DbRecord(main.g_sdPath + MRecordBase.StrExportTxt_Name);
			if (n < 0) {
				ShowInfo(rb.g_sInfo);
				break;
			}
			for (int id = iFrom + 1; id <= rb.GetRecordCount(); id++) main.g_dataId.add(0, id);
			ShowInfo(String.format("导入了%d个案例！", n));
			m_ids = main.g_dataId;
			ShowTree();
			break;
		case R.id.BtoRecordRestore:
			if (!Confirm(v, "再按一次还原：手机根目录下的备份替换现有的全部案例")) break;
			// Only a successful restore closes the screen; on failure the store's message is shown
			// and the screen stays open.
			if (rb.ImportDataFile()) Close(rb.g_sInfo);
			else ShowInfo(rb.g_sInfo);
			break;
		case R.id.BtoRecordSweep:
			if (!Confirm(v, "再按一次整理案例数据文件")) break;
			n = rb.SweepDataFile();
			// A sweep that yields no cases counts as a failure only when the full list had cases;
			// otherwise the activity closes with the new count.
			if (n == 0 && m_iCases > 0) ShowInfo(rb.g_sInfo);
			else Close(String.format("整理完成，共有%d个案例！", n));
			break;
		case R.id.BtoRecordClear:
			if (!Confirm(v, "再按一次删除全部案例")) break;
			rb.DelAllFile();
			Close("已经删除全部案例！");
			break;
		}
	}
}
