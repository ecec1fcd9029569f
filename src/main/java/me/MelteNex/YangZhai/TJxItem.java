/*
 * An order number with two nine-slot byte arrays; CopyData copies all eighteen entries and the
 * order in place.
 */
package me.MelteNex.YangZhai;

class TJxItem {
    short iOrder;
    byte iStar[] = new byte[9];
    byte iState[] = new byte[9];

    public void CopyData(TJxItem pSrc) {
        iOrder = pSrc.iOrder;
        for (int i = 0; i < 9; i++) {
            iStar[i] = pSrc.iStar[i];
            iState[i] = pSrc.iState[i];
        }
    }
}
