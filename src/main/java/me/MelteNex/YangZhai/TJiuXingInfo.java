/*
 * The constructor fills all six item slots, so CopyData can copy into existing objects. CopyData
 * copies nine iDi entries, six items and four iGanZhi entries in one loop.
 */
package me.MelteNex.YangZhai;

class TJiuXingInfo {
	byte iDi[] = new byte[9];
	TJxItem item[] = new TJxItem[6];
	short iGanZhi[] = new short[4];

	public TJiuXingInfo() {
		int i;
		for (i=0; i<6; i++)
			item[i] = new TJxItem();
	}
	
	public void CopyData(TJiuXingInfo x) {
		for(int i=0; i<9; i++) {
			iDi[i] = x.iDi[i];
			// The guards keep the shared index within the six-item and four-entry arrays.
			if(i<6)
				item[i].CopyData(x.item[i]);
			if(i<4)
				iGanZhi[i] = x.iGanZhi[i];
		}
	}
}
