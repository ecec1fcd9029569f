package me.MelteNex.YangZhai;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class MYangZhai {
    /**
     * Fractions of the compass radius m_wid2 that mark the ring edges. The star text sits in the
     * band between Erangle[0] and Erangle[1].
     */
    public static final float Erangle[] = {0.20f, 0.50f, 0.64f, 0.98f};   // 绘制阳宅罗盘的环比例
    final float Erangle_pan[] = {0.15f, 0.34f, 0.47f, 0.6f, 0.73f, 0.86f, 0.99f};    // 罗盘各环的比例（7环）
    /**
     * Indexed by distance from the current period: entry 0 is the period's own star, entry 1 the
     * next star, and so on, wrapping 9 back to 1.
     */
    private final String wangShuai[] = {"旺", "生", "生", "死", "死", "煞", "煞", "煞", "退"};
    /**
     * Indexed by the five-element value from Global.JiuXingWuXing, so that value must stay in
     * 0..4.
     */
    private int WuXing_Color[] = {Color.rgb(0, 0, 160), Color.rgb(0, 128, 0), Color.rgb(255, 0, 0), Color.rgb(255, 192, 0), Color.rgb(192, 192, 192)};  // 五行颜色
    private TZhaiData m_zhaiData = new TZhaiData();
    private TZhaiInfo m_zhaiInfo = new TZhaiInfo();
    private TSetYangZhai m_set = new TSetYangZhai();
    private int m_iCoreX;         // 罗盘中心位置
    private int m_iCoreY;
    private int m_wid2;   // 罗盘半径
    private int m_fontSize;
    private int m_imgWid, m_yPos, m_imgHei;
    public int g_iColor;                    // 提示文字的着色方式
    /**
     * Indexed by star % 9, so star 9 uses entry 0.
     */
    private int m_iXingColor[] = new int[9];    // 排星,星数颜色
    private Canvas m_scCanvas = null;
    private Rect m_scRect = new Rect();
    private Paint m_sPaint = new Paint();
    public float[] m_fOrient = new float[3]; // 水平仪数据

    /**
     * Moves the level bubble inside the innermost ring from the pitch (m_fOrient[1]) and roll
     * (m_fOrient[2]) readings.
     */
    private void Draw_Bubble(Canvas canvas, Paint paint, //画画笔
                             float x, float y, //水准仪中心坐标
                             int wid) { //尺寸
        // With m_wid2 = 400 the bubble may travel 60 px from centre.
        double m_range = m_wid2 * Erangle_pan[0];                 // 水泡中心的运动范围(取最内环的半径)
        float slope;
        // 计算俯仰角变化的点
        slope = Math.abs(m_fOrient[1]);                  // 俯仰角的绝对值
        // Tilt maps linearly onto the travel range and clamps at 30 degrees. With a 60 px range, a
        // pitch of 15 degrees gives 30 px.
        if (slope > 30.0f) slope = 30.0f;                // 最大俯仰角约为30°
        float range1 = (float) (slope * 1.0 / 30.0 * m_range);
        float y_d;
        if (m_fOrient[1] < 0) y_d = y - range1;
        else y_d = y + range1;

        float range2;
        slope = Math.abs(m_fOrient[2]);                 // 翻滚角的绝对值
        if (slope > 30.0f) slope = 30.0f;               // 最大翻滚角约为30°
        range2 = (float) (slope * 1.0 / 30.0 * m_range);
        float x_d;
        // Roll is mirrored: a negative roll pushes the bubble right, a positive roll pushes it
        // left.
        if (m_fOrient[2] < 0) x_d = range2 + x; // 气泡向右移动
        else x_d = x - range2;                  // 气泡向左移动
        float float_x = x_d - x;                // 气泡要移动的水平距离
        float float_y = y_d - y;
        float range = (float) Math.sqrt(Math.pow(Math.abs(float_x), 2) + Math.pow(Math.abs(float_y), 2));
        // Both axes are clamped separately, so a diagonal tilt can exceed the circle. At 30
        // degrees on both axes the offset is (60, 60), about 84.9 px, which is pulled back to
        // about (42.4, 42.4). range is nonzero inside this branch, so the division is defined.
        if (range > m_range) {              // 超出水准泡的范围, 限制在边缘上
            // acos only returns 0..pi, so it loses the vertical sign. The sign is restored from
            // float_y on the next lines.
            float a = (float) Math.acos(float_x / range);
            x_d = (float) (x + m_range * Math.cos(a));
            y_d = (float) (float_y < 0 ? y - m_range * Math.sin(a) : y + m_range * Math.sin(a));
        }
        // 画水准仪中心点
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        // wid / 9 is integer division.
        canvas.drawCircle(x, y, wid / 9, paint);
        // 画气泡圆圈
        float stroke = paint.getStrokeWidth();
        paint.setColor(Color.rgb(0, 128, 0));
        paint.setStyle(Paint.Style.STROKE);      // 绘制空心圆
        paint.setStrokeWidth(wid / 8);

        canvas.drawCircle(x_d, y_d, wid / 4, paint);

        paint.setStyle(Paint.Style.FILL);   // 恢复系统画笔
        paint.setStrokeWidth(stroke);
    }

    public void DrawXuanKongPan(Canvas canvas, Paint paint, int id, int iFirst) {
        // 清除背景为背景色
        paint.setColor(Global.BkColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(m_scRect, paint);
        paint.setAntiAlias(true);       // 绘制抗锯齿
        // 绘制罗盘
        if (m_zhaiData.iStyle == 0)  {
            if (m_zhaiData.xia_ti){                            // 下卦
                DrawXiaGua(canvas,paint);
            } else {
                DrawTiGua(canvas,paint);                        // 替卦
            }
        }
    }

    // ----------基本绘图----------------------------------
    private void Def_DrawRect(Rect rect, float Center_angle) {
        float angle;
        if (m_set.iTilt == 0) {                // 不旋转
            m_scCanvas.drawRect(rect, m_sPaint);
        } else {                                            // 按中心角度旋转后绘制
            // The extra 90 degrees turns text along the compass direction. iTilt 2 adds a half
            // turn so the text reads from the opposite side.
            angle = Center_angle + 90;
            if (m_set.iTilt == 2) angle += 180;
            // 以矩形中心旋转
            float x = rect.left + rect.width() / 2;
            float y = rect.top + rect.height() / 2;
            // Canvas y points down, so the rotation is negated. The second rotate undoes it, so
            // later drawing is not tilted.
            m_scCanvas.rotate(-angle, x, y);
            m_scCanvas.drawRect(rect, m_sPaint);
            m_scCanvas.rotate(angle, x, y);
        }
    }

    private void Def_DrawText(String text, float fx, float fy, float Center_angle, Rect mRect) {
        float angle;
        if (m_set.iTilt == 0) { // 不旋转
            // The baseline at fy + height/2 roughly centres the text on (fx, fy).
            m_scCanvas.drawText(text, fx - mRect.width() / 2, fy - mRect.height() / 2 + mRect.height(), m_sPaint);
        } else {                         // 按中心角度旋转后绘制
            angle = Center_angle + 90;
            if (m_set.iTilt == 2) angle += 180;
            // 以文字中心旋转
            m_scCanvas.rotate(-angle, fx, fy);
            m_scCanvas.drawText(text, fx - mRect.width() / 2, fy - mRect.height() / 2 + mRect.height(), m_sPaint);
            m_scCanvas.rotate(angle, fx, fy);
        }
    }
    // 绘制下卦图
    private void DrawXiaGua(Canvas scCanvas, Paint sPaint){
        int i;
        float angle, angle1;
        String text0, text1;
        float xx, yy, yy2, x1, y1, x2;
        Rect mRect = new Rect();
        m_yPos = 0;
        int cx = m_iCoreX; //中心点
        int cy = m_iCoreY;
        DrawTongPan(scCanvas,sPaint, cx,cy); //中宫放通盘
        // 下卦中宫
        byte shan ;
        byte xing ;
        shan = m_zhaiInfo.xiaGua[8].shan;
        // A stored 0 is shown as star 9.
        if (shan == 0) shan = 9;
        xing = m_zhaiInfo.xiaGua[8].xiang;
        if (xing == 0) xing = 9;
        text0 = String.format("%d %d", shan, xing);
        sPaint.getTextBounds(text0, 0, text0.length(), mRect);
        xx = cx - mRect.width() / 2;
        yy = cy - mRect.height() + mRect.height();
        sPaint.setColor(m_iXingColor[shan % 9]);
        scCanvas.drawText(String.format("%d ", shan), xx, yy, sPaint);

        // The second digit is advanced by the width of two digits, which leaves room for the space
        // in the first string.
        sPaint.getTextBounds("88", 0, 2,mRect);
        xx += mRect.width();
        sPaint.setColor(m_iXingColor[xing % 9]);
        scCanvas.drawText(String.format("%d", xing), xx, yy, sPaint);

        // 中宫运
        text0 = Global.Cnumber[m_zhaiInfo.xiaGua[8].yun];
        sPaint.getTextBounds(text0, 0, text0.length(), mRect);
        xx = cx - mRect.width() / 2;
        yy = cy + mRect.height() + 3;
        if(m_zhaiInfo.xiaGua[8].yun == 1) yy += mRect.height() * 6;
        sPaint.setColor(m_iXingColor[m_zhaiInfo.xiaGua[8].yun % 9]);
        scCanvas.drawText(text0, xx, yy, sPaint);

        // fStart is shifted by 112.5 degrees to the first palace, then normalised into 0..360.
        angle = m_zhaiInfo.fStart -112.5f;
        if(angle < 0) angle = angle + 360.0f;
        sPaint.getTextBounds("五", 0, 1,mRect);
        int nn = mRect.height(); // get the height of the text
        for (i = 0; i < 8; i++) { // 画八方
            if (m_set.iTilt == 0) {        // 不旋转, 找出每个点的坐标
                // Midway across the text band: (0.20 + 0.15) * m_wid2, for example 140 px when
                // m_wid2 = 400.
                double miu = m_wid2 * (Erangle[0] + (Erangle[1] - Erangle[0]) / 2);
                xx = (float) (cx + Math.cos(Math.toRadians(angle)) * miu);
                yy = (float) (cy - miu * Math.sin(Math.toRadians(angle)));
                // 山向排星
                byte shAngle ; // 山星
                byte xiAngle ; // 向星
                shAngle = m_zhaiInfo.xiaGua[i].shan;
                if (shAngle == 0) shAngle = 9;
                xiAngle = m_zhaiInfo.xiaGua[i].xiang;
                if (xiAngle == 0) xiAngle = 9;
                text0 = String.format("%d %d", shAngle, xiAngle);  // 山向组成一起
                sPaint.getTextBounds(text0, 0, text0.length(), mRect);
                xx = xx - mRect.width() / 2;
                yy = yy - mRect.height() + mRect.height();
                sPaint.setColor(m_iXingColor[shAngle % 9]);
                scCanvas.drawText(String.format("%d ", shAngle), xx, yy, sPaint);

                sPaint.getTextBounds("88", 0, 2,mRect);
                xx += mRect.width();
                sPaint.setColor(m_iXingColor[xiAngle % 9]);
                scCanvas.drawText(String.format("%d", xiAngle), xx, yy, sPaint);

                // 运数写在山向星下方
                miu = m_wid2 * (Erangle[0] + (Erangle[1] - Erangle[0]) / 2);
                x2 = (float) (cx + Math.cos(Math.toRadians(angle)) * miu);
                yy2 = (float) (cy - miu * Math.sin(Math.toRadians(angle)));
                text0 = Global.Cnumber[m_zhaiInfo.xiaGua[i].yun];  // 卦运
                sPaint.getTextBounds(text0, 0, text0.length(), mRect);
                x2 = x2 - mRect.width() / 2;
                sPaint.setColor(m_iXingColor[m_zhaiInfo.xiaGua[i].yun % 9]);
                scCanvas.drawText(text0, x2, yy2 + (nn + 5), sPaint);
            } else {                                        // 旋转时找出每个点的坐标
                // When tilted, the mountain and facing stars sit 35% into the band, 9 degrees
                // either side of the palace direction. iTilt 2 swaps the sides to match the
                // half-turn text.
                float f_shan = m_wid2 * (Erangle[0] + (Erangle[1] - Erangle[0]) * 0.35f);
                switch (m_set.iTilt) {
                    case 1:
                        angle1 = angle - 9f;
                        break;
                    case 2:
                        angle1 = angle + 9f;
                        break;
                    default:
                        angle1 = angle;
                        break;
                }
                xx = (float) (cx + Math.cos(Math.toRadians(angle1)) * f_shan);
                yy = (float) (cy - Math.sin(Math.toRadians(angle1)) * f_shan);
                // 山向排星
                byte shAngle; // 山星
                shAngle = m_zhaiInfo.xiaGua[i].shan;
                if (shAngle == 0) shAngle = 9;
                text0 = String.format("%d", shAngle);
                sPaint.setColor(m_iXingColor[shAngle % 9]);
                sPaint.getTextBounds(text0, 0, text0.length(), mRect);
                Def_DrawText(text0, xx, yy, angle1, mRect);
                switch (m_set.iTilt) {
                    case 1:
                        angle1 = angle + 9f;
                        break;
                    case 2:
                        angle1 = angle - 9f;
                        break;
                    default:
                        angle1 = angle;
                        break;
                }
                x1 = (float) (cx + Math.cos(Math.toRadians(angle1)) * f_shan);
                y1 = (float) (cy - Math.sin(Math.toRadians(angle1)) * f_shan);
                byte xiAngl; // 向星
                xiAngl = m_zhaiInfo.xiaGua[i].xiang;
                if (xiAngl == 0) xiAngl = 9;
                text1 = String.format("%d", xiAngl);
                sPaint.setColor(m_iXingColor[xiAngl % 9]);
                sPaint.getTextBounds(text1, 0, text1.length(), mRect);
                Def_DrawText(text1, x1, y1, angle1, mRect);
                // 画出中点卦运
                x2 = (float) (cx + Math.cos(Math.toRadians(angle)) * (m_wid2 * (Erangle[0] + (Erangle[1] - Erangle[0]) * 0.70f)));
                yy = (float) (cy - (m_wid2 * (Erangle[0] + (Erangle[1] - Erangle[0]) * 0.70f)) * Math.sin(Math.toRadians(angle)));
                text0 = Global.Cnumber[m_zhaiInfo.xiaGua[i].yun];  // 卦运
                sPaint.setColor(m_iXingColor[m_zhaiInfo.xiaGua[i].yun % 9]);
                sPaint.getTextBounds(text0, 0, text0.length(), mRect);
                Def_DrawText(text0, x2, yy, angle, mRect);
            }
            // 顺旋
            angle = (float) (angle - 45.0f);
            if (angle < 0) angle = (float) (angle + 360.0f);
        }
        // 画页顶文字及提示
        XuanKong_Text();

    }

    private void XuanKong_Text() {
        String str;
        int mm;
        Rect mRect = new Rect();

        Paint sPaint = m_sPaint;
        Canvas scCanvas = m_scCanvas;
        // 画页顶标题
        if(m_zhaiData.xia_ti) str = "挨星下卦图";      // 下卦的
        else str = "挨星替卦图";                              // 替卦的
        sPaint.setColor(Color.RED);
        sPaint.setTextSize(m_fontSize);              // 设置字体大小
        sPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        sPaint.getTextBounds(str, 0, str.length(), mRect);
        scCanvas.drawText(str, m_imgWid - mRect.width() - 6, m_yPos + 2 + mRect.height(), sPaint);   // 靠右

        // 画页顶文字: 运, 山, 向
        if(m_zhaiData.xia_ti) {
            sPaint.setColor(Color.BLUE);
            sPaint.setTextSize(m_fontSize);              // 设置字体大小
            // Mountains are 15 degrees apart, so adding 12 gives the opposite, facing mountain.
            // For example, 5 gives 17.
            int mmm = (m_zhaiInfo.iZuo + 12) % 24;
            String strDi = String.format("%s运%s山%s向", Global.Cnumber[m_zhaiInfo.jiuYun], Global.Str24Shan[m_zhaiInfo.iZuo],Global.Str24Shan[mmm]);
            sPaint.getTextBounds(strDi, 0, strDi.length(), mRect);
            scCanvas.drawText(strDi, 2,  m_yPos + 2 + mRect.height(), sPaint);
        } else {
            sPaint.setColor(Color.BLUE);
            sPaint.setTextSize(m_fontSize);              // 设置字体大小
            int mm0 = (m_zhaiInfo.iZuo + 12) % 24;
            String strDi = String.format("%s运%s山%s向", Global.Cnumber[m_zhaiInfo.jiuYun], Global.Str24Shan[m_zhaiInfo.iZuo],Global.Str24Shan[mm0]);
            scCanvas.drawText(strDi, 2,  m_yPos + mRect.height(), sPaint);

            sPaint.getTextBounds(strDi, 0, strDi.length(), mRect);
            // These are the neighbouring mountains on each side, used for the 兼 lines. iZuo 0
            // wraps to 23, whose opposite is 11.
            mm = m_zhaiInfo.iZuo - 1;
            if (mm < 0) mm += 24;
            String strR = String.format("兼%s%s", Global.Str24Shan[mm],Global.Str24Shan[(mm + 12) % 24]);
            scCanvas.drawText(strR, 2, m_yPos + mRect.height() * 2 + 2, sPaint);

            mm = (m_zhaiInfo.iZuo + 1) % 24;
            strDi = String.format("　%s%s", Global.Str24Shan[mm],Global.Str24Shan[(mm + 12) % 24]);
            scCanvas.drawText(strDi, 2, m_yPos + mRect.height() * 3 + 2, sPaint);
        }
        // 左下角显示
        ShowLowerLeft();
        XuanKong_Hint();
    }

    // 星盘显示提示
    private void XuanKong_Hint() {
        Rect mRect = new Rect();
        Paint sPaint = m_sPaint;
        Canvas scCanvas = m_scCanvas;

        // 九星旺衰提示
        String text;
        int x, y, wid, dy, xx;
        sPaint.setTextSize(m_fontSize);              // 设置字体大小
        sPaint.getTextBounds("国", 0, 1, mRect);
        wid = mRect.width();
        dy = mRect.height();
        // Right-aligns nine columns, each 2.2 glyph widths wide, with half a glyph of margin.
        x = m_imgWid - (int) (wid * 2.2) * 9 - wid / 2;   // 右对齐
        y = m_imgHei + dy * 5;
        // Mode 1 moves the row down 1.2 lines.
        if (g_iColor == 1) y += dy * 1.2;
        for (int i = 0; i < 9; i++) {
            // For example, period 8 gives 8旺, 9生, 1生, 2死 and so on.
            int jiu = (m_zhaiInfo.jiuYun + i) % 9;
            if (jiu == 0) jiu = 9;
            text = String.format("%d%s", jiu, wangShuai[i]);
            if (g_iColor == 0) sPaint.setColor(Color.BLACK);
            if (g_iColor == 1) sPaint.setColor(WangShuai_Color[i]);
            // Mode 0 draws both rows in black, mode 1 colours only this row, and mode 2 colours
            // only the next row. Any other value draws neither row.
            if(g_iColor == 0 || g_iColor == 1) {
                scCanvas.drawText(text, x, y, sPaint);
                x += (int) (wid * 2.2);
            }
        }

        // 九星五行提示
        x = m_imgWid - (int) (wid * 2.2) * 9 - wid / 2;   // 对齐
        xx=x;
        y += dy * 1.2;
        for (int i = 1; i <= 9; i++) {
            // Star 9 reads entry 0 of the table.
            int ywuxing = Global.JiuXingWuXing[i % 9];
            text = String.format("%d%s", i, Global.WuxingJ[ywuxing]);
            if (g_iColor == 0) sPaint.setColor(Color.BLACK);
            if (g_iColor == 2) sPaint.setColor(WuXing_Color[ywuxing]);
            if(g_iColor == 0 || g_iColor == 2) {
                scCanvas.drawText(text, xx, y, sPaint);
                xx += (int) (wid * 2.2);
            }
        }
    }
}
