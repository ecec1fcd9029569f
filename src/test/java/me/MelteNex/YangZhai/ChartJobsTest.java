/*
 * Checks what main's chart view does when touched, swiped, or fed dialog results and sensor
 * events. Each change is checked by comparing bitmaps from App.draw before and after, and by
 * reading main's statics: g_data, m_yangZhai, m_layIn and the compass flags. The tests cover style
 * changes by swipe and centre tap, the analysis text and its copy, flying-star charts from
 * LiuPanDlg, compass layers, importing a house picture through several kinds of content URI, and a
 * compass that follows the phone's sensors until it is locked.
 */
package me.MelteNex.YangZhai;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.DocumentsContract;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.Spinner;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** What the chart itself does when tapped, swiped and turned. */
@RunWith(RobolectricTestRunner.class)
public class ChartJobsTest {
	private static String text() {
		return main.m_txtShow.getText().toString();
	}

	@Test
	public void swipeAndCentreTapChangeStyle() {
		main m = App.start();
		App.newChart(m, "张三");
		Bitmap xuanKong = App.draw(m);
		// A swipe from x 800 to 200 raises iStyle from 0 to 1, and a centre tap raises it to 2.
		// Swipes to the right step back down.
		App.touch(App.view(m), 800, 900, 200, 900);	// swipe left
		assertEquals(1, main.g_data.house.iStyle);
		assertTrue(text().contains("八宅法断宅"));
		Bitmap baZhai = App.draw(m);
		assertFalse(baZhai.sameAs(xuanKong));
		App.tapCentre(m);
		assertEquals(2, main.g_data.house.iStyle);
		assertFalse(App.draw(m).sameAs(baZhai));
		App.touch(App.view(m), 200, 900, 800, 900);	// swipe right
		assertEquals(1, main.g_data.house.iStyle);
		App.touch(App.view(m), 200, 900, 800, 900);
		assertEquals(0, main.g_data.house.iStyle);
		assertTrue(text().contains("玄空法断宅"));
		// Back at style 0 the bitmap matches the first one exactly, so for a given chart the
		// drawing depends on the style alone.
		assertTrue(App.draw(m).sameAs(xuanKong));
	}

