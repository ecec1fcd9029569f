/*
 * Draws a length-measuring strip into a screen-sized off-screen bitmap, copies its top part onto a
 * caller's canvas, turns taps back into lengths, and writes a text report of where a length falls
 * on the MenGong and DingLan scales. The strip has a centimetre band and, when the matching flags
 * are true, a MenGong band, a DingLan band and an inch band, plus a cursor at the current length.
 * Init must come first, and g_iScrWid and g_iScrHei must be set before Run. Run re-reads the saved
 * scale lengths, lays out the strip, places the cursor and redraws, in that order. DrawPanShi,
 * GetShowHeight, Click and AnalyRuler then read the layout and start fields that Run left behind.
 */
package me.MelteNex.YangZhai;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.widget.ArrayAdapter;

public class MDoorRuler {
    /**
     * Millimetres shown across one screen of the strip. The centimetre band's fixed 40 ticks of 5
     * mm assume exactly 200.
     */
    private static final int RulerSize = 200;

    public MDoorRuler() {

    }

    /**
     * Keeps the activity for preferences and string-array lookups. m_fNumber is -1 until Run
     * supplies a real length.
     */
    public void Init(Activity aContent) {
        m_content = aContent;
        m_fNumber = -1;
        m_bElement[2] = true;
        m_bElement[1] = true;
        m_bElement[0] = true;
    }

    public void ReadSet() {
        // A stored value that is not a number makes parseFloat throw NumberFormatException.
        // Neither length is checked for zero, so a zero would lead to divisions by zero later.
        SharedPreferences cfg = m_content.getSharedPreferences("xa_yangZhai", 0);

        // 尺子的总长度可以修改，单位为厘米
        m_fMenGong = Float.parseFloat(cfg.getString("mengong", DEFAULT_MENGONG));// 门公尺长度
        m_fDingLan = Float.parseFloat(cfg.getString("dinglan", DEFAULT_DINGLAN));    // 丁兰尺长度

        m_iBaseSize = DoorRulerDlg.G_DefFontSize;
    }

    // 返回尺子区域的显示高度
    public int GetShowHeight() {
        // Valid only after Run, because RulerInit sets m_rcMain to 15 word heights. The result
        // adds half a word height below that.
        return m_rcMain.bottom + m_iWordHei / 2;
    }

    // 把缓存中的尺子图像绘制到输入的 Canvas 上面
    public void DrawPanShi(Canvas canvas, Paint cPaint, int iWid, int iHei) {
        Rect DesRect = new Rect(), SrcRect = new Rect();

        DesRect.left = SrcRect.left = 0;
        DesRect.right = SrcRect.right = iWid;		// LTRB
        DesRect.top = SrcRect.top = 0;

        // The copied height is the smaller of the bitmap height and the target height, so a short
        // target gets only the top rows. For example, a 1920-pixel bitmap drawn into an 800-pixel
        // target copies rows 0 to 800 without scaling.
        int iDest = m_scRect.bottom - SrcRect.top;	// 目前 top = 0
        if (iDest > iHei - DesRect.top)		// 高度不超过目标区域
        {
            iDest = iHei - DesRect.top;
        }
        DesRect.bottom = SrcRect.bottom = iDest + DesRect.top;        // 相应的减掉底部的面积

        canvas.drawBitmap(m_scBitmap, SrcRect, DesRect, cPaint);

        return;
    }

    /**
     * An entry of true in noShow means the band is drawn: index 0 is MenGong, 1 is DingLan and 2
     * is inches. The array needs at least three entries.
     */
    public boolean Run(float fNumber, boolean[] noShow) {
        ReadSet();
        for (int i = 0; i < m_bElement.length; i++) {
            m_bElement[i] = noShow[i];
        }

        m_fNumber = fNumber;
        g_bSetHeight = false;

        // 离屏画布与屏幕同大
        m_scRect.left = 0;
        m_scRect.right = g_iScrWid;
        m_scRect.top = 0;
        m_scRect.bottom = g_iScrHei;
        // The bitmap is created on the first call and reused after that. Later changes to the
        // screen fields only change m_scRect, not the bitmap size. Zero sizes make createBitmap
        // throw.
        if (m_scBitmap == null || m_scCanvas == null) {
            m_scBitmap = Bitmap.createBitmap(m_scRect.width(), m_scRect.height(), Bitmap.Config.ARGB_8888);
            m_scCanvas = new Canvas();
            m_scCanvas.setBitmap(m_scBitmap);
        }

        // 计算并绘制尺子
        RulerInit();
        CalcRuler(m_fNumber);
        DrawRuler(noShow);
        return true;
    }

