package me.MelteNex.YangZhai;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws the grid overlays. Grid cells are numbered 0..8 left to right and top to bottom, with 4
 * the centre.
 */
public class MYangZhai {

    /**
     * Indexed by m_zhaiInfo.baZhai.fuWei. Its order differs from Houtian, so the two indices are
     * not interchangeable.
     */
    private static final String[] CJiugong = {"离", "坎", "坤", "震", "巽", "中", "乾", "兑", "艮"};
    // 游年卦
    private static final String[] YouguaF = {"五鬼", "天医", "生气", "延年", "绝命", "祸害", "六煞", "伏位"};
    // 游年星
    private static final String[] YouxingF = {"廉贞", "巨门", "贪狼", "武曲", "破军", "禄存", "文曲", "福德"};
    /**
     * Parallel to YouguaF and YouxingF. Each value indexes WuXing_Color, so it must stay in 0..4.
     */
    private static final byte[] YouWx = {2, 3, 1, 4, 4, 3, 0, 1};    // 游年五行
    /**
     * Index 8 is the centre. Bafang has no centre and is read at (index + 2) % 8, so 坎 at 0 gives
     * Bafang[2] 正北.
     */
    private static final String[] Houtian = {"坎", "艮", "震", "巽", "离", "坤", "兑", "乾", "中"};    // 后天卦象
    private static final String[] Bafang = {"正西", "西北", "正北", "东北", "正东", "东南", "正南", "西南"};    // 方位

    public static final float[] Erangle = {0.2f, 0.5f, 0.64f, 0.98f};
    /**
     * Parallel to Houtian, centre included. Values index WuXing_Color.
     */
    private byte[] iHouTianWx = {0, 3, 1, 1, 2, 3, 4, 4, 3};    // 后天八卦五行
    private int[] WuXing_Color = {Color.rgb(0, 0, 160), Color.rgb(0, 128, 0), Color.rgb(255, 0, 0), Color.rgb(255, 192, 0), Color.rgb(192, 192, 192)};
    private TZhaiData m_zhaiData = new TZhaiData();
    private TZhaiInfo m_zhaiInfo = new TZhaiInfo();
    private TSetYangZhai m_set = new TSetYangZhai();
    private TLiuPanInput m_liuNei = new TLiuPanInput();
    private int m_iChildStyle;
    private int[] m_iXingColor = new int[9];    // 各个星的颜色
    private Canvas m_scCanvas = null;
    private Paint m_sPaint = new Paint();
    private TBaZhaiShow m_baZhaiShow = new TBaZhaiShow();
    private int m_fontSize;
    public int g_iColor;
    public int g_iBzStar;
    private float m_fSquareRatio;
    private int m_iCoreX, m_iCoreY, m_wid2, m_iSquareShan;
    private Rect m_rcSquare = new Rect();

    /*****************************************************************
     * 函 数 名 称： Square_ShanPer
     * 函 数 功 能： 计算某点在九宫中的相对大小
     * 传 入 参 数： dst: 第几格
     * iAngle: 角度
     * 传 出 参 数： 无
     * 返    回：相对大小
     ******************************************************************/
    private float Square_ShanPer(int dst, float iAngle) {
        int igse;
        float angle, dang, rang;
        // Only one 360 is removed, so iAngle must be below 720. Callers pass ztd or ztd + 180.
        angle = iAngle >= 360 ? iAngle - 360 : iAngle;
        // Adding 24 keeps the value non-negative, since Java's % keeps the dividend's sign.
        // m_iSquareShan 0 wraps to 23.
        igse = (dst - ((m_iSquareShan - 1 + 24) % 24)) + 24;
        // Rounds down to the shell's first mountain. Example: m_iSquareShan 1 and dst 5 give 29 %
        // 24 = 5, then 3.
        igse = (igse % 24) / 3 * 3; // 第几个壳
        dst = ((m_iSquareShan + igse) % 24);
        // 15 degrees per mountain plus 345. In the example dst becomes 4, so 60 + 345 = 405, which
        // wraps to 45.
        dang = (float) (dst * 15.0 + 337.5 + 7.5);
        if (dang >= 360) dang -= 360;
        rang = dang;                    // 扇区起始角度
        angle -= rang;
        // Angles more than 30 past the start count as before it, so the result can be negative
        // across the 0/360 seam.
        if (angle > 30) angle -= 360;
        // The result is in units of 22.5 degrees. Its sign picks the side of a corner cell in
        // Square_Cursor.
        angle /= 22.5f;
        return angle;
    }

