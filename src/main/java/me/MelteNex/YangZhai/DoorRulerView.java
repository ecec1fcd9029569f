/*
 * Paints the ruler area. Each draw fills the background, then, once DoorRulerDlg has a successful
 * run, hands the canvas and size to the shared m_ruler. A finger lift passes the touch point to
 * m_ruler.Click. The returned length goes into the dialog's input with one decimal, and RunPanel
 * recomputes. After the first ruler is drawn, it asks the dialog once to resize the view to the
 * ruler's height.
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

public class DoorRulerView extends ImageView implements View.OnTouchListener{
	/**
	 * Static, so the font scaling in onDraw runs once per process, not once per view.
	 */
	public static boolean m_calSize = true;

	private Activity m_content = null;
	private int m_iWidth;
	private int m_iHeight;

	private float m_fX = -1;
	private float m_fY = -1;
	
	public DoorRulerView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		MyInit();
	}
	public DoorRulerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		MyInit();
	}
	public DoorRulerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		MyInit();
	}
	public DoorRulerView(Context context) {
		super(context);
		MyInit();
	}
	
	private void MyInit() {
		this.setOnTouchListener(this); 
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
	}
	/**
	 * Until this is called, onDraw skips the scaling and m_calSize stays true.
	 */
	public void SetContent(Activity c) {
		m_content = c;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		Paint p = new Paint();	
		float f = 0;
		int i = 0;
		super.onDraw(canvas);
		m_iWidth = this.getWidth();
		m_iHeight = this.getHeight();
		if(m_calSize) { // 计算放大系数：
			if(m_content != null) {
				// Scale factor against a 1080-pixel-wide screen; 1440 px gives 1.333 and a font
				// size of (int)(40 * 1.333) = 53.
				f = (float)(main.g_scrWid*1.0 / 1080);
				i = main.g_scrHei;
				DoorRulerDlg.G_DefFontSize = (int)(DoorRulerDlg.G_DefFontSizeInit * f);
				DoorRulerDlg.BkColor = Color.WHITE;
				m_calSize = false;
			}
		}
		p.setAntiAlias(true);
		p.setColor(DoorRulerDlg.BkColor);
		p.setStyle(Paint.Style.FILL);
		canvas.drawRect(new Rect(0,  0, this.getWidth(), this.getHeight()), p);
		
		if(DoorRulerDlg.m_ruler == null)
			return;
		if(!DoorRulerDlg.m_bRuler)
			return;
		DoorRulerDlg.m_ruler.DrawPanShi(canvas, p, m_iWidth, m_iHeight);
		// g_bSetHeight limits the layout resize to once, so later draws do not re-request layout.
		if(!DoorRulerDlg.m_ruler.g_bSetHeight){
			DoorRulerDlg.ReSetImgHeight();
			DoorRulerDlg.m_ruler.g_bSetHeight = true;
		}
		// Asks for another frame from inside onDraw, so the view keeps redrawing while a ruler is
		// shown.
		invalidate();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean bUp = false;
		
		m_fX = event.getX();
		m_fY = event.getY();
		// Only the lift acts. Returning true for down and move keeps the gesture coming to this
		// view.
		if(event.getAction() == MotionEvent.ACTION_UP) {
			bUp = true;
		}	

		if(DoorRulerDlg.m_ruler == null)
			return true;
		if(!DoorRulerDlg.m_bRuler)
			return true;

		if(bUp) {
			float fIn = DoorRulerDlg.m_ruler.Click((int)m_fX, (int)m_fY);
			// Writes one decimal, e.g. 23.46 becomes "23.5", and RunPanel reparses that text so
			// input and ruler agree.
			DoorRulerDlg.EdtIn.setText(String.format("%1.1f", fIn));	
			DoorRulerDlg.RunPanel();
			invalidate();
		}

		return true;
	}

}