    // 绘制光标
    private void DrawCursor(Canvas canvas, Paint cPaint)        // 绘制三角形
    {
        // The cursor is filled in blue, despite the variable's name.
        int intRed = Color.BLUE;
        cPaint.setColor(intRed);
        cPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(m_cursor, cPaint);
        return;
    }

    // 把尺子的各栏绘制到离屏画布上
    @SuppressLint("DefaultLocale")
    private void DrawRuler(boolean[] noShow)    // 绘制尺子
    {
        Rect rcMain = new Rect(), rcChar = new Rect();
        // iStart starts at the strip's first millimetre and is reused as each band's running cell
        // or half-inch counter. iMid is later reused for chosen font sizes.
        int iMid, iCount, iStart, iPosX, iPosY, iDis, iBase = this.m_iBaseSize;

        iStart = this.m_iStart;
        Canvas mem = this.m_scCanvas;
        Paint cPaint = this.m_sPaint;

        // 绘制背景
        int BkColor = Color.rgb(245, 220, 117);
        cPaint.setAntiAlias(true);
        cPaint.setColor(BkColor);
        cPaint.setStyle(Paint.Style.FILL);
        mem.drawRect(m_rcMain, cPaint);

        int iWordWid = this.m_iWordWid, iWordHei = this.m_iWordHei;    // 字符宽度
        float oldW = cPaint.getStrokeWidth();
        cPaint.setStrokeWidth(iWordWid / 5);
        cPaint.setColor(Color.BLACK);
        cPaint.setStyle(Paint.Style.STROKE);
        mem.drawRect(m_rcRuler, cPaint);        // 绘制尺子的边界

        // 下面改为填充模式
        cPaint.setStyle(Paint.Style.FILL);

        // 统计要显示的栏数，再加上厘米刻度一栏
        iMid = 1;
        // The count starts at 1 for the centimetre band. With all three flags true, the strip is
        // split into 4 bands of equal height.
        for (iCount = 0; iCount < 3; iCount++)        // 统计总共有几个
        {
            if (noShow[iCount]) {
                iMid++;
            }
        }

        int iHeight = m_rcRuler.height() / iMid;        // 每一栏的高度
        rcMain.left = m_rcRuler.left;
        rcMain.right = m_rcRuler.right;
        rcMain.top = m_rcRuler.top;
        rcMain.bottom = rcMain.top + iHeight;

        // 绘制第一栏，厘米刻度
        cPaint.setStrokeWidth(iWordWid / 5);
        mem.drawLine(rcMain.left, rcMain.bottom, rcMain.right, rcMain.bottom, cPaint);    // 下划线
        cPaint.setStrokeWidth(iWordWid / 5 / 2.0f);
        int color = Color.BLACK;

        int iT = rcMain.height() / 6;
        float fPosX = rcMain.left;

        // Ticks every 5 mm give 40 × 5 = 200 mm, one full screen. For example, with m_iStart = 200
        // the ticks run from 200 to 395 mm. Labels are written only at whole centimetres and never
        // at the left edge (i > 0), so the first label is "21" at i = 2.
        for (int i = 0; i < 40; i++, iStart += 5, fPosX += 5 * m_fUnitPix)
        {
            if (iStart % 5 != 0) {
                continue;    // 只画整 5 毫米的刻度
            }
            iPosX = (int) fPosX;
            iPosY = rcMain.top;
            iDis = iT;
            if (iStart % 10 == 0) {
                iDis += iT;    // 整厘米用长刻度
            }
            mem.drawLine(iPosX, iPosY, iPosX, iPosY + iDis, cPaint);    // 绘制刻度
            if (iStart % 10 == 0 && i > 0) {
                String temp = String.format("%d", iStart / 10);
                mem.drawText(temp, (int) (iPosX - cPaint.measureText(temp) / 2), iPosY + iDis + iT / 3 + iWordHei, cPaint);
            }
        }

        // 绘制门公尺
        if (noShow[0]) {
            rcMain.left = m_rcRuler.left;
            rcMain.right = m_rcRuler.right;
            rcMain.top = rcMain.bottom;
            rcMain.bottom = rcMain.top + iHeight;

            cPaint.setStrokeWidth(iWordWid / 5);
            cPaint.setColor(Color.BLACK);
            mem.drawLine(rcMain.left, rcMain.bottom, rcMain.right, rcMain.bottom, cPaint);    // 下划线
            cPaint.setStrokeWidth(iWordWid / 5 / 2.0f);

            // Each MenGong cell is a 32nd of the scale length. With the default 46.08 cm, a cell
            // is 1.44 cm, and every 4 cells form one of 8 named groups.
            float fRate = this.m_fMenGong / 8.0f;    // 尺子的 1/8
            fRate /= 4.0f;                    // 每格的长度，共 32 格
            // m_iStart is a multiple of 200, so the integer division by 10 gives whole
            // centimetres. For example, m_iStart = 200 gives 20 / 1.44 = 13.89, which means the
            // strip starts 89% of the way into cell 13.
            float fDot = this.m_iStart / 10 / fRate;        // 起点落在第几格
            iStart = (int) fDot;            // 准备序号
            iPosX = iStart % 32;
            iPosY = iPosX / 4;            // 所属的分类
            fDot -= iStart;
            if (fDot > 0) {
                // For the example, (1 - 0.89) × 1.44 × 10 gives about 1.6 mm of cell 13 left
                // before the first full cell line. That is usually too narrow for text, since text
                // needs a size of at least 30.
                fDot = (1 - fDot) * fRate * 10;        // 起点所在格子剩余的长度，*10 换算成毫米
                fDot *= m_fUnitPix;
                iPosX = PickSize(cPaint, fDot, iBase, 1);    // 能放下一个字的字号
                if (iPosX >= 30) {        // 字号足够大才竖排写出残缺格子的文字
                    // Groups 0, 3, 4 and 7 are shown in red and the rest in black, both here and
                    // in the main loop.
                    if (iPosY != 0 && iPosY != 3 && iPosY != 4 && iPosY != 7) {
                        color = Color.BLACK;
                    } else {
                        color = Color.RED;
                    }
                    cPaint.setColor(color);
                    cPaint.setTextSize(iPosX);
                    String str3 = MenGong[iPosX = iStart % 32];

                    rcChar.left = rcMain.left;
                    rcChar.right = (int) (rcChar.left + fDot);
                    rcChar.top = rcMain.top;
                    rcChar.bottom = rcMain.bottom;
                    VerText(mem, cPaint, rcChar, str3);
                    cPaint.setTextSize(iBase);        // 恢复标准字号
                }

                // The main loop then starts at the first full cell. When fDot is 0, the strip
                // begins exactly on a cell line and this step is skipped.
                iStart++;
                iPosX = iStart % 32;
                iPosY = iPosX / 4;            // 所属的分类
            }

            float fDot2 = rcMain.left + fDot;
            // Each pass draws one cell's left line, its name and, when needed, its group's label.
            // The counter wraps with % 32, so the names repeat each time the scale length is
            // passed.
            while (fDot2 < rcMain.right) {
                if (iPosY != 0 && iPosY != 3 && iPosY != 4 && iPosY != 7) {
                    color = Color.BLACK;
                } else {
                    color = Color.RED;
                }
                // Cell lines are always black. The red or black choice above applies only to the
                // text.
                cPaint.setColor(Color.BLACK);

                // 每 4 格一组，组首画实线，其余画虚线
                iDis = iStart % 4;
                if (iDis == 0)    // 实线
                {
                    mem.drawLine(fDot2, rcMain.top, fDot2, rcMain.bottom, cPaint);
                } else        // 虚线
                {
                    Def_DrawDotLine(fDot2, rcMain.top, fDot2, rcMain.bottom, mem, cPaint);
                }

                // 下一格的位置，到尺子右端时截断格子宽度
                float fLeft = fDot2;
                fDot2 += fRate * 10 * m_fUnitPix;

                iMid = m_iBaseSize;
                // The last cell is cut off at the right edge and gets a size from PickSize.
                // PickSize always returns at least one less than its base, so iMid still equals
                // m_iBaseSize only for cells that were not cut.
                if (fDot2 >= rcMain.right) {
                    fDot2 = rcMain.right;
                    iMid = PickSize(cPaint, fDot2 - fLeft, iBase, 1);
                }
                fDot = fDot2 - fLeft;

                // 写出格子的文字
                if (iMid == m_iBaseSize) {
                    cPaint.setColor(color);
                    cPaint.setTextSize(iMid);
                    String str3 = MenGong[iStart % 32];

                    cPaint.getTextBounds(str3, 0, str3.length(), rcChar);
                    // The baseline is placed at the top plus half the spare height plus the text
                    // height, which centres the measured glyph box vertically in the band.
                    mem.drawText(str3, (int) ((fDot - cPaint.measureText(str3)) / 2 + fLeft), rcMain.top + (rcMain.height() - rcChar.height()) / 2 + rcChar.height(), cPaint);
                    cPaint.setTextSize(iBase);        // 恢复标准字号
                } else if (iMid >= 30)        // 格子不够宽时竖排文字
                {
                    cPaint.setColor(color);
                    cPaint.setTextSize(iMid);
                    String str3 = MenGong[iPosX = iStart % 32];

                    rcChar.left = (int) fLeft;
                    rcChar.right = (int) (rcChar.left + fDot);
                    rcChar.top = rcMain.top;
                    rcChar.bottom = rcMain.bottom;
                    VerText(mem, cPaint, rcChar, str3);
                    cPaint.setTextSize(iBase);        // 恢复标准字号
                }

                // The cell with remainder 2 starts halfway through its 4-cell group. The group's
                // name is drawn in a filled box straddling that line, from 0.6 word widths to its
                // left to 0.7 word widths to its right.
                if (iDis == 2)    // 每组中间写上分类名
                {
                    rcChar.top = rcMain.top + 1;
                    rcChar.bottom = rcMain.bottom - 1;
                    rcChar.left = (int) (fLeft - 0.6f * m_iWordWid);
                    rcChar.right = (int) (fLeft + 0.7f * m_iWordWid);

                    cPaint.setColor(color);
                    mem.drawRect(rcChar, cPaint);

                    cPaint.setColor(Color.WHITE);
                    mem.drawText(MenGongName[iPosY],
                            rcChar.left + (rcChar.width() - m_iWordWid) / 2 - 3,
                            rcChar.top + (rcChar.height() - m_iWordHei) / 2 + m_iWordHei, cPaint);
                    cPaint.setColor(Color.BLACK);
                }

                iStart++;    // 下一个位置
                iPosX = iStart % 32;
                iPosY = iPosX / 4;            // 所属的分类
            }
        }

        // 绘制丁兰尺
        if (noShow[1]) {
            rcMain.left = m_rcRuler.left;
            rcMain.right = m_rcRuler.right;
            rcMain.top = rcMain.bottom;
            rcMain.bottom = rcMain.top + iHeight;

            cPaint.setStrokeWidth(iWordWid / 5);
            cPaint.setColor(Color.BLACK);
            mem.drawLine(rcMain.left, rcMain.bottom, rcMain.right, rcMain.bottom, cPaint);    // 下划线
            cPaint.setStrokeWidth(iWordWid / 5 / 2.0f);

            // DingLan uses 40 cells in 10 groups of 4. The default 38.78 cm gives cells of 0.9695
            // cm. The start-cell steps match the MenGong band.
            float fRate = this.m_fDingLan / 10.0f;    // 尺子的 1/10
            fRate /= 4.0f;                    // 每格的长度，共 40 格
            float fDot = this.m_iStart / 10 / fRate;        // 起点落在第几格
            iStart = (int) fDot;            // 准备序号
            iPosX = iStart % 40;
            iPosY = iPosX / 4;            // 所属的分类
            fDot -= iStart;
            if (fDot > 0) {
                fDot = (1 - fDot) * fRate * 10;        // 起点所在格子剩余的长度，*10 换算成毫米
                fDot *= m_fUnitPix;
                iPosX = PickSize(cPaint, fDot, iBase, 1);    // 能放下一个字的字号
                if (iPosX >= 30) {        // 字号足够大才竖排写出残缺格子的文字
                    // Groups 0, 2, 4, 5, 7 and 9 are shown in red.
                    if (iPosY != 0 && iPosY != 2 && iPosY != 4 && iPosY != 5 && iPosY != 7 && iPosY != 9) {
                        color = Color.BLACK;
                    } else {
                        color = Color.RED;
                    }
                    cPaint.setColor(color);
                    cPaint.setTextSize(iPosX);
                    String str3 = DingLan[iPosX = iStart % 40];

                    rcChar.left = rcMain.left;
                    rcChar.right = (int) (rcChar.left + fDot);
                    rcChar.top = rcMain.top;
                    rcChar.bottom = rcMain.bottom;
                    VerText(mem, cPaint, rcChar, str3);
                    cPaint.setTextSize(iBase);        // 恢复标准字号
                }

                iStart++;
                iPosX = iStart % 40;
                iPosY = iPosX / 4;            // 所属的分类
            }

            float fDot2 = rcMain.left + fDot;
            while (fDot2 < rcMain.right) {
                if (iPosY != 0 && iPosY != 2 && iPosY != 4 && iPosY != 5 && iPosY != 7 && iPosY != 9) {
                    color = Color.BLACK;
                } else {
                    color = Color.RED;
                }
                cPaint.setColor(Color.BLACK);

                // 每 4 格一组，组首画实线，其余画虚线
                iDis = iStart % 4;
                if (iDis == 0)    // 实线
                {
                    mem.drawLine(fDot2, rcMain.top, fDot2, rcMain.bottom, cPaint);
                } else        // 虚线
                {
                    Def_DrawDotLine(fDot2, rcMain.top, fDot2, rcMain.bottom, mem, cPaint);
                }

                // 下一格的位置，到尺子右端时截断格子宽度
                float fLeft = fDot2;
                fDot2 += fRate * 10 * m_fUnitPix;

                iMid = m_iBaseSize;
                if (fDot2 >= rcMain.right) {
                    fDot2 = rcMain.right;
                    iMid = PickSize(cPaint, fDot2 - fLeft, iBase, 1);
                }
                fDot = fDot2 - fLeft;

                // 竖排写出格子的文字
                if (iMid >= 30)
                {
                    cPaint.setColor(color);
                    cPaint.setTextSize(iMid);
                    String str3 = DingLan[iPosX = iStart % 40];

                    rcChar.left = (int) fLeft;
                    rcChar.right = (int) (rcChar.left + fDot);
                    rcChar.top = rcMain.top;
                    rcChar.bottom = rcMain.bottom;
                    VerText(mem, cPaint, rcChar, str3);
                    cPaint.setTextSize(iBase);        // 恢复标准字号
                }

                if (iDis == 2)    // 每组中间写上分类名
                {
                    rcChar.top = rcMain.top + 1;
                    rcChar.bottom = rcMain.bottom - 1;
                    // The group label box here is symmetric, 0.6 word widths on each side.
                    rcChar.left = (int) (fLeft - m_iWordWid * 0.6);
                    rcChar.right = (int) (fLeft + m_iWordWid * 0.6);

                    cPaint.setColor(color);
                    mem.drawRect(rcChar, cPaint);

                    cPaint.setColor(Color.WHITE);
                    mem.drawText(DingLanName[iPosY],
                            rcChar.left + (rcChar.width() - m_iWordWid) / 2 - 3,
                            rcChar.top + (rcChar.height() - m_iWordHei) / 2 + m_iWordHei, cPaint);

                    cPaint.setColor(Color.BLACK);
                }

                iStart++;    // 下一个位置
                iPosX = iStart % 40;
                iPosY = iPosX / 4;            // 所属的分类
            }
        }

        // 绘制英寸刻度
        if (noShow[2]) {
            rcMain.left = m_rcRuler.left;
            rcMain.right = m_rcRuler.right;
            rcMain.top = rcMain.bottom;
            rcMain.bottom = rcMain.top + iHeight;

            // fMM is the strip's start in inches, not millimetres. iStart counts half inches from
            // zero.
            float fMM = this.m_iStart * 1.0f / 25.4f;    // 起点对应的英寸数
            int iUp2 = (int) fMM;
            float fLu = fMM - iUp2;
            iStart = iUp2 * 2;            // 以半英寸计数
            float fDot;
            // This finds the distance to the next half-inch mark after the start. For example,
            // m_iStart = 200 gives 7.874 inches, so the fraction 0.874 is above 0.5, fDot becomes
            // 0.126 inches (3.2 mm) and iStart becomes 15. If the start is a whole inch, as at 0,
            // the mark on the left edge is skipped and the first tick is at 0.5.
            if (fLu > 0)
            {
                if (fLu <= 0.5f) {
                    fDot = 0.5f - fLu;
                } else {
                    fDot = 1.0f - fLu;
                    iStart++;
                }
            } else {
                fDot = 0.5f;
            }

            fDot *= 25.4f;                // 到第一个刻度的距离，单位毫米

            float fDot2 = rcMain.left + fDot * m_fUnitPix;        // 第一个刻度的位置
            iT = rcMain.height() / 6;
            cPaint.setColor(Color.BLACK);
            // After this step iStart is the half-inch index of the first tick drawn. In the
            // example it is 16, which is even, so the tick at 8 inches is long and labelled "8".
            iStart++;
            // A do-while always draws the first tick, then steps 12.7 mm (half an inch) until it
            // passes the right edge.
            do {
                iPosX = (int) fDot2;
                iPosY = rcMain.top;
                iDis = iT;
                iCount = iStart % 2;
                if (iCount == 0)        // 整英寸用长刻度并标出数字
                {
                    iDis += iT;
                }
                mem.drawLine(iPosX, iPosY, iPosX, iPosY + iDis, cPaint);    // 绘制刻度
                if (iCount == 0)
                {
                    String temp = String.format("%d", iStart / 2);
                    mem.drawText(temp, (int) (iPosX - cPaint.measureText(temp) / 2), iPosY + iDis + iT / 3 + iWordHei, cPaint);
                }

                iStart++;
                fDot2 += 12.7f * m_fUnitPix;            // 每半英寸一个刻度
            } while (fDot2 < rcMain.right);

        }

        // 绘制完毕，还原画笔厚度
        cPaint.setStrokeWidth(oldW);

        // 绘制当前的光标
        DrawCursor(mem, cPaint);

        return;
    }

