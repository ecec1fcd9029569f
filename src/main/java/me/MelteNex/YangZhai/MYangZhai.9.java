package me.MelteNex.YangZhai;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.widget.ArrayAdapter;

//杨公风水
public class MYangZhai
{
	/**
	 * Radius fractions of m_wid2 for the rings, inner to outer; the star numbers are placed
	 * relative to the last two entries.
	 */
	public static final float[] Erangle = {0.20f, 0.50f, 0.64f, 0.98f};
	public String F_msgout;
	private int m_fontSize;
	private int m_iChildStyle;
	private int m_iCoreX;
	private int m_iCoreY;
	private int m_imgHei;
	private int m_imgWid;
	public int m_scrHei;
	public int m_scrWid;
	private int m_wid2;
	private TZhaiData m_zhaiData = new TZhaiData();
	private TZhaiInfo m_zhaiInfo = new TZhaiInfo();
	private TSetYangZhai m_set = new TSetYangZhai();
	private TLiuPanInput m_liuNei = new TLiuPanInput();
	private TCompassLayerIn m_layIn = new TCompassLayerIn();
	private Canvas m_scCanvas = null;
	private Rect m_scRect = new Rect();
	private Paint m_sPaint = new Paint();
	private Activity m_activi;
	private ArrayAdapter m_adapterShan;

