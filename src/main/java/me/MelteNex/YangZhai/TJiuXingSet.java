/*
 * Six flags, a colour byte and a state flag; CopyData copies each into this instance.
 */
package me.MelteNex.YangZhai;

class TJiuXingSet {
    boolean bUse[] = new boolean[6];
    byte iColor;
    boolean bState;

    public void CopyData(TJiuXingSet pSrc) {
        for (int i = 0; i < 6; i++)
            bUse[i] = pSrc.bUse[i];
        iColor = pSrc.iColor;
        bState = pSrc.bState;
    }

}
