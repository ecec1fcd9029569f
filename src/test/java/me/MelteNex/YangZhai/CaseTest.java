/*
 * Drives main through its menus to save charts as cases and reopen them from DataRecordDlg. It
 * also covers remarks, deleting, searching, adding and renaming classes, and backing up,
 * importing, restoring, clearing and sweeping the case file. Each dialog is picked up with
 * App.next after the action that starts it. App.back returns the result code that main then acts
 * on. The assertions read main's statics g_record, g_dataId and g_data once each screen has
 * closed.
 */
package me.MelteNex.YangZhai;

import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;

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
		// Menu index 4 opens CusMenuDlg. App.back hands its result to main before the chosen
		// action's dialog is looked for.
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
		// Tapping row 0 picks the first class, and the dialog must close with Ret_Select_Class.
		lst.performItemClick(null, 0, 0);
		assertEquals(main.Ret_Select_Class, App.back(sel, m));
	}

	/** the row that shows text, -1 for none */
	private static int row(ListView lst, String text) {
		// Each row is a tree Node whose object is the text shown. The first match wins, and -1
		// lets tests prove that a row has gone.
		for (int i = 0; i < lst.getAdapter().getCount(); i++)
			if (((Node<?>) lst.getAdapter().getItem(i)).getObject().equals(text)) return i;
		return -1;
	}

	private static void tapRow(ListView lst, String text) {
		int i = row(lst, text);
		assertTrue("no row " + text, i >= 0);
		lst.performItemClick(null, i, i);
	}

	private static void longPress(ListView lst, String text) {
		// The long-press listener is called directly with no view, as a real long press would call
		// it.
		lst.getOnItemLongClickListener().onItemLongClick(lst, null, row(lst, text), 0);
	}

	/** 案例, with the word typed */
	private static DataRecordDlg cases(main m, String word) {
		// Menu index 3 opens the case list. The word is typed at once, so the buttons pressed
		// afterwards read it.
		App.menu(m, 3);
		DataRecordDlg rec = App.next(m, DataRecordDlg.class);
		((EditText) rec.findViewById(R.id.EdtRecordWord)).setText(word);
		return rec;
	}

	private static ListView list(DataRecordDlg rec) {
		return (ListView) rec.findViewById(R.id.LstRecord);
	}

	/** new charts by these names, each saved */
	private static main saved(String... names) {
		// Each chart is saved before the next one is made, so ids follow the order given. The
		// restore and sweep tests count on the first saved case on a fresh start being id 1.
		main m = App.start();
		for (String s : names) {
			App.newChart(m, s);
			save(m);
		}
		return m;
	}

	@Test
	public void savedCaseOpensAgain() {
		main m = App.start();
		App.newChart(m, "周八");
		save(m);
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		int id = main.GetLastId();
		// Saving the same chart again is refused with a toast instead of adding a duplicate.
		menuItem(m, R.id.btoM2);	// the same case again
		assertEquals("这是已经保存过的案例，无需再保存，可以点“新建”再起一个新的案例！", ShadowToast.getTextOfLatestToast());

		// Another chart is made before the list opens, to check that the LastId extra still names
		// the saved case.
		App.newChart(m, "吴九");	// another chart in between
		App.menu(m, 3);
		DataRecordDlg rec = App.next(m, DataRecordDlg.class);
		assertEquals(id, rec.getIntent().getIntExtra("LastId", 0));
		ListView lst = (ListView) rec.findViewById(R.id.LstRecord);
		tapRow(lst, "周八");	// its class is open already
		// Ret_PaiData makes main load the tapped case into g_data and rewrite the analysis text.
		assertEquals(main.Ret_PaiData, App.back(rec, m));
		// The name is a padded char array, hence the trim.
		assertEquals("周八", String.valueOf(main.g_data.house.name).trim());
		assertTrue(main.m_txtShow.getText().toString().startsWith("宅主：周八"));
	}

	@Test
	public void remarkIsKeptWithTheCase() {
		main m = App.start();
		App.newChart(m, "郑十");
		save(m);
		// Menu index 2 opens PingYu, whose box starts with a prompt.
		App.menu(m, 2);
		PingYu py = App.next(m, PingYu.class);
		EditText edt = (EditText) py.findViewById(R.id.EdtPingYu);
		assertEquals("写上你的评语：", edt.getText().toString());
		edt.setText("门前有水，吉。");
		App.click(py, R.id.BtoPingYuOk);
		TRecordData r = new TRecordData();
		assertTrue(main.g_record.ReadData(main.GetLastId(), r));
		assertEquals("门前有水，吉。", r.sRemark);
		// The remark goes both into the record and into the file that ReadRemarkFile reads.
		assertEquals("门前有水，吉。", m.ReadRemarkFile().trim());
	}

	@Test
	public void secondLongPressDeletesCase() {
		main m = saved("冯一");
		int id = main.GetLastId();
		DataRecordDlg rec = cases(m, "");
		longPress(list(rec), "冯一");
		// The first long press only warns, and the record can still be read. The second removes
		// the record, its row and its id in g_dataId.
		assertEquals("再长按一次删除这个案例", ShadowToast.getTextOfLatestToast());
		TRecordData r = new TRecordData();
		assertTrue(main.g_record.ReadData(id, r));
		longPress(list(rec), "冯一");
		assertFalse(main.g_record.ReadData(id, r));
		assertEquals(-1, row(list(rec), "冯一"));
		assertFalse(main.g_dataId.contains(id));
	}

	@Test
	public void findShowsOnlyTheCasesFound() {
		main m = saved("陈二", "褚三");
		// A two-word search that fits only the second case hides the first. A word that fits
		// nothing toasts, and an empty word lists everything again.
		DataRecordDlg rec = cases(m, "褚三 男");
		App.click(rec, R.id.BtoRecordFind);
		assertEquals(-1, row(list(rec), "陈二"));
		assertTrue(row(list(rec), "褚三") >= 0);
		((EditText) rec.findViewById(R.id.EdtRecordWord)).setText("卫四");
		App.click(rec, R.id.BtoRecordFind);
		assertEquals("没有找到这样的案例！", ShadowToast.getTextOfLatestToast());
		((EditText) rec.findViewById(R.id.EdtRecordWord)).setText("");
		App.click(rec, R.id.BtoRecordFind);
		assertTrue(row(list(rec), "陈二") >= 0);
	}

	@Test
	public void classesAreAddedAndRenamed() {
		// A lone space counts as no name, so adding a class is refused and the row count stays the
		// same.
		DataRecordDlg rec = cases(App.start(), " ");
		int n = list(rec).getAdapter().getCount();
		App.click(rec, R.id.BtoRecordClass);
		assertEquals("请先在上面输入类别名称！", ShadowToast.getTextOfLatestToast());
		assertEquals(n, list(rec).getAdapter().getCount());
		((EditText) rec.findViewById(R.id.EdtRecordWord)).setText("商铺");
		App.click(rec, R.id.BtoRecordClass);
		assertTrue(row(list(rec), "商铺") >= 0);
		((EditText) rec.findViewById(R.id.EdtRecordWord)).setText("店面");
		// With a word typed, a long press on a class row renames the class to that word.
		longPress(list(rec), "商铺");
		assertEquals(-1, row(list(rec), "商铺"));
		assertTrue(row(list(rec), "店面") >= 0);
	}

	@Test
	public void backupExportAndImport() {
		main m = saved("蒋五");
		DataRecordDlg rec = cases(m, "");
		// Backup writes App_DataFileName under g_sdPath. Export names StrExportTxt_Name in its
		// toast. Import reads the export back as one new case.
		App.click(rec, R.id.BtoRecordBackup);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("已经保存到手机"));
		assertTrue(new File(main.g_sdPath + MRecordBase.App_DataFileName).exists());
		App.click(rec, R.id.BtoRecordExport);
		assertTrue(ShadowToast.getTextOfLatestToast().contains(MRecordBase.StrExportTxt_Name));
		App.click(rec, R.id.BtoRecordImport);
		assertEquals("导入了1个案例！", ShadowToast.getTextOfLatestToast());
		int id = main.g_dataId.get(0);
		// The imported case comes first in g_dataId with an id one past GetLastId, which still
		// names the original.
		assertEquals(main.GetLastId() + 1, id);
		TRecordData r = new TRecordData();
		assertTrue(main.g_record.ReadData(id, r));
		assertEquals("蒋五", String.valueOf(r.house.name).trim());
		ListView lst = list(rec);
		int k = row(lst, "蒋五");
		// Both copies are listed, the imported one in the row just after the original.
		assertEquals("蒋五", ((Node<?>) lst.getAdapter().getItem(k + 1)).getObject());
	}

	/** presses twice; the screen answers 810 and main closes */
	private static main twice(main m, int id) {
		DataRecordDlg rec = cases(m, "");
		App.click(rec, id);
		// The first press only asks again and the dialog stays open. The second closes it with
		// Ret_ClearFile and main finishes, so a fresh main is started to read the file again.
		assertFalse(rec.isFinishing());
		App.click(rec, id);
		assertEquals(main.Ret_ClearFile, App.back(rec, m));
		assertTrue(m.isFinishing());
		return App.start();
	}

	@Test
	public void restoreAndClearReplaceTheFile() {
		main m = saved("沈六");
		// The backup holds only the first case, so restoring it leaves just id 1.
		App.click(cases(m, ""), R.id.BtoRecordBackup);
		App.newChart(m, "韩七");
		save(m);
		m = twice(m, R.id.BtoRecordRestore);
		assertEquals(Arrays.asList(1), main.g_dataId);
		m = twice(m, R.id.BtoRecordClear);
		assertTrue(main.g_dataId.isEmpty());
	}

	@Test
	public void sweepRenumbersCases() {
		main m = saved("杨八", "朱九");
		// Deleting id 1 leaves a gap. The sweep renumbers, so the remaining case becomes id 1.
		assertTrue(main.g_record.DelData(1));
		m = twice(m, R.id.BtoRecordSweep);
		TRecordData r = new TRecordData();
		assertEquals(Arrays.asList(1), main.g_dataId);
		assertTrue(main.g_record.ReadData(1, r));
		assertEquals("朱九", String.valueOf(r.house.name).trim());
	}
}