    // 绘制虚线
    private void Def_DrawDotLine(float x1, float y1, float x2, float y2, Canvas canvas, Paint cPaint) {
        // 设定虚线的点效果
        Path m_PathDot = new Path();
        PathEffect old = cPaint.getPathEffect();

        cPaint.setStyle(Paint.Style.STROKE);
        // Dashes and gaps are each a third of a word width, rounded down by integer division. The
        // old path effect is put back afterwards, but the style is always left as FILL, which is
        // what DrawRuler expects in its band phase.
        cPaint.setPathEffect(new DashPathEffect(new float[]{m_iWordWid / 3, m_iWordWid / 3}, 0));

        m_PathDot.moveTo(x1, y1);
        m_PathDot.lineTo(x2, y2);
        canvas.drawPath(m_PathDot, cPaint);

        cPaint.setPathEffect(old);
        cPaint.setStyle(Paint.Style.FILL);

        return;
    }

    // 找出能在给定宽度内放下 iLen 个字的字号，画笔字号保持不变
    private int PickSize(Paint cDC, float fNum, int iBase, int iLen)        // 得到相对合适高度的字体高度
    {
        // The test string is iLen copies of one wide character, used only as a width probe. iLen
        // of 0 or less leaves it empty, which measures as zero width.
        String strTest = "";
        while (iLen > 0) {
            strTest = strTest + "国";
            iLen--;
        }
        float fOld = iBase;
        cDC.setTextSize(fOld);

        // The size shrinks one step at a time while the probe is at least fNum wide, but it stops
        // at 19. For example, with base 40, if the probe first fits at size 33 the method returns
        // 32. If the width never fits, it returns 18, which callers treat as too small because
        // they require 30.
        while (iBase >= 20 && cDC.measureText(strTest) >= fNum)    // 比较拥挤
        {
            iBase--;    // 逐步缩小字号
            cDC.setTextSize(iBase);
        }

        // The paint is set back to the base size it was given. The shrunken size is only returned.
        cDC.setTextSize(fOld);        // 恢复原来的字号
        iBase--;
        return iBase;                        // 返回再小一号的字号
    }

