package me.MelteNex.YangZhai;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

public class MYangZhai {
    private Activity m_activi;
    /**
     * Both lists have nine entries. This method indexes them modulo 8, so the ninth is never drawn
     * here.
     */
    private static final String[] Houtian = {"坎","艮","震","巽","离","坤","兑","乾","中"};
    private static final String[] XianTian = {"坤","震","离","兑","乾","巽","坎","艮","中"};
    private static final String[] SiFang = {"西","北","东","南"};
    private int m_wid2;     //罗盘直径之半
    public boolean g_bHouse = false;
    private Bitmap m_houseBmp = null;	//房型背景图
    private Rect m_scRect = new Rect();  //罗盘矩形区域

    private TZhaiInfo m_zhaiInfo = new TZhaiInfo();
    private MYiDateEx m_yiConn = new MYiDateEx();
    final float Erangle_pan[] = {0.15f,0.34f,0.47f,0.6f,0.73f,0.86f,0.99f};
    /**
     * Indexed by values from Global.NaYinWuXing, which must fall in 0–4.
     */
    private int WuXing_Color[] = new int[]{
        Color.rgb(0, 0, 160),
        Color.rgb(0, 128, 0),
        Color.rgb(255, 0, 0),
        Color.rgb(255, 192, 0),
        Color.rgb(192, 192, 192)};

    private int m_iCoreX;
    private int m_iCoreY;

    private int m_yPos;
    private int m_fontSize;
    private int m_imgWid;

    private TCompassLayerIn m_layIn = new TCompassLayerIn();
    private float m_fLineWid;   //罗盘线宽

