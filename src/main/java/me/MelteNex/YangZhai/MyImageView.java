/*
 * Image view that stretches a loaded, optionally rotated bitmap to its width and marks a chosen
 * centre with a red circle and cross. LoadBitmap must succeed before RotateBmp or SetShape do
 * anything. onDraw recomputes the drawn height from the shape and angle, and onTouch moves the
 * mark and records it as offsets from the middle. Get_Factor copies out those offsets and the
 * height ratio from the last draw.
 */
package me.MelteNex.YangZhai;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class MyImageView extends ImageView implements View.OnTouchListener {

	private Bitmap m_bmp = null; /* 原始位图 */
	private Bitmap m_rBmp = null; /* 旋转后位图 */
	private int m_iShape; /* shape：0 正方形，非0 按原图长宽比 */
	private float m_X = -1;  /* 中心点X */
	private float m_Y = -1;
	private int m_iOrigWid, m_iOrigHei;
	private float[] m_fFactor = new float[3]; /* 0,1 中心点位置 2 长宽比 */
	private int m_iDeg; /* 旋转角度 */
	private int m_iWidth, m_iHeight;

	public MyImageView(Context context) {
		super(context);
		MyInit();
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		MyInit();
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		MyInit();
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		MyInit();
	}

	private void MyInit() {
		m_iShape = 0;
		m_fFactor[2] = 1.0f;
		m_iDeg = 0;
		setOnTouchListener(this); /* 注册 */
	}

	public void SetShape(int v) {
		if (m_rBmp == null)
			return;
		m_iShape = v;
	}

	/**
	 * Always rotates from the original bitmap, so each call sets an absolute angle instead of
	 * adding to the last one; it needs a bitmap from LoadBitmap first.
	 */
	public void RotateBmp(int d) /* 旋转图片 */
	{
		Matrix matrix = new Matrix();
		m_iDeg = d;
		matrix.setRotate(m_iDeg);
		m_rBmp = Bitmap.createBitmap(m_bmp, 0, 0, m_bmp.getWidth(),
				m_bmp.getHeight(), matrix, false);
	}

	public boolean MyIsEmpty() {
		if (m_bmp == null)
			return true;
		else
			return false;
	}

	public boolean LoadBitmap(String file) // 取得图片
	{
		BitmapFactory.Options options = new BitmapFactory.Options();

		m_bmp = BitmapFactory.decodeFile(file, options);
		// A failed decode leaves m_bmp null; on success the angle resets to zero and the rotated
		// copy starts as the original itself.
		if (m_bmp == null || options.outWidth == -1) {
			return false;
		}

		m_rBmp = m_bmp;
		m_iOrigWid = m_rBmp.getWidth();
		m_iOrigHei = m_rBmp.getHeight();
		m_iDeg = 0;

		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		Paint mPaint = new Paint();

		m_iWidth = getWidth();
		if (m_iShape == 0)
			m_fFactor[2] = 1.0f;
		else {
			// At 90 or 270 degrees the sides swap: an 800 by 600 bitmap turned 90 degrees on a
			// 300-wide view gives ratio 800/600 and height 400.
			if ((m_iDeg % 180) == 0)
				m_fFactor[2] = m_iOrigHei * 1.0f / m_iOrigWid;
			else
				m_fFactor[2] = m_iOrigWid * 1.0f / m_iOrigHei;
		}
		m_iHeight = (int) (m_iWidth * m_fFactor[2]);

		if (m_X < 0 || m_Y < 0) { // 确定中心点
			m_X = m_iWidth / 2;
			m_Y = m_iHeight / 2;
		}

		if (m_bmp == null)
			return;

		Rect r = new Rect();

		r.left = 0;
		r.right = m_iWidth;
		r.top = 0;
		r.bottom = m_iHeight;

		canvas.drawBitmap(m_rBmp, null, r, mPaint);

		float f = mPaint.getStrokeWidth();

		mPaint.setColor(Color.RED); /* 画圆 */
		// Integer division scales the stroke with width: a 400-wide view draws with width 2, and
		// views under 200 wide get 0, a hairline.
		mPaint.setStrokeWidth(m_iWidth / 200);
		mPaint.setStyle(Paint.Style.STROKE);

		if (m_X < 0 || m_X > m_iWidth || m_Y < 0 || m_Y > m_iHeight) {
			m_X = m_iWidth / 2;
			m_Y = m_iHeight / 2;
		}

		canvas.drawCircle(m_X, m_Y, 50, mPaint);
		mPaint.setStyle(Paint.Style.FILL);

		canvas.drawLine(m_X - 50, m_Y, m_X + 50, m_Y, mPaint);
		canvas.drawLine(m_X, m_Y - 50, m_X, m_Y + 50, mPaint);

		mPaint.setStrokeWidth(f);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		m_X = event.getX();
		m_Y = event.getY();

		// Offsets run from 1 at the left or top edge to -1 at the right or bottom, with 0 at the
		// middle; a 400-wide view touched at x 100 gives 0.5.
		m_fFactor[0] = (float) ((m_iWidth / 2 - m_X) * 1.0 / (m_iWidth / 2));
		m_fFactor[1] = (float) ((m_iHeight / 2 - m_Y) * 1.0 / (m_iHeight / 2));

		invalidate(); // 重绘图形

		// Returning true takes the whole touch stream, so dragging keeps moving the mark.
		return true;
	}

	public void Get_Factor(float[] f) {
		f[0] = m_fFactor[0];
		f[1] = m_fFactor[1];
		f[2] = m_fFactor[2];
	}
}
