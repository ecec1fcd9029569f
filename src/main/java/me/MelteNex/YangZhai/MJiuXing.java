/*
 * Computes a nine-star chart for one Gregorian date and time and draws it as a bitmap. Run copies
 * the input, checks it and converts it through MYiDateEx into a Julian day and a lunar date. It
 * then derives the year, month, day and hour ganzhi, sets the centre star of six groups (大运, 小运,
 * year, month, day, hour) and flies each group through the nine palaces. DrawPanShi paints a text
 * header and a 3x3 grid for the groups enabled in the TJiuXingSet given to SetPanel into an
 * offscreen bitmap, then copies its top part to the caller's canvas. Init must come before Run
 * because ReadSet reads preferences through the stored Activity, and Run must succeed before
 * DrawPanShi, which needs the bitmap and the computed m_info.
 */
package me.MelteNex.YangZhai;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;

public class MJiuXing {

    /*
    0-5表示大小年月日时
     */
    public final static String[] StrDateName
            ={"大","小","年","月","日","时"};

    // 洛书各宫的数字
    public final static byte[] DiNumber
            ={4,0,2,3,5,7,8,1,6};

    // 显示窗口大小

    public int g_iScrWid;
    /**
     * Together with g_iScrWid, gives the size of the offscreen bitmap; set both to positive values
     * before the first Run, since Bitmap.createBitmap rejects a zero size.
     */
    public int g_iScrHei;

    // 星盘的绘图区
    private Rect m_rcPanel=new Rect();

    // 存储图片
    private Bitmap m_scBitmap=null;
    /**
     * DrawHead and DrawPanel paint through this canvas into m_scBitmap, not onto the canvas passed
     * to DrawPanShi.
     */
    private Canvas m_scCanvas=null;
    /**
     * Bitmap bounds; also the area DrawHead fills with the background colour and the height limit
     * DrawPanShi copies.
     */
    private Rect m_scRect=new Rect();
    private Paint m_sPaint=new Paint();

    // 公历农历日期
    private short[] m_iGong=new short[5];
    /**
     * m_iGong holds the input as year, month, day, hour, minute; m_iNong is filled by Gong_Nong,
     * and DrawHead reads entries 0 to 3 as lunar year, month, day and hour.
     */
    private short[] m_iNong=new short[5];
    /**
     * Result of Gong_Nong; when true DrawHead prefixes the lunar month with 闰.
     */
    private boolean m_bRun;
    public MYiDateEx m_yiDate=new MYiDateEx();

    // 图片的宽高
    int m_iImgWid;
    /**
     * m_iImgWid is set by DrawHead from the drawing width and fixes the panel width.
     */
    int m_iImgHei;

    // 基本基准值
    public String g_sErr;
    /**
     * Base text size, refreshed by each ReadSet; DrawPanel sizes star text 5 or 15 below it.
     */
    private int m_iBaseSize;
    private float m_fLineWid;
    /**
     * m_iWordWid and m_iWordHei are the measured bounds of one glyph at the base size, used as
     * spacing units for header lines and panel margins.
     */
    private int m_iWordWid;
    private int m_iWordHei;
    /**
     * Preference dayStar; DayStar uses the solar-term start method only when it equals 1.
     */
    private byte m_iDayStarSet;
    /**
     * Julian day of the input date before any 23-o'clock shift, compared with solar-term dates in
     * GetGanZhi and DayStar.
     */
    private double m_fDate;

    /**
     * Number of enabled groups counted by GetPosition, 0 to 6; m_iShowStar holds their group
     * indices in ascending order and m_ptPos the matching text anchors.
     */
    private int m_iPosCount;
    private byte[] m_iShowStar=new byte[6];
    private Point[] m_ptPos=new Point[6];

    /**
     * iGanZhi holds the year, month, day and hour ganzhi numbers; item holds the six groups in the
     * order of StrDateName.
     */
    private TJiuXingInfo m_info=new TJiuXingInfo();
    private TJiuXingSet m_set=new TJiuXingSet();


    private Activity m_content;

    // 绘制过程是否能改高度
    public boolean g_bSetHeight;

    /**
     * Fills m_ptPos with Point objects so GetPosition can write coordinates in place.
     */
    public MJiuXing(){
        for(int i=0;i<6;i++){
            m_ptPos[i]=new Point();
        }
    }