	/**
	 * Draws the legend under the image, right-aligned, based on m_zhaiData.iStyle and
	 * m_iChildStyle.
	 */
	private void ShowOtherText()
	{
		Rect rect = new Rect();
		Canvas  cs = m_scCanvas;
		Paint cp = m_sPaint;
		if (m_zhaiData.iStyle == 0 && m_iChildStyle==1)	// 年、月、内标签
		{
			cp.setColor(Color.BLACK);
			cp.setTextSize(m_fontSize);
			// Cycle index for the year: year 2024 gives (2024-3)%60 = 41, so Tiangan[1] and
			// Dizhi[5]. Year must be at least 3, or the negative remainder indexes outside both
			// arrays.
			int iGz = (m_liuNei.year - 3) % 60;
			String sYear = String.format("%s%s年", Global.Tiangan[iGz % 10], Global.Dizhi[iGz % 12]);
			cp.getTextBounds(sYear, 0, sYear.length(), rect);
			int xOth = (int)(m_imgWid-cp.measureText(sYear)-5.0f);
			// The legend baseline sits two text heights below the image height.
			int yOth = m_imgHei+rect.height()*2;
			cs.drawText(sYear, xOth, (float)yOth, cp);

			String sText[] = new String[]{"年", "月", "内"};
			int bkColor[] = new int[]{
					Color.rgb(0, 128, 0), Color.rgb(128, 0, 128), Color.rgb(0, 117, 255)};
			Rect rectOth = new Rect();
			// Labels are laid out right to left. Each shown label moves xOth left by its width
			// plus 5, so a skipped month or inner label leaves no gap.
			for (int k=0; k<3; k++)
			{
				if ((k != 1 || m_liuNei.bMon) && (k != 2 || m_liuNei.bNei))
				{
					String text = sText[k];
					xOth = (int)(xOth-(cp.measureText(text)+5.0f));
					cp.getTextBounds(text, 0, text.length(), rect);
					cp.setColor(bkColor[k]);
					rectOth.left = xOth;
					rectOth.right = (int)(rectOth.left+cp.measureText(text));
					rectOth.top = yOth-rect.height();
					// The background box extends a fifth of the text height below the baseline so
					// it covers descenders.
					rectOth.bottom = rectOth.top+rect.height()+rect.height()/5;
					cs.drawRect(rectOth, cp);

					cp.setColor(Color.WHITE);
					cs.drawText(text, xOth, (float)yOth, cp);
				}
			}
			// Month branch index is (mon+3)%12, so mon 1 uses Dizhi[4] and mon 9 wraps to
			// Dizhi[0].
			String sDate = String.format("%d年%s月", m_liuNei.year, Global.Dizhi[(m_liuNei.mon+3) % 12]);
			cp.getTextBounds(sDate, 0, sDate.length(), rect);
			int yDate = yOth+(rect.height()+3);
			int xDate = (int)(m_imgWid-cp.measureText(sDate)-5.0f);
			cp.setColor(Color.BLACK);
			cs.drawText(sDate, xDate, yDate, cp);
		}
		if (m_zhaiData.iStyle == 0 && m_iChildStyle==2)	//内气星盘
		{
			cp.setColor(Color.BLACK);
			cp.setTextSize(m_fontSize);
			String sOther = "内气星盘";
			cp.getTextBounds(sOther, 0, sOther.length(), rect);
			int xOth = (int)(m_imgWid-cp.measureText(sOther)-5.0f);
			int yOth = m_imgHei+rect.height()*2;
			cs.drawText(sOther, (float)xOth, (float)yOth, cp);

			Rect rectOth = new Rect();
			String text = "内";
			int xNei = (int)(xOth-(cp.measureText(text)+5.0f));
			cp.getTextBounds(text, 0, text.length(), rect);
			cp.setColor(Color.rgb(0, 117, 255));
			rectOth.left = xNei;
			rectOth.right = (int)(rectOth.left+cp.measureText(text));
			rectOth.top = yOth-rect.height();
			rectOth.bottom = rectOth.top+rect.height()+rect.height()/5;
			cs.drawRect(rectOth, cp);

			cp.setColor(Color.WHITE);
			cs.drawText(text, xNei, (float)yOth, cp);
		}
		if (m_zhaiData.iStyle == 1)	// 年、月标签
		{
			cp.setColor(Color.BLACK);
			cp.setTextSize(m_fontSize);
			int iGz = (m_liuNei.year - 3) % 60;
			String sYear = String.format("%s%s年", Global.Tiangan[iGz % 10], Global.Dizhi[iGz % 12]);
			cp.getTextBounds(sYear, 0, sYear.length(), rect);
			int xOth = (int)(m_imgWid-cp.measureText(sYear)-5.0f);
			int yOth = m_imgHei+rect.height()*2;
			cs.drawText(sYear, xOth, (float)yOth, cp);

			String sText[] = new String[]{"年", "月"};
			int bkColor[] = new int[]{Color.rgb(0, 128, 0), Color.rgb(128, 0, 128)};
			Rect rectOth = new Rect();
			for (int k=0; k<2; k++)
			{
				if (k != 1 || m_liuNei.bMon)
				{
					String text = sText[k];
					xOth = (int)(xOth-(cp.measureText(text)+5.0f));
					cp.getTextBounds(text, 0, text.length(), rect);
					cp.setColor(bkColor[k]);
					rectOth.left = xOth;
					rectOth.right = (int)(rectOth.left+cp.measureText(text));
					rectOth.top = yOth-rect.height();
					rectOth.bottom = rectOth.top+rect.height()+rect.height()/5;
					cs.drawRect(rectOth, cp);

					cp.setColor(Color.WHITE);
					cs.drawText(text, xOth, (float)yOth, cp);
				}
			}
			String sDate = String.format("%d年%s月", m_liuNei.year, Global.Dizhi[(m_liuNei.mon+3) % 12]);
			cp.getTextBounds(sDate, 0, sDate.length(), rect);
			int yDate = yOth+(rect.height()+3);
			int xDate = (int)(m_imgWid-cp.measureText(sDate)-5.0f);
			cp.setColor(Color.BLACK);
			cs.drawText(sDate, xDate, yDate, cp);
		}
	}

