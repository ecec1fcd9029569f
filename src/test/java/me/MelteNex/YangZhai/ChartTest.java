/*
 * Drives InputDlg from main's menu to make a chart and checks the result. It covers drawing and
 * the analysis text, refusal of an over-long year, and birth-date entry through InShengRiDlg,
 * including how a time of 23:30 carries the lunar date to the next day. Results pass back through
 * App.back as result codes, and the assertions read g_data and m_txtShow.
 */
package me.MelteNex.YangZhai;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {
	@Test
	public void newChartDrawsAndSetsAnalysis() {
		main m = App.start();
		Bitmap before = App.draw(m);
		// Menu index 1 opens InputDlg. BtoPai closes it with Ret_Pai and sets m_panFlag.
		App.menu(m, 1);
		InputDlg dlg = App.next(m, InputDlg.class);
		((EditText) dlg.findViewById(R.id.EdtName)).setText("张三");
		((EditText) dlg.findViewById(R.id.EdtJianYear)).setText("2024");
		App.click(dlg, R.id.BtoPai);
		assertEquals(main.Ret_Pai, App.back(dlg, m));
		assertTrue(main.m_panFlag);
		// unregistered: charted as built in 1900, 坐山 5, whatever was typed
		assertEquals(1900, main.g_data.house.jianNian);
		String text = main.m_txtShow.getText().toString();
		assertTrue(text, text.startsWith("宅主：张三") && text.contains("玄空法断宅"));
		Bitmap after = App.draw(m);
		assertFalse(after.sameAs(before));
	}

	@Test
	public void overlongYearsAreRefused() {
		main m = App.start();
		App.menu(m, 1);
		InputDlg dlg = App.next(m, InputDlg.class);
		((EditText) dlg.findViewById(R.id.EdtName)).setText("张三");
		((EditText) dlg.findViewById(R.id.EdtJianYear)).setText("99999999999");
		Spinner yun = (Spinner) dlg.findViewById(R.id.SpnYun);
		// The step wraps modulo 9 so it stays among nine positions. Idling the looper runs the
		// listener, and the typed year must survive it.
		yun.setSelection((yun.getSelectedItemPosition() + 1) % 9);
		shadowOf(Looper.getMainLooper()).idle();	// the period's callback runs
		assertEquals("99999999999", ((EditText) dlg.findViewById(R.id.EdtJianYear)).getText().toString());
		App.click(dlg, R.id.BtoPai);
		// The refusal toast states the allowed years, and the dialog stays open.
		assertEquals("建宅年份在公元44年以后,宅主生年在公元100年以后", ShadowToast.getTextOfLatestToast());
		assertFalse(dlg.isFinishing());
	}

	@Test
	public void birthDateSetInShengRiDlg() {
		main m = App.start();
		App.menu(m, 1);
		InputDlg in = App.next(m, InputDlg.class);
		App.click(in, R.id.BtoShengRi);
		InShengRiDlg sr = App.next(in, InShengRiDlg.class);
		int[] ids = {R.id.EdtShengYear, R.id.EdtShengMon, R.id.EdtShengDay, R.id.EdtShengHour, R.id.EdtShengMinute};
		String[] bad = {"1985", "2", "30", "8", "0"}, good = {"1985", "5", "20", "23", "30"};
		for (int i = 0; i < 5; i++) ((EditText) sr.findViewById(ids[i])).setText(bad[i]);
		App.click(sr, R.id.BtoShengOk);
		// 30 February fails the date check, and the dialog stays open.
		assertEquals("不存在这个日期", ShadowToast.getTextOfLatestToast());
		assertFalse(sr.isFinishing());
		for (int i = 0; i < 5; i++) ((EditText) sr.findViewById(ids[i])).setText(good[i]);
		App.click(sr, R.id.BtoShengOk);
		assertEquals(InputDlg.InShengRi_Ret, App.back(sr, in));
		assertEquals("1985", ((EditText) in.findViewById(R.id.EdtYear)).getText().toString());
		// A valid date returns InShengRi_Ret, fills the year box and stores all five slots. nlorgl
		// stays false for a Gregorian entry.
		assertArrayEquals(new short[] {1985, 5, 20, 23, 30}, main.g_data.house.date);
		assertFalse(main.g_data.house.nlorgl);
		// 23:30 takes the next day's lunar date (the 20th is 四月二十二; unregistered, the year is 1900)
		App.click(in, R.id.BtoPai);
		App.back(in, m);
		String text = main.m_txtShow.getText().toString();
		assertTrue(text, text.contains("1900-5-20 23:30，一九〇〇年四月二十三日"));
		// a lunar birth date charts whatever the build year, as the Gregorian one does
		main.g_data.house.nlorgl = true;
		main.g_data.house.jianNian = 60;
		// RunZhai returns true on success. g_sErr serves as the failure message.
		assertTrue(main.m_yangZhai.g_sErr, main.m_yangZhai.RunZhai(main.g_data.house));
	}
}