    // 初始化
    public void Init(Activity content){
        m_content=content;
    }

    // 得到显示的高度
    public int GetShowHeight(){
        return m_rcPanel.bottom+m_iWordHei/2;
    }

    /**
     * Reads from the private preference file xa_yangZhai, where a missing dayStar key gives 0.
     * Needs m_content from Init; both Run and DrawPanShi call it again.
     */
    public void ReadSet(){

        SharedPreferences setXing=m_content.getSharedPreferences("xa_yangZhai", Activity.MODE_PRIVATE);
        m_iDayStarSet=(byte)setXing.getInt("dayStar",0);
        m_iBaseSize=JiuXingPicDlg.G_DefFontSize;
    }

    /**
     * Works on a copy so the 23 o'clock day increment never alters m_iGong, which GetGanZhi and
     * DrawHead still read as entered. On failure g_sErr holds the message and Run stops.
     */
    private boolean DateConvert()
    {
        short[] tmpGong=new short[5];

        g_sErr="";
        for(int i=0;i<5;i++) {
            tmpGong[i] = m_iGong[i];
        }

        // 判定公历是否有效
        if(!m_yiDate.ChkDate(tmpGong)){
            g_sErr="没有这个公历日期！";
            return false;
        }

        // 得到儒略历日
        m_fDate=m_yiDate.Cal2Julian(tmpGong);

        // 如果是子时节日按照次日换算
        if(tmpGong[3]==23){
            // The hour-23 shift happens before the range check and the lunar conversion, so the
            // year checked is the year of the shifted day.
            m_yiDate.IncDay(tmpGong);
        }

        // 日历报错，有效范围是1600-2200年之间
        if(tmpGong[0]>2200 || tmpGong[0]<1600) {
            g_sErr="公历日期输入年份在1600-2200年之间！";
            return false;
        }

        // 转换农历
        if(m_yiDate.Gong_Nong(tmpGong,m_iNong)){
            // The boolean from Gong_Nong only sets the leap flag; it never makes the run fail.
            m_bRun=true;
        }
        else{
            m_bRun=false;
        }
        return true;
    }

    // 排定干支
    private void GetGanZhi(){
        // The year ganzhi uses the solar-term date for index 2 of the Gregorian year, and a date
        // before it counts as the previous year. Example: 2024 on or after that term gives
        // (2024+897+6000)%60 = 41.
        short[] jie=new short[5];

        // 按照节气来排定月干支
        short[][] jie3=new short[3][5];
        double fVal,fVal2;
        int iVal;

        fVal=m_fDate;

        m_yiDate.GetJieQiDate(m_iGong[0],(short)2,true,jie);
        fVal2=m_yiDate.Cal2Julian(jie);
        iVal=jie[0];
        if(fVal<fVal2){
            iVal--;
        }

        m_info.iGanZhi[0]=(short)(((iVal+897+6000))%60);

        // 节气法
        int iMonth=m_yiDate.GetYue_SanJieQi(m_iGong,jie3);

        // 年干号对应的月序号
        iVal=m_info.iGanZhi[0]%10;
        if(iVal==0){
            iVal=10;
        }
        if(iVal>5){
            iVal-=5;
        }
        // Start stem of the month cycle, taken from the year stem folded to 1..5: stem 1 gives 3,
        // and stem 5 gives 11%10 = 1.
        iVal=(2*iVal+1)%10;
        // 月支的序号
        iMonth-=3;
        // Shifting the month value by 3 and wrapping gives 0..11 steps from the cycle start, and
        // (iMonth+3)%12 below restores the branch. Example: year stem 1 and month value 3 give
        // stem 3, branch 3.
        if(iMonth<0){
            iMonth+=12;
        }
        // 加上月支的序号以后即为月干序号
        iVal=iVal+iMonth;
        iVal=iVal%10;

        // 写回到月的干支中
        m_info.iGanZhi[1]=m_yiDate.EncGanZhi((short)iVal,
                (short)((iMonth+3)%12));

        // 获得日的干支
        m_info.iGanZhi[2]=(short)m_yiDate.GetRiZhu(m_iGong);

        // 23点时日干支进一
        if(m_iGong[3]==23){
            // Pre-increment followed by %60 turns 59 into 0, the value DayStar reads as 60.
            m_info.iGanZhi[2]=(short)(++m_info.iGanZhi[2]%60);
        }

        // 按照日的干支，排定时干支 甲己还加甲
        iVal=m_info.iGanZhi[2]%10;
        if(iVal==0){
            iVal=10;
        }
        // 奇数小时归入下一时辰
        int iHour=m_iGong[3];
        // Odd hours round up to the next even hour, with 23 wrapping to 0, so hour/2 counts
        // two-hour steps. Hour 13 becomes 14, giving branch (7+1)%12 = 8, and day stem 1 then
        // gives hour stem (2-1+7)%10 = 8.
        if(iHour%2==1){
            iHour++;
            iHour=iHour%24;
        }
        iVal=2*iVal-1+(iHour/2);
        iVal=iVal%10;
        m_info.iGanZhi[3]=m_yiDate.EncGanZhi((short)iVal,
                (short)((iHour/2+1)%12));
    }