	public void DrawLiuPan_BaZhai(Canvas cs, Paint cp, TLiuPanInput liuNei)
	{
		String sPercent[] = new String[]{"9","1","2","3","4","5","6","7","8"};

		byte[] iZuGua = new byte[9];	//	组合卦盘
		byte[] iBzWai = new byte[9];	//	八宅外气
		byte[] iLiuNei = new byte[9];

		
		/****************** set 背景色**************************/
		cp.setColor(Global.BkColor);
		cp.setStyle(Paint.Style.FILL);
		cs.drawRect(m_scRect, cp);
		cp.setAntiAlias(true);	// 过滤抗线齿锯齿			
		
		// Settings are read before the plate and stars are drawn.
		ReadSet();
		//-----------------------罗盘底盘----------------
		DrawBaZhaiPan(cs, cp, m_scrWid, m_scrHei);
		
		// Fills the three 9-entry arrays. Entries 0..7 belong to the eight sectors in loop order,
		// and entry 8 is the centre.
		CalcOtherStar(iBzWai,iLiuNei, iZuGua);
		
		Rect rect = new Rect();
		float x = m_iCoreX;
		float y = m_iCoreY;

//--------------------------- 	中宫外气星盘
		cp.setColor(Color.rgb(00, 128, 00));	// 绿色
		cp.setTextSize(m_fontSize+2);
		cp.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
		// A stored 0 stands for star 9, so every number drawn falls in 1..9.
		String	so = String.format("%d", iBzWai[8]==0?9:(int)iBzWai[8]);
		// Offsets come from one full-width glyph, so the centre number's position does not depend
		// on which digit it is.
		cp.getTextBounds("国", 0, 1, rect);
		cs.drawText(so, x-rect.width()*2.0f, y-rect.height()/2+rect.height(), cp);		
//--------------------------- 	中宫内气星盘

		if (liuNei.bMon)
		{
			int iName = iLiuNei[8]==0?9:iLiuNei[8];
			cp.setTextSize(m_fontSize+2);
			so = String.format("%d", iName);
			cp.getTextBounds(so, 0, so.length(), rect);
			// The inner centre star sits 2.5 digit widths right of the core, opposite the outer
			// one on the left.
			x = (float)(m_iCoreX+(rect.width()*2.5));
			y = m_iCoreY-rect.height()/2+rect.height();
			so = String.format("%d", iName);
			cp.setColor(Color.rgb(128, 0, 128));	// 紫色
			cs.drawText(so, x, y, cp);
		}
		float fz = m_zhaiInfo.fStart ;
		float dest;
		// First sector angle is the start bearing minus 112.5, wrapped into 0..360. A fStart of 30
		// gives -82.5, which becomes 277.5.
		dest = fz - 112.5f;
	
		if(dest <0){
			dest += 360;
		}
		
		for (int k=0; k<8; k++)
		{
			cp.setTextSize(m_fontSize+4);
			// The outer and inner numbers sit 5 degrees either side of the sector angle, so both
			// fit in one sector.
			float dWai = dest - 5.0f;
			// 0.017453292 converts degrees to radians. y subtracts because screen y grows
			// downward.
			x = (float)(m_iCoreX+m_wid2*(Erangle[3]-0.06f) * Math.cos(dWai*0.017453292f));
			y = (float)(m_iCoreY-m_wid2*(Erangle[3]-0.06f) * Math.sin(dWai*0.017453292f));
			so = String.format("%d", iBzWai[k]==0?9:(int)iBzWai[k]);
			rect.setEmpty();
			cp.getTextBounds(so, 0, so.length(), rect);
			cp.setColor(Color.rgb(0, 128, 0));	// 深绿色
			Def_DrawText(so, x, y, dWai, rect);//本命卦--外气

			if (liuNei.bMon)//在"外气星解"里有"内气"
			{
				cp.setTextSize(m_fontSize+2);
				float dNei = dest + 5.0f;
				x = (float)(m_iCoreX+m_wid2*(Erangle[3]-0.06f) * Math.cos(dNei*0.017453292f));
				y = (float)(m_iCoreY-m_wid2*(Erangle[3]-0.06f) * Math.sin(dNei*0.017453292f));
				so = String.format("%d", iLiuNei[k]==0?9:iLiuNei[k]);	//内气卦
				rect.setEmpty();
				cp.getTextBounds(so, 0, so.length(), rect);
				cp.setColor(Color.rgb(128, 0, 128));	// 紫色
				Def_DrawText(so, x, y, dNei, rect);//本命卦--内气
			}
			
			// Eight steps of 45 degrees cover the full circle, clockwise on screen.
			dest = dest-45.0f;
			if (dest < 0) dest = dest+360.0f;
		}
		ShowOtherText();
	}

	
//---------起星盘------------	
	public void DrawNeiQiPan(Canvas cs, Paint cp)
	{
		byte[] iZuGua = new byte[9];		//组合卦盘
		byte[] bz = new byte[9];		//	八宅外气
		byte[] iLiuNei = new byte[9];		//内卦

		int iName;	//星名
		
		/******************	set 背景色**************************/
		cp.setColor(Global.BkColor);
		cp.setStyle(Paint.Style.FILL);
		cs.drawRect(m_scRect, cp);
		cp.setAntiAlias(true);	// 过滤滤锯齿	
		
		if (m_zhaiData.xia_ti)
			DrawXiaGua(cs, cp);
		else
			DrawTiGua(cs, cp);

		//求内气星盘
		CalcOtherStar(bz, iLiuNei, iZuGua);
		
		Rect rect = new Rect();
		float fz = m_zhaiInfo.fStart, x, y;
		
		x = m_iCoreX;
		y = m_iCoreY;
//--------------------------- 中宫星
		cp.setColor(Color.rgb(00, 117, 255));	// 中宫内气
		cp.setTextSize(m_fontSize+2);
		cp.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
		iName = (iZuGua[8]==0)?9:iZuGua[8];
		String sName = String.format("%d", iName);
		cp.getTextBounds(sName, 0, sName.length(), rect);
		x = m_iCoreX-rect.width()/2;
		y = rect.height()+m_iCoreY+rect.height()+rect.height()/2;
		cs.drawText(sName, x, y, cp);
	
		float dest;
		dest = fz-112.5f;

		if(dest < 0){
			dest += 360;
		}
		
		for (int k=0; k<8; k++)
		{
			// Numbers sit 15 degrees before each sector angle, halfway between Erangle[2] and
			// Erangle[3]: (0.64+0.98)/2 = 0.81 of m_wid2.
			float dStar = dest-15.0f;
			
			double dv = m_wid2*(Erangle[2]+(Erangle[3]-Erangle[2])/2);
			
			x = (float)(m_iCoreX + Math.cos(dStar*0.017453292f)*dv);
			y = (float)(m_iCoreY - dv*Math.sin(dStar*0.017453292f));
			iName = (iZuGua[k]==0)?9:iZuGua[k];
			sName = String.format("%d", iName);	//三元卦名
			rect.setEmpty();
			cp.getTextBounds(sName, 0, sName.length(), rect);
			Def_DrawText(sName, x, y, dStar, rect);

			dest = dest-45.0f;
			if (dest <0) dest = dest + 360.0f;
		}
		ShowOtherText();
	}

