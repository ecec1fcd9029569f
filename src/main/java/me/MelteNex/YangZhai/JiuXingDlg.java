/*
 * Lets the user pick a Gregorian date and time on five spinners (1900–2100). On the calculate
 * button it prints the lunar date, the four stem-branch pillars and five 3×3 digit grids.
 * CalJiuXing reads the spinners, then DateConvert validates the date and writes the lunar date
 * into Nda, and GetGanZhi writes the pillar indices into Gz. CalJiuXing then formats both shared
 * fields and derives each grid's start number for LinkJiuXing, so the two helpers must run before
 * any formatting reads those fields. The now button resets the spinners to the current time.
 */
package me.MelteNex.YangZhai;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;

public class JiuXingDlg extends Activity implements View.OnClickListener {

	private MYiDateEx m_yiConn = new MYiDateEx();
	/**
	 * Pillar indices for year, month, day and hour; the display uses index % 10 into
	 * Global.Tiangan and % 12 into Global.Dizhi.
	 */
	private short[]	Gz   = new short[4];
	/**
	 * Lunar date from Gong_Nong; index 5 is set to 1 when Gong_Nong returns true, which the
	 * display marks as a leap month.
	 */
	private short[] Nda  = new short[6];

	private Button  BtoPai;
	private Button  BtoCancel;
	private Button  BtoNow;
	private Spinner SpnY;
	private Spinner SpnM;
	private Spinner SpnD;
	private Spinner SpnH;
	private Spinner SpnMinute;
	private TextView TxtShow;

