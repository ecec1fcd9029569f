package me.MelteNex.YangZhai;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class MYangZhai {
    /**
     * Ring radii as fractions of m_wid2, from the inside out. For example, the midpoint of rings 0
     * and 1 is 0.2 + 0.30/2 = 0.35, so text sits at 0.35 * m_wid2.
     */
    public static final float[] Erangle = {0.2f, 0.50F, 0.64f, 0.98f};
    /**
     * Indexed by the values in YouWx. The legend text in BaZhai_Text pairs them as 0 water, 1
     * wood, 2 fire, 3 earth and 4 metal.
     */
    private int[] WuXing_Color = {Color.rgb(0, 0, 160), Color.rgb(0, 128, 0), Color.rgb(255, 0, 0),
            Color.rgb(255, 192, 0), Color.rgb(192, 192, 192)};

    private final static String[] CJiugong =
            {"离", "坎", "坤", "震", "巽", "中", "乾", "兑", "艮"};
    private final static String[] Yougua =
            {"鬼", "医", "生", "延", "绝", "祸", "煞", "伏"};
    private final static String[] Youxing =
            {"廉", "巨", "贪", "武", "破", "禄", "文", "福"};
    /**
     * Indexed by a 游年 value from 0 to 7, in the same order as Yougua and Youxing. Each entry must
     * stay within 0 to 4 because it indexes WuXing_Color.
     */
    private final static byte[] YouWx =       //游年五行
            {2, 3, 1, 4, 4, 3, 0, 1};
    private TZhaiData m_zhaiData = new TZhaiData();
    private TZhaiInfo m_zhaiInfo = new TZhaiInfo();
    private TSetYangZhai m_set = new TSetYangZhai();
    private int[] m_iXingColor = new int[9];
    private int m_imgWid, m_imgHei;
    private int m_iCoreX, m_iCoreY, m_wid2, m_yPos, m_fontSize;
    private Canvas m_scCanvas = null;
    private Rect m_scRect = new Rect();
    private Paint m_sPaint = new Paint();

    public boolean[] g_bSelGua = new boolean[4];
    public Rect g_rcGua = new Rect();

    private TBaZhaiShow m_baZhaiShow = new TBaZhaiShow();
    public int g_iColor;   // 2：五行色
    public int g_iBzStar;  // 0: 卦名 其他: 星名
    public Rect g_rcStar = new Rect();  //卦名/星名框

    /**
     * Draws onto a fresh 通盘 with m_yPos reset to 0. After the eight palaces it calls XuanKong_Text
     * for the caption text.
     */
    private void DrawTiGua(Canvas canvas, Paint paint)
    {    //绘制替卦盘
        Rect rc = new Rect();
        String text;
        byte shan, xiang;
        float x, y, rds, ang;
        int wid, hei;

        m_yPos = 0;
        x = m_iCoreX;
        y = m_iCoreY + m_yPos;
        DrawTongPan(canvas, paint, x, y);

        //绘制中宫
        shan = m_zhaiInfo.tiGua[8].shan;        //山星
        // Star numbers are stored modulo 9, so 0 is shown as 9. The colour lookup uses % 9, which
        // maps 9 back to index 0.
        if (shan == 0) shan = 9;
        xiang = m_zhaiInfo.tiGua[8].xiang;
        if (xiang == 0) xiang = 9;
        text = String.format("%d %d", shan, xiang);
        paint.getTextBounds(text, 0, text.length(), rc);
        x -= rc.width() / 2;
        y -= rc.height();
        y += rc.height();
        paint.setColor(m_iXingColor[shan % 9]);
        canvas.drawText(String.format("%d ", shan), x, y, paint);

        paint.getTextBounds("88", 0, 2, rc);
        x += rc.width();
        paint.setColor(m_iXingColor[xiang % 9]);
        canvas.drawText(String.format("%d", xiang), x, y, paint);

        text = Global.Cnumber[m_zhaiInfo.tiGua[8].yun];
        paint.getTextBounds(text, 0, text.length(), rc);
        x = m_iCoreX;
        x -= rc.width() / 2;
        y = m_iCoreY + rc.height();
        y += 3;
        if (m_zhaiInfo.tiGua[8].yun == 1) {     //一运时下移六行
            y += rc.height() * 6;
        }
        paint.setColor(m_iXingColor[m_zhaiInfo.tiGua[8].yun % 9]);
        canvas.drawText(text, x, y, paint);

        // Starting angle of the first palace, wrapped into 0 to 360. For example, fStart 90 gives
        // -22.5, which becomes 337.5. Each later palace is 45 degrees further clockwise.
        ang = m_zhaiInfo.fStart - 112.5f;
        if (ang < 0) ang += 360;
        String text1 = "五";
        paint.getTextBounds(text1, 0, text1.length(), rc);
        hei = rc.height();

        //绘制八个替卦
        for (int i = 0; i < 8; i++) {
            if (m_set.iTilt == 0) {
                rds = m_wid2 * (Erangle[0] + (Erangle[1] - Erangle[0]) / 2);      //飞星画在这里
                // 0.017453292 is pi/180, converting degrees to radians. Y is subtracted because
                // the canvas y axis points down.
                x = (float) (m_iCoreX + rds * Math.cos(ang * 0.017453292f));
                y = (float) (m_iCoreY - rds * Math.sin(ang * 0.017453292f));

                shan = m_zhaiInfo.tiGua[i].shan;        //山星
                if (shan == 0) shan = 9;
                xiang = m_zhaiInfo.tiGua[i].xiang;
                if (xiang == 0) xiang = 9;
                text = String.format("%d %d", shan, xiang);
                paint.getTextBounds(text, 0, text.length(), rc);
                wid = rc.width();
                x -= wid / 2;
                y -= rc.height();
                y += rc.height();
                paint.setColor(m_iXingColor[shan % 9]);
                canvas.drawText(String.format("%d ", shan), x, y, paint);

                paint.getTextBounds("88", 0, 2, rc);
                x += rc.width();
                paint.setColor(m_iXingColor[xiang % 9]);
                canvas.drawText(String.format("%d", xiang), x, y, paint);

                // This is the same radius and angle as the stars above. The 运 number is kept apart
                // only by the hei + 5 downward offset when drawn.
                rds = m_wid2 * (Erangle[0] + (Erangle[1] - Erangle[0]) / 2);      //卦运画在这里
                x = (float) (m_iCoreX + rds * Math.cos(ang * 0.017453292f));
                y = (float) (m_iCoreY - rds * Math.sin(ang * 0.017453292f));
                text = Global.Cnumber[m_zhaiInfo.tiGua[i].yun];
                paint.getTextBounds(text, 0, text.length(), rc);
                x -= rc.width() / 2;
                paint.setColor(m_iXingColor[m_zhaiInfo.tiGua[i].yun % 9]);
                canvas.drawText(text, x, y + (hei + 5), paint);
            } else {
                // Tilted layout. Stars are at 0.2 + 0.30*0.35 = 0.305 of m_wid2, and the 运 number
                // is further out at 0.41.
                rds = m_wid2 * (Erangle[0] + (Erangle[1] - Erangle[0]) * 0.35f);      //飞星画在这里
                float ang1;
                // Tilt 1 puts the 山 star 9 degrees clockwise and the 向 star 9 degrees
                // counter-clockwise. Tilt 2 swaps them. Any other value draws both at the palace
                // angle.
                switch (m_set.iTilt) {
                    case 1:
                        ang1 = ang - 9;
                        break;
                    case 2:
                        ang1 = ang + 9;
                        break;
                    default:
                        ang1 = ang;
                        break;
                }
                x = (float) (m_iCoreX + rds * Math.cos(ang1 * 0.017453292f));
                y = (float) (m_iCoreY - rds * Math.sin(ang1 * 0.017453292f));

                shan = m_zhaiInfo.tiGua[i].shan;        //山星
                if (shan == 0) shan = 9;
                text = String.format("%d", shan);
                paint.setColor(m_iXingColor[shan % 9]);
                paint.getTextBounds(text, 0, text.length(), rc);
                Def_DrawText(text, x, y, ang1, rc);

                switch (m_set.iTilt) {
                    case 1:
                        ang1 = ang + 9;
                        break;
                    case 2:
                        ang1 = ang - 9;
                        break;
                    default:
                        break;
                }
                x = (float) (m_iCoreX + rds * Math.cos(ang1 * 0.017453292f));
                y = (float) (m_iCoreY - rds * Math.sin(ang1 * 0.017453292f));

                xiang = m_zhaiInfo.tiGua[i].xiang;
                if (xiang == 0) xiang = 9;
                text = String.format("%d", xiang);
                paint.setColor(m_iXingColor[xiang % 9]);
                paint.getTextBounds(text, 0, text.length(), rc);
                Def_DrawText(text, x, y, ang1, rc);

                rds = m_wid2 * (Erangle[0] + (Erangle[1] - Erangle[0]) * 0.7f);      //卦运画在这里
                x = (float) (m_iCoreX + rds * Math.cos(ang * 0.017453292f));
                y = (float) (m_iCoreY - rds * Math.sin(ang * 0.017453292f));
                text = Global.Cnumber[m_zhaiInfo.tiGua[i].yun];
                paint.setColor(m_iXingColor[m_zhaiInfo.tiGua[i].yun % 9]);
                paint.getTextBounds(text, 0, text.length(), rc);
                Def_DrawText(text, x, y, ang, rc);
            }
            // Step to the next palace 45 degrees clockwise, keeping the angle non-negative.
            if ((ang -= 45) < 0) ang += 360;
        }
        XuanKong_Text();
    }

    /**
     * Clears the screen rectangle, then draws the 通盘 and the 宅 name in the centre. Each of the
     * eight palaces gets one 游年 entry per layer in m_baZhaiShow.
     */
    public void DrawBaZhaiPan(Canvas canvas, Paint paint, int selist1, int selist2)
    {
        float x, y, ang, rds;
        String text;
        int i, j;
        //绘制当前大游年
        Rect rc = new Rect();
        final int[] col = new int[]{Color.RED, Color.BLUE, Color.rgb(0, 128, 0), Color.rgb(136, 72, 152)};

        paint.setColor(Global.BkColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(m_scRect, paint);
        paint.setAntiAlias(true);

        m_yPos = 0;

        x = m_iCoreX;
        y = m_iCoreY + m_yPos;
        DrawTongPan(canvas, paint, x, y);

        paint.setColor(Color.RED);
        // The title is 4 points larger. The size is set back to m_fontSize before the palace loop.
        paint.setTextSize(m_fontSize + 4);
        text = String.format("%s宅", CJiugong[m_zhaiInfo.baZhai.fuWei]);
        paint.getTextBounds(text, 0, text.length(), rc);
        canvas.drawText(text, x - rc.width() / 2, y - rc.height() / 2 + rc.height(), paint);

        ang = m_zhaiInfo.fStart - 112.5f;
        if (ang < 0) ang = ang + 360;

        paint.setTextSize(m_fontSize);
        for (i = 0; i < 8; i++) {     //绘制各个宫的字
            for (j = 0; j < m_baZhaiShow.iLen; j++) {
                float angle = ang + m_baZhaiShow.fAngleDelta[j];
                rds = m_wid2 * m_baZhaiShow.fRadiusPer[j];
                x = (float) (m_iCoreX + rds * Math.cos(angle * 0.017453292f));
                y = (float) (m_iCoreY - rds * Math.sin(angle * 0.017453292f));

                // Layer j reads the 游年 of gua iGua[j], which is 0 to 3 for 山, 命, 向 and 门 as
                // labelled in BaZhai_Text. The value must be 0 to 7 to index the three tables.
                byte nian = m_zhaiInfo.zhaiGua[m_baZhaiShow.iGua[j]].youNian[i];
                if (j < 2) {
                    if (g_iBzStar == 0)     //0：卦名
                        text = String.format("%s", Yougua[nian]);
                    else                    //星名
                        text = String.format("%s", Youxing[nian]);
                } else {
                    if (g_iBzStar == 0)     //0：卦名
                        text = String.format("%s", Yougua[nian]);
                    else                    //星名
                        text = String.format("%s", Youxing[nian]);
                }
                if (g_iColor == 2)   //五行色
                    paint.setColor(WuXing_Color[YouWx[nian]]);
                else                //按显示设置着色
                    paint.setColor(m_baZhaiShow.iColor[j]);
                paint.getTextBounds(text, 0, text.length(), rc);
                Def_DrawText(text, x, y, angle, rc);
            }
            if ((ang -= 45) < 0) ang += 360;
        }

        BaZhai_Text();
    }

    /**
     * Writes through m_sPaint and m_scCanvas, not the canvas passed to DrawBaZhaiPan, so those
     * fields must already be set.
     */
    private void BaZhai_Text()
    {   //绘制八宅盘的说明文字
        Rect rc = new Rect();
        final int[] col = new int[]{Color.RED, Color.BLUE, Color.rgb(0, 128, 0), Color.rgb(136, 72, 152)};

        Paint paint = m_sPaint;
        Canvas canvas = m_scCanvas;

        paint.setColor(Color.RED);
        paint.setTextSize(m_fontSize);

        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)); //正常字
        String text = "大游年方位图";
        paint.getTextBounds(text, 0, text.length(), rc);
        canvas.drawText(text, m_imgWid - rc.width() - 5, m_yPos + 2 + rc.height(), paint);

        paint.setColor(Color.BLUE);
        paint.setTextSize(m_fontSize);
        // The 干支 index gives the stem by % 10 and the branch by % 12. For example, 0 yields the
        // first of each and 10 yields stem 0 with branch 10.
        text = String.format("宅主:%s%s", Global.Tiangan[m_zhaiInfo.zhuGz0 % 10], Global.Dizhi[m_zhaiInfo.zhuGz0 % 12]);
        paint.getTextBounds(text, 0, text.length(), rc);
        canvas.drawText(text, 3, m_yPos + 2 + rc.height(), paint);

        text = String.format("福元:%s", CJiugong[m_zhaiInfo.zhaiGua[1].fuYuan]);
        if (m_zhaiInfo.zhaiGua[1].dOrx == 0) {//东四命
            text += "(东)";
        } else {
            text += "(西)";
        }
        canvas.drawText(text, 3, m_yPos + 2 + rc.height() + rc.height() + 2, paint);

        ShowLowerLeft();

        paint.setTextSize(m_fontSize);
        // One wide glyph is measured to size the selector boxes in character widths.
        paint.getTextBounds("国", 0, 1, rc);
        int wid = rc.width();
        int hei = rc.height();

        int x = m_imgWid;
        // The selector strip sits four text rows below the image height. It is 12 characters wide
        // and split into four 3-character cells.
        int y = (int)(m_imgHei + hei * 4.0f);
        g_rcGua.left = x - wid * 12; g_rcGua.right = x;
        g_rcGua.top = y; g_rcGua.bottom = (int)(y + rc.height() * 1.5f);
        paint.setColor(Color.rgb(128, 128, 128));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(g_rcGua, paint);
        paint.setStyle(Paint.Style.FILL);
        x = g_rcGua.left + (g_rcGua.width() / 4 - wid * 2) / 2;
        y = g_rcGua.top + (g_rcGua.height() - hei) / 2;
        String text1 = "国";
        for (int i = 0; i < 4; i++) {
            int xx = g_rcGua.left + g_rcGua.width() / 4 * (i + 1);
            paint.setColor(Color.rgb(128, 128, 128));
            canvas.drawLine(xx, g_rcGua.top, xx, g_rcGua.bottom, paint);    //绘制分隔线
            switch (i) {
                case 0: text1 = "山卦"; break;
                case 1: text1 = "命卦"; break;
                case 2: text1 = "向卦"; break;
                case 3: text1 = "门卦"; break;
            }
            paint.setColor(Color.rgb(128, 128, 128));
            // A cell is drawn in the colour of the layer showing that gua, or grey if no layer
            // shows it.
            for (int j = 0; j < m_baZhaiShow.iLen; j++) {
                if (i == m_baZhaiShow.iGua[j]) {
                    paint.setColor(m_baZhaiShow.iColor[j]);
                    break;
                }
            }
            canvas.drawText(text1, x, y + hei, paint);
            x += g_rcGua.width() / 4;
        }
        // The 卦名/星名 toggle box is 3 characters wide and ends 2 characters left of the selector
        // strip.
        g_rcStar.right = g_rcGua.left - wid * 2;
        g_rcStar.left = g_rcStar.right -  wid * 3;
        g_rcStar.top = g_rcGua.top; g_rcStar.bottom = g_rcGua.bottom;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        canvas.drawRect(g_rcStar, paint);
        paint.setStyle(Paint.Style.FILL);

        if (g_iBzStar == 0)
            text1 = "卦名";
        else
            text1 = "星名";
        paint.setColor(Color.BLACK);
        canvas.drawText(text1,
                (int) (g_rcStar.left + (g_rcStar.width() - paint.measureText(text1)) / 2),
                g_rcStar.top + (g_rcStar.height() - hei) / 2 + hei, paint);
        paint.setColor(Color.BLACK);
        y = (int) (g_rcGua.bottom + hei * 0.2f);
        // Legend pairing each 游年 with its 五行. Its order must match Yougua and YouWx.
        text = "鬼火 医土 生木 延金 绝金 祸土 煞水 伏木";
        paint.getTextBounds(text, 0, text.length(), rc);
        canvas.drawText(text, m_imgWid - rc.width() - 10, y + hei, paint);
    }

    /**
     * Maps a tap in g_rcGua to one of the four equal cells and toggles that gua. A positive count
     * from Change_BaZhsiShow forces flag count-1 on and rebuilds the display again.
     */
    public void Click_ShowGua(int x, int y)
    {
        int i = ((x - g_rcGua.left) / (g_rcGua.width() / 4)) % 4;
        g_bSelGua[i] = !g_bSelGua[i];

        int count = Change_BaZhsiShow(g_bSelGua);
        if (count > 0) {
            g_bSelGua[count - 1] = true;
            Change_BaZhsiShow(g_bSelGua);
        }
    }

    /**
     * Order matters. Settings are read before the base plate is drawn, and CalcOtherStar must fill
     * the three arrays before they are drawn on top.
     */
    public void DrawLiuPan(Canvas canvas, Paint paint, TLiuPanInput pt)    //画流盘
    {
        String text;
        byte shan, yao, fei;
        float x, y, rds;
        float ang, ang1;
        int i;

        Rect rc = new Rect();
        final String[] waiYun = {"9", "1", "2", "3", "4", "5", "6", "7", "8"};
        byte[] shan_s = new byte[9], xin_s = new byte[9], yao_s = new byte[9];

        paint.setColor(Global.BkColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(m_scRect, paint);
        paint.setAntiAlias(true);

        ReadSet();

        if (m_zhaiData.xia_ti) {
            DrawXiaGua(canvas, paint);
        } else {
            DrawTiGua(canvas, paint);
        }

        CalcOtherStar(shan_s, xin_s, yao_s);

        x = m_iCoreX; y = m_iCoreY;

        //绘制中宫
        paint.setColor(Color.rgb(0, 128, 0));
        paint.setTextSize(m_fontSize + 2);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)); //正常字
        shan = shan_s[8];
        if (shan == 0) shan = 9;
        text = String.format("%d", shan);
        paint.getTextBounds("国", 0, 1, rc);
        // The centre 山 number sits two character widths left of the core, and the month star two
        // widths to the right.
        x -= rc.width() * 2;
        y -= rc.height() / 2;
        y += rc.height();
        canvas.drawText(text, x, y, paint);

        if (pt.bMon) {
            fei = xin_s[8];
            if (fei == 0) fei = 9;
            paint.setTextSize(m_fontSize + 2);
            text = String.format("%d", fei);
            paint.getTextBounds(text, 0, text.length(), rc);
            x = m_iCoreX + rc.width() * 2;
            y = m_iCoreY;
            y -= rc.height() / 2;
            y += rc.height();
            paint.setColor(Color.rgb(128, 0, 128));
            canvas.drawText(text, x, y, paint);
        }
        if (pt.bNei) {  //绘制内卦
            paint.setTextSize(m_fontSize + 2);
            paint.setColor(Color.rgb(0, 117, 255));
            canvas.drawText(text, x, y, paint);
            yao = yao_s[8];
            text = String.format("%d", yao == 0 ? 9 : yao);
            paint.getTextBounds(text, 0, text.length(), rc);
            x = m_iCoreX;
            x -= rc.width() / 2;
            y = m_iCoreY;
            y += rc.height();
            y += rc.height();
            y += rc.height() / 2;
            canvas.drawText(text, x, y, paint);
        }
        ang = m_zhaiInfo.fStart - 112.5f;
        if (ang < 0) ang += 360;
        for (i = 0; i < 8; i++) {
            paint.setTextSize(m_fontSize + 4);
            // In each palace the 山 number is 5 degrees clockwise and the month star 5 degrees
            // counter-clockwise, both at 0.92 of m_wid2.
            ang1 = ang - 5;
            rds = m_wid2 * (Erangle[3] - 0.06f);
            x = (float) (m_iCoreX + rds * Math.cos(ang1 * 0.017453292f));
            y = (float) (m_iCoreY - rds * Math.sin(ang1 * 0.017453292f));
            shan = shan_s[i];
            if (shan == 0) shan = 9;
            text = String.format("%d", shan);
            paint.getTextBounds(text, 0, text.length(), rc);
            paint.setColor(Color.rgb(0, 128, 0));
            Def_DrawText(text, x, y, ang1, rc);

            if (pt.bMon) {
                paint.setTextSize(m_fontSize + 2);
                ang1 = ang + 5;
                rds = m_wid2 * (Erangle[3] - 0.06f);
                x = (float) (m_iCoreX + rds * Math.cos(ang1 * 0.017453292f));
                y = (float) (m_iCoreY - rds * Math.sin(ang1 * 0.017453292f));
                fei = xin_s[i];
                if (fei == 0) fei = 9;
                text = String.format("%d", fei);
                paint.getTextBounds(text, 0, text.length(), rc);
                paint.setColor(Color.rgb(128, 0, 128));
                Def_DrawText(text, x, y, ang1, rc);
            }

            //绘制内卦
            if (pt.bNei) {
                paint.setTextSize(m_fontSize + 2);
                // The inner star sits 15 degrees clockwise, halfway between rings 2 and 3, at 0.81
                // of m_wid2.
                ang1 = ang - 15;
                paint.setColor(Color.rgb(0, 117, 255));
                rds = m_wid2 * (Erangle[2] + (Erangle[3] - Erangle[2]) / 2);
                x = (float) (m_iCoreX + rds * Math.cos(ang1 * 0.017453292f));
                y = (float) (m_iCoreY - rds * Math.sin(ang1 * 0.017453292f));
                yao = yao_s[i];
                if (yao == 0) yao = 9;
                text = String.format("%d", yao);
                paint.getTextBounds(text, 0, text.length(), rc);
                Def_DrawText(text, x, y, ang1, rc);
            }
            if ((ang -= 45) < 0) ang += 360;
        }
        ShowOtherText();
    }
}