    /*****************************************************************
     * 函 数 名 称： Square_Cursor
     * 函 数 功 能： 计算某点在九宫中的位置
     * 传 入 参 数： dst: 第几格
     * isSitting: 坐（反转180度）
     * paiArray：输出的点
     * 传 出 参 数： paiArray
     * 返    回：写入后的下一个点序号
     * 处 理 描 述： 第0点在格子边上，其后为扇弧上的点
     ******************************************************************/
    private int Square_Cursor(int dst, boolean isSitting, TPoint[] paiArray) {
        // Maps shell 0..7 to a grid cell. Cell 4 never appears, so the switch needs no case 4.
        final byte cps[] = new byte[]{7, 6, 3, 0, 1, 2, 5, 8};    // 各壳对应的九宫格编号，从左至右，从上至下
        int igse = ((dst - ((m_iSquareShan - 1 + 24) % 24)) + 24) % 24 / 3;    // 第几个壳
        byte cp = cps[igse];    // 在第几宫
        int dx = m_rcSquare.width() / 3, dy = m_rcSquare.height() / 3;
        int x = m_rcSquare.left + (cp % 3) * dx, y = m_rcSquare.top + (cp / 3) * dy;
        float imfor, ksi = (dst % 3);
        // Sitting measures from the opposite direction, hence the added 180.
        imfor = Square_ShanPer(dst, isSitting ? m_zhaiData.ztd + 180 : m_zhaiData.ztd);
        float ir, sel = 0, sel1, rr, r = 0;
        int zncnt, meh, mfh, cnt;
        switch (cp) {
            case 0:
                if (imfor <= 0) {    // 左边
                    paiArray[0].x = x;
                    paiArray[0].y = y - imfor * dy;
                } else {    // 上边
                    paiArray[0].x = x + imfor * dx;
                    paiArray[0].y = y;
                }
                break;
            case 1:
                meh = dx / 2;
                paiArray[0].x = x + meh + (meh) * imfor;
                paiArray[0].y = y;
                break;
            case 2:
                if (imfor <= 0) {    // 上边
                    paiArray[0].x = x + dx + imfor * dx;
                    paiArray[0].y = y;
                } else {    // 右边
                    paiArray[0].x = x + dx;
                    paiArray[0].y = y + imfor * dy;
                }
                break;
            case 3:
                meh = dy / 2;
                paiArray[0].x = x;
                paiArray[0].y = y + meh - meh * imfor;
                break;
            case 5:
                meh = dy / 2;
                paiArray[0].x = x + dx;
                paiArray[0].y = y + meh + meh * imfor;
                break;
            case 6:
                if (imfor <= 0) {    // 下边
                    paiArray[0].x = x - imfor * dx;
                    paiArray[0].y = y + dy;
                } else {    // 左边
                    paiArray[0].x = x;
                    paiArray[0].y = y + dy - imfor * dy;
                }
                break;
            case 7:
                meh = dx / 2;
                paiArray[0].x = x + meh - meh * imfor;
                paiArray[0].y = y + dy;
                break;
            case 8:
                if (imfor <= 0) {    // 右边
                    paiArray[0].x = x + dx;
                    paiArray[0].y = y + dy + dy * imfor;
                } else {    // 下边
                    paiArray[0].x = x + dx - imfor * dx;
                    paiArray[0].y = y + dy;
                }
                break;
            default:
                break;
        }
        // The mountain before m_iSquareShan at 15 degrees each, turned by 270 and by ztd. The
        // result stays in [0, 360) while ztd does.
        ir = (m_iSquareShan - 1 + 24) % 24 * 15 + 270;
        ir = (ir >= 360) ? (ir - 360) : ir;
        ir -= m_zhaiData.ztd;
        if (ir < 0) ir += 360;
        if (isSitting) {    // 坐，反向
            ir += 180;
            ir = ir >= 360 ? ir - 360 : ir;
            // Sitting writes the middle arc and two side arcs, so paiArray needs 4 allocated
            // entries. Facing writes only the middle arc and needs 2.
            zncnt = 3;
        } else
            zncnt = 1;
        mfh = m_wid2;
        float f2 = Erangle[3], f1 = m_fSquareRatio;
        // Side arcs sit h inside the middle arc, where h is 30% of the band between m_fSquareRatio
        // and Erangle[3].
        int h = (int) (mfh * (f2 - f1) * 0.3);
        rr = mfh * f1 - h;
        // 2 * asin(h / 2 / rr) is the angle a chord of length h subtends at radius rr, in degrees.
        sel1 = (float) (Math.asin(h / 2.0 / rr) * 57.29578399658203 * 2.0);    // 两侧扇弧偏离的角度
        cnt = 1;
        for (int i = 0; i < zncnt; i++) {
            if (i == 0) {    // 中间扇弧
                r = m_wid2 * m_fSquareRatio;
                sel = ir;
            } else if (i == 1) {    // 一侧
                sel = ir + sel1;
                r = rr;
            } else if (i == 2) {    // 另一侧
                sel = ir - sel1;
                r = rr;
            }
            // Converts degrees to radians. y is subtracted because screen y grows downward.
            double rad = 0.017453292F * sel;
            paiArray[cnt].x = (float) (m_iCoreX + Math.cos(rad) * r);
            paiArray[cnt].y = (float) (m_iCoreY - r * Math.sin(rad));
            cnt++;
        }
        return cnt;
    }

