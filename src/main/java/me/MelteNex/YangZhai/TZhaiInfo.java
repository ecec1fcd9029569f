/*
 * Holds the values of one house as plain fields and arrays of small records: years, four
 * stem-branch pillars, offsets, eight-house entries, two door records, three nine-slot tables and
 * two flags, with only a constructor.
 */
package me.MelteNex.YangZhai;

class TZhaiInfo {

    short iJian;                //建宅年份
    short iZuo;
    short iXuan;
    short zhuGz0;
    short shengNian;            //立约年份
    short Gz[] = new short[4];             //年月日时柱的干支
    float fCha;                //入宫差
    float fStart;
    short fenJin;             //分金值
    short iPian;
    short iPianDu;            //偏度值
    short iPianFen;

    TBaZhai baZhai;            //八宅的信息
    TBaZhai zhaiGua[];        //生气天医延年复位的变速

    byte zhuJiuYun, jiuYun;        //住宅元  当前元
    byte i64Gua;

    TChengMenData cMen[];
    TXing xiaGua[];                //下卦情况
    TXing tiGua[];                //上卦情况
    TXuanGongInfo xGong[];
    boolean bDaJie[];

    /**
     * Every array slot gets a fresh object here, so callers can write fields without null checks;
     * the shared loop of nine also builds the four zhaiGua entries while i is below 4, and bDaJie
     * starts all false.
     */
    public TZhaiInfo() {
        baZhai = new TBaZhai();
        zhaiGua = new TBaZhai[4];
        xiaGua = new TXing[9];
        tiGua = new TXing[9];
        cMen = new TChengMenData[2];
        xGong = new TXuanGongInfo[9];
        bDaJie = new boolean[2];

        for (int i = 0; i < 9; i++) {
            xiaGua[i] = new TXing();
            tiGua[i] = new TXing();
            if (i < 4)
                zhaiGua[i] = new TBaZhai();
            xGong[i] = new TXuanGongInfo();
        }
        cMen[0] = new TChengMenData();
        cMen[1] = new TChengMenData();
    }

}
