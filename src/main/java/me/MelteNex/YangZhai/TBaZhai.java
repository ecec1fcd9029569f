/*
 * Byte record whose CopyData overwrites every field, copying youNian element by element into this
 * instance's own array.
 */
package me.MelteNex.YangZhai;

class TBaZhai {
	byte fuWei;
	byte fuYuan;
	byte dOrx;
	byte youNian[] = new byte[9];
	
	public void CopyData(TBaZhai x)
	{ 
		fuYuan = x.fuYuan;
		dOrx   = x.dOrx; 
		fuWei  = x.fuWei;
		for(int i=0; i<9; i++) 
			youNian[i] = x.youNian[i];
	}
	
}