	@Test
	public void analysisSectionAndCopy() {
		main m = App.start();
		App.newChart(m, "张三");
		// Menu index 0 swaps the content view to layoutMain.
		App.menu(m, 0);	// 分析: the text layout
		assertSame(main.layoutMain, ((android.view.ViewGroup) m.findViewById(android.R.id.content)).getChildAt(0));
		App.click(m, R.id.BtoOtherExplain);
		ShowTextDlg dlg = App.next(m, ShowTextDlg.class);
		((Spinner) dlg.findViewById(R.id.SpnSelShow)).setSelection(1);
		App.click(dlg, R.id.BtoShowText);
		String shown = ((android.widget.TextView) dlg.findViewById(R.id.TxtShow)).getText().toString();
		assertTrue(shown, shown.startsWith("子山吉凶第1段子山吉凶第2段"));	// 坐子: entries 8..15
		App.click(dlg, R.id.BtoCloseShow);
		// Closing the dialog returns Ret_SelShow, and main keeps the choice in m_iSelShow.
		assertEquals(main.Ret_SelShow, App.back(dlg, m));
		assertEquals(1, main.m_iSelShow);
		App.click(m, R.id.BtoCopyText);
		ClipboardManager cb = (ClipboardManager) m.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copy puts the whole analysis text on the clipboard, matching what is shown.
		assertEquals(text(), cb.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void flyingStarsRedrawTheChart() {
		main m = App.start();
		App.newChart(m, "张三");
		Bitmap base = App.draw(m);
		// Tapping g_rcLiuDate opens LiuPanDlg. OK draws the year chart with Ret_LiuNianPan, NeiQi
		// answers Ret_NeiQiPan, and Base answers Ret_LiuBasePanel and restores the first bitmap
		// exactly.
		App.tap(m, main.m_yangZhai.g_rcLiuDate);
		LiuPanDlg liu = App.next(m, LiuPanDlg.class);
		App.click(liu, R.id.BtoOkLiu);
		assertEquals(main.Ret_LiuNianPan, App.back(liu, m));
		Bitmap year = App.draw(m);
		assertFalse(year.sameAs(base));
		App.tap(m, main.m_yangZhai.g_rcLiuDate);
		liu = App.next(m, LiuPanDlg.class);
		App.click(liu, R.id.BtoNeiQi);
		assertEquals(main.Ret_NeiQiPan, App.back(liu, m));
		Bitmap nei = App.draw(m);
		assertFalse(nei.sameAs(base) || nei.sameAs(year));
		App.tap(m, main.m_yangZhai.g_rcLiuDate);
		liu = App.next(m, LiuPanDlg.class);
		App.click(liu, R.id.BtoBase);
		assertEquals(main.Ret_LiuBasePanel, App.back(liu, m));
		assertTrue(App.draw(m).sameAs(base));
		// 流月 and 内气 together: the centre's month star keeps its purple
		App.tap(m, main.m_yangZhai.g_rcLiuDate);
		liu = App.next(m, LiuPanDlg.class);
		((CheckBox) liu.findViewById(R.id.ChkYueXing)).setChecked(true);
		((CheckBox) liu.findViewById(R.id.ChkNeiQi)).setChecked(true);
		App.click(liu, R.id.BtoOkLiu);
		App.back(liu, m);
		App.tap(m, main.m_yangZhai.g_rcShape);	// the round chart
		Bitmap both = App.draw(m);
		// The box searched lies right of centre, w/8 wide and w/8 tall, around cy. cy is the menu
		// height plus w/2. For w = 1080, x runs from 540 to 674 and y from cy - 67 to cy + 66, and
		// only pixels exactly rgb(128, 0, 128) are counted.
		int w = both.getWidth(), cy = Global.MyMenuHei + w / 2, purple = 0;
		for (int x = w / 2; x < w / 2 + w / 8; x++)
			for (int y = cy - w / 16; y < cy + w / 16; y++)
				if (both.getPixel(x, y) == Color.rgb(128, 0, 128)) purple++;
		assertTrue(purple > 0);

		App.tapCentre(m);
		// After the round-chart tap, two centre taps reach this style.
		App.tapCentre(m);	// 罗盘
		CaseTest.menuItem(m, R.id.btoM3);
		assertEquals("只有玄空盘、八宅盘才能排流年、内气盘！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void compassLayersReachTheChart() {
		main m = App.start();
		App.newChart(m, "张三");
		// Two centre taps reach the compass style, whose layers the dialog sets.
		App.tapCentre(m);
		App.tapCentre(m);
		Bitmap before = App.draw(m);
		App.tap(m, main.m_yangZhai.g_rcCompass);
		CompassLayerDlg dlg = App.next(m, CompassLayerDlg.class);
		((CheckBox) dlg.findViewById(R.id.ChkLayer4)).setChecked(false);
		((CheckBox) dlg.findViewById(R.id.ChkLayer2)).setChecked(true);
		App.click(dlg, R.id.BtoCompassOk);
		assertEquals(main.Ret_CompassLayerDlg, App.back(dlg, m));
		// The bLayer indices match the checkbox numbers.
		assertTrue(main.m_layIn.bLayer[2] && !main.m_layIn.bLayer[4]);
		assertFalse(App.draw(m).sameAs(before));
	}

	@Test
	public void housePictureImportedRotatedAndDrawn() throws Exception {
		main m = App.start();
		App.newChart(m, "张三");
		Bitmap before = App.draw(m);
		android.graphics.RectF h = main.m_yangZhai.g_HouseRc;
		// The chart's rectangles are measured from below the menu bar, so MyMenuHei is added to
		// reach view coordinates.
		App.tap(App.view(m), h.left + h.width() / 4, h.centerY() + Global.MyMenuHei);
		HouseImgDlg dlg = App.next(m, HouseImgDlg.class);
		File txt = new File(m.getFilesDir(), "plan.txt"), png = new File(m.getFilesDir(), "plan.png");
		try (FileOutputStream o = new FileOutputStream(txt)) {
			o.write("不是图".getBytes("UTF-8"));
		}
		// A text file is refused and m_sImgPath stays empty.
		picked(dlg, Uri.fromFile(txt));
		assertEquals("不是有效的图片文件，无法导入！", ShadowToast.getTextOfLatestToast());
		assertEquals("", main.m_sImgPath);
		// from an app whose rows have no file path: refused
		Robolectric.setupContentProvider(NoPathProvider.class, "photos");
		// The toast is reset, so the same text can only come from a new toast.
		ShadowToast.reset();
		picked(dlg, Uri.parse("content://photos/1"));
		assertEquals("不是有效的图片文件，无法导入！", ShadowToast.getTextOfLatestToast());

		Bitmap plan = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
		plan.eraseColor(Color.BLUE);
		try (FileOutputStream o = new FileOutputStream(png)) {
			plan.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		// from Downloads, whose document ids are now "raw:" and the path
		String downloads = "com.android.providers.downloads.documents";
		// A downloads documents provider is registered, so the URI counts as a document URI. Its
		// "raw:" id resolves to the path stored in m_sImgPath.
		ProviderInfo pi = shadowOf(dlg.getPackageManager()).addProviderIfNotPresent(new ComponentName("com.android.providers.downloads", "DownloadStorageProvider"));
		pi.authority = downloads;
		shadowOf(dlg.getPackageManager()).addIntentFilterForProvider(new ComponentName(pi.packageName, pi.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
		picked(dlg, DocumentsContract.buildDocumentUri(downloads, "raw:" + png.getPath()));
		assertEquals(png.getPath(), main.m_sImgPath);
		App.click(dlg, R.id.BtoImgRotate);
		// One press of rotate gives 90 degrees.
		assertEquals(90, main.m_iImgDeg);
		App.click(dlg, R.id.BtoImgOk);
		assertEquals(main.Ret_HouseImgDlg, App.back(dlg, m));
		assertTrue(main.m_yangZhai.g_bHouse);
		assertFalse(App.draw(m).sameAs(before));
	}

	/** the picker answers 900 with the picked uri */
	private static void picked(Activity dlg, Uri uri) {
		// getNextStartedActivity consumes the intent, so each call that finds none presses import
		// again. The request must be ACTION_GET_CONTENT before the result is fed back by
		// reflection.
		Intent i = shadowOf(dlg).getNextStartedActivity();
		if (i == null) {
			App.click(dlg, R.id.BtoImgImport);
			i = shadowOf(dlg).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_GET_CONTENT, i.getAction());
		ReflectionHelpers.callInstanceMethod(dlg, "onActivityResult", ClassParameter.from(int.class, 900),
			ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, new Intent().setData(uri)));
	}

	/** a photo app's provider: a row with a name and no DATA column */
	public static class NoPathProvider extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			// The cursor has only _id and a display name, so a lookup for a file path column finds
			// nothing.
			MatrixCursor c = new MatrixCursor(new String[] {"_id", "_display_name"});
			c.addRow(new Object[] {1, "plan.png"});
			return c;
		}
		@Override public String getType(Uri u) { return "image/png"; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void liveCompassTurnsTheChartUntilLocked() {
		SensorManager sm = (SensorManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		// Both sensors are added before main is launched.
		shadowOf(sm).addSensor(acc);
		shadowOf(sm).addSensor(mag);
		ActivityController<main> first = App.launch();
		main m = first.get();
		compassChart(m);
		assertTrue(main.m_bCompass);
		float ztd = main.g_data.house.ztd;
		Bitmap before = App.draw(m);
		turn(sm, acc, mag, -30, 0);	// the phone turned towards the east
		// The turn moves ztd by more than half a degree and changes the drawing.
		assertNotEquals(ztd, main.g_data.house.ztd, 0.5f);
		assertFalse(App.draw(m).sameAs(before));

		android.graphics.Rect c = main.m_yangZhai.m_cRect;	// a tap on the compass locks it
		App.tap(App.view(m), c.left + c.width() / 4f, c.centerY() + Global.MyMenuHei);
		assertTrue(main.m_bLock);
		ztd = main.g_data.house.ztd;
		turn(sm, acc, mag, 0, 30);
		// Once locked, a further turn leaves ztd exactly unchanged.
		assertEquals(ztd, main.g_data.house.ztd, 0);

		first.destroy();	// relaunched: the process and main's statics live on
		m = Robolectric.buildActivity(main.class).setup().get();
		App.draw(m);
		compassChart(m);
		// The flag is cleared first, so only the sensor event can set it. This shows that the
		// events reach the new activity's view.
		shadowOf(App.view(m)).clearWasInvalidated();
		turn(sm, acc, mag, -30, 0);
		assertTrue(shadowOf(App.view(m)).wasInvalidated());
	}

	/** a new chart made with 罗盘 on */
	private static void compassChart(main m) {
		App.menu(m, 1);
		InputDlg in = App.next(m, InputDlg.class);
		((CheckBox) in.findViewById(R.id.ChkCompass)).setChecked(true);
		App.click(in, R.id.BtoPai);
		App.back(in, m);
	}

	private static void turn(SensorManager sm, Sensor acc, Sensor mag, float mx, float my) {
		// Gravity lies along z, as for a phone lying flat. The horizontal magnetic part (mx, my)
		// sets the heading, so (-30, 0) and (0, 30) point 90 degrees apart.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[] {0, 0, 9.8f}).build());
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(mag).setValues(new float[] {mx, my, -40}).build());
	}
}
