/*
 * A stored record wrapping a TZhaiData with an id, three strings and five address codes; CopyData
 * fills this record's own house and array from another record.
 */
package me.MelteNex.YangZhai;

class TRecordData {
    int iId;
    String sClass;
    String sRemark;
    String sRemarkName;
    TZhaiData house;
    int[] iAddress;

    TRecordData() {
        house = new TZhaiData();
        iAddress = new int[5];
    }

    void CopyData(TRecordData pSrc) {
        house.CopyData(pSrc.house);
        iId = pSrc.iId;
        sClass = pSrc.sClass;
        sRemark = pSrc.sRemark;
        sRemarkName = pSrc.sRemarkName;
        for (int i = 0; i < 5; i++)
            iAddress[i] = pSrc.iAddress[i];
    }
}
