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
import android.widget.ArrayAdapter;

public class MYangZhai {

	public static final float[] Erangle = { 0.2F, 0.5F, 0.64F, 0.98F };
	private ArrayAdapter m_adapter;
	private float m_fLineWid;
	private float m_fSquareRatio;
	private int m_fontSize;
	private int m_iCoreX;
	private int m_iCoreY;
	private int m_iSquareShan;
	private int m_wid2;
	private final String[] wangShuai = { "\u65fa", "\u751f", "\u751f",
			"\u6b7b", "\u6b7b", "\u715e", "\u715e", "\u715e", "\u9000" };
	private int[] WuXing_Color = { Color.rgb(0, 0, 160), Color.rgb(0, 128, 0),
			Color.rgb(255, 0, 0), Color.rgb(255, 192, 0),
			Color.rgb(192, 192, 192) };
	private TZhaiData m_zhaiData = new TZhaiData();				// 阳宅数据
	private TZhaiInfo m_zhaiInfo = new TZhaiInfo();				// 阳宅信息
	private Canvas m_scCanvas = null;
	private Rect m_scRect = new Rect();
	private Paint m_sPaint = new Paint();
	private Bitmap m_houseBmp = null;
	public boolean g_bHouse = false;
	private Rect m_rcSquare = new Rect();
	private Activity m_activi;
	public int g_iColor;

