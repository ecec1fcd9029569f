package me.MelteNex.YangZhai;


/**
 * Plain holder of three ints, all starting at 0.
 */
class THuiLi_Date {
	int Hmonth;
	int Hyear;
	int Hday;
}