    // 描绘玄空飞星九宫
    private void Square_DrawXuanKong() {
        short[] iOrder = {0, 1, 2, -1, 8, 3, -2, -3, 4};    // 九宫格相对坐宅的八方偏移
        Rect rc = new Rect();
        String sStr;
        int i, iw, ih, dx, shan, mmx, mmy, color;
        float fx;
        // Child styles 1 and 2 keep the 运 star centred in the lower half. Other styles lift it by
        // a sixth of the cell height.
        int bz0 = m_iChildStyle == 1 || m_iChildStyle == 2 ? 1 : 0;
        Canvas draw = m_scCanvas;
        Paint pen = m_sPaint;
        TXing xing[];
        if (m_zhaiData.xia_ti)
            xing = m_zhaiInfo.xiaGua;
        else
            xing = m_zhaiInfo.tiGua;
        // The shell of the sitting mountain shifted by 3, mod 8. For example, m_iSquareShan 12
        // gives 7.
        int iSuozhai = (m_iSquareShan / 3 + 3) % 8;
        iw = m_rcSquare.width() / 3;
        ih = m_rcSquare.height() / 3;
        i = m_fontSize + 3;
        for (int dst0 = 0; dst0 < 9; dst0++) {
            // Adding 8 keeps the sum non-negative for the -1..-3 offsets. The centre's entry is
            // replaced by index 8 next.
            int dst01 = (iSuozhai + iOrder[dst0] + 8) % 8;
            if (dst0 == 4) dst01 = 8;    // 中宫
            mmx = m_rcSquare.left + (dst0 % 3) * iw;
            mmy = m_rcSquare.top + (dst0 / 3) * ih;
            TXing xing1 = xing[dst01];
            pen.setTextSize(i);
            pen.setFakeBoldText(true);
            shan = xing1.shan;
            // Stars are stored mod 9, so 0 is shown as 9 and takes colour entry 0.
            shan = shan == 0 ? 9 : shan;    // 山星
            sStr = String.format("%d", shan);
            pen.getTextBounds(sStr, 0, sStr.length(), rc);
            fx = (iw / 2 - pen.measureText(sStr)) / 2;    // 左半格水平居中
            mmy = m_rcSquare.top + (dst0 / 3) * ih + (ih / 2 - rc.height()) / 2;    // 上下居中
            pen.setColor(m_iXingColor[shan % 9]);
            draw.drawText(sStr, (int) (mmx + fx), mmy + rc.height(), pen);

            shan = xing1.xiang;
            shan = shan == 0 ? 9 : shan;    // 向星
            sStr = String.format("%d", shan);
            pen.getTextBounds(sStr, 0, sStr.length(), rc);
            dx = (int) (iw / 2 + mmx + (iw / 2 - pen.measureText(sStr)) / 2);    // 右半格水平居中
            mmy = (ih / 2 - rc.height()) / 2 + m_rcSquare.top + (dst0 / 3) * ih;    // 上下居中
            color = m_iXingColor[shan % 9];
            pen.setColor(color);
            draw.drawText(sStr, dx, mmy + rc.height(), pen);

            sStr = String.format("%s", Global.Cnumber[xing1.yun]);    // 运星
            pen.getTextBounds(sStr, 0, sStr.length(), rc);
            dx = (int) (mmx + (iw - pen.measureText(sStr)) / 2);
            mmy = ih / 2 + m_rcSquare.top + (dst0 / 3) * ih + (ih / 2 - rc.height()) / 2;    // 下半格上下居中
            if (bz0 == 0) mmy -= ih / 2 / 3;
            pen.setColor(m_iXingColor[xing1.yun % 9]);
            draw.drawText(sStr, dx, mmy + rc.height(), pen);

            if (dst0 != 4) {
                // Trigram and direction labels are 16 px smaller than the stars and appear only in
                // outer cells.
                pen.setTextSize(i - 16);
                pen.setFakeBoldText(false);    // 非中宫
                if (g_iColor == 2)    // 后天五行
                    pen.setColor(WuXing_Color[iHouTianWx[dst01]]);
                else
                    pen.setColor(Color.GRAY);
                sStr = String.format("%s", Houtian[dst01]);    // 后天卦象
                pen.getTextBounds(sStr, 0, sStr.length(), rc);
                dx = (int) (mmx + iw - pen.measureText(sStr)) - 5;    // 靠右
                mmy = ih + m_rcSquare.top + (dst0 / 3) * ih;
                // The height terms cancel, so the baseline sits 6 px above the cell's bottom edge.
                draw.drawText(sStr, dx, mmy - rc.height() - 6 + rc.height(), pen);
                pen.setColor(Color.GRAY);    // 方位
                sStr = String.format("%s", Bafang[(dst01 + 2) % 8]);
                pen.getTextBounds(sStr, 0, sStr.length(), rc);
                dx = mmx + 3;    // 靠左
                draw.drawText(sStr, dx, mmy - rc.height() - 6 + rc.height(), pen);
            }
        }
    }

