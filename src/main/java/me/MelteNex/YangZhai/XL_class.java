/*
 * Solves for the time at which a longitude reaches a target W, and finds lunar and Earth distance
 * extremes and lunar nodes, all built on eph0's series evaluators. Time t is in centuries from
 * J2000 and angles are in radians. The *_t solvers start from a linear guess and refine it with
 * Newton steps whose slopes come from E_v and M_v, while the extremum methods fit parabolas
 * through three samples at shrinking spacings. The static wrappers pass straight to Math.
 */
package me.MelteNex.YangZhai;

class XL_class {

    /**
     * The value is floored before the cast, so negatives round down: int2(-1.5) is -2, where
     * (int)-1.5 gives -1.
     */
    public static int int2(double x) {
        return (int) floor(x);
    }

    public static double sqrt(double dbl) {
        return Math.sqrt(dbl);
    }

    public static double floor(double dbl) {
        return Math.floor(dbl);
    }

    public static double fabs(double dbl) {
        return Math.abs(dbl);
    }

    public static double sin(double dbl) {
        return Math.sin(dbl);
    }

    public static double cos(double dbl) {
        return Math.cos(dbl);
    }

    public static double tan(double dbl) {
        return Math.tan(dbl);
    }

    public static double asin(double dbl) {
        return Math.asin(dbl);
    }

    public static double acos(double dbl) {
        return Math.acos(dbl);
    }

    public static double atan(double dbl) {
        return Math.atan(dbl);
    }

    public static double atan2(double dbl1, double dbl2) {
        return Math.atan2(dbl1, dbl2);
    }

    /**
     * Thin wrappers over eph0; prec is passed on unchanged, and the solvers below raise it from
     * pass to pass, ending with -1.
     */
    double E_Lon(double t, int prec) {
        return eph0.XL0_calc(0, 0, t, prec);
    }

    double M_Lon(double t, int prec) {
        return eph0.XL1_calc(0, t, prec);
    }

    /**
     * Serves as the slope of E_Lon in E_Lon_t and S_aLon_t: a 628.332 base plus periodic and
     * t-growing terms, all on the same 628.307585 t argument.
     */
    double E_v(double t) {
        return 628.332 +
                21.0 * sin(1.527 + 628.307585 * t) +
                0.44 * sin(1.48 + 2 * 628.307585 * t) +
                0.129 * sin(5.82 + 628.307585 * t) * t +
                0.00055 * sin(4.21 + 628.307585 * t) * t * t;
    }

    /**
     * Serves as the slope of M_Lon in M_Lon_t and, minus E_v, of MS_aLon in MS_aLon_t; its 8399.71
     * base matches the mean rate those solvers start from.
     */
    double M_v(double t) {
        double  t2 = t * t;
        return 8399.71 -
                914.0 * sin(0.7848 + 8328.691425 * t + 0.0001523 * t2) -
                179.0 * sin(2.543 + 15542.7543 * t) -
                160.0 * sin(0.1874 + 7214.0629 * t) -
                62.0 * sin(3.14 + 16657.3828 * t) -
                34.0 * sin(4.827 + 16866.9323 * t) -
                22.0 * sin(4.9 + 23871.4457 * t) -
                12.0 * sin(2.59 + 14914.4523 * t) -
                7.0 * sin(0.23 + 6585.7609 * t) -
                5.0 * sin(0.9 + 25195.624 * t) -
                5.0 * sin(2.32 - 7700.3895 * t) -
                5.0 * sin(3.88 + 8956.9934 * t) -
                5.0 * sin(0.49 + 7771.3771 * t);
    }

    /**
     * k sets the precision given to M_Lon and prec that given to E_Lon, letting MS_aLon_t tune the
     * two terms separately; the 3.14159265 offset is the same one S_aLon adds.
     */
    double MS_aLon(double t, int k, int prec) {
        return (M_Lon(t, k) + eph0.gxc_moonLon(t)) - (E_Lon(t, prec) + eph0.gxc_sunLon(t) + 3.14159265);
    }

