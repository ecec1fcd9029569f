/*
 * Draws the nine-star picture for JiuXingPicDlg by reading that activity's static engine and flags
 * instead of holding its own data. Each draw fills the background and then, only when a panel has
 * been computed, asks the engine to draw and, once, to resize this view. The first draw after
 * SetContent scales the default font size to screen width.
 */
package me.MelteNex.YangZhai;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class JiuXingView extends ImageView implements View.OnTouchListener {

    private int m_iWidth,m_iHeight;
    private Activity m_content=null;
    private float m_fX=-1,m_fY=-1;
    /**
     * Static, so the font scaling in onDraw happens once per process for all instances.
     */
    public static boolean m_calSize=true;

    public JiuXingView(Context context) {
        super(context);

        MyInit();
    }

    public JiuXingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        MyInit();
    }

    public JiuXingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        MyInit();
    }

    public JiuXingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        MyInit();
    }

    private void MyInit(){
        setOnTouchListener(this);

        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
    }

    // 设置内容部分
    public void SetContent(Activity content) {
        m_content = content;
    }

    // 重绘
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint kPen = new Paint();

        m_iWidth = this.getWidth();
        m_iHeight = this.getHeight();

        // 第一次调用OnDraw 的时候调整字体大小
        if (m_calSize && m_content!=null) {
            float fRadio=1;
            fRadio=(float) ((1.0*main.g_scrWid)/1080);

            int iScrHei=main.g_scrHei;
            JiuXingPicDlg.G_DefFontSize =(int)(fRadio*JiuXingPicDlg.G_DefFontSizeInit);
            JiuXingPicDlg.BkColor =Color.WHITE;
            m_calSize=false;
        }

        // 设置画刷
        kPen.setAntiAlias(true);                // 抗锯齿
        kPen.setColor(JiuXingPicDlg.BkColor);
        kPen.setStyle(Paint.Style.FILL);

        // 先填充背景色
        canvas.drawRect(new Rect(0, 0, this.getWidth(), this.getHeight()), kPen);

        // 阳宅
        if (JiuXingPicDlg.m_jiuXing==null || !JiuXingPicDlg.m_bPanel) return;

        JiuXingPicDlg.m_jiuXing.DrawPanShi(canvas,kPen,m_iWidth,m_iHeight);

        // The height is reset only once per computed layout; g_bSetHeight stops it from changing
        // on later draws.
        if (!JiuXingPicDlg.m_jiuXing.g_bSetHeight){
            JiuXingPicDlg.ReSetImgHeight();
            JiuXingPicDlg.m_jiuXing.g_bSetHeight=true;
        }

        // Requests another draw, so onDraw keeps being scheduled while the view is visible.
        this.invalidate();
    }

    @Override            // 触摸事件
    public boolean onTouch(View v, MotionEvent event) {

        // Returning false leaves the touch to the view's normal handling.
        return false;
    }
}
