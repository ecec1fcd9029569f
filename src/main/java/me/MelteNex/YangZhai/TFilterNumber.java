/*
 * Keeps iCount rows of three floats in fNum and builds a sorted copy in fNumOrder. iCount must be
 * set before InitData, because InitData sizes both arrays from it. DataSort then sorts each of the
 * three columns ascending, independently of the others.
 */
package me.MelteNex.YangZhai;

class TFilterNumber {
	int iCount;
	int iReceive;
	float fNum[][];
	float fNumOrder[][];
	public void InitData() {
		fNum = new float[iCount][3];
		fNumOrder = new float[iCount][3];
		for (int i=0; i<iCount; i++) {
			for (int j=0; j<3; j++) {
				fNum[i][j] = 0;
			}
		}
		// iReceive is reset here; nothing else in this class changes it.
		iReceive = 0;
	}
	
	public void DataSort() {
		int i;
		int j;
		float f;
		for (i=0; i<iCount; i++)
			for (j=0; j<3; j++)
				fNumOrder[i][j] = fNum[i][j];

		i=0;
		// Each pass moves the smallest remaining column-0 value to position i, so {3,1,2} becomes
		// {1,2,3}. Because each column is sorted on its own, a row of fNumOrder need not match any
		// row of fNum.
		while(i<iCount - 1) {
			for(j=i+1; j<iCount; j++) {
				if(fNumOrder[i][0]>fNumOrder[j][0]) {
					f = fNumOrder[i][0];
					fNumOrder[i][0] = fNumOrder[j][0];
					fNumOrder[j][0] = f;
				}
			}
			i++;
		}
		
		i=0;
		while(i<iCount - 1) {
			j = i+1;
			while(j<iCount) {
				if(fNumOrder[i][1]>fNumOrder[j][1]) {
					f = fNumOrder[i][1];
					fNumOrder[i][1] = fNumOrder[j][1];
					fNumOrder[j][1] = f;
				}
				j++;
			}
			i++;
		}
		
		i=0;
		while(i<iCount - 1) {
			j = i+1;
			while(j<iCount) {
				if(fNumOrder[i][2]>fNumOrder[j][2]) {
					f = fNumOrder[i][2];
					fNumOrder[i][2] = fNumOrder[j][2];
					fNumOrder[j][2] = f;
				}
				j++;
			}
			i++;
		}
	}
}