	// 按坐宫、向宫、其余六宫、中宫的顺序生成各宫断语
	private String Link_XuanKongGong() {
		String[] gongName = { "\u6b63\u5317:\u574e\u5bab-\u58ec\u5b50\u7678",
				"\u4e1c\u5317:\u826e\u5bab-\u4e11\u826e\u5bc5",
				"\u6b63\u4e1c:\u9707\u5bab-\u7532\u536f\u4e59",
				"\u4e1c\u5357:\u5dfd\u5bab-\u8fb0\u5dfd\u5df3",
				"\u6b63\u5357:\u79bb\u5bab-\u4e19\u5348\u4e01",
				"\u897f\u5357:\u5764\u5bab-\u672a\u5764\u7533",
				"\u6b63\u897f:\u5151\u5bab-\u5e9a\u9149\u8f9b",
				"\u897f\u5317:\u4e7e\u5bab-\u620c\u4e7e\u4ea5",
				"\u4e2d\u5fc3:\u4e2d\u5bab-\u620a\u5df1" };
		int[] order = new int[9];
		int zuoGong = m_zhaiInfo.iZuo / 3; // 坐山所在宫
		// The facing palace is the opposite one, four steps round the eight outer palaces. For
		// example, iZuo 7 gives sitting palace 2, facing palace 6, and order 2,6,0,1,3,4,5,7,8.
		int xiangGong = (zuoGong + 4) % 8; // 向首所在宫
		order[0] = zuoGong;
		order[1] = xiangGong;
		// Index 8 is the centre palace, and it always comes last.
		order[8] = 8;
		int n = 2;
		for (int g = 0; g < 8; g++) {
			if (g != order[0] && g != order[1]) {
				order[n] = g;
				n++;
			}
		}

		String result = "";
		for (int k = 0; k < 9; k++) {
			int g = order[k];
			String title = String.format("\u3010%s\u3011", gongName[g]);
			if (k == 0) {
				title = title
						+ String.format(" %s\u5c71",
								Global.Str24Shan[m_zhaiInfo.iZuo]);
			}
			if (k == 1) {
				title = title
						+ String.format(" %s\u5411",
								Global.Str24Shan[(m_zhaiInfo.iZuo + 12) % 24]);
			}
			result = result + title + "\n";

			// 山星、向星、运星及其旺衰
			int shan = m_zhaiInfo.xGong[g].shan;
			// A stored 0 is shown as 9.
			if (shan == 0) {
				shan = 9;
			}
			// The raw value is used, not the displayed one: 0 and 9 are equal mod 9, so both give
			// the same index. Adding 9 keeps the left side non-negative while star and jiuYun stay
			// within 0..9. For example, star 1 and jiuYun 8 give (1-8+9)%9 = 2.
			int ws = (m_zhaiInfo.xGong[g].shan - m_zhaiInfo.jiuYun + 9) % 9;
			String text = String.format("\u2605\u5c71\u661f%d(%s)\uff0c",
					shan, wangShuai[ws]);

			int xiang = m_zhaiInfo.xGong[g].xiang;
			if (xiang == 0) {
				xiang = 9;
			}
			ws = (m_zhaiInfo.xGong[g].xiang - m_zhaiInfo.jiuYun + 9) % 9;
			text = text
					+ String.format("\u5411\u661f%d(%s)\uff0c", xiang,
							wangShuai[ws]);

			int yun = m_zhaiInfo.xGong[g].yun;
			if (yun == 0) {
				yun = 9;
			}
			ws = (m_zhaiInfo.xGong[g].yun - m_zhaiInfo.jiuYun + 9) % 9;
			text = text
					+ String.format("\u8fd0\u661f%d(%s)\u3002\n", yun,
							wangShuai[ws]);

			int iWangWang = m_zhaiInfo.xGong[g].iWangWang;
			if (iWangWang == 1) {
				text = text + "\u2605\u6b64\u5bab\u65fa\u5c71\u65fa\u5411\u3002\n";
			} else if (iWangWang == 2) {
				text = text + "\u2606\u6b64\u5bab\u4e0a\u5c71\u4e0b\u6c34\u3002\n";
			} else if (iWangWang == 3) {
				text = text + "\u25cf\u6b64\u5bab\u53cc\u661f\u4f1a\u5411\u3002\n";
			} else if (iWangWang == 4) {
				text = text + "\u25cf\u6b64\u5bab\u53cc\u661f\u4f1a\u5750\u3002\n";
			}

			// 合十
			String heShi = "";
			if (m_zhaiInfo.xGong[g].iHeShi[0] != 0) {
				heShi = heShi + "\u5c71\u661f\u548c\u8fd0\u661f\u3001";
			}
			if (m_zhaiInfo.xGong[g].iHeShi[1] != 0) {
				heShi = heShi + "\u5411\u661f\u548c\u8fd0\u661f\u3001";
			}
			if (m_zhaiInfo.xGong[g].iHeShi[2] != 0) {
				heShi = heShi + "\u5c71\u661f\u548c\u5411\u661f\u3001";
			}
			// Each appended piece ends in a one-character separator; the last one is trimmed here.
			if (heShi.length() > 0) {
				text = text
						+ String.format("\u2605\u5408\u5341\uff1a%s\u3002\n",
								heShi.substring(0, heShi.length() - 1));
			}

			// 伏吟
			String fuYin = "";
			if (m_zhaiInfo.xGong[g].iFuYin[0] != 0) {
				fuYin = fuYin + "\u5c71\u661f\u548c\u5730\u76d8\u3001";
			}
			if (m_zhaiInfo.xGong[g].iFuYin[1] != 0) {
				fuYin = fuYin + "\u5411\u661f\u548c\u5730\u76d8\u3001";
			}
			if (m_zhaiInfo.xGong[g].iFuYin[2] != 0) {
				fuYin = fuYin + "\u5c71\u661f\u548c\u8fd0\u661f\u3001";
			}
			if (m_zhaiInfo.xGong[g].iFuYin[3] != 0) {
				fuYin = fuYin + "\u5411\u661f\u548c\u8fd0\u661f\u3001";
			}
			if (fuYin.length() > 0) {
				text = text
						+ String.format("\u2606\u4f0f\u541f\uff1a%s\u3002\n",
								fuYin.substring(0, fuYin.length() - 1));
			}

			// 反吟
			String fanYin = "";
			if (m_zhaiInfo.xGong[g].iFanYin[0] != 0) {
				fanYin = fanYin + "\u5c71\u661f\u548c\u5730\u76d8\u3001";
			}
			if (m_zhaiInfo.xGong[g].iFanYin[1] != 0) {
				fanYin = fanYin + "\u5411\u661f\u548c\u5730\u76d8\u3001";
			}
			if (fanYin.length() > 0) {
				text = text
						+ String.format("\u2606\u53cd\u541f\uff1a%s\u3002\n",
								fanYin.substring(0, fanYin.length() - 1));
			}

			// 三般卦
			if (m_zhaiInfo.xGong[g].iSanBan > 0) {
				int iSanBan = m_zhaiInfo.xGong[g].iSanBan;
				if (iSanBan == 1) {
					text = text
							+ "\u2605\u5c71\u661f-\u5411\u661f-\u8fd0\u661f\u5408\u6210\u8fde\u73e0\u4e09\u822c\u5366\u3002\n";
				} else if (iSanBan == 2) {
					text = text
							+ "\u2605\u5c71\u661f-\u5411\u661f-\u8fd0\u661f\u5408\u6210\u7236\u6bcd\u4e09\u822c\u5366\u3002\n";
				}
			}

			// 文昌
			String wenChang = "";
			if (m_zhaiInfo.xGong[g].iWenChang[0] != 0) {
				wenChang = wenChang + "\u5c71\u661f\u548c\u5730\u76d8\u3001";
			}
			if (m_zhaiInfo.xGong[g].iWenChang[1] != 0) {
				wenChang = wenChang + "\u5411\u661f\u548c\u5730\u76d8\u3001";
			}
			if (wenChang.length() > 0) {
				text = text
						+ String.format("\u2605\u6587\u660c\uff1a%s\u3002\n",
								wenChang.substring(0, wenChang.length() - 1));
			}

			if (k == 0) { // 坐宫：山方主星
				this.m_adapter = ArrayAdapter.createFromResource(m_activi,
						R.array.id401, android.R.layout.simple_spinner_item);
				int zhuXing = m_zhaiInfo.xiaGua[g].shan;
				if (zhuXing == 0) {
					zhuXing = 9;
				}
				// getItem(zhuXing - 1) needs at least nine entries in R.array.id401. A stored 0
				// reads entry 8.
				text = text + "\n\u2605\u5c71\u65b9\u4e3b\u661f"
						+ (String) m_adapter.getItem(zhuXing - 1)
						+ "\n\n\u2605\u5c71\u661f-\u5411\u661f\u7ec4\u5408\uff0c";
				text = text
						+ ShanXiang(m_zhaiInfo.xiaGua[g].shan,
								m_zhaiInfo.xiaGua[g].xiang);
				text = text + "\n";
			}
			if (k == 1) { // 向宫：向方主星
				this.m_adapter = ArrayAdapter.createFromResource(m_activi,
						R.array.id401, android.R.layout.simple_spinner_item);
				int zhuXing = m_zhaiInfo.xiaGua[g].xiang;
				if (zhuXing == 0) {
					zhuXing = 9;
				}
				text = text + "\n\u2605\u5411\u65b9\u4e3b\u661f"
						+ (String) m_adapter.getItem(zhuXing - 1)
						+ "\n\n\u2605\u5411\u661f-\u5c71\u661f\u7ec4\u5408\uff0c";
				// The arguments are swapped relative to the sitting palace, so the facing star
				// comes first.
				text = text
						+ ShanXiang(m_zhaiInfo.xiaGua[g].xiang,
								m_zhaiInfo.xiaGua[g].shan);
				text = text + "\n";
			}
			result = result + text + "\n";
		}
		return result;
	}

