/*
 * Plain data holder with five four-slot arrays, a 4×2 byte array and iLen; it has no methods.
 */
package me.MelteNex.YangZhai;

class TBaZhaiShow {
	String cName[] = new String[4];
	byte   iGua[]  = new byte[4];
	int    iColor[]= new int[4];
	float  fAngleDelta[]= new float[4];
	float  fRadiusPer[] = new float[4];
	byte   iPos[][]= new byte[4][2];
	byte   iLen;
}
