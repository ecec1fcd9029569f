/*
 * Edits the shared house record main.g_data.house in place. onCreate copies its name, years, sex,
 * SpnZuo position, door and style into the widgets. When BtoPai is pressed, GetInput checks the
 * widgets and writes them back, and the activity returns result 100 with the bCompass flag.
 * SpnZuo's 96 entries are kept in step with the degree and minute spinners through ZuoShan_Ztd,
 * Ztd_ZuoShan and SetZtdSpinner. m_iCount decides whether a SpnZuo callback recomputes the degrees
 * or keeps the stored ones. SpnYun and the build-year field are linked the same way through
 * Year_Yun and Yun_Year.
 */
package me.MelteNex.YangZhai;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class InputDlg extends Activity implements View.OnClickListener{
	/**
	 * Passed as the request code when starting InShengRiDlg, but onActivityResult compares it with
	 * the result code, so the year field is refreshed only when that activity returns 1100.
	 */
	public static final int InShengRi_Ret = 1100;
	
	private TZhaiData m_dataIn;
	private boolean m_bCompass;
	/**
	 * Reset to 0 by the BtoZtdZuo branch of onClick, so the next SpnZuo callback takes the
	 * first-run branch and keeps m_dataIn.ztd instead of a computed centre.
	 */
	private int m_iCount = 0;	//坐山选择计数,第一次选择时使用已存的周天度
	
	private EditText EdtName,EdtYear,EdtJianYear;	//姓名,年份,建年
	private RadioButton RdoXia,RdoTi;	//下卦,替卦
	private Button BtoPai,BtoCancel;	//排盘,取消
	private Button BtoShengRi,BtoZtdZuo,BtoCorrect;	//出生日，周天度对应坐向，错误纠正
	private Button BtoYearYun;	//年份运对应
	private CheckBox ChkCompass;
	private Spinner SpnZuo, SpnMen,SpniStyle,SpnZuoDu,SpnZuoFen,SpnYun,SpnSex;
	
	/**
	 * Distance in degrees from a mountain's midpoint within which Ztd_ZuoShan picks the plain
	 * entry and beyond which it picks a 兼 entry; ZuoShan_Ztd measures its inner bound from here
	 * too.
	 */
	private float m_fJian;	//兼度
	private int m_iTextSize=0;	//文字大小
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input);
		
		m_dataIn = main.g_data.house;
		// Requires the launching Intent to carry extras; an absent bCompass key reads as false.
		m_bCompass = this.getIntent().getExtras().getBoolean("bCompass");
		
		EdtName = (EditText)findViewById(R.id.EdtName);
		EdtYear = (EditText)findViewById(R.id.EdtYear);
		EdtJianYear = (EditText)findViewById(R.id.EdtJianYear);
		RdoXia = (RadioButton)findViewById(R.id.RdoXiaGua);
		RdoTi = (RadioButton)findViewById(R.id.RdoTiGua);
		
		BtoPai = (Button)findViewById(R.id.BtoPai);
		BtoCancel = (Button)findViewById(R.id.BtoCancel);
		BtoPai.setOnClickListener(this);
		BtoCancel.setOnClickListener(this);
		
		BtoShengRi = (Button)findViewById(R.id.BtoShengRi);
		BtoShengRi.setOnClickListener(this);
		BtoCorrect = (Button)findViewById(R.id.BtoCorrectInput);
		BtoCorrect.setOnClickListener(this);
		
		BtoZtdZuo = (Button)findViewById(R.id.BtoZtd_ZuoShan);
		BtoZtdZuo.setOnClickListener(this);
		BtoYearYun = (Button)findViewById(R.id.BtoYear_Yun);
		BtoYearYun.setOnClickListener(this);
		
		// onActivityResult tests the same date[1] field before copying the birth year.
		if(m_dataIn.date[1]!=0)	BtoShengRi.setTextColor(Color.rgb(0, 128, 0));	//标绿
		else BtoShengRi.setTextColor(Color.BLACK);
		
		SpnSex = (Spinner)findViewById(R.id.SpnSex);
		SpnYun = (Spinner)findViewById(R.id.SpnYun);
		SpnZuo = (Spinner)findViewById(R.id.SpnZuo);
		SpnMen = (Spinner)findViewById(R.id.SpnMen);
		
		SpniStyle = (Spinner)findViewById(R.id.SpniStyle);
		SpnZuoDu = (Spinner)findViewById(R.id.SpnZuoDu);
		SpnZuoFen = (Spinner)findViewById(R.id.SpnZuoFen);
		ChkCompass = (CheckBox)findViewById(R.id.ChkCompass);
		ChkCompass.setChecked(m_bCompass);
		
		// Runs after every view it resizes has been looked up, and before the adapters below copy
		// m_iTextSize, which stays 0 when no size is saved.
		UiSetTextSize();	//设置文字大小
		
		{
			String Str_Sex[] = {"男","女"};
			MySpinnerAdapter myAdapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,Str_Sex);
			myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			myAdapter.g_iTextSize = m_iTextSize;	//字体大小
			SpnSex.setAdapter(myAdapter);
		}
		{
			String StrYun[] = new String[9];
			// Four entries per mountain: position 4k is mountain k 兼 the previous one, 4k+1 the
			// plain entry, 4k+2 兼 the next one, and 4k+3 a separator. For example, position 10 is
			// mountain 2 兼 mountain 3.
			String StrZuo[] = new String[24*4];
			String StrMen[] = new String[24];
			String StrZuoDu[] = new String[360];
			String StrZuoFen[] = new String[60];
			int i, iTmp=0;
			for(i=0; i<360; i++){
				// Position i shows Global.Cnumber[(i+1)%9], so position 8 wraps to Cnumber[0];
				// Year_Yun and Yun_Year work in these 0-based positions.
				if(i<9) StrYun[i] = String.format("%s运", Global.Cnumber[(i+1)%9]);
				
				if(i<24){
					StrZuo[iTmp++] = String.format("%s山兼%s", Global.Str24Shan[i], Global.Str24Shan[(i-1+24)%24]);
					StrZuo[iTmp++] = String.format("%s山%s向", Global.Str24Shan[i], Global.Str24Shan[(i+12)%24]);
					StrZuo[iTmp++] = String.format("%s山兼%s", Global.Str24Shan[i], Global.Str24Shan[(i+1)%24]);
					StrZuo[iTmp++] = "---------";
					StrMen[i] = String.format("%s门", Global.Str24Shan[i]);
				}
				// Spinner positions equal whole degrees 0–359 and, below, minutes 0–59, which
				// ZtdConv and SetZtdSpinner depend on.
				StrZuoDu[i] = String.format("%03d度", i);
				if(i<60){
					StrZuoFen[i] = String.format("%02d分", i);
				}
			}
			
			MySpinnerAdapter myAdapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,StrYun);
			myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			myAdapter.g_iTextSize = m_iTextSize;	//字体大小
			SpnYun.setAdapter(myAdapter);
			
			myAdapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,StrZuo);
			myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			myAdapter.g_iTextSize = m_iTextSize;	//字体大小
			SpnZuo.setAdapter(myAdapter);
			
			myAdapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,StrMen);
			myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			myAdapter.g_iTextSize = m_iTextSize;	//字体大小
			SpnMen.setAdapter(myAdapter);
			
			myAdapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,StrZuoDu);
			myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			myAdapter.g_iTextSize = m_iTextSize;	//字体大小
			SpnZuoDu.setAdapter(myAdapter);
			
			myAdapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,StrZuoFen);
			myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			myAdapter.g_iTextSize = m_iTextSize;	//字体大小
			SpnZuoFen.setAdapter(myAdapter);
			
			//盘式
			String Str_Pan[] = {"玄空盘", "八宅盘", "罗盘"};
			myAdapter = new MySpinnerAdapter(this, android.R.layout.simple_spinner_item,Str_Pan);
			myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			myAdapter.g_iTextSize = m_iTextSize;	//字体大小
			myAdapter.g_iColor = Color.RED;
			SpniStyle.setAdapter(myAdapter);
		}
		
		//--------------------------------------------------------------
		String str = String.valueOf(m_dataIn.name).trim();
		EdtName.setText(str);
		
		str = String.format("%d", m_dataIn.date[0]);
		EdtYear.setText(str);
		
		// Position 0 stands for sex == true; GetInput maps it back the same way.
		if(m_dataIn.sex) SpnSex.setSelection(0);
		else SpnSex.setSelection(1);
		
		str = String.format("%d", m_dataIn.jianNian);
		EdtJianYear.setText(str);
		
		// Year_Yun returns -1 for years outside 44–3000, and the spinner then keeps its default
		// position.
		int iYun = Year_Yun(m_dataIn.jianNian);
		if(iYun >= 0) SpnYun.setSelection(iYun);	//设置默认运
		
		// zuoShan holds a SpnZuo position (0–95), not a mountain index.
		SpnZuo.setSelection(m_dataIn.zuoShan);
		
		if(m_dataIn.xia_ti) RdoXia.setChecked(true);
		else RdoTi.setChecked(true);
		
		SpnMen.setSelection(m_dataIn.men);
		
		SpniStyle.setSelection(m_dataIn.iStyle);
		//------------------------------------------------------------------
		m_fJian = main.m_fJian;
		
		//坐山改变
		SpnZuo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(position >= 0){
					// The first callback is the spinner's own initial selection after layout, so
					// it restores the stored degrees instead of overwriting them with the mountain
					// centre.
					m_iCount++;	//参数加1,忽略第一次运行
					if(m_iCount != 1){
						// Separator rows leave the degree spinners unchanged, though m_iCount has
						// already been incremented.
						if(position % 4 == 3) return;	//分割线
						float ztd = ZuoShan_Ztd(position);	//坐向转为中心度数
						SetZtdSpinner(ztd);
					}
					else{
						SetZtdSpinner(m_dataIn.ztd);
					}
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		//运改变
		SpnYun.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if(position >= 0){
					String str = EdtJianYear.getText().toString().trim();
					if(str.length() > 0){
						// A non-numeric year becomes -1, which Yun_Year rejects, so the field is
						// left as typed. On the initial callback the position is the year's own,
						// so the year comes back unchanged: 2004 at position 7 stays 2004.
						int iYear = Global.StrToIntDef(str, -1);
						iYear = Yun_Year(iYear, position);	//运转为年份
						if(iYear > -1){
							str = String.format("%d", iYear);
							EdtJianYear.setText(str);//设置
						}
					}
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	//设置周天度Spinner
	public void SetZtdSpinner(float ztd){
		// Splits decimal degrees into a degree position and rounded minutes, so 20.25 gives 20 and
		// 15. Rounding that reaches 60 is held at 59, so 10.995 shows 10° 59' instead of rolling
		// over to 11° 00'.
		int iDu = (int)ztd;
		int iFen = Math.round((ztd - iDu)*60);
		if(iFen >= 60) iFen = 59;
		SpnZuoDu.setSelection(iDu%360);
		SpnZuoFen.setSelection(iFen%60);
	}
	
	//坐山换算为中心度数
	public float ZuoShan_Ztd(int iZuo){
		// Mountain k spans 15° from 337.5 + 15k, so its midpoint is (345 + 15k) mod 360: k = 1
		// gives 0 and k = 2 gives 15. The plain entry (mod 1) has iAdd 0 and returns that
		// midpoint.
		int base = iZuo / 4;
		int mod = iZuo % 4;
		
		int iAdd = 0;	//加减方向
		if(mod == 0) iAdd = -1;	//上半山;
		else if(mod == 1) iAdd = 0;	//正山;
		else if(mod == 2) iAdd = 1;	//下半山;
		
		float dStart, dMid, dZhong, dJian;//起始度数,中点度数,半山边界度数,兼度位置
		
		dStart = base * 15.0f + 337.5f;	//起始度数
		
		if(dStart + 7.5f >= 360) dMid = dStart + 7.5f - 360;	//中点度数
		else dMid = dStart + 7.5f;
		
		if(dMid + iAdd * 7.5f >= 360)	//最后一个山向
			dZhong = dMid + iAdd * 7.5f - 360;
		else dZhong = dMid + iAdd * 7.5f;
		
		if(dMid + m_fJian * iAdd >= 360)
			dJian = dMid + m_fJian * iAdd - 360;
		else dJian = dMid + m_fJian * iAdd;
		
		// The result lies halfway between the 兼 boundary and the mountain's edge on the chosen
		// side. With m_fJian 3, position 10 (mountain 2, iAdd +1) gives dZhong 22.5, dJian 18,
		// dTmp 4.5 and a result of 18 + 2.25 = 20.25.
		float dTmp = dZhong - dJian;
		if(dTmp < 0) dTmp = -dTmp;
		// A gap above 7.5 is treated as measured across the 0/360 seam, and 360 minus it is taken.
		if(dTmp > 7.5f) dTmp = 360 - dTmp;
		if(dTmp >= 360) dTmp -= 360;
		
		dTmp = dJian + dTmp/2*iAdd;
		// Position 4 (midpoint 0, iAdd -1) goes negative: with m_fJian 3 the result is -3 + 4.5/2
		// × -1 = -5.25, which wraps to 354.75.
		if(dTmp<0) dTmp += 360;
		if(dTmp>=360) dTmp -= 360;	//重合处理
		return dTmp;
	}
	
	//年份换算到运
	private int Year_Yun(int iYear){
		int iResult=-1;
		if(iYear>=44 && iYear<=3000){
			// Each 20 years from 44 advance one position in a 9-step, 180-year cycle, shifted down
			// by one. So 44–63 give 8, 64–83 give 0, and 2004 gives (1960/20) % 9 - 1 = 7.
			int iTmp = (iYear-44)/20%9;
			iResult = iTmp - 1;	//从零开始
			if(iResult < 0) iResult += 9;
		}
		return iResult;
	}
	
	public void onClick(View v) {
		if(v == BtoCancel){
			setResult(0);
			finish();
		}
		
		if(v == BtoPai){
			if(GetInput()){
				// Returns the launching Intent itself, with bCompass refreshed from the checkbox
				// by GetInput; the edited house data travel in the shared m_dataIn, not in the
				// Intent.
				Intent intent = getIntent();	//获取Intent对象
				Bundle bl = new Bundle();
				bl.putBoolean("bCompass", m_bCompass);
				
				intent.putExtras(bl);
				setResult(100, intent);
				finish();
			}
		}
		
		if(v == BtoShengRi){
			Intent intent = new Intent(this, InShengRiDlg.class);
			startActivityForResult(intent, InShengRi_Ret);	//InShengRi_Ret:1100
		}
		
		if(v == BtoCorrect){
			Intent intent = new Intent(this, CorrectDlg.class);
			startActivity(intent);
		}
		
		if(v == BtoZtdZuo){
			// Commits the spinner degrees to the shared record right away, so the first-run branch
			// of the SpnZuo listener restores exactly these values.
			m_dataIn.ztd = ZtdConv();	//录入坐度
			// A changed mountain's selection callback then acts as a first run. An unchanged one
			// fires no callback, so the count is left as it is.
			int iZuo = Ztd_ZuoShan(m_dataIn.ztd);
			if(iZuo != SpnZuo.getSelectedItemPosition()) m_iCount = 0;
			SpnZuo.setSelection(iZuo);
		}
		
		if(v == BtoYearYun){
			// A non-numeric or out-of-range year leaves iYun at -1 and the spinner untouched. A
			// new position fires the SpnYun listener, which maps the year into its own position
			// and so leaves it unchanged.
			String str = EdtJianYear.getText().toString().trim();
			
			int iYun = -1;
			try {
				iYun = Integer.parseInt(str);
				iYun = Year_Yun(iYun);	//年份转换为运
			} catch (NumberFormatException e) {
			}
			
			if(iYun >= 0) SpnYun.setSelection(iYun);	//设置
		}
	}
	
	//周天度换算为坐山;
	private int Ztd_ZuoShan(float dZtd){
		int iZTD, iYushu;
		float dStart, dMid;//起始度数,中点度数
		
		// Finds the mountain k whose 15° span, starting at 337.5 + 15k, holds dZtd, then picks the
		// entry by the signed distance to its midpoint. With m_fJian 3, 20.25 gives offset 42.75,
		// k 2, midpoint 15 and dDiff 5.25 > 3, so position 10, matching ZuoShan_Ztd.
		float dOffset = dZtd - 337.50f;	//相对第一山起始度数
		if(dOffset < 0) dOffset += 360;
		iZTD = (int)(dOffset/15.0f);
		iZTD = iZTD%24;
		
		dStart = iZTD * 15.0f + 337.50f;
		if(dStart + 7.50f >= 360) dMid = dStart + 7.50f - 360;
		else dMid = dStart + 7.50f;
		
		float dDiff = dZtd - dMid;	//与中点的偏差
		float dTmp;
		if(dDiff<0) dTmp = -dDiff;
		else dTmp = dDiff;
		// A dDiff above 15 means dZtd sits just below a midpoint of 0 across the seam. For
		// example, 355 on mountain 1 gives dDiff 355 and dTmp 5, and counts as lying before the
		// midpoint.
		if(dTmp>15) dTmp = 360 - dTmp;
		
		//超过兼度则为兼山,否则为正山
		iYushu = 1;
		if(dDiff>0 && dDiff<15){
			if(dTmp>m_fJian) iYushu = 2;
		}
		else if((dDiff<0 || dDiff>15) && dTmp>m_fJian){
			iYushu = 0;
		}
		
		iZTD = iZTD*4 + iYushu;
		return iZTD;
	}
	
	//返回结果;
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Reads the birth year from the shared m_dataIn rather than from the returned Intent.
		if(resultCode == InShengRi_Ret){
			if(m_dataIn.date[1] != 0){
				String str = String.format("%d", m_dataIn.date[0]);
				EdtYear.setText(str);
			}
		}
	}
	
	//返回输入
	private boolean GetInput(){
		// Writes into m_dataIn step by step, so a check that fails after the degree and name steps
		// leaves those fields already updated. Separator rows are refused before anything is
		// written.
		if(SpnZuo.getSelectedItemPosition()%4 == 3){
			Toast.makeText(this, "必须选择坐山！", Toast.LENGTH_LONG).show();
			return false;
		}
		
		float fZtd = ZtdConv();
		if(fZtd < -400) return false;
		m_dataIn.ztd = fZtd;
		
		int iMax = 10;	//姓名最多字符数
		String str = EdtName.getText().toString().trim();
		str = Global.CorrectStr(str, iMax); //校正字数调整仅显示n个字
		EdtName.setText(str);//重新设置
		if(str.length() == 0){
			Toast.makeText(this, "姓名不能为空", Toast.LENGTH_LONG).show();
			return false;
		}
		
		// The array is passed to Global.ZeroCharArray before the copy, and getChars fills only the
		// first str.length() slots.
		Global.ZeroCharArray(m_dataIn.name);
		str.getChars(0, str.length(), m_dataIn.name, 0);
		
		String strYear = EdtYear.getText().toString().trim();
		String strJian = EdtJianYear.getText().toString().trim();
		if(strYear.length() == 0 || strJian.length() == 0){
			Toast.makeText(this, "宅主生年、建宅年份必须输入！", Toast.LENGTH_LONG).show();
			return false;
		}
		else{
			int i = Global.StrToIntDef(strJian, -1);
			int j = Global.StrToIntDef(strYear, -1);
			// Only lower bounds are checked, and a year too long to parse fails them. A build year
			// above 3000 is stored but leaves SpnYun unchanged.
			if(i>=44 && j>=100){
				m_dataIn.jianNian = (short)i;
				m_dataIn.date[0] = (short)j;	//生年
				
				i = Year_Yun(m_dataIn.jianNian);	//建宅年运
				if(i != -1) SpnYun.setSelection(i);	//设置
			}
			else{
				Toast.makeText(this, "建宅年份在公元44年以后,宅主生年在公元100年以后", Toast.LENGTH_LONG).show();
				return false;
			}
		}
		
		// Every SpnZuo position is below 96, so the byte cast keeps its value.
		m_dataIn.zuoShan = (byte)SpnZuo.getSelectedItemPosition();
		m_dataIn.xia_ti = RdoXia.isChecked();
		m_dataIn.iStyle = (byte)SpniStyle.getSelectedItemPosition();
		m_dataIn.men = (byte)SpnMen.getSelectedItemPosition();
		m_dataIn.sex = SpnSex.getSelectedItemPosition()==0;
		m_bCompass = ChkCompass.isChecked();
		
		Global.ZeroCharArray(m_dataIn.diname);
		str = "未知地";
		// Copies exactly the three characters of the fixed string into the start of diname.
		str.getChars(0, 3, m_dataIn.diname, 0);
		
		return true;
	}
	
	//周天度Spinner转换为数据
	private float ZtdConv(){
		// Spinner positions are whole degrees and minutes, so 20 and 15 give 20.25; SetZtdSpinner
		// does the reverse.
		float fZtd = SpnZuoDu.getSelectedItemPosition() + SpnZuoFen.getSelectedItemPosition()/60.0f;
		return fZtd;
	}
	
	//运换算到年份
	public int Yun_Year(int iJianYear, int iYun){
		int result=-1;

		if(iJianYear>=44 && iJianYear<=3000){
			// Finds the build year's own position as Year_Yun does, then moves it by whole 20-year
			// steps to position iYun, keeping its place within the 20 years. So 2004 (position 7)
			// becomes 2024 for position 8 and 1864 for position 0.
			int base = (iJianYear-44)/20;	//运
			base = base%9 - 1;	//0-8
			if(base<0) base+=9;
			result = iJianYear - base*20 + iYun*20;	//替换运,iYun传上来时从0开始
			// A result outside 44–3000 gives -1; for example, 50 moved to position 0 gives -110.
			if(result < 44 || result > 3000) result = -1;
		}
		
		return result;
	}
	
	//读取文字大小
	private void UiSetTextSize(){
		{
			SharedPreferences appData = getSharedPreferences("xa_yangZhai",
					Activity.MODE_PRIVATE);
			m_iTextSize = 0;
			// A missing key or a stored 0 leaves every view at its layout size and m_iTextSize at
			// 0 for the adapters; any other value is applied to the views below.
			int iSize = appData.getInt("UiTextSize", 0);
			if (iSize == 0)
				return;
			m_iTextSize = iSize;
		}
		
		TextView Tv = (TextView)findViewById(R.id.TextViewZhaiZhu);
		Tv.setTextSize(m_iTextSize);
		Tv = (TextView)findViewById(R.id.TextViewShengNian);
		Tv.setTextSize(m_iTextSize);
		Tv = (TextView)findViewById(R.id.TextViewJianZhai);
		Tv.setTextSize(m_iTextSize);
		Tv = (TextView)findViewById(R.id.TextViewZuoXiang);
		Tv.setTextSize(m_iTextSize);
		Tv = (TextView)findViewById(R.id.TextViewMen);
		Tv.setTextSize(m_iTextSize);
		Tv = (TextView)findViewById(R.id.TextViewZhouTianDu);
		Tv.setTextSize(m_iTextSize);
		
		ChkCompass.setTextSize(m_iTextSize);
		EdtName.setTextSize(m_iTextSize);
		EdtYear.setTextSize(m_iTextSize);
		EdtJianYear.setTextSize(m_iTextSize);
		RdoXia.setTextSize(m_iTextSize);
		RdoTi.setTextSize(m_iTextSize);
		
		BtoPai.setTextSize(m_iTextSize);
		BtoCancel.setTextSize(m_iTextSize);
		BtoShengRi.setTextSize(m_iTextSize);
		BtoZtdZuo.setTextSize(m_iTextSize);
		BtoCorrect.setTextSize(m_iTextSize);
	}
}
