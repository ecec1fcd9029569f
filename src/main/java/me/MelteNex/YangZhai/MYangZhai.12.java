package me.MelteNex.YangZhai;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class MYangZhai {
	private TZhaiData m_zhaiData = new TZhaiData(); // 宅向数据(ztd:指向度数)
	private TZhaiInfo m_zhaiInfo = new TZhaiInfo(); // 坐山及起始角度
	private TSetYangZhai m_set = new TSetYangZhai();
	
	private Activity m_activi;			// 主窗口

	// 屏幕绘制参数
	private int m_imgWid;
	private int m_imgHei;
	private int m_iCoreX;
	private int	m_iCoreY;
	private int	m_wid2;
	private int m_fontSize;	
	private	float	m_fLineWid;
	private	int		m_yPos;
	private Rect	m_scRect=new Rect();
	private static final String Houtian[] = {
		"坎","艮","震","巽","离","坤","兑","乾","中"
	};	
	private static final String SiFang[] = { "西","北","东","南" };

	private Bitmap m_houseBmp = null;
	public boolean g_bHouse = false;
	public float[] m_fOrient = new float[3];

	/**
	  * 绘制罗盘
	  */
	public void DrawLuoPan_2(Canvas canvas,Paint paint,int screenW,int screenH)
	{			
		float orig_x,orig_y;
		float rl=(float) 0.21;
		float rr=(float) 0.34;
		float rk=(float) 0.47;
		float rq=(float) 0.60;
		float rm=(float) 0.73;
		float rt=(float) 0.86;
		float rx=(float) 0.99;
		float[] rar = {rl,rr,rk,rq,rm,rt,rx};	// 各环半径比例
		
		float fx1,fx2,fx3,zjd,myjd,dj;
		int myk,myd;
		
		Rect pr	= new Rect();
		
		TPoint[] mp = new TPoint[4];		//计算点坐标用
		
		// Fill the background before anything else; the optional bitmap and the floor plan are
		// drawn over it, so reversing this order would hide them.
		paint.setColor(Global.BkColor);				// 先填充底色
		paint.setStyle(Paint.Style.FILL);		
		canvas.drawRect(m_scRect, paint);
	
		paint.setAntiAlias(true);				// 抗锯齿(影响速度啊)	

		// 清屏底色	背景图片
		if (Global.BkColor_Img > 0) {
			Bitmap bitmap = BitmapFactory.decodeResource(m_activi.getResources(),R.drawable.old);
			canvas.drawBitmap(bitmap, 0, 0, paint);
		}
		
		// 楼宇平面图
		if (m_houseBmp != null && g_bHouse==true) {
			Draw_HouseImage(canvas,paint);
		}
		
		m_yPos = 0;
		orig_x = m_iCoreX;						// 罗盘中心点
		orig_y = m_iCoreY;			
		for (int ie=0;ie<4;ie++)				// 位置对角4个点
			mp[ie] = new TPoint();		
		
		// 红色心
		paint.setColor(0xffff0000);		
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(orig_x,orig_y,m_wid2*0.02f,paint);		
				
		// 黑色格线		
		paint.setColor(	0xff000000);					//黑色格线
		paint.setStyle(Paint.Style.STROKE);
		int ir;
		for (ir = 6;ir >= 0; ir --){
			canvas.drawCircle(orig_x,orig_y,m_wid2*rar[ir],paint);
		}
		
		paint.setStyle(Paint.Style.FILL);	

		String sTxt;	
		
		// 标题		
		paint.setColor(Color.RED);
		paint.setTextSize(m_fontSize);
		paint.setTypeface(Typeface.create(Typeface.DEFAULT,0));
		sTxt = "电子罗盘";
		paint.getTextBounds(sTxt, 0, sTxt.length(), pr);
		// The title is right-aligned 8 px from the right edge, with its baseline one text height
		// plus 2 below m_yPos.
		canvas.drawText(sTxt, m_imgWid-pr.width()-8, m_yPos+2+pr.height(), paint);
		
		// 4向线[每相差90度]		
		paint.setColor(Color.BLACK);					
		paint.setTextSize(m_fontSize-2);
		paint.setTypeface(Typeface.create(Typeface.DEFAULT,0));				
			
		// The four direction lines sit 22.5 degrees clockwise of fStart and step 90 degrees
		// clockwise. The wraps below only tidy the value, since Math.cos and Math.sin are
		// periodic.
		fx1 = m_zhaiInfo.fStart-22.5f;				// 基准位置
		int j = 0; 
		paint.setColor(Color.BLUE);					
		for (int iy = 0; iy < 4; iy++)
		{
			// 0.017453292 is pi/180 and converts degrees to radians. y is subtracted because
			// screen y grows downward, so angles run counterclockwise from the positive x axis.
			canvas.drawLine(orig_x, orig_y, 
					(float)(orig_x+m_wid2*rl*Math.cos(0.017453292f*fx1)), 
					(float)(orig_y-m_wid2*rl*Math.sin(0.017453292f*fx1)), paint);				
													
			//显示四方
			String strh = SiFang[j];			// 先根据位置取出中文字符的长度
			int len=strh.length();
			float xx1 = (float)(orig_x+m_wid2*(rl*0.7f)*Math.cos(0.017453292f*fx1));			
			float yy1 = (float)(orig_y-m_wid2*(rl*0.7f)*Math.sin(0.017453292f*fx1));
			paint.getTextBounds(strh, 0, len, pr);			
			Def_DrawText(strh,xx1,yy1+0,fx1,pr);
												
			fx1 = fx1-90.0f;
			if (fx1 < 0) fx1 += 360.0f;
			
			j++;
			j=j%4;
		}		
		
		// 8卦位[每个45度]		
		fx1 = m_zhaiInfo.fStart;				// 基准位置
		paint.setColor(Color.BLACK);
		// j starts at 6 and wraps modulo 8, so only the first eight Houtian entries are ever
		// drawn.
		j = 6; 				
		for (int iy = 0; iy < 8; iy++)
		{	
			canvas.drawLine((float)(orig_x+m_wid2*rl*Math.cos(0.017453292f*fx1)),
		 			(float)(orig_y-m_wid2*rl*Math.sin(0.017453292f*fx1)), 
		 			(float)(orig_x+m_wid2*rr*Math.cos(0.017453292f*fx1)),
					(float)(orig_y-m_wid2*rr*Math.sin(0.017453292f*fx1)),paint);							
								
			// fx2 is the middle of the 45-degree sector that ends at fx1. The label sits halfway
			// between radii rl and rr.
			fx2 = fx1-22.5f;				//算标志位置...
			float x1 = (float)(orig_x+m_wid2*(rl+(rr-rl)/2)*Math.cos(0.017453292f*fx2));								
			float y1 = (float)(orig_y-m_wid2*(rl+(rr-rl)/2)*Math.sin(0.017453292f*fx2));
			
			String sTxtK = Houtian[j];		//显示后天八卦
			int ii = sTxtK.length();		// 根据位置先取出中文字符的长度
			paint.getTextBounds(sTxtK, 0, ii, pr);
			Def_DrawText(sTxtK,x1,y1,fx2,pr);											
			
			fx1 = fx1-45.0f;
			if (fx1 < 0) fx1 += 360.0f;
			
			j++;
			j=j%8;
		}			
		
		// 12地支 [每个30度]		
		fx1 = m_zhaiInfo.fStart-7.5f;			// 基准位置
		j = 10; 				 		
		for (int iy = 0; iy < 12; iy++)
		{							
			mp[0].x = (float)(orig_x+m_wid2*rr*Math.cos(0.017453292f*fx1)); 
			mp[0].y = (float)(orig_y-m_wid2*rr*Math.sin(0.017453292f*fx1));	
			mp[1].x = (float)(orig_x+m_wid2*rk*Math.cos(0.017453292f*fx1));
			mp[1].y = (float)(orig_y-m_wid2*rk*Math.sin(0.017453292f*fx1));			
			// fx2 must be taken before fx1 moves on by 30 degrees, so that it marks the middle of
			// the current branch sector.
			fx2 = fx1-15.0f;						// 标志位置
			fx1 = fx1-30.0f;						
			mp[2].x = (float)(orig_x+m_wid2*rk*Math.cos(0.017453292f*fx1));  
			mp[2].y = (float)(orig_y-m_wid2*rk*Math.sin(0.017453292f*fx1));
			mp[3].x = (float)(orig_x+m_wid2*rr*Math.cos(0.017453292f*fx1));
			mp[3].y = (float)(orig_y-m_wid2*rr*Math.sin(0.017453292f*fx1));
									
			paint.setColor(0xff000000);
			canvas.drawLine(mp[0].x,mp[0].y,mp[1].x,mp[1].y,paint);
																
			float x1 = (float)(orig_x+m_wid2*(rr+(rk-rr)/2)*Math.cos(0.017453292f*fx2));								
			float y1 = (float)(orig_y-m_wid2*(rr+(rk-rr)/2)*Math.sin(0.017453292f*fx2));
			
			String sTxtE = Global.Dizhi[j];
			int len1=sTxtE.length();	
					
			paint.getTextBounds(sTxtE, 0, len1, pr);
			Def_DrawText(sTxtE,x1,y1,fx2,pr);									
			
			if (fx1 < 0) fx1 += 360.0f;
			
			j=j+1;
			j=j%12;
		}					
		
		// 24山 [每个15度]
		byte[] Is24D2 = new byte[24];				// 24山地/天标志
		Is24D2[0] = 1; Is24D2[1] = 1; Is24D2[2] = 1;
		Is24D2[3] = 0; Is24D2[4] = 0; Is24D2[5] = 1;	
		Is24D2[6] = 1; Is24D2[7] = 0; Is24D2[8] = 1; 
		Is24D2[9] = 1; Is24D2[10]= 0; Is24D2[11]= 0; 
		Is24D2[12]= 0; Is24D2[13]= 1; Is24D2[14]= 0;
		Is24D2[15]= 0; Is24D2[16]= 1; Is24D2[17]= 1;
		Is24D2[18]= 0; Is24D2[19]= 0; Is24D2[20]= 0;
		Is24D2[21]= 1; Is24D2[22]= 1; Is24D2[23]= 0;				
			
		fx1 = m_zhaiInfo.fStart;				// 基准位置
		paint.setColor(0xff000000);
		paint.setTextSize(m_fontSize);
		paint.setTypeface(Typeface.create(Typeface.DEFAULT,0));
		// j starts at 18 in Str24Shan and wraps modulo 24. Is24D2 is indexed by the same j, so
		// both arrays must stay in the same order.
		j = 18; 			
		for (int iy = 0; iy < 24; iy++)
		{			
			int temp = Is24D2[j];
		
			mp[0].x = (float)(orig_x+m_wid2*rk*Math.cos(0.017453292f*fx1)); 
			mp[0].y = (float)(orig_y-m_wid2*rk*Math.sin(0.017453292f*fx1));	
			mp[1].x = (float)(orig_x+m_wid2*rq*Math.cos(0.017453292f*fx1));
			mp[1].y = (float)(orig_y-m_wid2*rq*Math.sin(0.017453292f*fx1));
			// Keep the sector's starting angle here, because fx1 is decremented before the label
			// and the outer rings use it.
			myjd = fx1;							// 本格起始角度
			fx1 = fx1 - 15.0f;	
					
			mp[2].x = (float)(orig_x+m_wid2*rq*Math.cos(0.017453292f*fx1));  
			mp[2].y = (float)(orig_y-m_wid2*rq*Math.sin(0.017453292f*fx1));
			mp[3].x = (float)(orig_x+m_wid2*rk*Math.cos(0.017453292f*fx1));
			mp[3].y = (float)(orig_y-m_wid2*rk*Math.sin(0.017453292f*fx1));
					
			if (temp == 1){
					paint.setColor(0xff000000);					//天格
			}
			else{
					paint.setColor(0xff000000);					//地格
			}										
			canvas.drawLine(mp[0].x,mp[0].y,mp[1].x,mp[1].y,paint);	
		
			
			// 二十四山
			fx2 = myjd-7.5f;
			float x1 = (float)(orig_x+m_wid2*(rk+(rq-rk)/2)*Math.cos(0.017453292f*fx2));								
			float y1 = (float)(orig_y-m_wid2*(rk+(rq-rk)/2)*Math.sin(0.017453292f*fx2));	
			
			String sTxtE = Global.Str24Shan[j];							// 根据位置先取出中文字符的长度
			int len1=sTxtE.length();	
						
			paint.getTextBounds(sTxtE, 0, len1, pr);
			
			if (temp == 1){
				paint.setColor(0xffff0000);					//天格:红色
			}
			else{
				paint.setColor(Color.rgb(0, 128, 0));			//地格:绿色
			}								
			
			Def_DrawText(sTxtE,x1,y1,fx2,pr);	
			
			// 隔七点五
			fx3 = myjd+7.5f;
			if (fx3 > 360) fx3 -= 360;
			
			mp[0].x = (float)(orig_x+m_wid2*rq*Math.cos(0.017453292f*fx3)); 
			mp[0].y = (float)(orig_y-m_wid2*rq*Math.sin(0.017453292f*fx3));
			mp[1].x = (float)(orig_x+m_wid2*rm*Math.cos(0.017453292f*fx3));
			mp[1].y = (float)(orig_y-m_wid2*rm*Math.sin(0.017453292f*fx3));			
					
			mp[2].x = (float)(orig_x+m_wid2*rm*Math.cos(0.017453292f*(fx3-15.0f)));  
			mp[2].y = (float)(orig_y-m_wid2*rm*Math.sin(0.017453292f*(fx3-15.0f)));
			mp[3].x = (float)(orig_x+m_wid2*rq*Math.cos(0.017453292f*(fx3-15.0f)));
			mp[3].y = (float)(orig_y-m_wid2*rq*Math.sin(0.017453292f*(fx3-15.0f)));
			
			if (temp == 1){
				paint.setColor(0xff000000);					//天格
			}
			else{
				paint.setColor(0xff000000);					//地格
			}								
																			
			canvas.drawLine(mp[0].x,mp[0].y,mp[1].x,mp[1].y,paint);	
			
			float x2 = (float)(orig_x+m_wid2*(rq+(rm-rq)/2)*Math.cos(0.017453292f*(fx3-7.5f)));								
			float y2 = (float)(orig_y-m_wid2*(rq+(rm-rq)/2)*Math.sin(0.017453292f*(fx3-7.5f)));					
		
			paint.getTextBounds(sTxtE, 0, len1, pr);
			
			paint.setColor(0xff000000);
			Def_DrawText(sTxtE,x2,y2,fx3-7.5f,pr);															
			
			// 外环
			if (fx2 < 0) fx2 += 360.0f;
			
			mp[0].x = (float)(orig_x+m_wid2*rm*Math.cos(0.017453292f*fx2)); 
			mp[0].y = (float)(orig_y-m_wid2*rm*Math.sin(0.017453292f*fx2));
			mp[1].x = (float)(orig_x+m_wid2*rt*Math.cos(0.017453292f*fx2));
			mp[1].y = (float)(orig_y-m_wid2*rt*Math.sin(0.017453292f*fx2));			
					
			mp[2].x = (float)(orig_x+m_wid2*rt*Math.cos(0.017453292f*(fx2-15.0f)));  
			mp[2].y = (float)(orig_y-m_wid2*rt*Math.sin(0.017453292f*(fx2-15.0f)));
			mp[3].x = (float)(orig_x+m_wid2*rm*Math.cos(0.017453292f*(fx2-15.0f)));
			mp[3].y = (float)(orig_y-m_wid2*rm*Math.sin(0.017453292f*(fx2-15.0f)));			
			
			if (temp == 1){
				paint.setColor(0xff000000);					//天格
			}
			else{
				paint.setColor(0xff000000);					//地格
			}								
																			
			canvas.drawLine(mp[0].x,mp[0].y,mp[1].x,mp[1].y,paint);	
			
			float x3 = (float)(orig_x+m_wid2*(rm+(rt-rm)/2)*Math.cos(0.017453292f*(fx2-7.5f)));								
			float y3 = (float)(orig_y-m_wid2*(rm+(rt-rm)/2)*Math.sin(0.017453292f*(fx2-7.5f)));					
		
			paint.getTextBounds(sTxtE, 0, len1, pr);
			
			paint.setColor(0xff000000);
			Def_DrawText(sTxtE,x3,y3,fx2-7.5f,pr);															
			
			if (fx1 < 0) fx1 += 360.0f;
			
			j=j+1;
			j=j%24;
		}
		
		// 72刻度[每个5度]
		paint.setColor(0xff000000);				// 黑色
		paint.setTextSize(m_fontSize-8);
		// There are 72 ticks, 5 degrees apart, covering 360 degrees. Even ticks are longer and
		// labelled (iy/2)*10, so the labels run 0, 10 ... 350.
		fx1 = m_zhaiInfo.fStart -112.5f;			// 基准位置			
		for (int iy = 0; iy < 72; iy++)
		{
			float x1 = (float)(orig_x+m_wid2*rx*Math.cos(0.017453292f*fx1));				
			float y1 = (float)(orig_y-m_wid2*rx*Math.sin(0.017453292f*fx1));
			
			if (iy % 2 == 0)
				canvas.drawLine(x1, y1, 
					(float)(orig_x+m_wid2*(rx-(rx-rt)*0.3f)*Math.cos(0.017453292f*fx1)), 
					(float)(orig_y-m_wid2*(rx-(rx-rt)*0.3f)*Math.sin(0.017453292f*fx1)), paint);
			else
				canvas.drawLine(x1, y1, 
					(float)(orig_x+m_wid2*(rx-(rx-rt)*0.15f)*Math.cos(0.017453292f*fx1)), 
					(float)(orig_y-m_wid2*(rx-(rx-rt)*0.15f)*Math.sin(0.017453292f*fx1)), paint);
			
			if (iy % 2 == 0)
			{
				sTxt = String.format("%d",(iy/2)*10);					
				int len1=sTxt.length();					
				float x2 = (float)(orig_x+m_wid2*(rx-(rx-rt)*0.4f)*Math.cos(0.017453292f*fx1));								
				float y2 = (float)(orig_y-m_wid2*(rx-(rx-rt)*0.4f)*Math.sin(0.017453292f*fx1));
				paint.getTextBounds(sTxt, 0, len1, pr);								
				Def_DrawText(sTxt,x2,y2,fx1,pr);					
			}
			fx1 = fx1-5.0f;
		}
													
		// 罗盘上的针		
		paint.setTextSize(m_fontSize);
		float fLineWid_Old = paint.getStrokeWidth();	// 先记起原来的线宽
		paint.setStrokeWidth(m_fLineWid);				// 再根据需要设置新的线宽
		
		fx2 = m_zhaiInfo.fStart-112.5f;
		if (fx2 < 0) fx2 += 360.0f;
		
		// The needle angle is the dial base minus the heading ztd, wrapped into (0,360]. It uses
		// the same base as the 72-tick ring, so it lines up with the degree labels.
		fx2 = fx2 - m_zhaiData.ztd;
		if (fx2 <= 0) fx2 = (float)fx2 + 360.0f;
								
		paint.setColor(Color.RED);								
		float x1 = (float)(orig_x+(m_wid2*(rt+(rx-rt)/4)*Math.cos(0.017453292f*(fx2-7.5))));								
		float y1 = (float)(orig_y-(m_wid2*(rt+(rx-rt)/4)*Math.sin(0.017453292f*(fx2-7.5))));
				
		float x2 = (float)(orig_x+(m_wid2*(rt+(rx-rt)/4)*Math.cos(0.017453292f*(fx2+7.5))));								
		float y2 = (float)(orig_y-(m_wid2*(rt+(rx-rt)/4)*Math.sin(0.017453292f*(fx2+7.5))));
		canvas.drawLine(x1, y1, x2, y2, paint);								
								
		// The tail lies 180 degrees from the head and joins both ends of the crossbar and the head
		// point.
		fx3 = fx2+180.0f;									// 针尾
		float x4 = (float)(orig_x+(m_wid2*(rt+(rx-rt)/4)*Math.cos(0.017453292f*fx3)));
		float y4 = (float)(orig_y-(m_wid2*(rt+(rx-rt)/4)*Math.sin(0.017453292f*fx3)));							
	 	
 		x1 = (float)(orig_x+(m_wid2*rt*Math.cos(0.017453292f*(fx3+7.5))));								
		y1 = (float)(orig_y-(m_wid2*rt*Math.sin(0.017453292f*(fx3+7.5))));	
		canvas.drawLine(x4, y4, x1, y1, paint);
		
		x2 = (float)(orig_x+(m_wid2*rt*Math.cos(0.017453292f*(fx3-7.5))));								
		y2 = (float)(orig_y-(m_wid2*rt*Math.sin(0.017453292f*(fx3-7.5))));
		canvas.drawLine(x4, y4, x2, y2, paint);						
		
		x2 = (float)(orig_x+((m_wid2*(rt+(rx-rt)/4)*Math.cos(0.017453292f*fx2))));
		y2 = (float)(orig_y-(m_wid2*(rt+(rx-rt)/4)*Math.sin(0.017453292f*fx2)));
		canvas.drawLine(x4, y4, x2, y2, paint);	
		
		// 地针(加磁偏角)
		if (m_set.bDiLine == true)	
		{
			fx2 = m_zhaiInfo.fStart-112.5f;						
			if (fx2 < 0) fx2 += 360.0f;				
			fx2 = fx2 - m_zhaiData.ztd;
			if (fx2 <= 0) fx2 = (float)fx2 + 360.0f;								
			
			// Magnetic declination is added without rewrapping, which trigonometry tolerates.
			fx2 = fx2 + m_set.fCiPian;							
			paint.setColor(Color.BLUE);								
										
			fx3 = fx2+180.0f;							// 针尾
			x4 = (float)(orig_x+(m_wid2*(rt+(rx-rt)/4)*Math.cos(0.017453292f*fx3)));
			y4 = (float)(orig_y-(m_wid2*(rt+(rx-rt)/4)*Math.sin(0.017453292f*fx3)));							
			 
			x2 = (float)(orig_x+((m_wid2*(rt+(rx-rt)/4)*Math.cos(0.017453292f*(fx2)))));
			y2 = (float)(orig_y-(m_wid2*(rt+(rx-rt)/4)*Math.sin(0.017453292f*(fx2))));
	 		
			canvas.drawLine(x4, y4, x2, y2, paint);	
		}		
		
		// 恢复原来的线宽
		paint.setStrokeWidth(fLineWid_Old);					
				
		// 方向度数
		paint.setColor(0xff000000);							// 先恢复黑色
		paint.setTextSize(m_fontSize-2);
		paint.setTypeface(Typeface.create(Typeface.DEFAULT,0));
		// A CJK glyph gives the line height used to space the text rows below.
		paint.getTextBounds("国", 0, 1, pr);
		int len1 = pr.height();
		// The text starts below m_imgHei, under the dial area.
		float hh = (float)((m_imgHei+pr.height()*1.5));
		
		zjd = m_zhaiData.ztd;						// 主计度
		// The fractional part becomes minutes. 0.999 times 60 rounds to 60, so it is clamped to 59
		// to keep the degree value from needing a carry.
		dj = m_zhaiData.ztd-(int)m_zhaiData.ztd;	// 度下借位
		myk = Math.round(dj*60);					// 换算成60为基数
		if (myk >=60) myk = 59;
		sTxt = String.format("%d度%d分",(int)zjd,myk);
		if (main.m_bCompass )
		{
			// 补充显示地盘前后倾角
			zjd = m_fOrient[1];						// 前后度
			myd = (int)(zjd);
			dj = zjd-myd;						// 适应小数位
			// The minutes drop their sign; myd keeps it, being truncated toward zero.
			myk = Math.abs(Math.round(dj*60));	// 前后角度(逢60进1),去掉负号
			if (myk >=60) myk = 59;
			sTxt += String.format("（前后倾:%d度%d分、",myd,myk);
			
			zjd = m_fOrient[2];						// 左右度
			myd = (int)(zjd);
			dj = zjd-myd;						// 适应小数位
			myk = Math.abs(Math.round(dj*60));	// 左右角度(逢60进1),去掉负号
			if (myk >=60) myk = 59;
			sTxt += String.format("左右斜:%d度%d分）",myd,myk);
		}			
		canvas.drawText(sTxt, 3, hh, paint);
		hh = hh + len1+8;

		// 坐山	
		String sTxtF;						
		String ZuoOfShan = "";					// 坐山
		String FaceOfShan = "";					// 向
		int ypos;						
		float zdk,zdk1,zds;			
		
		int iZuo = m_zhaiInfo.iZuo;					// 坐山
		ZuoOfShan = Global.Str24Shan[iZuo];
		// The facing mountain is 12 positions, or 180 degrees, away from the sitting mountain.
		FaceOfShan = Global.Str24Shan[(iZuo+24/2)%24];		
		ZuoOfShan = String.format("%s山%s向",ZuoOfShan,FaceOfShan);
				
		// 坐山中心度数
		zds = (float)(iZuo*15.0+337.5+7.5);
		if (zds >= 360) zds = zds-360;
		
		zdk1 = m_zhaiData.ztd-zds;			// 计算偏差
		zdk = zdk1;
		if (zdk < 0 ) zdk = -zdk;
		// A difference over 30 means the two angles sit on opposite sides of 0 degrees. For
		// example, ztd 359 against centre 0 gives 359, which becomes 1.
		if (zdk > 30) zdk = 360-zdk;		// 跨越0度时取另一侧
		
		ypos = (int)(zdk);					// 适应小数位
		myk = Math.round( (zdk-ypos)*60 );	// 偏差角分
		if (myk>=60) myk = 59;
				
		if (ypos == 0 && myk == 0)
			ZuoOfShan = ZuoOfShan+"(坐山正中)";			
		else if (zdk1 >= 0 && zdk1 < 30)
		{	
			ZuoOfShan = ZuoOfShan+"(中心偏左";
			sTxtF = String.format("%d度%d分)",ypos,myk);
			ZuoOfShan = ZuoOfShan + sTxtF;				
		}
		else if (zdk1 < 0 || zdk1 > 30)
		{	
			ZuoOfShan = ZuoOfShan+"(中心偏右";
			sTxtF = String.format("%d度%d分)",ypos,myk);
			ZuoOfShan = ZuoOfShan + sTxtF;		
		}
								 								
		canvas.drawText(ZuoOfShan, 3, hh, paint);
		hh = hh + len1+8;
			
		// 72龙
		zdk = (float)(m_zhaiData.ztd-342.5);
		if (zdk < 0) zdk = (float)(zdk+360.0);
		int idx = (int)(zdk/5.0);
		sTxtF = String.format("%s龙",Global.Ch72Long[idx]);
		canvas.drawText(sTxtF, 3, hh, paint);
		hh = hh + len1+8;
		
		// 64卦
		zdk = (float)(m_zhaiData.ztd-337.5);
		if (zdk < 0) zdk = zdk+360.0f;
		idx = (int)(zdk/5.625);
		sTxtF = String.format("%s",Global.Ch64Gua[idx]);
		canvas.drawText(sTxtF, 3, hh, paint);			
			
		// 显示气泡
		if (main.m_bCompass==true && main.m_bLock == false)
		{
			paint.setTextSize(m_fontSize);
			paint.setTypeface(Typeface.create(Typeface.DEFAULT,0));
			paint.getTextBounds("国", 0, 1, pr);
			Draw_Bubble(canvas,paint,orig_x,orig_y,pr.height());				
		}		
	}
}
