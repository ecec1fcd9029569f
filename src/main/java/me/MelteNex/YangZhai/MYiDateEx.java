/*
 * Converts between Gregorian dates, Julian days, solar terms and the Chinese lunar calendar.
 * Cal2Julian and Julian2Cal are the base, and DayNum turns a date into a whole-day number for the
 * weekday and day pillar. Solar terms come from asking XL_class for the moment the Sun's longitude
 * reaches a target; LocalJd and Centuries convert between that dynamical time and Beijing time.
 * Lunar dates come from BuildSui, which lays out the new-moon months between two winter solstices
 * and marks the first month without a middle term as leap.
 */
package me.MelteNex.YangZhai;

/**
 * 公历、农历与节气换算。日期为 short[] {年, 月, 日, 时, 分}，北京时间。
 * 节序号：节 1小寒 2立春 … 12大雪，气 1大寒 2雨水 … 6夏至 … 12冬至。
 * 干支序号从 1 起（1=甲子，0=癸亥），月支序号 1=子 … 3=寅 … 12=亥。
 */
public class MYiDateEx {
	private static final double DEG = Math.PI / 180;
	private final XL_class m_xl = new XL_class();

	/** 日期是否存在（1582年10月5日至14日不存在） */
	public boolean ChkDate(short[] date) {
		int y = date[0], m = date[1], d = date[2];
		if (m < 1 || m > 12 || d < 1 || date[3] < 0 || date[3] > 23 || date[4] < 0 || date[4] > 59)
			return false;
		// Dates skipped by the Julian-to-Gregorian switch are rejected.
		if (y == 1582 && m == 10 && d > 4 && d < 15) return false;
		return d <= MonthDays(y, m);
	}

	private int MonthDays(int y, int m) {
		int[] days = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
		// Before 1582 the Julian rule applies, with every fourth year leap; from 1582 on, the
		// Gregorian rule.
		boolean leap = (y < 1582) ? y % 4 == 0 : (y % 4 == 0 && y % 100 != 0) || y % 400 == 0;
		return (m == 2 && leap) ? 29 : days[m - 1];
	}

	/** 加一天 */
	public void IncDay(short[] date) {
		// The time of day is saved and restored because Julian2Cal rounds to the minute.
		short h = date[3], mi = date[4];
		Julian2Cal(Cal2Julian(date) + 1, date);
		date[3] = h;
		date[4] = mi;
	}

	/** 儒略日，1582年10月15日起为格里历 */
	public double Cal2Julian(short[] date) {
		int y = date[0], m = date[1];
		// Example: 12:30 adds 12.5/24 = 0.5208 to the day.
		double d = date[2] + (date[3] + date[4] / 60.0) / 24;
		if (m <= 2) {
			y--;
			m += 12;
		}
		int b = 0;
		// The key y*372+m*31+d orders dates without overlap; from 15 October 1582 on, the
		// Gregorian correction b is added.
		if (date[0] * 372 + date[1] * 31 + date[2] >= 1582 * 372 + 10 * 31 + 15) b = 2 - y / 100 + y / 400;
		return Math.floor(365.25 * (y + 4716)) + Math.floor(30.6001 * (m + 1)) + d + b - 1524.5;
	}

	/** 儒略日化为日期，取到分 */
	public void Julian2Cal(double jd, short[] date) {
		// Adding half a minute before truncating rounds to the nearest minute.
		jd += 0.5 + 0.5 / 1440;	//四舍五入到分
		double z = Math.floor(jd), f = jd - z, a = z;
		// Julian day 2299161 begins 15 October 1582, from where the Gregorian correction applies.
		if (z >= 2299161) {
			double al = Math.floor((z - 1867216.25) / 36524.25);
			a = z + 1 + al - Math.floor(al / 4);
		}
		double b = a + 1524, c = Math.floor((b - 122.1) / 365.25), d = Math.floor(365.25 * c);
		double e = Math.floor((b - d) / 30.6001);
		int m = (int) (e < 14 ? e - 1 : e - 13);
		date[0] = (short) (m > 2 ? c - 4716 : c - 4715);
		date[1] = (short) m;
		date[2] = (short) (b - d - Math.floor(30.6001 * e));
		int min = (int) (f * 1440);
		date[3] = (short) (min / 60);
		date[4] = (short) (min % 60);
	}

