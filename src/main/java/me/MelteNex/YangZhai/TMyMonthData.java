package me.MelteNex.YangZhai;

class TMyMonthData {
    int y, m;
    int dn, Bdn, Bd0; //dn 积年  Bdn 农历年首到冬至天数  Bd0  公元0年农历年首到今年冬至天数
}
