package me.MelteNex.YangZhai;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

public class MYangZhai {
    private float		m_fLineWid;
    private int			m_fontSize;
    private int			m_iCoreX;
    private int			m_iCoreY;
    private int			m_imgHei;
    private int			m_wid2;
    private TZhaiData		m_zhaiData = new TZhaiData();
    private TZhaiInfo			m_zhaiInfo = new TZhaiInfo();
    private TSetYangZhai	m_set = new TSetYangZhai();
    public float []		m_fOrient = new float[3];   //姿态角：[1]前后倾，[2]左右斜

    //画罗盘上的东西
    private void ShowCompassData( Canvas canvas, Paint paint )
    {
        Rect re = new Rect();
        RectF rectF = new RectF();

        float	cx = (float)m_iCoreX;
        float	cy = (float)m_iCoreY;
        // Saved so the text is drawn with the caller's stroke width.
        float oldWid = paint.getStrokeWidth();
        paint.setStrokeWidth( m_fLineWid );

        // Screen angle of the facing line: fStart shifted by 112.5 and by the measured ztd, then
        // wrapped once into (0, 360]. This assumes both inputs lie within 0..360.
        float	ztd = m_zhaiInfo.fStart - 112.5f;
        if( ztd < 0 )
            ztd += 360.0f;
        ztd -= m_zhaiData.ztd;
        if( ztd <= 0 )
            ztd += 360.0f;

        //画方向线
        float	dr = ztd-3.0f;
        paint.setColor( Color.RED );
        float	r = 0.99f*(float)m_wid2;
        // Degrees to radians. y is subtracted because canvas y grows downward, so angles run
        // counterclockwise from the +x axis.
        canvas.drawLine( (float)(cx + r * Math.cos(dr*0.017453292f)), (float)(cy - r * Math.sin(dr*0.017453292f)),
                (float)(cx + r * Math.cos((ztd+3.0f)*0.017453292f)), (float)(cy - r * Math.sin((ztd+3.0f)*0.017453292f)), paint );
        // Arrowhead at ztd+180, with two barbs 3° either side on a smaller radius.
        float ax = (float)( cx + r * Math.cos((ztd+180.0f)*0.017453292f) );
        float ay = (float)( cy - r * Math.sin((ztd+180.0f)*0.017453292f) );
        float r2 = 0.96f*(float)m_wid2;
        canvas.drawLine( ax, ay, (float)(cx + r2 * Math.cos((ztd+180.0f+3.0f)*0.017453292f)), (float)(cy - r2 * Math.sin((ztd+180.0f+3.0f)*0.017453292f)), paint );
        canvas.drawLine( ax, ay, (float)(cx + r2 * Math.cos((ztd+180.0f-3.0f)*0.017453292f)), (float)(cy - r2 * Math.sin((ztd+180.0f-3.0f)*0.017453292f)), paint );
        canvas.drawLine( ax, ay, (float)(cx + r * Math.cos(ztd*0.017453292f)), (float)(cy - r * Math.sin(ztd*0.017453292f)), paint );

        canvas.drawLine( (float)(cx + r * Math.cos((ztd+90.0f)*0.017453292f)), (float)(cy - r * Math.sin((ztd+90.0f)*0.017453292f)),
                (float)(cx + r * Math.cos((ztd+270.0f)*0.017453292f)), (float)(cy - r * Math.sin((ztd+270.0f)*0.017453292f)), paint );

        if( m_set.bDiLine && m_set.bUseCi == false )
        {
            ztd = m_zhaiInfo.fStart - 112.5f;
            if( ztd < 0 )
                ztd += 360.0f;
            ztd -= m_zhaiData.ztd;
            if( ztd <= 0 ) {
                ztd += 360.0f;
            }

            ztd += m_set.fCiPian;
            paint.setColor( Color.BLUE );
            float	r3 = 0.99f*(float)m_wid2;
            canvas.drawLine( (float)(cx + r3 * Math.cos((ztd+180.0f)*0.017453292f)), (float)(cy - r3 * Math.sin((ztd+180.0f)*0.017453292f)),
                    (float)(cx + r3 * Math.cos(ztd*0.017453292f)), (float)(cy - r3 * Math.sin(ztd*0.017453292f)), paint );
        }

        //画文字信息
        paint.setStrokeWidth( oldWid );
        paint.setColor( Color.BLACK );
        paint.setFakeBoldText(false);

        paint.setTextSize(m_fontSize-2);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, 0));
        //小字
        paint.getTextBounds("国", 0, 1, re);
        int hei = re.height();

        float		y = (float)(m_imgHei + re.height()*1.5);
        float		x = 3;
        int			d = (int)m_zhaiData.ztd ;
        // Rounding can reach 60, e.g. 12.9999° gives 59.99 and then 60. It is clamped to 59
        // instead of carrying into degrees.
        int			f = Math.round( (m_zhaiData.ztd-d)*60.0f );
        if( f >= 60 ) f = 59;
        String		str = String.format( "%d度%d分", d, f );
        if( main.m_bCompass  )
        {
            d = (int)m_fOrient[1];
            // The (int) cast truncates toward zero, so -3.5° gives d = -3 and a fraction of -0.5.
            // Taking abs keeps the minutes positive (30).
            f = Math.abs(Math.round( (m_fOrient[1] - d)*60.0f ));
            if( f >= 60 ) f = 59;
            str += String.format( "（前后倾:%d度%d分、", d, f );

            d = (int)m_fOrient[2];
            f = Math.abs(Math.round( (m_fOrient[2] - d)*60.0f ));
            if( f >= 60 ) f = 59;
            str += String.format( "左右斜:%d度%d分）", d, f );
        }

        canvas.drawText( str, x, y, paint );

        y += hei + 8;
        // 24 mountains of 15° each, so the opposite one is 12 steps away.
        String	finfo = String.format( "%s山%s向", Global.Str24Shan[m_zhaiInfo.iZuo], Global.Str24Shan[(m_zhaiInfo.iZuo+12)%24]);
        if( m_zhaiInfo.iJian != -1 )
            finfo += String.format( "兼%s%s", Global.Str24Shan[m_zhaiInfo.iJian], Global.Str24Shan[(m_zhaiInfo.iJian+12)%24]);

        // This is the center of the sitting mountain. Index 0 gives 345°, and index 1 gives 360,
        // which wraps to 0.
        float fz = (float)(m_zhaiInfo.iZuo*15.0 + 337.5 + 7.5);
        if( fz >= 360 ) fz -= 360;
        fz = m_zhaiData.ztd - fz;
        float dz = fz;   //带符号的偏差
        if( fz < 0 ) fz = -fz;
        // Fold the deviation the short way round: ztd 2° against a center of 345° gives -343, then
        // 343, then 17. The sign stays in dz.
        if( fz > 30.0f )
            fz = 360 - fz;
        d = (int)fz;
        f = Math.round( (fz-d)*60.0f );
        if( f >= 60 ) f = 59;
        if( d == 0  && f == 0 )
        {
            finfo += "(坐山正中)";
        } else if( dz > 0 && dz < 15.0f ) {
            finfo += "(中心偏左";
            finfo += String.format( "%d度%d分)", d, f );
        }
        else if( dz < 0 || dz > 30.0f )
        {
            finfo += "(中心偏右";
            finfo += String.format( "%d度%d分)", d, f );
        }
        canvas.drawText( finfo, x, y, paint );

        //计算产生文字
        float		lon = (float)(m_zhaiData.ztd - 342.5);
        // 72 sectors of 5° each, starting at 342.5°. For example, ztd 345 gives index 0.
        int		nHead = (int)((lon < 0 ? (float)(lon+360.0) : lon)/5.0);
        lon = (float)(m_zhaiData.ztd - 337.5);
        // 64 sectors of 5.625° (360/64), starting at 337.5°. For example, ztd 0 gives index 4.
        int		n = (int)((lon < 0 ? (float)(lon+360.0) : lon)/5.625);

        y += hei + 8;
        canvas.drawText( String.format( "%s龙", Global.Ch72Long[nHead] ), x, y, paint );
        y += hei + 8;
        canvas.drawText( String.format( "%s",Global.Ch64Gua[n] ), x, y, paint );

        if( main.m_bCompass &&  main.m_bLock == false  )
        {
            //画气泡
            paint.setTextSize(m_fontSize);
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, 0));
            paint.getTextBounds("国", 0, 1, re);

            Draw_Bubble(canvas, paint, cx,cy,re.height() );
        }
    }

}
