/*
 * Plain data holder of four strings and three shorts, with no methods.
 */
package me.MelteNex.YangZhai;

class TJiNianBiao {
	String huangDi;
	String nianHao;

	String chaoDai;
	String chaoHao;

	short y;
	short iY;
	short iCount;
}
