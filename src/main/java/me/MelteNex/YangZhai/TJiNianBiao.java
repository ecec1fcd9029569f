package me.MelteNex.YangZhai;

/**
 * Plain holder; the Strings start null and the shorts start at 0.
 */
class TJiNianBiao {
	String huangDi;
	String nianHao;

	String chaoDai;
	String chaoHao;

	short y;
	short iY;
	short iCount;
}
