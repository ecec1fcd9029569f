package me.MelteNex.YangZhai;

import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.ListView;

import me.MelteNex.util.tree.Node;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Saving a case, opening it again, and its remark. */
@RunWith(RobolectricTestRunner.class)
public class CaseTest {
	/** 菜单 → item */
	static void menuItem(main m, int id) {
		App.menu(m, 4);
		CusMenuDlg menu = App.next(m, CusMenuDlg.class);
		App.click(menu, id);
		App.back(menu, m);
	}

	/** 菜单 → 保存案例 → the first class */
	private static void save(main m) {
		menuItem(m, R.id.btoM2);
		SelectClassDlg sel = App.next(m, SelectClassDlg.class);
		ListView lst = (ListView) sel.findViewById(R.id.LstClass);
		lst.performItemClick(null, 0, 0);
		assertEquals(main.Ret_Select_Class, App.back(sel, m));
	}

	private static void tapRow(ListView lst, String text) {
		for (int i = 0; i < lst.getAdapter().getCount(); i++)
			if (((Node<?>) lst.getAdapter().getItem(i)).getObject().equals(text)) {
				lst.performItemClick(null, i, i);
				return;
			}
		fail("no row " + text);
	}

	@Test
	public void savedCaseOpensAgain() {
		main m = App.start();
		App.newChart(m, "周八");
		save(m);
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		int id = main.GetLastId();
		menuItem(m, R.id.btoM2);	// the same case again
		assertEquals("这是已经保存过的案例，无需再保存，可以点“新建”再起一个新的案例！", ShadowToast.getTextOfLatestToast());

		App.newChart(m, "吴九");	// another chart in between
		App.menu(m, 3);
		DataRecordDlg rec = App.next(m, DataRecordDlg.class);
		assertEquals(id, rec.getIntent().getIntExtra("LastId", 0));
		ListView lst = (ListView) rec.findViewById(R.id.LstRecord);
		tapRow(lst, "周八");	// its class is open already
		assertEquals(main.Ret_PaiData, App.back(rec, m));
		assertEquals("周八", String.valueOf(main.g_data.house.name).trim());
		assertTrue(main.m_txtShow.getText().toString().startsWith("宅主：周八"));
	}

	@Test
	public void remarkIsKeptWithTheCase() {
		main m = App.start();
		App.newChart(m, "郑十");
		save(m);
		App.menu(m, 2);
		PingYu py = App.next(m, PingYu.class);
		EditText edt = (EditText) py.findViewById(R.id.EdtPingYu);
		assertEquals("写上你的评语：", edt.getText().toString());
		edt.setText("门前有水，吉。");
		App.click(py, R.id.BtoPingYuOk);
		TRecordData r = new TRecordData();
		assertTrue(main.g_record.ReadData(main.GetLastId(), r));
		assertEquals("门前有水，吉。", r.sRemark);
		assertEquals("门前有水，吉。", m.ReadRemarkFile().trim());
	}
}
