/*
 * Plain data holder of three byte fields, with no methods.
 */
package me.MelteNex.YangZhai;


class TChengMenData { 
	byte shan;
	byte yunNum;
	byte iWang;
}
