/*
 * Dialog activity that edits the TLiuPanInput passed in the "TLiuPanInput" extra. onCreate fills a
 * 501-entry year spinner and a 12-entry month spinner, then shows the input's flags, month and
 * year. SetYear and GetYear map stored years to and from spinner positions by parsing the labels.
 * Each button finishes the activity with its own result: cancelled, 101 with the edited input, or
 * 102 and 903 with the launching intent unchanged.
 */
package me.MelteNex.YangZhai;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

public class LiuPanDlg extends Activity implements android.view.View.OnClickListener {
	private TLiuPanInput m_liuIn;
	private int m_iTextSize = 0;
	private CheckBox ChkNei;
	private CheckBox ChkYue;
	private Spinner SpnYear;
	private Spinner SpnMonth;
	private Button BtoOk;
	private Button BtoCancel;
	private Button BtoNeiQi;
	private Button BtoBase;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liupan);
		
		Intent intent=getIntent();
		m_liuIn=(TLiuPanInput)intent.getSerializableExtra("TLiuPanInput");
		
		ChkNei=(CheckBox)findViewById(R.id.ChkNeiQi);
		ChkYue=(CheckBox)findViewById(R.id.ChkYueXing);
		SpnYear=(Spinner) findViewById(R.id.SpnLiuNian);
		SpnMonth=(Spinner) findViewById(R.id.SpnLiuYue);
		BtoOk=(Button) findViewById(R.id.BtoOkLiu);
		BtoCancel=(Button) findViewById(R.id.BtoCancelLiu);
		BtoNeiQi=(Button) findViewById(R.id.BtoNeiQi);
	    BtoNeiQi.setOnClickListener(this);
	    BtoBase=(Button) findViewById(R.id.BtoBase);
	    BtoBase.setOnClickListener(this);
	    BtoOk.setOnClickListener(this);
	    BtoCancel.setOnClickListener(this);
	    // Runs after the views are found, since it resizes them, and before the adapters below
	    // copy m_iTextSize.
	    UiSetTextSize();
	    
	    // When hidden, ChkNei still has its value loaded here and saved back on OK.
	    if (main.g_data.house.iStyle!=0) {
	    	ChkNei.setVisibility(View.GONE);
	    	BtoNeiQi.setVisibility(View.GONE);
	    }
	    
		int i,year;
		String[] ItemYear=new String[501];
		String[] ItemMonth=new String[12];
		// Labels skip year zero: stored 0 shows as "-1年" and stored -1 as "-2年", so jianNian 1
		// gives the labels "-1年", "1年", "2年".
		year=main.g_data.house.jianNian-1;
		for (i=0;i<=500;i++,year++) {
			int dy=(year<=0)?(year-1):year;
			ItemYear[i]=String.format("%d年",dy);
			// Month position i takes Global.Dizhi[(i+3)%12], so position 0 uses entry 3 and
			// position 9 wraps to entry 0.
			if (i<12)
			    ItemMonth[i]=String.format("%s月",Global.Dizhi[(i+3)%12]);
		}

		MySpinnerAdapter adapter = new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,ItemYear);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.g_iTextSize=m_iTextSize; 
		SpnYear.setAdapter(adapter);

		adapter = new MySpinnerAdapter(this,android.R.layout.simple_spinner_item,ItemMonth);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter.g_iTextSize=m_iTextSize; 
		SpnMonth.setAdapter(adapter);

		ChkNei.setChecked(m_liuIn.bNei);
		ChkYue.setChecked(m_liuIn.bMon);
		SpnMonth.setSelection(m_liuIn.mon);
		this.SetYear(m_liuIn.year);
	}

	private void SetYear(int year) {
		int idx;
		String s=(String) SpnYear.getItemAtPosition(0);
		// Drops the trailing "年" before parsing the first label. With jianNian 2000 that label is
		// 1999, so year 2010 selects position 11, and a year outside the list selects position 0.
		idx=StrToIntDef(s.substring(0, s.length()-1),0);
		idx=year-((idx<0)?(idx+1):idx);
		if (idx<0 || idx>=SpnYear.getCount()) idx=0;
		SpnYear.setSelection(idx);
	}

	private int GetYear() {
		int year;
		String s;
		s=(String) SpnYear.getItemAtPosition(SpnYear.getSelectedItemPosition());
		year=StrToIntDef(s.substring(0, s.length()-1),0);
		// Undoes the label shift for years before 1, so "-1年" returns 0.
		return (year<0)?(year+1):year;
	}

	private int StrToIntDef(String s,int def)
	{
		int val;
		try {
			val = Integer.parseInt(s);
		} catch (NumberFormatException e) {
			val = def;
		}
		return(val);
	}

	public void onClick(View v) {
		if (v==BtoCancel) {
			this.setResult(RESULT_CANCELED);
			this.finish();
		}
		if (v==BtoOk) {
			// Copies the controls back into m_liuIn and returns it under the same key it was read
			// from.
			Intent intent=getIntent();
			m_liuIn.bNei=ChkNei.isChecked();
			m_liuIn.bMon=ChkYue.isChecked();
	        m_liuIn.year=GetYear();
	        m_liuIn.mon=SpnMonth.getSelectedItemPosition();
	        Bundle bundle=new Bundle();
	        bundle.putSerializable("TLiuPanInput",m_liuIn);
	        intent.putExtras(bundle);
			this.setResult(101,intent);
			this.finish();
		}
		if (v==BtoNeiQi) {
			this.setResult(102,getIntent());
			this.finish();
		}
		if (v==BtoBase) {
			this.setResult(903,getIntent());
			this.finish();
		}
	}

	private void UiSetTextSize() {
		SharedPreferences prefs=getSharedPreferences("xa_yangZhai",0);
		m_iTextSize = 0;  
		// A stored size of 0, or no stored value, keeps the layout's sizes and leaves m_iTextSize
		// at 0 for the adapters.
		int nums = prefs.getInt("UiTextSize", 0);
		if (nums==0) return;
		m_iTextSize=nums;
		ChkNei.setTextSize(nums);
		ChkYue.setTextSize(nums);
		BtoOk.setTextSize(nums);
		BtoNeiQi.setTextSize(nums);
		BtoCancel.setTextSize(nums);
		BtoBase.setTextSize(nums);
	}

}