	/** 星期，0为星期日 */
	public int GetWeek(short[] date) {
		// With day numbers from Julian days, (n+1)%7 is 0 on Sunday.
		return (int) ((DayNum(date) + 1) % 7);
	}

	/** 日柱干支序号 */
	public int GetRiZhu(short[] date) {
		// The offset 50 aligns day numbers with the cycle in which 1 is 甲子 and 0 is 癸亥.
		return (int) ((DayNum(date) + 50) % 60);
	}

	/** 干支序号，干、支同为奇或偶 */
	public short EncGanZhi(short gan, short zhi) {
		// Solves n%10 = gan and n%12 = zhi for n in 0..59. Example: gan 2, zhi 4 gives 12−20 = −8,
		// wrapped to 52, and 52%10 = 2, 52%12 = 4.
		return (short) (((6 * gan - 5 * zhi) % 60 + 60) % 60);
	}

	/** 数字的汉字：百以上逐位写，如二〇二四；以下如二十一 */
	public String NumToHz(int n) {
		String[] hz = {"〇", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
		if (n < 0) return "前" + NumToHz(-n);
		String s = "";
		if (n >= 100) {
			for (char c : String.valueOf(n).toCharArray()) s += hz[c - '0'];
			return s;
		}
		// Example: 21 gives 二十一, 10 gives 十 with no trailing digit, and 0 gives 〇.
		if (n >= 10) s = (n >= 20 ? hz[n / 10] : "") + "十";
		if (n % 10 != 0 || n == 0) s += hz[n % 10];
		return s;
	}

	private long DayNum(short[] date) {
		return Day(Cal2Julian(date));
	}

	// 力学时儒略世纪数 与 北京时间儒略日 互换，ΔT 用长期抛物线
	private double LocalJd(double t) {
		double jd = 2451545 + t * 36525, u = (2000 + t * 100 - 1820) / 100;
		// ΔT in seconds is −20+32u², with u in centuries from 1820. It is subtracted to reach
		// universal time, then eight hours are added for Beijing time.
		return jd - (-20 + 32 * u * u) / 86400 + 8.0 / 24;
	}

	private double Centuries(double localJd) {
		double u = ((localJd - 2451545) / 36525 * 100 + 2000 - 1820) / 100;
		// Inverse of LocalJd: the eight hours are removed and ΔT added back; here u is taken from
		// the local day itself.
		return (localJd - 8.0 / 24 + (-20 + 32 * u * u) / 86400 - 2451545) / 36525;
	}

	/** 视黄经为 W（不约化）的时刻，取到分的日期 */
	private short[] TermDate(double W) {
		short[] d = new short[5];
		Julian2Cal(LocalJd(m_xl.S_aLon_t(W)), d);
		return d;
	}

	/** 时刻 jd 之前（含）最后一个黄经为 base+k·step 的 k */
	private int TermBefore(double jd, double base, double step) {
		// The first guess from the Sun's longitude at jd is corrected by stepping k until term k
		// is at or before jd and term k+1 is after it.
		int k = (int) Math.floor((m_xl.S_aLon(Centuries(jd), 10) - base) / step);
		while (Cal2Julian(TermDate(base + (k + 1) * step)) <= jd) k++;
		while (Cal2Julian(TermDate(base + k * step)) > jd) k--;
		return k;
	}

	private double YearTerm(int year, int n, boolean bJie) {
		// Jie n sits at 255+30n degrees, so n=2, 立春, is at 315°; qi n sits at 270+30n, so n=12,
		// 冬至, is at 630%360 = 270°.
		double lon = (bJie ? 255 + 30 * n : 270 + 30 * n) % 360 * DEG;
		// A reference instant in month n, the 6th for a jie and the 21st for a qi, picks the
		// revolution the target longitude belongs to.
		short[] mid = {(short) year, (short) n, (short) (bJie ? 6 : 21), 0, 0};
		double w = m_xl.S_aLon(Centuries(Cal2Julian(mid)), 10);
		// Adds the whole turns that bring lon nearest the longitude at the reference date, giving
		// an unreduced target.
		return lon + 2 * Math.PI * Math.round((w - lon) / (2 * Math.PI));
	}

	/** year年的第n个节（bJie）或气 */
	public void GetJieQiDate(short year, short n, boolean bJie, short[] out) {
		System.arraycopy(TermDate(YearTerm(year, n, bJie)), 0, out, 0, 5);
	}

	// 日期所在节气月之首节的黄经（不约化）
	private double MonthJie(short[] date) {
		// Jie longitudes are 15°+30°k, so TermBefore finds the last jie at or before the date.
		return (15 + 30 * TermBefore(Cal2Julian(date), 15 * DEG, 30 * DEG)) * DEG;
	}

	/** 以所在节气月的节（bJie）或气为0，取第off个，out[6]为其节气序号 */
	public void GetJieQi_Index(short[] date, boolean bJie, int off, short[] out) {
		double w = MonthJie(date) + (bJie ? 0 : 15 * DEG) + off * 30 * DEG;
		System.arraycopy(TermDate(w), 0, out, 0, 5);
		// Example: a jie at 315° gives lon 60 and n = 2, 立春; one at 285° gives n = 1; one at 255°
		// gives 0, reported as 12.
		long lon = Math.round(w / DEG) - (bJie ? 255 : 270);
		int n = (int) (((lon / 30) % 12 + 12) % 12);
		out[6] = (short) (n == 0 ? 12 : n);
	}

	/** 节气月：out为本月的节、中气与下月的节，返回月支序号 */
	public int GetYue_SanJieQi(short[] date, short[][] out) {
		double w = MonthJie(date);
		for (int i = 0; i < 3; i++) System.arraycopy(TermDate(w + i * 15 * DEG), 0, out[i], 0, 5);
		// Maps the jie longitude to a month branch: 315° (立春) gives k=0 and returns 3, 寅; 285°
		// gives k=−1 and returns 2, 丑.
		long k = Math.round((w / DEG - 315) / 30);
		return (int) (((k % 12 + 12) % 12 + 2) % 12 + 1);
	}

	// 北京时间的日序号
	private long Day(double localJd) {
		// Adding 0.5 moves the day boundary from noon, where Julian days start, to local midnight.
		return (long) Math.floor(localJd + 0.5);
	}

	/** 日序号 day 所在（含）朔日 */
	private long NewMoonDay(long day) {
		// A day number used as a Julian day falls at local noon of that day.
		double t = Centuries(day);
		// The phase angle divided by 2π counts new moons; the loops then settle k on the last new
		// moon whose day is at or before day.
		int k = (int) Math.floor(m_xl.MS_aLon(t, 3, 3) / (2 * Math.PI));
		while (Day(LocalJd(m_xl.MS_aLon_t(2 * Math.PI * (k + 1)))) <= day) k++;
		while (Day(LocalJd(m_xl.MS_aLon_t(2 * Math.PI * k))) > day) k--;
		return Day(LocalJd(m_xl.MS_aLon_t(2 * Math.PI * k)));
	}

	private long WinterDay(int year) {
		short[] d = new short[5];
		GetJieQiDate((short) year, (short) 12, false, d);
		return DayNum(d);
	}

	/**
	 * 以 year 年冬至所在月(十一月)起的一岁之月：starts 为各月朔日（多一个作结束），
	 * nums 为月序，闰月取负（十三个月之岁，第一个无中气之月）。返回月数。
	 */
	private int BuildSui(int year, long[] starts, int[] nums) {
		// end is the new-moon day of the month holding next year's winter solstice, and months are
		// collected up to that day.
		long end = NewMoonDay(WinterDay(year + 1));
		int n = 0;
		starts[0] = NewMoonDay(WinterDay(year));
		while (starts[n] < end) {
			// A month is 29 or 30 days, so 31 days after one new moon lies in the following month.
			starts[n + 1] = NewMoonDay(starts[n] + 31);
			n++;
		}
		long[] qi = new long[13];	//自冬至起的十三个中气之日
		double w0 = YearTerm(year, 12, false);
		for (int j = 0; j <= 12; j++) qi[j] = DayNum(TermDate(w0 + j * 30 * DEG));
		// A leap month is only looked for when the span has 13 months.
		boolean leapDone = n < 13;
		// Numbering starts at 11 because the first month holds the winter solstice.
		int num = 11;
		for (int i = 0; i < n; i++) {
			boolean hasQi = false;
			for (int j = 0; j <= 12 && !hasQi; j++) hasQi = qi[j] >= starts[i] && qi[j] < starts[i + 1];
			if (!leapDone && i > 0 && !hasQi) {
				// A leap month takes the negated number of the month before it and does not
				// advance num.
				nums[i] = -nums[i - 1];
				leapDone = true;
				continue;
			}
			nums[i] = num;
			num = num % 12 + 1;
		}
		return n;
	}

	/** 公历化农历：nDate 为农历年、月、日、时、分，返回是否闰月 */
	public boolean Gong_Nong(short[] gDate, short[] nDate) {
		long day = DayNum(gDate);
		int year = gDate[0];
		long[] starts = new long[15];
		int[] nums = new int[14];
		// Dates before the new moon of this year's solstice month belong to the sui that began the
		// previous winter.
		if (day < NewMoonDay(WinterDay(year))) year--;
		int n = BuildSui(year, starts, nums), i = n - 1;
		while (starts[i] > day) i--;
		int m = Math.abs(nums[i]);
		boolean beforeZheng = true;
		// Months before 正月 in the sui, the 11th and 12th, still count in the earlier lunar year.
		for (int k = 0; k <= i; k++) if (Math.abs(nums[k]) == 1) beforeZheng = false;
		nDate[0] = (short) (beforeZheng ? year : year + 1);
		nDate[1] = (short) m;
		nDate[2] = (short) (day - starts[i] + 1);
		nDate[3] = gDate[3];
		nDate[4] = gDate[4];
		return nums[i] < 0;
	}

	/** 农历化公历，bLeap 为闰月；不存在时写出错信息 */
	public boolean Nong_Gong(short[] nDate, short[] gDate, boolean bLeap, StringBuffer sErr) {
		int year = nDate[0], m = nDate[1], d = nDate[2];
		if (m < 1 || m > 12 || d < 1 || d > 30) {
			sErr.append("农历月、日超出范围");
			return false;
		}
		long[] starts = new long[15];
		int[] nums = new int[14];
		// Months 11 and 12 of lunar year Y lie in the sui starting that winter; months 1 to 10 lie
		// in the sui that started the winter before.
		int sui = m >= 11 ? year : year - 1;
		int n = BuildSui(sui, starts, nums);
		for (int i = 0; i < n; i++) {
			if (Math.abs(nums[i]) != m || (nums[i] < 0) != bLeap) continue;
			// starts[i+1]−starts[i] is the month length, so day 30 of a 29-day month is refused.
			if (d > starts[i + 1] - starts[i]) {
				sErr.append("农历这个月没有这一天");
				return false;
			}
			// A day number passed as a Julian day yields that day's date at noon; the time is then
			// replaced by the input's time.
			Julian2Cal(starts[i] + d - 1, gDate);
			gDate[3] = nDate[3];
			gDate[4] = nDate[4];
			return true;
		}
		sErr.append(bLeap ? "这一年没有这个闰月" : "农历没有这个月");
		return false;
	}
}
