/*
 * A serializable input of a year, a month and two flags, each read and written through its own
 * getter and setter pair; CopyData overwrites all four fields from another instance.
 */
package me.MelteNex.YangZhai;

import java.io.Serializable;

class TLiuPanInput implements Serializable {

    /**
     * Java serialization checks this number, so changing it makes previously serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = 2L;
    int year;
    int mon;
    boolean bNei;
    boolean bMon;

    public void SetYear(int iy) {
        year = iy;
    }

    public int GetYear() {
        return year;
    }

    public void SetMon(int im) {
        mon = im;
    }

    public int GetMon() {
        return mon;
    }

    public void SetBNei(boolean bn) {
        bNei = bn;
    }

    public boolean GetBNei() {
        return bNei;
    }

    public void SetBMon(boolean bm) {
        bMon = bm;
    }

    public boolean GetBMon() {
        return bMon;
    }

    public void CopyData(TLiuPanInput src) {
        year = src.year;
        mon = src.mon;
        bNei = src.bNei;
        bMon = src.bMon;
    }

}