    // 计算盘式的星
    private void CalcInfo(){
        short[] tmpGong=new short[7];
        int iVal;

        // 年份的计算
        iVal=m_iGong[0];
        // (year-63)%60 matches the year ganzhi formula in GetGanZhi, so a mismatch means the date
        // fell before the term and the chart year is the previous one. Example: 2024 gives 1961%60
        // = 41, so it stays 2024.
        if ((iVal - 63) % 60 != m_info.iGanZhi[0]) {
            // 处理春节和年运跨年的情况
            iVal--;
        }
        // 大运
        m_info.item[0].iStar[4]=(byte)(((iVal-4)/60+6)%9);
        // Star values run 0 to 8, and StrStarNum shows 0 as 9. Integer division makes 大运 change
        // every 60 years and 小运 every 20; iOrder 1 marks forward flying.
        m_info.item[0].iOrder=1;
        // 小运
        m_info.item[1].iStar[4]=(byte)(((iVal-64)/20+1)%9);
        m_info.item[1].iOrder=1;
        // 年星
        m_info.item[2].iStar[4]=(byte)((1-(iVal-64)%9+9)%9);
        // Year star example: 2024 gives (2024-64)%9 = 7, then (1-7+9)%9 = 3.
        m_info.item[2].iOrder=1;
        // 月星
        iVal=m_info.item[2].iStar[4];
        // The month start comes from the year branch modulo 3: 0 gives 2, 1 gives 8, 2 gives 5.
        switch (m_info.iGanZhi[0] % 12 % 3) {
            case 0:
                iVal = 2;
                break;
            case 1:
                iVal = 8;
                break;
            case 2:
                iVal = 5;
                break;
        }
        // 轮换飞到月局上的情况
        int iMonth=m_info.iGanZhi[1]%12-3;
        // Each month after the wrapped start steps the star back one. Example: start 8 and month
        // branch 5 give iMonth 2 and (8-2+18)%9 = 6.
        if(iMonth<0){
            iMonth+=12;
        }
        m_info.item[3].iStar[4]=(byte)((iVal-iMonth+9+9)%9);
        m_info.item[3].iOrder=1;

        // 日运星的计算
        DayStar();

        // 获得时家紫白的飞星起数
        for(int i=0;i<5;i++) {
            tmpGong[i] = m_iGong[i];
        }
        double fDate,fVal2,fGet;
        fDate=m_yiDate.Cal2Julian(tmpGong);
        // 按所处节气区间确定顺逆
        m_yiDate.GetJieQiDate(m_iGong[0],(short)6,false,tmpGong);
        fGet=m_yiDate.Cal2Julian(tmpGong);

        m_yiDate.GetJieQiDate(m_iGong[0],(short)12,false,tmpGong);
        fVal2=m_yiDate.Cal2Julian(tmpGong);

        int bPosition;

        // Compared against the unshifted input: between the terms of index 6 and 12 of the year
        // the hour stars fly in reverse, and at other times forward.
        if(fDate>=fGet && fDate < fVal2){
            bPosition=-1;
        }
        else {
            bPosition = 1;
        }
        int iStartStar;
        // The day branch picks the start: 1, 4, 7, 10 give 1; 2, 5, 8, 11 give 4; the rest give 7.
        // Reverse mode mirrors it as 10 minus the start.
        switch (m_info.iGanZhi[2]%12) {
            case 1:
            case 4:
            case 7:
            case 10:
                iStartStar = 1;
                break;
            case 2:
            case 5:
            case 8:
            case 11:
                iStartStar = 4;
                break;
            default:
                iStartStar = 7;
                break;
        }

        // 真实起数的计算问题
        if (bPosition == -1) {
            iStartStar = 10 - iStartStar;
        }

        // 得到真实的时运星的分布
        iVal=(iStartStar+(bPosition*(((m_info.iGanZhi[3]%12==0) ? 12 :
                m_info.iGanZhi[3]%12)-1))+81)%9;

        // Hour branch 0 counts as 12, each later hour moves one star in the flying direction, and
        // +81 keeps the sum positive. Example: start 1 forward with branch 3 gives 3; the same
        // start reversed to 9 gives 7.
        m_info.item[5].iStar[4]=(byte)iVal;
        m_info.item[5].iOrder=(short)(bPosition);
    }

