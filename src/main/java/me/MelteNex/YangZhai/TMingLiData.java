/*
 * Three short arrays and a flag; ZeroData clears them all in one loop of five, touching ganZhi
 * only for its four indices, and turns the flag off.
 */
package me.MelteNex.YangZhai;

class TMingLiData {
    short[] gDate = new short[5];
    short[] nDate = new short[5];
    short[] ganZhi = new short[4];
    boolean nlRun;

    public void ZeroData() {
        for (int i = 0; i < 5; i++) {
            gDate[i] = 0;
            nDate[i] = 0;
            if (i < 4)
                ganZhi[i] = 0;
        }
        nlRun = false;
    }
}
