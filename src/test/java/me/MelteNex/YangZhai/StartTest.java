/*
 * Builds main through its full lifecycle and checks the unregistered title, the start-up info
 * toast, that g_record is set and that m_regFlag stays false.
 */
package me.MelteNex.YangZhai;

import static org.junit.Assert.*;

import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startShowsChartUnregistered() {
		ActivityController<main> c = Robolectric.buildActivity(main.class).setup();
		main m = c.get();
		// The 未注册 suffix in the title marks the unregistered state.
		assertEquals("玄奥阳宅风水3.3未注册！", m.getTitle().toString());
		assertEquals(m.getString(R.string.Id_StartInfo), ShadowToast.getTextOfLatestToast());
		assertNotNull(main.g_record);
		assertFalse(main.m_regFlag);
	}
}
