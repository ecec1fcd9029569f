/*
 * Opens each text screen either directly or through main's menu and checks what it shows against a
 * raw resource or expected substrings. One private helper reads a TextView's text and another
 * reads a whole raw resource as UTF-8. Raw text is compared only after NUL characters are stripped
 * from the displayed text.
 */
package me.MelteNex.YangZhai;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The screens that show texts: door measure, home feng shui, help, the menu, nine stars as text. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void menChiMeasuresTypedLength() {
		MenChiDlg d = Robolectric.setupActivity(MenChiDlg.class);
		((EditText) d.findViewById(R.id.EdtLen)).setText("100");
		App.click(d, R.id.BtoCalChi);
		String s = text(d, R.id.TxtMenChi);
		// 100 - 2 x 46.08 = 7.84: word 2 (index 1), cell 6 (index 5)
		assertTrue(s, s.startsWith("物体长度：100.00厘米") && s.contains("★门公尺第2字吉凶") && s.contains("☆门公尺第2字第2格"));
		((EditText) d.findViewById(R.id.EdtLen)).setText("-3");
		// Zero or negative lengths are refused with a toast that gives centimetres as the unit.
		App.click(d, R.id.BtoCalChi);
		assertEquals("物体长度不能小于或等于0，长度单位是厘米（公分）！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void jiaJuShowsChosenTopic() throws Exception {
		JiaJuDlg d = Robolectric.setupActivity(JiaJuDlg.class);
		((Spinner) d.findViewById(R.id.SpnJiaJu)).setSelection(11);
		App.click(d, R.id.BtoImgOk);
		// Spinner position 11 selects raw resource jia_11, whose text includes the 厨灶篇 heading.
		assertEquals(raw(d, R.raw.jia_11), text(d, R.id.TxtJiaJu).replace("\0", ""));
		assertTrue(text(d, R.id.TxtJiaJu).contains("厨灶篇"));
	}

	private static String raw(android.content.Context c, int id) throws Exception {
		try (InputStream in = c.getResources().openRawResource(id)) {
			// Reads the whole stream at once; try-with-resources closes it even if reading throws.
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	@Test
	public void helpShowsHelpText() throws Exception {
		SoftHelpDlg d = Robolectric.setupActivity(SoftHelpDlg.class);
		assertEquals(raw(d, R.raw.help), text(d, R.id.TxtHelp).replace("\0", ""));
		App.click(d, R.id.BtoQrCode);
		// The QR-code button is checked only by the class name of the next started activity,
		// without running that activity.
		assertEquals(ShowQrCodeDlg.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void menuAnswers20000PlusItem() {
		main m = App.start();
		App.menu(m, 4);
		CusMenuDlg menu = App.next(m, CusMenuDlg.class);
		App.click(menu, R.id.btoM9);
		// Menu button btoM9 hands result code 20009 back to main, which then opens the help
		// screen.
		assertEquals(20009, App.back(menu, m));
		App.next(m, SoftHelpDlg.class);	// 帮助
	}

	@Test
	public void jiuXingTextShowsLunarDateAndPillars() {
		// 10 February 2024 at 13:00 is lunar new year's day in the 未 hour, with pillars 甲辰 year,
		// 丙寅 month, 甲辰 day and 辛未 hour.
		String s = CalendarTest.jiuXing(2024, 2, 10, 13);
		assertTrue(s, s.contains("农历:二〇二四年正月初一日未时"));
		assertTrue(s, s.contains("干支:甲辰年 丙寅月 甲辰日 辛未时"));
	}
}
