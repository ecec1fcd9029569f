/*
 * Drives the registration dialog opened from main's menu item btoM8: the dialog shows the device
 * serial, a five-character code is refused with a toast while the dialog stays open, and a
 * fifteen-character code closes it with Ret_RegOk yet leaves m_regFlag false and the unregistered
 * title. With registration refused, menu items btoM5 and btoM6 each answer with the register-first
 * toast.
 */
package me.MelteNex.YangZhai;

import static org.junit.Assert.*;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 菜单 → 注册, and the locked jobs. */
@RunWith(RobolectricTestRunner.class)
public class RegTest {
	@Test
	public void registrationRefusesEveryCode() {
		main m = App.start();
		CaseTest.menuItem(m, R.id.btoM8);
		SoftRegDlg reg = App.next(m, SoftRegDlg.class);
		assertEquals(main.m_chkSoft.Fsoftsn, ((EditText) reg.findViewById(R.id.EdtSerNum)).getText().toString());
		EditText code = (EditText) reg.findViewById(R.id.EdtRegNum);
		code.setText("12345");
		App.click(reg, R.id.BtoRegOk);
		// The short code is refused before the dialog can close, so the dialog is still open
		// afterwards.
		assertEquals("请输入注册号。", ShadowToast.getTextOfLatestToast());
		assertFalse(reg.isFinishing());
		code.setText("123456789012345");
		App.click(reg, R.id.BtoRegOk);
		assertEquals(main.Ret_RegOk, App.back(reg, m));
		assertFalse(main.m_regFlag);
		assertEquals("玄奥阳宅风水3.3未注册！", m.getTitle().toString());

		CaseTest.menuItem(m, R.id.btoM5);	// 家居风水 stays locked
		assertEquals("请先注册！", ShadowToast.getTextOfLatestToast());
		CaseTest.menuItem(m, R.id.btoM6);	// 九星运行 too
		assertEquals("请先注册！", ShadowToast.getTextOfLatestToast());
	}
}
