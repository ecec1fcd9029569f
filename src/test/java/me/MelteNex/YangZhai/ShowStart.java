package me.MelteNex.YangZhai;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command of the README (not a test of its own): creates main as Android would, lets it
 * draw, writes the screen to target/start.png and prints the window title.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowStart {
	@Test
	public void start() throws Exception {
		main m = Robolectric.buildActivity(main.class).setup().get();
		View v = m.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bmp));
		File f = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("title: " + m.getTitle() + "\nscreen: " + f.getAbsolutePath());
	}
}