    /**
     * Sets the day star from a table of six {first star, step} pairs chosen by the solar term
     * returned by GetJieQi_Index, and stores the step as the flying direction.
     */
    private void DayStar(){
        short[][] iStart={{9,-1},{3,-1},{6,-1},{1,1},{7,1},{4,1}};

        short[] gong=new short[7];
        double fGet,fVal;
        fGet=m_fDate;
        // Month branch minus 1, wrapped into 1..12. Odd values pass offset -1 to GetJieQi_Index;
        // even values pass 0, or -2 if the date precedes that term. The returned gong[6] is folded
        // by ((v-6)+12)%12/2 into a table index 0..5.
        int iVal=(m_info.iGanZhi[1]%12-1);
        if(iVal<1){
            iVal+=12;
        }

        // 按照节气的开始来算的
        if(iVal%2==1){
            m_yiDate.GetJieQi_Index(m_iGong,false,-1,gong);
            fVal=m_yiDate.Cal2Julian(gong);
            iVal=gong[6];
        }
        else{
            m_yiDate.GetJieQi_Index(m_iGong,false,0,gong);
            fVal=m_yiDate.Cal2Julian(gong);
            iVal=gong[6];
            if(fGet<fVal){
                m_yiDate.GetJieQi_Index(m_iGong,false,-2,gong);
                fVal=m_yiDate.Cal2Julian(gong);
                iVal=gong[6];
            }
        }
        // 得到起星类型下标
        iVal=((iVal-6)+12)%12/2;

        // 节气开始法推算
        if(m_iDayStarSet==1){
            // 得到起运类型
            m_yiDate.Julian2Cal(fVal,gong);
            // Fixed clock times on both days make the later Julian difference ten minutes over a
            // whole day count, so the int cast yields the count: 12:30 against 12:20 on the same
            // day gives 0.
            gong[3]=12;
            gong[4]=20;
            // iJiaZi is the number of days from the term's day to the next day whose ganzhi number
            // is 1, in 0..59.
            int iRiZhu=m_yiDate.GetRiZhu(gong);
            fVal=m_yiDate.Cal2Julian(gong);
            // 距下一个甲子日的天数
            int iJiaZi=(1-iRiZhu+60)%60;

            for(int i=0;i<5;i++) {
                gong[i] = m_iGong[i];
            }
            gong[3]=12;
            gong[4]=30;
            // 和节气的日期比较得到起星类型
            int iDay= (int)(m_yiDate.Cal2Julian(gong)-fVal);
            if(m_iGong[3]==23){
                iDay++;
            }

            // A cycle start within 30 days moves the index back one; reaching that start moves it
            // forward one, and 60 or more days past it moves it forward two. Example: iJiaZi 10
            // and iDay 25 leave the index unchanged; iDay 75 gives net forward one.
            if(iJiaZi<30){
                iVal--;
                iVal=(iVal+6)%6;
            }
            // 单独处理六十和一百二的情况
            if(iDay-iJiaZi>=0 && iDay-iJiaZi<60) {
                iVal++;
                iVal%=6;
            }
            else if(iDay-iJiaZi>=60){
                iVal+=2;
                iVal%=6;
            }
        }

        // 日实行走的情况
        short iFirst=iStart[iVal][0];
        short iStep=iStart[iVal][1];

        // 干支位运算简化计算
        iVal=(m_info.iGanZhi[2]!=0) ? m_info.iGanZhi[2]:60;
        m_info.item[4].iStar[4]=(byte)((iFirst+(iVal-1)*iStep+81)%9);
        m_info.item[4].iOrder=iStep;
    }