    // 在矩形中竖排居中绘制文字
    private void VerText(Canvas mem, Paint cPaint, Rect rcMain, String strText)
    {
        Rect rcTest = new Rect();
        float iX;
        int iY, iHei, iLoop;
        String str2;

        iLoop = 0;

        // 根据文字内容计算垂直距离，居中处理
        cPaint.getTextBounds("国", 0, 1, rcTest);

        iHei = rcTest.height();
        // Every character is centred on the width of the probe character, and each row is as tall
        // as that character's bounds, with no extra spacing.
        iX = (float) rcMain.left + (rcMain.width() - cPaint.measureText("国")) / 2;
        // The block is centred vertically, and each baseline is moved down by one row before
        // drawing. For example, a rect 100 tall with 2 characters 30 high starts at top+20, with
        // baselines at top+50 and top+80. Text taller than the rect starts above its top.
        iY = rcMain.top + (rcMain.height() - strText.length() * iHei) / 2;
        while (iLoop < strText.length()) {
            str2 = strText.substring(iLoop, ++iLoop);
            iY += iHei;
            mem.drawText(str2, (int) iX, iY, cPaint);
        }


        return;
    }

    // 计算尺子的布局
    private void RulerInit() {
        Rect rcTest = new Rect();
        Typeface TypeFaceName;

        // 设置字体
        TypeFaceName = Typeface.DEFAULT;
        TypeFaceName = Typeface.create(TypeFaceName, Typeface.NORMAL);
        m_sPaint.setTypeface(TypeFaceName);

        // 以一个汉字的大小作为布局单位
        this.m_sPaint.setTextSize(m_iBaseSize);
        String strTest = "国";

        // All layout is measured in the width and height of one character at the base font size.
        m_sPaint.getTextBounds(strTest, 0, strTest.length(), rcTest);
        m_iWordWid = rcTest.width();
        m_iWordHei = rcTest.height();


        // 整个显示区域，高度为 15 个字高
        m_rcMain.left = 0;
        m_rcMain.right = m_scRect.right;
        m_rcMain.top = 0;
        m_rcMain.bottom = m_rcMain.top + m_iWordHei * 15;

        // The strip is inset 2 word widths on each side. The 2 word heights above it hold the
        // cursor's triangular head, which CalcRuler places just above m_rcRuler.top.
        m_rcRuler.left = m_iWordWid * 2;            // 外边距两个字符
        m_rcRuler.top = m_iWordHei * 2;
        m_rcRuler.right = m_rcMain.right - m_rcRuler.left;
        // 底部留出三分之一字高
        m_rcRuler.bottom = m_rcMain.bottom - m_iWordHei / 3;

        // 尺子宽度对应 RulerSize 毫米，求出每毫米的像素数
        m_fUnitPix = 1.0f * m_rcRuler.width() / RulerSize;

        return;
    }