	public int GetZuoShan()
	{
		return m_zhaiInfo.iZuo;
	}

	public String GetDecString()
	{
		// F_msgout must be set before this is called.
		String sGet = new String(F_msgout);
		sGet += "\n----------------------------------------------------------\n";
		// The adapter holds 8 entries per mountain, so it needs at least 8*(iZuo+1) items.
		int gua = 8*GetZuoShan();
		for (int j=0; j<8; j++)
		{
			int iNdx = gua+j;
			String sValue = ((String)m_adapterShan.getItem(iNdx)).trim();
			if (sValue.length() > 0)
				sGet += sValue;
			
			// A separator follows every second non-empty entry: a rule after the first two pairs,
			// a newline after later ones.
			if (j%2 == 1 && sValue.length()>0)
			{
				if (j<4)
					sGet += "\n----------------------------------------------------------\n";
				else
					sGet += "\n";
			}
		}
		sGet += "-------------------------------------------------------------\n";
		sGet += "　　　　　杨公风水立向择日大吉时\n"
			+"甲已日、吉时：子、丑、午、未、酉、戌时大吉大利。\n"
			+"乙庚日、吉时：子、巳、午、申、酉时大吉大利。\n"
			+"丙辛日、吉时：丑、寅、巳、辰、戌、亥时大吉大利。\n"
			+"丁壬日、吉时：丑、寅、未、申、戌、亥时大吉大利。\n"
			+"戊癸日、吉时：寅、卯、巳、午、亥时大吉大利。\n"
			+"\n"
			+"注：\n"
			+"    1、以上大吉日时，是昔日风水大师杨筠松择日所用，三煞五黄及一切诸般凶神恶煞均于此时回避。因此，凡二十四山，无论修造、作灶、安葬、开张等百事佳大吉大利。\n"
			+"    2、凡择日造作均于避开生年相冲，如申年（猴）出生忌寅日(虎)。日辰相冲: 如子日（鼠）冲午日(马),以此类推。\n"
			+"\n";
		
		return sGet.replace("\n", "\n");
	}
	
