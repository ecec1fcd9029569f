/*
 * Checks MYiDateEx's calendar conversions and XL_class's orbit searches against known dates and
 * against eph0 sampled a day either side. Covered: Gregorian-to-lunar dates with leap months,
 * lunar-to-Gregorian with its error text, the solar-term boundary for year and month pillars, the
 * day pillar at hour 23, and date validation. Dates move as five-slot short arrays built by d.
 * jiuXing types the same dates into JiuXingDlg, so the screen's text is held to the same rules.
 */
package me.MelteNex.YangZhai;

import static org.junit.Assert.*;

import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The calendar rules the charts rest on. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
	/**
	 * JUnit builds a fresh test instance for each test method, so this converter is never shared
	 * between tests.
	 */
	private final MYiDateEx yi = new MYiDateEx();

	/**
	 * The five slots are year, month, day, hour and a zero minute, the layout the converter reads
	 * and fills; d(2024, 2, 10, 12) gives {2024, 2, 10, 12, 0}.
	 */
	private short[] d(int y, int m, int day, int h) {
		return new short[] {(short) y, (short) m, (short) day, (short) h, 0};
	}

	/**
	 * Gong_Nong fills n and returns true for a leap month, which puts 闰 in place of the dash, e.g.
	 * "2023闰2-1".
	 */
	private String lunar(short[] g) {
		short[] n = new short[5];
		boolean leap = yi.Gong_Nong(g, n);
		return n[0] + (leap ? "闰" : "-") + n[1] + "-" + n[2];
	}

	/**
	 * The stem comes from n mod 10 and the branch from n mod 12, so each step of n advances both
	 * by one.
	 */
	private String gz(int n) {
		return Global.Tiangan[n % 10] + Global.Dizhi[n % 12];
	}

	@Test
	public void lunarNewYearAndLeapMonths() {
		assertEquals("2024-1-1", lunar(d(2024, 2, 10, 12)));
		// The day before 2024-02-10 is still the 30th of the 12th month of 2023, so the lunar year
		// turns at the new moon, not on 1 January.
		assertEquals("2023-12-30", lunar(d(2024, 2, 9, 12)));
		assertEquals("2023闰2-1", lunar(d(2023, 3, 22, 12)));
		assertEquals("2023-3-1", lunar(d(2023, 4, 20, 12)));
		assertEquals("2020闰4-1", lunar(d(2020, 5, 23, 12)));
		short[] g = new short[5];
		StringBuffer err = new StringBuffer();
		// The true flag asks for the leap month: the leap 2nd month of 2023 maps back to
		// 2023-03-22, keeping hour 8. In 2024 the same request fails and the reason goes into err.
		assertTrue(yi.Nong_Gong(new short[] {2023, 2, 1, 8, 0}, g, true, err));
		assertArrayEquals(d(2023, 3, 22, 8), g);
		assertFalse(yi.Nong_Gong(new short[] {2024, 2, 1, 8, 0}, g, true, err));
		assertEquals("这一年没有这个闰月", err.toString());
	}

	@Test
	public void perigeeAphelionAndNodes() {
		XL_class xl = new XL_class();
		double t = 0.2497, day = 1 / 36525.0;	// late 2024, in centuries from J2000
		double[] r = new double[2];
		xl.moonMinR(t, 1, r);	// perigee: nearer than a day either side
		// 15 days is a little over half the interval between perigees, so the search must land on
		// the perigee nearest t.
		assertTrue(Math.abs(r[0] - t) < 15 * day);
		assertTrue(r[1] < eph0.XL1_calc(2, r[0] - day, -1) && r[1] < eph0.XL1_calc(2, r[0] + day, -1));
		xl.earthMinR(t, 0, r);	// aphelion: farther than a day either side
		assertTrue(r[1] > eph0.XL0_calc(0, 2, r[0] - day, -1) && r[1] > eph0.XL0_calc(0, 2, r[0] + day, -1));
		xl.moonNode(t, 1, r);	// ascending node: latitude 0, then north
		assertEquals(0, eph0.XL1_calc(1, r[0], -1), 1e-7);
		// 14 days is about half the interval between ascending nodes, so the node found is the
		// nearest one.
		assertTrue(Math.abs(r[0] - t) < 14 * day && eph0.XL1_calc(1, r[0] + day, -1) > 0);
		xl.moonNode(t, 0, r);	// descending node: then south
		assertEquals(0, eph0.XL1_calc(1, r[0], -1), 1e-7);
		assertTrue(Math.abs(r[0] - t) < 14 * day && eph0.XL1_calc(1, r[0] + day, -1) < 0);
	}

	@Test
	public void yearAndMonthChangeAtTheSolarTerm() {
		short[] t = new short[5];
		yi.GetJieQiDate((short) 2024, (short) 2, true, t);
		// Only year, month and day are compared, so the term's hour is not pinned down.
		assertArrayEquals(new short[] {2024, 2, 4}, new short[] {t[0], t[1], t[2]});
		short[][] three = new short[3][5];
		// 2024-02-03 is still in the 丑 month of the 癸卯 year
		assertEquals(2, yi.GetYue_SanJieQi(d(2024, 2, 3, 12), three));
		assertEquals(3, yi.GetYue_SanJieQi(d(2024, 2, 5, 12), three));
		assertTrue(jiuXing(2024, 2, 3, 12).contains("干支:癸卯年 乙丑月"));
		// At 18:00 on 4 February the year is already 甲辰, six days before the lunar new year, so
		// the year pillar turns at the solar term.
		assertTrue(jiuXing(2024, 2, 4, 18).contains("干支:甲辰年 丙寅月"));
	}

	/** what JiuXingDlg shows for a date typed into its spinners */
	static String jiuXing(int y, int m, int day, int h) {
		JiuXingDlg dlg = Robolectric.setupActivity(JiuXingDlg.class);
		// Spinner positions are offsets: the year counts from 1900 and month and day from 1. So
		// 2024-02-03 selects 124, 1, 2.
		int[] sel = {y - 1900, m - 1, day - 1, h, 0};
		int[] ids = {R.id.SpnY, R.id.SpnM, R.id.SpnD, R.id.SpnH, R.id.SpnMinute};
		for (int i = 0; i < 5; i++) ((Spinner) dlg.findViewById(ids[i])).setSelection(sel[i]);
		App.click(dlg, R.id.BtoCalJiuXing);
		return ((TextView) dlg.findViewById(R.id.TxtShowJiuXing)).getText().toString();
	}

	@Test
	public void dayPillarAndHour23() {
		assertEquals("甲辰", gz(yi.GetRiZhu(d(2024, 2, 10, 12))));
		short[] late = d(2024, 2, 10, 23);
		// Hour 23 is valid. IncDay moves to the next day and keeps the hour.
		assertTrue(yi.ChkDate(late));
		yi.IncDay(late);
		assertArrayEquals(d(2024, 2, 11, 23), late);
		assertEquals("乙巳", gz(yi.GetRiZhu(late)));
		// The 23:00 hour on the 10th takes the 11th's 乙巳 day pillar, which the dialog shows with
		// the 丙子 hour.
		assertTrue(jiuXing(2024, 2, 10, 23).contains("乙巳日 丙子时"));
		assertEquals("甲子", gz(yi.EncGanZhi((short) 1, (short) 1)));
		assertEquals(6, yi.GetWeek(d(2024, 2, 10, 0)));	// a Saturday
	}

	@Test
	public void impossibleDatesAreRefused() {
		// 2023 is not a leap year and 2024 is. 1900 is not, being divisible by 100 but not 400. 10
		// October 1582 is one of the days dropped at the Gregorian switch, and hour 24 is out of
		// range.
		assertFalse(yi.ChkDate(d(2023, 2, 29, 0)));
		assertTrue(yi.ChkDate(d(2024, 2, 29, 0)));
		assertFalse(yi.ChkDate(d(1900, 2, 29, 0)));
		assertFalse(yi.ChkDate(d(1582, 10, 10, 0)));
		assertFalse(yi.ChkDate(d(2024, 1, 1, 24)));
	}
}
