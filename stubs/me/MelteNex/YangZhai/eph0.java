package me.MelteNex.YangZhai;

/**
 * Stand-in for the outside ephemeris library that XL_class calls: a small low-precision replacement,
 * written here from published series (the Sun's mean elements with its equation of centre, the
 * leading periodic terms of the Moon's longitude, latitude and distance, the main terms of
 * nutation). It holds only the members XL_class calls. Angles are in radians and not reduced to
 * one turn, t is in Julian centuries from J2000 (dynamical time); the Earth's distance is in AU
 * and the Moon's in km. The term-count arguments are accepted and ignored: every call uses all
 * terms. Accuracy is about 0.01 degree for the Sun and a few arc seconds for the Moon.
 */
class eph0 {
	private static final double RAD = Math.PI / 180;

	// Moon's longitude (1e-6 degree) and distance (1e-3 km) terms: D, M, M', F, sin l, cos r
	private static final int[][] MOON_LR = {
		{0, 0, 1, 0, 6288774, -20905355}, {2, 0, -1, 0, 1274027, -3699111}, {2, 0, 0, 0, 658314, -2955968},
		{0, 0, 2, 0, 213618, -569925}, {0, 1, 0, 0, -185116, 48888}, {0, 0, 0, 2, -114332, -3149},
		{2, 0, -2, 0, 58793, 246158}, {2, -1, -1, 0, 57066, -152138}, {2, 0, 1, 0, 53322, -170733},
		{2, -1, 0, 0, 45758, -204586}, {0, 1, -1, 0, -40923, -129620}, {1, 0, 0, 0, -34720, 108743},
		{0, 1, 1, 0, -30383, 104755}, {2, 0, 0, -2, 15327, 10321}, {0, 0, 1, 2, -12528, 0},
		{0, 0, 1, -2, 10980, 79661}, {4, 0, -1, 0, 10675, -34782}, {0, 0, 3, 0, 10034, -23210},
		{4, 0, -2, 0, 8548, -21636}, {2, 1, -1, 0, -7888, 24208}, {2, 1, 0, 0, -6766, 30824},
		{1, 0, -1, 0, -5163, -8379}, {1, 1, 0, 0, 4987, -16675}, {2, -1, 1, 0, 4036, -12831},
		{2, 0, 2, 0, 3994, -10445}, {4, 0, 0, 0, 3861, -11650}, {2, 0, -3, 0, 3665, 14403},
		{0, 1, -2, 0, -2689, -7003}, {2, 0, -1, 2, -2602, 0}, {2, -1, -2, 0, 2390, 10056},
		{1, 0, 1, 0, -2348, 6322}, {2, -2, 0, 0, 2236, -9884}, {0, 1, 2, 0, -2120, 5751},
		{0, 2, 0, 0, -2069, 0}, {2, -2, -1, 0, 2048, -4950}, {2, 0, 1, -2, -1773, 4130},
		{2, 0, 0, 2, -1595, 0}, {4, -1, -1, 0, 1215, -3958}, {0, 0, 2, 2, -1110, 0},
		{3, 0, -1, 0, -892, 3258}, {2, 1, 1, 0, -810, 2616}, {4, -1, -2, 0, 759, -1897},
		{0, 2, -1, 0, -713, -2117}, {2, 2, -1, 0, -700, 2354}, {2, 1, -2, 0, 691, 0},
		{2, -1, 0, -2, 596, 0}, {4, 0, 1, 0, 549, -1423}, {0, 0, 4, 0, 537, -1117},
		{4, -1, 0, 0, 520, -1571}, {1, 0, -2, 0, -487, -1739}};
	// Moon's latitude terms (1e-6 degree): D, M, M', F, sin b
	private static final int[][] MOON_B = {
		{0, 0, 0, 1, 5128122}, {0, 0, 1, 1, 280602}, {0, 0, 1, -1, 277693}, {2, 0, 0, -1, 173237},
		{2, 0, -1, 1, 55413}, {2, 0, -1, -1, 46271}, {2, 0, 0, 1, 32573}, {0, 0, 2, 1, 17198},
		{2, 0, 1, -1, 9266}, {0, 0, 2, -1, 8822}, {2, -1, 0, -1, 8216}, {2, 0, -2, -1, 4324},
		{2, 0, 1, 1, 4200}, {2, 1, 0, -1, -3359}, {2, -1, -1, 1, 2463}, {2, -1, 0, 1, 2211},
		{2, -1, -1, -1, 2065}, {0, 1, -1, -1, -1870}, {4, 0, -1, -1, 1828}, {0, 1, 0, 1, -1794}};

