/*
 * A house record holding owner name and address char buffers, a five-part date, calendar and sex
 * flags, sitting and door values, coordinates, and province and city codes. CopyData overwrites
 * every field from another instance and ZeroData restores fixed defaults; both zero the two char
 * buffers through Global before anything else.
 */
package me.MelteNex.YangZhai;

class TZhaiData {
    char name[] = new char[11];        //宅主姓名
    short date[] = new short[5];
    byte iStyle;         //宅型
    boolean nlorgl;         //是否是农历出生(1:农历，0：阳历)
    boolean nlrun;            //农历闰月
    boolean sex;            //性别(1-->男，0-->女)
    byte zuoShan;        //坐山
    byte men;            //开门朝向

    char diname[] = new char[151];      //地址
    float ztd;            //子山度数
    boolean xia_ti;         //是否是下体爻
    float jingdu;         //经度
    float weidu;          //纬度
    short sheng;            //省份
    short shi;            //地级市

    short jianNian;       //建宅年份

    public void CopyData(TZhaiData pSrc) {
        // Zeroing first means no chars of the old text remain beyond whatever Global.StrCpy writes
        // from the source.
        Global.ZeroCharArray(name);
        Global.ZeroCharArray(diname);
        Global.StrCpy(name, pSrc.name);
        Global.StrCpy(diname, pSrc.diname);
        for (int i = 0; i < 5; i++) {
            date[i] = pSrc.date[i];
        }
        iStyle = pSrc.iStyle;
        nlorgl = pSrc.nlorgl;
        nlrun = pSrc.nlrun;
        sex = pSrc.sex;
        zuoShan = pSrc.zuoShan;
        men = pSrc.men;
        ztd = pSrc.ztd;
        xia_ti = pSrc.xia_ti;
        jingdu = pSrc.jingdu;
        weidu = pSrc.weidu;
        sheng = pSrc.sheng;
        shi = pSrc.shi;
        jianNian = pSrc.jianNian;
    }

    public void ZeroData() {

        Global.ZeroCharArray(name);
        Global.ZeroCharArray(diname);
        for (int i = 0; i < 5; i++) {
            date[i] = 1;
        }
        iStyle = 0;
        nlorgl = false;
        nlrun = false;
        sex = true;
        zuoShan = 5;
        men = 0;
        ztd = 0;
        xia_ti = true;
        jingdu = 120;
        weidu = 30;
        sheng = 0;
        shi = 0;
        jianNian = 2025;
    }

}
