package me.MelteNex.YangZhai;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ArrayAdapter;

public class MYangZhai {
	private ArrayAdapter m_adapter;
	private int m_iChildStyle;
	private int[] WuXing_Color = new int[] { Color.rgb(0, 0, 160), // 水
			Color.rgb(0, 128, 0), // 木
			Color.rgb(255, 0, 0), // 火
			Color.rgb(255, 192, 0), // 土
			Color.rgb(192, 192, 192) // 金
	};
	private TZhaiData m_zhaiData = new TZhaiData();
	private TZhaiInfo m_zhaiInfo = new TZhaiInfo();
	private TSetYangZhai m_set = new TSetYangZhai();
	private MYiDateEx m_yiConn = new MYiDateEx();
	private TMingLiData m_mData = new TMingLiData();
	private TLiuPanInput m_liuNei = new TLiuPanInput();
	private int[] m_iXingColor = new int[9];
	private TCompassLayerIn m_layIn = new TCompassLayerIn();
	private Bitmap m_houseBmp = null;
	public boolean g_bHouse = false;
	private float[] m_fFactorPos = new float[3];
	private Activity m_activi;
	public int g_iColor;

	// 按宅盘类型（玄空 / 八宅）及子类型绘制整个盘面
	private void Square_Draw() {
		// The base is drawn first so the star layers paint over it.
		Square_DrawBase();

		if (m_zhaiData.iStyle == 0) // 玄空
		{
			if (m_iChildStyle == 0) {
				Square_DrawXuanKong();
				XuanKong_Text();
			} else if (m_iChildStyle == 1) {
				Square_DrawXuanKong();
				XuanKong_Text();
				Square_DrawLiuStar(true, m_liuNei.bMon, m_liuNei.bNei);
				ShowOtherText();
			} else if (m_iChildStyle == 2) {
				Square_DrawXuanKong();
				XuanKong_Text();
				Square_DrawLiuStar(false, false, true);
				ShowOtherText();
			}
		}

		if (m_zhaiData.iStyle == 1) // 八宅
		{
			if (m_iChildStyle == 0) {
				Square_DrawBaZhai();
				BaZhai_Text();
			} else if (m_iChildStyle == 1 || m_iChildStyle == 2) {
				Square_DrawBaZhai();
				BaZhai_Text();
				Square_DrawLiuStar(true, m_liuNei.bMon, false);
				ShowOtherText();
			}
		}
	}

	private String Link_ShanYunDuan() {
		String tip = "--------------------------------------------\n"
				+ "玄空山运断：\n";

		if (m_zhaiData.xia_ti)
			m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id2000,
					android.R.layout.simple_spinner_item);
		else
			m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id11000,
					android.R.layout.simple_spinner_item);

		// Run 0 is treated as run 9, then shifted to a 0-based index. For example, run 0 becomes 9
		// and then 8, so the block starts at 8*960 + iZuo*40.
		int jiuYun = m_zhaiInfo.jiuYun;
		if (jiuYun == 0)
			jiuYun = 9;
		jiuYun--;

		// 每运 24 山，每山 40 行
		int iAddr = jiuYun * 24 * 40 + m_zhaiInfo.iZuo * 40;

		int j;
		String strTemp;
		for (j = 0; j < 40; j++) {
			strTemp = ((String) m_adapter.getItem(iAddr)).trim();
			// Blank entries are skipped. A "NewLine" entry becomes an empty line, because "\n"
			// gets a second "\n" appended.
			if (strTemp.length() != 0) {
				if (strTemp.compareTo("NewLine") == 0)
					strTemp = "\n";
				strTemp += "\n";
				tip += strTemp;
			}
			iAddr++;
		}

		tip += "\n";
		tip += "\n";
		return tip;
	}

	// 宅主四柱、公历及农历日期
	private String ZhaiZhuData_String() {
		// Each ganZhi index gives its stem by %10 and its branch by %12.
		String str = String.format("(%s%s %s%s ",
				Global.Tiangan[m_mData.ganZhi[0] % 10],
				Global.Dizhi[m_mData.ganZhi[0] % 12],
				Global.Tiangan[m_mData.ganZhi[1] % 10],
				Global.Dizhi[m_mData.ganZhi[1] % 12])
				+ String.format("%s%s %s%s，",
						Global.Tiangan[m_mData.ganZhi[2] % 10],
						Global.Dizhi[m_mData.ganZhi[2] % 12],
						Global.Tiangan[m_mData.ganZhi[3] % 10],
						Global.Dizhi[m_mData.ganZhi[3] % 12]);

		str += String.format("%d-%d-%d %d:%d，", m_mData.gDate[0],
				m_mData.gDate[1], m_mData.gDate[2], m_mData.gDate[3],
				m_mData.gDate[4]);

		// 公元前年份无零年
		int year = m_mData.nDate[0];
		// Year 0 is shown as -1, and -1 as -2.
		if (year <= 0)
			year = year - 1;
		String strYear = String.format("%s年", m_yiConn.NumToHz(year));

		String strMon = String.format("%s月", m_yiConn.NumToHz(m_mData.nDate[1]));
		if (m_mData.nDate[1] == 1)
			strMon = "正月";
		String strLunar = strYear + (m_mData.nlRun ? "闰" + strMon : strMon);

		String strDay = String.format("%s日", m_yiConn.NumToHz(m_mData.nDate[2]));
		// Days 1 to 10 take the 初 prefix, so day 10 reads 初十.
		strLunar += (m_mData.nDate[2] <= 10) ? "初" + strDay : strDay;

		return str + strLunar;
	}

	public int GetZhaiCoord() {
		return m_set.iCoord;
	}

	// 九星本身颜色
	public void JiuXing_Color() {
		int i, j;

		if (g_iColor == 0) // 纯蓝
		{
			for (i = 0; i < 9; i++)
				m_iXingColor[i] = Color.BLUE;
		}

		if (g_iColor == 1) // 旺星赋色
		{
			for (i = 0; i < 9; i++) {
				// Offsets each star from the current run. The +9 keeps the index non-negative for
				// runs up to 9. With run 8, star 8 maps to 0 and star 7 maps to 8.
				j = (i - m_zhaiInfo.jiuYun + 9) % 9;
				m_iXingColor[i] = WangShuai_Color[j];
			}
		}

		if (g_iColor == 2) // 五行赋色
		{
			for (i = 0; i < 9; i++) {
				j = Global.JiuXingWuXing[i];
				m_iXingColor[i] = WuXing_Color[j];
			}
		}
	}

	public void AssignHouseBmp(Bitmap bmp, float[] fs) {
		// fs must hold at least three values.
		m_fFactorPos[0] = fs[0];
		m_fFactorPos[1] = fs[1];
		m_fFactorPos[2] = fs[2];

		// 释放旧图
		if (m_houseBmp != null && !m_houseBmp.isRecycled())
			m_houseBmp.recycle();
		m_houseBmp = bmp;
		g_bHouse = true;
	}

	public void AssignCompassLayer(TCompassLayerIn layIn) {
		m_layIn.CopyData(layIn);
	}

	public void ChangeWordTilt() {
		// 改变文字倾斜度
		SharedPreferences.Editor ed = m_activi.getSharedPreferences("xa_yangZhai",
				Context.MODE_PRIVATE).edit();

		m_set.iTilt++;
		// Only the stored value wraps through 0, 1, 2. The in-memory iTilt keeps growing, so iTilt
		// 5 is saved as 2.
		ed.putInt("iTilt", m_set.iTilt % 3);
		ed.commit();
	}
}
