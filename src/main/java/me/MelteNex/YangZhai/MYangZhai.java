package me.MelteNex.YangZhai;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ArrayAdapter;

public class MYangZhai {
    private TZhaiData m_zhaiData = new TZhaiData();
    private TZhaiInfo m_zhaiInfo = new TZhaiInfo();
    private TSetYangZhai m_set = new TSetYangZhai();
    private MYiDateEx m_yiConn = new MYiDateEx();
    private TMingLiData m_mData = new TMingLiData();
    private TLiuPanInput m_liuNei = new TLiuPanInput();
    private TCompassLayerIn m_layIn = new TCompassLayerIn();
    private ArrayAdapter m_adapter;
    private ArrayAdapter m_adapterShan;
    /**
     * These are π/180 and 180/π.
     */
    private final static float deg2rad = 0.017453292f;
    private final static float rad2deg = 57.295784f;
    private final static float jdtofd=deg2rad,fdtojd=rad2deg;
    /**
     * Entries 0 and 1 bound the ring used for the markers in Change_BaZhsiShow.
     */
    public final static float[] Erangle = {0.2f, 0.5f, 0.64f, 0.98f};
    private final static String[] CJiugong = new String[]{"离", "坎", "坤", "震", "巽", "中", "乾", "兑", "艮"};
    private final static String []YouguaF={"五鬼","天医","生气","延年","绝命","祸害","六煞","伏位"};
    private final static String []Yougua={"鬼","医","生","延","绝","祸","煞","伏"};
    private final static String []YouxingF ={"廉贞","巨门","贪狼","武曲","破军","禄存","文曲","福德"};
    private final static String []Youxing={"廉","巨","贪","武","破","禄","文","福"};
    private final static String []YouXingJian={"廉","巨","贪","武","破","禄","文","福"};
    private final byte []shangong={1,8,3,4,0,2,7,6};
    private final static String []Houtian={"坎","艮","震","巽","离","坤","兑","乾","中"};
    private final static String []XianTian={"坤","震","离","兑","乾","巽","坎","艮","中"};
    private final static String []Wuxing={"土","金","水","木","火"};
    private final static String []Bafang={"正西","西北","正北","东北","正东","东南","正南","西南"};
    private final static String []Bafang2={"西","西北","北","东北","东","东南","南","西南"};
    private final static String[] SiFang = {"西","北","东","南"};
    @SuppressWarnings("deprecation")
	private Activity m_activi;
    private int m_fontSize,m_iPanStyle,m_iChildStyle;
    public String g_sErr;
    private int m_imgWid,m_imgHei,m_iCoreX,m_yPos,m_iCoreY,m_iSquareShan;
    private float m_fLineWid,m_fDefLineWid,m_fSquareRatio;
    public int m_scrWid,m_scrHei,m_scrHei_Two;
    private int m_wid2;
    private short []Gda=new short[5],Nda= new short[5];
    public String m_msgHead,F_msgout;
    public boolean[] g_bSelGua=new boolean[4];
	private int[] WangShuai_Color=new int[]{Color.rgb( 0xFF, 0, 0 ), Color.rgb( 0x92, 0, 0x9F ) ,Color.rgb( 0x92, 0, 0x9F ) ,Color.rgb( 0, 0, 0x80 )
    ,Color.rgb( 0, 0, 0x80 ) ,Color.rgb( 0x80, 0, 0 ) ,Color.rgb( 0x80, 0, 0 ) ,Color.rgb( 0x80, 0, 0 ) ,Color.rgb( 0, 0x80, 0 ) };
	private int []WuXing_Color=new int[]{Color.rgb( 0, 0, 0xA0 ), Color.rgb( 0, 0x80, 0 ) , Color.rgb( 0xFF, 0, 0 ) ,Color.rgb( 0xFF, 0xC0, 0 ) , Color.rgb( 0xC0, 0xC0, 0xC0)} ;
	private final String []wangShuai={"旺","生","生","死","死","煞","煞","煞","退"};
    private final String [] Ch64Gua={"风地观", "水地比", "山地剥", "地地坤", "地雷复", "山雷颐", "水雷屯", "风雷益", 
    	   "雷雷震", "火雷噬嗑", "泽雷随", "天雷无妄", "地火明夷", "山火贲", "水火既济", "风火家人", 
    	   "雷火丰", "火火离", "泽火革", "天火同人", "地泽临", "山泽损", "水泽节", "风泽中孚", 
    	   "雷泽归妹", "火泽睽", "泽泽兑", "天泽履", "地天泰", "山天大畜", "水天需", "风天小畜",
    	   "雷天大壮", "火天大有", "泽天夬", "天天乾", "天风姤", "泽风大过", "火风鼎", "雷风恒", 
    	   "风风巽", "水风井", "山风蛊", "地风升", "天水讼", "泽水困", "火水未济", "雷水解", 
           "风水涣", "水水坎", "山水蒙", "地水师", "天山遁", "泽山咸", "火山旅", "雷山小过", 
    	   "风山渐", "水山蹇", "山山艮", "地山谦", "天地否", "泽地萃", "火地晋", "雷地豫"};
    private int []m_iXingColor=new int[9];
    private float[] m_fFactorPos = new float[3];
    public Rect g_rcGua=new Rect(),g_rcStar=new Rect(),g_rcCoord=new Rect(),g_rcTilt=new Rect(),g_rcCompass=new Rect(),g_rcLiuDate=new Rect(),g_rcShape=new Rect();
    public boolean g_bHouse;
    public RectF g_HouseRc=new RectF();
    public float[] m_fAcc=new float[3],m_fOrient=new float[3];
    public RectF g_ColorRc=new RectF();
    private TBaZhaiShow m_baZhaiShow=new TBaZhaiShow();
    public int g_iColor,g_iBzStar;
	private Rect m_rcSquare=new Rect();
	public Rect m_cRect=new Rect();
	private Canvas m_scCanvas=null;
    private Rect m_scRect=new Rect();
    private Paint m_sPaint=new Paint();
    private Bitmap m_houseBmp=null;
    public Bitmap m_scBitmap=null;
    private final static byte[] YouWx = { 2, 3, 1, 4, 4, 3, 0, 1 };
    private byte[] iHouTianWx = { 0, 3, 1, 1, 2, 3, 4, 4, 3 };
    final float[] Erangle_pan = { 0.15f, 0.34f,0.47f, 0.60f, 0.73f, 0.86f, 0.99f };
    public MYangZhai(Activity he)
    {
        m_activi=he;
        m_adapterShan=ArrayAdapter.createFromResource(m_activi, R.array.id1100, android.R.layout.simple_spinner_item);
        g_iColor=0;
        m_set.iCoord=1;
        g_bHouse=false;
        m_fFactorPos[0]=0;m_fFactorPos[1]=0;m_fFactorPos[2]=1;
        g_iBzStar=0;
        // Must follow the m_activi assignment, because ReadSet reads preferences through it.
        SetOnlyFu();
    }

    
    /**
     * 只显示伏位
     */
    public void SetOnlyFu()
    {
        ReadSet();
        // Only the fuWei entry is selected. A stored fuWei outside 0..3 leaves none selected.
        for(int i=0;i<4;i++)
        g_bSelGua[i]=m_set.fuWei==i;
    }
    /**
     * 改变山向门的显示,并更新TBaZhaiShow 中的相关数据
     * @param bAn 数显示的标记　０：山，１：命，２：向，３：门
     * @return 成功返回0；设定为伏位的卦没有显示时返回伏位号加1
     */
    public int Change_BaZhsiShow(boolean[] bAn )
    {
    	int w,j=0,color[]={Color.RED,Color.BLUE,Color.rgb(0,128,0),Color.rgb(136,72,152)};
    	String []sName={"山","命","向","门"};
    	// Reloads settings so that fuWei reflects the latest stored value.
    	ReadSet();
    	// The fuWei entry must be shown. Otherwise g_sErr is set and fuWei+1 is returned, which is
    	// never 0.
    	if(!bAn[m_set.fuWei])
    	{
    		g_sErr="设定了伏位的卦必须显示！";
    		return m_set.fuWei+1;
    	}
    	for(w=0;w<4;w++)
    	if(bAn[w])	if(w==m_set.fuWei) break;
    	if(w>=4) w=0;
    	m_baZhaiShow.iLen=0;
   	// Walks the four entries once, cyclically, starting at fuWei. Because of this, fuWei is always
   	// placed first and gets RED. Colours follow display order, not the entry's name.
   	for(int i=0;i<4;i++)
   	{
   		if(!bAn[w])
   		{
   			w++;
   			w%=4;
   		}
   		else
       	{
   	  		m_baZhaiShow.iGua[m_baZhaiShow.iLen]=(byte) w;
   	  		m_baZhaiShow.cName[m_baZhaiShow.iLen]=sName[w];
   			m_baZhaiShow.iColor[m_baZhaiShow.iLen]=color[j];
   			m_baZhaiShow.iLen++;
   			j++;
   			j%=4;
   			w++;
   			w%=4;
   		}
   	}
   	// iLen is at least 1 here, since fuWei is shown. Markers sit at 70% of the way from Erangle[0]
   	// to Erangle[1] (0.41). A third and fourth marker go at 30% (0.29). Side-by-side pairs are
   	// offset ±11.25°.
   	if(m_baZhaiShow.iLen==1){
		m_baZhaiShow.fAngleDelta[0]=0;
		m_baZhaiShow.fRadiusPer[0]=Erangle[0]+(Erangle[1]-(Erangle[0]))*7/10;
		}
   	if(m_baZhaiShow.iLen==2){
		m_baZhaiShow.fAngleDelta[0]=11.25f;
		m_baZhaiShow.fRadiusPer[0]=Erangle[0]+(Erangle[1]-(Erangle[0]))*7/10;
		m_baZhaiShow.fAngleDelta[1]=-m_baZhaiShow.fAngleDelta[0];
		m_baZhaiShow.fRadiusPer[1]=Erangle[0]+(Erangle[1]-(Erangle[0]))*7/10;
		}
		if(m_baZhaiShow.iLen==3){
		m_baZhaiShow.fAngleDelta[0]=11.25f;
		m_baZhaiShow.fRadiusPer[0]=Erangle[0]+(Erangle[1]-(Erangle[0]))*7/10;
		m_baZhaiShow.fAngleDelta[1]=-m_baZhaiShow.fAngleDelta[0];
		m_baZhaiShow.fRadiusPer[1]=Erangle[0]+(Erangle[1]-(Erangle[0]))*7/10;
		m_baZhaiShow.fAngleDelta[2]=0;
		m_baZhaiShow.fRadiusPer[2]=Erangle[0]+(Erangle[1]-(Erangle[0]))*3/10;
		}
		if(m_baZhaiShow.iLen==4){
		m_baZhaiShow.fAngleDelta[0]=11.25f;
		m_baZhaiShow.fRadiusPer[0]=Erangle[0]+(Erangle[1]-(Erangle[0]))*7/10;
		m_baZhaiShow.fAngleDelta[1]=-m_baZhaiShow.fAngleDelta[0];
		m_baZhaiShow.fRadiusPer[1]=Erangle[0]+(Erangle[1]-(Erangle[0]))*7/10;

		m_baZhaiShow.fAngleDelta[2]=11.25f;
		m_baZhaiShow.fRadiusPer[2]=Erangle[0]+(Erangle[1]-(Erangle[0]))*3/10;
		m_baZhaiShow.fAngleDelta[3]=-m_baZhaiShow.fAngleDelta[2];
		m_baZhaiShow.fRadiusPer[3]=Erangle[0]+(Erangle[1]-(Erangle[0]))*3/10;
		}
   	// Grid cells range from 1 to 3 on each axis, with 2 meaning the centre.
   	if(m_baZhaiShow.iLen==1){
	m_baZhaiShow.iPos[0][0]=2;
	m_baZhaiShow.iPos[0][1]=2;
	}
	if(m_baZhaiShow.iLen==2){
	m_baZhaiShow.iPos[0][0]=1;
	m_baZhaiShow.iPos[0][1]=2;
	m_baZhaiShow.iPos[1][0]=3;
	m_baZhaiShow.iPos[1][1]=2;
	}
	if(m_baZhaiShow.iLen==3){
	m_baZhaiShow.iPos[0][0]=2;
	m_baZhaiShow.iPos[0][1]=1;
	m_baZhaiShow.iPos[1][0]=1;
	m_baZhaiShow.iPos[1][1]=3;
	m_baZhaiShow.iPos[2][0]=3;
	m_baZhaiShow.iPos[2][1]=3;
	}
	if(m_baZhaiShow.iLen==4){
	m_baZhaiShow.iPos[0][0]=1;
	m_baZhaiShow.iPos[0][1]=1;
	m_baZhaiShow.iPos[1][0]=3;
	m_baZhaiShow.iPos[1][1]=1;
	m_baZhaiShow.iPos[2][0]=1;
	m_baZhaiShow.iPos[2][1]=3;
	m_baZhaiShow.iPos[3][0]=3;
	m_baZhaiShow.iPos[3][1]=3;
	}
   	return 0;
    }
/**
 * 读入相关的设置
 */
    public void ReadSet()
    {
        SharedPreferences prefs = m_activi.getSharedPreferences("xa_yangZhai", 0);
    		// Stored ints are narrowed to byte.
    		m_set.fuWei= (byte) prefs.getInt("fuwei", 0);
    		m_set.liuNian=(byte) prefs.getInt("liunian", 0);
    		// A malformed stored string makes parseFloat throw.
    		m_set.fJianDu=Float.parseFloat(prefs.getString("fJian", "4.5"));
    		m_set.bUseCi=prefs.getBoolean("bUseCi", false);
    		m_set.bDiLine=prefs.getBoolean("bcipian", false);
    		// The empty default makes GetCiPianJiao return 0.
    		String fPian=prefs.getString("fcipian","");
    		m_set.fCiPian=GetCiPianJiao(fPian);
    		m_set.iTilt=(byte) prefs.getInt("iTilt", 0);
    		m_fontSize=prefs.getInt("fontsize",Global.G_DefFontSize);
    }
    /**
     * 获得磁偏角
     * @return
     */
    public float Get_MagDec()
    {
    	return m_set.fCiPian;
    }
    /**
     * 返回使用磁偏角的标志
     * @return
     */
    public boolean Get_UseMagDec()
    {
    	return m_set.bUseCi;
    }
 /***
  * 解析磁偏角的字符串格式（度:分 后接 E 或 W）
  * @param s  磁偏角的字符格式。
  * @return 返回值:东偏为正数,西偏为负数,格式不对返回0。
  */
    public float GetCiPianJiao( String s)
    {
    	// Expects "deg:minE" or "deg:minW". Input shorter than 4 characters, a suffix other than
    	// e/w in either case, or a colon at index 0 or absent all give 0. For example, "4:30W"
    	// gives -4.5.
    	if(s.length()<4)
    		return 0;
    	String sub=s.substring(s.length()-1);
    	sub=sub.toLowerCase();
    	float fRet=0;
    	int i=0;
    	if(sub.compareTo("w")==0)
    	{i=-1; }
    	if(sub.compareTo("e")==0)
    	{i=1;}
    	if(i==0) return 0;
    	int pos =s.indexOf(":");
    	if(pos<1||pos>=s.length())
    		return 0;
        // Non-numeric degree or minute text throws NumberFormatException, which is not caught
        // here.
        int deg=Integer.parseInt(s.substring(0,pos));
        int fen=Integer.parseInt(s.substring(pos+1,s.length()-1));
    	fRet=(float) ((float)deg+fen/60.0);
    	return fRet*i;
    }

    
    //返回纳音五行里的位置
    private byte Get_nayin(int si)
    {
        final byte[] tabNay = { 0x25, 0x1, 0xd, 0x31, 0x19 };
        byte s, t;
        // Index 0 is treated as 60, and an even index is folded onto the odd one before it, so
        // each pair of neighbours gets the same result.
        if (si == 0)
            si = 60;
        if (si % 2 == 0)
            si -= 1;
        for (t = 0, s = 0; s < 5; s++)
        {
            int z = si - tabNay[s];
            if (z < 0)
                z += 60;
            if (z == 0 || z == 8 || z == 16 || z == 30 || z == 38 || z == 46)
            {
                t=s;
                break;
            }
        }
        // Stays 0 when no table entry matches.
        return t;
    }
    /**
    * 计算分金。
    *
    */
    private boolean CalFenJin()
    {
        float fFin, fTo;
        int i, zhi;
        // Start of the 15° sector for seat iZuo, wrapped into [0,360). For example, iZuo 0 gives
        // 337.5 and iZuo 2 gives 367.5, which becomes 7.5.
        fFin = (float) (m_zhaiInfo.iZuo * 15+337.5);
        fFin -= Math.floor(fFin / 360) * 360;
        // Offset of the full-circle degree inside that sector. It must fall in [0,15), or the
        // method sets g_sErr and returns false. For example, ztd 340 with iZuo 0 gives an offset
        // of 2.5.
        fTo = m_zhaiData.ztd - fFin;
        if (fTo < 0) fTo += 360;
        if (fTo < 0 || fTo >= 15)
        {
            g_sErr="这个周天度不在这个座山内,请确认一下周天度。";
            return false;
        }
        // Rotates the seat index back by 23, wrapping through 24, and halves it. The result is
        // reused below as the branch index.
        i = m_zhaiInfo.iZuo - 23;
       
        if (i < 0) i += 24;
        i /= 2;
        zhi = i;
        // Each sector is split into five 3° parts. The part number is doubled and added to a base
        // of 2 for an even branch or 1 for an odd one. For example, an offset of 14.9 on an even
        // branch gives 2+8=10, which becomes 0 after the modulo.
        i =  (i % 2 == 0 ? 2 : 1) + (int) (fTo / 3.0) * 2;
        i %= 10;
        m_zhaiInfo.fenJin = m_yiConn.EncGanZhi((short) i, (short) zhi);
        return true;
    }
    
}