    double S_aLon(double t, int prec) {
        return E_Lon(t, prec) + eph0.nutationLon2(t) + eph0.gxc_sunLon(t) + 3.14159265;
    }

    /**
     * Inverts the line W = 1.75347 + 628.3319653318 t for a first guess, then takes two Newton
     * steps that divide the residual by the slope E_v; W = 1.75347 gives t = 0 before the steps.
     */
    double E_Lon_t(double W) {
        double t = (W - 1.75347) / 628.3319653318;
        t = t + (W - E_Lon(t, 10)) / E_v(t);
        t = t + (W - E_Lon(t, -1)) / E_v(t);
        return t;
    }

    /**
     * The first guess inverts W = 3.81034 + 8399.70911 t, and the next step still divides by that
     * mean rate, so M_v is only evaluated once t is refined.
     */
    double M_Lon_t(double W) {
        double t = (W - 3.81034) / 8399.70911033384;
        t = t + (W - M_Lon(t, 3)) / 8399.70911033384;
        double v = M_v(t);                                      //后两次迭代共用同一速度
        t = t + (W - M_Lon(t, 20)) / v;
        t = t + (W - M_Lon(t, -1)) / v;
        return t;
    }

    /**
     * The start uses 3.81034 - 1.75347 - 3.14159265 = -1.08472 and 8399.70911 - 628.33197 =
     * 7771.37714, the Moon line minus the Sun line, which is why the residual later shrinks at
     * rate M_v - E_v.
     */
    double MS_aLon_t(double W) {
        double t = (W + 1.08472) / 7771.37714500204;
        t = t + (W - MS_aLon(t, 3, 3)) / 7771.37714500204;
        double v = M_v(t) - E_v(t);                             //后两次迭代共用同一速度
        t = t + (W - MS_aLon(t, 20, 10)) / v;
        t = t + (W - MS_aLon(t, -1, 60)) / v;
        return t;
    }

    /**
     * Same scheme as E_Lon_t with S_aLon's pi offset folded into the first guess: W = 1.75347 +
     * 3.14159265 gives t = 0.
     */
    double S_aLon_t(double W) {
        double t = (W - 1.75347 - 3.14159265) / 628.3319653318;
        t = t + (W - S_aLon(t, 10)) / E_v(t);
        t = t + (W - S_aLon(t, -1)) / E_v(t);
        return t;
    }

    /**
     * Takes one M_Lon call, against three MS_aLon calls in MS_aLon_t: the guess is shifted by a
     * fixed periodic series, then one step compares M_Lon with an explicit Sun series.
     */
    double MS_aLon_t2(double W) {
        double t = (W + 1.08472) / 7771.37714500204;
        double t2 = t * t;
        t = t - (-3.309e-05 * t2 + 0.10976 * cos(0.784758 + 8328.6914246 * t + 0.000152292 * t2) + 0.02224 *
                cos(0.1874 + 7214.0628654 * t - 0.00021848 * t2) - 0.03342 * cos(4.669257 + 628.307585 * t)) /
                7771.37714500204;
        // 4.8950632 is 1.75347 + 3.14159265, so the inner series is S_aLon_t's starting line plus
        // periodic terms; the divisor keeps the 7771.38 base and only three of M_v's terms.
        t = t + (W - (M_Lon(t, 20) - (4.8950632 + 628.3319653318 * t + 5.297e-6 * t * t + 0.0334166 *
                cos(4.669257 + 628.307585 * t) + 0.0002061 * cos(2.67823 + 628.307585 * t) * t + 0.000349 *
                cos(4.6261 + 1256.61517 * t) - 9.93868045138889e-05))) /
                (7771.38 - 914.0 * sin(0.7848 + 8328.691425 * t + 0.0001523 * t * t) - 179.0 *
                        sin(2.543 + 15542.7543 * t) - 160.0 *
                        sin(0.1874 + 7214.0629 * t));
        return t;
    }