    // 根据长度计算尺子的起点和光标的形状
    private void CalcRuler(float fDis) {
        float[] fX = new float[6], fY = new float[6];

        // 每屏显示 RulerSize / 10 厘米
        int iDis = (int) (fDis / (RulerSize / 10));
        float fDot;

        m_iStart = iDis * RulerSize;    // 起点，单位毫米
        fDot = (fDis - iDis * (RulerSize / 10)) * 10 * m_fUnitPix;

        int iWrd = m_iWordWid;

        // The six points form a triangle one word width high with its tip 3 pixels above the
        // strip, then a stem 3 pixels wide down to the strip's bottom. The path is closed back to
        // the tip.
        fX[0] = m_rcRuler.left + fDot;

        fX[0] = (int) (fX[0] - 1);
        fY[0] = m_rcRuler.top - 3;    // 光标尖端在尺子上方

        fX[1] = fX[0] - iWrd;
        fY[1] = fY[0] - iWrd;

        fX[2] = fX[0] + iWrd;
        fX[2] = fX[2] + 3;
        fY[2] = fY[0] - iWrd;

        fX[3] = fX[0] + 3;
        fY[3] = fY[0];

        fX[4] = fX[3];
        fY[4] = m_rcRuler.bottom;

        fX[5] = fX[4] - 3;
        fY[5] = fY[4];

        iDis = 0;                    // 归零
        m_cursor.reset();

        m_cursor.moveTo(fX[iDis], fY[iDis]);
        while (++iDis < fX.length) {
            m_cursor.lineTo(fX[iDis], fY[iDis]);
        }
        m_cursor.close();
        return;
    }