    public void DrawOwnerCompass(Canvas canvas, Paint p, int x, int y)
    {
        final byte ShanShui[] = {1,1,1,0,0,1,1,0,1,1,0,0,0,1,0,0,1,1,0,0,0,1,1,0};

        final String Ganzhi[] = {"乾","","艮","","甲癸","","艮","","巽","","乙丙","",
                         "巽","","坤","","庚丁","","坤","","乾","","辛壬",""};

        String str;
        Rect rect = new Rect();
        TPoint pt[] = new TPoint[4];
        int p_font[] = new int[5];
        RectF arcRectF = new RectF();
        // This is π/180. Points are placed at (core_x + r·cos, core_y − r·sin). Canvas y grows
        // downward, so positive angles turn counterclockwise on screen, and every loop that
        // subtracts from startAngle walks the sectors clockwise.
        final float degToRad = 0.017453292f;   //角度转弧度

        int luopanred = Color.RED;
        int luopanblack = Color.BLACK;
        p.setColor(Global.BkColor);
        p.setStyle(Paint.Style.FILL);
        canvas.drawRect(m_scRect,p);
        p.setAntiAlias(true);
        // The background bitmap is decoded on every call and drawn at the canvas origin over the
        // fill.
        if(Global.BkColor_Img>0)
        {
            Bitmap icon = BitmapFactory.decodeResource(m_activi.getResources(), R.drawable.old);
            canvas.drawBitmap(icon, 0, 0, p);
        }

        // The house image is drawn before the compass so the rings paint over it.
        if(m_houseBmp!=null && g_bHouse)
        {
            Draw_HouseImage(canvas, p);
        }

        m_yPos = 0;
        float core_x = this.m_iCoreX, core_y = this.m_iCoreY;
        //每层的宽度，不少于7层时按层数平分
        float layer_wid = 0.15f;
        // With 7 or more layers each one gets 1/iCount of the radius, so the rings narrow as
        // layers are added. Below 7, each layer is fixed at 0.15.
        if (m_layIn.iCount >= 7)
            layer_wid = (float)(1.0 / m_layIn.iCount);
        //调整字号，使一个字的宽度接近层宽的一半
        float delta = (float)(m_wid2 * layer_wid * 0.5);
        float fontSize0 = this.m_fontSize;
        // p_font is scratch space. Here it holds two flags for the size search; in the sexagenary
        // rings it holds the Tiangan index, the Dizhi index and a cell counter.
        p_font[0] = 0;
        p_font[1] = 0;
        // Searches for the text size at which one "国" glyph is no wider than delta, half a layer
        // width. The loop only stops once it has seen both a size that is too wide and one that
        // fits, so it always crosses that boundary, stepping down or up from m_fontSize.
        do
        {
            p.setTextSize(fontSize0);
            p.getTextBounds("国", 0, 1, rect);
            if (rect.width() - delta > 0)
            {
                p_font[0] = 1;
                fontSize0 -= 1;
            }
            else
            {
                p_font[1] = 1;
                fontSize0 += 1;
            }

        } while (p_font[0] == 0 || p_font[1] == 0);
        // Undoes the last step. Starting too wide, the loop ends one above the first fitting size,
        // so this lands on it. Starting narrow, it ends on the largest fitting size, so this lands
        // one below it. Either way the glyph fits. Example: m_wid2 = 400 and 7 layers give
        // layer_wid ≈ 0.143 and delta ≈ 28.6 px.
        fontSize0--;
        for (int i = 0; i < 4; i++)
        {
            pt[i] = new TPoint();
        }

        p.setColor(luopanred);
        p.setTextSize(m_fontSize);
        p.setTypeface(Typeface.create(Typeface.DEFAULT,Typeface.NORMAL));
        p.getTextBounds("电子罗盘", 0, 4, rect);
        // The title is right-aligned with an 8 px margin from m_imgWid. Its baseline sits 2 px
        // plus the text height below m_yPos, which was reset to 0 above.
        float fLeft = m_imgWid - rect.width() - 8;
        p.setStyle(Paint.Style.FILL);
        canvas.drawText("电子罗盘", fLeft, m_yPos+2+rect.height(), p);

        p.setStyle(Paint.Style.STROKE);
        p.setColor(luopanblack);
        // The outer rim is at 0.99 of the radius, matching the 0.99 the layer bands start from.
        canvas.drawCircle(core_x, core_y, m_wid2*0.99f, p);
        p.setColor(luopanred);
        p.setStyle(Paint.Style.FILL);
        canvas.drawCircle(core_x, core_y, m_wid2 * 0.015f, p);

        p.setStyle(Paint.Style.STROKE);
        p.setColor(luopanblack);
        // The centre circle radius is Erangle_pan[0] = 0.15 of m_wid2; this method uses only index
        // 0 of that table.
        canvas.drawCircle(core_x, core_y, m_wid2* Erangle_pan[0], p);

        p.setStyle(Paint.Style.FILL);
        int idx0 = 0;
        float startAngle = m_zhaiInfo.fStart - 22.5f;
        p.setColor(Color.BLACK);
        p.setFakeBoldText(false);
        // Four quadrant lines start 22.5° behind fStart and run 90° apart. Each label sits on its
        // own line at 70% of the centre radius, in the clockwise order 西, 北, 东, 南.
        p.setTextSize(fontSize0-6);//小一号画四正方向
        for (int i = 0; i < 4; i++)
        {
            double rad = startAngle * degToRad;
            double r0 = m_wid2 * Erangle_pan[0];
            canvas.drawLine(core_x, core_y, (float)(core_x + r0*Math.cos(rad)), (float)(core_y - r0*Math.sin(rad)), p);
            double r1 = m_wid2 * (Erangle_pan[0]*0.7f);
            float xI = (float)(core_x + r1*Math.cos(rad));
            float yI = (float)(core_y - r1*Math.sin(rad));
            str = SiFang[idx0];
            p.getTextBounds(str, 0, str.length(), rect);
            Def_DrawText(str, xI, yI, startAngle, rect);
            startAngle -= 90.0f;
            if (startAngle < 0)
                startAngle += 360.0f;
            idx0++;
            idx0 %= 4;
        }

        //减去所有显示层的宽度，得到最内层的外径比例
        float base_frame = 0.99f;
        // The same flags and the same width are subtracted as in the drawing loop below, so
        // base_frame equals the inner radius of the last ring drawn. The two loops must stay in
        // step.
        for (int i = 19; i >= 0; i--)
        {
            if (m_layIn.bLayer[i] == true)
                base_frame -= layer_wid;
        }

        startAngle = m_zhaiInfo.fStart;
        //中心圆到最内层之间的八条分隔线
        p.setColor(luopanblack);
        for (int i = 0; i < 8; i++)
        {
            double r3 = m_wid2 * base_frame;
            double r4 = m_wid2 * Erangle_pan[0];
            double rad = startAngle * degToRad;
            canvas.drawLine((float)(core_x + r3*Math.cos(rad)), (float)(core_y - r3*Math.sin(rad)),
                            (float)(core_x + r4*Math.cos(rad)), (float)(core_y - r4*Math.sin(rad)), p);
            startAngle -= 45;
            if (startAngle < 0)
                startAngle += 360.0f;
        }
        Path path = new Path();
        p.setFakeBoldText(true);
        //由外向内逐层绘制
        float tmp_frame = 0.99f;
        // Layers run from index 19, outermost, to 0, innermost. Each enabled layer takes the band
        // [tmp_frame − layer_wid, tmp_frame] of the radius. Indices above 12 get only their
        // circle, but still use up a band.
        for (int k = 19; k >= 0; k--)
        {
            // Disabled layers are skipped before tmp_frame moves, so they take no space.
            if (m_layIn.bLayer[k] == false) continue;

            float inner_frame = tmp_frame - layer_wid;
            float r2 = m_wid2 * inner_frame;

            p.setStyle(Paint.Style.STROKE);
            p.setColor(luopanblack);
            canvas.drawCircle(core_x, core_y, r2, p);
            p.setStyle(Paint.Style.FILL);
            if (k == 0)
            {
                p.setTextSize(fontSize0);
                p.setColor(luopanblack);

                startAngle = m_zhaiInfo.fStart;
                // The trigram list start is rotated by iXuan. The % 8 keeps it below 8, so entry 8
                // of the list is never reached here.
                idx0 = (m_zhaiInfo.iXuan+6) % 8;
                for (int i = 0; i < 8; i++)
                {
                    double r3 = m_wid2 * tmp_frame;
                    double r1 = m_wid2 * inner_frame;
                    double rad = startAngle * degToRad;
                    canvas.drawLine((float)(core_x + r3*Math.cos(rad)),
                                    (float)(core_y - r3*Math.sin(rad)),
                                    (float)(core_x + r1*Math.cos(rad)),
                                    (float)(core_y - r1*Math.sin(rad)),
                                    p);
                    float deg_i = startAngle - 22.5f;
                    // Labels sit halfway across the band, at the middle of the 45° sector, 22.5°
                    // past its start line.
                    r3 = m_wid2 * ((tmp_frame - inner_frame) / 2 + inner_frame);
                    double rad_i = deg_i * degToRad;
                    float xI = (float)(core_x + r3*Math.cos(rad_i));
                    float yI = (float)(core_y - r3*Math.sin(rad_i));
                    str = XianTian[idx0];
                    p.getTextBounds(str, 0, str.length(), rect);
                    Def_DrawText(str, xI, yI, deg_i, rect);
                    startAngle -= 45.0f;
                    idx0++;
                    idx0 %= 8;
                    if (startAngle < 0)
                        startAngle += 360.0f;
                }
            }
            if (k == 1)
            {
                p.setTextSize(fontSize0);
                p.setColor(luopanblack);

                startAngle = m_zhaiInfo.fStart;
                idx0 = (m_zhaiInfo.iXuan+6) % 8;
                for (int i = 0; i < 8; i++)
                {
                    double r3 = m_wid2 * tmp_frame;
                    double r1 = m_wid2 * inner_frame;
                    double rad = startAngle * degToRad;
                    canvas.drawLine((float)(core_x + r3*Math.cos(rad)),
                                    (float)(core_y - r3*Math.sin(rad)),
                                    (float)(core_x + r1*Math.cos(rad)),
                                    (float)(core_y - r1*Math.sin(rad)),p);
                    float deg_i = startAngle - 22.5f;
                    r3 = m_wid2 * ((tmp_frame - inner_frame) / 2 + inner_frame);
                    double rad_i = deg_i * degToRad;
                    float xI = (float)(core_x + r3*Math.cos(rad_i));
                    float yI = (float)(core_y - r3*Math.sin(rad_i));
                    str = Houtian[idx0];
                    p.getTextBounds(str, 0, str.length(), rect);
                    Def_DrawText(str, xI, yI, deg_i, rect);
                    startAngle -= 45.0f;
                    idx0 = (idx0 + 1) % 8;
                    if (startAngle < 0)
                        startAngle += 360.0f;
                }
            }
            if (k == 2)
            {
                // Twelve 30° sectors whose lines sit 7.5° behind fStart. The list starts at Dizhi
                // index 10 and wraps at 12.
                startAngle =  m_zhaiInfo.fStart - 7.5f;
                p.setTextSize(fontSize0);
                p.setColor(luopanblack);
                idx0 = 10;
                for (int i=0; i<12; i++)
                {
                    double r3 = m_wid2 * tmp_frame;
                    double r1 = m_wid2 * inner_frame;
                    double rad = startAngle * degToRad;
                    canvas.drawLine((float)(core_x + r3*Math.cos(rad)),
                                    (float)(core_y - r3*Math.sin(rad)),
                                    (float)(core_x + r1*Math.cos(rad)),
                                    (float)(core_y - r1*Math.sin(rad)), p);

                    float deg_i = startAngle - 15.0f;
                    r3 = m_wid2 * ((tmp_frame - inner_frame) / 2 + inner_frame);
                    double rad_i = deg_i * degToRad;
                    float xI = (float)(core_x + r3*Math.cos(rad_i));
                    float yI = (float)(core_y - r3*Math.sin(rad_i));
                    str = Global.Dizhi[idx0];
                    p.getTextBounds(str, 0, str.length(), rect);
                    Def_DrawText(str, xI, yI, deg_i, rect);
                    startAngle -= 30.0f;
                    idx0++;
                    idx0 %= 12;
                    if (startAngle < 0)
                        startAngle += 360.0f;
                }
            }
            if (k == 3)
            {
                p.setColor(luopanblack);
                p.setFakeBoldText(false);
                startAngle =  m_zhaiInfo.fStart;
                for (int i = 0; i < 24; i++)
                {
                    // Entry 18 of Ganzhi lands on fStart and entry 0 lands on fStart − 90°, with
                    // the offset moving in 15° steps modulo 24 cells. deg_i is not wrapped, which
                    // cos and sin tolerate.
                    float deg_i = startAngle - (i - 18 + 24) % 24 * 15;
                    double r3 = m_wid2 * tmp_frame;
                    double r1 = m_wid2 * inner_frame;
                    double rad = deg_i * degToRad;
                    p.setColor(luopanblack);
                    canvas.drawLine((float)(core_x + r3*Math.cos(rad)), (float)(core_y - r3*Math.sin(rad)),
                                    (float)(core_x + r1*Math.cos(rad)), (float)(core_y - r1*Math.sin(rad)), p);
                    str = Ganzhi[i];
                    int iStrlen = str.length();
                    // Empty entries get only their dividing line.
                    if (iStrlen == 0) continue;
                    if (iStrlen == 1)
                    {
                        float deg_t = deg_i - 7.5f;
                        r3 = m_wid2 * ((tmp_frame - inner_frame) / 2 + inner_frame);
                        double rad_t = deg_t * degToRad;
                        float xI = (float)(core_x + r3*Math.cos(rad_t));
                        float yI = (float)(core_y - r3*Math.sin(rad_t));
                        p.setTextSize(fontSize0-2);
                        p.getTextBounds(str, 0, str.length(), rect);
                        Def_DrawText(str, xI, yI, deg_t, rect);
                    }
                    else
                    {
                        //两个字分别放在本格的前后两半
                        float deg_t = deg_i - 3.75f;
                        float mid = inner_frame + (tmp_frame - inner_frame) / 2;
                        r3 = (float) m_wid2 * mid;
                        double rad_t = deg_t * degToRad;
                        float xI = (float)(core_x + r3*Math.cos(rad_t));
                        float yI = (float)(core_y - r3*Math.sin(rad_t));
                        p.setTextSize(fontSize0-8);
                        String s1 = str.substring(0,1);
                        p.getTextBounds(s1, 0, s1.length(), rect);
                        Def_DrawText(s1, xI, yI, deg_t, rect);

                        // The second character sits 7.5° further on, so the two centre at one and
                        // three quarters of the 15° cell.
                        deg_t = deg_t - 7.5f;
                        r3 = m_wid2 * mid;
                        rad_t = deg_t * degToRad;
                        xI = (float)(core_x + r3*Math.cos(rad_t));
                        yI = (float)(core_y - r3*Math.sin(rad_t));
                        String s2 = str.substring(1,2);
                        p.getTextBounds(s2, 0, s2.length(), rect);
                        Def_DrawText(s2, xI, yI, deg_t, rect);
                    }
                }
                // Layer 3 draws without fake bold; bold is restored for the layers drawn after it.
                p.setFakeBoldText(true);
            }
            if (k == 4)
            {
                startAngle = m_zhaiInfo.fStart;
                // The 24-mountain list starts at iXuan·3 + 18 modulo 24. For example, iXuan = 2
                // gives index 0 and iXuan = 0 gives 18.
                int shanyun_idx = (m_zhaiInfo.iXuan*3+18)%24;
                p.setTextSize(fontSize0);
                for (int i=0; i<24; i++)
                {
                    int sy;       //阴阳变量
                    // With iShanYin == 1 the mountains go in threes starting at index 1: 1–3 give
                    // 0, 4–6 give 1, and so on. Indices 22, 23 and 0 form the last group, since 0
                    // becomes 23/3 = 7, which is odd. The +24 keeps index 0 from going negative.
                    // Otherwise ShanShui gives one 0/1 value per mountain.
                    if(m_layIn.iShanYin==1)
                        sy = ((shanyun_idx-1+24)/3)%2;
                    else
                        sy = ShanShui[shanyun_idx];
                    float r1 = m_wid2 * inner_frame;
                    float r3 = m_wid2 * tmp_frame;

                    double rad = startAngle * degToRad;
                    float x3 = (float)(core_x + Math.cos(rad)*r1);
                    float y3 = (float)(core_y - Math.sin(rad)*r1);
                    float x4 = (float)(core_x + Math.cos(rad)*r3);
                    float y4 = (float)(core_y - Math.sin(rad)*r3);
                    p.setColor(luopanblack);
                    canvas.drawLine(x3, y3, x4, y4, p);
                    pt[0].x = x3; pt[0].y = y3;
                    pt[1].x = x4; pt[1].y = y4;

                    float deg_i = startAngle - 15.0f;
                    double rad_i = deg_i * degToRad;
                    x3 = (float)(core_x + Math.cos(rad_i)*r1);
                    y3 = (float)(core_y - Math.sin(rad_i)*r1);
                    x4 = (float)(core_x + Math.cos(rad_i)*r3);
                    y4 = (float)(core_y - Math.sin(rad_i)*r3);
                    pt[2].x = x4; pt[2].y = y4;
                    pt[3].x = x3; pt[3].y = y3;
                    // The red fill is drawn only when no house image is shown, so the image stays
                    // visible under this ring.
                    if ((m_houseBmp == null || !g_bHouse) && sy == 1)
                    {
                        //填充本格扇形
                        path.reset();
                        path.moveTo(pt[0].x,pt[0].y);
                        path.lineTo(pt[1].x,pt[1].y);
                        arcRectF.left = core_x-r3;
                        arcRectF.right = core_x+r3;
                        arcRectF.top = core_y-r3;
                        arcRectF.bottom = core_y+r3;
                        // Canvas arc angles run clockwise from +x, so 360 − startAngle is the
                        // screen angle of this sector's start line. Sweeping +15 follows the outer
                        // edge to the end line at startAngle − 15.
                        path.arcTo(arcRectF, 360.0f-startAngle,15);

                        path.lineTo(pt[3].x,pt[3].y);
                        arcRectF.left = core_x-r1;
                        arcRectF.right = core_x+r1;
                        arcRectF.top = core_y-r1;
                        arcRectF.bottom = core_y+r1;
                        // Returns along the inner edge with a negative sweep, closing the wedge
                        // inner start → outer start → outer end → inner end.
                        path.arcTo(arcRectF, 360.0f-deg_i,-15);
                        path.close();

                        p.setColor(luopanred);
                        p.setStyle(Paint.Style.FILL);
                        canvas.drawPath(path, p);

                        p.setColor(luopanblack);
                        p.setStyle(Paint.Style.FILL);
                        // The start line is redrawn at half width over the fill, and the width is
                        // then set back to m_fLineWid. This assumes the paint held that width on
                        // entry.
                        p.setStrokeWidth(m_fLineWid/2);
                        canvas.drawLine(pt[0].x, pt[0].y, pt[1].x, pt[1].y, p);

                        p.setStrokeWidth(m_fLineWid);
                    }
                    else
                    {
                        p.setColor(luopanblack);
                        p.setStyle(Paint.Style.FILL);
                        canvas.drawLine(pt[0].x, pt[0].y, pt[1].x, pt[1].y, p);
                    }
                    float deg_t = startAngle - 7.5f;
                    double dd = m_wid2 * (inner_frame + (tmp_frame - inner_frame) / 2);
                    double rad_t = deg_t * degToRad;
                    float dx = (float)(core_x + dd*Math.cos(rad_t));
                    float dy = (float)(core_y - dd*Math.sin(rad_t));
                    String s24 = Global.Str24Shan[shanyun_idx];
                    // Text on a filled wedge is white so it shows on red. With the house image and
                    // no fill, it is red instead.
                    if (sy == 1)
                    {
                        if(m_houseBmp!=null && this.g_bHouse)
                        {
                            p.setColor(0xffff0000);
                        }
                        else
                        {
                            p.setColor(0xffffffff);
                        }
                    }
                    else
                    {
                        p.setColor(luopanblack);
                    }
                    p.getTextBounds(s24, 0, s24.length(), rect);
                    Def_DrawText(s24, dx, dy, deg_t, rect);

                    startAngle -= 15.0f;
                    if (startAngle < 0)
                        startAngle += 360.0f;
                    shanyun_idx = (shanyun_idx+1)%24;
                }
            }
            if (k == 5)
            {
                startAngle = m_zhaiInfo.fStart - 90 - 10;//起始角
                p_font[0] = 0;
                p_font[1] = 0;
                // The counter starts at 6, so the first increment gives 7, and 7 % 6 == 1 opens
                // the first group. Every counter value divisible by 6 is a blank 5° cell. The 72
                // cells thus form 12 groups of five labelled cells plus one blank.
                p_font[2] = 6;//计数，每6格空一格
                float txtSize = fontSize0-12;
                if(m_layIn.iFenGz==1)
                    txtSize -= 2;
                p.setTextSize(txtSize);
                p.setColor(luopanblack);

                for (int i=0; i<72; i++)
                {
                    double r3 = m_wid2 * tmp_frame;
                    double r1 = m_wid2 * inner_frame;
                    double rad = startAngle * degToRad;
                    int sx;
                    p.setColor(luopanblack);
                    canvas.drawLine((float)(core_x + r3*Math.cos(rad)), (float)(core_y - r3*Math.sin(rad)),
                                    (float)(core_x + r1*Math.cos(rad)), (float)(core_y - r1*Math.sin(rad)), p);

                    p_font[2]++;
                    if (p_font[2] % 6 == 0)
                    {
                        startAngle -= 5.0f;
                        if (startAngle < 0)
                            startAngle += 360.0f;
                        continue;
                    }
                    // The first group starts at Tiangan 1, Dizhi 1, since the Dizhi is bumped up
                    // from 0. Each later group moves the Tiangan on by 3 and the Dizhi by 1, and
                    // inside a group the Tiangan steps by 2. Example: 1,3,5,7,9, then 2,4,6,8,0,
                    // then 3,5,7,9,1.
                    if(p_font[2] % 6== 1)
                    {
                        if (p_font[0] == 0 && p_font[1] == 0)
                        {
                            p_font[0] = 1;
                        }
                        else
                        {
                            p_font[0] = (p_font[0] + 3) % 10;
                        }
                        p_font[1] = (++p_font[1] % 12);
                    }
                    else
                    {
                        p_font[0] = (p_font[0] + 2) % 10;
                    }
                    if(m_layIn.bFenCol)
                    {
                        int ki = m_yiConn.EncGanZhi((short)p_font[0],(short)p_font[1]);
                        // An odd ki moves to the next even value, and 59 wraps to 0. So ki / 2
                        // picks one NaYinWuXing entry per pair {1,2}, {3,4} … {59,0}, and with ki
                        // in 0–59 the index stays in 0–29. The entry read must be 0–4 to index
                        // WuXing_Color.
                        if (ki % 2 == 1)
                        {
                            ki += 1;
                            ki = ki % 60;
                        }
                        byte ll = Global.NaYinWuXing[ki / 2];
                        p.setColor(WuXing_Color[ll]);
                    }

                    // With iFenGz == 1 the Tiangan sits a quarter of the band out and the Dizhi
                    // three quarters out on the same ray. The text was made 2 smaller above so
                    // both fit.
                    if(m_layIn.iFenGz==1)
                    {
                        String s10 = Global.Tiangan[p_font[0]];
                        float deg_t = startAngle - 2.5f;
                        float quarter = (tmp_frame - inner_frame) / 4;
                        double dd = m_wid2 * (inner_frame + quarter);
                        double rad_t = deg_t * degToRad;
                        float dx = (float)(core_x + dd * Math.cos(rad_t));
                        float dy = (float)(core_y - dd * Math.sin(rad_t));
                        p.getTextBounds(s10, 0, s10.length(), rect);
                        Def_DrawText(s10, dx, dy, deg_t, rect);
                        // 再圈地支
                        s10 = Global.Dizhi[p_font[1]];
                        dd = m_wid2 * (inner_frame + quarter * 3);
                        dx = (float)(core_x + dd * Math.cos(rad_t));
                        dy = (float)(core_y - dd * Math.sin(rad_t));
                        p.getTextBounds(s10, 0, s10.length(), rect);
                        Def_DrawText(s10, dx, dy, deg_t, rect);
                    }
                    else
                    {
                        String s10 = Global.Tiangan[p_font[0]];
                        float deg_t = startAngle - 2.5f;
                        double dd = m_wid2 * (inner_frame + (tmp_frame - inner_frame) / 2);
                        double rad_t = deg_t * degToRad;
                        float dx = (float)(core_x + dd * Math.cos(rad_t));
                        float dy = (float)(core_y - dd * Math.sin(rad_t));
                        p.getTextBounds(s10, 0, s10.length(), rect);
                        Def_DrawText(s10, dx, dy, deg_t, rect);
                    }

                    startAngle -= 5.0f;
                    if (startAngle < 0)
                        startAngle += 360.0f;
                }
            }
            if (k == 6)
            {
                // This ring's lines sit 7.5° ahead of fStart. The ring at index 7 uses 7.5° behind
                // and the ring at index 4 uses fStart itself, all three starting from the same
                // mountain.
                startAngle =  m_zhaiInfo.fStart + 7.5f;//起始角
                int shanyun_idx = (m_zhaiInfo.iXuan*3+18)%24;
                p.setTextSize(fontSize0);
                for (int i=0; i<24; i++)
                {
                    int sy;       //阴阳变量
                    if(m_layIn.iShanYin==1)
                        sy = ((shanyun_idx-1+24)/3)%2;
                    else
                        sy = ShanShui[shanyun_idx];
                    double r1 = m_wid2 * inner_frame;
                    double r3 = m_wid2 * tmp_frame;
                    double rad = startAngle * degToRad;
                    float fsx = (float)(core_x + Math.cos(rad)*r1);
                    float fsy = (float)(core_y - Math.sin(rad)*r1);
                    float fex = (float)(core_x + Math.cos(rad)*r3);
                    float fey = (float)(core_y - Math.sin(rad)*r3);

                    p.setColor(luopanblack);
                    canvas.drawLine(fsx, fsy, fex, fey, p);
                    pt[0].x = fsx;  pt[0].y = fsy;
                    pt[1].x = fex;  pt[1].y = fey;

                    double rad_e = (startAngle - 15.0f) * degToRad;
                    float sx = (float)(core_x + Math.cos(rad_e)*r1);
                    float sy2 = (float)(core_y - Math.sin(rad_e)*r1);
                    float ex = (float)(core_x + Math.cos(rad_e)*r3);
                    float ey = (float)(core_y - Math.sin(rad_e)*r3);
                    pt[2].x = ex;   pt[2].y = ey;
                    pt[3].x = sx;   pt[3].y = sy2;

                    if (sy == 1)
                    {
                        p.setColor(luopanblack);
                        p.setStyle(Paint.Style.FILL);
                        canvas.drawLine(pt[0].x, pt[0].y, pt[1].x, pt[1].y, p);
                    }
                    else
                    {
                        p.setColor(luopanblack);
                        p.setStyle(Paint.Style.FILL);
                        canvas.drawLine(pt[0].x, pt[0].y, pt[1].x, pt[1].y, p);
                    }
                    float deg_t = startAngle - 7.5f;
                    double dd = m_wid2 * (inner_frame + (tmp_frame - inner_frame) / 2);
                    double rad_t = deg_t * degToRad;
                    float dx = (float)(core_x + dd * Math.cos(rad_t));
                    float dy = (float)(core_y - dd * Math.sin(rad_t));
                    String s24 = Global.Str24Shan[shanyun_idx];
                    p.setColor(luopanblack);
                    p.getTextBounds(s24, 0, s24.length(), rect);
                    Def_DrawText(s24, dx, dy, deg_t, rect);

                    startAngle -= 15.0f;
                    if (startAngle < 0)
                        startAngle += 360.0f;
                    shanyun_idx = (shanyun_idx+1)%24;
                }
            }
            if (k == 7)
            {
                startAngle =  m_zhaiInfo.fStart - 7.5f;//起始角
                int shanyun_idx = (m_zhaiInfo.iXuan*3+18)%24;
                p.setTextSize(fontSize0);
                for (int i=0; i<24; i++)
                {
                    int sy;       //阴阳变量
                    if(m_layIn.iShanYin==1)
                        sy = ((shanyun_idx-1+24)/3)%2;
                    else
                        sy = ShanShui[shanyun_idx];
                    double r1 = m_wid2 * inner_frame;
                    double r3 = m_wid2 * tmp_frame;
                    double rad = startAngle * degToRad;
                    float fsx = (float)(core_x + Math.cos(rad)*r1);
                    float fsy = (float)(core_y - Math.sin(rad)*r1);
                    float fex = (float)(core_x + Math.cos(rad)*r3);
                    float fey = (float)(core_y - Math.sin(rad)*r3);

                    p.setColor(luopanblack);
                    canvas.drawLine(fsx, fsy, fex, fey, p);
                    pt[0].x = fsx;  pt[0].y = fsy;
                    pt[1].x = fex;  pt[1].y = fey;

                    double rad_e = (startAngle - 15.0f) * degToRad;
                    float sx = (float)(core_x + Math.cos(rad_e)*r1);
                    float sy2 = (float)(core_y - Math.sin(rad_e)*r1);
                    float ex = (float)(core_x + Math.cos(rad_e)*r3);
                    float ey = (float)(core_y - Math.sin(rad_e)*r3);
                    pt[2].x = ex;   pt[2].y = ey;
                    pt[3].x = sx;   pt[3].y = sy2;

                    if (sy == 1)
                    {
                        p.setColor(luopanblack);
                        p.setStyle(Paint.Style.FILL);
                        canvas.drawLine(pt[0].x, pt[0].y, pt[1].x, pt[1].y, p);
                    }
                    else
                    {
                        p.setColor(luopanblack);
                        p.setStyle(Paint.Style.FILL);
                        canvas.drawLine(pt[0].x, pt[0].y, pt[1].x, pt[1].y, p);
                    }
                    float deg_t = startAngle - 7.5f;
                    double dd = m_wid2 * (inner_frame + (tmp_frame - inner_frame) / 2);
                    double rad_t = deg_t * degToRad;
                    float dx = (float)(core_x + dd * Math.cos(rad_t));
                    float dy = (float)(core_y - dd * Math.sin(rad_t));
                    String s24 = Global.Str24Shan[shanyun_idx];
                    // Mountains with sy == 1 are labelled red, the rest black.
                    if (sy == 1)
                    {
                        p.setColor(0xffff0000);
                    }
                    else
                    {
                        p.setColor(luopanblack);
                    }
                    p.getTextBounds(s24, 0, s24.length(), rect);
                    Def_DrawText(s24, dx, dy, deg_t, rect);

                    startAngle -= 15.0f;
                    if (startAngle < 0)
                        startAngle += 360.0f;
                    shanyun_idx = (shanyun_idx+1)%24;
                }
            }
            if (k == 8)
            {
                startAngle = m_zhaiInfo.fStart - 90;//起始角
                p_font[0] = 0;
                p_font[1] = 0;
                // The counter starts at 5, so the first increment gives 6, and 6 % 5 == 1 opens a
                // group. Groups of five 6° cells with no blanks fill the 60 cells as 12 groups,
                // one Dizhi each.
                p_font[2] = 5;//计数，每5格换一个地支
                float txtSize = fontSize0-8;
                if(m_layIn.iFenGz==1)
                    txtSize -= 4;
                p.setTextSize(txtSize);
                p.setColor(luopanblack);

                for (int i=0; i<60; i++)
                {
                    double r3 = m_wid2 * tmp_frame;
                    double r1 = m_wid2 * inner_frame;
                    double rad = startAngle * degToRad;
                    p.setColor(luopanblack);
                    canvas.drawLine((float)(core_x + r3*Math.cos(rad)), (float)(core_y - r3*Math.sin(rad)),
                                    (float)(core_x + r1*Math.cos(rad)), (float)(core_y - r1*Math.sin(rad)), p);

                    p_font[2]++;
                    if(p_font[2] % 5== 1)
                    {
                        if (p_font[0] == 0 && p_font[1] == 0)
                        {
                            p_font[0] = 1;
                        }
                        else
                        {
                            p_font[0] = (p_font[0] + 3) % 10;
                        }
                        p_font[1] = (++p_font[1] % 12);
                    }
                    else
                    {
                        p_font[0] = (p_font[0] + 2) % 10;
                    }
                    if(m_layIn.bFenCol)
                    {
                        int ki = m_yiConn.EncGanZhi((short)p_font[0],(short)p_font[1]);
                        if (ki % 2 == 1)
                        {
                            ki += 1;
                            ki = ki % 60;
                        }
                        byte ll = Global.NaYinWuXing[ki / 2];
                        p.setColor(WuXing_Color[ll]);
                    }

                    if(m_layIn.iFenGz==1)
                    {
                        String s10 = Global.Tiangan[p_font[0]];
                        float deg_t = startAngle - 3.0f;
                        float quarter = (tmp_frame - inner_frame) / 4;
                        double dd = m_wid2 * (inner_frame + quarter);
                        double rad_t = deg_t * degToRad;
                        float dx = (float)(core_x + dd * Math.cos(rad_t));
                        float dy = (float)(core_y - dd * Math.sin(rad_t));
                        p.getTextBounds(s10, 0, s10.length(), rect);
                        Def_DrawText(s10, dx, dy, deg_t, rect);
                        // 再圈地支
                        s10 = Global.Dizhi[p_font[1]];
                        dd = m_wid2 * (inner_frame + quarter * 3);
                        dx = (float)(core_x + dd * Math.cos(rad_t));
                        dy = (float)(core_y - dd * Math.sin(rad_t));
                        p.getTextBounds(s10, 0, s10.length(), rect);
                        Def_DrawText(s10, dx, dy, deg_t, rect);
                    }
                    else
                    {
                        String s10 = Global.Tiangan[p_font[0]];
                        float deg_t = startAngle - 3.0f;
                        double dd = m_wid2 * (inner_frame + (tmp_frame - inner_frame) / 2);
                        double rad_t = deg_t * degToRad;
                        float dx = (float)(core_x + dd * Math.cos(rad_t));
                        float dy = (float)(core_y - dd * Math.sin(rad_t));
                        p.getTextBounds(s10, 0, s10.length(), rect);
                        Def_DrawText(s10, dx, dy, deg_t, rect);
                    }

                    startAngle -= 6.0f;
                    if (startAngle < 0)
                        startAngle += 360.0f;
                }
            }

            if (k == 9)
            {
                // 120 cells of 3°, starting 105° behind fStart.
                startAngle = m_zhaiInfo.fStart - 90 - 15;//起始角
                p_font[0] = 0;
                p_font[1] = 0;
                p_font[2] = 0;
                p.setTextSize(fontSize0-18);
                p.setColor(0xff000000);

                for (int i=0; i<120; i++)
                {
                    double r3 = m_wid2 * tmp_frame;
                    double r1 = m_wid2 * inner_frame;
                    double rad = startAngle * degToRad;
                    p.setColor(0xff000000);
                    canvas.drawLine((float)(core_x + r3*Math.cos(rad)), (float)(core_y - r3*Math.sin(rad)),
                                    (float)(core_x + r1*Math.cos(rad)), (float)(core_y - r1*Math.sin(rad)), p);

                    p_font[2]++;
                    if(p_font[2] % 10== 1)
                    {
                        // Cells go in groups of ten. Even-numbered groups start at Tiangan 1 and
                        // odd ones at 2, each cell then adds 2, and each group takes the next
                        // Dizhi. So every group holds Tiangan 3 and 7 twice, or 4 and 8 twice, and
                        // only those cells get labels.
                        int sl=(p_font[2]-1)/10%2;
                        if (sl == 0)
                        {
                            p_font[0] = 1;
                        }
                        else
                        {
                            p_font[0] = 2;
                        }
                        p_font[1] = (++p_font[1] % 12);
                    }
                    else
                    {
                        p_font[0] = (p_font[0] + 2) % 10;
                    }

                    //只标出天干为3、4、7、8的格
                    if (p_font[0] == 3 || p_font[0] == 4 || p_font[0] == 7 || p_font[0] == 8)
                    {
                        if(m_layIn.bFenCol)
                        {
                            int ki = m_yiConn.EncGanZhi((short)p_font[0],(short)p_font[1]);
                            if (ki % 2 == 1)
                            {
                                ki += 1;
                                ki = ki % 60;
                            }
                            byte ll = Global.NaYinWuXing[ki / 2];
                            p.setColor(WuXing_Color[ll]);
                        }

                        String s10 = Global.Tiangan[p_font[0]];
                        float deg_t = startAngle - 1.5f;
                        double dd;
                        if(m_layIn.iFenGz==0)
                        {
                            dd = m_wid2 * (inner_frame + (tmp_frame - inner_frame) / 2);
                        }
                        else
                        {
                            dd = m_wid2 * (inner_frame + (tmp_frame - inner_frame) / 4);
                        }
                        double rad_t = deg_t * degToRad;
                        float dx = (float)(core_x + dd * Math.cos(rad_t));
                        float dy = (float)(core_y - dd * Math.sin(rad_t));
                        p.getTextBounds(s10, 0, s10.length(), rect);
                        Def_DrawText(s10, dx, dy, deg_t, rect);
                        if(m_layIn.iFenGz==1)
                        {
                            // 再圈地支
                            s10 = Global.Dizhi[p_font[1]];
                            dd = m_wid2 * (inner_frame + (tmp_frame - inner_frame) / 4 * 3);
                            dx = (float)(core_x + dd * Math.cos(rad_t));
                            dy = (float)(core_y - dd * Math.sin(rad_t));
                            p.getTextBounds(s10, 0, s10.length(), rect);
                            Def_DrawText(s10, dx, dy, deg_t, rect);
                        }
                        // Every cell advances 3°, labelled or not.
                        startAngle -= 3.0f;
                        if (startAngle < 0)
                            startAngle += 360.0f;
                    }
                    else
                    {
                        startAngle -= 3.0f;
                        if (startAngle < 0)
                            startAngle += 360.0f;
                    }
                }
            }
            if (k == 10)
            {
                p.setColor(Color.BLACK);
                /* 六十四卦分金干支 */
                startAngle = m_zhaiInfo.fStart;
                // Both 64-gua rings start at index 48 and wrap at 64, with cells of 360/64 =
                // 5.625°. Text sits half a cell in, at 2.8125°.
                int shanyun_idx = 48;
                for (int j = 0; j < 64; j++)
                {
                    double r3 = m_wid2 * tmp_frame;
                    double r1 = m_wid2 * inner_frame;
                    double rad = startAngle * degToRad;
                    float xb1 = (float) (core_x + Math.cos(rad) * r3);
                    float yb1 = (float) (core_y - r3 * Math.sin(rad));
                    float xb2 = (float) (core_x + Math.cos(rad) * r1);
                    float yb2 = (float) (core_y - r1 * Math.sin(rad));

                    p.setColor(Color.BLACK);
                    canvas.drawLine(xb1, yb1, xb2, yb2, p);

                    // jinxu is split by % 10 and % 12 into a Tiangan and a Dizhi; for example, 13
                    // gives Tiangan 3 and Dizhi 1. The joined string is cut again with substring,
                    // so each Tiangan and Dizhi entry must be one character.
                    byte jinxu = Global.GuaFenJin[shanyun_idx];
                    String s = String.format(
                        "%s%s",Global.Tiangan[jinxu % 10],Global.Dizhi[jinxu % 12]);

                    float deg_i = startAngle - 2.8125f;
                    float quarter = (tmp_frame - inner_frame) / 4;
                    double r_i = m_wid2 * (inner_frame + quarter);
                    double rad_i = deg_i * degToRad;
                    float tx = (float)(core_x + r_i * Math.cos(rad_i));
                    float ty = (float)(core_y - r_i * Math.sin(rad_i));

                    p.setTextSize(fontSize0-18);
                    String s_sub = s.substring(0, 1);
                    p.getTextBounds(s_sub, 0, s_sub.length(), rect);
                    Def_DrawText(s_sub, tx, ty, deg_i, rect);

                    r_i = m_wid2 * (inner_frame + quarter * 3);
                    float xx_i = (float)(core_x + r_i * Math.cos(rad_i));
                    float yy_i = (float)(core_y - r_i * Math.sin(rad_i));

                    s_sub = s.substring(1, 2);
                    p.getTextBounds(s_sub, 0, s_sub.length(), rect);
                    Def_DrawText(s_sub, xx_i, yy_i, deg_i, rect);
                    shanyun_idx = (shanyun_idx + 1) % 64;
                    startAngle -= 5.625f;
                    if (startAngle < 0)
                        startAngle += 360.0f;
                }

            }
            if (k == 11)
            {
                p.setColor(0xff000000);
                /* 绘制大六十四卦 */
                startAngle = m_zhaiInfo.fStart;
                int shanyun_idx = 48;
                for (int j = 0; j < 64; j++)
                {
                    double r3 = m_wid2 * tmp_frame;
                    double r1 = m_wid2 * inner_frame;
                    double rad = startAngle * degToRad;
                    p.setColor(0xff000000);
                    canvas.drawLine((float)(core_x + r3*Math.cos(rad)), (float)(core_y - r3*Math.sin(rad)),
                                    (float)(core_x + r1*Math.cos(rad)), (float)(core_y - r1*Math.sin(rad)), p);

                    String gua = Ch64Gua[shanyun_idx];
                    // The part of a Ch64Gua entry after its first two characters is drawn here.
                    // One character is centred in the band; two are split inward and outward along
                    // the same ray, and anything past the second is not drawn.
                    String str_a = gua.substring(2, gua.length());

                    if (str_a.length() == 1)//单字卦名的情况
                    {
                        float deg_i = startAngle - 2.8125f;
                        double r_i = m_wid2 * (inner_frame + (tmp_frame - inner_frame) / 2);
                        double rad_i = deg_i * degToRad;
                        float tx = (float)(core_x + r_i * Math.cos(rad_i));
                        float ty = (float)(core_y - r_i * Math.sin(rad_i));
                        p.setTextSize(fontSize0-10);
                        p.getTextBounds(str_a, 0, str_a.length(), rect);
                        Def_DrawText(str_a, tx, ty, deg_i, rect);
                    }
                    else//双字卦名的情况
                    {
                        float deg_i = startAngle - 2.8125f;
                        float quarter = (tmp_frame - inner_frame) / 4;
                        double r_i = m_wid2 * (inner_frame + quarter);
                        double rad_i = deg_i * degToRad;
                        float tx = (float)(core_x + r_i * Math.cos(rad_i));
                        float ty = (float)(core_y - r_i * Math.sin(rad_i));
                        p.setTextSize(fontSize0-10-6);
                        String fenstr_c = str_a.substring(0, 1);
                        p.getTextBounds(fenstr_c, 0, fenstr_c.length(), rect);
                        Def_DrawText(fenstr_c, tx, ty, deg_i, rect);

                        r_i = m_wid2 * (inner_frame + quarter * 3);
                        float xx = (float)(core_x + r_i * Math.cos(rad_i));
                        float yy = (float)(core_y - r_i * Math.sin(rad_i));
                        fenstr_c = str_a.substring(1, 2);
                        p.getTextBounds(fenstr_c, 0, fenstr_c.length(), rect);
                        Def_DrawText(fenstr_c, xx, yy, deg_i, rect);
                    }

                    shanyun_idx++;
                    shanyun_idx %= 64;
                    startAngle -= 5.625f;
                    if (startAngle < 0)
                        startAngle += 360.0f;
                }
            }
            if (k == 12)    //度数刻度
            {
                // 72 ticks of 5° starting at fStart − 112.5°, wrapped once. Later ticks may go
                // below zero, which cos and sin handle.
                startAngle = m_zhaiInfo.fStart - 112.5f;
                if (startAngle < 0)
                    startAngle += 360.0f;
                float start = m_zhaiInfo.fStart - 105.0f;
                int sign = start < 0 ? -1 : (start == 0 ? 0 : 1);

                p.setFakeBoldText(false);

                p.setTextSize(fontSize0-15);
                for (int i = 0; i < 72; i++)
                {
                    float r_a = m_wid2 * tmp_frame;
                    // Even ticks are long, 0.03 of the radius, and labelled; odd ticks are short,
                    // 0.015.
                    float r_l = m_wid2 * (tmp_frame - ((i % 2 == 0) ? 0.03f : 0.015f));
                    double rad = startAngle * degToRad;

                    canvas.drawLine((float)(core_x + r_a * Math.cos(rad)), (float)(core_y - r_a * Math.sin(rad)),
                                    (float)(core_x + r_l * Math.cos(rad)), (float)(core_y - r_l * Math.sin(rad)), p);
                    if (i % 2 == 0)
                    {
                        // Labels run 0, 10, … 350 on every second tick, 0.06 of the radius inside
                        // the outer edge.
                        str = String.format("%d", (i / 2) * 10);
                        double r_i = m_wid2 * (tmp_frame - 0.06f);
                        float tx = (float)(core_x + r_i * Math.cos(rad));
                        float ty = (float)(core_y - r_i * Math.sin(rad));
                        p.getTextBounds(str, 0, str.length(), rect);
                        Def_DrawText(str, tx, ty, startAngle, rect);
                    }
                    startAngle -= 5.0f;
                }
                p.setFakeBoldText(true);
            }
            // The next enabled layer starts where this one ended.
            tmp_frame = inner_frame;
        }
        // Drawn after all rings, so the data panel lies on top of them.
        ShowCompassData(canvas, p);    //度盘信息
    }
}