    // 描绘八宅
    private void Square_DrawBaZhai() {
        short[] iOrder = {0, 1, 2, -1, 8, 3, -2, -3, 4};    // 九宫格相对坐宅的八方偏移
        Rect rc = new Rect();
        String sStr;
        int i, j, mmx, mmy, qque, dx, dy, iw, ih, dx1, dy1, iFonth, color;
        Canvas draw = m_scCanvas;
        Paint pen = m_sPaint;

        // Uses the same cell mapping as the 玄空 grid. The centre shows the house trigram instead of
        // a palace.
        int iSuozhai = (m_iSquareShan / 3 + 3) % 8;
        iw = m_rcSquare.width() / 3;
        ih = m_rcSquare.height() / 3;
        dx1 = iw / 4;
        dy1 = ih / 4;
        iFonth = m_fontSize - 5;
        for (int dst0 = 0; dst0 < 9; dst0++) {
            int dst01 = (iSuozhai + iOrder[dst0] + 8) % 8;
            mmx = m_rcSquare.left + (dst0 % 3) * iw;
            mmy = m_rcSquare.top + (dst0 / 3) * ih;
            pen.setTextSize(iFonth);
            pen.setFakeBoldText(true);
            if (dst0 == 4) {
                sStr = String.format("%s宅", CJiugong[m_zhaiInfo.baZhai.fuWei]);    // 宅卦
                pen.getTextBounds(sStr, 0, sStr.length(), rc);
                float dxf = mmx + (iw - pen.measureText(sStr)) / 2;    // 居中
                mmy = mmy + (ih - rc.height()) / 2;
                pen.setColor(Color.RED);
                draw.drawText(sStr, (int) dxf, mmy + rc.height(), pen);
            } else {
                // iPos places each entry in quarter-cell units. Entries at row 3 or below are
                // raised by a third of a quarter.
                for (j = 0; j < m_baZhaiShow.iLen; j++) {
                    qque = m_baZhaiShow.iGua[j];
                    i = m_zhaiInfo.zhaiGua[qque].youNian[dst01];    // 游年卦
                    if (g_iBzStar == 0)    sStr = String.format("%s", YouguaF[i]);
                    else sStr = String.format("%s", YouxingF[i]);
                    pen.getTextBounds(sStr, 0, sStr.length(), rc);
                    dx = (int) (m_baZhaiShow.iPos[j][0] * dx1 + mmx - pen.measureText(sStr) / 2);
                    dy = m_baZhaiShow.iPos[j][1] * dy1 + mmy - rc.height() / 2;
                    if (m_baZhaiShow.iPos[j][1] >= 3)    dy -= dy1 / 3;
                    if (g_iColor == 2) {
                        color = YouWx[i];    // 游年五行
                        pen.setColor(WuXing_Color[color]);
                    } else
                        pen.setColor(m_baZhaiShow.iColor[j]);    // 吉凶
                    draw.drawText(sStr, dx, dy + rc.height(), pen);
                }
                pen.setTextSize(iFonth - 8);
                pen.setFakeBoldText(false);
                if (g_iColor == 2) {
                    pen.setColor(WuXing_Color[iHouTianWx[dst01]]);
                } else pen.setColor(Color.GRAY);
                sStr = String.format("%s", Houtian[dst01]);    // 后天卦象
                pen.getTextBounds(sStr, 0, sStr.length(), rc);
                dx = (int) (mmx + iw - pen.measureText(sStr)) - 5;    // 靠右
                mmy = ih + m_rcSquare.top + (dst0 / 3) * ih;
                draw.drawText(sStr, dx, mmy - rc.height() - 6 + rc.height(), pen);
                pen.setColor(Color.GRAY);    // 方位
                sStr = String.format("%s", Bafang[(dst01 + 2) % 8]);
                pen.getTextBounds(sStr, 0, sStr.length(), rc);
                dx = mmx + 3;    // 靠左
                draw.drawText(sStr, dx, mmy - rc.height() - 6 + rc.height(), pen);
            }
        }
    }

