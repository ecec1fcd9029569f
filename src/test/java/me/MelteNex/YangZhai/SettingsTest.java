/*
 * Exercises the settings dialog opened from menu item btoM1. One test saves a background colour, a
 * 兼 angle of 6 and a 八宅 choice, then checks main's flags and globals and the "xa_yangZhai"
 * SharedPreferences. The other test feeds a bad angle, an out-of-range bar height and a malformed
 * declination in turn. It checks that each one is refused with its own toast, that the dialog
 * stays open and that nothing is saved.
 */
package me.MelteNex.YangZhai;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 菜单 → 设置, with the background colour dialog. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private static SetDlg open(main m) {
		CaseTest.menuItem(m, R.id.btoM1);
		return App.next(m, SetDlg.class);
	}

	@Test
	public void savedSettingsRerunTheChart() {
		main m = App.start();
		App.newChart(m, "张三");
		SetDlg set = open(m);
		App.click(set, R.id.BtoBkColor);
		BkColorDlg bk = App.next(set, BkColorDlg.class);
		((Spinner) bk.findViewById(R.id.SpnBkColor)).setSelection(1);
		((CheckBox) bk.findViewById(R.id.ChkBkImg)).setChecked(true);
		App.click(bk, R.id.BtoBkOk);
		// The colour dialog returns Ret_Set_BkColor to SetDlg, not to main.
		assertEquals(main.Ret_Set_BkColor, App.back(bk, set));
		((EditText) set.findViewById(R.id.EdtJianDu)).setText("6");
		((Spinner) set.findViewById(R.id.SpnBaZhai)).setSelection(2);	// 伏位 on the third gua
		App.click(set, R.id.BtoSet);
		assertEquals(main.Ret_SetOk, App.back(set, m));
		assertTrue(main.m_panFlag);
		// Spinner position 2 leaves only the third of the four g_bSelGua flags true.
		assertArrayEquals(new boolean[] {false, false, true, false}, main.m_yangZhai.g_bSelGua);
		assertEquals(6f, main.m_fJian, 0);
		SharedPreferences p = m.getSharedPreferences("xa_yangZhai", 0);
		// Colour spinner index 1 is stored as Color.rgb(250, 240, 210), and the ticked image box
		// is stored as 1; Global.BkColor takes the same colour.
		assertEquals(Color.rgb(250, 240, 210), p.getInt("iBkColor", 0));
		assertEquals(1, p.getInt("iBkColorImg", 0));
		assertEquals(Color.rgb(250, 240, 210), Global.BkColor);
	}

	@Test
	public void badInputIsRefusedAndNothingSaved() {
		main m = App.start();
		SetDlg set = open(m);
		((EditText) set.findViewById(R.id.EdtJianDu)).setText(".");
		App.click(set, R.id.BtoSet);
		assertEquals("请输入合适的度数，超过这个度数山向要考虑兼向！", ShadowToast.getTextOfLatestToast());
		((EditText) set.findViewById(R.id.EdtJianDu)).setText("6");
		((EditText) set.findViewById(R.id.EdtMenuHei)).setText("99999999999");
		App.click(set, R.id.BtoSet);
		assertEquals("导航栏高度，数字在 30-400之间！！", ShadowToast.getTextOfLatestToast());
		((EditText) set.findViewById(R.id.EdtCiPian)).setText("2:03x");
		int hei = Global.MyMenuHei;
		((EditText) set.findViewById(R.id.EdtMenuHei)).setText(String.valueOf(hei == 200 ? 201 : 200));
		App.click(set, R.id.BtoSet);
		assertEquals("磁偏角格式不对，例如：2:03w（解释：偏西2度3分，偏东输入e）", ShadowToast.getTextOfLatestToast());
		assertFalse(set.isFinishing());
		assertFalse(m.getSharedPreferences("xa_yangZhai", 0).contains("fJian"));
		assertEquals(hei, Global.MyMenuHei);
	}
}
