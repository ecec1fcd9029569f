/*
 * Settings screen that loads the "xa_yangZhai" preferences into spinners, edit fields and
 * checkboxes, then writes them back after checking them. onCreate fills each widget from its key,
 * or from a default when the key is absent. onClick closes the screen, opens BkColorDlg for a
 * colour choice, or saves. Saving checks each field in turn and stops with a toast at the first
 * bad one. Only when all fields pass does it commit the edits, copy the colour and menu height
 * into Global, and finish with result 106. m_iColor and m_iColorImg carry the colour choice from
 * BkColorDlg until the save.
 */
package me.MelteNex.YangZhai;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class SetDlg extends Activity implements View.OnClickListener {
	/**
	 * Spinner positions are saved as plain ints ("liunian", "fuwei", "iTilt", "dayStar",
	 * "UiTextSize_Ind"), so each saved value means whatever entry sits at that index in the
	 * adapter built in onCreate.
	 */
	private Spinner SpnLiuXing, SpnBaZhai, SpnFontSize, SpnTilt, SpnUiFontSize, SpnDayStar;
	private EditText EdtMenGong, EdtDingLan, EdtCiPian, EdtJianDu, EdtMenuHei;

	private Button BtoSet, BtoCancel, BtoColor;
	private CheckBox ChkDiLine, ChkUseCiPian;
	private TextView TxtMenuHei;
	/**
	 * Background colour and image choice. They are loaded in onCreate, replaced by
	 * onActivityResult and written out on save.
	 */
	private int m_iColor, m_iColorImg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set);

		SpnLiuXing = (Spinner) findViewById(R.id.SpnLiuXing);
		SpnBaZhai = (Spinner) findViewById(R.id.SpnBaZhai);
		EdtMenGong = (EditText) findViewById(R.id.EdtMenGong);
		EdtDingLan = (EditText) findViewById(R.id.EdtDingLan);
		EdtJianDu = (EditText) findViewById(R.id.EdtJianDu);

		BtoSet = (Button) findViewById(R.id.BtoSet);
		BtoCancel = (Button) findViewById(R.id.BtoSetCancel);
		BtoSet.setOnClickListener(this);
		BtoCancel.setOnClickListener(this);

		BtoColor = (Button) findViewById(R.id.BtoBkColor);
		BtoColor.setOnClickListener(this);

		ChkDiLine = (CheckBox) findViewById(R.id.ChkDiLine);
		EdtCiPian = (EditText) findViewById(R.id.EdtCiPian);
		ChkUseCiPian = (CheckBox) findViewById(R.id.ChkUseCiPian);
		SpnTilt = (Spinner) findViewById(R.id.SpnTilt);
		SpnDayStar = (Spinner) findViewById(R.id.SpnDayStar);

		// Reordering or inserting entries in any adapter below changes the meaning of positions
		// already saved in the preferences.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.add("元运入中");
		adapter.add("门向入中");
		SpnLiuXing.setAdapter(adapter);

		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.add("坐山");
		adapter.add("年命");
		adapter.add("朝向");
		adapter.add("门向");
		SpnBaZhai.setAdapter(adapter);

		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.add("文字-上下皆正");
		adapter.add("文字-下正上倒");
		adapter.add("文字-下倒上正");
		SpnTilt.setAdapter(adapter);

		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.add("节气起算");
		adapter.add("三元甲子");
		SpnDayStar.setAdapter(adapter);

		SpnFontSize = (Spinner) findViewById(R.id.SpnFontSize);
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 81 entries from 20 to 100 pixels, so position p stands for p + 20 pixels; saving adds
		// the 20 back.
		for (int i = 20; i <= 100; i++)
			adapter.add(String.format("%d像素", i));
		SpnFontSize.setAdapter(adapter);

		SpnUiFontSize = (Spinner) findViewById(R.id.SpnUiFontSize);
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Position 0 is the default size, and position p > 0 is p + 19 pixels. Px_Sp relies on
		// that offset.
		adapter.add("默认");
		for (int i = 20; i <= 100; i++)
			adapter.add(String.format("%d像素", i));
		SpnUiFontSize.setAdapter(adapter);

		SharedPreferences sharedPreferences = getSharedPreferences(
				"xa_yangZhai", 0);
		// The saved pixel size minus 20 gives the spinner position: 36 selects position 16.
		SpnFontSize.setSelection(sharedPreferences.getInt("fontsize",
				Global.G_DefFontSize) - 20);

		SpnUiFontSize.setSelection(sharedPreferences.getInt("UiTextSize_Ind",
				0));

		SpnLiuXing.setSelection(sharedPreferences.getInt("liunian", 0));

		SpnBaZhai.setSelection(sharedPreferences.getInt("fuwei", 0));
		// The two lengths are kept as the text the user typed, not as parsed numbers.
		String sFloat = sharedPreferences.getString("mengong", "46.08");
		EdtMenGong.setText(sFloat);

		sFloat = sharedPreferences.getString("dinglan", "38.78");
		EdtDingLan.setText(sFloat);

		ChkDiLine.setChecked(sharedPreferences.getBoolean("bcipian", false));
		sFloat = sharedPreferences.getString("fcipian", "2:3w");
		EdtCiPian.setText(sFloat);

		ChkUseCiPian.setChecked(sharedPreferences.getBoolean("bUseCi", false));

		EdtJianDu.setText(sharedPreferences.getString("fJian", "3.0"));

		SpnTilt.setSelection(sharedPreferences.getInt("iTilt", 0));

		SpnDayStar.setSelection(sharedPreferences.getInt("dayStar", 0));

		EdtMenuHei = (EditText) findViewById(R.id.EdtMenuHei);
		TxtMenuHei = (TextView) findViewById(R.id.TextViewMenuHei);
		int its = sharedPreferences.getInt("menuHei", Global.G_DefMenuHei);
		EdtMenuHei.setText(String.format("%d", its));

		m_iColor = sharedPreferences.getInt("iBkColor", Global.BkColor_Def);
		m_iColorImg = sharedPreferences.getInt("iBkColorImg", 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked. Extras missing from data fall back to the same defaults
		// onCreate uses.
		if (resultCode == 820) {
			m_iColor = data.getIntExtra("iBkColor", Global.BkColor_Def);
			m_iColorImg = data.getIntExtra("iBkColorImg", 0);
		}
	}

	/**
	 * Returns the parsed float, or iDef when str is not a valid float: "abc" with -1 gives -1.0.
	 */
	private float StrToFloatDef(String str, int iDef) {
		float f = iDef;
		try {
			f = Float.parseFloat(str);
		} catch (NumberFormatException e) {
		}
		return f;
	}

	@Override
	public void onClick(View v) {
		if (v == BtoCancel)
			finish();
		// The pick is passed to BkColorDlg as its starting state. Its reply arrives in
		// onActivityResult with result code 820.
		if (v == BtoColor) {
			Intent intent = new Intent(this, BkColorDlg.class);
			intent.putExtra("iBkColor", m_iColor);
			intent.putExtra("iBkColorImg", m_iColorImg);
			startActivityForResult(intent, 820);
		}

		if (v == BtoSet) {
			// Every putXxx below is only buffered in the editor. Any early return leaves the
			// stored preferences unchanged, because commit runs only at the end.
			SharedPreferences sp = getSharedPreferences(
					"xa_yangZhai", 0);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("fontsize", SpnFontSize.getSelectedItemPosition() + 20);
			// A result of -1 resets the spinner to the default entry and aborts the whole save, so
			// the user must press save again.
			int iTextSize = Px_Sp(SpnUiFontSize.getSelectedItemPosition());
			if (iTextSize >= 0) {
				editor.putInt("UiTextSize", iTextSize);
			} else {
				SpnUiFontSize.setSelection(0);
				return;
			}
			editor.putInt("UiTextSize_Ind",
					SpnUiFontSize.getSelectedItemPosition());
			editor.putInt("liunian", SpnLiuXing.getSelectedItemPosition());
			editor.putInt("fuwei", SpnBaZhai.getSelectedItemPosition());
			editor.putInt("iTilt", SpnTilt.getSelectedItemPosition());
			editor.putInt("dayStar", SpnDayStar.getSelectedItemPosition());

			String strValue = EdtMenGong.getText().toString().trim();
			// Unparsable text becomes -1, and anything below 10 is rejected: "9.5" fails, "46.08"
			// passes.
			if (StrToFloatDef(strValue, -1) < 10) {
				Toast.makeText(this, "请输入正确的门公尺长度！", Toast.LENGTH_LONG)
						.show();
				return;
			}
			editor.putString("mengong", strValue);
			strValue = EdtDingLan.getText().toString().trim();
			if (StrToFloatDef(strValue, -1) < 10) {
				Toast.makeText(this, "请输入正确的丁兰尺长度！", Toast.LENGTH_LONG)
						.show();
				return;
			}
			editor.putString("dinglan", strValue);

			strValue = EdtJianDu.getText().toString().trim();
			float fJian;
			// Empty or unparsable input becomes 0, which the 1 to 7 range check below rejects.
			if (strValue.length() < 1)
				fJian = 0;
			else
				fJian = StrToFloatDef(strValue, 0);
			// The accepted range is 1 to 7 inclusive: "7" passes, "7.5" fails.
			if (fJian < 1 || fJian > 7) {
				Toast.makeText(this, "请输入合适的度数，超过这个度数山向要考虑兼向！",
						Toast.LENGTH_LONG).show();
				return;
			}
			// The trimmed text is stored, not fJian.
			editor.putString("fJian", strValue);

			strValue = EdtMenuHei.getText().toString().trim();
			if (strValue.length() < 1) {
				Toast.makeText(this, "导航栏高度，数字在 30-400之间！！",
						Toast.LENGTH_LONG).show();
				return;
			}
			int its = Global.StrToIntDef(strValue, 0);
			// The accepted range is 30 to 400 inclusive. The same value also goes to
			// Global.MyMenuHei below.
			if (its < 30 || its > 400) {
				Toast.makeText(this, "导航栏高度，数字在 30-400之间！！",
						Toast.LENGTH_LONG).show();
				return;
			}
			editor.putInt("menuHei", its);

			editor.putBoolean("bcipian", ChkDiLine.isChecked());
			strValue = EdtCiPian.getText().toString().trim();
			// "bcipian" is already in the editor, but a bad angle text still discards it along
			// with everything else.
			if (!GetCiPianJiao(strValue)) {
				Toast.makeText(
						this,
						"磁偏角格式不对，例如：2:03w（解释：偏西2度3分，偏东输入e）",
						Toast.LENGTH_LONG).show();
				return;
			}
			editor.putString("fcipian", strValue);
			editor.putBoolean("bUseCi", ChkUseCiPian.isChecked());
			editor.putInt("iBkColor", m_iColor);
			editor.putInt("iBkColorImg", m_iColorImg);
			// The Global statics take the new values at once, so other code reading them sees the
			// change without reloading preferences.
			Global.BkColor = m_iColor;
			Global.BkColor_Img = m_iColorImg;
			Global.MyMenuHei = its;
			// commit writes synchronously before the toast and finish.
			editor.commit();
			Toast.makeText(this, "软件设置已经改变，请重新点“新建”，输入参数重新排盘！",
					Toast.LENGTH_LONG).show();
			// Result 106 is returned with this activity's own launch intent as the data.
			setResult(106, getIntent());
			finish();
		}
	}

	/**
	 * Converts spinner position iPosi to the size stored as "UiTextSize". Position 0 gives 0,
	 * meaning the default size. Otherwise the entry's pixels, iPosi + 19, are divided by
	 * scaledDensity and rounded: position 11 gives 30, which is 10 at a scaledDensity of 3.0.
	 * A result of 0 or less is reported and returned as -1.
	 */
	private int Px_Sp(int iPosi) {
		float fontScale = getResources().getDisplayMetrics().scaledDensity;
		if (iPosi == 0)
			return 0;
		else {
			int iFont = iPosi + 19;
			int its = (int) (iFont / fontScale + 0.5f);
			if (its <= 0) {
				Toast.makeText(this, "设置的字体过小，请用默认字体比较合适！",
						Toast.LENGTH_LONG).show();
				its = -1;
			}
			return its;
		}
	}

	/**
	 * Checks that the text has the form degrees:minutes followed by w or e, in either case. "2:3w"
	 * passes: its length is 4, it ends in w, the colon is at index 1, and "2" and "3" parse.
	 * "12:w" fails because its minutes part is empty. ":3w" fails because the colon is at index 0.
	 * "2:3" fails on its last letter.
	 */
	public boolean GetCiPianJiao(String strCipian) {
		if (strCipian.length() < 4)
			return false;
		String s = strCipian.substring(strCipian.length() - 1).toLowerCase();
		boolean bFlag = false;
		if (s.compareTo("w") == 0)
			bFlag = true;
		if (s.compareTo("e") == 0)
			bFlag = true;
		if (!bFlag)
			return false;

		int itsPos = strCipian.indexOf(":");
		if (itsPos < 1 || itsPos >= strCipian.length())
			return false;
		// degrees and minutes must both be integers
		try {
			Integer.parseInt(strCipian.substring(0, itsPos));
			Integer.parseInt(strCipian.substring(itsPos + 1, strCipian.length() - 1));
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}

	/**
	 * Reads "uisize" with a default of 5, and 5 means keep the layout's own sizes. Any other value
	 * is applied as the text size of every label, field, checkbox and button listed.
	 */
	private void UiSetTextSize() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"xa_yangZhai", 0);
		int its = sharedPreferences.getInt("uisize", 5);
		if (its == 5)
			return;

		TextView Txt_LiuNian = (TextView) findViewById(R.id.TextViewLiuNian);
		TextView Txt_PanFont = (TextView) findViewById(R.id.TextViewPanFont);
		TextView Txt_UiFont = (TextView) findViewById(R.id.TextViewUiFont);
		TextView Txt_FuWei = (TextView) findViewById(R.id.TextViewFuWei);
		TextView Txt_MenGong = (TextView) findViewById(R.id.TextViewMenGong);
		TextView Txt_DingLan = (TextView) findViewById(R.id.TextViewDingLan);
		TextView Txt_CiPian = (TextView) findViewById(R.id.TextViewCiPian);
		TextView Txt_JianDu = (TextView) findViewById(R.id.TextViewJianDu);

		Txt_PanFont.setTextSize(its);
		Txt_UiFont.setTextSize(its);
		Txt_LiuNian.setTextSize(its);
		Txt_FuWei.setTextSize(its);
		Txt_MenGong.setTextSize(its);
		Txt_DingLan.setTextSize(its);
		Txt_CiPian.setTextSize(its);
		Txt_JianDu.setTextSize(its);

		EdtMenGong.setTextSize(its);
		EdtDingLan.setTextSize(its);
		EdtJianDu.setTextSize(its);

		BtoSet.setTextSize(its);
		BtoCancel.setTextSize(its);
		ChkDiLine.setTextSize(its);
		ChkUseCiPian.setTextSize(its);
		EdtCiPian.setTextSize(its);

		EdtMenuHei.setTextSize(its);
		TxtMenuHei.setTextSize(its);

		BtoColor.setTextSize(its);
	}
}