    // 求能用的最大的字体
    private int Square_MaxFont(float dIn) {
        Rect rc = new Rect();
        Rect rc0 = new Rect();
        int i, dx, dy;
        rc.left = 0;
        // The glyph must fit 70% of a quarter cell wide and 80% high. The integer division happens
        // before the scaling.
        dx = rc.right = (int) (m_rcSquare.width() / 3 / 4 * 0.7);    // 小格子
        rc.top = 0;
        dy = rc.bottom = (int) (rc.top + m_rcSquare.height() / 3 / 4 * 0.8);

        // The loop decrements before measuring, so the first size tried is dIn.
        i = (int) (dIn + 1);
        do {
            i--;
            m_sPaint.setTextSize(i);
            m_sPaint.getTextBounds("国", 0, 1, rc0);
        } while (rc0.width() >= dx || rc0.height() >= dy);    // 取矩形内的最大
        // Restores the paint. The caller applies the returned size itself.
        m_sPaint.setTextSize(dIn);
        return i;
    }

    // 描绘九宫中的流年星、流月星及旺衰星
    private void Square_DrawLiuStar(boolean isLiu, boolean isMen, boolean isWang) {
        short[] iOrder = {0, 1, 2, -1, 8, 3, -2, -3, 4};    // 九宫格相对坐宅的八方偏移
        byte[] iStar = new byte[9];
        byte[] iStar1 = new byte[9];
        byte[] iStar2 = new byte[9];
        Rect rc = new Rect();
        String sStr;
        byte i;
        int iw, ih, mmx0, mmy0, dx, dy;
        Canvas draw = m_scCanvas;
        Paint pen = m_sPaint;
        CalcOtherStar(iStar, iStar1, iStar2);
        // Style 1 with at most two 八宅 entries moves the stars into the lower quarter of each cell.
        int bz0 = (m_zhaiData.iStyle == 1 && (m_baZhaiShow.iLen <= 2)) ? 1 : 0;
        int iSuozhai = (m_iSquareShan / 3 + 3) % 8;
        iw = m_rcSquare.width() / 3;
        ih = m_rcSquare.height() / 3;
        boolean bFly = false;
        pen.setFakeBoldText(bFly);
        pen.setTextSize(Square_MaxFont(m_fontSize));
        dx = 0;
        dy = 0;
        for (int dst0 = 0; dst0 < 9; dst0++) {
            int dst01 = (iSuozhai + iOrder[dst0] + 8) % 8;
            if (dst0 == 4) dst01 = 8;    // 中宫
            mmx0 = m_rcSquare.left + (dst0 % 3) * iw;
            mmy0 = m_rcSquare.top + (dst0 / 3) * ih;

            pen.getTextBounds("国", 0, 1, rc);
            if (bz0 == 0) {
                dx = mmx0 + 5;
                dy = ih / 2 + mmy0 - rc.height() / 2;    // 上下居中
            } else if (bz0 == 1) {
                dx = mmx0 + 5;
                dy = ih / 4 * 3 + mmy0 - rc.height() / 2;
            }
            // In style 1 the centre cell puts the stars at its bottom-left.
            if (m_zhaiData.iStyle == 1 && dst0 == 4) {
                dx = mmx0 + 5;
                dy = mmy0 + ih - rc.height() - 5;
            }
            if (m_zhaiData.iStyle == 1) dy -= 5;
            if (isLiu) {
                i = iStar[dst01];
                i = i == 0 ? 9 : i;
                sStr = String.format("%d", i);
                pen.setColor(Color.rgb(0, 128, 0));
                draw.drawText(sStr, dx, dy + rc.height(), pen);
                // Each enabled star advances by its width plus one glyph width, so disabled stars
                // leave no gap.
                dx += pen.measureText(sStr) + rc.width();
            }
            if (isMen) {
                i = iStar1[dst01];
                i = i == 0 ? 9 : i;
                sStr = String.format("%d", i);
                pen.setColor(Color.rgb(128, 0, 128));
                draw.drawText(sStr, dx, dy + rc.height(), pen);
                dx += (pen.measureText(sStr) + rc.width());
            }
            if (isWang) {
                i = iStar2[dst01];
                i = i == 0 ? 9 : i;
                sStr = String.format("%d", i);
                pen.setColor(Color.rgb(0, 117, 255));
                draw.drawText(sStr, dx, dy + rc.height(), pen);
                dx += (pen.measureText(sStr) + 10);
            }
        }
    }