    /**
     * Starts like S_aLon_t, removes a periodic series divided by the mean rate, then takes one
     * step against E_Lon at prec 8.
     */
    double S_aLon_t2(double W) {
        double t = (W - 1.75347 - 3.14159265) / 628.3319653318;
        t = t - (5.297e-6 * t * t + 0.0334166 * cos(4.669257 + 628.307585 * t) + 0.0002061 * t *
                cos(2.67823 + 628.307585 * t)) / 628.3319653318;
        // The last term is a correction in arcseconds; dividing by 206264.80648, the arcseconds in
        // a radian, brings it to radians.
        return t + (W - E_Lon(t, 8) - 3.14159265 + (20.5 + 17.2 * sin(2.1824 - 33.75705 * t)) /
                206264.80648278826) / 628.3319653318;
    }

    double moonIll(double t)            //Ill==>(1-cosElong)/2
    {
        double t2 = t * t, t3 = t2 * t, t4 = t3 * t, D, M, M1, dD;

        // D, M and M1 are degree polynomials in t turned to radians by the factor 0.0174532925;
        // because cos(pi - x) = -cos x, the return equals (1 - cos(D - dD)) / 2, so 0 at D - dD =
        // 0 and 1 at pi.
        D = (297.8502042 + 445267.1115168 * t - 0.00163 * t2 + t3 / 545868.0 - t4 / 113065000.0) *
                0.017453292500000002;
        M = (134.9634114 + 477198.8676313 * t + 0.008997 * t2 + t3 / 69699.0 - t4 / 14712000.0) *
                0.017453292500000002;
        M1 = (357.5291092 + 35999.0502909 * t - 0.0001536 * t2 + t3 / 24490000.0) * 0.017453292500000002;

        // dD is a sum of periodic terms in degrees, converted by the same factor in the return.
        dD = -6.289 * sin(M) + 2.1 * sin(M1) - 1.274 * sin(2.0 * D - M) - 0.658 * sin(2.0 * D) -
                0.214 * sin(2.0 * M) - 0.11 * sin(D);

        return (1 + cos(3.14159265 - D + dD * 0.017453292500000002)) / 2;
    }

    double moonRad(double agl, double jarc)
    {
        return 3.585082319609789E08 / agl * (1.0 + sin(jarc) * 6378.1366 / agl);
    }

    //以下三个函数均用三点抛物线插值逐步逼近极值或交点
    void moonMinR(double t, int flag, double[] mimain) {
        // The two k0 values differ by 0.00037720, half the 0.00075440-century grid step (27.55
        // days), so flag picks points half a cycle apart; the parabola fit finds a minimum or a
        // maximum alike.
        double k0 = flag != 0 ? -0.00028282546201232033 : 9.437645448323066e-05;
        // Example with flag 0 and t = 0.001: (0.001 - 0.0000943765) / 0.0007544025 = 1.2005, plus
        // 0.5 floors to 1, so t0 = 0.0008488.
        double t0 = k0 + int2((t - k0) / 0.0007544024607802875 + 0.5) * 0.0007544024607802875;
        double a, b, c, k;
        // The three passes sample 10 days, half a day and 0.01 day either side.
        a = eph0.XL1_calc(2, t0 - 2.737850787132101e-04, 10);
        b = eph0.XL1_calc(2, t0, 10);
        c = eph0.XL1_calc(2, t0 + 2.737850787132101e-04, 10);
        // The parabola through (-h, a), (0, b), (h, c) peaks at h(a - c) / (2(a + c - 2b)); each
        // pass recentres t0 there before sampling closer.
        t0 = t0 + (a - c) / (a + c - b * 2.0) * 2.737850787132101e-04 / 2.0;
        a = eph0.XL1_calc(2, t0 - 1.3689253935660506e-05, 20);
        b = eph0.XL1_calc(2, t0, 20);
        c = eph0.XL1_calc(2, t0 + 1.3689253935660506e-05, 20);
        t0 = t0 + (a - c) / (a + c - b * 2.0) * 1.3689253935660506e-05 / 2.0;
        a = eph0.XL1_calc(2, t0 - 2.737850787132101e-07, -1);
        b = eph0.XL1_calc(2, t0, -1);
        c = eph0.XL1_calc(2, t0 + 2.737850787132101e-07, -1);
        k = (a - c) / (a + c - b * 2.0);
        mimain[0] = t0 + 2.737850787132101e-07 * k / 2.0;
        // Putting the vertex back in gives b + k(c - a)/4 + k(a - c)/8, which is b + k(c - a)/8
        // because k(a + c - 2b) = a - c; mimain must hold at least two slots.
        mimain[1] = b + k * (c - a) / 8.0;
    }

