/*
 * Plain data holder of three int fields, with no methods.
 */
package me.MelteNex.YangZhai;


class THuiLi_Date {
	int Hmonth;
	int Hyear;
	int Hday;
}