	private void DrawPicCompass(Canvas cs, Paint cp)//	3层罗盘
	{
		/******************	set 背景色**************************/
		cp.setColor(Global.BkColor);
		cp.setStyle(Paint.Style.FILL);
		cs.drawRect(m_scRect, cp);
		cp.setAntiAlias(true);	// 过滤抗线齿锯齿
			
		Rect	rect = new Rect();

		// Only the bitmap is rotated. restore() lets ShowCompassData draw upright.
		cs.save();						// 保留	
		float X = 0;			
		switch(m_set.iCoord)
		{
			case 0:		//	磁北线
			default:
				X = 0;
				break;
			case 1:		//	真北线
				// Modes 1 and 2 undo the ztd bearing, and mode 2 turns a further half circle.
				X = 360.0f-m_zhaiData.ztd;	
				break;
			case 2:		//	坐山向
				X = 360.0f-m_zhaiData.ztd+180.0f;	
				break;
		}
		cs.rotate(X, m_iCoreX, m_iCoreY);
	
		rect.left = 0;
		rect.right = m_imgWid;
		rect.top = 0;
		rect.bottom = m_imgHei;

		Bitmap bmp = null;
		// An iPic outside 1..4 draws no bitmap, leaving only the background.
		switch(m_layIn.iPic)
		{	
		default:
		case 0:
			break;
		case 1:	//	古典
			bmp = BitmapFactory.decodeResource(m_activi.getResources(), R.drawable.darkgold);
			break;
		case 2:	//	金装
			bmp = BitmapFactory.decodeResource(m_activi.getResources(), R.drawable.gold);
			break;
		case 3:	//		彩绘
			bmp = BitmapFactory.decodeResource(m_activi.getResources(), R.drawable.colorful);
			break;
		case 4:	//	复古
			bmp = BitmapFactory.decodeResource(m_activi.getResources(), R.drawable.bw);
			break;
		}
		if (bmp !=null) 
			cs.drawBitmap(bmp, null, rect, cp);	
			
		cs.restore();				// 返回到初始状态

		/*层3	*/
		ShowCompassData(cs, cp);				
	}
// 自行绘制底盘,图片底盘为可选项		
	public void DrawCompass(Canvas cs, Paint cp, int width, int height)
	{
		if (m_layIn.iPic ==0)
			DrawOwnerCompass(cs, cp, width, height);
		else
			DrawPicCompass(cs, cp);
	}
}
