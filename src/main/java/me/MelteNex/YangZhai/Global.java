/*
 * Holds process-wide settings as mutable statics: background colour, menu height and font size. It
 * also holds the naming and element tables the chart uses, plus small string and number helpers.
 * The static initializer fills Ch72Long and GuaFenJin once when the class loads, using
 * MYiDateEx.EncGanZhi to turn each stem–branch pair into its sexagenary index. Parsing falls back
 * to a default, and copying stops at the shorter array.
 */
package me.MelteNex.YangZhai;

import java.util.Calendar;

/**
 * 全局数据：界面设定与公用表。
 * 干支序号 n 从 1 起（1=甲子，0=癸亥），天干取 n%10，地支取 n%12。
 * 五行序号：0水 1木 2火 3土 4金。九星序号取 星%9，九紫在 0。
 */
public class Global {
	public static int BkColor_Def = 0xFFFFFFFF;	//默认背景色
	public static int BkColor = BkColor_Def;	//盘背景色
	public static int BkColor_Img = 0;	//大于0时用古纸底图
	public static int G_DefFontSize = 48;	//默认盘面字号
	public static int G_DefMenuHei = 100;	//默认菜单高度
	public static int MyMenuHei = G_DefMenuHei;	//菜单高度

	public static final String[] Tiangan = {"癸", "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬"};
	public static final String[] Dizhi = {"亥", "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌"};
	// 地支五行：五行序号*2，阴支加1
	public static final byte[] DiZhiwx = {1, 0, 7, 2, 3, 6, 5, 4, 7, 8, 9, 6};
	public static final String[] Str24Shan = {"壬", "子", "癸", "丑", "艮", "寅", "甲", "卯", "乙", "辰", "巽", "巳",
		"丙", "午", "丁", "未", "坤", "申", "庚", "酉", "辛", "戌", "乾", "亥"};
	/**
	 * Element of each of the 24 mountains, index-aligned with Str24Shan and using the 0–4 element
	 * numbering.
	 */
	public static final byte[] i24ShanWuXing = {0, 0, 0, 3, 3, 1, 1, 1, 1, 3, 1, 2, 2, 2, 2, 3, 3, 4, 4, 4, 4, 3, 4, 0};
	// 自342.5度起，每龙5度：每支之前一空位，再五龙，戊(己)在支的正中
	public static final String[] Ch72Long = new String[72];
	public static final String[] Cnumber = {"九", "一", "二", "三", "四", "五", "六", "七", "八"};
	// 六十四卦分金：卦中线所在穿山龙的干支序号，空位取其后一龙，与 MYangZhai 的 Ch64Gua 同序
	public static final byte[] GuaFenJin = new byte[64];
	public static final String[] Jiuxing = {"九紫", "一白", "二黑", "三碧", "四绿", "五黄", "六白", "七赤", "八白"};
	public static final byte[] JiuXingWuXing = {2, 0, 3, 1, 1, 3, 4, 4, 3};
	// 纳音五行，序号 ((干支序号+1)%60)/2，0为壬戌癸亥
	public static final byte[] NaYinWuXing = {0, 4, 2, 1, 3, 4, 2, 0, 3, 4, 1, 0, 3, 2, 1, 0, 4, 2, 1, 3, 4, 2, 0, 3, 4, 1, 0, 3, 2, 1};
	public static final String[] WangShuai = {"旺", "生", "生", "死", "死", "煞", "煞", "煞", "退"};
	public static final String[] WuxingJ = {"水", "木", "火", "土", "金"};
	public static final String[] Myweek = {"日", "一", "二", "三", "四", "五", "六"};

	static {
		MYiDateEx yi = new MYiDateEx();
		// Runs parallel to Ch72Long so GuaFenJin can read the sexagenary index of the dragon in
		// any slot.
		int[] ganZhi = new int[72];	//空位为 -1
		for (int z = 0; z < 12; z++) {	//z=0为子，阳支配甲丙戊庚壬，阴支配乙丁己辛癸
			Ch72Long[z * 6] = "空";
			ganZhi[z * 6] = -1;
			for (int k = 0; k < 5; k++) {
				// Example: z=0 (子) gives stems (2k+1)%10 = 1,3,5,7,9, that is 甲丙戊庚壬, with branch
				// (0+1)%12 = 1, 子; an odd z shifts the stems to 2,4,6,8,0.
				short gan = (short) ((2 * k + 1 + z % 2) % 10), zhi = (short) ((z + 1) % 12);
				Ch72Long[z * 6 + 1 + k] = Tiangan[gan] + Dizhi[zhi];
				ganZhi[z * 6 + 1 + k] = yi.EncGanZhi(gan, zhi);
			}
		}
		for (int i = 0; i < 64; i++) {	//六十四卦自337.5度起，每卦5.625度
			// Offset of the hexagram's centre line from 342.5°, where slot 0 begins. Example: i=0
			// gives 337.5+2.8125−342.5 = −2.1875, which wraps to 357.8125 and falls in slot 71.
			double deg = 337.5 + (i + 0.5) * 5.625 - 342.5;	//卦中线
			int n = (int) (((deg + 360) % 360) / 5.0);
			// An empty slot takes the slot after it, which is filled, since each empty slot is
			// followed by five dragons.
			if (ganZhi[n] < 0) n = (n + 1) % 72;
			GuaFenJin[i] = (byte) ganZhi[n];
		}
	}

	/** 当前时间：年、月、日、时、分（数组够长再填秒） */
	public static void GetNow(short[] date) {
		Calendar c = Calendar.getInstance();
		int[] v = {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
			c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
		// Calendar months are 0-based, hence the +1; a five-element array gets no seconds.
		for (int i = 0; i < date.length && i < v.length; i++) date[i] = (short) v[i];
	}

	/** 截取前 iMax 个字 */
	public static String CorrectStr(String str, int iMax) {
		return str.length() > iMax ? str.substring(0, iMax) : str;
	}

	public static void StrCpy(char[] dest, char[] src) {
		StrCpy(dest, src, src.length);
	}

	public static void StrCpy(char[] dest, char[] src, int n) {
		for (int i = 0; i < n && i < dest.length && i < src.length; i++) dest[i] = src[i];
	}

	/**
	 * Any runtime failure, including null or unparsable text, returns def.
	 */
	public static float StrToFloatDef(String s, float def) {
		try {
			return Float.parseFloat(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	public static int StrToIntDef(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	public static void ZeroCharArray(char[] a) {
		for (int i = 0; i < a.length; i++) a[i] = 0;
	}
}