    // 排列九宫星运的状态
    private void CalcInfoTwo(){
        // Offsets from the centre, in the palace order of StrStar. The centre entry is 0, so
        // iStar[4] keeps its value; reverse flying uses 9 minus the offset, the same step taken
        // backwards mod 9.
        byte[] iPosition={8,4,6,7,0,2,3,5,1};
        byte iVal;
        int iPos;
        TJxItem pItem;

        // 构造地盘的数字
        for(int i=0;i<9;i++) {
            m_info.iDi[i] = DiNumber[i];
        }

        // 每个星按照顺逆运来九宫飞星，并且查找旺衰程度
        for(int i=0;i<6;i++){
            pItem=m_info.item[i];
            // iStar[4] must already hold the centre star set by CalcInfo or DayStar.
            iVal=pItem.iStar[4];
            // 顺逆运法排布
            for(int j=0;j<9;j++){
                // Example: centre 3 flying forward puts (8+3)%9 = 2 in palace 0 with state 8. The
                // state equals the palace offset for that direction, so it never depends on the
                // centre value.
                iPos=(pItem.iOrder==1) ? (iPosition[j]) : (9-iPosition[j]);
                // 中宫的延续
                pItem.iStar[j]=(byte)((iPos+iVal+9)%9);
                // 计算九宫的旺衰
                pItem.iState[j]=(byte)((pItem.iStar[j]-iVal+9)%9);
            }
        }
    }

    // 参数的复制
    public void SetPanel(TJiuXingSet set){
        // bUse, bState and iColor of m_set drive GetPosition, DrawHead and DrawPanel.
        m_set.CopyData(set);
    }

    // 星盘的显示位置
    private void GetPosition(){
        // Enabled groups are packed in index order, and each count has a fixed layout in sixths of
        // a palace, with x from 1 to 5 and y from 1 to 3. With no group enabled, no star text is
        // drawn.
        m_iPosCount=0;
        for(int i=0;i<6;i++) {
            if (m_set.bUse[i]) {
                m_iShowStar[m_iPosCount++]=(byte)i;
            }
        }
        switch(m_iPosCount){
            case 1:
                m_ptPos[0].x=3;m_ptPos[0].y=2;
                break;
            case 2:
                m_ptPos[0].x=2;m_ptPos[0].y=3;
                m_ptPos[1].x=4;m_ptPos[1].y=3;
                break;
            case 3:
                m_ptPos[0].x=3;m_ptPos[0].y=1;
                m_ptPos[1].x=2;m_ptPos[1].y=3;
                m_ptPos[2].x=4;m_ptPos[2].y=3;
                break;
            case 4:
                m_ptPos[0].x=2;m_ptPos[0].y=1;
                m_ptPos[1].x=4;m_ptPos[1].y=1;
                m_ptPos[2].x=2;m_ptPos[2].y=3;
                m_ptPos[3].x=4;m_ptPos[3].y=3;
                break;
            case 5:
                m_ptPos[0].x=2;m_ptPos[0].y=1;
                m_ptPos[1].x=4;m_ptPos[1].y=1;
                m_ptPos[2].x=1;m_ptPos[2].y=3;
                m_ptPos[3].x=3;m_ptPos[3].y=3;
                m_ptPos[4].x=5;m_ptPos[4].y=3;
                break;
            case 6:
                m_ptPos[0].x=1;m_ptPos[0].y=1;
                m_ptPos[1].x=3;m_ptPos[1].y=1;
                m_ptPos[2].x=5;m_ptPos[2].y=1;
                m_ptPos[3].x=1;m_ptPos[3].y=3;
                m_ptPos[4].x=3;m_ptPos[4].y=3;
                m_ptPos[5].x=5;m_ptPos[5].y=3;
                break;
        }
    }