    /**
     * Returns a length in centimetres, or 0 when the tap is level with the strip but above or
     * below it.
     */
    public float Click(float x, float y)        // 根据点击位置返回新的长度
    {
        float fRate = 10;
        if (x >= m_rcRuler.left && x < m_rcRuler.right &&    // x,y在尺子区域里面的话
                y >= m_rcRuler.top && y < m_rcRuler.bottom) {
            // A tap inside the strip maps its x offset through m_fUnitPix to millimetres, then to
            // centimetres, and adds the screen's start.
            fRate = (x - m_rcRuler.left) / m_fUnitPix / 10;
            fRate += m_iStart / 10.0f;
        } else if (x < m_rcRuler.left)    // 左边
        {
            // Left of the strip means one centimetre before this screen, which lands on the
            // previous screen (400 mm gives 39 cm). On the first screen it gives 1 cm instead.
            if (m_iStart != 0) {
                fRate = m_iStart / 10.0f - 1;
            } else {
                fRate = 1.0f;
            }
        } else if (x >= m_rcRuler.right)    // 右边，翻到下一屏
        {
            // Right of the strip means one centimetre into the next screen (m_iStart = 0 gives 21
            // cm). Any result above 999 is held at 998.
            fRate = 1.0f + (m_iStart + RulerSize) / 10.0f;
            if (fRate > 999.0f) {
                fRate = 998.0f;
            }
        } else {

            return 0;
        }
        return fRate;
    }

