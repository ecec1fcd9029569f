/*
 * Settings record with twenty bLayer flags. ZeroData resets every field to zero or false, and
 * CopyData copies every field, including each flag, from another instance.
 */
package me.MelteNex.YangZhai;

class TCompassLayerIn {
	byte iPic;
	boolean bLayer[] = new boolean[20];
	byte iShanYin;
	byte iFenGz;
	boolean bFenCol;
	byte iCount;
	public void ZeroData() {
		iPic = 0;
		for(int i=0; i<20; i++) 
			bLayer[i]=false;
		iShanYin = 0;
		iFenGz = 0;
		bFenCol = false;
		iCount = 0;
	}
	public void CopyData(TCompassLayerIn x) { 
		iPic = x.iPic;
		for (int i=0; i<20; i++) 
			bLayer[i] = x.bLayer[i];
		iShanYin = x.iShanYin;
		iFenGz = x.iFenGz;
		bFenCol = x.bFenCol;
		iCount = x.iCount;
	}
	
	
}