    // 执行程序的主体部分
    public boolean Run(short[] iGong){

        // 读取系统的设置
        ReadSet();

        // Each call recomputes everything from iGong; only its first 5 entries are read.
        for(int i=0;i<5;i++) {
            m_iGong[i] = iGong[i];
        }

        // 公农历的转换
        if(!DateConvert()){
            return false;
        }
        // 干支的排定
        GetGanZhi();

        // 各组九星的计算
        CalcInfo();

        // 九宫飞星和旺衰
        CalcInfoTwo();

        g_bSetHeight=false;

        m_scRect.left=0;
        m_scRect.right=g_iScrWid;
        m_scRect.top=0;
        m_scRect.bottom=g_iScrHei;

        // Created only while null, so later runs keep the first bitmap even if g_iScrWid or
        // g_iScrHei change.
        if(m_scBitmap==null || m_scCanvas==null) {
            m_scBitmap = Bitmap.createBitmap(m_scRect.width(), m_scRect.height(),
                    Bitmap.Config.ARGB_8888);
            m_scCanvas=new Canvas();
            m_scCanvas.setBitmap(m_scBitmap);
        }
        return true;
    }

    // 绘制出盘式的头部
    private void DrawHead(Canvas canvas,Paint paint,
                          int wid,int hei){
        // Lays out four text lines from the top, each advanced by a line height plus an eighth of
        // a glyph, then places the panel below them.
        Rect rc=new Rect();
        String str="";
        int iVal,iY;

        // 依照图片的尺寸调整绘制区域
        m_iImgWid=wid;
        m_iImgHei=hei;

        // 绘制背景颜色
        paint.setColor(JiuXingPicDlg.BkColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(m_scRect,paint);

        // 设置基准字串和高度
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        paint.setTextSize(m_iBaseSize);
        paint.getTextBounds("国",0,1,rc);
        m_iWordWid=rc.width();
        m_iWordHei=rc.height();
        // A twelfth of the glyph width, computed in integer arithmetic before widening to float.
        m_fLineWid=m_iWordWid/12;
        paint.setStrokeWidth(m_fLineWid);

        iY=m_iWordHei/4;

        // 绘制出公历日期行
        str=String.format("公历：%d-%d-%d %d:%d 星期%s",
                m_iGong[0],m_iGong[1],m_iGong[2],
                m_iGong[3],m_iGong[4],Global.Myweek[
                        m_yiDate.GetWeek(m_iGong)]);
        paint.getTextBounds(str,0,str.length(),rc);

        paint.setColor(Color.BLACK);
        canvas.drawText(str,2,rc.height()+iY,paint);

        // 绘制出农历日期行
        iY+=(rc.height()+m_iWordHei/8);

        String sNong=String.format("农历：%s年",m_yiDate.NumToHz(m_iNong[0]));

        str=String.format("%s月",
                m_yiDate.NumToHz(m_iNong[1]));
        if(m_iNong[1]==1){
            str="正月";
        }

        if(m_bRun){
            str="闰"+str;
        }
        sNong+=str;

        // Lunar days up to 10 get the 初 prefix.
        if(m_iNong[2]<=10){
            sNong+="初"+String.format("%s日",m_yiDate.NumToHz(m_iNong[2]));
        }
        else{
            sNong+=String.format("%s日",
                    m_yiDate.NumToHz(m_iNong[2]));
        }

        // 奇数小时归入下一时辰
        iVal=m_iNong[3];
        // Same rounding as GetGanZhi: hour 23 becomes 0, which gives branch 1.
        if(iVal%2==1){
            iVal++;
            iVal=iVal%24;
        }

        // 时辰的推算
        iVal=(iVal/2+1)%12;
        sNong+=String.format("%s时",Global.Dizhi[iVal]);
        canvas.drawText(sNong,2,
                rc.height()+iY,paint);

        // 绘制出干支行
        iY+=(rc.height()+m_iWordHei/8);

        str=String.format("干支：");
        sNong=str;
        str=String.format("%s%s年 ",Global.Tiangan[m_info.iGanZhi[0]%10],
                Global.Dizhi[m_info.iGanZhi[0]%12]);
        sNong+=str;
        str=String.format("%s%s月 ",Global.Tiangan[m_info.iGanZhi[1]%10],
                Global.Dizhi[m_info.iGanZhi[1]%12]);
        sNong+=str;
        str=String.format("%s%s日 ",Global.Tiangan[m_info.iGanZhi[2]%10],
                Global.Dizhi[m_info.iGanZhi[2]%12]);
        sNong+=str;
        str=String.format("%s%s时",Global.Tiangan[m_info.iGanZhi[3]%10],
                Global.Dizhi[m_info.iGanZhi[3]%12]);
        sNong+=str;

        canvas.drawText(sNong,2,rc.height()+iY,paint);

        // 绘制出盘式行
        iY+=(rc.height()+m_iWordHei/8);

        str=String.format("盘式：");
        sNong=str;
        for(int i=0;i<6;i++){
            if(m_set.bUse[i]){
                if(i<2){
                    sNong+=String.format("%s运-",StrDateName[i]);
                }
                else{
                    sNong+=String.format("%s-",StrDateName[i]);
                }
            }
        }
        // Drops the trailing dash left by the last enabled entry.
        sNong=sNong.substring(0,sNong.length()-1);
        sNong+="九星盘";
        canvas.drawText(sNong,2,rc.height()+iY,paint);

        // 结束盘式行的绘制
        iY+=(rc.height()+m_iWordHei/2);
        // The panel spans the image width less a quarter glyph on each side and is square because
        // its bottom is its top plus its width; GetShowHeight depends on these bounds.
        m_rcPanel.left=m_iWordWid/4;
        m_rcPanel.right=m_iImgWid-m_iWordWid/4;
        m_rcPanel.top=iY;
        m_rcPanel.bottom=m_rcPanel.top+m_rcPanel.width();
    }

    // 绘制盘的主体部分
    private void DrawPanel(Canvas canvas,Paint paint,
                           int wid,int hei){
        // Palace j sits at column j%3 and row j/3, matching the order of StrStar, StrDi and the
        // offsets in CalcInfoTwo.
        int wid9=m_rcPanel.width()/3;
        int hei9=m_rcPanel.height()/3;

        // Indexed by star value 0..8 when iColor is 1 or 2; the ground palace name uses
        // DiNumber[j] as the index.
        int[] iColor1={Color.rgb(170,0,170), Color.rgb(192,192,192), Color.BLACK,
                Color.rgb(0,128,0), Color.rgb(0,128,0), Color.rgb(255,192,0),
                Color.rgb(192,192,192), Color.RED, Color.rgb(192,192,192)};

        int[] iColor2={Color.RED, Color.BLACK,
                Color.rgb(255,192,0), Color.rgb(0,128,0), Color.rgb(0,128,0),
                Color.rgb(255,192,0), Color.rgb(192,192,192), Color.rgb(192,192,192),
                Color.rgb(255,192,0)};

        String[] StrStar={"巽四","离九","坤二","震三","中五","兑七","艮八","坎一","乾六"};
        String[] StrDi={"东南","南","西南","东","","西","东北","北","西北"};
        // Indexed by star value, so value 0 prints as 9.
        String[] StrStarNum={"9","1","2","3","4","5","6","7","8"};

        String str;
        int iTmp,iTmp1,i,j,iCol,iRow,iSize;
        Rect rc=new Rect();
        byte iIndex;

        GetPosition();

        // 绘制九宫盘的框
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(m_rcPanel,paint);

        paint.setStyle(Paint.Style.FILL);
        // 绘制分割线
        for(i=1;i<3;i++){
            canvas.drawLine(m_rcPanel.left,m_rcPanel.top+i*hei9,
                    m_rcPanel.right,m_rcPanel.top+i*hei9,paint);
        }

        for(i=1;i<3;i++){
            canvas.drawLine(m_rcPanel.left+i*wid9,m_rcPanel.top,
                    m_rcPanel.left+i*wid9,m_rcPanel.bottom,paint);
        }

        // 设置绘制星的字号
        if(m_set.bState && m_iPosCount>1){
            iSize=m_iBaseSize-15;
        }
        else{
            iSize=m_iBaseSize-5;
        }

        // Each palace is cut into sixths, and m_ptPos counts in these units.
        iTmp1=wid9/6;
        iRow=hei9/6;

        // 绘制每宫的内容
        for(j=0;j<9;j++){
            paint.setTextSize(iSize);
            paint.setFakeBoldText(true);

            // 本宫的起始位置
            iCol=m_rcPanel.left+(j%3)*wid9;
            iTmp=m_rcPanel.top+(j/3)*hei9;
            // 绘制每宫中的每个星和状态
            for(i=0;i<m_iPosCount;i++){
                // 获取是第几组星
                iIndex=m_iShowStar[i];
                TJxItem item=m_info.item[iIndex];

                // 计算出输出的字
                if(m_iPosCount==1){
                    // A single group shows only the number; with more groups, the group name from
                    // StrDateName comes first.
                    str=StrStarNum[item.iStar[j]];
                }
                else{
                    str=String.format("%s%s",StrDateName[iIndex],
                            StrStarNum[item.iStar[j]]);
                }
                if(m_set.bState){
                    str+=String.format("%s",
                            Global.WangShuai[item.iState[j]]);
                }

                int iX,iY;
                iX=iCol+iTmp1*m_ptPos[i].x;
                iY=iTmp+iRow*m_ptPos[i].y;

                // Centres the text on the anchor: half its width to the left and, since the
                // baseline is iY plus its height, half its height above.
                paint.getTextBounds(str,0,str.length(),rc);
                iX=(int)(iX-paint.measureText(str)/2);
                iY-=rc.height()/2;

                // 设置颜色
                switch(m_set.iColor){
                    case 0:
                        paint.setColor(Color.BLACK);
                        break;
                    case 1:
                        paint.setColor(iColor1[item.iStar[j]]);
                        break;
                    case 2:
                        paint.setColor(iColor2[item.iStar[j]]);
                        break;
                }

                canvas.drawText(str,iX,iY+rc.height(),paint);
            }

            // 绘制本宫的地星，即本宫的卦名
            str=StrStar[j];

            paint.getTextBounds(str,0,str.length(),rc);

            // 地卦的显示
            int iX=(int)(iTmp1*3+iCol-paint.measureText(str)/2);
            // The ground palace name sits at the horizontal centre, five sixths of the way down.
            int iY=iTmp+iRow*5-rc.height()/2;

            switch(m_set.iColor){
                case 0:
                    paint.setColor(Color.BLACK);
                    break;
                case 1:
                    paint.setColor(iColor1[DiNumber[j]]);
                    break;
                case 2:
                    paint.setColor(iColor2[DiNumber[j]]);
                    break;
            }

            canvas.drawText(str,iX,iY+rc.height(),paint);

            // 绘制本宫的方位
            paint.setTextSize(iSize-3);
            paint.setFakeBoldText(false);
            str=StrDi[j];
            // The direction label starts 5 px in and ends 8 px above the palace bottom.
            iCol+=5;
            paint.getTextBounds(str,0,str.length(),rc);
            iY=iTmp+hei9-rc.height()-8;
            paint.setColor(Color.BLACK);
            canvas.drawText(str,iCol,iY+rc.height(),paint);
        }
    }

    // 绘制九星盘的全貌
    public void DrawPanShi(Canvas canvas,Paint paint,int wid,int hei){
        // Text goes onto the offscreen canvas with the internal paint; the passed canvas and paint
        // serve only the final copy. That copy takes a band of width wid from the top left, its
        // height the smaller of the bitmap height and hei, so a 1600-row bitmap with hei 1200
        // copies 1200 rows.
        int iGetHei;
        Rect rc_Src=new Rect();
        Rect rc_Dst=new Rect();

        // 读取设置
        ReadSet();

        // 绘制头部
        DrawHead(m_scCanvas,m_sPaint,wid,hei);
        // 绘制九宫盘
        DrawPanel(m_scCanvas,m_sPaint,wid,hei);

        // 设置显示区域
        rc_Dst.left=0;
        rc_Dst.top=0;
        rc_Src.left=0;
        rc_Src.right=wid;
        rc_Src.top=0;
        rc_Dst.right=wid;

        // 一个图片高度可能偶尔超过一个窗口
        if(m_scRect.bottom-0>hei-rc_Dst.top){
            iGetHei=hei-rc_Dst.top;
        }
        else{
            iGetHei=m_scRect.bottom-0;
        }
        rc_Dst.bottom=rc_Dst.top+iGetHei;
        rc_Src.bottom=rc_Src.top+iGetHei;

        // 绘制出图片
        canvas.drawBitmap(m_scBitmap,rc_Src,rc_Dst, paint);
    }

    // 得到程序中的数据
    public void GetData(TJiuXingInfo info,short[] iGong,
                        short[] iNong,boolean[] bRun,short[] iGanZhi){
        // Caller arrays need at least 5 entries for iGong and iNong, 4 for iGanZhi and 1 for bRun.
        info.CopyData(m_info);
        bRun[0]=m_bRun;
        for(int i=0;i<5;i++){
            iGong[i]=m_iGong[i];
            iNong[i]=m_iNong[i];
            if(i<4){
                iGanZhi[i]=m_info.iGanZhi[i];
            }
        }
    }
}
