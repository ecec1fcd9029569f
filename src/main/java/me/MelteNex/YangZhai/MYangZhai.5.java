package me.MelteNex.YangZhai;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.widget.ArrayAdapter;

public class MYangZhai
{
public int m_scrWid, m_scrHei, m_scrHei_Two;
public String F_msgout;

private TZhaiData		m_zhaiData=new TZhaiData();
private TZhaiInfo		m_zhaiInfo=new TZhaiInfo();
private TSetYangZhai	m_set=new TSetYangZhai();
private TLiuPanInput	m_liuNei=new TLiuPanInput();
private ArrayAdapter	m_adapter;
private Activity	   m_activi;
private int				m_iPanStyle, m_iChildStyle;
private float			m_fLineWid, m_fDefLineWid;

private	int				m_wid2, m_imgWid, m_imgHei;
private int				m_iCoreX, m_iCoreY;
private int				m_fontSize, m_yPos;	//m_fontSize:字体大小,m_yPos:圆心初始位置

public  Bitmap			m_scBitmap=null;
private Canvas			m_scCanvas=null;
private Rect			m_scRect=new Rect();
private Paint			m_sPaint=new Paint();

private short[]			Gda=new short[5];
private static final String[]CJiugong={"离","坎","坤","震","巽","中","乾","兑","艮"};

private void XuanKongDuan_xia()
{
	int		i, j;
	String	sNew, sTmp;
	//运
	sNew=String.format("◎%s运-", Global.Cnumber[m_zhaiInfo.jiuYun]);
	j=m_zhaiInfo.iZuo;
	//下卦，地元人元天元龙
	switch(j%3)
	{
		case 0:
			sNew=sNew+"地元龙";
		break;
		case 1:
			sNew=sNew+"天元龙";
		break;
		case 2:
			sNew=sNew+"人元龙";
		break;
	}
	//坐山，向
	i=(j+12)%24;
	sTmp=String.format("%s山%s向。\n", Global.Str24Shan[j], Global.Str24Shan[i]);
	sNew=sNew+sTmp;

	m_adapter= ArrayAdapter.createFromResource(m_activi, R.array.id310, android.R.layout.simple_spinner_item);

    sTmp=(String)m_adapter.getItem(j);
    j=0;
    i=0;
    // Each '*' ends one output line; any text after the last '*' is not emitted. The entry must
    // not be empty, since charAt(0) runs before the length test.
    do
    {
    	if(sTmp.charAt(i)=='*')
		{
    		sNew=sNew+("  "+sTmp.substring(j, i)+"\n");
    		j=i+1;
		}
    	i++;
    }
    while(i<sTmp.length());
    sNew="挨星下卦:\n"+sNew;
    //说明
    m_adapter= ArrayAdapter.createFromResource(m_activi, R.array.id501, android.R.layout.simple_spinner_item);
    j=m_zhaiInfo.jiuYun;
    if (j==0)
    	j=9;
    // Rows of id501 come in groups of nine per sitting mountain, and a period of 0 is treated as
    // 9. For example, iZuo=2 with jiuYun=0 gives 9+18-1=26, so the array needs 24*9 entries.
    j=(j+(m_zhaiInfo.iZuo)*9)-1;
    sTmp=(String)m_adapter.getItem(j);
    sTmp="★"+sTmp+"\n";
    sNew=sNew+sTmp;
    
	F_msgout=F_msgout+sNew;
}

private void XuanKongDuan_ti()
{
	int		j, iStart;
	String	sNew, sTmp;

	//运
	sNew=String.format("◎%s运-", Global.Cnumber[m_zhaiInfo.jiuYun]);
	j=m_zhaiInfo.iZuo;
	//主宫

	sTmp=String.format("%s山%s向，", Global.Str24Shan[j], Global.Str24Shan[(j+12)%24]);
	sNew=sNew+sTmp;
	// The previous mountain wraps from 0 to 23, and the next one wraps from 23 to 0.
	j=m_zhaiInfo.iZuo-1;
	if (j<0)
		j+=24;
	//兼宫
	sTmp=String.format("兼(%s-%s)", Global.Str24Shan[j], Global.Str24Shan[(j+12)%24]);
	sNew=sNew+sTmp;
	//次兼宫
	j=(m_zhaiInfo.iZuo+1)%24;
	sTmp=String.format("兼(%s-%s)。\n", Global.Str24Shan[j], Global.Str24Shan[(j+12)%24]);
	sNew=sNew+sTmp;

	m_adapter= ArrayAdapter.createFromResource(m_activi, R.array.id310, android.R.layout.simple_spinner_item);
    j=m_zhaiInfo.iZuo;
    sTmp=(String)m_adapter.getItem(j);
    j=1;
    iStart=1;
    // Scanning and the first slice both start at index 1, so character 0 of the entry is never
    // output.
    do
    {
    	if(sTmp.charAt(j)=='*')
		{
    		sNew = sNew + ("  "+sTmp.substring(iStart, j)+"\n");
    		iStart=j+1;
		}
    	j++;
    }
    while(j<sTmp.length());
    sNew="挨星替卦:\n"+sNew;
    //说明
    m_adapter= ArrayAdapter.createFromResource(m_activi, R.array.id801, android.R.layout.simple_spinner_item);
    j=m_zhaiInfo.jiuYun;
    if (j==0)
    	j=9;
    // This uses the same sitting-times-nine indexing as the id501 lookup, with period 0 mapped to
    // 9.
    j=(j+(m_zhaiInfo.iZuo)*9)-1;
    sTmp=(String)m_adapter.getItem(j);
    sTmp="★说明如下：\n"+sTmp+"\n";
    sNew=sNew+sTmp;

	F_msgout=F_msgout+sNew;
}

private void XuanKong_Sel()
{
	int		j, m, n;
	String	sNew, sTmp;
	short	stp[]={6, 1, 8, 8, 3, 4, 4, 0, 2, 2, 7, 6};	//当年太岁星地支表
	
	sNew="\n建宅选择:\n";

	sTmp=String.format("◎(%s%s)建宅，", Global.Tiangan[m_zhaiInfo.Gz[0]%10],
							Global.Dizhi[m_zhaiInfo.Gz[0]%12]);
	sNew = sNew + sTmp;

	// Java's % can return a negative value for years below 64. Adding 9 before the final % keeps
	// the index in 0..8. For example, 2024 gives 1960%9=7, then (1-7+9)%9=3.
	m=(Gda[0]-64)%9;
	m=(1-m+9)%9;
	sTmp=String.format("当年飞星%s入中。\n", Global.Jiuxing[m]);	//本命星=1-((年数-64)%9)
	sNew = sNew + sTmp;
	sNew = sNew+ "  ";
	//流年居宫、太岁
	n=(m_zhaiInfo.Gz[0])%12;
	j=stp[n];	//取当年太岁星地支表
	// Here j and m are both in 0..8, so j-m+5 lies in -3..13. Adding 9 and taking %9 brings it
	// back to 0..8 for CJiugong.
	m=j-m;		//取当年太岁星对此年飞星位置差
	m+=5;
	m=(m+9)%9;

	sTmp=String.format("地盘太岁:%s，飞星太岁:%s。\n", Global.Dizhi[n], CJiugong[m]);
	sNew = sNew + sTmp;

	//三煞
	j=9-(n%4)*3;
	j=(j+12)%12;

	sTmp=String.format("  年三煞:%s、%s、%s。\n", Global.Dizhi[j], Global.Dizhi[(j+1)%12],
							Global.Dizhi[(j+2)%12]);
	sNew = sNew + sTmp;

	sTmp="●以上太岁、三煞所临和对冲之方，不宜坐山立向和修造。\n";
	sNew = sNew + sTmp;

	F_msgout=F_msgout+sNew;
}

private String ShanXiang(int zuo, int year)
{
	String strShanXiang;
	ArrayAdapter adapter;
	int		easter;

	adapter = ArrayAdapter.createFromResource(m_activi, R.array.id411, android.R.layout.simple_spinner_item);
	// Both inputs use 0 to mean 9. For example, zuo=3 with year=0 gives 2*9+9-1=26.
	if (zuo==0)
		zuo=9;
	zuo=zuo-1;
	year=(year==0)?9:year;
	easter=zuo*9+year-1;
	strShanXiang=(String)adapter.getItem(easter);
	strShanXiang="主事:"+strShanXiang;
	return strShanXiang;
}

public void Draw_Ani(Canvas cnv, Paint pnt, int wid, int hei)
{
	Rect rc=new Rect();
	int ww=3, hh=3;
	Xfermode xMode=pnt.getXfermode();
	
	rc.left=0;
	rc.right=wid;
	rc.top=0;
	rc.bottom=hei;
	pnt.setColor(0xff000000);
	cnv.drawRect(rc, pnt);
	
	wid/=ww;
	hei/=hh;
	rc.left=wid;
	rc.right=rc.left+wid;
	rc.top=hei;
	rc.bottom=rc.top+hei;
	// SRC overwrites the black background; the saved xfermode is restored afterwards.
	pnt.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
	pnt.setColor(0xffff0000);
	cnv.drawRect(rc, pnt);
	pnt.setXfermode(xMode);
}

public void Draw_Pan_Shi(Canvas cnv, Paint pnt, int wid, int hei, int x, int style, 
							TLiuPanInput lpInput, Rect TempRc, int fontSize)
{
	Rect rcData=new Rect();
	RectF rcfPlum=new RectF();
final String 	sChar="国";
	int	j;
	float ww, otp;
	
////////////////////////////////////////////////////////////////////////////////////////
	m_iChildStyle=style;
	m_liuNei.CopyData(lpInput);
	ReadSet();

	pnt.setTextSize(m_fontSize);
	pnt.getTextBounds(sChar,0,1,rcData);

	// This is integer division, so a glyph narrower than 10 px gives a stroke width of 0, which
	// Android draws as a hairline.
	m_fLineWid=rcData.width()/10;
	// The previous stroke width is kept before the line width overwrites it.
	m_fDefLineWid=m_sPaint.getStrokeWidth();
	m_sPaint.setStrokeWidth(m_fLineWid);

	m_imgWid=m_scrWid;
	// The plate image is square, sized to the screen width.
	m_imgHei=m_imgWid+0;
	m_wid2=m_imgWid/2;
	m_yPos=0;
	m_iCoreX=m_wid2;
	m_iCoreY=m_yPos+m_wid2;

	// Case 2, the compass, ignores the pan shape; every other case draws only when m_iPanStyle is
	// 0.
	switch(x)
	{
		case 2:	//罗盘
			DrawCompass(m_scCanvas, m_sPaint, m_scrWid, m_scrHei);
		break;
		default:
		if (m_iPanStyle==0)
		{
			switch(x)
			{
				case 0:
					switch(style)
					{
						case 0:	//玄空飞星
							DrawXuanKongPan(m_scCanvas, m_sPaint, m_scrWid, m_scrHei);
						break;
						case 1:
							DrawLiuPan(m_scCanvas, m_sPaint, lpInput);
						break;
						case 2:
							DrawNeiQiPan(m_scCanvas, m_sPaint);
						break;
					}
				break;
				case 1:	//八宅
					if (m_iChildStyle==0)
						DrawBaZhaiPan(m_scCanvas, m_sPaint, m_scrWid, m_scrHei);
					else
						DrawLiuPan_BaZhai(m_scCanvas, m_sPaint, lpInput);
				break;
			}
		}
		else
			Square_Draw();
		break;
	}
	m_sPaint.setTextSize(m_fontSize);
	m_sPaint.setColor(0xff000000);
	Paint.FontMetrics fm=m_sPaint.getFontMetrics();
	float ffH=fm.bottom-fm.top;
	ww=m_sPaint.measureText(sChar);
	m_sPaint.getTextBounds(sChar,0,1,rcData);
	
////日期
	g_rcLiuDate.left=m_imgWid-5*rcData.width();
	g_rcLiuDate.right=m_imgWid;
	g_rcLiuDate.top=m_imgHei+rcData.height();
	g_rcLiuDate.bottom=g_rcLiuDate.top+rcData.height()*2+3;

////挨星山向	
	j=m_wid2+m_wid2;
	g_rcTilt.bottom=(int)(j-ffH*2.5f);
	g_rcTilt.top=g_rcTilt.bottom-rcData.height()*2;
	g_rcTilt.right=wid;
	g_rcTilt.left=(int)(g_rcTilt.right-rcData.width()*1.8);

	rcfPlum.right=g_rcTilt.right;
	rcfPlum.left=g_rcTilt.left;
	rcfPlum.top=(float)(g_rcTilt.top+g_rcTilt.height()*0.6);
	rcfPlum.bottom=(float)(g_rcTilt.bottom-g_rcTilt.height()*0.2);

	m_sPaint.setColor(0xff000000);
	m_sPaint.setStyle(Paint.Style.STROKE);
	m_scCanvas.drawRect(rcfPlum, m_sPaint);
	m_sPaint.setStyle(Paint.Style.FILL);
	
////显示坐标
	g_rcCoord.top=g_rcTilt.bottom+rcData.height();
	g_rcCoord.bottom=(int)(g_rcCoord.top+rcData.height()*2.7);
	g_rcCoord.right=wid;
	g_rcCoord.left=(int)(g_rcCoord.right-rcData.width()*1.8);
	String sTemp;
	switch(m_set.iCoord)
	{
		case 0:sTemp="南北";
		break;
		case 1:sTemp="向山";
		break;
		case 2:sTemp="山向";
		break;
		default:sTemp="国";
	}
	rcfPlum.left=g_rcCoord.left;
	rcfPlum.top=g_rcCoord.top;
	rcfPlum.right=g_rcCoord.right;
	rcfPlum.bottom=g_rcCoord.bottom;
	m_sPaint.setColor(0xff000000);
	m_sPaint.setStyle(Paint.Style.STROKE);
	m_scCanvas.drawRoundRect(rcfPlum, (int)(ww/3), (int)(ww/3), m_sPaint);
	m_sPaint.setStyle(Paint.Style.FILL);
	j=g_rcCoord.height()/2;
	// The first two characters of the label are drawn, one centred in each half of the box.
	String sPart=sTemp.substring(0,1);
	m_sPaint.getTextBounds(sPart, 0, sPart.length(), rcData);
	ww=m_sPaint.measureText(sPart);
	ww=(int)(g_rcCoord.left+(g_rcCoord.width()-ww)/2.0f);
	otp=(j-rcData.height())/2;
	m_scCanvas.drawText(sPart, ww, g_rcCoord.top+otp+rcData.height(), m_sPaint);
	sPart=sTemp.substring(1,2);
	m_sPaint.getTextBounds(sPart, 0, sPart.length(), rcData);
	ww=m_sPaint.measureText(sPart);
	ww=(int)(g_rcCoord.left+(g_rcCoord.width()-ww)/2.0f);
	otp=(j-rcData.height())/2;
	m_scCanvas.drawText(sPart, ww, g_rcCoord.top+otp+j+rcData.height(), m_sPaint);
////显示坐标结束

////显示罗经
	g_rcCompass.top=(int)(g_rcTilt.top+ffH);
	g_rcCompass.bottom=(int)(g_rcTilt.bottom+ffH);
	g_rcCompass.left=0;
	g_rcCompass.right=(int)(g_rcCompass.left+rcData.width()*1.5);

	if (x==2)
	{
		rcfPlum.top=g_rcCompass.top;
		rcfPlum.bottom=g_rcCompass.bottom;
		rcfPlum.left=g_rcCompass.left;
		rcfPlum.right=g_rcCompass.right-g_rcCompass.width()/2;
		m_sPaint.setStyle(Paint.Style.STROKE);
		m_sPaint.setColor(0xff000000);
		m_scCanvas.drawRoundRect(rcfPlum, 0, 0, m_sPaint);
		m_sPaint.setStyle(Paint.Style.FILL);
	}
////显示罗经结束
	if(main.m_bCompass)
	{
		m_sPaint.setTextSize(fontSize);
		if (main.m_bLock)
			m_sPaint.setColor(Color.rgb(0, 0x80, 0));
		else
			m_sPaint.setColor(Color.rgb(255, 0, 0));
		fm=m_sPaint.getFontMetrics();
		ffH=fm.bottom-fm.top;
		ww=m_sPaint.measureText(sChar);

		int btnWidth=TempRc.width()*2;
		int btnHeight=(int)(TempRc.height()*1.5f);

		// The button is centred horizontally and its top sits 2.5 template heights above the menu
		// bar.
		m_cRect.left=(int)(m_scrWid-btnWidth)/2;
		m_cRect.right=(int)(m_cRect.left+btnWidth);
		m_cRect.top=(int)(m_scrHei_Two-TempRc.height()*2.5-Global.MyMenuHei);
		m_cRect.bottom=(int)(m_cRect.top+btnHeight);

		m_sPaint.setStyle(Paint.Style.STROKE);	
		m_scCanvas.drawRoundRect(new RectF(m_cRect), ww/3f, ww/3f, m_sPaint);	
		m_sPaint.setStyle(Paint.Style.FILL);	

		//左侧文字区宽度
		float left=m_cRect.width()*0.67f;
		
		String sWord;
		if (main.m_bLock)
			sWord="开启";
		else
			sWord="锁定";
		m_sPaint.getTextBounds(sWord, 0, sWord.length(), rcData);		
		ww=m_sPaint.measureText(sWord);
		ww=(left-ww)/2.0f+m_cRect.left;
		otp=(m_cRect.height()-rcData.height())/2;
		m_scCanvas.drawText(sWord, ww, m_cRect.top+otp+rcData.height(), m_sPaint);
		
		m_scCanvas.drawLine(m_cRect.left+left, m_cRect.top, m_cRect.left+left,m_cRect.bottom, m_sPaint);
		
		m_scCanvas.drawCircle(m_cRect.left+left+(m_cRect.width()-left)/2f, m_cRect.top+m_cRect.height()/2, 5, m_sPaint);
	}

	if(m_zhaiData.iStyle!=2)
	{
		Show_ShapeRect();
	}
	float menuHei=Global.MyMenuHei+0;
	float hh2;
	Rect rcD = new Rect(), rcS = new Rect();
	rcD.left=0;
	rcD.right=wid;
	rcD.top=(int)menuHei;
	rcS.left=0;
	rcS.right=wid;
	rcS.top=0;
	// The copied height is the smaller of the bitmap's used height and the space below the menu.
	if((m_scRect.bottom-0.0f)>hei-rcD.top)
		hh2=hei-rcD.top;
	else
		hh2=m_scRect.bottom-0.0f;
	rcD.bottom=(int)(rcD.top+hh2);
	rcS.bottom=(int)(rcS.top+hh2);
	cnv.drawBitmap(m_scBitmap, rcS, rcD, pnt);
	
}

////显示圆/方
private void Show_ShapeRect()
{
	final Rect rcData=new Rect();

	m_sPaint.setTextSize(m_fontSize);
	String sTemp="国";
	m_sPaint.getTextBounds(sTemp, 0, 1, rcData);
	float hh=rcData.height();
	float ww=rcData.width();

	g_rcShape.bottom=(int)(m_imgHei-hh*2.5);
	g_rcShape.top=(int)(g_rcShape.bottom-hh*2.0f);

	g_rcShape.left=1;
	g_rcShape.right=(int)(g_rcShape.left+ww*2.0f);

	m_sPaint.setColor(0xff000000);
	m_sPaint.setStyle(Paint.Style.STROKE);	
	m_scCanvas.drawRoundRect(new RectF(g_rcShape), ww/3, ww/3, m_sPaint);	
	m_sPaint.setStyle(Paint.Style.FILL);	
	

	if (m_iPanStyle==0)
		sTemp="圆";
	else
		sTemp="方";
	m_sPaint.getTextBounds(sTemp, 0, sTemp.length(), rcData);
	/////rcData是指实际字体的长宽，m_sPaint.measureText(sTemp)才是字符串按字体宽度所占的长度
	float TxtWid=m_sPaint.measureText(sTemp);
	float	printPos=g_rcShape.left+(g_rcShape.width()-TxtWid)/2.0f;
	////居中显示
	float   otp=(g_rcShape.height()-rcData.height())/2;
	m_scCanvas.drawText(sTemp, printPos, g_rcShape.top+otp+rcData.height(), m_sPaint);
}

public void SetPanShape(int g)
{
	if (g!=-1)
		m_iPanStyle=g;
	else
	{
		// With -1 the shape toggles between 0 and 1; any other value is stored as given.
		m_iPanStyle++;
		m_iPanStyle%=2;
	}
}

public int GetPanShape()
{
	return m_iPanStyle;
}

private Bitmap m_houseBmp=null;
private float[] m_fFactorPos=new float[3];
public Rect   m_cRect=new Rect(), g_rcCoord=new Rect(), g_rcTilt=new Rect(), g_rcCompass=new Rect(), g_rcLiuDate=new Rect();
	public Rect g_rcShape = new Rect();
private void Draw_HouseImage(Canvas cnv, Paint pnt)
{
Rect rc=new Rect();
int		ww=m_imgWid,hh=(int)(ww*m_fFactorPos[2]), yPos;
Bitmap bmp=m_houseBmp;

////绘制基础罗盘
	rc.left=(int)(ww*m_fFactorPos[0]/2.0f);
	rc.right=rc.left+ww;
	yPos=(m_imgHei-hh)/2;
	rc.top=(int)(hh*m_fFactorPos[1]/2.0f)+yPos;
	rc.bottom=rc.top+hh;
////绘制基础罗盘结束
	
	cnv.drawBitmap(bmp, null, rc, pnt);
}

}