    // 计算流年星、流月星及旺衰星的九宫排布
    private void CalcOtherStar(byte[] iStar, byte[] iStar1, byte[] iStar2) {
        // Values are Houtian-order palace indices, the same index the draw routines use.
        // iFlyPos[0] = 8 is the centre, and stars fill palaces in this order.
        byte[] iFlyPos = {8, 7, 6, 1, 4, 0, 5, 2, 3};    // 飞星顺序对应的宫位
        byte[] iStarGong = {4, 0, 5, 2, 3, 0, 7, 6, 1};
        // Runs before m_liuNei and m_set are read.
        ReadSet();
        int year = m_liuNei.year;
        int mon = m_liuNei.mon;
        // Adding 9 keeps the value in 0..8 even when year - 64 is negative. Example: 2024 gives
        // 1960 % 9 = 7, and (1 - 7 + 9) % 9 = 3 in the centre.
        int star = (1 - (year - 64) % 9 + 9) % 9;
        for (int j = 0; j < 9; j++) {
            iStar[iFlyPos[j]] = (byte) star;
            star = (star + 1) % 9;
        }
        year -= 3;
        // For a shifted year of at least 0, zhi is 0..2, and gz is reused as the month-star base
        // 2, 8 or 5.
        int gz = year % 60;
        int zhi = gz % 12 % 3;
        if (zhi == 0) {
            gz = 2;
        } else if (zhi == 1) {
            gz = 8;
        } else if (zhi == 2) {
            gz = 5;
        }
        // Adding 18 keeps the value non-negative for mon up to gz + 18. Example: base 2 and mon 1
        // give 19 % 9 = 1.
        int monStar = (gz - mon + 18) % 9;
        for (int j = 0; j < 9; j++) {
            iStar1[iFlyPos[j]] = (byte) monStar;
            monStar = (monStar + 1) % 9;
        }
        byte liuNian = m_set.liuNian;
        int step = -1;
        if (liuNian == 1) {
            // 以门所在宫的流年星入中重排
            int men = m_zhaiData.men;
            // men is a mountain 0..23, so men / 3 is an outer palace 0..7.
            byte b = iStar[men / 3];
            if (b != 5) {
                // Moves the mountain to the same position in the palace whose base number is b.
                // Star 5 is the centre and keeps men unchanged.
                men = men % 3 + iStarGong[b] * 3;
            }
            int m = men - 1;
            // Shells are counted from men - 1, wrapped into 0..23. An even shell flies backward
            // and an odd one forward.
            int dir = (m < 0 ? m + 24 : m) / 3 % 2 == 0 ? -1 : 1;
            int s = b;
            for (int j = 0; j < 9; j++) {
                iStar[iFlyPos[j]] = (byte) s;
                // Adding 18 keeps a -1 step from going negative.
                s = (s + dir + 18) % 9;
            }
            // 以门所在宫的流月星入中重排
            int men1 = m_zhaiData.men;
            byte b1 = iStar1[men1 / 3];
            if (b1 != 5) {
                men1 = men1 % 3 + iStarGong[b1] * 3;
            }
            int m1 = men1 - 1;
            int dir1 = (m1 < 0 ? m1 + 24 : m1) / 3 % 2 == 0 ? -1 : 1;
            int s1 = b1;
            for (int j = 0; j < 9; j++) {
                iStar1[iFlyPos[j]] = (byte) s1;
                s1 = (s1 + dir1 + 18) % 9;
            }
        }
        int men = m_zhaiData.men;
        // The 旺衰 layout starts from the 运 star of the door's palace in xiaGua.
        int yun = m_zhaiInfo.xiaGua[men / 3].yun;
        if (yun != 5) {
            men = men % 3 + iStarGong[yun] * 3;
        }
        int m = men - 1;
        if ((m < 0 ? m + 24 : m) / 3 % 2 != 0) {
            // Same parity rule as above: an odd shell steps forward, otherwise backward.
            step = 1;
        }
        for (int j = 0; j < 9; j++) {
            iStar2[iFlyPos[j]] = (byte) yun;
            yun = (yun + step + 18) % 9;
        }
    }
}
