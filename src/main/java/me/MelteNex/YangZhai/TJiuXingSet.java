package me.MelteNex.YangZhai;

class TJiuXingSet {
    boolean bUse[] = new boolean[6];
    byte iColor;
    boolean bState;

    /**
     * Copies element by element, so this object keeps its own bUse array; pSrc.bUse needs at least
     * six entries.
     */
    public void CopyData(TJiuXingSet pSrc) {
        for (int i = 0; i < 6; i++)
            bUse[i] = pSrc.bUse[i];
        iColor = pSrc.iColor;
        bState = pSrc.bState;
    }

}
