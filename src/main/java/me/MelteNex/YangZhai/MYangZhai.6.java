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
	private int m_imgHei;				// height of the canvas, chart
	private int m_wid2;					// half width of the chart 
	private int m_iCoreX, m_iCoreY;
	private int m_fontSize;				// font size
	private float m_fLineWid;			// line width
	private Canvas m_scCanvas = null;   // target
	private Paint m_sPaint = new Paint();			
	private static final String[] Houtian={"坎", "艮", "震", "巽", "离", "坤", "兑", "乾", "中"};
	private static final String[] Bafang={"正西", "西北", "正北", "东北", "正东", "东南", "正南", "西南"};
	public static final float[] Erangle={0.20f, 0.50f, 0.64f, 0.98f};	// ring radii relative to m_wid2
	private static final String[] Wuxing={"土", "金", "水", "木", "火"};
	private byte[] iHouTianWx = {0,3,1,1,2,3,4,4,3};

	private int[] WuXing_Color = {Color.rgb(0, 0, 160),Color.rgb(0, 128, 0),Color.rgb(255, 0, 0),
								Color.rgb(255, 192, 0),Color.rgb(192, 192, 192)};


	private Activity m_activi;
	private Bitmap m_houseBmp = null;
	public RectF g_HouseRc = new RectF();
	public boolean g_bHouse = false;	
	public RectF g_ColorRc = new RectF();
	public int g_iColor;  	// color mode: 0 normal, 1 wang-shuai, 2 wuxing

		
	private TZhaiData m_zhaiData = new TZhaiData();
	private TZhaiInfo m_zhaiInfo  = new TZhaiInfo();

	/**
	 * Draws the chart centred at (fX, fY). All angles are in degrees, counter-clockwise from the
	 * +x axis. Screen y grows downward, so every point is placed at fY minus the sine term.
	 */
	private void DrawTongPan(Canvas canvas, Paint paint, float fX, float fY) {
		int i;
		int wid,ix;
		double x1,y1,x2,y2;
		double bd,cd;
		float angle1,at,na,ztd;
		float[] angle = new float[4]; 
		TPoint[] pt = new TPoint[4];
		int wid1;
		Rect r = new Rect();
		Rect rt = new Rect();
		Path path=new Path();
    	// The background and the house image are painted first so that the rings and labels end up
    	// on top of them.
    	if (Global.BkColor_Img > 0){
    		// 背景图
    		Bitmap bmp =BitmapFactory.decodeResource(m_activi.getResources(), R.drawable.old);	
       		canvas.drawBitmap(bmp, 0,0,paint);
    	}

    	if (m_houseBmp != null && g_bHouse){
    		Draw_HouseImage(canvas,paint);
    	}
		for (wid = 0; wid < 4; wid++) {
			pt[wid] = new TPoint();
		}
		
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		float len = 0.0f;
		for (i = 3; i >= 0; i--) {
			len = m_wid2 * Erangle[i];	
			canvas.drawCircle(fX, fY,len, paint); 
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		paint.setTextSize(m_fontSize-2);
		Typeface typeface=Typeface.create(Typeface.DEFAULT, Typeface.NORMAL); 
		paint.setTypeface(typeface);
		String s;
		// Every sector walks clockwise from fStart, subtracting 45° (trigrams) or 15° (mountains)
		// per step.
		angle1 = m_zhaiInfo.fStart;
		
		// The trigram index starts at 6 and wraps mod 8, so the order is 6,7,0,…,5 and Houtian[8]
		// is never drawn here.
		wid1 = 6;
		for (wid = 0; wid < 8; wid++) {
			paint.setColor(Color.BLACK);
			// 0.017453292 is π/180, converting degrees to radians. Sector lines run from ring 0
			// out to ring 3.
			x1 = m_wid2 * Erangle[0] * Math.cos(angle1 * 0.017453292f);
			y1 = m_wid2 * Erangle[0] * Math.sin(angle1 * 0.017453292f);
			x2 = fX+ m_wid2 * Erangle[3] * Math.cos(angle1 * 0.017453292f);
			y2 = fY- m_wid2 * Erangle[3] * Math.sin(angle1 * 0.017453292f);
			x1 = x1 + fX;
			y1 = fY - y1;
			canvas.drawLine((float) x1, (float) y1, (float) x2,(float) y2, paint);
			//画 八方
			at =angle1- 6.0f;   
			bd = m_wid2*(Erangle[2]+(Erangle[3]-Erangle[2])*2/3);
			bd *= Math.cos(at * 0.017453292f);
			cd = m_wid2*(Erangle[2]+(Erangle[3]-Erangle[2])*2/3);
			cd *= Math.sin(at * 0.017453292f);
			s=Bafang[wid];
			paint.getTextBounds(s,0,s.length(),r);
			Def_DrawText(s, (float)(fX + bd), 
					(float) (fY - cd), at,r);
			//画 八卦
			at = angle1;
			// The trigram sits at the sector's middle (22.5°) and halfway across the same band, at
			// 0.81 of m_wid2.
			at = at - 22.5f;   
			bd = m_wid2*(Erangle[2]+(Erangle[3]-Erangle[2])/2);
			bd *= Math.cos(at * 0.017453292f);
			cd = m_wid2*(Erangle[2]+(Erangle[3]-Erangle[2])/2);
			cd *= Math.sin(at * 0.017453292f);
			x1 = fX+ bd;
			y1 = fY- cd;
			paint.setColor(Color.BLACK);
			paint.setTextSize(m_fontSize+4);
			paint.setFakeBoldText(true);
			
 			// iHouTianWx values index WuXing_Color, so each must stay in 0..4.
 			if( g_iColor == 2){
				paint.setColor(WuXing_Color[iHouTianWx[wid1]]);
			}
 			else{
				paint.setColor(Color.BLACK);
 			}
			s=Houtian[wid1];
			paint.getTextBounds(s,0,s.length(),r);
			Def_DrawText(s, (float) x1, (float) y1,at,r);		
			paint.setColor(Color.BLACK);
			// The size and bold flag are reset each pass because the next direction label expects
			// m_fontSize-2 without bold.
			paint.setTextSize(m_fontSize-2);
			paint.setFakeBoldText(false);			
			wid1++;
			wid1 %= 8;
			angle1 -= 45.0f;
			if (angle1 < 0) {
				angle1 += 360.0f;
			}
		}
		
		// The 24 mountains start at index 18 and advance mod 24, each covering 15°.
		wid1 = 18;
		angle1 = m_zhaiInfo.fStart; // 起始角度
		int ii,jj;
		ii=0;
		paint.setColor(Color.BLACK);
		paint.setTextSize(m_fontSize);
		while (ii<24) {	
			// Groups of three consecutive mountains alternate jj=0/1. Examples: 18→17/3=5→1,
			// 1→0/3=0→0, 0→23/3=7→1.
			jj = (wid1 - 1 + 24) % 24;
			jj = jj / 3;
			jj %= 2;		
			{
				// 画二十四山边框
				x1 = m_wid2 * Erangle[1] * Math.cos(angle1 * 0.017453292f);
				y1 = m_wid2 * Erangle[1] * Math.sin(angle1 * 0.017453292f);
				// angle[0]: end angle of this mountain, start of the next one
				angle[0] = angle1 - 15.0f;
				pt[0].x = ((float) (fX + x1));
				pt[0].y = ((float) (fY - y1));		
				x1 = m_wid2 * Erangle[2] * Math.cos(angle1 * 0.017453292f);
				y1 = m_wid2 * Erangle[2] * Math.sin(angle1 * 0.017453292f);
				pt[1].x = (float) (fX + x1);
				pt[1].y = (float) (fY - y1);
				x1 = m_wid2 * Erangle[2] * Math.cos(angle[0] * 0.017453292f);
				y1 = m_wid2 * Erangle[2] * Math.sin(angle[0] * 0.017453292f);
				pt[2].x = (float) (fX + x1);
				pt[2].y = (float) (fY - y1);
				x1 = m_wid2 * Erangle[1] * Math.cos(angle[0] * 0.017453292f);
				y1 = m_wid2 * Erangle[1] * Math.sin(angle[0] * 0.017453292f);
				pt[3].x = (float) (fX + x1);
				pt[3].y = (float) (fY - y1);
				// With no house image showing, jj==1 cells are filled black and get white text.
				// Over an image they are only outlined and the text turns red.
				if ((m_houseBmp == null || !g_bHouse) && jj == 1) {
					path.reset();
					path.moveTo(pt[0].x, pt[0].y);
					path.lineTo(pt[1].x, pt[1].y);
					RectF where1= new RectF();
					where1.left=fX-(m_wid2 *Erangle[2]);
					where1.right=fX+(m_wid2 *Erangle[2]);
					where1.top=fY-(m_wid2 *Erangle[2]);
					where1.bottom=fY+(m_wid2 *Erangle[2]);
					// Path arcs are measured clockwise on screen, so the math angle a becomes
					// 360-a. A sweep of +15 then runs toward angle1-15 on the inner ring, and -15
					// comes back along the outer ring, closing the cell.
					float start=360.0f-angle1;
					float sweep=15.0f;
					path.arcTo(where1, start, sweep);
					path.lineTo(pt[3].x, pt[3].y);
					where1.left=fX-(m_wid2 *Erangle[1]);
					where1.right=fX+(m_wid2 *Erangle[1]);
					where1.top=fY-(m_wid2 *Erangle[1]);
					where1.bottom=fY+(m_wid2 *Erangle[1]);
					start=360.0f-angle[0];
					sweep=-15.0f;
					path.arcTo(where1, start, sweep);
					path.close();
					paint.setColor(Color.BLACK);
					paint.setStyle(Paint.Style.FILL);//内充满
					canvas.drawPath(path, paint);
					// ix = (wid1+19) % 6. Mountains 5 and 6 (ix 0 and 1) get a white radial
					// divider, so it stays visible on the black fill.
					ix = (wid1 - 5 + 24) % 6;
					if (ix == 0 || ix == 1){						
						paint.setColor(Color.WHITE);
					}
					else{
						paint.setColor(Color.BLACK);
					}
					paint.setStyle(Paint.Style.FILL);
					paint.setStrokeWidth(m_fLineWid/2);
					canvas.drawLine((float) pt[0].x,(float) pt[0].y,(float) pt[1].x,(float) pt[1].y, paint);
					paint.setStrokeWidth(m_fLineWid);
				}
				else {
					paint.setColor(Color.BLACK);
					paint.setStyle(Paint.Style.FILL);
					canvas.drawLine((float) pt[0].x,(float) pt[0].y,(float) pt[1].x,(float) pt[1].y, paint);
				}
			
				// 画二十四字
				at = angle1 -7.5f;   
				bd = m_wid2*(Erangle[1]+(Erangle[2]-Erangle[1])/2);
				bd *= Math.cos(at * 0.017453292f);
				cd = m_wid2*(Erangle[1]+(Erangle[2]-Erangle[1])/2);
				cd *= Math.sin(at * 0.017453292f);
				x1 = fX+ bd;
				y1 = fY- cd;
				s=Global.Str24Shan[wid1];
				paint.getTextBounds(s,0,s.length(),r);
				if( g_iColor == 2){
					int iIdex = Global.i24ShanWuXing[wid1];
					paint.setColor(WuXing_Color[iIdex]);
				}
				else{
					if (jj == 1){
						if(m_houseBmp != null && g_bHouse)
							paint.setColor(Color.RED);
						else
							paint.setColor(Color.WHITE);
					}
					else{
						paint.setColor(Color.BLACK);
					}
				}

				Def_DrawText(s, (float) x1, (float) y1,at,r);					
				// The door marker is a box spanning angle1-3° to angle1-12°, radially from ring 2
				// + 0.02 to ring 2 + 0.12. Its label goes at the cell centre (angle1-7.5°), radius
				// ring 2 + 0.07.
				if (wid1 == m_zhaiData.men) {  // 门
					angle[1] =Erangle[2]+0.02f;
					angle[1] = m_wid2*angle[1];
					na = angle1 - 3.0f;  
					bd = angle[1];
					bd *= Math.cos(na * 0.017453292f);
					cd = angle[1];
					cd *= Math.sin(na * 0.017453292f);
					x1 = bd;
					y1 = cd;
					angle[2] =Erangle[2]+0.12f;
					angle[2] = m_wid2*angle[2];
					bd = angle[2];
					bd *= Math.cos(na * 0.017453292f);
					cd = angle[2];
					cd *= Math.sin(na * 0.017453292f);
					x2 = bd;
					y2 = cd;
					pt[0].x = (float) (fX + x1);
					pt[0].y = (float) (fY - y1);
					pt[1].x = (float) (fX + x2);
					pt[1].y = (float) (fY - y2);
					
					na = angle1 - 12.0f;  
					bd = angle[1];
					bd *= Math.cos(na * 0.017453292f);
					cd = angle[1];
					cd *= Math.sin(na * 0.017453292f);
					x1 = bd;
					y1 = cd;
					bd = angle[2];
					bd *= Math.cos(na * 0.017453292f);
					cd = angle[2];
					cd *= Math.sin(na * 0.017453292f);
					x2 = bd;
					y2 = cd;
					pt[2].x = (float) (fX + x1);
					pt[2].y = (float) (fY - y1);
					pt[3].x = (float) (fX + x2);
					pt[3].y = (float) (fY - y2);
					paint.setColor(Color.RED);
					// 四边形
					canvas.drawLine(pt[0].x,pt[0].y, pt[1].x,pt[1].y, paint);
					canvas.drawLine(pt[1].x,pt[1].y, pt[3].x,pt[3].y, paint);
					canvas.drawLine(pt[3].x,pt[3].y, pt[2].x,pt[2].y, paint);
					canvas.drawLine(pt[2].x,pt[2].y, pt[0].x,pt[0].y, paint); 
					bd =m_wid2*(Erangle[2]+0.07f);
					bd *= Math.cos(at * 0.017453292f);
					cd =m_wid2*(Erangle[2]+0.07f);
					cd *= Math.sin(at * 0.017453292f);
					x2 = bd;
					y2 = cd;
					x2 = x2 + fX;
					y2 = fY - y2;
					s = "门";
					paint.getTextBounds(s,0,s.length(),r);
					paint.setColor(Color.BLACK);
					Def_DrawText(s, (float) x2, (float) y2,at,r);
				}			

				// In style 0, the two cMen mountains get a grey box with 正 (cMen[0]) or 副
				// (cMen[1]) on it. The box is 6 px larger than the text bounds.
				if (m_zhaiData.iStyle == 0 && (wid1 == m_zhaiInfo.cMen[0].shan || 
					wid1 == m_zhaiInfo.cMen[1].shan)) {
					bd =m_wid2*(Erangle[2]+0.06f);
					bd *= Math.cos(at * 0.017453292f);
					cd =m_wid2*(Erangle[2]+0.06f);
					cd *= Math.sin(at * 0.017453292f);
					x2 = bd;
					y2 = cd;
					x2 = x2 + fX;
					y2 = fY - y2;
					if (wid1 == m_zhaiInfo.cMen[0].shan){
					   s = "正";
					}
					else{
					   s = "副";					
					}
					paint.getTextBounds(s,0,s.length(),r);
					paint.setColor(Color.rgb(192,192,192));
					float fLeft = (float) x2 - r.width()/2;
					float fTop = (float) y2 - r.height()/2;
					rt.left = (int) fLeft;
					rt.top = (int) fTop;
					rt.right =rt.left+r.width()+6;
					rt.bottom =rt.top+r.height()+6;
					Def_DrawRect(rt, at);
					paint.setColor(Color.BLUE);
					Def_DrawText(s, fLeft+r.width()/2, r.height()/2+fTop, at,r);					
				}
			}
			
			// angle[0] is only wrapped after its uses above, so the next cell starts in [0,360).
			if (angle[0] < 0) {
				angle[0] += 360.0f;
			}
			wid1 = (wid1 + 1) % 24;	
			ii++;
			angle1 = angle[0];
		}
		
		float oldStrokeWidth = paint.getStrokeWidth();
		paint.setStrokeWidth(m_fLineWid);
		// ztd is the heading on screen: fStart-112.5 minus the measured degrees, wrapped into
		// (0,360]. The <= also sends a result of exactly 0 to 360.
		ztd = m_zhaiInfo.fStart - 112.5f;
		if (ztd < 0) {
			ztd += 360.0f;
		}
		ztd -= m_zhaiData.ztd;
		if (ztd <= 0) {
			ztd += 360.0f;
		}
		// na points opposite ztd. The arrow's tip sits at radius len on na, its sides run to ring
		// 2 at na±7.5°, and the centre line runs across to the crossbar on ztd.
		na = ztd + 180.0f;  
		paint.setColor(Color.RED);
		{
			// 向心坐标横线
			len = m_wid2*(Erangle[2]+(Erangle[3]-Erangle[2])/4);
			cd = ztd - 7.5;
			cd *=0.017453292f; //Math.PI/180;
			x1= len*Math.cos(cd)+ fX;
			y1= fY - len*Math.sin(cd);
			cd = ztd + 7.5;
			cd *=0.017453292f; //Math.PI/180;
			x2= len*Math.cos(cd)+ fX;
			y2= fY - len*Math.sin(cd);
			canvas.drawLine((float) x1,(float) y1,(float) x2,(float) y2, paint);
			// 箭头两侧线
			cd = na * 0.017453292f;
			x1= len*Math.cos(cd)+ fX;
			y1= fY - len*Math.sin(cd);
			bd = m_wid2*Erangle[2];
			cd = na + 7.5;
			cd *=0.017453292f; //Math.PI/180;
			x2= bd*Math.cos(cd)+ fX;
			y2= fY - bd*Math.sin(cd);
			canvas.drawLine((float) x1,(float) y1,(float) x2,(float) y2, paint);
			cd = na - 7.5;
			cd *=0.017453292f; //Math.PI/180;
			x2= bd*Math.cos(cd)+ fX;
			y2= fY - bd*Math.sin(cd);
			canvas.drawLine((float) x1,(float) y1,(float) x2,(float) y2, paint);

			//中线- 向心坐标线	
			cd = ztd * 0.017453292f;
			x2= fX + len*Math.cos(cd);
			y2= fY - len*Math.sin(cd);
			canvas.drawLine((float) x1,(float) y1,(float) x2,(float) y2, paint);			
		}
		// Restores the stroke width that was saved before the arrow was drawn.
		paint.setStrokeWidth(oldStrokeWidth);
	} //DrawTongPan

	private void ShowLowerLeft(){
		float fY;
		int ix;
		String str;
		Rect wsRec=new Rect();

		Paint pin=m_sPaint;
		Canvas canvas=m_scCanvas;
		pin.setColor(Color.BLACK);
		// 绘制文字		
 		pin.setTextSize(m_fontSize);
		// The height of "国" sets the line spacing for every text row below.
		pin.getTextBounds("国", 0,1,wsRec);
		int wid = wsRec.width();
		int jj = wsRec.height();
		int ii = wsRec.height();
		fY = m_imgHei-(ii+3);
		canvas.drawText(String.format("门向:%s",
				Global.Str24Shan[m_zhaiData.men]), 3, fY, pin);		
		float fLine = ii+8;
		fY = fY+fLine;
		// 度和分，分数不超过59
		int iDu = (int) m_zhaiData.ztd;
		// Rounding can give 60. For example, ztd=12.999 gives round(59.94)=60, so it is clamped to
		// 59 to keep minutes below 60.
		int iFen = Math.round((m_zhaiData.ztd - iDu) * 60.0f);
		if (iFen >= 60) {
			iFen = 59;
		}
		canvas.drawText(String.format("周天:%d度%d分",
				iDu, iFen), 3, fY, pin);
		fY = fY+fLine;
		int si=m_zhaiInfo.iZuo;
		str= String.format("%s山%s向",
			Global.Str24Shan[si], Global.Str24Shan[(si + 12) % 24]);
		if (m_zhaiInfo.iJian != -1) {
			ix = m_zhaiInfo.iJian;
			str= str+String.format("兼%s%s",
			Global.Str24Shan[ix], Global.Str24Shan[(ix + 12) % 24]);	
		}
		ix = m_zhaiInfo.fenJin;
		// 天干   地支
		str = str+String.format(" %s%s",
			Global.Tiangan[ix % 10], Global.Dizhi[ix % 12]);
		int iII = Get_nayin(ix);
		str=str+String.format("(%s)",Wuxing[iII]);
		canvas.drawText(str, 3, fY, pin);					

		String[] sColor={"正常色","旺衰色","五行色"};
		// These rects are recomputed on every draw and then used for hit testing. Click_HouseRect
		// reads g_HouseRc.
		g_ColorRc.left =6;
		int width = wid*4;
		g_ColorRc.right =g_ColorRc.left+width;
		g_ColorRc.top = (int) (fY + jj*1.2);
		g_ColorRc.bottom =g_ColorRc.top+jj*2;	
		pin.setColor(Color.BLACK);
		pin.setStyle(Paint.Style.STROKE);
		int iRadius = wid/4;
		canvas.drawRoundRect(g_ColorRc, iRadius, iRadius, pin);    
		pin.setStyle(Paint.Style.FILL);
		// g_iColor indexes sColor and so must stay 0..2.
		str=sColor[g_iColor];
		pin.getTextBounds(str,0,str.length(),wsRec);
		canvas.drawText(str, g_ColorRc.left+(g_ColorRc.width() - wsRec.width()) / 2.0f,
				g_ColorRc.top + (g_ColorRc.height() - wsRec.height()) / 2.0f + ii, pin);			
		g_HouseRc.left =6;
		g_HouseRc.right =g_HouseRc.left+width;
		g_HouseRc.top = (int) (g_ColorRc.bottom + jj*1);
		g_HouseRc.bottom =g_HouseRc.top+jj*2;

		// 显示户型图
		if(m_houseBmp == null){
			pin.setColor(Color.rgb(0x80,0x80,0x80));
			pin.setStyle(Paint.Style.STROKE);
			canvas.drawRoundRect(g_HouseRc, iRadius, iRadius, pin);    
			pin.setStyle(Paint.Style.FILL);
			str="户型图";
			pin.getTextBounds(str,0,str.length(),wsRec);
			canvas.drawText(str, g_HouseRc.left+(g_HouseRc.width() - wsRec.width()) / 2.0f,
					g_HouseRc.top+ (g_HouseRc.height() - wsRec.height()) / 2.0f + ii, pin);					
		}
		else{
			pin.setColor(Color.BLACK);
			pin.setStyle(Paint.Style.STROKE);
			canvas.drawRoundRect(g_HouseRc, iRadius, iRadius, pin);   
			pin.setStyle(Paint.Style.FILL);
			
			float fMid = g_HouseRc.left+g_HouseRc.width()/2;
			canvas.drawLine(fMid, g_HouseRc.top, fMid, g_HouseRc.bottom, pin);
			int iHalf=(int) (g_HouseRc.width() / 2);
			canvas.drawCircle(g_HouseRc.left+iHalf+iHalf/2, g_HouseRc.top+g_HouseRc.height()/2, 5, pin);
			str="图";
			pin.getTextBounds(str,0,str.length(),wsRec);	
			canvas.drawText(str, g_HouseRc.left+(g_HouseRc.width()/2 - wsRec.width()) / 2.0f,
					g_HouseRc.top+(g_HouseRc.height() - wsRec.height()) / 2.0f + ii, pin);
		}
		// The bubble appears only while the compass is on and not locked.
		if(main.m_bCompass && !main.m_bLock){
			Draw_Bubble(m_scCanvas, m_sPaint, m_iCoreX, m_iCoreY,wid);
		}
     } 
	/**
	 * Returns 1 when there is no house image or the left half is hit. A hit on the right half
	 * toggles g_bHouse and returns 0.
	 */
	public int Click_HouseRect(float  fClickX){
		int idx;
		int bRet = 1;
		
		idx =1;
		if(m_houseBmp != null){
			double  dr =(fClickX- g_HouseRc.left)/g_HouseRc.width();
			if (dr < 0.5) {
				idx = 1;
			}
			else {
				// 右半边切换户型图显示
				idx = 0;
				g_bHouse= !g_bHouse; 						
			}
			bRet = idx;
		}    
		return bRet;
	}
}