	/** Earth (xt 0): heliocentric longitude (zn 0), latitude (1), distance (2), mean equinox of date. */
	static double XL0_calc(int xt, int zn, double t, int n) {
		double M = (357.52911 + 35999.05029 * t - 0.0001537 * t * t) * RAD;
		double C = ((1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(M)
			+ (0.019993 - 0.000101 * t) * Math.sin(2 * M) + 0.000289 * Math.sin(3 * M)) * RAD;
		if (zn == 0) return (280.46646 + 36000.76983 * t + 0.0003032 * t * t) * RAD + C - Math.PI;
		if (zn == 1) return 0;	// below one arc second: left out at this precision
		double e = 0.016708634 - 0.000042037 * t - 0.0000001267 * t * t;
		return 1.000001018 * (1 - e * e) / (1 + e * Math.cos(M + C));
	}

	/** Moon: geocentric longitude (zn 0), latitude (1), distance in km (2), mean equinox of date. */
	static double XL1_calc(int zn, double t, int n) {
		double t2 = t * t, t3 = t2 * t, t4 = t3 * t;
		double L = (218.3164477 + 481267.88123421 * t - 0.0015786 * t2 + t3 / 538841 - t4 / 65194000) * RAD;
		double D = (297.8501921 + 445267.1114034 * t - 0.0018819 * t2 + t3 / 545868 - t4 / 113065000) * RAD;
		double M = (357.5291092 + 35999.0502909 * t - 0.0001536 * t2 + t3 / 24490000) * RAD;
		double Mm = (134.9633964 + 477198.8675055 * t + 0.0087414 * t2 + t3 / 69699 - t4 / 14712000) * RAD;
		double F = (93.2720950 + 483202.0175233 * t - 0.0036539 * t2 - t3 / 3526000 + t4 / 863310000) * RAD;
		double E = 1 - 0.002516 * t - 0.0000074 * t2;
		double A1 = (119.75 + 131.849 * t) * RAD, A2 = (53.09 + 479264.290 * t) * RAD, A3 = (313.45 + 481266.484 * t) * RAD;
		double sum = 0;
		if (zn == 1) {
			for (int[] c : MOON_B)
				sum += c[4] * Math.pow(E, Math.abs(c[1])) * Math.sin(c[0] * D + c[1] * M + c[2] * Mm + c[3] * F);
			sum += -2235 * Math.sin(L) + 382 * Math.sin(A3) + 175 * Math.sin(A1 - F) + 175 * Math.sin(A1 + F)
				+ 127 * Math.sin(L - Mm) - 115 * Math.sin(L + Mm);
			return sum * 1e-6 * RAD;
		}
		for (int[] c : MOON_LR) {
			double arg = c[0] * D + c[1] * M + c[2] * Mm + c[3] * F, k = Math.pow(E, Math.abs(c[1]));
			sum += zn == 0 ? c[4] * k * Math.sin(arg) : c[5] * k * Math.cos(arg);
		}
		if (zn == 2) return 385000.56 + sum / 1000;
		sum += 3958 * Math.sin(A1) + 1962 * Math.sin(L - F) + 318 * Math.sin(A2);
		return L + sum * 1e-6 * RAD;
	}

	/** Annual aberration of the Sun's longitude: -20.4898" over the distance in AU. */
	static double gxc_sunLon(double t) {
		return -20.4898 / 3600 * RAD / XL0_calc(0, 2, t, -1);
	}

	/** The Moon's aberration: its motion during the light time. */
	static double gxc_moonLon(double t) {
		double lightCenturies = XL1_calc(2, t, -1) / 299792.458 / 86400 / 36525;
		double v = (XL1_calc(0, t + 1e-6, -1) - XL1_calc(0, t - 1e-6, -1)) / 2e-6;
		return -v * lightCenturies;
	}

	/** Nutation in longitude, its four main terms. */
	static double nutationLon2(double t) {
		double om = (125.04452 - 1934.136261 * t) * RAD, Ls = (280.4665 + 36000.7698 * t) * RAD;
		double Lm = (218.3165 + 481267.8813 * t) * RAD;
		return (-17.20 * Math.sin(om) - 1.32 * Math.sin(2 * Ls) - 0.23 * Math.sin(2 * Lm) + 0.21 * Math.sin(2 * om)) / 3600 * RAD;
	}
}