    /**
     * The default-locale warning is suppressed for the %d and %1.2f formats used below.
     */
    @SuppressLint("DefaultLocale")
    // 返回尺寸分析的文本内容
    public String AnalyRuler()        // 创建计算数据，准备显示
    {
        int index;
        float fAll, fUpdown;

        String Def_Analysis =
                String.format("物体长度：%1.2f厘米，%1.2f英寸\n", m_fNumber, m_fNumber / 2.54f) +
                        "------------------门公尺------------------\n";
        fAll = m_fNumber;
        // This is the length modulo the MenGong scale, so long lengths wrap around. For example,
        // 100 cm minus 2 × 46.08 leaves 7.84 cm, which is in group 1 (7.84 / 5.76) and cell 5
        // (7.84 / 1.44).
        fUpdown = (float) (fAll - Math.floor(fAll / m_fMenGong) * m_fMenGong);
        // 所属的分类，0-7
        index = (int) (fUpdown / (m_fMenGong / 8));
        // 所在的格子
        int iNd = (int) (fUpdown / (m_fMenGong / 32));

        Def_Analysis += String.format("　【%s】字[%s]格上\n\n", MenGongName[index], MenGong[iNd]);
        // 下面是输出首先吉凶项然后到后边内容
        Def_Analysis += "★" + ArrayAdapter.createFromResource(m_content, R.array.id1440, android.R.layout.simple_spinner_item).getItem(index) + "\n";
        Def_Analysis += "☆" + ArrayAdapter.createFromResource(m_content, R.array.id1400, android.R.layout.simple_spinner_item).getItem(iNd) + "\n\n";

        // 下面显示文本内容
        Def_Analysis += "鲁班尺诗曰：\n" + ArrayAdapter.createFromResource(m_content, R.array.id1470, android.R.layout.simple_spinner_item).getItem(index) + "\n\n";
        Def_Analysis += "永宁通书门公尺诀：\n" + ArrayAdapter.createFromResource(m_content, R.array.id1460, android.R.layout.simple_spinner_item).getItem(index) + "\n\n";
        Def_Analysis += "古歌曰：\n" + ArrayAdapter.createFromResource(m_content, R.array.id1450, android.R.layout.simple_spinner_item).getItem(index) + "\n";

        Def_Analysis += "------------------丁兰尺------------------\n";
        // DingLan wraps the same way with its own length. For example, 100 cm minus 2 × 38.78
        // leaves 22.44 cm, which gives group 5 and cell 23. The DingLan section has only this
        // heading line, with no resource texts.
        fUpdown = (float) (fAll - Math.floor(fAll / m_fDingLan) * m_fDingLan);
        index = (int) (fUpdown / (m_fDingLan / 10));
        iNd = (int) (fUpdown / (m_fDingLan / 40));

        Def_Analysis += String.format("　　　【%s】字[%s]格上\n\n", DingLanName[index], DingLan[iNd]);
        return Def_Analysis;
    }

