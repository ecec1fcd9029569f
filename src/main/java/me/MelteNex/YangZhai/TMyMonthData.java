package me.MelteNex.YangZhai;

/**
 * There is no constructor, so every field is 0 until a caller fills it.
 */
class TMyMonthData {
    int y, m;
    int dn, Bdn, Bd0; //dn 积年  Bdn 农历年首到冬至天数  Bd0  公元0年农历年首到今年冬至天数
}
