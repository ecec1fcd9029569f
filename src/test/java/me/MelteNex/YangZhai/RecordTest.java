/*
 * Exercises MRecordBase, the case database that main opens, through its whole cycle. Records are
 * added, read, edited and deleted, classes are added and renamed, searches run by field and by
 * word, and the file is exported, imported and deleted. Each test first starts main and then works
 * directly on g_record, using add to build records with fixed house fields.
 */
package me.MelteNex.YangZhai;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The case database as main opens it. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
	private MRecordBase db;

	@Before
	public void open() {
		// Starting main opens g_record, which each test then uses.
		App.start();
		db = main.g_record;
	}

	private int add(String name, String cls, int jianNian, String remark) {
		TRecordData d = new TRecordData();
		d.house.ZeroData();
		// The name is copied from slot 0 of the zeroed char array. String.trim also strips the
		// trailing NUL characters, which is why reads compare trimmed names.
		name.getChars(0, name.length(), d.house.name, 0);
		d.house.jianNian = (short) jianNian;
		d.house.zuoShan = 7;
		d.house.ztd = 12.5f;
		d.sClass = cls;
		d.sRemark = remark;
		d.sRemarkName = "n";
		// AddData returns the new record's id, which is positive.
		return db.AddData(d);
	}

	@Test
	public void addReadEditDelete() {
		int id = add("李四", "住宅", 2001, "坐北");
		assertTrue(id > 0);
		TRecordData r = new TRecordData();
		assertTrue(db.ReadData(id, r));
		assertEquals("李四", String.valueOf(r.house.name).trim());
		assertEquals(2001, r.house.jianNian);
		assertEquals(7, r.house.zuoShan);
		assertEquals(12.5f, r.house.ztd, 1e-3);
		assertEquals("坐北", r.sRemark);

		r.sRemark = "改过";
		assertTrue(db.EditData(id, r));
		assertTrue(db.ReadData(id, r));
		assertEquals("改过", r.sRemark);

		assertTrue(db.DelData(id));
		assertFalse(db.ReadData(id, r));
		// After deletion ReadData fails and leaves its message in g_sInfo.
		assertEquals("找不到这个案例！", db.g_sInfo);
	}

	@Test
	public void classesReadAddEdit() {
		ArrayList<String> vs = new ArrayList<String>();
		assertTrue(db.ReadClass(vs));
		int n = vs.size();
		assertTrue(n > 0);
		assertTrue(db.AddClass("商铺"));
		// Adding an existing name still returns true, yet the list grows by only one.
		assertTrue(db.AddClass("商铺"));	// an existing class is not added twice
		vs.clear();
		db.ReadClass(vs);
		assertEquals(n + 1, vs.size());
		assertTrue(db.EditClass("商铺", "店面"));
		assertFalse(db.EditClass("商铺", "别墅"));	// no such class
		assertFalse(db.EditClass("店面", vs.get(0)));	// name taken
		vs.clear();
		db.ReadClass(vs);
		assertTrue(vs.contains("店面") && !vs.contains("商铺"));
	}

	@Test
	public void searchAndFuzzySearch() {
		int a = add("王五", "住宅", 1990, "旺财"), b = add("赵六", "商铺", 2010, "平安");
		TSearchData sr = new TSearchData();
		sr.ZeroData();
		// Iname = 1 turns on name matching. SearchData returns the count and fills ids.
		sr.Iname = 1;
		"王".getChars(0, 1, sr.name, 0);
		ArrayList<Integer> ids = new ArrayList<Integer>();
		assertEquals(1, db.SearchData(sr, ids));
		assertEquals(a, (int) ids.get(0));
		sr.ZeroData();
		// Bdate filters by build year from y1 to y2, so 2010 matches and 1990 does not.
		sr.Bdate = true;
		sr.y1 = 2005;
		sr.y2 = 2015;
		db.SearchData(sr, ids);
		assertEquals(Arrays.asList(b), ids);

		// Every word must fit the same case. Class and remark both fit b, but a name from a with a
		// remark from b fits none.
		assertEquals(1, db.FuzzySearch(new ArrayList<String>(Arrays.asList("商铺", "平安")), ids));
		assertEquals(b, (int) ids.get(0));
		assertEquals(0, db.FuzzySearch(new ArrayList<String>(Arrays.asList("王五", "平安")), ids));
	}

	@Test
	public void exportImportAndClear() {
		int id = add("孙七", "住宅", 1988, "");
		assertTrue(db.g_sInfo, db.ExportDataFile());
		assertTrue(db.DelData(id));
		// Import restores the deleted record under its old id.
		assertTrue(db.ImportDataFile());
		TRecordData r = new TRecordData();
		assertTrue(db.ReadData(id, r));
		db.DelAllFile();
		assertFalse(new File(main.g_sdPath + "MelteNex/YangZhai.db").exists());
	}
}