    /**
     * These defaults are used only when no value has been saved. They are kept as strings because
     * the preferences store them as strings.
     */
    private static final String DEFAULT_MENGONG = "46.08";    // 门公尺默认长度，单位厘米
    private static final String DEFAULT_DINGLAN = "38.78";    // 丁兰尺默认长度，单位厘米

    private Activity m_content;

    private int m_iBaseSize;

    private float m_fMenGong;
    private float m_fDingLan;

    /**
     * Set by the caller before Run. The off-screen bitmap and the strip width come from the width
     * and height.
     */
    public boolean g_bSetHeight;
    public int g_iScrWid;
    public int g_iScrHei;

    /**
     * Group names in order, indexed by cell / 4. MenGong must have 32 entries to match the % 32
     * wrap.
     */
    final String[] MenGongName = {"财", "病", "离", "义", "官", "劫", "害", "本"};
    final String[] MenGong = {"财德", "宝库", "六合", "迎福", "退财", "公事", "牢执"
            , "孤寡", "长库", "劫财", "官鬼", "失脱", "添丁", "益利", "贵子", "大吉"
            , "顺科", "横财", "进益", "富贵", "死别", "退口", "离乡", "财失", "灾至"
            , "死绝", "病临", "口舌", "财至", "登科", "进宝", "兴旺"};

    /**
     * Ten group names and 40 cell names, matching DingLan's / 4 grouping and % 40 wrap.
     */
    final String[] DingLanName = {"丁", "害", "旺", "苦", "义", "官", "死", "兴", "失", "财"};
    final String[] DingLan = {"福星", "及第", "财旺", "登科", "口舌", "病临", "死绝", "灾至", "天德", "喜事"
            , "进宝", "纳福", "失脱", "官鬼", "劫财", "无嗣", "大吉", "财旺", "益利", "天库"
            , "富贵", "进宝", "横财", "顺科", "离乡", "死别", "退丁", "失财", "登科", "贵子"
            , "添丁", "兴旺", "孤寡", "牢执", "公事", "退财", "迎福", "六合", "进宝", "财德"};


    private Rect m_rcMain = new Rect();            // 整个显示区域

    private Rect m_rcRuler = new Rect();        // 尺子的边框
    private Path m_cursor = new Path();                    // 光标的形状

    // 离屏绘制缓存
    private Bitmap m_scBitmap = null;
    private Canvas m_scCanvas = null;

    private Rect m_scRect = new Rect();
    private Paint m_sPaint = new Paint();


    /**
     * Copied from Run's flags. DrawRuler itself reads the flags from its parameter.
     */
    private boolean[] m_bElement = new boolean[3];    // 各栏是否显示
    private float m_fNumber;    // 当前长度，单位厘米

    private float m_fUnitPix;        // 每毫米的像素宽度
    private int m_iWordWid;
    private int m_iWordHei;

    // 尺子起点的刻度，单位毫米
    private int m_iStart;
}
