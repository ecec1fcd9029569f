package me.MelteNex.YangZhai;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {
	@Test
	public void newChartDrawsAndSetsAnalysis() {
		main m = App.start();
		Bitmap before = App.draw(m);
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
}
