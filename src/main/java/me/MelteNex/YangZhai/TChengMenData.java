package me.MelteNex.YangZhai;


/**
 * Plain holder of three byte fields, each limited to -128 through 127.
 */
class TChengMenData { 
	byte shan;
	byte yunNum;
	byte iWang;
}