    void moonNode(double t, int flag, double[] nodm) {
        // flag != 0 gives the ascending node, 0 the descending one: the Moon's mean argument of
        // latitude was 93.27° at J2000, so they fell 0.2591 of a draconic month before and 0.2409
        // after it.
        double k0 = flag != 0 ? -1.9302919199057098e-04 : 1.7948580896767682e-04;
        // int2(x + 0.5) snaps t to the nearest k0 plus a multiple of 0.00074503, the draconic
        // month in centuries.
        double t0 = k0 + int2((t - k0) / 0.0007450300019164955 + 0.5) * 0.0007450300019164955;
        // Newton steps drive XL1_calc(1, t) to zero, taking the slope first from a half-day
        // difference at prec 10, then from a 0.05-day difference at prec 40.
        double x = eph0.XL1_calc(1, t0, 10);
        t0 = t0 - x / ((eph0.XL1_calc(1, t0 + 1.3689253935660506e-05, 10) - x) / 1.3689253935660506e-05);
        x = eph0.XL1_calc(1, t0, 40);
        double v = (eph0.XL1_calc(1, t0 + 1.3689253935660508e-06, 40) - x) / 1.3689253935660508e-06;
        t0 = t0 - x / v;
        // The final step reuses that slope with a prec -1 value, and nodm[1] reads component 0 at
        // the node time; nodm must hold at least two slots.
        nodm[0] = t0 - eph0.XL1_calc(1, t0, -1) / v;
        nodm[1] = eph0.XL1_calc(0, nodm[0], -1);
    }


    void earthMinR(double t, int flag, double[] pp) {
        // The two k0 values differ by 0.0050048, about half the 0.0100003-century grid step, so
        // flag again picks points half a cycle apart.
        double k0 = flag != 0 ? 4.654346338124572e-05 : 0.005051334702258727;
        double t0 = k0 + int2((t - k0) / 0.010000263815468856 + 0.5) * 0.010000263815468856;
        double a, b, c, k;
        // The three passes sample 10 days, 0.2 day and 0.01 day either side.
        a = eph0.XL0_calc(0, 2, t0 - 2.737850787132101e-04, 10);
        b = eph0.XL0_calc(0, 2, t0, 10);
        c = eph0.XL0_calc(0, 2, t0 + 2.737850787132101e-04, 10);
        t0 = t0 + (a - c) / (a + c - b * 2.0) * 2.737850787132101e-04 / 2.0;
        a = eph0.XL0_calc(0, 2, t0 - 5.475701574264203e-06, 80);
        b = eph0.XL0_calc(0, 2, t0, 80);
        c = eph0.XL0_calc(0, 2, t0 + 5.475701574264203e-06, 80);
        t0 = t0 + (a - c) / (a + c - b * 2.0) * 5.475701574264203e-06 / 2.0;
        a = eph0.XL0_calc(0, 2, t0 - 2.737850787132101e-07, -1);
        b = eph0.XL0_calc(0, 2, t0, -1);
        c = eph0.XL0_calc(0, 2, t0 + 2.737850787132101e-07, -1);
        k = (a - c) / (a + c - b * 2.0);
        // Same vertex formulas as moonMinR: pp[0] is the time and pp[1] the interpolated value,
        // and pp must hold two slots.
        pp[0] = t0 + 2.737850787132101e-07 * k / 2.0;
        pp[1] = b + k * (c - a) / 8.0;
    }
}
