package me.MelteNex.YangZhai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Drives the app as a user would: taps on the chart view, the screens it starts, their results. */
class App {
	static main start() {
		return launch().get();
	}

	/** main started in a fresh process, with its controller for the rest of its life */
	static ActivityController<main> launch() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// a fresh process: main's statics as they start
		main.m_panFlag = false;
		main.sensor = null;
		ActivityController<main> c = Robolectric.buildActivity(main.class).setup();
		draw(c.get());
		return c;
	}

	/** what the chart view shows now */
	static Bitmap draw(main m) {
		YangZhaiPic v = view(m);
		Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bmp));
		return bmp;
	}

	static YangZhaiPic view(main m) {
		return (YangZhaiPic) ((ViewGroup) m.findViewById(android.R.id.content)).getChildAt(0);
	}

	static void touch(View v, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	static void tap(View v, float x, float y) {
		touch(v, x, y, x, y);
	}

	/** taps item col (0 分析 … 4 菜单) of the menu bar */
	static void menu(main m, int col) {
		YangZhaiPic v = view(m);
		tap(v, v.getWidth() / 5f * col + 20, Global.MyMenuHei / 2f);
	}

	/** taps the middle of an area of the chart, given below the menu bar as the chart keeps it */
	static void tap(main m, android.graphics.Rect r) {
		tap(view(m), r.centerX(), r.centerY() + Global.MyMenuHei);
	}

	/** taps the centre, where the chart style changes */
	static void tapCentre(main m) {
		YangZhaiPic v = view(m);
		tap(v, v.getWidth() / 2f, Global.MyMenuHei + v.getWidth() / 2f);
	}

	/** the screen that from started last, created with its intent */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** hands the result that the finished screen set back to the one that started it */
	static int back(Activity from, Activity to) {
		ShadowActivity s = shadowOf(from);
		ReflectionHelpers.callInstanceMethod(to, "onActivityResult", ClassParameter.from(int.class, 0),
			ClassParameter.from(int.class, s.getResultCode()), ClassParameter.from(Intent.class, s.getResultIntent()));
		return s.getResultCode();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** a new chart through 新建: InputDlg with the owner's name typed, then main draws it */
	static InputDlg newChart(main m, String name) {
		menu(m, 1);
		InputDlg dlg = next(m, InputDlg.class);
		((EditText) dlg.findViewById(R.id.EdtName)).setText(name);
		click(dlg, R.id.BtoPai);
		assertEquals(main.Ret_Pai, back(dlg, m));
		return dlg;
	}
}
