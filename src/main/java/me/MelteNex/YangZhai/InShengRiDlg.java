/*
 * Edits the owner's birth date and time held in main.g_data.house, in place. On OK the five boxes
 * are parsed and checked. A lunar date is checked by converting it to Gregorian with MYiDateEx, a
 * solar one by ChkDate. Only a valid date is copied into house.date, together with the lunar and
 * leap flags; a failure keeps the screen open with a message.
 */
package me.MelteNex.YangZhai;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 宅主出生日：改 main.g_data.house 的出生年月日时分、农历与闰月，以 1100 返回。
 */
public class InShengRiDlg extends Activity implements View.OnClickListener {
	private EditText[] m_edt = new EditText[5];	//年、月、日、时、分
	private CheckBox ChkNongLi, ChkRunYue;
	private Button BtoOk, BtoRet;
	private TZhaiData m_house;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inshengri);
		setTitle("宅主出生日");
		// The house object is shared with the caller, so onClick changes it directly instead of
		// passing data back in the intent.
		m_house = main.g_data.house;
		int[] ids = {R.id.EdtShengYear, R.id.EdtShengMon, R.id.EdtShengDay, R.id.EdtShengHour, R.id.EdtShengMinute};
		for (int i = 0; i < 5; i++) {
			m_edt[i] = (EditText) findViewById(ids[i]);
			m_edt[i].setText(String.valueOf(m_house.date[i]));
		}
		ChkNongLi = (CheckBox) findViewById(R.id.ChkNongLi);
		ChkRunYue = (CheckBox) findViewById(R.id.ChkRunYue);
		ChkNongLi.setChecked(m_house.nlorgl);
		ChkRunYue.setChecked(m_house.nlrun);
		BtoOk = (Button) findViewById(R.id.BtoShengOk);
		BtoRet = (Button) findViewById(R.id.BtoShengRet);
		BtoOk.setOnClickListener(this);
		BtoRet.setOnClickListener(this);
		UiSetTextSize();
	}

	private void UiSetTextSize() {
		int iTSize = getSharedPreferences("xa_yangZhai", 0).getInt("UiTextSize", 0);
		if (iTSize == 0) return;	//0：系统默认
		for (EditText edt : m_edt) edt.setTextSize(iTSize);
		for (TextView v : new TextView[] {(TextView) findViewById(R.id.TxtShengRi), ChkNongLi, ChkRunYue, BtoOk, BtoRet})
			v.setTextSize(iTSize);
	}

	public void onClick(View v) {
		if (v == BtoRet) finish();
		if (v != BtoOk) return;
		short[] date = new short[5];
		// Unparsable fields become -1, which fails the month, day, hour and minute checks.
		for (int i = 0; i < 5; i++) date[i] = (short) Global.StrToIntDef(m_edt[i].getText().toString(), -1);
		MYiDateEx yi = new MYiDateEx();
		StringBuffer sErr = new StringBuffer();
		short[] gDate = new short[5];
		// For lunar input the converted Gregorian date is checked, but the lunar numbers are what
		// get stored.
		boolean ok = ChkNongLi.isChecked() ? yi.Nong_Gong(date, gDate, ChkRunYue.isChecked(), sErr) && yi.ChkDate(gDate)
			: yi.ChkDate(date);
		if (!ok) {
			Toast.makeText(this, sErr.length() > 0 ? sErr.toString() : "不存在这个日期", Toast.LENGTH_LONG).show();
			return;
		}
		for (int i = 0; i < 5; i++) m_house.date[i] = date[i];
		m_house.nlorgl = ChkNongLi.isChecked();
		// The leap flag is kept only for lunar dates, so a solar date never stores it as set.
		m_house.nlrun = m_house.nlorgl && ChkRunYue.isChecked();
		setResult(InputDlg.InShengRi_Ret, getIntent());
		finish();
	}
}
