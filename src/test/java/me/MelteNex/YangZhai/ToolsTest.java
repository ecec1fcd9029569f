/*
 * Tests the door ruler, the nine-star chart and the two ways of leaving the app. Views are drawn
 * into bitmaps, and a change is detected by comparing successive renders with Bitmap.sameAs rather
 * than against stored images. The tests also read TextViews, and the chart's internal state is
 * read by reflection.
 */
package me.MelteNex.YangZhai;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The door ruler, the nine-star chart and leaving the app. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
	private static Bitmap pixels(View v) {
		// Renders the view at its laid-out size into an ARGB_8888 bitmap; a view with zero width
		// or height makes createBitmap throw.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void doorRulerMeasuresAndExplains() {
		main m = App.start();
		CaseTest.menuItem(m, R.id.btoM7);
		DoorRulerDlg d = App.next(m, DoorRulerDlg.class);
		Bitmap first = pixels(d.findViewById(R.id.ImgRuler));
		EditText len = (EditText) d.findViewById(R.id.EdtRulerIn);
		len.setText("100");
		App.click(d, R.id.BtoRulerCalc);
		assertFalse(pixels(d.findViewById(R.id.ImgRuler)).sameAs(first));
		App.click(d, R.id.BtoRulerExplain);
		ShowMemoDlg memo = App.next(d, ShowMemoDlg.class);
		String s = text(memo, R.id.TxtShowDec);
		assertTrue(s, s.startsWith("物体长度：100.00厘米") && s.contains("★门公尺第2字吉凶"));
		len.setText("一百");
		App.click(d, R.id.BtoRulerCalc);
		// Non-numeric input is answered by writing the range message into the input field itself
		// rather than showing a toast.
		assertEquals("尺子长度在1-999厘米之间！", len.getText().toString());
	}

	@Test
	public void nineStarChartAndText() {
		JiuXingPicDlg d = Robolectric.setupActivity(JiuXingPicDlg.class);
		int[] ids = {R.id.SpnYangY, R.id.SpnYangM, R.id.SpnYangD, R.id.SpnYangH, R.id.SpnYangMinute};
		// The year spinner starts at 1600, so 2024 is index 424. Month index 1 and day index 9
		// give 10 February, at hour 13 and minute 0.
		int[] sel = {2024 - 1600, 1, 9, 13, 0};
		for (int i = 0; i < 5; i++) ((Spinner) d.findViewById(ids[i])).setSelection(sel[i]);
		App.click(d, R.id.BtoYangPic);
		Bitmap feb10 = pixels(d.findViewById(R.id.ImgJiuXing));
		((Spinner) d.findViewById(R.id.SpnYangD)).setSelection(10);
		App.click(d, R.id.BtoYangPic);
		// Moving the day spinner to index 10 (11 February) must change the picture.
		assertFalse(pixels(d.findViewById(R.id.ImgJiuXing)).sameAs(feb10));
		App.click(d, R.id.BtoYangTxt);
		String s = text(d, R.id.TxtJiuXing);
		assertTrue(s, s.contains("公历:2024年2月11日13时0分") && s.contains("农历:二〇二四年正月初二日"));
		// the box labelled 月, ticked alone, draws the month stars
		int[] box = {R.id.ChkJiuXing0, R.id.ChkJiuXing1, R.id.ChkJiuXing2, R.id.ChkJiuXing3, R.id.ChkJiuXing4, R.id.ChkJiuXing5};
		for (int id : box) ((CheckBox) d.findViewById(id)).setChecked(((CheckBox) d.findViewById(id)).getText().equals("月"));
		App.click(d, R.id.BtoYangPic);
		pixels(d.findViewById(R.id.ImgJiuXing));
		byte[] shown = ReflectionHelpers.getField(JiuXingPicDlg.m_jiuXing, "m_iShowStar");
		// With only the 月 box ticked, exactly one star set is shown, and its m_iShowStar entry
		// indexes 月 in MJiuXing.StrDateName.
		assertEquals(1, (int) ReflectionHelpers.getField(JiuXingPicDlg.m_jiuXing, "m_iPosCount"));
		assertEquals("月", MJiuXing.StrDateName[shown[0]]);
		((CheckBox) d.findViewById(R.id.ChkJiuXing3)).setChecked(false);
		App.click(d, R.id.BtoYangPic);
		// ChkJiuXing3 is the only box still ticked, so unticking it leaves none, which is refused
		// with a toast.
		assertEquals("必须至少选择一种九星类别！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitByMenuAndByBackTwice() {
		main m = App.start();
		CaseTest.menuItem(m, R.id.btoMenuExit);
		assertTrue(m.isFinishing());

		m = App.start();
		m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back press only shows a warning toast and keeps the activity running; the
		// second press finishes it.
		assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
		assertFalse(m.isFinishing());
		m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(m.isFinishing());
	}
}