	// 270度方向所在宫的首山序号
	private int Square_Coord270_shan() {
		float angle = m_zhaiInfo.fStart - 270;
		// Only negative angles are wrapped here; angles of 360 or more are absorbed by the %24
		// below.
		while (angle < 0) {
			angle += 360;
		}
		// Snaps to the first mountain of its three-mountain group, so the result is always one of
		// 1, 4, ..., 22. For example, fStart 0 gives angle 90, bin 6, (6+18)%24 = 0, result 1.
		return ((int) (angle / 15.0) + 18) % 24 / 3 * 3 + 1;
	}

	private void Square_DrawBase() {
		TPoint zoom[] = new TPoint[4];
		Path path = new Path();
		RectF oval = new RectF();
		Rect rc = new Rect();
		int i, i3;
		for (i = 0; i < 4; i++) {
			zoom[i] = new TPoint();
		}

		int aangle = 15;

		int iStyle = m_zhaiData.iStyle;

		Canvas scCanvas = m_scCanvas;
		Paint sPaint = m_sPaint;

		// Background, optional texture and house image are painted first, so the ring drawing
		// stays on top of them.
		sPaint.setColor(Global.BkColor);
		sPaint.setStyle(Paint.Style.FILL);
		scCanvas.drawRect(m_scRect, sPaint);
		sPaint.setAntiAlias(true);
		if ((Global.BkColor_Img) > 0) {

			Bitmap bmpTemp = BitmapFactory.decodeResource(
					m_activi.getResources(), R.drawable.old);
			scCanvas.drawBitmap(bmpTemp, 0, 0, sPaint);
		}
		// 贴户型图
		if (m_houseBmp != null && g_bHouse == true) {
			Draw_HouseImage(scCanvas, sPaint);
		}

		float cx, cy;

		cx = m_iCoreX;
		cy = m_iCoreY;

		float[] ew = new float[5];
		// Inner ring fraction, 0.85. It is kept in m_fSquareRatio to size the nine-grid below.
		// With m_wid2 at 400, the rings have radii 340 and 392.
		m_fSquareRatio = Erangle[3] - 0.13f;
		ew[0] = m_fSquareRatio;
		ew[1] = Erangle[3]; // 0.98;

		sPaint.setColor(0xFF000000);
		sPaint.setStyle(Paint.Style.STROKE);
		for (i = 1; i >= 0; i--) { // 内圈、外圈
			scCanvas.drawCircle(cx, cy, (float) (m_wid2) * ew[i], sPaint);
		}

		sPaint.setStyle(Paint.Style.FILL);

		m_iSquareShan = Square_Coord270_shan();
		int iShan = m_iSquareShan;
		sPaint.setTextSize(m_fontSize);
		float angle = 277.5f;
		float angle2;
		float angle3;

		int big = 0;
		for (i = 0; i < 24; i++) { // 标记内圈
			int i2 = ((iShan - 1) + 24) % 24;
			// Alternate groups of three mountains, aligned on iShan 1, 4, 7 and so on, are filled
			// black. iShan 0 falls in group 7 together with 22 and 23.
			if ((i2 / 3) % 2 == 1) {
				big = 1;
			} else {
				big = 0;
			}
			float pn = m_wid2 * ew[0];
			float wp = m_wid2 * ew[1];

			// 0.017453292 is pi/180, converting degrees to radians.
			double rad = angle * 0.017453292f;
			zoom[0].x = (float) (cx + pn * Math.cos(rad));
			// Screen y grows downward, so the sine term is subtracted.
			zoom[0].y = (float) (cy - pn * Math.sin(rad));
			zoom[1].x = (float) (cx + wp * Math.cos(rad));
			zoom[1].y = (float) (cy - wp * Math.sin(rad));
			angle2 = angle - aangle;
			double rad2 = angle2 * 0.017453292f;
			zoom[2].x = (float) (cx + wp * Math.cos(rad2));
			zoom[2].y = (float) (cy - wp * Math.sin(rad2));
			zoom[3].x = (float) (cx + pn * Math.cos(rad2));
			zoom[3].y = (float) (cy - pn * Math.sin(rad2));

			// Sectors are filled only when no house image is shown, so the image is never covered.
			if (((m_houseBmp == null) || (g_bHouse == false)) && (big == 1)) {
				path.reset(); // 放样
				path.moveTo(zoom[0].x, zoom[0].y);
				path.lineTo(zoom[1].x, zoom[1].y);

				oval.left = (cx - wp);
				oval.right = (cx + wp);
				oval.top = (cy - wp);
				oval.bottom = (cy + wp);
				// Android measures arc angles clockwise from +x, while angle here runs
				// counter-clockwise with y flipped, hence 360 - angle. The inner arc runs back
				// with a negative sweep to close the band.
				path.arcTo(oval, 360 - angle, aangle); // 放样

				path.lineTo(zoom[3].x, zoom[3].y);

				oval.left = (cx - pn);
				oval.right = (cx + pn);
				oval.top = (cy - pn);
				oval.bottom = (cy + pn);
				path.arcTo(oval, 360 - angle2, -aangle);
				path.close();

				sPaint.setColor(0xFF000000);
				sPaint.setStyle(Paint.Style.FILL);
				scCanvas.drawPath(path, sPaint);

				// Inside a filled group (iShan mod 6 of 4, 5 or 0), the two inner edges (5 and 0)
				// are drawn white. The group's first edge borders an unfilled sector, so it stays
				// black.
				i3 = (((iShan - 5) + 24) % 6);
				if (i3 == 0 || i3 == 1)
					sPaint.setColor(0xFFFFFFFF);
				else
					sPaint.setColor(0xFF000000);

				sPaint.setStyle(Paint.Style.FILL);
				sPaint.setStrokeWidth(m_fLineWid / 2);
				scCanvas.drawLine(zoom[0].x, zoom[0].y, zoom[1].x, zoom[1].y,
						sPaint);
				sPaint.setStrokeWidth(m_fLineWid);
			} else {
				sPaint.setColor(0xFF000000);
				sPaint.setStyle(Paint.Style.FILL);
				scCanvas.drawLine(zoom[0].x, zoom[0].y, zoom[1].x, zoom[1].y,
						sPaint);
			}

			// Every third radial edge, counted from the first sector drawn, is redrawn thicker in
			// blue. The width is restored afterwards so later strokes are unaffected.
			if (i % 3 == 2) {
				sPaint.setColor(0xFF0000FF);
				float dwid = sPaint.getStrokeWidth();
				sPaint.setStrokeWidth(m_fLineWid * (float) 1.3);
				scCanvas.drawLine(zoom[0].x, zoom[0].y, zoom[1].x, zoom[1].y,
						sPaint);
				sPaint.setStrokeWidth(dwid);
			}

			angle3 = angle - 7.5f;
			float pm = m_wid2 * (ew[0] + (ew[1] - ew[0]) / 2);
			float px = (float) (cx + pm * Math.cos(angle3 * 0.017453292f));
			float py = (float) (cy - pm * Math.sin(angle3 * 0.017453292f));

			String str = String.format("%s", Global.Str24Shan[iShan]);

			sPaint.getTextBounds(str, 0, str.length(), rc);

			// Mode 2 colours each mountain by i24ShanWuXing, which must be 0..4 to index
			// WuXing_Color.
			if (g_iColor != 2) {
				if (big == 1) {
					if ((m_houseBmp != null) && (g_bHouse == true)) {
						sPaint.setColor(0xFFFF0000); // 红字
					} else {
						sPaint.setColor(0xFFFFFFFF); // 白字
					}
				} else {
					sPaint.setColor(0xFF000000); // 黑字
				}
			} else {
				int wuxing = Global.i24ShanWuXing[iShan];
				sPaint.setColor(this.WuXing_Color[wuxing]);
			}

			Def_DrawText(str, px, py, angle3, rc);

			if (iShan == m_zhaiData.men) { // 门
				float w1 = m_wid2 * (ew[0] + (ew[1] - ew[0]) / 2);
				float aa = (angle - 2.5f);
				float px1 = (float) (cx + w1 * Math.cos(aa * 0.017453292f));
				float py1 = (float) (cy - w1 * Math.sin(aa * 0.017453292f));

				sPaint.setColor(0xFFFF0000);
				// Half the side of the door mark. For example, m_wid2 400 gives
				// (int)(400*0.13*0.12) = 6.
				int w2 = (int) (m_wid2 * (ew[1] - ew[0]) * 0.12);
				sPaint.setStyle(Paint.Style.STROKE);
				scCanvas.drawRect(px1 - w2, py1 - w2, px1 + w2, py1 + w2, sPaint);
				sPaint.setStyle(Paint.Style.FILL);
			}
			if (iStyle == 0) {
				if (iShan == m_zhaiInfo.cMen[0].shan
						|| iShan == m_zhaiInfo.cMen[1].shan) {
					angle3 = angle - 13;
					pm = m_wid2 * (ew[0] + (ew[1] - ew[0]) / 2);
					px = (float) (cx + pm * Math.cos(angle3 * 0.017453292f));
					py = (float) (cy - pm * Math.sin(angle3 * 0.017453292f));
					sPaint.setColor(big == 1 ? 0xFFFFFFFF : 0xFF000000);
					int w2 = (int) (m_wid2 * (ew[1] - ew[0]) * 0.15);
					sPaint.setStyle(Paint.Style.STROKE);
					scCanvas.drawCircle(px, py, w2, sPaint);
					sPaint.setStyle(Paint.Style.FILL);
					scCanvas.drawLine(px - w2, py, px + w2, py, sPaint);
					// cMen[0] gets a plus inside its circle, while cMen[1] gets only the
					// horizontal bar.
					if (iShan == m_zhaiInfo.cMen[0].shan) {
						scCanvas.drawLine(px, py - w2, px, py + w2, sPaint);
					}
				}
			}

			angle -= aangle;
			// Keeps angle in [0,360). After 19 steps, 277.5 falls to -7.5 and becomes 352.5.
			if (angle < 0)
				angle += 360;
			// iShan wraps to 0 after 23, so Str24Shan is indexed 0..23.
			iShan = (iShan + 1) % 24;
		}

		float l = m_wid2 * m_fSquareRatio;
		float w = (float) (l * Math.cos((float) Math.PI / 4));
		float h = (float) (l * Math.sin((float) Math.PI / 4));
		// w is half the side of the square inscribed in the inner ring, and ww is one cell. ww is
		// truncated to int so all three cells are equal. For example, l 340 gives w of about 240,
		// ww 160, and a square 480 wide.
		int ww = (int) (w / 1.5f);
		int hh = (int) (h / 1.5f);
		m_rcSquare.left = (int) (cx - ww * 1.5);
		m_rcSquare.right = m_rcSquare.left + ww * 3;
		m_rcSquare.top = (int) (cy - hh * 1.5);
		m_rcSquare.bottom = m_rcSquare.top + hh * 3;
		float cur2x, cur2y;

		sPaint.setColor(0xFF000000);
		sPaint.setStyle(Paint.Style.STROKE);
		scCanvas.drawRect(m_rcSquare, sPaint);
		sPaint.setStyle(Paint.Style.FILL);
		for (i = 1; i < 3; i++) { // 九宫格竖线
			cur2x = m_rcSquare.left + ww * i;
			scCanvas.drawLine(cur2x, m_rcSquare.top, cur2x, m_rcSquare.bottom,
					sPaint);
		}
		for (i = 1; i < 3; i++) { // 九宫格横线

			cur2y = m_rcSquare.top + hh * i;
			scCanvas.drawLine(m_rcSquare.left, cur2y, m_rcSquare.right, cur2y,
					sPaint);
		}

		// zoom is read back after each call, so the pointer points come from Square_Cursor.
		Square_Cursor(m_zhaiInfo.iZuo, false, zoom); // 坐山指针

		float dwid = sPaint.getStrokeWidth();
		sPaint.setStrokeWidth(m_fLineWid);
		sPaint.setColor(0xFFFF0000);
		scCanvas.drawLine(zoom[0].x, zoom[0].y, zoom[1].x, zoom[1].y, sPaint);
		scCanvas.drawRect(zoom[1].x - 15, zoom[1].y - 7, zoom[1].x + 15,
				zoom[1].y + 7, sPaint);

		Square_Cursor((m_zhaiInfo.iZuo + 12) % 24, true, zoom); // 向首指针
		sPaint.setColor(0xFFFF0000);
		scCanvas.drawLine(zoom[0].x, zoom[0].y, zoom[1].x, zoom[1].y, sPaint);

		// The facing line must be drawn before zoom[0] is overwritten to form the arrowhead
		// triangle zoom[2], zoom[1], zoom[3].
		zoom[0].x = zoom[2].x;
		zoom[0].y = zoom[2].y;
		zoom[1].x = zoom[1].x;
		zoom[1].y = zoom[1].y;
		zoom[2].x = zoom[3].x;
		zoom[2].y = zoom[3].y;

		path.reset(); // 放样
		path.moveTo(zoom[0].x, zoom[0].y);
		path.lineTo(zoom[1].x, zoom[1].y);
		path.lineTo(zoom[2].x, zoom[2].y);

		path.lineTo(zoom[0].x, zoom[0].y);

		path.close();

		sPaint.setColor(0xFFFF0000);
		sPaint.setStyle(Paint.Style.FILL);
		scCanvas.drawPath(path, sPaint);
		sPaint.setStrokeWidth(dwid);

	}

}
