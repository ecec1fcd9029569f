/*
 * Plain data holder with no methods; its char and short arrays are allocated at fixed lengths, for
 * example 501 chars for tagText.
 */
package me.MelteNex.YangZhai;

class TDataStruct {
	char[] name = new char[6];
	char[] className = new char[7];
	short jianNian;
	short sheng;
	short shi;
	short shiqu;
	boolean sex;
	boolean nlrun;
	boolean nlorgl;
	float jingdu;
	float weidu;
	float ztd;
	boolean xia_ti;
	short[] date = new short[5];
	char[] tagText = new char[501];
	char[] event = new char[21];
	char[] diname = new char[31];
	char[] tagCh1 = new char[10];
	char[] tagCh2 = new char[10];
	int tagL1;
	int tagL2;


	byte del;
	int ind;

	byte men;
	byte zuoShan;
}