	private int m_iTextSize = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiuxing);

		BtoPai    = (Button)findViewById(R.id.BtoCalJiuXing);
		BtoPai.setOnClickListener(this);
		BtoCancel = (Button)findViewById(R.id.BtoCancelJiuXing);
		BtoCancel.setOnClickListener(this);
		BtoNow    = (Button)findViewById(R.id.BtoNow);
		BtoNow.setOnClickListener(this);

		TxtShow   = (TextView)findViewById(R.id.TxtShowJiuXing);

		SpnY      = (Spinner)findViewById(R.id.SpnY);
		SpnM      = (Spinner)findViewById(R.id.SpnM);
		SpnD      = (Spinner)findViewById(R.id.SpnD);
		SpnH      = (Spinner)findViewById(R.id.SpnH);
		SpnMinute = (Spinner)findViewById(R.id.SpnMinute);

		// Must follow the findViewById calls it resizes and precede the adapters, which copy
		// m_iTextSize.
		UiSetTextSize();

		// Spinner position maps to value by fixed offsets: year is position + 1900, month and day
		// are position + 1, and hour and minute are the position itself. CalJiuXing relies on
		// these offsets.
		String[] StrNianTbl = new String[201];
		String[] StrYueTbl  = new String[12];
		String[] StrRiTbl   = new String[31];
		String[] StrShiTbl  = new String[24];
		String[] StrMinuteTbl = new String[60];

		String StrShow;
		// One pass fills all five tables, each guarded by its length. Hour and minute labels show
		// i-1, so their padding test is i <= 10, which pads the values 0 to 9.
		for( int i=1; i<=201; i++)
		{
			StrShow = String.format("%d年", i+1899);
			StrNianTbl[i-1] = StrShow;
			if( i <=12)
			{
				StrShow = String.format("%d月", i);
				if( i < 10)
					StrShow = " "+StrShow;
				StrYueTbl[i-1] = StrShow;
			}
			if( i <=31)
			{
				StrShow = String.format("%d日", i);
				if( i < 10)
					StrShow = " "+StrShow;
				StrRiTbl[i-1]  = StrShow;
			}
			if( i <=24)
			{
				StrShow = String.format("%d时", i-1);
				if( i <= 10)
					StrShow = " "+StrShow;
				StrShiTbl[i-1]  = StrShow;
			}
			if( i <=60)
			{
				StrShow = String.format("%d分", i-1);
				if( i <= 10)
					StrShow = " "+StrShow;
				StrMinuteTbl[i-1]  = StrShow;
			}
		}
		MySpinnerAdapter adapterY = new MySpinnerAdapter(this,
				android.R.layout.simple_spinner_item, StrNianTbl);
		adapterY.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapterY.g_iTextSize = m_iTextSize;
		SpnY.setAdapter(adapterY);

		MySpinnerAdapter adapterM = new MySpinnerAdapter(this,
				android.R.layout.simple_spinner_item, StrYueTbl);
		adapterM.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapterM.g_iTextSize = m_iTextSize;
		SpnM.setAdapter(adapterM);

		MySpinnerAdapter adapterD = new MySpinnerAdapter(this,
				android.R.layout.simple_spinner_item, StrRiTbl);
		adapterD.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapterD.g_iTextSize = m_iTextSize;
		SpnD.setAdapter(adapterD);

		MySpinnerAdapter adapterH = new MySpinnerAdapter(this,
				android.R.layout.simple_spinner_item, StrShiTbl);
		adapterH.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapterH.g_iTextSize = m_iTextSize;
		SpnH.setAdapter(adapterH);

		MySpinnerAdapter adapterMinute = new MySpinnerAdapter(this,
				android.R.layout.simple_spinner_item, StrMinuteTbl);
		adapterMinute.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapterMinute.g_iTextSize = m_iTextSize;
		SpnMinute.setAdapter(adapterMinute);

		Date now;
		now = new Date();
		// Date.getYear counts from 1900 and getMonth from 0, matching the spinner offsets; getDate
		// starts at 1, hence the -1.
		SpnY.setSelection(now.getYear());
		SpnM.setSelection(now.getMonth());
		SpnD.setSelection(now.getDate()-1);
		SpnH.setSelection(now.getHours());
		SpnMinute.setSelection(now.getMinutes());

		TxtShow.setText("");

	}

	public void onClick(View v) {
		if(v == BtoCancel)
		{
			finish();
		}
		if(v == BtoNow)
		{
			Date now;
			now = new Date();
			SpnY.setSelection(now.getYear());
			SpnM.setSelection(now.getMonth());
			SpnD.setSelection(now.getDate()-1);
			SpnH.setSelection(now.getHours());
			SpnMinute.setSelection(now.getMinutes());
		}
		if(v == BtoPai)
		{
			CalJiuXing();
		}
	}

	//对时间进行预先处理，包括农历转换和23时特殊处理
	//日期无效或超出范围返回false，否则返回true
	private boolean DateConvert( short[] NewDate)
	{
		// Works on a five-entry copy so IncDay moves only the local date; the caller keeps hour 23
		// for GetGanZhi, which handles that hour itself.
		short[] Date = new short[5];
		if( !m_yiConn.ChkDate( NewDate) )
		{
			Toast.makeText(JiuXingDlg.this,"不存在这个日期",
					Toast.LENGTH_LONG).show();
			return false;
		}
		for( int i=0; i<5; i++)
			Date[i] = NewDate[i];

		//23时算作第二天
		if( Date[3] == 23)
			m_yiConn.IncDay( Date);
		//农历只能在1900年到2100年之间换算
		if( (Date[0] < 1900) || (Date[0] > 2100) )
		{
			// The check runs after IncDay, so 2100-12-31 at hour 23 rolls into 2101 and is
			// refused.
			Toast.makeText(JiuXingDlg.this,"公、农历正常转换年份在1900-2100之间",
					Toast.LENGTH_LONG).show();
			return false;
		}
		// Nda is computed from the adjusted date, so hour 23 gives the following day's lunar date.
		boolean bIsSi = m_yiConn.Gong_Nong( Date, Nda);
		Nda[5] = (short)(bIsSi?1:0);

		return true;
	}

	// 求年、月、日、时四柱干支
	private void GetGanZhi( short[] Date)
	{
		//年柱的求算
		short[] fqTime = new short[5];
		short[][] fqData = new short[3][5];

		double JD = m_yiConn.Cal2Julian(Date);
		//求当年立春
		m_yiConn.GetJieQiDate( Date[0], (short)2, true, fqTime);
		double fqJd = m_yiConn.Cal2Julian( fqTime);
		int count = fqTime[0];
		//生辰早于立春则算前一年
		if( JD < fqJd)
			count--;
		// Example: a 2024 date on or after the start of spring gives (2024 + 6897) % 60 = 41;
		// before it, count 2023 gives 40.
		Gz[0] = (short)((count + 897 + 6000) % 60);
		//月柱的求算
		//取得节气数据，返回当前为第几个节气即几月
		count = m_yiConn.GetYue_SanJieQi( Date, fqData);
		// The year stem (0 read as 10) is folded into 1..5, and (x*2+1)%10 gives the first month's
		// stem; Gz[0] = 41 gives stem 1, then 3. The solar month count is shifted by 3 and wrapped
		// into 0..11 before it offsets both stem and branch.
		int ngzz = Gz[0] % 10;
		if( ngzz == 0)
			ngzz = 10;
		if( ngzz > 5)
			ngzz = ngzz - 5;
		ngzz = (ngzz * 2 + 1) % 10;
		count = count - 3;
		if( count < 0)
			count = count + 12;
		ngzz = (ngzz + count) % 10;
		int nyzz = (count + 3) % 12;
		Gz[1] = m_yiConn.EncGanZhi( (short)ngzz, (short)nyzz);
		//得到日柱，直接调用函数完成
		Gz[2] = (short)m_yiConn.GetRiZhu( Date);
		//根据换日时间修改日柱
		if( Date[3] == 23)
			Gz[2] = (short)(++Gz[2] % 60);
		//得到时柱，使用修改过的日柱
		int  iTime;
		// The hour stem comes from the adjusted day stem (0 read as 10) and a two-hour slot. Odd
		// hours round up, so 13 becomes slot 7 and 23 wraps to slot 0. With day stem 10 at 13 h:
		// (20 - 1 + 7) % 10 = 6, branch (7 + 1) % 12 = 8.
		ngzz = Gz[2] % 10;
		if( ngzz == 0)
			ngzz = 10;
		//奇数时向后取整，23时算为第二天的子时
		if( (Date[3] % 2) == 1)
			iTime = ((Date[3] + 1) % 24);
		else
			iTime = Date[3];
		iTime = iTime / 2;
		ngzz = (ngzz * 2 - 1 + iTime) % 10;
		nyzz = (iTime + 1) % 12;
		Gz[3] = m_yiConn.EncGanZhi( (short)ngzz, (short)nyzz);
	}

	private String LinkJiuXing( short p_iStart, short p_iAdd)
	{
		// Each entry times p_iAdd is added to p_iStart, and the 18 keeps the sum non-negative when
		// p_iAdd is -1. Because the middle entry is 0, the centre cell always shows
		// StrDigit[p_iStart % 9], and position 0 prints as 9. For example, start 0 with step 1
		// gives a first row of 8, 4, 6.
		short[] digit = {8, 4, 6, 7, 0, 2, 3, 5, 1};
		String[] StrDigit = {"9", "1", "2", "3", "4", "5", "6", "7", "8"};
		int Pos1,Pos2,Pos3;
		int i;

		String Result = "";
		for(i=0; i<9; i = i+3)
		{
			Pos1 = (digit[i]*p_iAdd+p_iStart+18)%9;
			Pos2 = (digit[i+1]*p_iAdd+p_iStart+18)%9;
			Pos3 = (digit[i+2]*p_iAdd+p_iStart+18)%9;
			// Cells are separated by two ideographic spaces, and a blank line after the third row
			// separates consecutive grids.
			Result += String.format( "%s\u3000\u3000%s\u3000\u3000%s\n",
					StrDigit[Pos1],
					StrDigit[Pos2],
					StrDigit[Pos3]);
			if( i == 6)
				Result += "\n";
		}
		return Result;
	}

	private boolean CalJiuXing(  )
	{
		int   haveNext = 0;
		short[]  Curr=new short[5];
		short[]  Nong=new short[7];
		short[]  JqTime = new short[7];


		Curr[0] = (short)(SpnY.getSelectedItemPosition()+1900);
		Curr[1] = (short)(SpnM.getSelectedItemPosition()+1);
		Curr[2] = (short)(SpnD.getSelectedItemPosition()+1);
		Curr[3] = (short)(SpnH.getSelectedItemPosition());
		Curr[4] = (short)(SpnMinute.getSelectedItemPosition());

		if( !DateConvert( Curr) )
			return false;
		GetGanZhi( Curr);
		String Result;
		Result = String.format( "公历:%d年%d月%d日%d时%d分\n", Curr[0],
				Curr[1], Curr[2], Curr[3], Curr[4]);
		String StrShow = String.format( "农历:%s年", m_yiConn.NumToHz(Nda[0]));
		String TmpStr = m_yiConn.NumToHz(Nda[1]) + "月";
		//正月的特别处理
		if( Nda[1] == 1)
			TmpStr = "正月";
		//闰月需要表明是有跳月
		if( Nda[5] == 1)
			TmpStr = "闰" + TmpStr;
		StrShow = StrShow + TmpStr;
		TmpStr = m_yiConn.NumToHz(Nda[2]) + "日";
		if( Nda[2] <= 10)
			TmpStr = "初" + TmpStr;
		StrShow = StrShow + TmpStr;
		// The lunar hour uses the same slot rounding as the hour pillar, so Dizhi[(slot + 1) % 12]
		// names its branch.
		int timer = Nda[3];
		if( (timer % 2) == 1)
			timer = ((timer + 1) % 24) / 2;
		else
			timer = timer / 2;
		StrShow = StrShow + String.format( "%s时\n", Global.Dizhi[(timer+1) % 12]);
		Result += StrShow;

		Result += String.format( "干支:%s%s年 %s%s月 ", Global.Tiangan[Gz[0] % 10],
				Global.Dizhi[Gz[0] % 12],
				Global.Tiangan[Gz[1] % 10],
				Global.Dizhi[Gz[1] % 12]);
		Result += String.format( "%s%s日 %s%s时\n\n", Global.Tiangan[Gz[2] % 10],
				Global.Dizhi[Gz[2] % 12],
				Global.Tiangan[Gz[3] % 10],
				Global.Dizhi[Gz[3] % 12]);

		// haveNext first serves as the base year 1864 and is later reused for the solar-term
		// number.
		haveNext = 1864;
		int iYear = Curr[0];
		//立春前仍属上一年
		if( ((iYear - 1863) % 60) != Gz[0])
			iYear -= 1;
		iYear = iYear - haveNext;
		//大运每60年一换
		int iNum = iYear / 60;
		iNum = (iNum + 1) % 9;
		Result += String.format( "大运盘:%s运\n",
				Global.Cnumber[iNum]);
		Result += LinkJiuXing( (short)iNum , (short)1);

		//小运每20年一换
		iNum = iYear / 20;
		iNum = (iNum + 1) % 9;
		Result += String.format( "小运盘:%s运\n",
				Global.Cnumber[iNum]);
		Result += LinkJiuXing( (short)iNum , (short)1);
		iNum = 1 - iYear % 9 + 9;
		iNum = iNum % 9;
		Result += String.format( "年运盘:%s%s\n", Global.Tiangan[Gz[0] % 10],
				Global.Dizhi[Gz[0] % 12]);
		Result += LinkJiuXing( (short)iNum , (short)1);

		int startNum;
		// The month grid start comes from the year branch % 3, which picks 2, 8 or 5. It then
		// steps back once per month counted from branch 3, and adding 18 keeps the lowest case, 2
		// - 11, positive before % 9.
		timer = Gz[0] % 12 % 3;
		if( timer == 0)
			startNum = 2;
		else
			if( timer == 1)
				startNum = 8;
			else
				startNum = 5;
		timer = Gz[1] % 12 - 3;
		if( timer < 0) timer += 12;
		iNum = startNum - timer + 9*2;
		iNum = iNum % 9;
		Result += String.format( "月运盘:%s%s\n", Global.Tiangan[Gz[1] % 10],
				Global.Dizhi[Gz[1] % 12]);
		Result += LinkJiuXing( (short)iNum , (short)1);

		// timer ends in 1..12. Odd values take the solar term before the date; even values take
		// index 0, or index -2 when the day ends (23:59) before that term. JqTime[6] then holds
		// the number the switch below reads.
		timer = Gz[1] % 12 - 1; //注意处理这里有个除12，要不是负值不好运算
		if( timer < 1)
			timer += 12;
		if( (timer % 2) == 1)
		{	//取当前日期之前的节气
			m_yiConn.GetJieQi_Index( Curr, false, -1, JqTime);
			m_yiConn.Cal2Julian(JqTime);
			haveNext = JqTime[6];
		}
		else
		{
			m_yiConn.GetJieQi_Index( Curr, false, 0, JqTime);
			double jqTime = m_yiConn.Cal2Julian(JqTime);
			haveNext = JqTime[6];
			Nong[0] = Curr[0];
			Nong[1] = Curr[1];
			Nong[2] = Curr[2];
			Nong[3] = 23;
			Nong[4] = 59;
			double tmpTime = m_yiConn.Cal2Julian(Nong);
			if( tmpTime < jqTime)
			{	//当天结束前还未到该节气，改取更早的节气
				m_yiConn.GetJieQi_Index( Curr, false, -2, JqTime);
				m_yiConn.Cal2Julian(JqTime);
				haveNext = JqTime[6];
			}
		}
		int iSign = 1;
		//按节气决定逆排或顺排
		if( (haveNext == 6) || (haveNext == 8) || (haveNext == 10))
			iSign = -1;
		else iSign = 1;
		// Values not listed keep the timer value from the month grid.
		switch( haveNext)
		{
		case 2:
			timer = 7; break;
		case 4:
			timer = 4; break;
		case 6:
			timer = 9; break;
		case 8:
			timer = 3; break;
		case 10:
			timer = 6; break;
		case 12:
			timer = 1; break;
		default:
			break;
		}
		// A day pillar of 0 counts as 60, so days runs 0..59, and the 81 keeps the sum
		// non-negative for step -1. Example: term 2 with pillar 0 gives (7 + 59 + 81) % 9 = 3.
		int Section = 60;
		if( Gz[2] != 0)
			Section = Gz[2];
		Section--;
		int days = Section;
		iNum = (timer+(days)*iSign+72+9) % 9;
		Result += String.format( "日运盘:%s%s\n", Global.Tiangan[Gz[2] % 10],
				Global.Dizhi[Gz[2] % 12]);
		Result += LinkJiuXing( (short)iNum , (short)iSign);

		//在两个节气之间逆排，否则顺排
		double shiStart;
		double shiEnd;
		// The hour grid runs in reverse between this year's term 6 and term 12 dates, judged on
		// Curr with its unadjusted hour.
		double jqTime = m_yiConn.Cal2Julian(Curr);
		m_yiConn.GetJieQiDate( Curr[0], (short)6, false, Nong);
		shiStart = m_yiConn.Cal2Julian(Nong);
		m_yiConn.GetJieQiDate( Curr[0], (short)12, false, Nong);
		shiEnd = m_yiConn.Cal2Julian(Nong);
		if( (jqTime >= shiStart) && (jqTime < shiEnd))
			iSign = -1;
		else
			iSign = 1;
		// Day branch groups pick 1, 4 or 7, mirrored to 9, 6 or 3 when reversed, and each hour
		// branch (0 read as 12) then steps once. Example: day branch 1, forward, hour branch 1
		// gives (81 + 1) % 9 = 1.
		switch(Gz[2] % 12)
		{
		case 1:
		case 4:
		case 7:
		case 10:
			timer = 1; break;
		case 2:
		case 5:
		case 8:
		case 11:
			timer = 4; break;
		default:
			timer = 7; break;
		}
		if( iSign == -1)
			timer = 10 - timer;
		int iHour = Gz[3] % 12;
		if( iHour == 0)
			iHour = 12;
		timer = timer + (iHour - 1)*iSign;
		iNum = (81 + timer) % 9;
		Result += String.format( "时运盘:%s%s\n", Global.Tiangan[Gz[3] % 10],
				Global.Dizhi[Gz[3] % 12]);
		Result += LinkJiuXing( (short)iNum , (short)iSign);

		TxtShow.setText(Result);

		return true;
	}
	
    private void UiSetTextSize()
    {
		//读取配置文件
		SharedPreferences uiState = getSharedPreferences("xa_yangZhai", 0);
		int iSize = 0;
		//从预存数据里读出文字大小
		m_iTextSize = iSize;
		// A missing key reads as 0 and returns early, so m_iTextSize stays 0 and the adapters keep
		// their default item sizes.
		iSize = uiState.getInt("UiTextSize", 0);
		if( iSize == 0)
			return;
		//保存文字大小
		m_iTextSize = iSize;
    	//重新设置文字大小
		BtoPai.setTextSize(m_iTextSize);
		BtoNow.setTextSize(m_iTextSize);
		BtoCancel.setTextSize(m_iTextSize);
		TxtShow.setTextSize(m_iTextSize);
    }

}
