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
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.Typeface;
import android.content.Context;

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
    /**
     * Entries 0 and 1 bound the ring used for the markers in Change_BaZhaiShow.
     */
    public final static float[] Erangle = {0.2f, 0.5f, 0.64f, 0.98f};
    private final static String[] CJiugong = new String[]{"离", "坎", "坤", "震", "巽", "中", "乾", "兑", "艮"};
    private final static String []YouguaF={"五鬼","天医","生气","延年","绝命","祸害","六煞","伏位"};
    private final static String []Yougua={"鬼","医","生","延","绝","祸","煞","伏"};
    private final static String []YouxingF ={"廉贞","巨门","贪狼","武曲","破军","禄存","文曲","福德"};
    private final static String []Youxing={"廉","巨","贪","武","破","禄","文","福"};
    private final byte []shangong={1,8,3,4,0,2,7,6};
    private final static String []Houtian={"坎","艮","震","巽","离","坤","兑","乾","中"};
    private final static String []XianTian={"坤","震","离","兑","乾","巽","坎","艮","中"};
    private final static String []Wuxing={"土","金","水","木","火"};
    private final static String []Bafang={"正西","西北","正北","东北","正东","东南","正南","西南"};
    private final static String []Bafang2={"西","西北","北","东北","东","东南","南","西南"};
    private final static String[] SiFang = {"西","北","东","南"};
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
    public MYangZhai(Activity activity)
    {
        m_activi=activity;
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
    public int Change_BaZhaiShow(boolean[] bAn )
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
        // Non-numeric degree or minute text is a wrong format too.
        int deg, fen;
        try {
            deg=Integer.parseInt(s.substring(0,pos));
            fen=Integer.parseInt(s.substring(pos+1,s.length()-1));
        } catch (NumberFormatException e) {
            return 0;
        }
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

/**
 * 阳宅核心计算引擎类。
 */
    /** 九宫名称 */
    /** 輸出字串 */
    /** 錯誤訊息 */
    /** 輸出字串的頭部 */
    /** 八方(每方3山)對應的九宮序號 */
    /** Gda[0] 存建宅年份 */
    /** 宅基本資料 */
    /** 宅詳細資料 */
    /**  陽宅設置参数 */
    /** 命理資料 */

    /**
	 * 開始輸出
	 * @param data 基本資料
	 * @return 執行結果
	 */
    public boolean RunZhai(TZhaiData data) {
        int dw0, i, j;
        float f_ano;
        final String[] mn = {"上元", "中元", "下元"};
        ReadSet();
        m_zhaiData.CopyData(data);
        m_mData.ZeroData();
        m_zhaiInfo.iZuo = (short)(m_zhaiData.zuoShan / 4);
        i = Change_BaZhaiShow(g_bSelGua);
        if (i > 0) {
            // A positive result n marks g_bSelGua[n-1], and the call is repeated with the updated
            // flags.
            g_bSelGua[i-1] = true;
            Change_BaZhaiShow(g_bSelGua);
        }

        Gda[0] = m_zhaiData.jianNian;
        // Years below 44 would make (jianNian-44)/20 negative and give a negative yun index.
        if (Gda[0] < 44) {
            g_sErr = "建宅年份在公元44年以后的才可算";
            return false;
        }
        if (!CalFenJin()) {
            return false;
        }

        if (m_zhaiData.date[1] > 0) {
            //有宅主生日時要算宅主資訊
            if (!DateConvert()) {
                g_sErr = "宅主生日：" + g_sErr;
                return false;
            }
            GetGz();    //得到四柱數據
            // If the year pillar from GetGz differs from the one derived from the converted year,
            // the birth year is taken as one year earlier.
            if ((m_mData.gDate[0] + 897) % 60 != m_mData.ganZhi[0]) {
                m_zhaiInfo.shengNian = (short)(m_mData.gDate[0] - 1);
            }
            else
                m_zhaiInfo.shengNian = m_mData.gDate[0];
            m_zhaiInfo.zhuGz0 = (m_mData.ganZhi[0]);
        }
        else {
            m_zhaiInfo.shengNian = (m_zhaiData.date[0]);
            // Without a birthday the given year is used as is; its pillar (year+897)%60 repeats
            // every 60 years.
            m_zhaiInfo.zhuGz0 = (short)((m_zhaiInfo.shengNian + 897) % 60);
        }
        //求建宅年柱
        m_zhaiInfo.Gz[0] = (short)((m_zhaiData.jianNian + 897) % 60);

        //求建宅及宅主所屬的運
        m_zhaiInfo.jiuYun = (byte)(((m_zhaiData.jianNian-44) / 20) % 9); 
        // Each yun spans 20 years counted from year 44 and cycles through 9; e.g. 2004 gives
        // (1960/20)%9 = 98%9 = 8.
        m_zhaiInfo.zhuJiuYun = (byte)(((m_zhaiInfo.shengNian-44) / 20) % 9);
 
        m_zhaiInfo.iXuan = 0;
        m_zhaiInfo.fCha = 0;
        //按坐標設置取起始角度
        switch (m_set.iCoord) {
            case 0:
                f_ano = 0;
                break;
            case 1:
                f_ano = m_zhaiData.ztd;
                break;
            case 2:
                f_ano = m_zhaiData.ztd + 180.0F;
                if (f_ano >= 360.0F)
                    f_ano -= 360.0F;
                break;
            default:
                f_ano = 0;
                break;
        }
        m_zhaiInfo.fStart = f_ano + 22.5F;
        if (m_zhaiInfo.fStart >= 360.0F)
            m_zhaiInfo.fStart -= 360.0F;
        //求偏離坐山中線的度分
        f_ano = 337.5F + m_zhaiInfo.iZuo * 15.0F + 7.5F;

        // The center of mountain iZuo is 345+15*iZuo, wrapped; iZuo=1 gives 360, wrapped to 0.
        if (f_ano >= 360.0F) 
            f_ano -= 360.0F;
        f_ano = m_zhaiData.ztd - f_ano;
        if (f_ano < 0) 
            f_ano = -f_ano;
        // Only differences above 15 degrees are folded, which covers the wrap at north: ztd 355
        // against a center of 0 gives 355, folded to 5.
        if (f_ano > 15) 
            f_ano = 360.0F - f_ano;
        i = (int)f_ano;
            
        j = Math.round((f_ano - i) * 60.0F);
        // Rounding can give 60 minutes; clamping to 59 keeps the degree value unchanged.
        if (j >= 60) j = 59;
        m_zhaiInfo.iPianDu = (short)i;
        m_zhaiInfo.iPianFen = (short)j;
        // zuoShan holds four steps per mountain: remainder 1 has no jian, 2 leans to the next
        // mountain, 0 to the previous one.
        if (m_zhaiData.zuoShan % 4 == 1) {
            m_zhaiInfo.iJian = -1;
            m_zhaiInfo.iPian = 0;
        }
        else if (m_zhaiData.zuoShan % 4 == 2) {
            m_zhaiInfo.iPian = 1;
            m_zhaiInfo.iJian = (short)((m_zhaiInfo.iZuo + 1) % 24);
        }
        else if (m_zhaiData.zuoShan % 4 == 0) {
            m_zhaiInfo.iPian =  - 1;
            m_zhaiInfo.iJian = (short)((m_zhaiInfo.iZuo - 1 + 24) % 24);
        }

        //计算周天度所在的64卦
        f_ano = (float)(m_zhaiData.ztd - 337.5);
        if (f_ano < 0) 
            f_ano += 360.0F;
        // Each of the 64 gua spans 360/64 = 5.625 degrees, counted from 337.5; ztd 0 gives
        // 22.5/5.625 = 4.
        m_zhaiInfo.i64Gua = (byte)(((int)(f_ano / 5.625)) % 64);
        //排八宅
        GetBaZhai();

        //排玄空下卦和替卦
        GetXiaGua();
        // GetTiGua reads the yun stars that GetXiaGua stored into tiGua, so it must run after it.
        GetTiGua();

        //按下卦或替卦排出飞星数字图
        for (i = 0; i < 9; i++) {
            if (m_zhaiData.xia_ti) {
                m_zhaiInfo.xGong[i].shan = m_zhaiInfo.xiaGua[i].shan;
                m_zhaiInfo.xGong[i].xiang = m_zhaiInfo.xiaGua[i].xiang;
                m_zhaiInfo.xGong[i].yun = m_zhaiInfo.xiaGua[i].yun;
            }
            else {
                m_zhaiInfo.xGong[i].shan = m_zhaiInfo.tiGua[i].shan;
                m_zhaiInfo.xGong[i].xiang = m_zhaiInfo.tiGua[i].xiang;
                m_zhaiInfo.xGong[i].yun = m_zhaiInfo.tiGua[i].yun;
            }
        }

        //排出乘门数字图
        Calc_ChengMen();
        Calc_XuanKong_GongInfo();
        Calc_DaJie();
        JiuXing_Color();

        m_msgHead = "宅主：" + String.valueOf(m_zhaiData.name).trim();
        if (m_zhaiData.sex) 
            m_msgHead += "   乾造：";
        else 
            m_msgHead += "   坤造：";

        // zhaiGua[1] is the owner's chart built by GetBaZhai, so this text must follow it.
        m_msgHead += String.format("%s%s-%s宫", Global.Tiangan[m_zhaiInfo.zhuGz0 % 10], Global.Dizhi[m_zhaiInfo.zhuGz0 % 12],
            CJiugong[m_zhaiInfo.zhaiGua[1].fuYuan]);
        if (m_zhaiData.date[1] > 0) {
            m_msgHead += ZhaiZhuData_String();
        }
        else
            m_msgHead += String.format("(%d年", m_zhaiInfo.shengNian);

        // zhuJiuYun 0 wraps to 8, so mn[i/3] puts it in the third group.
        i = m_zhaiInfo.zhuJiuYun - 1;
        if (i < 0) i += 9;
        
        m_msgHead += String.format("，%s%s%s运)", mn[i / 3], CJiugong[m_zhaiInfo.zhuJiuYun], Global.Cnumber[m_zhaiInfo.zhuJiuYun]);
        m_msgHead += String.format("\n建宅年份：%s%s(%d年)%s运%s宫。\n", Global.Tiangan[m_zhaiInfo.Gz[0] % 10], Global.Dizhi[m_zhaiInfo.Gz[0] % 12],
            Gda[0], Global.Cnumber[m_zhaiInfo.jiuYun], CJiugong[m_zhaiInfo.jiuYun]);
        i = m_zhaiInfo.iZuo;
        dw0 = (i + 12) % 24;
        m_msgHead += String.format("坐向：%s山%s向", Global.Str24Shan[i], Global.Str24Shan[dw0]);
        if (m_zhaiInfo.iJian != -1) {
            j = m_zhaiInfo.iJian;
            m_msgHead += String.format("兼%s%s", Global.Str24Shan[j], Global.Str24Shan[(j + 12) % 24]);
        }
        dw0 = shangong[m_zhaiInfo.iZuo / 3];    //取坐山所在的宫位
        m_msgHead += String.format("(%s宅)", CJiugong[dw0]);
        i = (int)m_zhaiData.ztd;
        j = Math.round((m_zhaiData.ztd - i) * 60.0F);
        if (j >= 60) j = 59;
        m_msgHead += String.format("，周天度-%d:%d（%s）\n", i, j, Ch64Gua[m_zhaiInfo.i64Gua]);

        m_msgHead += String.format("门向：%s方。\n", Global.Str24Shan[m_zhaiData.men]);
        F_msgout = m_msgHead;
        if (m_zhaiData.iStyle == 1) 
            BaZhaiDuan();
        else {
            //玄空断输出
            XuanKongHead();
            if (m_zhaiData.xia_ti) 
                XuanKongDuan_xia();
            else 
                XuanKongDuan_ti();
            F_msgout += "----------------------------------------\n";
            F_msgout += Link_XuanKongGong();
            XuanKong_Sel();
            F_msgout += Link_ShanYunDuan();
        }

        m_scRect.left = 0;
        m_scRect.right = m_scrWid;
        m_scRect.top = 0;
        m_scRect.bottom = m_scrHei;
        // The bitmap is created only once; later changes to m_scrWid or m_scrHei do not resize it.
        if (m_scBitmap == null || m_scCanvas == null) {
            m_scBitmap = Bitmap.createBitmap(m_scRect.width(), m_scRect.height(), Bitmap.Config.ARGB_8888);
            m_scCanvas = new Canvas();
            m_scCanvas.setBitmap(m_scBitmap);
        }
        return true;
    }

    /**
   改变坐标
    */
    public void Change_Coord() {
		float f_ano = 0;
        // Cycles the mode 0, 1, 2, 0; the start angle below must stay in step with the switch in
        // RunZhai.
        m_set.iCoord = (byte)(++(m_set.iCoord) % 3);
		
		switch (m_set.iCoord)
		{
		case 0:
			f_ano = 0;
			break;
		case 1:
			f_ano = m_zhaiData.ztd;
			break;
		case 2:
			f_ano = m_zhaiData.ztd + 180.0F;
			if (f_ano >= 360.0F)
				f_ano -= 360.0F;
			break;
		}
		m_zhaiInfo.fStart = f_ano + 22.5F;
		if (m_zhaiInfo.fStart >= 360.0F)
			 m_zhaiInfo.fStart -= 360.0F;
    }

    private void GetBaZhai() {
        byte k;
        int i = 0;
        byte m0, m2, m3, sz0, sz1;
        byte[] szGong = {2, 3, 6, 5, 4, 0, 7, 0, 1};
        byte[] szHf = {3, 1, 5, 4, 2, 6, 0, 7};
        // Four charts: 0 by sitting palace, 1 by birth year and sex, 2 by facing palace, 3 by door
        // direction.
        for (sz0 = 0; sz0 < 4; sz0++) {
            if (sz0 == 0) 
                i = shangong[m_zhaiInfo.iZuo / 3];
            else if (sz0 == 1) {
                i = (m_zhaiInfo.shengNian - 64) % 9;
                if (m_zhaiData.sex) {
                    i = (1 - i + 18) % 9;
                    // Palace 5 is the center and has no gua, so it is replaced; afterwards i is
                    // never 5, and shangong holds no 5 either.
                    if (i == 5) i = 2;	//男坤
                }
                else {
                    i = (i + 5) % 9;
                    if (i == 5) i = 8;	//女艮
                }
            }
            else if (sz0 == 2) 
                i = shangong[((m_zhaiInfo.iZuo + 12) % 24) / 3];
            else if (sz0 == 3) 
                i = shangong[m_zhaiData.men / 3];

            m_zhaiInfo.zhaiGua[sz0].fuYuan = (byte)i;
            m_zhaiInfo.zhaiGua[sz0].fuWei = (byte)i;
            m0 = szGong[i];
            switch (i) {
                //东四宅0-离坎震巽
                case 0:
                case 1:
                case 3:
                case 4:
                    m_zhaiInfo.zhaiGua[sz0].dOrx = 0;
                    break;
                //西四宅1-其余
                default:
                    m_zhaiInfo.zhaiGua[sz0].dOrx = 1;
                    break;
            }
            //求八方的游年
            for (k = 0; k < 8; k++) {
                i = szHf[k];
                sz1 = (byte)(m0 + i);
                m2 = (byte)(m0 - i);
                if (m2 < 0) 
                    m2 = (byte)-m2;
                //奇偶不同
                if (m0 % 2 != i % 2) {
                    if (m2 == 1 && (sz1 == 13 || sz1 == 9 || sz1 == 5 || sz1 == 1)) 
                        m3 = 3;
                    else if (sz1 == 11 || sz1 == 3)
                        m3 = 5;
                    else if ((sz1 == 9 || sz1 == 5) && m2 > 1)
                        m3 = 4;
                    else 
                        m3 = 2;
                }
                else {
                    //奇偶相同
                    if (m0 == i)
                        m3 = 7;
                    else if (m2 == 2 && sz1 != 6 && sz1 != 8)
                        m3 = 0;
                    else if (m2 == 4)
                        m3 = 6;
                    else
                        m3 = 1;
                }
                m_zhaiInfo.zhaiGua[sz0].youNian[k] = m3; 
            }
        }
        //找出选择的宅卦资料
        m2 = m_set.fuWei;//0-宅1-命2-向3-门
        // fuWei must be 0..3; it picks which of the four charts becomes baZhai.
        m_zhaiInfo.baZhai.CopyData(m_zhaiInfo.zhaiGua[m2]);
    }

    private void GetXiaGua() {
        byte[] memp0 = {8, 7, 6, 1, 4, 0, 5, 2, 3};
        byte[] igm = {4, 0, 5, 2, 3, 0, 7, 6, 1};

        byte i, j, k, m0, m1, m2;
        i = m_zhaiInfo.jiuYun;	//取运星，从中宫开始
        // Yun stars fly from the center along memp0, rising by one mod 9; the same values go into
        // tiGua.
        for (k = 0; k < 9; k++) {
            m1 = memp0[k];	//飞星顺序
            m_zhaiInfo.xiaGua[m1].yun = i;
            m_zhaiInfo.tiGua[m1].yun = i;
            i = (byte)((i + 1) % 9);
        }
        //排山星和向星
        for (k = 0; k < 2; k++) {
            if (k == 0) {
                m0 = (byte)m_zhaiInfo.iZuo;		//坐山
            }
            else {
                m0 = (byte)((m_zhaiInfo.iZuo + 12) % 24);	//向首
            }
            m1 = m_zhaiInfo.xiaGua[m0 / 3].yun;	//取该宫运星
            //求中宫挨星
            j = m1;
            if (j != 5) {
                // A star other than 5 moves to the same position (first, second or third mountain)
                // inside direction igm[j]; star 5 keeps the original mountain.
                m0 = (byte)(igm[j] * 3 + m0 % 3);
            }
            // Shifting back one mountain before dividing by 3 sets the flying direction: m0=0
            // gives 23, group 7, odd, forward; m0=1 gives 0, group 0, even, backward.
            m2 = (byte)(m0 - 1);
            if (m2 < 0) m2 += 24;

            //决定顺飞或逆飞
            if (m2 / 3 % 2 == 0) 
                m2 = -1;
            else 
                m2 = 1;
            for (i = 0; i < 9; i++) {
                m1 = memp0[i];	//飞星顺序
                if (k == 0) 
                    m_zhaiInfo.xiaGua[m1].shan = j;
                else 
                    m_zhaiInfo.xiaGua[m1].xiang = j;
                // Adding 18 keeps the sum non-negative when the step is -1, so the remainder stays
                // in 0..8; e.g. j=0 with step -1 gives (0-1+18)%9 = 8.
                j = (byte)((j + m2 + 18) % 9);
            }
        }
    }

    private void GetTiGua() {
        byte k, i, m0, m1, m2, j, t1;
        byte[] memp0 = {8, 7, 6, 1, 4, 0, 5, 2, 3};
        byte[] igm = {4, 0, 5, 2, 3, 0, 7, 6, 1};

        for (k = 0; k < 2; k++) {
            if (k == 0) 
                m0 = (byte)m_zhaiInfo.iZuo;		//坐山
            else 
                m0 = (byte)((m_zhaiInfo.iZuo + 12) % 24);	//向首
            m1 = m_zhaiInfo.tiGua[m0 / 3].yun;	//取该宫运星
            //求中宫挨星
            j = m1;
            if (j != 5) {
                m0 = (byte)(igm[j] * 3 + m0 % 3);
            }
            m2 = (byte)(m0 - 1);
            if (m2 < 0) m2 += 24;

            //决定顺飞或逆飞
            if (m2 / 3 % 2 == 0) 
                m2 = -1;
            else 
                m2 = 1;

            //运星不为五时按替星取起始星
            if (j != 5) {
                // All 24 values 0..23 appear in this table, so t1=j is only reached for m0 outside
                // that range.
                if (m0 == 1 || m0 == 2 || m0 == 6 || m0 == 17) 
                    t1 = 1;	// 贪狼
                else if (m0 == 0 || m0 == 7 || m0 == 8 || m0 == 15 || m0 == 16) 
                    t1 = 2;	// 巨门
                else if (m0 == 21 || m0 == 22 || m0 == 23 || m0 == 9 || m0 == 10 || m0 == 11) 
                    t1 = 6;	// 武曲
                else if (m0 == 20 || m0 == 19 || m0 == 3 || m0 == 4 || m0 == 12) 
                    t1 = 7;	// 破军
                else if (m0 == 13 || m0 == 14 || m0 == 5 || m0 == 18) 
                    t1 = 0;	// 辅弼
                else 
                    t1 = j;
            }
            else {
                t1 = j;
            }
            j = t1;
            for (i = 0; i < 9; i++) {
                m1 = memp0[i];	//飞星顺序
                if (k == 0) 
                    m_zhaiInfo.tiGua[m1].shan = j;
                else 
                    m_zhaiInfo.tiGua[m1].xiang = j;
                j = (byte)((j + m2 + 18) % 9);
            }
        }
    }



	/**
	 * Appends the full 八宅 reading to F_msgout in a fixed order: owner and house summary, 文昌 and 桃花
	 * positions, eleven resource lines for the 伏位 palace, the eight-direction verdicts, then the
	 * twenty-four-mountain water table. F_msgout must be set first, because appending to a null
	 * field adds the text "null".
	 */
	private void BaZhaiDuan() { 				// 八宅法断宅
		byte y_Size,
		Li2=0,
		baZhai[] = { 1, 3, 2, 0, 4 }, nWx1,
				nWx2,
				objWx[] = { 2, 3, 1, 4, 4, 3, 0, 1 }, // 游年星五行
				FangWx[] = { 0, 3, 1, 1, 2, 3, 4, 4 }; // 八宫五行，按后天八卦顺序
		// 各坐山的桃花位地支
		byte Li[] = {4,4,1,1,10,10,7,7,4,4,1,1,10,10,7,7,4,4,1,1,10,10,7,7};
		String str1 = "---------------------------------\n";
		F_msgout += str1;
		str1 = "八宅法断宅:\n\n";
		F_msgout += str1;
		str1 = String.format("◎宅主:%s%s，福元%s宫，", Global.Tiangan[m_zhaiInfo.zhuGz0 % 10],
				Global.Dizhi[m_zhaiInfo.zhuGz0 % 12],
				CJiugong[m_zhaiInfo.zhaiGua[1].fuYuan]);
		F_msgout += str1;
		if (m_zhaiInfo.zhaiGua[1].dOrx == 0)
			str1 = "属东四命。\n";
		else
			str1 = "属西四命。\n";
		F_msgout += str1;
		str1 = String.format("★伏位%s宫，", CJiugong[m_zhaiInfo.baZhai.fuYuan]);
		F_msgout += str1;
		if (m_zhaiInfo.baZhai.dOrx == 0)
			str1 = "属东四位宅。";
		else
			str1 = "属西四位宅。";
		F_msgout += str1;
		if (m_zhaiInfo.baZhai.dOrx == m_zhaiInfo.zhaiGua[1].dOrx)
			str1 = "房屋与宅主福元相配，吉利。\n";
		else
			str1 = "房屋与宅主福元相克，不利。\n";
		F_msgout += str1;
		str1 = "★宅主房间宜居天乙、生气、延年、伏位方，大门可根据地形在这四个方位中选择一个。\n";
		F_msgout += str1;
		nWx1 = baZhai[(Global.DiZhiwx[m_zhaiInfo.zhuGz0 % 12]) / 2];
		// Index (i+4)%5 is the cyclically previous entry of baZhai. A value of 0 becomes 10 so the
		// floor numbers never read 0.
		nWx2 = baZhai[((Global.DiZhiwx[m_zhaiInfo.zhuGz0 % 12]) / 2 + 4) % 5];
		if (nWx1==0)
			nWx1=10;
		if (nWx2==0)
			nWx2=10;
		// 楼层建议只组成文字，不写入输出
		str1 = String.format("★宅主宜住%d层、%d层、%d层、%d层或尾数为", nWx1, (nWx1 + 5) % 10,nWx2, (nWx2 + 5) % 10);
		str1+=String.format("%d、%d、%d、%d的楼层。\n",nWx1%10, (nWx1+5)%10, nWx2%10, (nWx2+5)%10);

		// 文昌位
		str1 = "★文昌位：";
		// iZuo runs 0..23 (Li has 24 entries), so iZuo/3 groups three mountains per palace, giving
		// 0..7. Any other value adds no palace name.
		switch (m_zhaiInfo.iZuo / 3) {
		case 0:
			str1 += "艮宫(东北方)";
			break;
		case 1:
			str1 += "坎宫(正北方)";
			break;
		case 2:
			str1 += "乾宫(西北方)";
			break;
		case 3:
			str1 += "中宫(中心位置)";
			break;
		case 4:
			str1 += "离宫(正南方)";
			break;
		case 5:
			str1 += "兑宫(正西方)";
			break;
		case 6:
			str1 += "坤宫(西南方)";
			break;
		case 7:
			str1 += "震宫(正东方)";
			break;
		default:
			break;
		}
		str1 += "，此方位可做书房。\n";
		F_msgout += str1;
		
		// Li only holds 1, 4, 7 or 10, so the switch below always matches a case.
		Li2 = Li[m_zhaiInfo.iZuo];
		
		str1=String.format("★桃花位：%s山",Global.Dizhi[Li2]);
		switch (Li2)
		{
		case 1:
			str1+="(属正北方)\n";
			break;
		case 4:
			str1+="(属正东方)\n";
			break;
		case 7:
			str1+="(属正南方)\n";
			break;
		case 10:
			str1+="(属正西方)\n";
			break;
		}
		F_msgout+=str1;
		m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id1600,
				android.R.layout.simple_spinner_item);

		
		F_msgout += "\n\n";
		Li2=m_zhaiInfo.baZhai.fuYuan;
		// 每个伏位宫在资源中占12条，输出其前11条
		nWx1=(byte) (12*new byte[]{4,0,5,2,3,0,7,6,1}[Li2]);
		for (int i=0;i<11;i++)
		{
			F_msgout+=(String) m_adapter.getItem(nWx1++)+"\n";
		}

		m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id300,
				android.R.layout.simple_spinner_item);
		str1 = "";
		for (int i = 0; i < 8; i++) {
			str1 += String.format("★%s宫(%s):", Houtian[i],
					Bafang[(i + 2) % 8]);
			Li2=m_zhaiInfo.baZhai.youNian[i];
			str1 += String.format("%s(%s)临之，", YouguaF[Li2], YouxingF[Li2]);

			// 星五行与宫五行的生克关系
			nWx1 = objWx[Li2];
			nWx2 = FangWx[i];
			// 五鬼, 绝命, 祸害 and 六煞 count as inauspicious stars.
			if (Li2 == 0 || Li2 == 4 || Li2 == 5 || Li2 == 6)
				y_Size = -1;
			else
				y_Size = 1;
			// Adding 5 keeps the result non-negative. For example, star 2 and palace 4 give
			// (5+2-4)%5 = 3, which reads 星克宫.
			switch ((5 + nWx1 - nWx2) % 5) {
			case 0:
				str1 += "宫星比和，";
				str1 += (String) m_adapter.getItem(m_zhaiInfo.baZhai.youNian[i]);
				break;
			case 1:
			case 4:
				str1 += (((5 + nWx1 - nWx2) % 5) == 1) ? "宫生星，" : "星生宫，";
				if (y_Size == 1)
					str1+=(String) m_adapter.getItem(m_zhaiInfo.baZhai.youNian[i]);
				else
					str1+="但凶星临，主吉事少凶事多。";
				break;
			case 2:
			case 3:
				str1 += (((5 + nWx1 - nWx2) % 5) == 2) ? "宫克星，" : "星克宫，";
				if (y_Size == 1) {
					str1 += "吉星之吉气化为无，须防有凶。";
				} else {
					Li2=m_zhaiInfo.baZhai.youNian[i];
					str1 += (String) m_adapter.getItem(Li2);
				}
				break;
			}
			str1 += "\n";
		}
		str1 += "●注：以上八方，吉星临方宜修得高大，凶星临方宜修得低矮，则可得福免祸。\n";
		F_msgout += "\n房屋八方吉凶断:\n" + str1;

		str1 = "\n【二十四山放水参考】\n";
		str1 += "壬山水宜放甲乙巨门方，天井宜宽深，吉。\n";
		str1 += "子山水宜入甲乙巨门方，天井宜宽深，吉。\n";
		str1 += "癸山水宜放甲乙巨门方，天井宜平坦，吉。\n";
		str1 += "丑山水宜放丙丁禄存方，天井宜宽阔，吉。\n";
		str1 += "艮山水宜放丙丁禄存方，天井宜平坦，吉。\n";
		str1 += "寅山水宜放甲乙六煞方，壬癸廉贞方，天井宜宽阔深聚，吉。\n";
		str1 += "甲山水宜放壬癸巨门方，天井宜平坦，吉。\n";
		str1 += "卯山水宜放庚辛破军方，天井宜聚水，吉。\n";
		str1 += "乙山水宜放壬癸巨门方，天井宜平坦，吉。\n";
		str1 += "辰山水宜放乾禄存方，天井宜深聚，吉。\n";
		str1 += "巽山水宜放丙丁巨门方、庚辛六煞方，天井宜宽阔深聚，吉。\n";
		str1 += "巳山水宜放丙丁巨门方、庚辛六煞方，天井宜宽阔深聚，吉。\n";
		str1 += "丙山水宜放庚辛廉贞方，天井宜平坦，吉。\n";
		str1 += "午山水宜放乾破军方，天井宜阔深，吉。\n";
		str1 += "丁山水宜放庚辛廉贞方，天井宜平坦，吉。\n";
		str1 += "未山水宜放丙丁六煞方，庚辛巨门方，天井宜宽阔深聚，吉。\n";
		str1 += "坤山水宜放甲乙祸害方、壬癸破军方，天井宜平坦，吉。\n";
		str1 += "申山水宜放丙丁廉贞方，天井宜平坦，吉。\n";
		str1 += "庚山水宜放丙丁廉贞方，天井宜平坦，吉。\n";
		str1 += "酉山水宜放丙丁廉贞方，天井宜深聚，吉。\n";
		str1 += "辛山水宜放丙丁廉贞方，天井宜平坦，吉。\n";
		str1 += "戌山水宜放甲乙廉贞方、壬癸六煞方，天井宜宽深，吉。\n";
		str1 += "乾山水宜放甲乙廉贞方、壬癸六煞方，天井宜平坦，吉。\n";
		str1 += "亥山水宜放丙丁破军方，天井宜深聚，吉。\n";
		F_msgout += str1;
		BaZhai_Sel();
	}

// Builds the text of the "Ba Zhai" (eight mansions) house-choice report and the "Xuan Kong"
// (flying stars) house analysis.




    private void BaZhai_Sel() {
        String[] cXiaoYun = new String[]{"登明", "神后", "大吉", "功曹", "太冲", "天罡", "太乙", "胜光", "小吉", "传送", "从魁", "河魁"};

        // 计算当前宅的数据
        byte[] baZhaiGua = new byte[8];
        // With Gda[0] 40 above shengNian, the age is 41.
        int conditionC = Gda[0] - m_zhaiInfo.shengNian + 1;//虚岁
        // This is the year branch moved forward 5, wrapped to 0..11. A branch of 0 gives 5.
        int nMingGong = ((m_zhaiInfo.zhuGz0 % 60) % 12 + 8 - 3) % 12;//命前五神
        // Shifting by 5 and wrapping by 9 keeps the index in 0..8 for CJiugong and fuYinTable[1].
        // For example a fuYuan of 1 gives 5.
        int sMingGongGua = m_zhaiInfo.baZhai.fuYuan - 5;//定生卦对应数字
        if (sMingGongGua < 0)
            sMingGongGua += 9;

        //中宫无卦，根据性别对应2或8
        if (sMingGongGua == 5) {
            // Index 5 is 中, which has no trigram, so it is replaced by 2 (坤) or 8 (艮).
            sMingGongGua = m_zhaiData.sex ? 2 : 8;
        }

        String msgout = String.format("\n建宅选择:\n○宅主命前五神:%s，定生宫:%s宫。\n", Global.Dizhi[nMingGong], CJiugong[sMingGongGua]);

        //建宅当年干支
        msgout += String.format("★(%s%s)建宅，当年吉凶如下:\n", Global.Tiangan[m_zhaiInfo.Gz[0] % 10], Global.Dizhi[m_zhaiInfo.Gz[0] % 12]);
        // Stems five apart give the same step, so the stem is folded into 0..4.
        int tianGan = m_zhaiInfo.Gz[0] % 10;
        if (tianGan >= 5) {
            tianGan -= 5;
        }

        //求出流年五神
        int shengGongID = nMingGong - 3;
        if (shengGongID < 0)
            shengGongID += 12;
        int step = tianGan * 2 + 1;
        // step is 1, 3, 5, 7 or 9, so step % 10 never changes it. The result is 0..9, and 0 and 9
        // both fall to 盗贼.
        int liunianWuShenID = (shengGongID + step % 10) % 10;

        //判断其动向类型
        msgout += "  五神：";
        switch (liunianWuShenID) {
            case 1:
            case 2:
                msgout += "青龙。\n";
                break;
            case 3:
            case 4:
                msgout += "明喜。\n";
                break;
            case 5:
            case 6:
                msgout += "仓库。\n";
                break;
            case 7:
            case 8:
                msgout += "白虎。\n";
                break;
            default:
                msgout += "盗贼。\n";
                break;
        }

        //排出各宫游年卦
        int[][] fuYinTable = {
                {3, 1, 5, 4, 2, 6, 0, 7, 0},//各宫卦数
                {2, 3, 6, 5, 4, 0, 7, 0, 1},//按定生宫取卦数
        };

        // Only the eight outer palaces get a 游年 trigram, so column 8 of fuYinTable[0] is never
        // read.
        for (int i = 0; i < 8; i++) {
            int n0 = fuYinTable[0][i];
            int n1 = fuYinTable[1][sMingGongGua];
            int num1 = (n0 + n1);
            int num2 = Math.abs(n0 - n1);
            char checkCatalog = '3';
            if ((n0 % 2 == n1 % 2))//同为阴或阳卦
            {
                if (n0 == n1)
                    checkCatalog = '7';//伏位
                else if (num2 == 2 && num1 != 6 && num1 != 8)
                    checkCatalog = '0';//五鬼
                else if (num2 == 4)
                    checkCatalog = '6';//六煞
                else
                    checkCatalog = '1';//天医
            } else {
                // 延年 is tested before 绝命 because both can sum to 9 or 5. Only a difference of 1
                // picks 延年, and num2 > 1 below keeps the two apart.
                if (num2 == 1 && (num1 == 13 || num1 == 9 || num1 == 5 || num1 == 1))
                    checkCatalog = '3';//延年
                else if (num1 == 11 || num1 == 3)
                    checkCatalog = '5';//祸害
                else if ((num1 == 9 || num1 == 5) && num2 > 1)
                    checkCatalog = '4';//绝命
                else
                    checkCatalog = '2';//生气
            }
            // checkCatalog digits are Yougua indexes: 0 鬼, 1 医, 2 生, 3 延, 4 绝, 5 祸, 6 煞, 7 伏, so
            // baZhaiGua[i] always lies in 0..7.
            baZhaiGua[i] = (byte) (checkCatalog - '0');
        }
        int year = 160;
        byte checkYear = 0;
        int gs;
        // Under age 1, only the header and 五神 are appended. 游年, 小运 and the reference text are
        // skipped.
        if (conditionC >= 1) {
            if (m_zhaiData.sex)//男
                gs = (conditionC + 5 - 1) % 8;
            else//女
            {
                // checkYear is still 0 here. 160 is a multiple of 8, so the female count runs
                // backward and stays non-negative for ages up to 160. Age 1 gives 159 % 8 = 7,
                // while the male branch gives (1 + 4) % 8 = 5.
                gs = (checkYear - conditionC + year) % 8;
            }

            checkYear = baZhaiGua[gs];
            msgout = msgout + String.format("  游年：%s，%s值年(", Houtian[gs], Yougua[checkYear]);
            switch (checkYear) {
                case 1:
                    msgout += "主一年内出学业、食禄人)\n";
                    break;
                case 3:
                    msgout += "主二百八十内有喜庆)\n";
                    break;
                case 5:
                    msgout += "主一年祸事,损畜伤财)\n";
                    break;
                case 7:
                    msgout += "主逃亡人复归)\n";
                    break;
                case 0:
                    msgout += "主二百日内有哭泣事,大凶)\n";
                    break;
                case 2:
                    msgout += "主人口富贵,得羊马)\n";
                    break;
                case 4:
                    msgout += "主二年后伤中房,官灾死亡)\n";
                    break;
                case 6:
                    msgout += "主死亡,一年后百事凶)\n";
                    break;
            }

            // A zhuGz0 of 0 is read as 60, so the xun index is 0..5. For example 10 maps to 0, 11
            // to 1 and 0 to 5.
            int iYear0Id = ((m_zhaiInfo.zhuGz0 == 0 ? 60 : m_zhaiInfo.zhuGz0) - 1) / 10;//宅主年干支所在旬
            int liuNianGZ;
            if (m_zhaiData.sex) {
                liuNianGZ = iYear0Id * 10 + 3 + (conditionC - 1);
            } else {
                int zhaiYear0 = 120 - (conditionC - 1);
                // 120 is a multiple of 60, so the female cycle counts backward from the xun
                // without going negative. Xun 0 at age 1 gives (9 + 120) % 60 = 9, while the male
                // branch gives 3.
                liuNianGZ = ((60 - iYear0Id * 10 + 9) % 60 + zhaiYear0) % 60;
            }
            // The male branch can pass 59, for example xun 5 at age 10 gives 62, so it wraps here
            // to 0..59.
            liuNianGZ = liuNianGZ % 60;
            msgout = msgout + String.format("  小运：%s%s，%s值年(", Global.Tiangan[liuNianGZ % 10], Global.Dizhi[liuNianGZ % 12], cXiaoYun[liuNianGZ % 12]);
            switch (liuNianGZ % 12) {
                case 0:
                case 2:
                case 8:
                    msgout += "小通年，宜修造)\n";
                    break;
                case 1:
                case 3:
                case 7:
                case 9:
                    msgout += "大通年，大宜修造)\n";
                    break;
                case 4:
                case 6:
                case 10:
                    msgout += "小凶年，不宜修造)\n";
                    break;
                default:
                    msgout += "大凶年，不宜修造)\n";
                    break;
            }
            msgout += "●吉年宜修造，凶年忌修造，则可得福免祸。\n";

            msgout = msgout + "==================================\n";
        } else {
            F_msgout = F_msgout + msgout;
            return;
        }
        msgout += "参考知识：\n五鬼廉贞-火，天乙巨门-土，生气贪狼-木，延年武曲-金，绝命破军-金，祸害禄存-土，六煞文曲-水，伏位福德-木。\n\n";
        F_msgout = F_msgout + msgout;
    }

    //玄空法断宅
    private void XuanKongHead() {
        // The report is appended to F_msgout and never replaces it.
        String msgout = "----------------------------------------\n";
        msgout += "玄空法断宅：\n";

        // 计算当前宅的数据
        int xCurentGong = m_zhaiInfo.iZuo / 3;//座山所在的宫
        int xFuMuYun = (xCurentGong + 4) % 8;//对宫
        String strTemp = "";
        switch (m_zhaiInfo.iZuo % 3) {
            case 0://地盘元
                strTemp = "地元龙";
                break;
            case 1://天盘元
                strTemp = "天元龙";
                break;
            case 2://人盘元
                strTemp = "人元龙";
                break;
        }
        msgout = msgout + "★座山属" + strTemp + "大门宜开在" + strTemp + "方。\n";

        //是否一元
        if ((m_zhaiInfo.iZuo + 12) % 24 % 3 == m_zhaiData.men % 3) {
            msgout = msgout + "★房屋朝向与门向同元一气，吉利。\n";
        } else {
            msgout = msgout + "★房屋朝向与门向不属于同一元，不吉利，可以考虑改门。\n";
        }

        //偏度
        float iPianDu = (float) m_zhaiInfo.iPianDu + m_zhaiInfo.iPianFen / 60.0F;
        // 4°30′ equals 4.5, which does not exceed it, so the note needs more than 4.5.
        if (iPianDu > 4.5) {
            msgout = msgout + "★此房座山偏离正向超过4.5度，可以考虑用兼向，采用替卦布宅局。\n";
        }

        if (m_zhaiInfo.xGong[xCurentGong].iWangWang != 0) {
            switch (m_zhaiInfo.xGong[xCurentGong].iWangWang) {
                case 1://旺山旺向
                    msgout = msgout + "★此为旺山旺向的格局。如果配以背山面水的地势，就是丁财两旺的吉局。\n";
                    break;
                case 2://上山下水
                    msgout = msgout + "☆此为上山下水的格局。丁财两不旺。如果背山较低、有水流，前面地势高、有好看的山峰。就可以反凶为吉。\n";
                    break;
                case 3://双星会向
                    msgout = msgout + "●此为双星会向的格局。旺财、不旺丁。如果周围山势龙脉忽然落下，前面开阔宽敞，有池塘、湖泊。就可以反凶为吉。\n";
                    break;
                case 4://双星会坐
                    msgout = msgout + "●此为双星会坐的格局。旺丁、不旺财。如果背后有河流、池塘，再后面有山峰，前面开阔宽敞，有广大田野。就可以反凶为吉。\n";
                    break;
            }
        }

        //打劫
        if (m_zhaiInfo.bDaJie[0]) {
            msgout = msgout + "★北斗七星离宫打劫(离震乾)，以现在之运劫未来之气，可以变祸为福。\n";
        }

        if (m_zhaiInfo.bDaJie[1]) {
            msgout = msgout + "★北斗七星坎宫打劫(巽坎兑)，以现在之运劫未来之气，可以变祸为福。\n";
        }

        //合十伏吟反吟
        short[] nHeShiFast = new short[5];
        for (int i = 0; i < 5; i++)
            nHeShiFast[i] = 0;

        // Each palace adds at most one count per category. A whole-board line prints only when all
        // 9 palaces qualify.
        for (int i = 0; i < 9; i++) {
            //计算合十
            if (m_zhaiInfo.xGong[i].iHeShi[0] == 1 || m_zhaiInfo.xGong[i].iHeShi[1] == 1 || m_zhaiInfo.xGong[i].iHeShi[2] == 1) {
                nHeShiFast[0]++;//合十计数
            }

            //计算伏吟
            if (m_zhaiInfo.xGong[i].iFuYin[0] == 1 || m_zhaiInfo.xGong[i].iFuYin[1] == 1 || m_zhaiInfo.xGong[i].iFuYin[2] == 1 || m_zhaiInfo.xGong[i].iFuYin[3] == 1) {
                nHeShiFast[1]++;//伏吟计数
            }

            //计算反吟
            if (m_zhaiInfo.xGong[i].iFanYin[0] == 1 || m_zhaiInfo.xGong[i].iFanYin[1] == 1) {
                nHeShiFast[2]++;//反吟计数
            }

            if (m_zhaiInfo.xGong[i].iSanBan == 1) {
                nHeShiFast[3]++;//连珠三般卦计数
            }

            if (m_zhaiInfo.xGong[i].iSanBan == 2) {
                nHeShiFast[4]++;//父母三般卦计数
            }
        }

        if (nHeShiFast[0] == 9) {
            msgout = msgout + "★全局合十，也有旺山旺向的功效。\n";
        }
        if (nHeShiFast[1] == 9) {
            msgout = msgout + "☆全局伏吟，格局不利。前面地势最好平坦开阔，坐后有流水、池塘。\n";
        }
        if (nHeShiFast[2] == 9) {
            msgout = msgout + "☆全局反吟，格局不利。前面地势最好平坦开阔，坐后有流水、池塘。\n";
        }

        if (nHeShiFast[3] == 9) {
            msgout = msgout + "★全局连珠三般卦，是化凶为吉的上佳格局。\n";
        }

        if (nHeShiFast[4] == 9) {
            msgout = msgout + "★全局父母三般卦，是化凶为吉的上佳格局。\n";
        }

        //对宫合十
        int nXiangDui1 = m_zhaiInfo.xGong[xCurentGong].yun;
        // A star of 0 counts as 9 so that opposite pairs can sum to 10. For example 1 and 9 make
        // 10. The sitting star is paired with the opposite facing star, and the other way round.
        if (nXiangDui1 == 0)
            nXiangDui1 = 9;
        int nDuiYun = m_zhaiInfo.xGong[xFuMuYun].yun;
        if (nDuiYun == 0)
            nDuiYun = 9;
        nXiangDui1 += nDuiYun;

        int nXiangDui2 = m_zhaiInfo.xGong[xCurentGong].shan;
        if (nXiangDui2 == 0)
            nXiangDui2 = 9;
        nDuiYun = m_zhaiInfo.xGong[xFuMuYun].xiang;
        if (nDuiYun == 0)
            nDuiYun = 9;
        nXiangDui2 += nDuiYun;

        int nXiangDui3 = m_zhaiInfo.xGong[xCurentGong].xiang;
        if (nXiangDui3 == 0)
            nXiangDui3 = 9;
        nDuiYun = m_zhaiInfo.xGong[xFuMuYun].shan;
        if (nDuiYun == 0)
            nDuiYun = 9;
        nXiangDui3 += nDuiYun;

        if (nXiangDui1 == 10 && nXiangDui2 == 10 && nXiangDui3 == 10) {
            msgout = msgout + "★对宫合十，也有旺山旺向的功效。\n";
        }


        //文昌位
        byte[] Table_1 = new byte[]{1, 8, 3, 4, 0, 2, 7, 6, 5};
        int nValue[] = new int[4];
        String strWC = "";

        //文昌位数字
        for (int i = 0; i < 9; i++) {
            if (m_zhaiData.xia_ti) {
                nValue[0] = m_zhaiInfo.xiaGua[i].yun;
                nValue[1] = m_zhaiInfo.xiaGua[i].shan;
                nValue[2] = m_zhaiInfo.xiaGua[i].xiang;
                nValue[3] = Table_1[i];
            } else {
                nValue[0] = m_zhaiInfo.tiGua[i].yun;
                nValue[1] = m_zhaiInfo.tiGua[i].shan;
                nValue[2] = m_zhaiInfo.tiGua[i].xiang;
                nValue[3] = Table_1[i];
            }

            // 任意两数为一与四时即为文昌位
            boolean nTemp = false;
            for (int m = 0; m < 3 && !nTemp; m++) {
                for (int n = m + 1; n < 4 && !nTemp; n++) {
                    // A sum of 5 with a product of 4 only matches the pair 1 and 4. All six pairs
                    // of the four values are tested, and the loops stop at the first match.
                    if (nValue[m] + nValue[n] == 5) {
                        if (nValue[m] * nValue[n] == 4) {
                            nTemp = true;
                        } else {
                            nTemp = false;
                        }
                    }
                }

            }
            if (nTemp) {
                strWC += String.format("%s、", Houtian[i]);
            }
        }

        if (strWC.length() > 0) {
            // This drops the trailing "、" left by the loop.
            strWC = "★文昌位：" + strWC.substring(0, strWC.length() - 1);
            strWC = "\n" + strWC + "，此方位适合读书人居住，有利于学业功名。\n";
            msgout += strWC;

        }

        //城门
        msgout = msgout + String.format("★正城门:%s(%s-%s)，", Global.Str24Shan[m_zhaiInfo.cMen[0].shan], Global.Cnumber[m_zhaiInfo.cMen[0].yunNum], Global.WangShuai[m_zhaiInfo.cMen[0].iWang]);
        msgout = msgout + String.format("副城门:%s(%s-%s)。\n", Global.Str24Shan[m_zhaiInfo.cMen[1].shan], Global.Cnumber[m_zhaiInfo.cMen[1].yunNum], Global.WangShuai[m_zhaiInfo.cMen[1].iWang]);

        //元运排列
        msgout += "★此步元运，";
        int nYun;
        for (int i = 0; i < 9; i++) {
            // nYun wraps into 0..8 to index Cnumber. Global.WangShuai[i] gives each yun's state counted
            // from the current one, so jiuYun 8 lists 8 旺, 0 生, 1 生 and so on.
            nYun = (m_zhaiInfo.jiuYun + i) % 9;
            msgout += String.format("%s(%s)", Global.Cnumber[nYun], Global.WangShuai[i]);

            if (i < 8)
                msgout += "，";
            else
                msgout += "。";
        }

        msgout += "\n\n\n";
        F_msgout = F_msgout + msgout;
    }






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
	int		iIndex;

	adapter = ArrayAdapter.createFromResource(m_activi, R.array.id411, android.R.layout.simple_spinner_item);
	// Both inputs use 0 to mean 9. For example, zuo=3 with year=0 gives 2*9+9-1=26.
	if (zuo==0)
		zuo=9;
	zuo=zuo-1;
	year=(year==0)?9:year;
	iIndex=zuo*9+year-1;
	strShanXiang=(String)adapter.getItem(iIndex);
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
		m_cRect.left=(m_scrWid-btnWidth)/2;
		m_cRect.right=m_cRect.left+btnWidth;
		m_cRect.top=(int)(m_scrHei_Two-TempRc.height()*2.5-Global.MyMenuHei);
		m_cRect.bottom=m_cRect.top+btnHeight;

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
			// Sector lines run from ring 0 out to ring 3.
			x1 = m_wid2 * Erangle[0] * Math.cos(angle1 * deg2rad);
			y1 = m_wid2 * Erangle[0] * Math.sin(angle1 * deg2rad);
			x2 = fX+ m_wid2 * Erangle[3] * Math.cos(angle1 * deg2rad);
			y2 = fY- m_wid2 * Erangle[3] * Math.sin(angle1 * deg2rad);
			x1 = x1 + fX;
			y1 = fY - y1;
			canvas.drawLine((float) x1, (float) y1, (float) x2,(float) y2, paint);
			//画 八方
			at =angle1- 6.0f;   
			bd = m_wid2*(Erangle[2]+(Erangle[3]-Erangle[2])*2/3);
			bd *= Math.cos(at * deg2rad);
			cd = m_wid2*(Erangle[2]+(Erangle[3]-Erangle[2])*2/3);
			cd *= Math.sin(at * deg2rad);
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
			bd *= Math.cos(at * deg2rad);
			cd = m_wid2*(Erangle[2]+(Erangle[3]-Erangle[2])/2);
			cd *= Math.sin(at * deg2rad);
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
				x1 = m_wid2 * Erangle[1] * Math.cos(angle1 * deg2rad);
				y1 = m_wid2 * Erangle[1] * Math.sin(angle1 * deg2rad);
				// angle[0]: end angle of this mountain, start of the next one
				angle[0] = angle1 - 15.0f;
				pt[0].x = ((float) (fX + x1));
				pt[0].y = ((float) (fY - y1));		
				x1 = m_wid2 * Erangle[2] * Math.cos(angle1 * deg2rad);
				y1 = m_wid2 * Erangle[2] * Math.sin(angle1 * deg2rad);
				pt[1].x = (float) (fX + x1);
				pt[1].y = (float) (fY - y1);
				x1 = m_wid2 * Erangle[2] * Math.cos(angle[0] * deg2rad);
				y1 = m_wid2 * Erangle[2] * Math.sin(angle[0] * deg2rad);
				pt[2].x = (float) (fX + x1);
				pt[2].y = (float) (fY - y1);
				x1 = m_wid2 * Erangle[1] * Math.cos(angle[0] * deg2rad);
				y1 = m_wid2 * Erangle[1] * Math.sin(angle[0] * deg2rad);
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
					canvas.drawLine(pt[0].x, pt[0].y, pt[1].x, pt[1].y, paint);
					paint.setStrokeWidth(m_fLineWid);
				}
				else {
					paint.setColor(Color.BLACK);
					paint.setStyle(Paint.Style.FILL);
					canvas.drawLine(pt[0].x, pt[0].y, pt[1].x, pt[1].y, paint);
				}
			
				// 画二十四字
				at = angle1 -7.5f;   
				bd = m_wid2*(Erangle[1]+(Erangle[2]-Erangle[1])/2);
				bd *= Math.cos(at * deg2rad);
				cd = m_wid2*(Erangle[1]+(Erangle[2]-Erangle[1])/2);
				cd *= Math.sin(at * deg2rad);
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
					bd *= Math.cos(na * deg2rad);
					cd = angle[1];
					cd *= Math.sin(na * deg2rad);
					x1 = bd;
					y1 = cd;
					angle[2] =Erangle[2]+0.12f;
					angle[2] = m_wid2*angle[2];
					bd = angle[2];
					bd *= Math.cos(na * deg2rad);
					cd = angle[2];
					cd *= Math.sin(na * deg2rad);
					x2 = bd;
					y2 = cd;
					pt[0].x = (float) (fX + x1);
					pt[0].y = (float) (fY - y1);
					pt[1].x = (float) (fX + x2);
					pt[1].y = (float) (fY - y2);
					
					na = angle1 - 12.0f;  
					bd = angle[1];
					bd *= Math.cos(na * deg2rad);
					cd = angle[1];
					cd *= Math.sin(na * deg2rad);
					x1 = bd;
					y1 = cd;
					bd = angle[2];
					bd *= Math.cos(na * deg2rad);
					cd = angle[2];
					cd *= Math.sin(na * deg2rad);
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
					bd *= Math.cos(at * deg2rad);
					cd =m_wid2*(Erangle[2]+0.07f);
					cd *= Math.sin(at * deg2rad);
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
					bd *= Math.cos(at * deg2rad);
					cd =m_wid2*(Erangle[2]+0.06f);
					cd *= Math.sin(at * deg2rad);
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
			cd *=deg2rad;
			x1= len*Math.cos(cd)+ fX;
			y1= fY - len*Math.sin(cd);
			cd = ztd + 7.5;
			cd *=deg2rad;
			x2= len*Math.cos(cd)+ fX;
			y2= fY - len*Math.sin(cd);
			canvas.drawLine((float) x1,(float) y1,(float) x2,(float) y2, paint);
			// 箭头两侧线
			cd = na * deg2rad;
			x1= len*Math.cos(cd)+ fX;
			y1= fY - len*Math.sin(cd);
			bd = m_wid2*Erangle[2];
			cd = na + 7.5;
			cd *=deg2rad;
			x2= bd*Math.cos(cd)+ fX;
			y2= fY - bd*Math.sin(cd);
			canvas.drawLine((float) x1,(float) y1,(float) x2,(float) y2, paint);
			cd = na - 7.5;
			cd *=deg2rad;
			x2= bd*Math.cos(cd)+ fX;
			y2= fY - bd*Math.sin(cd);
			canvas.drawLine((float) x1,(float) y1,(float) x2,(float) y2, paint);

			//中线- 向心坐标线	
			cd = ztd * deg2rad;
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

    /**
     * Fractions of the compass radius m_wid2 that mark the ring edges. The star text sits in the
     * band between Erangle[0] and Erangle[1].
     */
    /**
     * Indexed by distance from the current period: entry 0 is the period's own star, entry 1 the
     * next star, and so on, wrapping 9 back to 1.
     */
    /**
     * Indexed by the five-element value from Global.JiuXingWuXing, so that value must stay in
     * 0..4.
     */
    /**
     * Indexed by star % 9, so star 9 uses entry 0.
     */

    /**
     * Moves the level bubble inside the innermost ring from the pitch (m_fOrient[1]) and roll
     * (m_fOrient[2]) readings.
     */
    private void Draw_Bubble(Canvas canvas, Paint paint, //画画笔
                             float x, float y, //水准仪中心坐标
                             int wid) { //尺寸
        // With m_wid2 = 400 the bubble may travel 60 px from centre.
        double dRange = m_wid2 * Erangle_pan[0];                 // 水泡中心的运动范围(取最内环的半径)
        float slope;
        // 计算俯仰角变化的点
        slope = Math.abs(m_fOrient[1]);                  // 俯仰角的绝对值
        // Tilt maps linearly onto the travel range and clamps at 30 degrees. With a 60 px range, a
        // pitch of 15 degrees gives 30 px.
        if (slope > 30.0f) slope = 30.0f;                // 最大俯仰角约为30°
        float range1 = (float) (slope * 1.0 / 30.0 * dRange);
        float y_d;
        if (m_fOrient[1] < 0) y_d = y - range1;
        else y_d = y + range1;

        float range2;
        slope = Math.abs(m_fOrient[2]);                 // 翻滚角的绝对值
        if (slope > 30.0f) slope = 30.0f;               // 最大翻滚角约为30°
        range2 = (float) (slope * 1.0 / 30.0 * dRange);
        float x_d;
        // Roll is mirrored: a negative roll pushes the bubble right, a positive roll pushes it
        // left.
        if (m_fOrient[2] < 0) x_d = range2 + x; // 气泡向右移动
        else x_d = x - range2;                  // 气泡向左移动
        float float_x = x_d - x;                // 气泡要移动的水平距离
        float float_y = y_d - y;
        float range = (float) Math.sqrt(Math.pow(Math.abs(float_x), 2) + Math.pow(Math.abs(float_y), 2));
        // Both axes are clamped separately, so a diagonal tilt can exceed the circle. At 30
        // degrees on both axes the offset is (60, 60), about 84.9 px, which is pulled back to
        // about (42.4, 42.4). range is nonzero inside this branch, so the division is defined.
        if (range > dRange) {              // 超出水准泡的范围, 限制在边缘上
            // acos only returns 0..pi, so it loses the vertical sign. The sign is restored from
            // float_y on the next lines.
            float a = (float) Math.acos(float_x / range);
            x_d = (float) (x + dRange * Math.cos(a));
            y_d = (float) (float_y < 0 ? y - dRange * Math.sin(a) : y + dRange * Math.sin(a));
        }
        // 画水准仪中心点
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        // wid / 9 is integer division.
        canvas.drawCircle(x, y, wid / 9, paint);
        // 画气泡圆圈
        float stroke = paint.getStrokeWidth();
        paint.setColor(Color.rgb(0, 128, 0));
        paint.setStyle(Paint.Style.STROKE);      // 绘制空心圆
        paint.setStrokeWidth(wid / 8);

        canvas.drawCircle(x_d, y_d, wid / 4, paint);

        paint.setStyle(Paint.Style.FILL);   // 恢复系统画笔
        paint.setStrokeWidth(stroke);
    }

    public void DrawXuanKongPan(Canvas canvas, Paint paint, int id, int iFirst) {
        // 清除背景为背景色
        paint.setColor(Global.BkColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(m_scRect, paint);
        paint.setAntiAlias(true);       // 绘制抗锯齿
        // 绘制罗盘
        if (m_zhaiData.iStyle == 0)  {
            if (m_zhaiData.xia_ti){                            // 下卦
                DrawXiaGua(canvas,paint);
            } else {
                DrawTiGua(canvas,paint);                        // 替卦
            }
        }
    }

    // ----------基本绘图----------------------------------
    private void Def_DrawRect(Rect rect, float Center_angle) {
        float angle;
        if (m_set.iTilt == 0) {                // 不旋转
            m_scCanvas.drawRect(rect, m_sPaint);
        } else {                                            // 按中心角度旋转后绘制
            // The extra 90 degrees turns text along the compass direction. iTilt 2 adds a half
            // turn so the text reads from the opposite side.
            angle = Center_angle + 90;
            if (m_set.iTilt == 2) angle += 180;
            // 以矩形中心旋转
            float x = rect.left + rect.width() / 2;
            float y = rect.top + rect.height() / 2;
            // Canvas y points down, so the rotation is negated. The second rotate undoes it, so
            // later drawing is not tilted.
            m_scCanvas.rotate(-angle, x, y);
            m_scCanvas.drawRect(rect, m_sPaint);
            m_scCanvas.rotate(angle, x, y);
        }
    }

    private void Def_DrawText(String text, float fx, float fy, float Center_angle, Rect mRect) {
        float angle;
        if (m_set.iTilt == 0) { // 不旋转
            // The baseline at fy + height/2 roughly centres the text on (fx, fy).
            m_scCanvas.drawText(text, fx - mRect.width() / 2, fy - mRect.height() / 2 + mRect.height(), m_sPaint);
        } else {                         // 按中心角度旋转后绘制
            angle = Center_angle + 90;
            if (m_set.iTilt == 2) angle += 180;
            // 以文字中心旋转
            m_scCanvas.rotate(-angle, fx, fy);
            m_scCanvas.drawText(text, fx - mRect.width() / 2, fy - mRect.height() / 2 + mRect.height(), m_sPaint);
            m_scCanvas.rotate(angle, fx, fy);
        }
    }
    // 绘制下卦图
    private void DrawXiaGua(Canvas scCanvas, Paint sPaint){
        int i;
        float angle, angle1;
        String text0, text1;
        float xx, yy, yy2, x1, y1, x2;
        Rect mRect = new Rect();
        m_yPos = 0;
        int cx = m_iCoreX; //中心点
        int cy = m_iCoreY;
        DrawTongPan(scCanvas,sPaint, cx,cy); //中宫放通盘
        // 下卦中宫
        byte shan ;
        byte xing ;
        shan = m_zhaiInfo.xiaGua[8].shan;
        // A stored 0 is shown as star 9.
        if (shan == 0) shan = 9;
        xing = m_zhaiInfo.xiaGua[8].xiang;
        if (xing == 0) xing = 9;
        text0 = String.format("%d %d", shan, xing);
        sPaint.getTextBounds(text0, 0, text0.length(), mRect);
        xx = cx - mRect.width() / 2;
        yy = cy - mRect.height() + mRect.height();
        sPaint.setColor(m_iXingColor[shan % 9]);
        scCanvas.drawText(String.format("%d ", shan), xx, yy, sPaint);

        // The second digit is advanced by the width of two digits, which leaves room for the space
        // in the first string.
        sPaint.getTextBounds("88", 0, 2,mRect);
        xx += mRect.width();
        sPaint.setColor(m_iXingColor[xing % 9]);
        scCanvas.drawText(String.format("%d", xing), xx, yy, sPaint);

        // 中宫运
        text0 = Global.Cnumber[m_zhaiInfo.xiaGua[8].yun];
        sPaint.getTextBounds(text0, 0, text0.length(), mRect);
        xx = cx - mRect.width() / 2;
        yy = cy + mRect.height() + 3;
        if(m_zhaiInfo.xiaGua[8].yun == 1) yy += mRect.height() * 6;
        sPaint.setColor(m_iXingColor[m_zhaiInfo.xiaGua[8].yun % 9]);
        scCanvas.drawText(text0, xx, yy, sPaint);

        // fStart is shifted by 112.5 degrees to the first palace, then normalised into 0..360.
        angle = m_zhaiInfo.fStart -112.5f;
        if(angle < 0) angle = angle + 360.0f;
        sPaint.getTextBounds("五", 0, 1,mRect);
        int nn = mRect.height(); // get the height of the text
        for (i = 0; i < 8; i++) { // 画八方
            if (m_set.iTilt == 0) {        // 不旋转, 找出每个点的坐标
                // Midway across the text band: (0.20 + 0.15) * m_wid2, for example 140 px when
                // m_wid2 = 400.
                double rds = m_wid2 * (Erangle[0] + (Erangle[1] - Erangle[0]) / 2);
                xx = (float) (cx + Math.cos(Math.toRadians(angle)) * rds);
                yy = (float) (cy - rds * Math.sin(Math.toRadians(angle)));
                // 山向排星
                byte shanXing ; // 山星
                byte xiangXing ; // 向星
                shanXing = m_zhaiInfo.xiaGua[i].shan;
                if (shanXing == 0) shanXing = 9;
                xiangXing = m_zhaiInfo.xiaGua[i].xiang;
                if (xiangXing == 0) xiangXing = 9;
                text0 = String.format("%d %d", shanXing, xiangXing);  // 山向组成一起
                sPaint.getTextBounds(text0, 0, text0.length(), mRect);
                xx = xx - mRect.width() / 2;
                yy = yy - mRect.height() + mRect.height();
                sPaint.setColor(m_iXingColor[shanXing % 9]);
                scCanvas.drawText(String.format("%d ", shanXing), xx, yy, sPaint);

                sPaint.getTextBounds("88", 0, 2,mRect);
                xx += mRect.width();
                sPaint.setColor(m_iXingColor[xiangXing % 9]);
                scCanvas.drawText(String.format("%d", xiangXing), xx, yy, sPaint);

                // 运数写在山向星下方
                rds = m_wid2 * (Erangle[0] + (Erangle[1] - Erangle[0]) / 2);
                x2 = (float) (cx + Math.cos(Math.toRadians(angle)) * rds);
                yy2 = (float) (cy - rds * Math.sin(Math.toRadians(angle)));
                text0 = Global.Cnumber[m_zhaiInfo.xiaGua[i].yun];  // 卦运
                sPaint.getTextBounds(text0, 0, text0.length(), mRect);
                x2 = x2 - mRect.width() / 2;
                sPaint.setColor(m_iXingColor[m_zhaiInfo.xiaGua[i].yun % 9]);
                scCanvas.drawText(text0, x2, yy2 + (nn + 5), sPaint);
            } else {                                        // 旋转时找出每个点的坐标
                // When tilted, the mountain and facing stars sit 35% into the band, 9 degrees
                // either side of the palace direction. iTilt 2 swaps the sides to match the
                // half-turn text.
                float f_shan = m_wid2 * (Erangle[0] + (Erangle[1] - Erangle[0]) * 0.35f);
                switch (m_set.iTilt) {
                    case 1:
                        angle1 = angle - 9f;
                        break;
                    case 2:
                        angle1 = angle + 9f;
                        break;
                    default:
                        angle1 = angle;
                        break;
                }
                xx = (float) (cx + Math.cos(Math.toRadians(angle1)) * f_shan);
                yy = (float) (cy - Math.sin(Math.toRadians(angle1)) * f_shan);
                // 山向排星
                byte shanXing; // 山星
                shanXing = m_zhaiInfo.xiaGua[i].shan;
                if (shanXing == 0) shanXing = 9;
                text0 = String.format("%d", shanXing);
                sPaint.setColor(m_iXingColor[shanXing % 9]);
                sPaint.getTextBounds(text0, 0, text0.length(), mRect);
                Def_DrawText(text0, xx, yy, angle1, mRect);
                switch (m_set.iTilt) {
                    case 1:
                        angle1 = angle + 9f;
                        break;
                    case 2:
                        angle1 = angle - 9f;
                        break;
                    default:
                        angle1 = angle;
                        break;
                }
                x1 = (float) (cx + Math.cos(Math.toRadians(angle1)) * f_shan);
                y1 = (float) (cy - Math.sin(Math.toRadians(angle1)) * f_shan);
                byte xiangXing; // 向星
                xiangXing = m_zhaiInfo.xiaGua[i].xiang;
                if (xiangXing == 0) xiangXing = 9;
                text1 = String.format("%d", xiangXing);
                sPaint.setColor(m_iXingColor[xiangXing % 9]);
                sPaint.getTextBounds(text1, 0, text1.length(), mRect);
                Def_DrawText(text1, x1, y1, angle1, mRect);
                // 画出中点卦运
                x2 = (float) (cx + Math.cos(Math.toRadians(angle)) * (m_wid2 * (Erangle[0] + (Erangle[1] - Erangle[0]) * 0.70f)));
                yy = (float) (cy - (m_wid2 * (Erangle[0] + (Erangle[1] - Erangle[0]) * 0.70f)) * Math.sin(Math.toRadians(angle)));
                text0 = Global.Cnumber[m_zhaiInfo.xiaGua[i].yun];  // 卦运
                sPaint.setColor(m_iXingColor[m_zhaiInfo.xiaGua[i].yun % 9]);
                sPaint.getTextBounds(text0, 0, text0.length(), mRect);
                Def_DrawText(text0, x2, yy, angle, mRect);
            }
            // 顺旋
            angle = angle - 45.0f;
            if (angle < 0) angle = angle + 360.0f;
        }
        // 画页顶文字及提示
        XuanKong_Text();

    }

    private void XuanKong_Text() {
        String str;
        int mm;
        Rect mRect = new Rect();

        Paint sPaint = m_sPaint;
        Canvas scCanvas = m_scCanvas;
        // 画页顶标题
        if(m_zhaiData.xia_ti) str = "挨星下卦图";      // 下卦的
        else str = "挨星替卦图";                              // 替卦的
        sPaint.setColor(Color.RED);
        sPaint.setTextSize(m_fontSize);              // 设置字体大小
        sPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        sPaint.getTextBounds(str, 0, str.length(), mRect);
        scCanvas.drawText(str, m_imgWid - mRect.width() - 6, m_yPos + 2 + mRect.height(), sPaint);   // 靠右

        // 画页顶文字: 运, 山, 向
        if(m_zhaiData.xia_ti) {
            sPaint.setColor(Color.BLUE);
            sPaint.setTextSize(m_fontSize);              // 设置字体大小
            // Mountains are 15 degrees apart, so adding 12 gives the opposite, facing mountain.
            // For example, 5 gives 17.
            int iXiang = (m_zhaiInfo.iZuo + 12) % 24;
            String strDi = String.format("%s运%s山%s向", Global.Cnumber[m_zhaiInfo.jiuYun], Global.Str24Shan[m_zhaiInfo.iZuo],Global.Str24Shan[iXiang]);
            sPaint.getTextBounds(strDi, 0, strDi.length(), mRect);
            scCanvas.drawText(strDi, 2,  m_yPos + 2 + mRect.height(), sPaint);
        } else {
            sPaint.setColor(Color.BLUE);
            sPaint.setTextSize(m_fontSize);              // 设置字体大小
            int mm0 = (m_zhaiInfo.iZuo + 12) % 24;
            String strDi = String.format("%s运%s山%s向", Global.Cnumber[m_zhaiInfo.jiuYun], Global.Str24Shan[m_zhaiInfo.iZuo],Global.Str24Shan[mm0]);
            scCanvas.drawText(strDi, 2,  m_yPos + mRect.height(), sPaint);

            sPaint.getTextBounds(strDi, 0, strDi.length(), mRect);
            // These are the neighbouring mountains on each side, used for the 兼 lines. iZuo 0
            // wraps to 23, whose opposite is 11.
            mm = m_zhaiInfo.iZuo - 1;
            if (mm < 0) mm += 24;
            String strR = String.format("兼%s%s", Global.Str24Shan[mm],Global.Str24Shan[(mm + 12) % 24]);
            scCanvas.drawText(strR, 2, m_yPos + mRect.height() * 2 + 2, sPaint);

            mm = (m_zhaiInfo.iZuo + 1) % 24;
            strDi = String.format("　%s%s", Global.Str24Shan[mm],Global.Str24Shan[(mm + 12) % 24]);
            scCanvas.drawText(strDi, 2, m_yPos + mRect.height() * 3 + 2, sPaint);
        }
        // 左下角显示
        ShowLowerLeft();
        XuanKong_Hint();
    }

    // 星盘显示提示
    private void XuanKong_Hint() {
        Rect mRect = new Rect();
        Paint sPaint = m_sPaint;
        Canvas scCanvas = m_scCanvas;

        // 九星旺衰提示
        String text;
        int x, y, wid, dy, xx;
        sPaint.setTextSize(m_fontSize);              // 设置字体大小
        sPaint.getTextBounds("国", 0, 1, mRect);
        wid = mRect.width();
        dy = mRect.height();
        // Right-aligns nine columns, each 2.2 glyph widths wide, with half a glyph of margin.
        x = m_imgWid - (int) (wid * 2.2) * 9 - wid / 2;   // 右对齐
        y = m_imgHei + dy * 5;
        // Mode 1 moves the row down 1.2 lines.
        if (g_iColor == 1) y += dy * 1.2;
        for (int i = 0; i < 9; i++) {
            // For example, period 8 gives 8旺, 9生, 1生, 2死 and so on.
            int jiu = (m_zhaiInfo.jiuYun + i) % 9;
            if (jiu == 0) jiu = 9;
            text = String.format("%d%s", jiu, Global.WangShuai[i]);
            if (g_iColor == 0) sPaint.setColor(Color.BLACK);
            if (g_iColor == 1) sPaint.setColor(WangShuai_Color[i]);
            // Mode 0 draws both rows in black, mode 1 colours only this row, and mode 2 colours
            // only the next row. Any other value draws neither row.
            if(g_iColor == 0 || g_iColor == 1) {
                scCanvas.drawText(text, x, y, sPaint);
                x += (int) (wid * 2.2);
            }
        }

        // 九星五行提示
        x = m_imgWid - (int) (wid * 2.2) * 9 - wid / 2;   // 对齐
        xx=x;
        y += dy * 1.2;
        for (int i = 1; i <= 9; i++) {
            // Star 9 reads entry 0 of the table.
            int ywuxing = Global.JiuXingWuXing[i % 9];
            text = String.format("%d%s", i, Global.WuxingJ[ywuxing]);
            if (g_iColor == 0) sPaint.setColor(Color.BLACK);
            if (g_iColor == 2) sPaint.setColor(WuXing_Color[ywuxing]);
            if(g_iColor == 0 || g_iColor == 2) {
                scCanvas.drawText(text, xx, y, sPaint);
                xx += (int) (wid * 2.2);
            }
        }
    }

    /**
     * Ring radii as fractions of m_wid2, from the inside out. For example, the midpoint of rings 0
     * and 1 is 0.2 + 0.30/2 = 0.35, so text sits at 0.35 * m_wid2.
     */
    /**
     * Indexed by the values in YouWx. The legend text in BaZhai_Text pairs them as 0 water, 1
     * wood, 2 fire, 3 earth and 4 metal.
     */

    /**
     * Indexed by a 游年 value from 0 to 7, in the same order as Yougua and Youxing. Each entry must
     * stay within 0 to 4 because it indexes WuXing_Color.
     */



    /**
     * Draws onto a fresh 通盘 with m_yPos reset to 0. After the eight palaces it calls XuanKong_Text
     * for the caption text.
     */
    private void DrawTiGua(Canvas canvas, Paint paint)
    {    //绘制替卦盘
        Rect rc = new Rect();
        String text;
        byte shan, xiang;
        float x, y, rds, ang;
        int wid, hei;

        m_yPos = 0;
        x = m_iCoreX;
        y = m_iCoreY + m_yPos;
        DrawTongPan(canvas, paint, x, y);

        //绘制中宫
        shan = m_zhaiInfo.tiGua[8].shan;        //山星
        // Star numbers are stored modulo 9, so 0 is shown as 9. The colour lookup uses % 9, which
        // maps 9 back to index 0.
        if (shan == 0) shan = 9;
        xiang = m_zhaiInfo.tiGua[8].xiang;
        if (xiang == 0) xiang = 9;
        text = String.format("%d %d", shan, xiang);
        paint.getTextBounds(text, 0, text.length(), rc);
        x -= rc.width() / 2;
        y -= rc.height();
        y += rc.height();
        paint.setColor(m_iXingColor[shan % 9]);
        canvas.drawText(String.format("%d ", shan), x, y, paint);

        paint.getTextBounds("88", 0, 2, rc);
        x += rc.width();
        paint.setColor(m_iXingColor[xiang % 9]);
        canvas.drawText(String.format("%d", xiang), x, y, paint);

        text = Global.Cnumber[m_zhaiInfo.tiGua[8].yun];
        paint.getTextBounds(text, 0, text.length(), rc);
        x = m_iCoreX;
        x -= rc.width() / 2;
        y = m_iCoreY + rc.height();
        y += 3;
        if (m_zhaiInfo.tiGua[8].yun == 1) {     //一运时下移六行
            y += rc.height() * 6;
        }
        paint.setColor(m_iXingColor[m_zhaiInfo.tiGua[8].yun % 9]);
        canvas.drawText(text, x, y, paint);

        // Starting angle of the first palace, wrapped into 0 to 360. For example, fStart 90 gives
        // -22.5, which becomes 337.5. Each later palace is 45 degrees further clockwise.
        ang = m_zhaiInfo.fStart - 112.5f;
        if (ang < 0) ang += 360;
        String text1 = "五";
        paint.getTextBounds(text1, 0, text1.length(), rc);
        hei = rc.height();

        //绘制八个替卦
        for (int i = 0; i < 8; i++) {
            if (m_set.iTilt == 0) {
                rds = m_wid2 * (Erangle[0] + (Erangle[1] - Erangle[0]) / 2);      //飞星画在这里
                // Y is subtracted because the canvas y axis points down.
                x = (float) (m_iCoreX + rds * Math.cos(ang * deg2rad));
                y = (float) (m_iCoreY - rds * Math.sin(ang * deg2rad));

                shan = m_zhaiInfo.tiGua[i].shan;        //山星
                if (shan == 0) shan = 9;
                xiang = m_zhaiInfo.tiGua[i].xiang;
                if (xiang == 0) xiang = 9;
                text = String.format("%d %d", shan, xiang);
                paint.getTextBounds(text, 0, text.length(), rc);
                wid = rc.width();
                x -= wid / 2;
                y -= rc.height();
                y += rc.height();
                paint.setColor(m_iXingColor[shan % 9]);
                canvas.drawText(String.format("%d ", shan), x, y, paint);

                paint.getTextBounds("88", 0, 2, rc);
                x += rc.width();
                paint.setColor(m_iXingColor[xiang % 9]);
                canvas.drawText(String.format("%d", xiang), x, y, paint);

                // This is the same radius and angle as the stars above. The 运 number is kept apart
                // only by the hei + 5 downward offset when drawn.
                rds = m_wid2 * (Erangle[0] + (Erangle[1] - Erangle[0]) / 2);      //卦运画在这里
                x = (float) (m_iCoreX + rds * Math.cos(ang * deg2rad));
                y = (float) (m_iCoreY - rds * Math.sin(ang * deg2rad));
                text = Global.Cnumber[m_zhaiInfo.tiGua[i].yun];
                paint.getTextBounds(text, 0, text.length(), rc);
                x -= rc.width() / 2;
                paint.setColor(m_iXingColor[m_zhaiInfo.tiGua[i].yun % 9]);
                canvas.drawText(text, x, y + (hei + 5), paint);
            } else {
                // Tilted layout. Stars are at 0.2 + 0.30*0.35 = 0.305 of m_wid2, and the 运 number
                // is further out at 0.41.
                rds = m_wid2 * (Erangle[0] + (Erangle[1] - Erangle[0]) * 0.35f);      //飞星画在这里
                float ang1;
                // Tilt 1 puts the 山 star 9 degrees clockwise and the 向 star 9 degrees
                // counter-clockwise. Tilt 2 swaps them. Any other value draws both at the palace
                // angle.
                switch (m_set.iTilt) {
                    case 1:
                        ang1 = ang - 9;
                        break;
                    case 2:
                        ang1 = ang + 9;
                        break;
                    default:
                        ang1 = ang;
                        break;
                }
                x = (float) (m_iCoreX + rds * Math.cos(ang1 * deg2rad));
                y = (float) (m_iCoreY - rds * Math.sin(ang1 * deg2rad));

                shan = m_zhaiInfo.tiGua[i].shan;        //山星
                if (shan == 0) shan = 9;
                text = String.format("%d", shan);
                paint.setColor(m_iXingColor[shan % 9]);
                paint.getTextBounds(text, 0, text.length(), rc);
                Def_DrawText(text, x, y, ang1, rc);

                switch (m_set.iTilt) {
                    case 1:
                        ang1 = ang + 9;
                        break;
                    case 2:
                        ang1 = ang - 9;
                        break;
                    default:
                        break;
                }
                x = (float) (m_iCoreX + rds * Math.cos(ang1 * deg2rad));
                y = (float) (m_iCoreY - rds * Math.sin(ang1 * deg2rad));

                xiang = m_zhaiInfo.tiGua[i].xiang;
                if (xiang == 0) xiang = 9;
                text = String.format("%d", xiang);
                paint.setColor(m_iXingColor[xiang % 9]);
                paint.getTextBounds(text, 0, text.length(), rc);
                Def_DrawText(text, x, y, ang1, rc);

                rds = m_wid2 * (Erangle[0] + (Erangle[1] - Erangle[0]) * 0.7f);      //卦运画在这里
                x = (float) (m_iCoreX + rds * Math.cos(ang * deg2rad));
                y = (float) (m_iCoreY - rds * Math.sin(ang * deg2rad));
                text = Global.Cnumber[m_zhaiInfo.tiGua[i].yun];
                paint.setColor(m_iXingColor[m_zhaiInfo.tiGua[i].yun % 9]);
                paint.getTextBounds(text, 0, text.length(), rc);
                Def_DrawText(text, x, y, ang, rc);
            }
            // Step to the next palace 45 degrees clockwise, keeping the angle non-negative.
            if ((ang -= 45) < 0) ang += 360;
        }
        XuanKong_Text();
    }

    /**
     * Clears the screen rectangle, then draws the 通盘 and the 宅 name in the centre. Each of the
     * eight palaces gets one 游年 entry per layer in m_baZhaiShow.
     */
    public void DrawBaZhaiPan(Canvas canvas, Paint paint, int selist1, int selist2)
    {
        float x, y, ang, rds;
        String text;
        int i, j;
        //绘制当前大游年
        Rect rc = new Rect();
        final int[] col = new int[]{Color.RED, Color.BLUE, Color.rgb(0, 128, 0), Color.rgb(136, 72, 152)};

        paint.setColor(Global.BkColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(m_scRect, paint);
        paint.setAntiAlias(true);

        m_yPos = 0;

        x = m_iCoreX;
        y = m_iCoreY + m_yPos;
        DrawTongPan(canvas, paint, x, y);

        paint.setColor(Color.RED);
        // The title is 4 points larger. The size is set back to m_fontSize before the palace loop.
        paint.setTextSize(m_fontSize + 4);
        text = String.format("%s宅", CJiugong[m_zhaiInfo.baZhai.fuWei]);
        paint.getTextBounds(text, 0, text.length(), rc);
        canvas.drawText(text, x - rc.width() / 2, y - rc.height() / 2 + rc.height(), paint);

        ang = m_zhaiInfo.fStart - 112.5f;
        if (ang < 0) ang = ang + 360;

        paint.setTextSize(m_fontSize);
        for (i = 0; i < 8; i++) {     //绘制各个宫的字
            for (j = 0; j < m_baZhaiShow.iLen; j++) {
                float angle = ang + m_baZhaiShow.fAngleDelta[j];
                rds = m_wid2 * m_baZhaiShow.fRadiusPer[j];
                x = (float) (m_iCoreX + rds * Math.cos(angle * deg2rad));
                y = (float) (m_iCoreY - rds * Math.sin(angle * deg2rad));

                // Layer j reads the 游年 of gua iGua[j], which is 0 to 3 for 山, 命, 向 and 门 as
                // labelled in BaZhai_Text. The value must be 0 to 7 to index the three tables.
                byte nian = m_zhaiInfo.zhaiGua[m_baZhaiShow.iGua[j]].youNian[i];
                if (j < 2) {
                    if (g_iBzStar == 0)     //0：卦名
                        text = Yougua[nian];
                    else                    //星名
                        text = Youxing[nian];
                } else {
                    if (g_iBzStar == 0)     //0：卦名
                        text = Yougua[nian];
                    else                    //星名
                        text = Youxing[nian];
                }
                if (g_iColor == 2)   //五行色
                    paint.setColor(WuXing_Color[YouWx[nian]]);
                else                //按显示设置着色
                    paint.setColor(m_baZhaiShow.iColor[j]);
                paint.getTextBounds(text, 0, text.length(), rc);
                Def_DrawText(text, x, y, angle, rc);
            }
            if ((ang -= 45) < 0) ang += 360;
        }

        BaZhai_Text();
    }

    /**
     * Writes through m_sPaint and m_scCanvas, not the canvas passed to DrawBaZhaiPan, so those
     * fields must already be set.
     */
    private void BaZhai_Text()
    {   //绘制八宅盘的说明文字
        Rect rc = new Rect();
        final int[] col = new int[]{Color.RED, Color.BLUE, Color.rgb(0, 128, 0), Color.rgb(136, 72, 152)};

        Paint paint = m_sPaint;
        Canvas canvas = m_scCanvas;

        paint.setColor(Color.RED);
        paint.setTextSize(m_fontSize);

        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)); //正常字
        String text = "大游年方位图";
        paint.getTextBounds(text, 0, text.length(), rc);
        canvas.drawText(text, m_imgWid - rc.width() - 5, m_yPos + 2 + rc.height(), paint);

        paint.setColor(Color.BLUE);
        paint.setTextSize(m_fontSize);
        // The 干支 index gives the stem by % 10 and the branch by % 12. For example, 0 yields the
        // first of each and 10 yields stem 0 with branch 10.
        text = String.format("宅主:%s%s", Global.Tiangan[m_zhaiInfo.zhuGz0 % 10], Global.Dizhi[m_zhaiInfo.zhuGz0 % 12]);
        paint.getTextBounds(text, 0, text.length(), rc);
        canvas.drawText(text, 3, m_yPos + 2 + rc.height(), paint);

        text = String.format("福元:%s", CJiugong[m_zhaiInfo.zhaiGua[1].fuYuan]);
        if (m_zhaiInfo.zhaiGua[1].dOrx == 0) {//东四命
            text += "(东)";
        } else {
            text += "(西)";
        }
        canvas.drawText(text, 3, m_yPos + 2 + rc.height() + rc.height() + 2, paint);

        ShowLowerLeft();

        paint.setTextSize(m_fontSize);
        // One wide glyph is measured to size the selector boxes in character widths.
        paint.getTextBounds("国", 0, 1, rc);
        int wid = rc.width();
        int hei = rc.height();

        int x = m_imgWid;
        // The selector strip sits four text rows below the image height. It is 12 characters wide
        // and split into four 3-character cells.
        int y = (int)(m_imgHei + hei * 4.0f);
        g_rcGua.left = x - wid * 12; g_rcGua.right = x;
        g_rcGua.top = y; g_rcGua.bottom = (int)(y + rc.height() * 1.5f);
        paint.setColor(Color.rgb(128, 128, 128));
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(g_rcGua, paint);
        paint.setStyle(Paint.Style.FILL);
        x = g_rcGua.left + (g_rcGua.width() / 4 - wid * 2) / 2;
        y = g_rcGua.top + (g_rcGua.height() - hei) / 2;
        String text1 = "国";
        for (int i = 0; i < 4; i++) {
            int xx = g_rcGua.left + g_rcGua.width() / 4 * (i + 1);
            paint.setColor(Color.rgb(128, 128, 128));
            canvas.drawLine(xx, g_rcGua.top, xx, g_rcGua.bottom, paint);    //绘制分隔线
            switch (i) {
                case 0: text1 = "山卦"; break;
                case 1: text1 = "命卦"; break;
                case 2: text1 = "向卦"; break;
                case 3: text1 = "门卦"; break;
            }
            paint.setColor(Color.rgb(128, 128, 128));
            // A cell is drawn in the colour of the layer showing that gua, or grey if no layer
            // shows it.
            for (int j = 0; j < m_baZhaiShow.iLen; j++) {
                if (i == m_baZhaiShow.iGua[j]) {
                    paint.setColor(m_baZhaiShow.iColor[j]);
                    break;
                }
            }
            canvas.drawText(text1, x, y + hei, paint);
            x += g_rcGua.width() / 4;
        }
        // The 卦名/星名 toggle box is 3 characters wide and ends 2 characters left of the selector
        // strip.
        g_rcStar.right = g_rcGua.left - wid * 2;
        g_rcStar.left = g_rcStar.right -  wid * 3;
        g_rcStar.top = g_rcGua.top; g_rcStar.bottom = g_rcGua.bottom;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        canvas.drawRect(g_rcStar, paint);
        paint.setStyle(Paint.Style.FILL);

        if (g_iBzStar == 0)
            text1 = "卦名";
        else
            text1 = "星名";
        paint.setColor(Color.BLACK);
        canvas.drawText(text1,
                (int) (g_rcStar.left + (g_rcStar.width() - paint.measureText(text1)) / 2),
                g_rcStar.top + (g_rcStar.height() - hei) / 2 + hei, paint);
        paint.setColor(Color.BLACK);
        y = (int) (g_rcGua.bottom + hei * 0.2f);
        // Legend pairing each 游年 with its 五行. Its order must match Yougua and YouWx.
        text = "鬼火 医土 生木 延金 绝金 祸土 煞水 伏木";
        paint.getTextBounds(text, 0, text.length(), rc);
        canvas.drawText(text, m_imgWid - rc.width() - 10, y + hei, paint);
    }

    /**
     * Maps a tap in g_rcGua to one of the four equal cells and toggles that gua. A positive count
     * from Change_BaZhaiShow forces flag count-1 on and rebuilds the display again.
     */
    public void Click_ShowGua(int x, int y)
    {
        int i = ((x - g_rcGua.left) / (g_rcGua.width() / 4)) % 4;
        g_bSelGua[i] = !g_bSelGua[i];

        int count = Change_BaZhaiShow(g_bSelGua);
        if (count > 0) {
            g_bSelGua[count - 1] = true;
            Change_BaZhaiShow(g_bSelGua);
        }
    }

    /**
     * Order matters. Settings are read before the base plate is drawn, and CalcOtherStar must fill
     * the three arrays before they are drawn on top.
     */
    public void DrawLiuPan(Canvas canvas, Paint paint, TLiuPanInput pt)    //画流盘
    {
        String text;
        byte shan, yao, fei;
        float x, y, rds;
        float ang, ang1;
        int i;

        Rect rc = new Rect();
        final String[] waiYun = {"9", "1", "2", "3", "4", "5", "6", "7", "8"};
        byte[] shan_s = new byte[9], xin_s = new byte[9], yao_s = new byte[9];

        paint.setColor(Global.BkColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(m_scRect, paint);
        paint.setAntiAlias(true);

        ReadSet();

        if (m_zhaiData.xia_ti) {
            DrawXiaGua(canvas, paint);
        } else {
            DrawTiGua(canvas, paint);
        }

        CalcOtherStar(shan_s, xin_s, yao_s);

        x = m_iCoreX; y = m_iCoreY;

        //绘制中宫
        paint.setColor(Color.rgb(0, 128, 0));
        paint.setTextSize(m_fontSize + 2);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)); //正常字
        shan = shan_s[8];
        if (shan == 0) shan = 9;
        text = String.format("%d", shan);
        paint.getTextBounds("国", 0, 1, rc);
        // The centre 山 number sits two character widths left of the core, and the month star two
        // widths to the right.
        x -= rc.width() * 2;
        y -= rc.height() / 2;
        y += rc.height();
        canvas.drawText(text, x, y, paint);

        if (pt.bMon) {
            fei = xin_s[8];
            if (fei == 0) fei = 9;
            paint.setTextSize(m_fontSize + 2);
            text = String.format("%d", fei);
            paint.getTextBounds(text, 0, text.length(), rc);
            x = m_iCoreX + rc.width() * 2;
            y = m_iCoreY;
            y -= rc.height() / 2;
            y += rc.height();
            paint.setColor(Color.rgb(128, 0, 128));
            canvas.drawText(text, x, y, paint);
        }
        if (pt.bNei) {  //绘制内卦
            paint.setTextSize(m_fontSize + 2);
            paint.setColor(Color.rgb(0, 117, 255));
            yao = yao_s[8];
            text = String.format("%d", yao == 0 ? 9 : yao);
            paint.getTextBounds(text, 0, text.length(), rc);
            x = m_iCoreX;
            x -= rc.width() / 2;
            y = m_iCoreY;
            y += rc.height();
            y += rc.height();
            y += rc.height() / 2;
            canvas.drawText(text, x, y, paint);
        }
        ang = m_zhaiInfo.fStart - 112.5f;
        if (ang < 0) ang += 360;
        for (i = 0; i < 8; i++) {
            paint.setTextSize(m_fontSize + 4);
            // In each palace the 山 number is 5 degrees clockwise and the month star 5 degrees
            // counter-clockwise, both at 0.92 of m_wid2.
            ang1 = ang - 5;
            rds = m_wid2 * (Erangle[3] - 0.06f);
            x = (float) (m_iCoreX + rds * Math.cos(ang1 * deg2rad));
            y = (float) (m_iCoreY - rds * Math.sin(ang1 * deg2rad));
            shan = shan_s[i];
            if (shan == 0) shan = 9;
            text = String.format("%d", shan);
            paint.getTextBounds(text, 0, text.length(), rc);
            paint.setColor(Color.rgb(0, 128, 0));
            Def_DrawText(text, x, y, ang1, rc);

            if (pt.bMon) {
                paint.setTextSize(m_fontSize + 2);
                ang1 = ang + 5;
                rds = m_wid2 * (Erangle[3] - 0.06f);
                x = (float) (m_iCoreX + rds * Math.cos(ang1 * deg2rad));
                y = (float) (m_iCoreY - rds * Math.sin(ang1 * deg2rad));
                fei = xin_s[i];
                if (fei == 0) fei = 9;
                text = String.format("%d", fei);
                paint.getTextBounds(text, 0, text.length(), rc);
                paint.setColor(Color.rgb(128, 0, 128));
                Def_DrawText(text, x, y, ang1, rc);
            }

            //绘制内卦
            if (pt.bNei) {
                paint.setTextSize(m_fontSize + 2);
                // The inner star sits 15 degrees clockwise, halfway between rings 2 and 3, at 0.81
                // of m_wid2.
                ang1 = ang - 15;
                paint.setColor(Color.rgb(0, 117, 255));
                rds = m_wid2 * (Erangle[2] + (Erangle[3] - Erangle[2]) / 2);
                x = (float) (m_iCoreX + rds * Math.cos(ang1 * deg2rad));
                y = (float) (m_iCoreY - rds * Math.sin(ang1 * deg2rad));
                yao = yao_s[i];
                if (yao == 0) yao = 9;
                text = String.format("%d", yao);
                paint.getTextBounds(text, 0, text.length(), rc);
                Def_DrawText(text, x, y, ang1, rc);
            }
            if ((ang -= 45) < 0) ang += 360;
        }
        ShowOtherText();
    }

//杨公风水
	/**
	 * Radius fractions of m_wid2 for the rings, inner to outer; the star numbers are placed
	 * relative to the last two entries.
	 */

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
			// y subtracts because screen y grows downward.
			x = (float)(m_iCoreX+m_wid2*(Erangle[3]-0.06f) * Math.cos(dWai*deg2rad));
			y = (float)(m_iCoreY-m_wid2*(Erangle[3]-0.06f) * Math.sin(dWai*deg2rad));
			so = String.format("%d", iBzWai[k]==0?9:(int)iBzWai[k]);
			rect.setEmpty();
			cp.getTextBounds(so, 0, so.length(), rect);
			cp.setColor(Color.rgb(0, 128, 0));	// 深绿色
			Def_DrawText(so, x, y, dWai, rect);//本命卦--外气

			if (liuNei.bMon)//在"外气星解"里有"内气"
			{
				cp.setTextSize(m_fontSize+2);
				float dNei = dest + 5.0f;
				x = (float)(m_iCoreX+m_wid2*(Erangle[3]-0.06f) * Math.cos(dNei*deg2rad));
				y = (float)(m_iCoreY-m_wid2*(Erangle[3]-0.06f) * Math.sin(dNei*deg2rad));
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
			
			x = (float)(m_iCoreX + Math.cos(dStar*deg2rad)*dv);
			y = (float)(m_iCoreY - dv*Math.sin(dStar*deg2rad));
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
		String sGet = F_msgout;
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

    /**
     * Both lists have nine entries. This method indexes them modulo 8, so the ninth is never drawn
     * here.
     */

    /**
     * Indexed by values from Global.NaYinWuXing, which must fall in 0–4.
     */




    public void DrawOwnerCompass(Canvas canvas, Paint p, int x, int y)
    {
        final byte ShanShui[] = {1,1,1,0,0,1,1,0,1,1,0,0,0,1,0,0,1,1,0,0,0,1,1,0};

        final String Ganzhi[] = {"乾","","艮","","甲癸","","艮","","巽","","乙丙","",
                         "巽","","坤","","庚丁","","坤","","乾","","辛壬",""};

        String str;
        Rect rect = new Rect();
        TPoint pt[] = new TPoint[4];
        int p_font[] = new int[5];
        RectF arcRectF = new RectF();
        // Points are placed at (core_x + r·cos, core_y − r·sin). Canvas y grows
        // downward, so positive angles turn counterclockwise on screen, and every loop that
        // subtracts from startAngle walks the sectors clockwise.

        int luopanred = Color.RED;
        int luopanblack = Color.BLACK;
        p.setColor(Global.BkColor);
        p.setStyle(Paint.Style.FILL);
        canvas.drawRect(m_scRect,p);
        p.setAntiAlias(true);
        // The background bitmap is decoded on every call and drawn at the canvas origin over the
        // fill.
        if(Global.BkColor_Img>0)
        {
            Bitmap icon = BitmapFactory.decodeResource(m_activi.getResources(), R.drawable.old);
            canvas.drawBitmap(icon, 0, 0, p);
        }

        // The house image is drawn before the compass so the rings paint over it.
        if(m_houseBmp!=null && g_bHouse)
        {
            Draw_HouseImage(canvas, p);
        }

        m_yPos = 0;
        float core_x = this.m_iCoreX, core_y = this.m_iCoreY;
        //每层的宽度，不少于7层时按层数平分
        float layer_wid = 0.15f;
        // With 7 or more layers each one gets 1/iCount of the band between the centre circle and
        // the 0.99 rim, so the rings narrow as layers are added. Below 7, each layer is fixed at
        // 0.15.
        if (m_layIn.iCount >= 7)
            layer_wid = (float)((0.99 - Erangle_pan[0]) / m_layIn.iCount);
        //调整字号，使一个字的宽度接近层宽的一半
        float delta = (float)(m_wid2 * layer_wid * 0.5);
        float fontSize0 = this.m_fontSize;
        // p_font is scratch space. Here it holds two flags for the size search; in the sexagenary
        // rings it holds the Tiangan index, the Dizhi index and a cell counter.
        p_font[0] = 0;
        p_font[1] = 0;
        // Searches for the text size at which one "国" glyph is no wider than delta, half a layer
        // width. The loop only stops once it has seen both a size that is too wide and one that
        // fits, so it always crosses that boundary, stepping down or up from m_fontSize.
        do
        {
            p.setTextSize(fontSize0);
            p.getTextBounds("国", 0, 1, rect);
            if (rect.width() - delta > 0)
            {
                p_font[0] = 1;
                fontSize0 -= 1;
            }
            else
            {
                p_font[1] = 1;
                fontSize0 += 1;
            }

        } while (p_font[0] == 0 || p_font[1] == 0);
        // Undoes the last step. Starting too wide, the loop ends one above the first fitting size,
        // so this lands on it. Starting narrow, it ends on the largest fitting size, so this lands
        // one below it. Either way the glyph fits. Example: m_wid2 = 400 and 7 layers give
        // layer_wid ≈ 0.143 and delta ≈ 28.6 px.
        fontSize0--;
        for (int i = 0; i < 4; i++)
        {
            pt[i] = new TPoint();
        }

        p.setColor(luopanred);
        p.setTextSize(m_fontSize);
        p.setTypeface(Typeface.create(Typeface.DEFAULT,Typeface.NORMAL));
        p.getTextBounds("电子罗盘", 0, 4, rect);
        // The title is right-aligned with an 8 px margin from m_imgWid. Its baseline sits 2 px
        // plus the text height below m_yPos, which was reset to 0 above.
        float fLeft = m_imgWid - rect.width() - 8;
        p.setStyle(Paint.Style.FILL);
        canvas.drawText("电子罗盘", fLeft, m_yPos+2+rect.height(), p);

        p.setStyle(Paint.Style.STROKE);
        p.setColor(luopanblack);
        // The outer rim is at 0.99 of the radius, matching the 0.99 the layer bands start from.
        canvas.drawCircle(core_x, core_y, m_wid2*0.99f, p);
        p.setColor(luopanred);
        p.setStyle(Paint.Style.FILL);
        canvas.drawCircle(core_x, core_y, m_wid2 * 0.015f, p);

        p.setStyle(Paint.Style.STROKE);
        p.setColor(luopanblack);
        // The centre circle radius is Erangle_pan[0] = 0.15 of m_wid2; this method uses only index
        // 0 of that table.
        canvas.drawCircle(core_x, core_y, m_wid2* Erangle_pan[0], p);

        p.setStyle(Paint.Style.FILL);
        int idx0 = 0;
        float startAngle = m_zhaiInfo.fStart - 22.5f;
        p.setColor(Color.BLACK);
        p.setFakeBoldText(false);
        // Four quadrant lines start 22.5° behind fStart and run 90° apart. Each label sits on its
        // own line at 70% of the centre radius, in the clockwise order 西, 北, 东, 南.
        p.setTextSize(fontSize0-6);//小一号画四正方向
        for (int i = 0; i < 4; i++)
        {
            double rad = startAngle * deg2rad;
            double r0 = m_wid2 * Erangle_pan[0];
            canvas.drawLine(core_x, core_y, (float)(core_x + r0*Math.cos(rad)), (float)(core_y - r0*Math.sin(rad)), p);
            double r1 = m_wid2 * (Erangle_pan[0]*0.7f);
            float xI = (float)(core_x + r1*Math.cos(rad));
            float yI = (float)(core_y - r1*Math.sin(rad));
            str = SiFang[idx0];
            p.getTextBounds(str, 0, str.length(), rect);
            Def_DrawText(str, xI, yI, startAngle, rect);
            startAngle -= 90.0f;
            if (startAngle < 0)
                startAngle += 360.0f;
            idx0++;
            idx0 %= 4;
        }

        //减去所有显示层的宽度，得到最内层的外径比例
        float base_frame = 0.99f;
        // The same flags and the same width are subtracted as in the drawing loop below, so
        // base_frame equals the inner radius of the last ring drawn. The two loops must stay in
        // step.
        for (int i = 19; i >= 0; i--)
        {
            if (m_layIn.bLayer[i])
                base_frame -= layer_wid;
        }

        startAngle = m_zhaiInfo.fStart;
        //中心圆到最内层之间的八条分隔线
        p.setColor(luopanblack);
        for (int i = 0; i < 8; i++)
        {
            double r3 = m_wid2 * base_frame;
            double r4 = m_wid2 * Erangle_pan[0];
            double rad = startAngle * deg2rad;
            canvas.drawLine((float)(core_x + r3*Math.cos(rad)), (float)(core_y - r3*Math.sin(rad)),
                            (float)(core_x + r4*Math.cos(rad)), (float)(core_y - r4*Math.sin(rad)), p);
            startAngle -= 45;
            if (startAngle < 0)
                startAngle += 360.0f;
        }
        Path path = new Path();
        p.setFakeBoldText(true);
        //由外向内逐层绘制
        float tmp_frame = 0.99f;
        // Layers run from index 19, outermost, to 0, innermost. Each enabled layer takes the band
        // [tmp_frame − layer_wid, tmp_frame] of the radius. Indices above 12 get only their
        // circle, but still use up a band.
        for (int k = 19; k >= 0; k--)
        {
            // Disabled layers are skipped before tmp_frame moves, so they take no space.
            if (!m_layIn.bLayer[k]) continue;

            float inner_frame = tmp_frame - layer_wid;
            float r2 = m_wid2 * inner_frame;

            p.setStyle(Paint.Style.STROKE);
            p.setColor(luopanblack);
            canvas.drawCircle(core_x, core_y, r2, p);
            p.setStyle(Paint.Style.FILL);
            if (k == 0)
            {
                p.setTextSize(fontSize0);
                p.setColor(luopanblack);

                startAngle = m_zhaiInfo.fStart;
                // The trigram list start is rotated by iXuan. The % 8 keeps it below 8, so entry 8
                // of the list is never reached here.
                idx0 = (m_zhaiInfo.iXuan+6) % 8;
                for (int i = 0; i < 8; i++)
                {
                    double r3 = m_wid2 * tmp_frame;
                    double r1 = m_wid2 * inner_frame;
                    double rad = startAngle * deg2rad;
                    canvas.drawLine((float)(core_x + r3*Math.cos(rad)),
                                    (float)(core_y - r3*Math.sin(rad)),
                                    (float)(core_x + r1*Math.cos(rad)),
                                    (float)(core_y - r1*Math.sin(rad)),
                                    p);
                    float deg_i = startAngle - 22.5f;
                    // Labels sit halfway across the band, at the middle of the 45° sector, 22.5°
                    // past its start line.
                    r3 = m_wid2 * ((tmp_frame - inner_frame) / 2 + inner_frame);
                    double rad_i = deg_i * deg2rad;
                    float xI = (float)(core_x + r3*Math.cos(rad_i));
                    float yI = (float)(core_y - r3*Math.sin(rad_i));
                    str = XianTian[idx0];
                    p.getTextBounds(str, 0, str.length(), rect);
                    Def_DrawText(str, xI, yI, deg_i, rect);
                    startAngle -= 45.0f;
                    idx0++;
                    idx0 %= 8;
                    if (startAngle < 0)
                        startAngle += 360.0f;
                }
            }
            if (k == 1)
            {
                p.setTextSize(fontSize0);
                p.setColor(luopanblack);

                startAngle = m_zhaiInfo.fStart;
                idx0 = (m_zhaiInfo.iXuan+6) % 8;
                for (int i = 0; i < 8; i++)
                {
                    double r3 = m_wid2 * tmp_frame;
                    double r1 = m_wid2 * inner_frame;
                    double rad = startAngle * deg2rad;
                    canvas.drawLine((float)(core_x + r3*Math.cos(rad)),
                                    (float)(core_y - r3*Math.sin(rad)),
                                    (float)(core_x + r1*Math.cos(rad)),
                                    (float)(core_y - r1*Math.sin(rad)),p);
                    float deg_i = startAngle - 22.5f;
                    r3 = m_wid2 * ((tmp_frame - inner_frame) / 2 + inner_frame);
                    double rad_i = deg_i * deg2rad;
                    float xI = (float)(core_x + r3*Math.cos(rad_i));
                    float yI = (float)(core_y - r3*Math.sin(rad_i));
                    str = Houtian[idx0];
                    p.getTextBounds(str, 0, str.length(), rect);
                    Def_DrawText(str, xI, yI, deg_i, rect);
                    startAngle -= 45.0f;
                    idx0 = (idx0 + 1) % 8;
                    if (startAngle < 0)
                        startAngle += 360.0f;
                }
            }
            if (k == 2)
            {
                // Twelve 30° sectors whose lines sit 7.5° behind fStart. The list starts at Dizhi
                // index 10 and wraps at 12.
                startAngle =  m_zhaiInfo.fStart - 7.5f;
                p.setTextSize(fontSize0);
                p.setColor(luopanblack);
                idx0 = 10;
                for (int i=0; i<12; i++)
                {
                    double r3 = m_wid2 * tmp_frame;
                    double r1 = m_wid2 * inner_frame;
                    double rad = startAngle * deg2rad;
                    canvas.drawLine((float)(core_x + r3*Math.cos(rad)),
                                    (float)(core_y - r3*Math.sin(rad)),
                                    (float)(core_x + r1*Math.cos(rad)),
                                    (float)(core_y - r1*Math.sin(rad)), p);

                    float deg_i = startAngle - 15.0f;
                    r3 = m_wid2 * ((tmp_frame - inner_frame) / 2 + inner_frame);
                    double rad_i = deg_i * deg2rad;
                    float xI = (float)(core_x + r3*Math.cos(rad_i));
                    float yI = (float)(core_y - r3*Math.sin(rad_i));
                    str = Global.Dizhi[idx0];
                    p.getTextBounds(str, 0, str.length(), rect);
                    Def_DrawText(str, xI, yI, deg_i, rect);
                    startAngle -= 30.0f;
                    idx0++;
                    idx0 %= 12;
                    if (startAngle < 0)
                        startAngle += 360.0f;
                }
            }
            if (k == 3)
            {
                p.setColor(luopanblack);
                p.setFakeBoldText(false);
                startAngle =  m_zhaiInfo.fStart;
                for (int i = 0; i < 24; i++)
                {
                    // Entry 18 of Ganzhi lands on fStart and entry 0 lands on fStart − 90°, with
                    // the offset moving in 15° steps modulo 24 cells. deg_i is not wrapped, which
                    // cos and sin tolerate.
                    float deg_i = startAngle - (i - 18 + 24) % 24 * 15;
                    double r3 = m_wid2 * tmp_frame;
                    double r1 = m_wid2 * inner_frame;
                    double rad = deg_i * deg2rad;
                    p.setColor(luopanblack);
                    canvas.drawLine((float)(core_x + r3*Math.cos(rad)), (float)(core_y - r3*Math.sin(rad)),
                                    (float)(core_x + r1*Math.cos(rad)), (float)(core_y - r1*Math.sin(rad)), p);
                    str = Ganzhi[i];
                    int iStrlen = str.length();
                    // Empty entries get only their dividing line.
                    if (iStrlen == 0) continue;
                    if (iStrlen == 1)
                    {
                        float deg_t = deg_i - 7.5f;
                        r3 = m_wid2 * ((tmp_frame - inner_frame) / 2 + inner_frame);
                        double rad_t = deg_t * deg2rad;
                        float xI = (float)(core_x + r3*Math.cos(rad_t));
                        float yI = (float)(core_y - r3*Math.sin(rad_t));
                        p.setTextSize(fontSize0-2);
                        p.getTextBounds(str, 0, str.length(), rect);
                        Def_DrawText(str, xI, yI, deg_t, rect);
                    }
                    else
                    {
                        //两个字分别放在本格的前后两半
                        float deg_t = deg_i - 3.75f;
                        float mid = inner_frame + (tmp_frame - inner_frame) / 2;
                        r3 = (float) m_wid2 * mid;
                        double rad_t = deg_t * deg2rad;
                        float xI = (float)(core_x + r3*Math.cos(rad_t));
                        float yI = (float)(core_y - r3*Math.sin(rad_t));
                        p.setTextSize(fontSize0-8);
                        String s1 = str.substring(0,1);
                        p.getTextBounds(s1, 0, s1.length(), rect);
                        Def_DrawText(s1, xI, yI, deg_t, rect);

                        // The second character sits 7.5° further on, so the two centre at one and
                        // three quarters of the 15° cell.
                        deg_t = deg_t - 7.5f;
                        r3 = m_wid2 * mid;
                        rad_t = deg_t * deg2rad;
                        xI = (float)(core_x + r3*Math.cos(rad_t));
                        yI = (float)(core_y - r3*Math.sin(rad_t));
                        String s2 = str.substring(1,2);
                        p.getTextBounds(s2, 0, s2.length(), rect);
                        Def_DrawText(s2, xI, yI, deg_t, rect);
                    }
                }
                // Layer 3 draws without fake bold; bold is restored for the layers drawn after it.
                p.setFakeBoldText(true);
            }
            if (k == 4)
            {
                startAngle = m_zhaiInfo.fStart;
                // The 24-mountain list starts at iXuan·3 + 18 modulo 24. For example, iXuan = 2
                // gives index 0 and iXuan = 0 gives 18.
                int shanyun_idx = (m_zhaiInfo.iXuan*3+18)%24;
                p.setTextSize(fontSize0);
                for (int i=0; i<24; i++)
                {
                    int sy;       //阴阳变量
                    // With iShanYin == 1 the mountains go in threes starting at index 1: 1–3 give
                    // 0, 4–6 give 1, and so on. Indices 22, 23 and 0 form the last group, since 0
                    // becomes 23/3 = 7, which is odd. The +24 keeps index 0 from going negative.
                    // Otherwise ShanShui gives one 0/1 value per mountain.
                    if(m_layIn.iShanYin==1)
                        sy = ((shanyun_idx-1+24)/3)%2;
                    else
                        sy = ShanShui[shanyun_idx];
                    float r1 = m_wid2 * inner_frame;
                    float r3 = m_wid2 * tmp_frame;

                    double rad = startAngle * deg2rad;
                    float x3 = (float)(core_x + Math.cos(rad)*r1);
                    float y3 = (float)(core_y - Math.sin(rad)*r1);
                    float x4 = (float)(core_x + Math.cos(rad)*r3);
                    float y4 = (float)(core_y - Math.sin(rad)*r3);
                    p.setColor(luopanblack);
                    canvas.drawLine(x3, y3, x4, y4, p);
                    pt[0].x = x3; pt[0].y = y3;
                    pt[1].x = x4; pt[1].y = y4;

                    float deg_i = startAngle - 15.0f;
                    double rad_i = deg_i * deg2rad;
                    x3 = (float)(core_x + Math.cos(rad_i)*r1);
                    y3 = (float)(core_y - Math.sin(rad_i)*r1);
                    x4 = (float)(core_x + Math.cos(rad_i)*r3);
                    y4 = (float)(core_y - Math.sin(rad_i)*r3);
                    pt[2].x = x4; pt[2].y = y4;
                    pt[3].x = x3; pt[3].y = y3;
                    // The red fill is drawn only when no house image is shown, so the image stays
                    // visible under this ring.
                    if ((m_houseBmp == null || !g_bHouse) && sy == 1)
                    {
                        //填充本格扇形
                        path.reset();
                        path.moveTo(pt[0].x,pt[0].y);
                        path.lineTo(pt[1].x,pt[1].y);
                        arcRectF.left = core_x-r3;
                        arcRectF.right = core_x+r3;
                        arcRectF.top = core_y-r3;
                        arcRectF.bottom = core_y+r3;
                        // Canvas arc angles run clockwise from +x, so 360 − startAngle is the
                        // screen angle of this sector's start line. Sweeping +15 follows the outer
                        // edge to the end line at startAngle − 15.
                        path.arcTo(arcRectF, 360.0f-startAngle,15);

                        path.lineTo(pt[3].x,pt[3].y);
                        arcRectF.left = core_x-r1;
                        arcRectF.right = core_x+r1;
                        arcRectF.top = core_y-r1;
                        arcRectF.bottom = core_y+r1;
                        // Returns along the inner edge with a negative sweep, closing the wedge
                        // inner start → outer start → outer end → inner end.
                        path.arcTo(arcRectF, 360.0f-deg_i,-15);
                        path.close();

                        p.setColor(luopanred);
                        p.setStyle(Paint.Style.FILL);
                        canvas.drawPath(path, p);

                        p.setColor(luopanblack);
                        p.setStyle(Paint.Style.FILL);
                        // The start line is redrawn at half width over the fill, and the width is
                        // then set back to m_fLineWid. This assumes the paint held that width on
                        // entry.
                        p.setStrokeWidth(m_fLineWid/2);
                        canvas.drawLine(pt[0].x, pt[0].y, pt[1].x, pt[1].y, p);

                        p.setStrokeWidth(m_fLineWid);
                    }
                    else
                    {
                        p.setColor(luopanblack);
                        p.setStyle(Paint.Style.FILL);
                        canvas.drawLine(pt[0].x, pt[0].y, pt[1].x, pt[1].y, p);
                    }
                    float deg_t = startAngle - 7.5f;
                    double dd = m_wid2 * (inner_frame + (tmp_frame - inner_frame) / 2);
                    double rad_t = deg_t * deg2rad;
                    float dx = (float)(core_x + dd*Math.cos(rad_t));
                    float dy = (float)(core_y - dd*Math.sin(rad_t));
                    String s24 = Global.Str24Shan[shanyun_idx];
                    // Text on a filled wedge is white so it shows on red. With the house image and
                    // no fill, it is red instead.
                    if (sy == 1)
                    {
                        if(m_houseBmp!=null && this.g_bHouse)
                        {
                            p.setColor(0xffff0000);
                        }
                        else
                        {
                            p.setColor(0xffffffff);
                        }
                    }
                    else
                    {
                        p.setColor(luopanblack);
                    }
                    p.getTextBounds(s24, 0, s24.length(), rect);
                    Def_DrawText(s24, dx, dy, deg_t, rect);

                    startAngle -= 15.0f;
                    if (startAngle < 0)
                        startAngle += 360.0f;
                    shanyun_idx = (shanyun_idx+1)%24;
                }
            }
            if (k == 5)
            {
                startAngle = m_zhaiInfo.fStart - 90 - 10;//起始角
                p_font[0] = 0;
                p_font[1] = 0;
                // The counter starts at 6, so the first increment gives 7, and 7 % 6 == 1 opens
                // the first group. Every counter value divisible by 6 is a blank 5° cell. The 72
                // cells thus form 12 groups of five labelled cells plus one blank.
                p_font[2] = 6;//计数，每6格空一格
                float txtSize = fontSize0-12;
                if(m_layIn.iFenGz==1)
                    txtSize -= 2;
                p.setTextSize(txtSize);
                p.setColor(luopanblack);

                for (int i=0; i<72; i++)
                {
                    double r3 = m_wid2 * tmp_frame;
                    double r1 = m_wid2 * inner_frame;
                    double rad = startAngle * deg2rad;
                    int sx;
                    p.setColor(luopanblack);
                    canvas.drawLine((float)(core_x + r3*Math.cos(rad)), (float)(core_y - r3*Math.sin(rad)),
                                    (float)(core_x + r1*Math.cos(rad)), (float)(core_y - r1*Math.sin(rad)), p);

                    p_font[2]++;
                    if (p_font[2] % 6 == 0)
                    {
                        startAngle -= 5.0f;
                        if (startAngle < 0)
                            startAngle += 360.0f;
                        continue;
                    }
                    // The first group starts at Tiangan 1, Dizhi 1, since the Dizhi is bumped up
                    // from 0. Each later group moves the Tiangan on by 3 and the Dizhi by 1, and
                    // inside a group the Tiangan steps by 2. Example: 1,3,5,7,9, then 2,4,6,8,0,
                    // then 3,5,7,9,1.
                    if(p_font[2] % 6== 1)
                    {
                        if (p_font[0] == 0 && p_font[1] == 0)
                        {
                            p_font[0] = 1;
                        }
                        else
                        {
                            p_font[0] = (p_font[0] + 3) % 10;
                        }
                        p_font[1] = (++p_font[1] % 12);
                    }
                    else
                    {
                        p_font[0] = (p_font[0] + 2) % 10;
                    }
                    if(m_layIn.bFenCol)
                    {
                        int ki = m_yiConn.EncGanZhi((short)p_font[0],(short)p_font[1]);
                        // An odd ki moves to the next even value, and 59 wraps to 0. So ki / 2
                        // picks one NaYinWuXing entry per pair {1,2}, {3,4} … {59,0}, and with ki
                        // in 0–59 the index stays in 0–29. The entry read must be 0–4 to index
                        // WuXing_Color.
                        if (ki % 2 == 1)
                        {
                            ki += 1;
                            ki = ki % 60;
                        }
                        byte ll = Global.NaYinWuXing[ki / 2];
                        p.setColor(WuXing_Color[ll]);
                    }

                    // With iFenGz == 1 the Tiangan sits a quarter of the band out and the Dizhi
                    // three quarters out on the same ray. The text was made 2 smaller above so
                    // both fit.
                    if(m_layIn.iFenGz==1)
                    {
                        String s10 = Global.Tiangan[p_font[0]];
                        float deg_t = startAngle - 2.5f;
                        float quarter = (tmp_frame - inner_frame) / 4;
                        double dd = m_wid2 * (inner_frame + quarter);
                        double rad_t = deg_t * deg2rad;
                        float dx = (float)(core_x + dd * Math.cos(rad_t));
                        float dy = (float)(core_y - dd * Math.sin(rad_t));
                        p.getTextBounds(s10, 0, s10.length(), rect);
                        Def_DrawText(s10, dx, dy, deg_t, rect);
                        // 再圈地支
                        s10 = Global.Dizhi[p_font[1]];
                        dd = m_wid2 * (inner_frame + quarter * 3);
                        dx = (float)(core_x + dd * Math.cos(rad_t));
                        dy = (float)(core_y - dd * Math.sin(rad_t));
                        p.getTextBounds(s10, 0, s10.length(), rect);
                        Def_DrawText(s10, dx, dy, deg_t, rect);
                    }
                    else
                    {
                        String s10 = Global.Tiangan[p_font[0]];
                        float deg_t = startAngle - 2.5f;
                        double dd = m_wid2 * (inner_frame + (tmp_frame - inner_frame) / 2);
                        double rad_t = deg_t * deg2rad;
                        float dx = (float)(core_x + dd * Math.cos(rad_t));
                        float dy = (float)(core_y - dd * Math.sin(rad_t));
                        p.getTextBounds(s10, 0, s10.length(), rect);
                        Def_DrawText(s10, dx, dy, deg_t, rect);
                    }

                    startAngle -= 5.0f;
                    if (startAngle < 0)
                        startAngle += 360.0f;
                }
            }
            if (k == 6)
            {
                // This ring's lines sit 7.5° ahead of fStart. The ring at index 7 uses 7.5° behind
                // and the ring at index 4 uses fStart itself, all three starting from the same
                // mountain.
                startAngle =  m_zhaiInfo.fStart + 7.5f;//起始角
                int shanyun_idx = (m_zhaiInfo.iXuan*3+18)%24;
                p.setTextSize(fontSize0);
                for (int i=0; i<24; i++)
                {
                    int sy;       //阴阳变量
                    if(m_layIn.iShanYin==1)
                        sy = ((shanyun_idx-1+24)/3)%2;
                    else
                        sy = ShanShui[shanyun_idx];
                    double r1 = m_wid2 * inner_frame;
                    double r3 = m_wid2 * tmp_frame;
                    double rad = startAngle * deg2rad;
                    float fsx = (float)(core_x + Math.cos(rad)*r1);
                    float fsy = (float)(core_y - Math.sin(rad)*r1);
                    float fex = (float)(core_x + Math.cos(rad)*r3);
                    float fey = (float)(core_y - Math.sin(rad)*r3);

                    p.setColor(luopanblack);
                    canvas.drawLine(fsx, fsy, fex, fey, p);
                    pt[0].x = fsx;  pt[0].y = fsy;
                    pt[1].x = fex;  pt[1].y = fey;

                    double rad_e = (startAngle - 15.0f) * deg2rad;
                    float sx = (float)(core_x + Math.cos(rad_e)*r1);
                    float sy2 = (float)(core_y - Math.sin(rad_e)*r1);
                    float ex = (float)(core_x + Math.cos(rad_e)*r3);
                    float ey = (float)(core_y - Math.sin(rad_e)*r3);
                    pt[2].x = ex;   pt[2].y = ey;
                    pt[3].x = sx;   pt[3].y = sy2;

                    if (sy == 1)
                    {
                        p.setColor(luopanblack);
                        p.setStyle(Paint.Style.FILL);
                        canvas.drawLine(pt[0].x, pt[0].y, pt[1].x, pt[1].y, p);
                    }
                    else
                    {
                        p.setColor(luopanblack);
                        p.setStyle(Paint.Style.FILL);
                        canvas.drawLine(pt[0].x, pt[0].y, pt[1].x, pt[1].y, p);
                    }
                    float deg_t = startAngle - 7.5f;
                    double dd = m_wid2 * (inner_frame + (tmp_frame - inner_frame) / 2);
                    double rad_t = deg_t * deg2rad;
                    float dx = (float)(core_x + dd * Math.cos(rad_t));
                    float dy = (float)(core_y - dd * Math.sin(rad_t));
                    String s24 = Global.Str24Shan[shanyun_idx];
                    p.setColor(luopanblack);
                    p.getTextBounds(s24, 0, s24.length(), rect);
                    Def_DrawText(s24, dx, dy, deg_t, rect);

                    startAngle -= 15.0f;
                    if (startAngle < 0)
                        startAngle += 360.0f;
                    shanyun_idx = (shanyun_idx+1)%24;
                }
            }
            if (k == 7)
            {
                startAngle =  m_zhaiInfo.fStart - 7.5f;//起始角
                int shanyun_idx = (m_zhaiInfo.iXuan*3+18)%24;
                p.setTextSize(fontSize0);
                for (int i=0; i<24; i++)
                {
                    int sy;       //阴阳变量
                    if(m_layIn.iShanYin==1)
                        sy = ((shanyun_idx-1+24)/3)%2;
                    else
                        sy = ShanShui[shanyun_idx];
                    double r1 = m_wid2 * inner_frame;
                    double r3 = m_wid2 * tmp_frame;
                    double rad = startAngle * deg2rad;
                    float fsx = (float)(core_x + Math.cos(rad)*r1);
                    float fsy = (float)(core_y - Math.sin(rad)*r1);
                    float fex = (float)(core_x + Math.cos(rad)*r3);
                    float fey = (float)(core_y - Math.sin(rad)*r3);

                    p.setColor(luopanblack);
                    canvas.drawLine(fsx, fsy, fex, fey, p);
                    pt[0].x = fsx;  pt[0].y = fsy;
                    pt[1].x = fex;  pt[1].y = fey;

                    double rad_e = (startAngle - 15.0f) * deg2rad;
                    float sx = (float)(core_x + Math.cos(rad_e)*r1);
                    float sy2 = (float)(core_y - Math.sin(rad_e)*r1);
                    float ex = (float)(core_x + Math.cos(rad_e)*r3);
                    float ey = (float)(core_y - Math.sin(rad_e)*r3);
                    pt[2].x = ex;   pt[2].y = ey;
                    pt[3].x = sx;   pt[3].y = sy2;

                    if (sy == 1)
                    {
                        p.setColor(luopanblack);
                        p.setStyle(Paint.Style.FILL);
                        canvas.drawLine(pt[0].x, pt[0].y, pt[1].x, pt[1].y, p);
                    }
                    else
                    {
                        p.setColor(luopanblack);
                        p.setStyle(Paint.Style.FILL);
                        canvas.drawLine(pt[0].x, pt[0].y, pt[1].x, pt[1].y, p);
                    }
                    float deg_t = startAngle - 7.5f;
                    double dd = m_wid2 * (inner_frame + (tmp_frame - inner_frame) / 2);
                    double rad_t = deg_t * deg2rad;
                    float dx = (float)(core_x + dd * Math.cos(rad_t));
                    float dy = (float)(core_y - dd * Math.sin(rad_t));
                    String s24 = Global.Str24Shan[shanyun_idx];
                    // Mountains with sy == 1 are labelled red, the rest black.
                    if (sy == 1)
                    {
                        p.setColor(0xffff0000);
                    }
                    else
                    {
                        p.setColor(luopanblack);
                    }
                    p.getTextBounds(s24, 0, s24.length(), rect);
                    Def_DrawText(s24, dx, dy, deg_t, rect);

                    startAngle -= 15.0f;
                    if (startAngle < 0)
                        startAngle += 360.0f;
                    shanyun_idx = (shanyun_idx+1)%24;
                }
            }
            if (k == 8)
            {
                startAngle = m_zhaiInfo.fStart - 90;//起始角
                p_font[0] = 0;
                p_font[1] = 0;
                // The counter starts at 5, so the first increment gives 6, and 6 % 5 == 1 opens a
                // group. Groups of five 6° cells with no blanks fill the 60 cells as 12 groups,
                // one Dizhi each.
                p_font[2] = 5;//计数，每5格换一个地支
                float txtSize = fontSize0-8;
                if(m_layIn.iFenGz==1)
                    txtSize -= 4;
                p.setTextSize(txtSize);
                p.setColor(luopanblack);

                for (int i=0; i<60; i++)
                {
                    double r3 = m_wid2 * tmp_frame;
                    double r1 = m_wid2 * inner_frame;
                    double rad = startAngle * deg2rad;
                    p.setColor(luopanblack);
                    canvas.drawLine((float)(core_x + r3*Math.cos(rad)), (float)(core_y - r3*Math.sin(rad)),
                                    (float)(core_x + r1*Math.cos(rad)), (float)(core_y - r1*Math.sin(rad)), p);

                    p_font[2]++;
                    if(p_font[2] % 5== 1)
                    {
                        if (p_font[0] == 0 && p_font[1] == 0)
                        {
                            p_font[0] = 1;
                        }
                        else
                        {
                            p_font[0] = (p_font[0] + 3) % 10;
                        }
                        p_font[1] = (++p_font[1] % 12);
                    }
                    else
                    {
                        p_font[0] = (p_font[0] + 2) % 10;
                    }
                    if(m_layIn.bFenCol)
                    {
                        int ki = m_yiConn.EncGanZhi((short)p_font[0],(short)p_font[1]);
                        if (ki % 2 == 1)
                        {
                            ki += 1;
                            ki = ki % 60;
                        }
                        byte ll = Global.NaYinWuXing[ki / 2];
                        p.setColor(WuXing_Color[ll]);
                    }

                    if(m_layIn.iFenGz==1)
                    {
                        String s10 = Global.Tiangan[p_font[0]];
                        float deg_t = startAngle - 3.0f;
                        float quarter = (tmp_frame - inner_frame) / 4;
                        double dd = m_wid2 * (inner_frame + quarter);
                        double rad_t = deg_t * deg2rad;
                        float dx = (float)(core_x + dd * Math.cos(rad_t));
                        float dy = (float)(core_y - dd * Math.sin(rad_t));
                        p.getTextBounds(s10, 0, s10.length(), rect);
                        Def_DrawText(s10, dx, dy, deg_t, rect);
                        // 再圈地支
                        s10 = Global.Dizhi[p_font[1]];
                        dd = m_wid2 * (inner_frame + quarter * 3);
                        dx = (float)(core_x + dd * Math.cos(rad_t));
                        dy = (float)(core_y - dd * Math.sin(rad_t));
                        p.getTextBounds(s10, 0, s10.length(), rect);
                        Def_DrawText(s10, dx, dy, deg_t, rect);
                    }
                    else
                    {
                        String s10 = Global.Tiangan[p_font[0]];
                        float deg_t = startAngle - 3.0f;
                        double dd = m_wid2 * (inner_frame + (tmp_frame - inner_frame) / 2);
                        double rad_t = deg_t * deg2rad;
                        float dx = (float)(core_x + dd * Math.cos(rad_t));
                        float dy = (float)(core_y - dd * Math.sin(rad_t));
                        p.getTextBounds(s10, 0, s10.length(), rect);
                        Def_DrawText(s10, dx, dy, deg_t, rect);
                    }

                    startAngle -= 6.0f;
                    if (startAngle < 0)
                        startAngle += 360.0f;
                }
            }

            if (k == 9)
            {
                // 120 cells of 3°, starting 105° behind fStart.
                startAngle = m_zhaiInfo.fStart - 90 - 15;//起始角
                p_font[0] = 0;
                p_font[1] = 0;
                p_font[2] = 0;
                p.setTextSize(fontSize0-18);
                p.setColor(0xff000000);

                for (int i=0; i<120; i++)
                {
                    double r3 = m_wid2 * tmp_frame;
                    double r1 = m_wid2 * inner_frame;
                    double rad = startAngle * deg2rad;
                    p.setColor(0xff000000);
                    canvas.drawLine((float)(core_x + r3*Math.cos(rad)), (float)(core_y - r3*Math.sin(rad)),
                                    (float)(core_x + r1*Math.cos(rad)), (float)(core_y - r1*Math.sin(rad)), p);

                    p_font[2]++;
                    if(p_font[2] % 10== 1)
                    {
                        // Cells go in groups of ten. Even-numbered groups start at Tiangan 1 and
                        // odd ones at 2, each cell then adds 2, and each group takes the next
                        // Dizhi. So every group holds Tiangan 3 and 7 twice, or 4 and 8 twice, and
                        // only those cells get labels.
                        int sl=(p_font[2]-1)/10%2;
                        if (sl == 0)
                        {
                            p_font[0] = 1;
                        }
                        else
                        {
                            p_font[0] = 2;
                        }
                        p_font[1] = (++p_font[1] % 12);
                    }
                    else
                    {
                        p_font[0] = (p_font[0] + 2) % 10;
                    }

                    //只标出天干为3、4、7、8的格
                    if (p_font[0] == 3 || p_font[0] == 4 || p_font[0] == 7 || p_font[0] == 8)
                    {
                        if(m_layIn.bFenCol)
                        {
                            int ki = m_yiConn.EncGanZhi((short)p_font[0],(short)p_font[1]);
                            if (ki % 2 == 1)
                            {
                                ki += 1;
                                ki = ki % 60;
                            }
                            byte ll = Global.NaYinWuXing[ki / 2];
                            p.setColor(WuXing_Color[ll]);
                        }

                        String s10 = Global.Tiangan[p_font[0]];
                        float deg_t = startAngle - 1.5f;
                        double dd;
                        if(m_layIn.iFenGz==0)
                        {
                            dd = m_wid2 * (inner_frame + (tmp_frame - inner_frame) / 2);
                        }
                        else
                        {
                            dd = m_wid2 * (inner_frame + (tmp_frame - inner_frame) / 4);
                        }
                        double rad_t = deg_t * deg2rad;
                        float dx = (float)(core_x + dd * Math.cos(rad_t));
                        float dy = (float)(core_y - dd * Math.sin(rad_t));
                        p.getTextBounds(s10, 0, s10.length(), rect);
                        Def_DrawText(s10, dx, dy, deg_t, rect);
                        if(m_layIn.iFenGz==1)
                        {
                            // 再圈地支
                            s10 = Global.Dizhi[p_font[1]];
                            dd = m_wid2 * (inner_frame + (tmp_frame - inner_frame) / 4 * 3);
                            dx = (float)(core_x + dd * Math.cos(rad_t));
                            dy = (float)(core_y - dd * Math.sin(rad_t));
                            p.getTextBounds(s10, 0, s10.length(), rect);
                            Def_DrawText(s10, dx, dy, deg_t, rect);
                        }
                        // Every cell advances 3°, labelled or not.
                        startAngle -= 3.0f;
                        if (startAngle < 0)
                            startAngle += 360.0f;
                    }
                    else
                    {
                        startAngle -= 3.0f;
                        if (startAngle < 0)
                            startAngle += 360.0f;
                    }
                }
            }
            if (k == 10)
            {
                p.setColor(Color.BLACK);
                /* 六十四卦分金干支 */
                startAngle = m_zhaiInfo.fStart;
                // Both 64-gua rings start at index 48 and wrap at 64, with cells of 360/64 =
                // 5.625°. Text sits half a cell in, at 2.8125°.
                int shanyun_idx = 48;
                for (int j = 0; j < 64; j++)
                {
                    double r3 = m_wid2 * tmp_frame;
                    double r1 = m_wid2 * inner_frame;
                    double rad = startAngle * deg2rad;
                    float xb1 = (float) (core_x + Math.cos(rad) * r3);
                    float yb1 = (float) (core_y - r3 * Math.sin(rad));
                    float xb2 = (float) (core_x + Math.cos(rad) * r1);
                    float yb2 = (float) (core_y - r1 * Math.sin(rad));

                    p.setColor(Color.BLACK);
                    canvas.drawLine(xb1, yb1, xb2, yb2, p);

                    // jinxu is split by % 10 and % 12 into a Tiangan and a Dizhi; for example, 13
                    // gives Tiangan 3 and Dizhi 1. The joined string is cut again with substring,
                    // so each Tiangan and Dizhi entry must be one character.
                    byte jinxu = Global.GuaFenJin[shanyun_idx];
                    String s = String.format(
                        "%s%s",Global.Tiangan[jinxu % 10],Global.Dizhi[jinxu % 12]);

                    float deg_i = startAngle - 2.8125f;
                    float quarter = (tmp_frame - inner_frame) / 4;
                    double r_i = m_wid2 * (inner_frame + quarter);
                    double rad_i = deg_i * deg2rad;
                    float tx = (float)(core_x + r_i * Math.cos(rad_i));
                    float ty = (float)(core_y - r_i * Math.sin(rad_i));

                    p.setTextSize(fontSize0-18);
                    String s_sub = s.substring(0, 1);
                    p.getTextBounds(s_sub, 0, s_sub.length(), rect);
                    Def_DrawText(s_sub, tx, ty, deg_i, rect);

                    r_i = m_wid2 * (inner_frame + quarter * 3);
                    float xx_i = (float)(core_x + r_i * Math.cos(rad_i));
                    float yy_i = (float)(core_y - r_i * Math.sin(rad_i));

                    s_sub = s.substring(1, 2);
                    p.getTextBounds(s_sub, 0, s_sub.length(), rect);
                    Def_DrawText(s_sub, xx_i, yy_i, deg_i, rect);
                    shanyun_idx = (shanyun_idx + 1) % 64;
                    startAngle -= 5.625f;
                    if (startAngle < 0)
                        startAngle += 360.0f;
                }

            }
            if (k == 11)
            {
                p.setColor(0xff000000);
                /* 绘制大六十四卦 */
                startAngle = m_zhaiInfo.fStart;
                int shanyun_idx = 48;
                for (int j = 0; j < 64; j++)
                {
                    double r3 = m_wid2 * tmp_frame;
                    double r1 = m_wid2 * inner_frame;
                    double rad = startAngle * deg2rad;
                    p.setColor(0xff000000);
                    canvas.drawLine((float)(core_x + r3*Math.cos(rad)), (float)(core_y - r3*Math.sin(rad)),
                                    (float)(core_x + r1*Math.cos(rad)), (float)(core_y - r1*Math.sin(rad)), p);

                    String gua = Ch64Gua[shanyun_idx];
                    // The part of a Ch64Gua entry after its first two characters is drawn here.
                    // One character is centred in the band; two are split inward and outward along
                    // the same ray, and anything past the second is not drawn.
                    String str_a = gua.substring(2, gua.length());

                    if (str_a.length() == 1)//单字卦名的情况
                    {
                        float deg_i = startAngle - 2.8125f;
                        double r_i = m_wid2 * (inner_frame + (tmp_frame - inner_frame) / 2);
                        double rad_i = deg_i * deg2rad;
                        float tx = (float)(core_x + r_i * Math.cos(rad_i));
                        float ty = (float)(core_y - r_i * Math.sin(rad_i));
                        p.setTextSize(fontSize0-10);
                        p.getTextBounds(str_a, 0, str_a.length(), rect);
                        Def_DrawText(str_a, tx, ty, deg_i, rect);
                    }
                    else//双字卦名的情况
                    {
                        float deg_i = startAngle - 2.8125f;
                        float quarter = (tmp_frame - inner_frame) / 4;
                        double r_i = m_wid2 * (inner_frame + quarter);
                        double rad_i = deg_i * deg2rad;
                        float tx = (float)(core_x + r_i * Math.cos(rad_i));
                        float ty = (float)(core_y - r_i * Math.sin(rad_i));
                        p.setTextSize(fontSize0-10-6);
                        String fenstr_c = str_a.substring(0, 1);
                        p.getTextBounds(fenstr_c, 0, fenstr_c.length(), rect);
                        Def_DrawText(fenstr_c, tx, ty, deg_i, rect);

                        r_i = m_wid2 * (inner_frame + quarter * 3);
                        float xx = (float)(core_x + r_i * Math.cos(rad_i));
                        float yy = (float)(core_y - r_i * Math.sin(rad_i));
                        fenstr_c = str_a.substring(1, 2);
                        p.getTextBounds(fenstr_c, 0, fenstr_c.length(), rect);
                        Def_DrawText(fenstr_c, xx, yy, deg_i, rect);
                    }

                    shanyun_idx++;
                    shanyun_idx %= 64;
                    startAngle -= 5.625f;
                    if (startAngle < 0)
                        startAngle += 360.0f;
                }
            }
            if (k == 12)    //度数刻度
            {
                // 72 ticks of 5° starting at fStart − 112.5°, wrapped once. Later ticks may go
                // below zero, which cos and sin handle.
                startAngle = m_zhaiInfo.fStart - 112.5f;
                if (startAngle < 0)
                    startAngle += 360.0f;
                float start = m_zhaiInfo.fStart - 105.0f;
                int sign = start < 0 ? -1 : (start == 0 ? 0 : 1);

                p.setFakeBoldText(false);

                p.setTextSize(fontSize0-15);
                for (int i = 0; i < 72; i++)
                {
                    float r_a = m_wid2 * tmp_frame;
                    // Even ticks are long, 0.03 of the radius, and labelled; odd ticks are short,
                    // 0.015.
                    float r_l = m_wid2 * (tmp_frame - ((i % 2 == 0) ? 0.03f : 0.015f));
                    double rad = startAngle * deg2rad;

                    canvas.drawLine((float)(core_x + r_a * Math.cos(rad)), (float)(core_y - r_a * Math.sin(rad)),
                                    (float)(core_x + r_l * Math.cos(rad)), (float)(core_y - r_l * Math.sin(rad)), p);
                    if (i % 2 == 0)
                    {
                        // Labels run 0, 10, … 350 on every second tick, 0.06 of the radius inside
                        // the outer edge.
                        str = String.format("%d", (i / 2) * 10);
                        double r_i = m_wid2 * (tmp_frame - 0.06f);
                        float tx = (float)(core_x + r_i * Math.cos(rad));
                        float ty = (float)(core_y - r_i * Math.sin(rad));
                        p.getTextBounds(str, 0, str.length(), rect);
                        Def_DrawText(str, tx, ty, startAngle, rect);
                    }
                    startAngle -= 5.0f;
                }
                p.setFakeBoldText(true);
            }
            // The next enabled layer starts where this one ended.
            tmp_frame = inner_frame;
        }
        // Drawn after all rings, so the data panel lies on top of them.
        ShowCompassData(canvas, p);    //度盘信息
    }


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
        canvas.drawLine( (float)(cx + r * Math.cos(dr*deg2rad)), (float)(cy - r * Math.sin(dr*deg2rad)),
                (float)(cx + r * Math.cos((ztd+3.0f)*deg2rad)), (float)(cy - r * Math.sin((ztd+3.0f)*deg2rad)), paint );
        // Arrowhead at ztd+180, with two barbs 3° either side on a smaller radius.
        float ax = (float)( cx + r * Math.cos((ztd+180.0f)*deg2rad) );
        float ay = (float)( cy - r * Math.sin((ztd+180.0f)*deg2rad) );
        float r2 = 0.96f*(float)m_wid2;
        canvas.drawLine( ax, ay, (float)(cx + r2 * Math.cos((ztd+180.0f+3.0f)*deg2rad)), (float)(cy - r2 * Math.sin((ztd+180.0f+3.0f)*deg2rad)), paint );
        canvas.drawLine( ax, ay, (float)(cx + r2 * Math.cos((ztd+180.0f-3.0f)*deg2rad)), (float)(cy - r2 * Math.sin((ztd+180.0f-3.0f)*deg2rad)), paint );
        canvas.drawLine( ax, ay, (float)(cx + r * Math.cos(ztd*deg2rad)), (float)(cy - r * Math.sin(ztd*deg2rad)), paint );

        canvas.drawLine( (float)(cx + r * Math.cos((ztd+90.0f)*deg2rad)), (float)(cy - r * Math.sin((ztd+90.0f)*deg2rad)),
                (float)(cx + r * Math.cos((ztd+270.0f)*deg2rad)), (float)(cy - r * Math.sin((ztd+270.0f)*deg2rad)), paint );

        if( m_set.bDiLine && !m_set.bUseCi )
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
            canvas.drawLine( (float)(cx + r3 * Math.cos((ztd+180.0f)*deg2rad)), (float)(cy - r3 * Math.sin((ztd+180.0f)*deg2rad)),
                    (float)(cx + r3 * Math.cos(ztd*deg2rad)), (float)(cy - r3 * Math.sin(ztd*deg2rad)), paint );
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
            // Taking abs keeps the minutes positive (30); -0.5° keeps its sign as -0度30分.
            f = Math.abs(Math.round( (m_fOrient[1] - d)*60.0f ));
            if( f >= 60 ) f = 59;
            str += String.format( "（前后倾:%s%d度%d分、", m_fOrient[1] < 0 && d == 0 ? "-" : "", d, f );

            d = (int)m_fOrient[2];
            f = Math.abs(Math.round( (m_fOrient[2] - d)*60.0f ));
            if( f >= 60 ) f = 59;
            str += String.format( "左右斜:%s%d度%d分）", m_fOrient[2] < 0 && d == 0 ? "-" : "", d, f );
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
        canvas.drawText( String.format( "%s",Ch64Gua[n] ), x, y, paint );

        if( main.m_bCompass &&  !main.m_bLock  )
        {
            //画气泡
            paint.setTextSize(m_fontSize);
            paint.setTypeface(Typeface.create(Typeface.DEFAULT, 0));
            paint.getTextBounds("国", 0, 1, re);

            Draw_Bubble(canvas, paint, cx,cy,re.height() );
        }
    }

	

	// 屏幕绘制参数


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
		if (m_houseBmp != null && g_bHouse) {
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
			// y is subtracted because screen y grows downward, so angles run counterclockwise from
			// the positive x axis.
			canvas.drawLine(orig_x, orig_y, 
					(float)(orig_x+m_wid2*rl*Math.cos(deg2rad*fx1)), 
					(float)(orig_y-m_wid2*rl*Math.sin(deg2rad*fx1)), paint);				
													
			//显示四方
			String strh = SiFang[j];			// 先根据位置取出中文字符的长度
			int len=strh.length();
			float xx1 = (float)(orig_x+m_wid2*(rl*0.7f)*Math.cos(deg2rad*fx1));			
			float yy1 = (float)(orig_y-m_wid2*(rl*0.7f)*Math.sin(deg2rad*fx1));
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
			canvas.drawLine((float)(orig_x+m_wid2*rl*Math.cos(deg2rad*fx1)),
		 			(float)(orig_y-m_wid2*rl*Math.sin(deg2rad*fx1)), 
		 			(float)(orig_x+m_wid2*rr*Math.cos(deg2rad*fx1)),
					(float)(orig_y-m_wid2*rr*Math.sin(deg2rad*fx1)),paint);							
								
			// fx2 is the middle of the 45-degree sector that ends at fx1. The label sits halfway
			// between radii rl and rr.
			fx2 = fx1-22.5f;				//算标志位置...
			float x1 = (float)(orig_x+m_wid2*(rl+(rr-rl)/2)*Math.cos(deg2rad*fx2));								
			float y1 = (float)(orig_y-m_wid2*(rl+(rr-rl)/2)*Math.sin(deg2rad*fx2));
			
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
			mp[0].x = (float)(orig_x+m_wid2*rr*Math.cos(deg2rad*fx1)); 
			mp[0].y = (float)(orig_y-m_wid2*rr*Math.sin(deg2rad*fx1));	
			mp[1].x = (float)(orig_x+m_wid2*rk*Math.cos(deg2rad*fx1));
			mp[1].y = (float)(orig_y-m_wid2*rk*Math.sin(deg2rad*fx1));			
			// fx2 must be taken before fx1 moves on by 30 degrees, so that it marks the middle of
			// the current branch sector.
			fx2 = fx1-15.0f;						// 标志位置
			fx1 = fx1-30.0f;						
			mp[2].x = (float)(orig_x+m_wid2*rk*Math.cos(deg2rad*fx1));  
			mp[2].y = (float)(orig_y-m_wid2*rk*Math.sin(deg2rad*fx1));
			mp[3].x = (float)(orig_x+m_wid2*rr*Math.cos(deg2rad*fx1));
			mp[3].y = (float)(orig_y-m_wid2*rr*Math.sin(deg2rad*fx1));
									
			paint.setColor(0xff000000);
			canvas.drawLine(mp[0].x,mp[0].y,mp[1].x,mp[1].y,paint);
																
			float x1 = (float)(orig_x+m_wid2*(rr+(rk-rr)/2)*Math.cos(deg2rad*fx2));								
			float y1 = (float)(orig_y-m_wid2*(rr+(rk-rr)/2)*Math.sin(deg2rad*fx2));
			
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
		
			mp[0].x = (float)(orig_x+m_wid2*rk*Math.cos(deg2rad*fx1)); 
			mp[0].y = (float)(orig_y-m_wid2*rk*Math.sin(deg2rad*fx1));	
			mp[1].x = (float)(orig_x+m_wid2*rq*Math.cos(deg2rad*fx1));
			mp[1].y = (float)(orig_y-m_wid2*rq*Math.sin(deg2rad*fx1));
			// Keep the sector's starting angle here, because fx1 is decremented before the label
			// and the outer rings use it.
			myjd = fx1;							// 本格起始角度
			fx1 = fx1 - 15.0f;	
					
			mp[2].x = (float)(orig_x+m_wid2*rq*Math.cos(deg2rad*fx1));  
			mp[2].y = (float)(orig_y-m_wid2*rq*Math.sin(deg2rad*fx1));
			mp[3].x = (float)(orig_x+m_wid2*rk*Math.cos(deg2rad*fx1));
			mp[3].y = (float)(orig_y-m_wid2*rk*Math.sin(deg2rad*fx1));
					
			if (temp == 1){
					paint.setColor(0xff000000);					//天格
			}
			else{
					paint.setColor(0xff000000);					//地格
			}										
			canvas.drawLine(mp[0].x,mp[0].y,mp[1].x,mp[1].y,paint);	
		
			
			// 二十四山
			fx2 = myjd-7.5f;
			float x1 = (float)(orig_x+m_wid2*(rk+(rq-rk)/2)*Math.cos(deg2rad*fx2));								
			float y1 = (float)(orig_y-m_wid2*(rk+(rq-rk)/2)*Math.sin(deg2rad*fx2));	
			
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
			
			mp[0].x = (float)(orig_x+m_wid2*rq*Math.cos(deg2rad*fx3)); 
			mp[0].y = (float)(orig_y-m_wid2*rq*Math.sin(deg2rad*fx3));
			mp[1].x = (float)(orig_x+m_wid2*rm*Math.cos(deg2rad*fx3));
			mp[1].y = (float)(orig_y-m_wid2*rm*Math.sin(deg2rad*fx3));			
					
			mp[2].x = (float)(orig_x+m_wid2*rm*Math.cos(deg2rad*(fx3-15.0f)));  
			mp[2].y = (float)(orig_y-m_wid2*rm*Math.sin(deg2rad*(fx3-15.0f)));
			mp[3].x = (float)(orig_x+m_wid2*rq*Math.cos(deg2rad*(fx3-15.0f)));
			mp[3].y = (float)(orig_y-m_wid2*rq*Math.sin(deg2rad*(fx3-15.0f)));
			
			if (temp == 1){
				paint.setColor(0xff000000);					//天格
			}
			else{
				paint.setColor(0xff000000);					//地格
			}								
																			
			canvas.drawLine(mp[0].x,mp[0].y,mp[1].x,mp[1].y,paint);	
			
			float x2 = (float)(orig_x+m_wid2*(rq+(rm-rq)/2)*Math.cos(deg2rad*(fx3-7.5f)));								
			float y2 = (float)(orig_y-m_wid2*(rq+(rm-rq)/2)*Math.sin(deg2rad*(fx3-7.5f)));					
		
			paint.getTextBounds(sTxtE, 0, len1, pr);
			
			paint.setColor(0xff000000);
			Def_DrawText(sTxtE,x2,y2,fx3-7.5f,pr);															
			
			// 外环
			if (fx2 < 0) fx2 += 360.0f;
			
			mp[0].x = (float)(orig_x+m_wid2*rm*Math.cos(deg2rad*fx2)); 
			mp[0].y = (float)(orig_y-m_wid2*rm*Math.sin(deg2rad*fx2));
			mp[1].x = (float)(orig_x+m_wid2*rt*Math.cos(deg2rad*fx2));
			mp[1].y = (float)(orig_y-m_wid2*rt*Math.sin(deg2rad*fx2));			
					
			mp[2].x = (float)(orig_x+m_wid2*rt*Math.cos(deg2rad*(fx2-15.0f)));  
			mp[2].y = (float)(orig_y-m_wid2*rt*Math.sin(deg2rad*(fx2-15.0f)));
			mp[3].x = (float)(orig_x+m_wid2*rm*Math.cos(deg2rad*(fx2-15.0f)));
			mp[3].y = (float)(orig_y-m_wid2*rm*Math.sin(deg2rad*(fx2-15.0f)));			
			
			if (temp == 1){
				paint.setColor(0xff000000);					//天格
			}
			else{
				paint.setColor(0xff000000);					//地格
			}								
																			
			canvas.drawLine(mp[0].x,mp[0].y,mp[1].x,mp[1].y,paint);	
			
			float x3 = (float)(orig_x+m_wid2*(rm+(rt-rm)/2)*Math.cos(deg2rad*(fx2-7.5f)));								
			float y3 = (float)(orig_y-m_wid2*(rm+(rt-rm)/2)*Math.sin(deg2rad*(fx2-7.5f)));					
		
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
			float x1 = (float)(orig_x+m_wid2*rx*Math.cos(deg2rad*fx1));				
			float y1 = (float)(orig_y-m_wid2*rx*Math.sin(deg2rad*fx1));
			
			if (iy % 2 == 0)
				canvas.drawLine(x1, y1, 
					(float)(orig_x+m_wid2*(rx-(rx-rt)*0.3f)*Math.cos(deg2rad*fx1)), 
					(float)(orig_y-m_wid2*(rx-(rx-rt)*0.3f)*Math.sin(deg2rad*fx1)), paint);
			else
				canvas.drawLine(x1, y1, 
					(float)(orig_x+m_wid2*(rx-(rx-rt)*0.15f)*Math.cos(deg2rad*fx1)), 
					(float)(orig_y-m_wid2*(rx-(rx-rt)*0.15f)*Math.sin(deg2rad*fx1)), paint);
			
			if (iy % 2 == 0)
			{
				sTxt = String.format("%d",(iy/2)*10);					
				int len1=sTxt.length();					
				float x2 = (float)(orig_x+m_wid2*(rx-(rx-rt)*0.4f)*Math.cos(deg2rad*fx1));								
				float y2 = (float)(orig_y-m_wid2*(rx-(rx-rt)*0.4f)*Math.sin(deg2rad*fx1));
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
		if (fx2 <= 0) fx2 = fx2 + 360.0f;
								
		paint.setColor(Color.RED);								
		float x1 = (float)(orig_x+(m_wid2*(rt+(rx-rt)/4)*Math.cos(deg2rad*(fx2-7.5))));								
		float y1 = (float)(orig_y-(m_wid2*(rt+(rx-rt)/4)*Math.sin(deg2rad*(fx2-7.5))));
				
		float x2 = (float)(orig_x+(m_wid2*(rt+(rx-rt)/4)*Math.cos(deg2rad*(fx2+7.5))));								
		float y2 = (float)(orig_y-(m_wid2*(rt+(rx-rt)/4)*Math.sin(deg2rad*(fx2+7.5))));
		canvas.drawLine(x1, y1, x2, y2, paint);								
								
		// The tail lies 180 degrees from the head and joins both ends of the crossbar and the head
		// point.
		fx3 = fx2+180.0f;									// 针尾
		float x4 = (float)(orig_x+(m_wid2*(rt+(rx-rt)/4)*Math.cos(deg2rad*fx3)));
		float y4 = (float)(orig_y-(m_wid2*(rt+(rx-rt)/4)*Math.sin(deg2rad*fx3)));							
	 	
 		x1 = (float)(orig_x+(m_wid2*rt*Math.cos(deg2rad*(fx3+7.5))));								
		y1 = (float)(orig_y-(m_wid2*rt*Math.sin(deg2rad*(fx3+7.5))));	
		canvas.drawLine(x4, y4, x1, y1, paint);
		
		x2 = (float)(orig_x+(m_wid2*rt*Math.cos(deg2rad*(fx3-7.5))));								
		y2 = (float)(orig_y-(m_wid2*rt*Math.sin(deg2rad*(fx3-7.5))));
		canvas.drawLine(x4, y4, x2, y2, paint);						
		
		x2 = (float)(orig_x+((m_wid2*(rt+(rx-rt)/4)*Math.cos(deg2rad*fx2))));
		y2 = (float)(orig_y-(m_wid2*(rt+(rx-rt)/4)*Math.sin(deg2rad*fx2)));
		canvas.drawLine(x4, y4, x2, y2, paint);	
		
		// 地针(加磁偏角)
		if (m_set.bDiLine)	
		{
			fx2 = m_zhaiInfo.fStart-112.5f;						
			if (fx2 < 0) fx2 += 360.0f;				
			fx2 = fx2 - m_zhaiData.ztd;
			if (fx2 <= 0) fx2 = fx2 + 360.0f;								
			
			// Magnetic declination is added without rewrapping, which trigonometry tolerates.
			fx2 = fx2 + m_set.fCiPian;							
			paint.setColor(Color.BLUE);								
										
			fx3 = fx2+180.0f;							// 针尾
			x4 = (float)(orig_x+(m_wid2*(rt+(rx-rt)/4)*Math.cos(deg2rad*fx3)));
			y4 = (float)(orig_y-(m_wid2*(rt+(rx-rt)/4)*Math.sin(deg2rad*fx3)));							
			 
			x2 = (float)(orig_x+((m_wid2*(rt+(rx-rt)/4)*Math.cos(deg2rad*(fx2)))));
			y2 = (float)(orig_y-(m_wid2*(rt+(rx-rt)/4)*Math.sin(deg2rad*(fx2))));
	 		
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
		sTxtF = Ch64Gua[idx];
		canvas.drawText(sTxtF, 3, hh, paint);			
			
		// 显示气泡
		if (main.m_bCompass && !main.m_bLock)
		{
			paint.setTextSize(m_fontSize);
			paint.setTypeface(Typeface.create(Typeface.DEFAULT,0));
			paint.getTextBounds("国", 0, 1, pr);
			Draw_Bubble(canvas,paint,orig_x,orig_y,pr.height());				
		}		
	}

/**
 * Works out a residence chart from m_zhaiData and m_zhaiInfo and writes the results back into
 * m_zhaiInfo and m_mData. DateConvert must run before GetGz, because GetGz reads gDate.
 */


    private boolean DateConvert()
    {
        boolean bLeapMonth = false;
        short[] shortTemp = new short[5];
        StringBuffer sbErr = new StringBuffer();

        // The error text is cleared on each call. Every false return leaves a message in g_sErr.
        g_sErr = "";

        if( !m_zhaiData.nlorgl )
        {
            if( !m_yiConn.ChkDate( m_zhaiData.date ) )
            {
                g_sErr = "不存在这个日期";
                return false;
            }
            // gDate keeps the date exactly as entered. Only shortTemp moves forward a day at hour
            // 23, so that the lunar date of the late-night hour belongs to the next day.
            for( int i = 0; i < 5; i++ )
                m_mData.gDate[i] = m_zhaiData.date[i];
            for( int i = 0; i < 5; i++ )
                shortTemp[i] = m_mData.gDate[i];
            if( m_mData.gDate[3] == 23 )
                m_yiConn.IncDay( shortTemp );

            // The range is checked after moving forward a day, so the last day of 9999 at hour 23
            // is rejected.
            if( shortTemp[0] < 100 || shortTemp[0] > 9999 )
            {
                g_sErr = "公、农历正常转换年份在100到9999之间";
                return false;
            }
            bLeapMonth = m_yiConn.Gong_Nong( shortTemp, m_mData.nDate );
        }
        else
        {
            if( !m_yiConn.Nong_Gong( m_zhaiData.date, m_mData.gDate, m_zhaiData.nlrun, sbErr ) )
            {
                g_sErr = sbErr.toString();
                return false;
            }
            if( m_mData.gDate[0] < 100 || m_mData.gDate[0] > 9999 )
            {
                g_sErr = "时间越界，年份在100到9999之间";
                return false;
            }
            for( int i = 0; i < 5; i++ )
                shortTemp[i] = m_mData.gDate[i];
            if( m_mData.gDate[3] == 23 )
                m_yiConn.IncDay( shortTemp );

            if( shortTemp[0] < 100 || shortTemp[0] > 9999 )
            {
                g_sErr = "公、农历正常转换年份在100到9999之间";
                return false;
            }
            bLeapMonth = m_yiConn.Gong_Nong( shortTemp, m_mData.nDate );
        }

        m_mData.nlRun = bLeapMonth;
        return true;
    }
    /*
        根据公历时间信息求出公历时间的年月日时干支信息
    */
    private void GetGz()
    {
        short[] JqData = new short[5];
        short yearGan, monthGan, timeGan;
        short monthZhi, timeZhi;
        short[][] lDate = new short[3][5];
        double jdBirth = m_yiConn.Cal2Julian( m_mData.gDate );

        /***************************************\
        ｜          求年柱干支信息               ｜
        \***************************************/
        m_yiConn.GetJieQiDate( m_mData.gDate[0], (short )2, true, JqData );
        double jdJieQi = m_yiConn.Cal2Julian( JqData );
        int year = JqData[0];
        // A date before that solar term of its year still counts as the previous year.
        if( jdBirth < jdJieQi )
        {
            year--;
        }
        year += 897;
        // The 6000 is a multiple of 60, so it does not change the result. For example, a year of
        // 2024 gives 2921, and 8921 % 60 = 41.
        m_mData.ganZhi[0] = (short )( ( year + 6000 ) % 60 );			//得到年柱的干支信息
        yearGan = (short )( m_mData.ganZhi[0] % 10 );

        /***************************************\
        ｜        月柱干支计算方法                 ｜
        \***************************************/
        int yue = m_yiConn.GetYue_SanJieQi( m_mData.gDate, lDate );
        // This maps the year stem into 1..5. The base month stem is then (2*yearGan + 1) % 10, so
        // yearGan 1 gives 3.
        if( yearGan == 0 )
            yearGan = 10;
        if( yearGan > 5 )
            yearGan -= 5;
        monthGan = (short )( ( ( yearGan * 2 ) + 1 ) % 10 );
        // This shifts the month number into 0..11 before it is added to the base stem.
        yue -= 3;
        if( yue < 0 )
            yue += 12;
        monthGan = (short )( ( monthGan + yue ) % 10 );
        monthZhi = (short )( ( yue + 3 ) % 12 );
        m_mData.ganZhi[1] = m_yiConn.EncGanZhi( monthGan, monthZhi );

        /***************************************\
        ｜          求日柱干支信息               ｜
        \***************************************/
        m_mData.ganZhi[2] = (short )m_yiConn.GetRiZhu( m_mData.gDate );
        if( m_mData.gDate[3] == 23 )
        {
            // Hour 23 already belongs to the next day's pillar. The modulo wraps 59 round to 0.
            m_mData.ganZhi[2]++;
            m_mData.ganZhi[2] = (short )( m_mData.ganZhi[2] % 60 );		//得到日柱的干支信息
        }
        //奇数小时归入下一个时辰
        int hour = m_mData.gDate[3];
        if( hour % 2 == 1 )
        {
            // Hour 23 wraps round to 0.
            hour = ( hour + 1 ) % 24;
        }
        /***************************************\
        ｜          求时柱干支信息               ｜
        \***************************************/
        timeGan = (short )( m_mData.ganZhi[2] % 10 );
        if( timeGan == 0 ) timeGan = 10;
        // For example, with a day stem of 1 at hour 13, the hour becomes 14 and hour/2 is 7. That
        // gives a stem of (1 + 7) % 10 = 8 and a branch of (7 + 1) % 12 = 8.
        timeGan = (short )( ( ( timeGan * 2 - 1 ) + ( hour / 2 ) ) % 10 );
        timeZhi = (short )( ( ( hour / 2 ) + 1 ) % 12 );

        m_mData.ganZhi[3] = m_yiConn.EncGanZhi( timeGan, timeZhi );
    }

    /*
        起成门星
    */
    private void Calc_ChengMen()
    {
        byte cMen[][] =
        {
            { 7, 1 }, { 2, 0 }, { 1, 3 }, { 4, 2 },
            { 3, 5 }, { 6, 4 }, { 5, 7 }, { 0, 6 } };
        byte[] lShunSeq = { 8, 7, 6, 1, 4, 0, 5, 2, 3 };
        /*
          起运数表
        */
        byte[] lYunBaSeq = { 4, 0, 5, 2, 3, 0, 7, 6, 1 };

        short[] lIndiYun = new short[9];

        for( int i = 0; i < 2; i++ )
        {
            //首先起成门的所在位置
            int nIdx = cMen[( ( m_zhaiInfo.iZuo + 12 ) % 24 ) / 3][i] * 3
                    + ( ( ( m_zhaiInfo.iZuo + 12 ) % 24 ) % 3 );
            m_zhaiInfo.cMen[i].shan = (byte )nIdx;
            //判断城门星方位属性，起出相应的顺逆旋星盘。
            byte yun = m_zhaiInfo.xGong[m_zhaiInfo.cMen[i].shan / 3].yun;
            nIdx = yun;
            // Yun 5 has no entry of its own in the starting table, so the gate's own mountain is
            // used instead.
            if( nIdx != 5 )
                nIdx = lYunBaSeq[nIdx] * 3 + ( ( ( m_zhaiInfo.iZuo + 12 ) % 24 ) % 3 );
            else
                nIdx = m_zhaiInfo.cMen[i].shan;
            //减一后小于0则加24
            if( ( nIdx - 1 ) < 0 )
                nIdx += 24;
            // An even group of three flies in reverse and an odd group flies forward.
            int nStep = ( ( ( ( nIdx - 1 ) / 3 ) % 2 ) == 0 ) ? -1 : 1;
            int nYun = yun;
            for( int j = 0; j < 9; j++ )
            {
                lIndiYun[lShunSeq[j]] = (short )nYun;
                // Adding 18 keeps the value non-negative before the modulo when the step is -1.
                nYun = ( nYun + nStep + 18 ) % 9;
            }
            m_zhaiInfo.cMen[i].yunNum = (byte )lIndiYun[m_zhaiInfo.cMen[i].shan / 3];
            // This is the distance from the current yun, in the range 0..8.
            m_zhaiInfo.cMen[i].iWang = (byte )( ( m_zhaiInfo.cMen[i].yunNum
                    - m_zhaiInfo.jiuYun + 18 ) % 9 );
        }
    }
    //计算24山九宫飞星其象
    private void Calc_XuanKong_GongInfo()
    {
        boolean bIsFirst;
        int i;
        byte[] iShengKeBihe = { 0, 1, 2, 3, 4 };
        byte[] feiXingNum = { 1, 8, 3, 4, 9, 2, 7, 6, 5 };
        int iTemp[] = new int[3];

        for( i = 0; i < 9; i++ )
        {
            /*每宫的星象*/
            /*当前的旺星*/
            if( i != 8 )
            {
                m_zhaiInfo.xGong[i].iWangWang = 0;
                int nMidLocation = ( i + 4 ) % 8;

                bIsFirst = ( m_zhaiInfo.jiuYun == m_zhaiInfo.xGong[i].shan );
                boolean bIsThird = ( m_zhaiInfo.jiuYun == m_zhaiInfo.xGong[i].xiang );
                boolean bIsSMidLocation = ( m_zhaiInfo.jiuYun == m_zhaiInfo.xGong[nMidLocation].shan );
                boolean bIsTMidLocation = ( m_zhaiInfo.jiuYun == m_zhaiInfo.xGong[nMidLocation].xiang );

                // The four patterns exclude one another. Any other combination leaves the value at
                // 0.
                if( ( bIsFirst && !bIsThird )
                        && ( !bIsSMidLocation && bIsTMidLocation ) )
                {
                    m_zhaiInfo.xGong[i].iWangWang = 1;
                }

                if( ( !bIsFirst && bIsThird )
                        && ( bIsSMidLocation && !bIsTMidLocation ) )
                {
                    m_zhaiInfo.xGong[i].iWangWang = 2;
                }

                if( ( !bIsFirst && !bIsThird )
                        && ( bIsSMidLocation && bIsTMidLocation ) )
                {
                    m_zhaiInfo.xGong[i].iWangWang = 3;
                }

                if( ( bIsFirst && bIsThird )
                        && ( !bIsSMidLocation && !bIsTMidLocation ) )
                {
                    m_zhaiInfo.xGong[i].iWangWang = 4;
                }
            }
            /*坐星*/
            int lCurIdx = m_zhaiInfo.xGong[i].shan == 0 ? 9 : m_zhaiInfo.xGong[i].shan;
            /*向星*/
            int lJuIdx = m_zhaiInfo.xGong[i].xiang == 0 ? 9 : m_zhaiInfo.xGong[i].xiang;
            /*运星*/
            int lYunIdx = m_zhaiInfo.xGong[i].yun == 0 ? 9 : m_zhaiInfo.xGong[i].yun;
            /*飞星*/
            int lFeiIdx = feiXingNum[i];

            /*每宫的合十*/
            m_zhaiInfo.xGong[i].iHeShi[0] = ( ( lCurIdx + lYunIdx ) == 10 ? iShengKeBihe[1] : iShengKeBihe[0] );
            m_zhaiInfo.xGong[i].iHeShi[1] = ( ( lJuIdx + lYunIdx ) == 10 ? iShengKeBihe[1] : iShengKeBihe[0] );
            m_zhaiInfo.xGong[i].iHeShi[2] = ( ( lCurIdx + lJuIdx ) == 10 ? iShengKeBihe[1] : iShengKeBihe[0] );

            /*每宫的伏吟*/
            m_zhaiInfo.xGong[i].iFuYin[0] = ( ( lCurIdx == lFeiIdx ) ? iShengKeBihe[1] : iShengKeBihe[0] );
            m_zhaiInfo.xGong[i].iFuYin[1] = ( ( lJuIdx == lFeiIdx ) ? iShengKeBihe[1] : iShengKeBihe[0] );
            m_zhaiInfo.xGong[i].iFuYin[2] = ( ( lCurIdx == lYunIdx ) ? iShengKeBihe[1] : iShengKeBihe[0] );
            m_zhaiInfo.xGong[i].iFuYin[3] = ( ( lJuIdx == lYunIdx ) ? iShengKeBihe[1] : iShengKeBihe[0] );

            /*每宫的反吟*/
            m_zhaiInfo.xGong[i].iFanYin[0] = ( ( lCurIdx + lFeiIdx ) == 10 ? iShengKeBihe[1] : iShengKeBihe[0] );
            m_zhaiInfo.xGong[i].iFanYin[1] = ( ( lJuIdx + lFeiIdx ) == 10 ? iShengKeBihe[1] : iShengKeBihe[0] );

            /*某宫文昌：只看一、四两宫*/
            if( lFeiIdx != 1 && lFeiIdx != 4 )
            {
                m_zhaiInfo.xGong[i].iWenChang[0] = 0;
                m_zhaiInfo.xGong[i].iWenChang[1] = 0;
            }
            else
            {
                byte iCalc;
                if( lFeiIdx == 1 )
                    iCalc = 4;
                else
                    iCalc = 1;

                m_zhaiInfo.xGong[i].iWenChang[0] = ( ( iCalc == m_zhaiInfo.xGong[i].shan ) ? iShengKeBihe[1] : iShengKeBihe[0] );
                m_zhaiInfo.xGong[i].iWenChang[1] = ( ( iCalc == m_zhaiInfo.xGong[i].xiang ) ? iShengKeBihe[1] : iShengKeBihe[0] );
            }
            /*三般卦*/
            iTemp[0] = lCurIdx;
            iTemp[1] = lJuIdx;
            iTemp[2] = lYunIdx;
            m_zhaiInfo.xGong[i].iSanBan = (byte)( Judge_SanBanGua( iTemp ) );
        }
    }

    /**
     * Returns 1 if the three stars form a run of consecutive values on the 9-cycle, such as 8, 9,
     * 1. Returns 2 if they are spaced three apart, such as 1, 4, 7, and 0 otherwise. The run test
     * goes first, so it wins. The array passed in is overwritten with each value modulo 9, so a 9
     * comes back as 0.
     */
    private int Judge_SanBanGua( int[] iTemp )
    {
        int[] lIdx = new int[3];
        boolean bShunOrNi = false;
        int nReturn = 0;
        int nCount;
        int i, j;
        /*判断是否有顺逆双星*/
        for( i = 0; i < 3; i++ )
            iTemp[i] = iTemp[i] % 9;

        for( i = 0; i < 3; i++ )
        {
            lIdx[0] = iTemp[i];
            lIdx[1] = ( lIdx[0] + 1 ) % 9;
            lIdx[2] = ( lIdx[0] + 2 ) % 9;
            nCount = 1;
            for( j = 0; j < 3; j++ )
            {
                if( j != i )
                {
                    if( iTemp[j] == lIdx[1] )
                    {
                        nCount++;
                        // Clearing the slot that matched stops a repeated value from counting
                        // twice. For example, {2, 2, 3} stays at a count of 2.
                        lIdx[1] = -1;
                    }
                    if( iTemp[j] == lIdx[2] )
                    {
                        nCount++;
                        lIdx[2] = -1;
                    }
                }
            }
            if( nCount == 3 )
            {
                bShunOrNi = true;
                break;
            }

        }
        if( !bShunOrNi )
        {
            for( i = 0; i < 3; i++ )
            {
                lIdx[0] = iTemp[i];
                lIdx[1] = ( lIdx[0] + 3 ) % 9;
                lIdx[2] = ( lIdx[0] + 6 ) % 9;
                nCount = 1;
                for( j = 0; j < 3; j++ )
                {
                    if( j != i )
                    {
                        if( iTemp[j] == lIdx[1] )
                        {
                            nCount++;
                            lIdx[1] = -1;
                        }
                        if( iTemp[j] == lIdx[2] )
                        {
                            nCount++;
                            lIdx[2] = -1;
                        }
                    }
                }
                if( nCount == 3 )
                {
                    nReturn = 2;	//三般卦
                    break;
                }
            }
        }
        else
            nReturn = 1;		//双星交流
        return nReturn;
    }

    private void Calc_DaJie()
    {
        int[] iTemp = new int[3];
        int[] iZuoXiang = new int[4];		//[0]、[1]为坐星之和与积，[2]、[3]为向星之和与积
        int nIdx;
        boolean flag;
        int i, j;
        int z;

        nIdx = ( ( m_zhaiInfo.iZuo + 12 ) % 24 ) / 3;

        // The check only runs when the current yun equals the xiang star of the palace opposite
        // the sitting mountain. Otherwise the flag stays false.
        flag = ( m_zhaiInfo.jiuYun == m_zhaiInfo.xGong[nIdx].xiang );
        if( flag )
        {
            iTemp[0] = m_zhaiInfo.xGong[4].shan;
            iTemp[1] = m_zhaiInfo.xGong[2].shan;
            iTemp[2] = m_zhaiInfo.xGong[7].shan;
            z = Judge_SanBanGua( iTemp );

            iZuoXiang[0] = 0;
            iZuoXiang[1] = 1;

            // Judge_SanBanGua has already reduced 9 to 0, so it is restored to 9 here before the
            // sum and product. For example, {1, 4, 7} gives a sum of 12 and a product of 28.
            for( j = 0; j < 3; j++ )
            {
                if( iTemp[j] == 0 )
                    iTemp[j] = 9;
                iZuoXiang[0] += iTemp[j];
                iZuoXiang[1] *= iTemp[j];
            }

            iTemp[0] = m_zhaiInfo.xGong[4].xiang;
            iTemp[1] = m_zhaiInfo.xGong[2].xiang;
            iTemp[2] = m_zhaiInfo.xGong[7].xiang;
            i = Judge_SanBanGua( iTemp );

            iZuoXiang[2] = 0;
            iZuoXiang[3] = 1;

            for( j = 0; j < 3; j++ )
            {
                if( iTemp[j] == 0 )
                    iTemp[j] = 9;
                iZuoXiang[2] += iTemp[j];
                iZuoXiang[3] *= iTemp[j];
            }

            // Both the shan and the xiang triplets must be type 2, and their sums and products
            // must be equal.
            flag = ( i == 2 && z == 2 && iZuoXiang[0] == iZuoXiang[2] && iZuoXiang[1] == iZuoXiang[3] );
        }
        m_zhaiInfo.bDaJie[0] = flag;

        // The same condition is recomputed for the second triplet, palaces 3, 0 and 6.
        flag = ( m_zhaiInfo.jiuYun == m_zhaiInfo.xGong[nIdx].xiang );
        if( flag )
        {
            iTemp[0] = m_zhaiInfo.xGong[3].shan;
            iTemp[1] = m_zhaiInfo.xGong[0].shan;
            iTemp[2] = m_zhaiInfo.xGong[6].shan;
            z = Judge_SanBanGua( iTemp );

            iZuoXiang[0] = 0;
            iZuoXiang[1] = 1;

            for( j = 0; j < 3; j++ )
            {
                if( iTemp[j] == 0 )
                    iTemp[j] = 9;
                iZuoXiang[0] += iTemp[j];
                iZuoXiang[1] *= iTemp[j];
            }

            iTemp[0] = m_zhaiInfo.xGong[3].xiang;
            iTemp[1] = m_zhaiInfo.xGong[0].xiang;
            iTemp[2] = m_zhaiInfo.xGong[6].xiang;
            i = Judge_SanBanGua( iTemp );

            iZuoXiang[2] = 0;
            iZuoXiang[3] = 1;

            for( j = 0; j < 3; j++ )
            {
                if( iTemp[j] == 0 )
                    iTemp[j] = 9;
                iZuoXiang[2] += iTemp[j];
                iZuoXiang[3] *= iTemp[j];
            }

            flag = ( i == 2 && z == 2 && iZuoXiang[0] == iZuoXiang[2] && iZuoXiang[1] == iZuoXiang[3] );
        }
        m_zhaiInfo.bDaJie[1] = flag;
    }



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
					shan, Global.WangShuai[ws]);

			int xiang = m_zhaiInfo.xGong[g].xiang;
			if (xiang == 0) {
				xiang = 9;
			}
			ws = (m_zhaiInfo.xGong[g].xiang - m_zhaiInfo.jiuYun + 9) % 9;
			text = text
					+ String.format("\u5411\u661f%d(%s)\uff0c", xiang,
							Global.WangShuai[ws]);

			int yun = m_zhaiInfo.xGong[g].yun;
			if (yun == 0) {
				yun = 9;
			}
			ws = (m_zhaiInfo.xGong[g].yun - m_zhaiInfo.jiuYun + 9) % 9;
			text = text
					+ String.format("\u8fd0\u661f%d(%s)\u3002\n", yun,
							Global.WangShuai[ws]);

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
		if (m_houseBmp != null && g_bHouse) {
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

			double rad = angle * deg2rad;
			zoom[0].x = (float) (cx + pn * Math.cos(rad));
			// Screen y grows downward, so the sine term is subtracted.
			zoom[0].y = (float) (cy - pn * Math.sin(rad));
			zoom[1].x = (float) (cx + wp * Math.cos(rad));
			zoom[1].y = (float) (cy - wp * Math.sin(rad));
			angle2 = angle - aangle;
			double rad2 = angle2 * deg2rad;
			zoom[2].x = (float) (cx + wp * Math.cos(rad2));
			zoom[2].y = (float) (cy - wp * Math.sin(rad2));
			zoom[3].x = (float) (cx + pn * Math.cos(rad2));
			zoom[3].y = (float) (cy - pn * Math.sin(rad2));

			// Sectors are filled only when no house image is shown, so the image is never covered.
			if (((m_houseBmp == null) || !g_bHouse) && (big == 1)) {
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
			float px = (float) (cx + pm * Math.cos(angle3 * deg2rad));
			float py = (float) (cy - pm * Math.sin(angle3 * deg2rad));

			String str = Global.Str24Shan[iShan];

			sPaint.getTextBounds(str, 0, str.length(), rc);

			// Mode 2 colours each mountain by i24ShanWuXing, which must be 0..4 to index
			// WuXing_Color.
			if (g_iColor != 2) {
				if (big == 1) {
					if ((m_houseBmp != null) && g_bHouse) {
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
				float px1 = (float) (cx + w1 * Math.cos(aa * deg2rad));
				float py1 = (float) (cy - w1 * Math.sin(aa * deg2rad));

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
					px = (float) (cx + pm * Math.cos(angle3 * deg2rad));
					py = (float) (cy - pm * Math.sin(angle3 * deg2rad));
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

/**
 * Draws the grid overlays. Grid cells are numbered 0..8 left to right and top to bottom, with 4
 * the centre.
 */

    /**
     * Indexed by m_zhaiInfo.baZhai.fuWei. Its order differs from Houtian, so the two indices are
     * not interchangeable.
     */
    // 游年卦
    // 游年星
    /**
     * Parallel to YouguaF and YouxingF. Each value indexes WuXing_Color, so it must stay in 0..4.
     */
    /**
     * Index 8 is the centre. Bafang has no centre and is read at (index + 2) % 8, so 坎 at 0 gives
     * Bafang[2] 正北.
     */

    /**
     * Parallel to Houtian, centre included. Values index WuXing_Color.
     */

    /*****************************************************************
     * 函 数 名 称： Square_ShanPer
     * 函 数 功 能： 计算某点在九宫中的相对大小
     * 传 入 参 数： dst: 第几格
     * iAngle: 角度
     * 传 出 参 数： 无
     * 返    回：相对大小
     ******************************************************************/
    private float Square_ShanPer(int dst, float iAngle) {
        int igse;
        float angle, dang, rang;
        // Only one 360 is removed, so iAngle must be below 720. Callers pass ztd or ztd + 180.
        angle = iAngle >= 360 ? iAngle - 360 : iAngle;
        // Adding 24 keeps the value non-negative, since Java's % keeps the dividend's sign.
        // m_iSquareShan 0 wraps to 23.
        igse = (dst - ((m_iSquareShan - 1 + 24) % 24)) + 24;
        // Rounds down to the shell's first mountain. Example: m_iSquareShan 1 and dst 5 give 29 %
        // 24 = 5, then 3.
        igse = (igse % 24) / 3 * 3; // 第几个壳
        dst = ((m_iSquareShan + igse) % 24);
        // 15 degrees per mountain plus 345. In the example dst becomes 4, so 60 + 345 = 405, which
        // wraps to 45.
        dang = (float) (dst * 15.0 + 337.5 + 7.5);
        if (dang >= 360) dang -= 360;
        rang = dang;                    // 扇区起始角度
        angle -= rang;
        // Angles more than 30 past the start count as before it, so the result can be negative
        // across the 0/360 seam.
        if (angle > 30) angle -= 360;
        // The result is in units of 22.5 degrees. Its sign picks the side of a corner cell in
        // Square_Cursor.
        angle /= 22.5f;
        return angle;
    }

    /*****************************************************************
     * 函 数 名 称： Square_Cursor
     * 函 数 功 能： 计算某点在九宫中的位置
     * 传 入 参 数： dst: 第几格
     * isSitting: 坐（反转180度）
     * paiArray：输出的点
     * 传 出 参 数： paiArray
     * 返    回：写入后的下一个点序号
     * 处 理 描 述： 第0点在格子边上，其后为扇弧上的点
     ******************************************************************/
    private int Square_Cursor(int dst, boolean isSitting, TPoint[] paiArray) {
        // Maps shell 0..7 to a grid cell. Cell 4 never appears, so the switch needs no case 4.
        final byte cps[] = new byte[]{7, 6, 3, 0, 1, 2, 5, 8};    // 各壳对应的九宫格编号，从左至右，从上至下
        int igse = ((dst - ((m_iSquareShan - 1 + 24) % 24)) + 24) % 24 / 3;    // 第几个壳
        byte cp = cps[igse];    // 在第几宫
        int dx = m_rcSquare.width() / 3, dy = m_rcSquare.height() / 3;
        int x = m_rcSquare.left + (cp % 3) * dx, y = m_rcSquare.top + (cp / 3) * dy;
        float imfor, ksi = (dst % 3);
        // Sitting measures from the opposite direction, hence the added 180.
        imfor = Square_ShanPer(dst, isSitting ? m_zhaiData.ztd + 180 : m_zhaiData.ztd);
        float ir, sel = 0, sel1, rr, r = 0;
        int zncnt, meh, mfh, cnt;
        switch (cp) {
            case 0:
                if (imfor <= 0) {    // 左边
                    paiArray[0].x = x;
                    paiArray[0].y = y - imfor * dy;
                } else {    // 上边
                    paiArray[0].x = x + imfor * dx;
                    paiArray[0].y = y;
                }
                break;
            case 1:
                meh = dx / 2;
                paiArray[0].x = x + meh + (meh) * imfor;
                paiArray[0].y = y;
                break;
            case 2:
                if (imfor <= 0) {    // 上边
                    paiArray[0].x = x + dx + imfor * dx;
                    paiArray[0].y = y;
                } else {    // 右边
                    paiArray[0].x = x + dx;
                    paiArray[0].y = y + imfor * dy;
                }
                break;
            case 3:
                meh = dy / 2;
                paiArray[0].x = x;
                paiArray[0].y = y + meh - meh * imfor;
                break;
            case 5:
                meh = dy / 2;
                paiArray[0].x = x + dx;
                paiArray[0].y = y + meh + meh * imfor;
                break;
            case 6:
                if (imfor <= 0) {    // 下边
                    paiArray[0].x = x - imfor * dx;
                    paiArray[0].y = y + dy;
                } else {    // 左边
                    paiArray[0].x = x;
                    paiArray[0].y = y + dy - imfor * dy;
                }
                break;
            case 7:
                meh = dx / 2;
                paiArray[0].x = x + meh - meh * imfor;
                paiArray[0].y = y + dy;
                break;
            case 8:
                if (imfor <= 0) {    // 右边
                    paiArray[0].x = x + dx;
                    paiArray[0].y = y + dy + dy * imfor;
                } else {    // 下边
                    paiArray[0].x = x + dx - imfor * dx;
                    paiArray[0].y = y + dy;
                }
                break;
            default:
                break;
        }
        // The mountain before m_iSquareShan at 15 degrees each, turned by 270 and by ztd. The
        // result stays in [0, 360) while ztd does.
        ir = (m_iSquareShan - 1 + 24) % 24 * 15 + 270;
        ir = (ir >= 360) ? (ir - 360) : ir;
        ir -= m_zhaiData.ztd;
        if (ir < 0) ir += 360;
        if (isSitting) {    // 坐，反向
            ir += 180;
            ir = ir >= 360 ? ir - 360 : ir;
            // Sitting writes the middle arc and two side arcs, so paiArray needs 4 allocated
            // entries. Facing writes only the middle arc and needs 2.
            zncnt = 3;
        } else
            zncnt = 1;
        mfh = m_wid2;
        float f2 = Erangle[3], f1 = m_fSquareRatio;
        // Side arcs sit h inside the middle arc, where h is 30% of the band between m_fSquareRatio
        // and Erangle[3].
        int h = (int) (mfh * (f2 - f1) * 0.3);
        rr = mfh * f1 - h;
        // 2 * asin(h / 2 / rr) is the angle a chord of length h subtends at radius rr, in degrees.
        sel1 = (float) (Math.asin(h / 2.0 / rr) * rad2deg * 2.0);    // 两侧扇弧偏离的角度
        cnt = 1;
        for (int i = 0; i < zncnt; i++) {
            if (i == 0) {    // 中间扇弧
                r = m_wid2 * m_fSquareRatio;
                sel = ir;
            } else if (i == 1) {    // 一侧
                sel = ir + sel1;
                r = rr;
            } else if (i == 2) {    // 另一侧
                sel = ir - sel1;
                r = rr;
            }
            // Converts degrees to radians. y is subtracted because screen y grows downward.
            double rad = deg2rad * sel;
            paiArray[cnt].x = (float) (m_iCoreX + Math.cos(rad) * r);
            paiArray[cnt].y = (float) (m_iCoreY - r * Math.sin(rad));
            cnt++;
        }
        return cnt;
    }

    // 描绘玄空飞星九宫
    private void Square_DrawXuanKong() {
        short[] iOrder = {0, 1, 2, -1, 8, 3, -2, -3, 4};    // 九宫格相对坐宅的八方偏移
        Rect rc = new Rect();
        String sStr;
        int i, iw, ih, dx, shan, mmx, mmy, color;
        float fx;
        // Child styles 1 and 2 keep the 运 star centred in the lower half. Other styles lift it by
        // a sixth of the cell height.
        int bz0 = m_iChildStyle == 1 || m_iChildStyle == 2 ? 1 : 0;
        Canvas draw = m_scCanvas;
        Paint pen = m_sPaint;
        TXing xing[];
        if (m_zhaiData.xia_ti)
            xing = m_zhaiInfo.xiaGua;
        else
            xing = m_zhaiInfo.tiGua;
        // The shell of the sitting mountain shifted by 3, mod 8. For example, m_iSquareShan 12
        // gives 7.
        int iSuozhai = (m_iSquareShan / 3 + 3) % 8;
        iw = m_rcSquare.width() / 3;
        ih = m_rcSquare.height() / 3;
        i = m_fontSize + 3;
        for (int dst0 = 0; dst0 < 9; dst0++) {
            // Adding 8 keeps the sum non-negative for the -1..-3 offsets. The centre's entry is
            // replaced by index 8 next.
            int dst01 = (iSuozhai + iOrder[dst0] + 8) % 8;
            if (dst0 == 4) dst01 = 8;    // 中宫
            mmx = m_rcSquare.left + (dst0 % 3) * iw;
            mmy = m_rcSquare.top + (dst0 / 3) * ih;
            TXing xing1 = xing[dst01];
            pen.setTextSize(i);
            pen.setFakeBoldText(true);
            shan = xing1.shan;
            // Stars are stored mod 9, so 0 is shown as 9 and takes colour entry 0.
            shan = shan == 0 ? 9 : shan;    // 山星
            sStr = String.format("%d", shan);
            pen.getTextBounds(sStr, 0, sStr.length(), rc);
            fx = (iw / 2 - pen.measureText(sStr)) / 2;    // 左半格水平居中
            mmy = m_rcSquare.top + (dst0 / 3) * ih + (ih / 2 - rc.height()) / 2;    // 上下居中
            pen.setColor(m_iXingColor[shan % 9]);
            draw.drawText(sStr, (int) (mmx + fx), mmy + rc.height(), pen);

            shan = xing1.xiang;
            shan = shan == 0 ? 9 : shan;    // 向星
            sStr = String.format("%d", shan);
            pen.getTextBounds(sStr, 0, sStr.length(), rc);
            dx = (int) (iw / 2 + mmx + (iw / 2 - pen.measureText(sStr)) / 2);    // 右半格水平居中
            mmy = (ih / 2 - rc.height()) / 2 + m_rcSquare.top + (dst0 / 3) * ih;    // 上下居中
            color = m_iXingColor[shan % 9];
            pen.setColor(color);
            draw.drawText(sStr, dx, mmy + rc.height(), pen);

            sStr = Global.Cnumber[xing1.yun];    // 运星
            pen.getTextBounds(sStr, 0, sStr.length(), rc);
            dx = (int) (mmx + (iw - pen.measureText(sStr)) / 2);
            mmy = ih / 2 + m_rcSquare.top + (dst0 / 3) * ih + (ih / 2 - rc.height()) / 2;    // 下半格上下居中
            if (bz0 == 0) mmy -= ih / 2 / 3;
            pen.setColor(m_iXingColor[xing1.yun % 9]);
            draw.drawText(sStr, dx, mmy + rc.height(), pen);

            if (dst0 != 4) {
                // Trigram and direction labels are 16 px smaller than the stars and appear only in
                // outer cells.
                pen.setTextSize(i - 16);
                pen.setFakeBoldText(false);    // 非中宫
                if (g_iColor == 2)    // 后天五行
                    pen.setColor(WuXing_Color[iHouTianWx[dst01]]);
                else
                    pen.setColor(Color.GRAY);
                sStr = Houtian[dst01];    // 后天卦象
                pen.getTextBounds(sStr, 0, sStr.length(), rc);
                dx = (int) (mmx + iw - pen.measureText(sStr)) - 5;    // 靠右
                mmy = ih + m_rcSquare.top + (dst0 / 3) * ih;
                // The height terms cancel, so the baseline sits 6 px above the cell's bottom edge.
                draw.drawText(sStr, dx, mmy - rc.height() - 6 + rc.height(), pen);
                pen.setColor(Color.GRAY);    // 方位
                sStr = Bafang[(dst01 + 2) % 8];
                pen.getTextBounds(sStr, 0, sStr.length(), rc);
                dx = mmx + 3;    // 靠左
                draw.drawText(sStr, dx, mmy - rc.height() - 6 + rc.height(), pen);
            }
        }
    }

    // 描绘八宅
    private void Square_DrawBaZhai() {
        short[] iOrder = {0, 1, 2, -1, 8, 3, -2, -3, 4};    // 九宫格相对坐宅的八方偏移
        Rect rc = new Rect();
        String sStr;
        int i, j, mmx, mmy, qque, dx, dy, iw, ih, dx1, dy1, iFonth, color;
        Canvas draw = m_scCanvas;
        Paint pen = m_sPaint;

        // Uses the same cell mapping as the 玄空 grid. The centre shows the house trigram instead of
        // a palace.
        int iSuozhai = (m_iSquareShan / 3 + 3) % 8;
        iw = m_rcSquare.width() / 3;
        ih = m_rcSquare.height() / 3;
        dx1 = iw / 4;
        dy1 = ih / 4;
        iFonth = m_fontSize - 5;
        for (int dst0 = 0; dst0 < 9; dst0++) {
            int dst01 = (iSuozhai + iOrder[dst0] + 8) % 8;
            mmx = m_rcSquare.left + (dst0 % 3) * iw;
            mmy = m_rcSquare.top + (dst0 / 3) * ih;
            pen.setTextSize(iFonth);
            pen.setFakeBoldText(true);
            if (dst0 == 4) {
                sStr = String.format("%s宅", CJiugong[m_zhaiInfo.baZhai.fuWei]);    // 宅卦
                pen.getTextBounds(sStr, 0, sStr.length(), rc);
                float dxf = mmx + (iw - pen.measureText(sStr)) / 2;    // 居中
                mmy = mmy + (ih - rc.height()) / 2;
                pen.setColor(Color.RED);
                draw.drawText(sStr, (int) dxf, mmy + rc.height(), pen);
            } else {
                // iPos places each entry in quarter-cell units. Entries at row 3 or below are
                // raised by a third of a quarter.
                for (j = 0; j < m_baZhaiShow.iLen; j++) {
                    qque = m_baZhaiShow.iGua[j];
                    i = m_zhaiInfo.zhaiGua[qque].youNian[dst01];    // 游年卦
                    if (g_iBzStar == 0)    sStr = YouguaF[i];
                    else sStr = YouxingF[i];
                    pen.getTextBounds(sStr, 0, sStr.length(), rc);
                    dx = (int) (m_baZhaiShow.iPos[j][0] * dx1 + mmx - pen.measureText(sStr) / 2);
                    dy = m_baZhaiShow.iPos[j][1] * dy1 + mmy - rc.height() / 2;
                    if (m_baZhaiShow.iPos[j][1] >= 3)    dy -= dy1 / 3;
                    if (g_iColor == 2) {
                        color = YouWx[i];    // 游年五行
                        pen.setColor(WuXing_Color[color]);
                    } else
                        pen.setColor(m_baZhaiShow.iColor[j]);    // 吉凶
                    draw.drawText(sStr, dx, dy + rc.height(), pen);
                }
                pen.setTextSize(iFonth - 8);
                pen.setFakeBoldText(false);
                if (g_iColor == 2) {
                    pen.setColor(WuXing_Color[iHouTianWx[dst01]]);
                } else pen.setColor(Color.GRAY);
                sStr = Houtian[dst01];    // 后天卦象
                pen.getTextBounds(sStr, 0, sStr.length(), rc);
                dx = (int) (mmx + iw - pen.measureText(sStr)) - 5;    // 靠右
                mmy = ih + m_rcSquare.top + (dst0 / 3) * ih;
                draw.drawText(sStr, dx, mmy - rc.height() - 6 + rc.height(), pen);
                pen.setColor(Color.GRAY);    // 方位
                sStr = Bafang[(dst01 + 2) % 8];
                pen.getTextBounds(sStr, 0, sStr.length(), rc);
                dx = mmx + 3;    // 靠左
                draw.drawText(sStr, dx, mmy - rc.height() - 6 + rc.height(), pen);
            }
        }
    }

    // 求能用的最大的字体
    private int Square_MaxFont(float dIn) {
        Rect rc = new Rect();
        Rect rc0 = new Rect();
        int i, dx, dy;
        rc.left = 0;
        // The glyph must fit 70% of a quarter cell wide and 80% high. The integer division happens
        // before the scaling.
        dx = rc.right = (int) (m_rcSquare.width() / 3 / 4 * 0.7);    // 小格子
        rc.top = 0;
        dy = rc.bottom = (int) (rc.top + m_rcSquare.height() / 3 / 4 * 0.8);

        // The loop decrements before measuring, so the first size tried is dIn.
        i = (int) (dIn + 1);
        do {
            i--;
            m_sPaint.setTextSize(i);
            m_sPaint.getTextBounds("国", 0, 1, rc0);
        } while (rc0.width() >= dx || rc0.height() >= dy);    // 取矩形内的最大
        // Restores the paint. The caller applies the returned size itself.
        m_sPaint.setTextSize(dIn);
        return i;
    }

    // 描绘九宫中的流年星、流月星及旺衰星
    private void Square_DrawLiuStar(boolean isLiu, boolean isMen, boolean isWang) {
        short[] iOrder = {0, 1, 2, -1, 8, 3, -2, -3, 4};    // 九宫格相对坐宅的八方偏移
        byte[] iStar = new byte[9];
        byte[] iStar1 = new byte[9];
        byte[] iStar2 = new byte[9];
        Rect rc = new Rect();
        String sStr;
        byte i;
        int iw, ih, mmx0, mmy0, dx, dy;
        Canvas draw = m_scCanvas;
        Paint pen = m_sPaint;
        CalcOtherStar(iStar, iStar1, iStar2);
        // Style 1 with at most two 八宅 entries moves the stars into the lower quarter of each cell.
        int bz0 = (m_zhaiData.iStyle == 1 && (m_baZhaiShow.iLen <= 2)) ? 1 : 0;
        int iSuozhai = (m_iSquareShan / 3 + 3) % 8;
        iw = m_rcSquare.width() / 3;
        ih = m_rcSquare.height() / 3;
        boolean bFly = false;
        pen.setFakeBoldText(bFly);
        pen.setTextSize(Square_MaxFont(m_fontSize));
        dx = 0;
        dy = 0;
        for (int dst0 = 0; dst0 < 9; dst0++) {
            int dst01 = (iSuozhai + iOrder[dst0] + 8) % 8;
            if (dst0 == 4) dst01 = 8;    // 中宫
            mmx0 = m_rcSquare.left + (dst0 % 3) * iw;
            mmy0 = m_rcSquare.top + (dst0 / 3) * ih;

            pen.getTextBounds("国", 0, 1, rc);
            if (bz0 == 0) {
                dx = mmx0 + 5;
                dy = ih / 2 + mmy0 - rc.height() / 2;    // 上下居中
            } else if (bz0 == 1) {
                dx = mmx0 + 5;
                dy = ih / 4 * 3 + mmy0 - rc.height() / 2;
            }
            // In style 1 the centre cell puts the stars at its bottom-left.
            if (m_zhaiData.iStyle == 1 && dst0 == 4) {
                dx = mmx0 + 5;
                dy = mmy0 + ih - rc.height() - 5;
            }
            if (m_zhaiData.iStyle == 1) dy -= 5;
            if (isLiu) {
                i = iStar[dst01];
                i = i == 0 ? 9 : i;
                sStr = String.format("%d", i);
                pen.setColor(Color.rgb(0, 128, 0));
                draw.drawText(sStr, dx, dy + rc.height(), pen);
                // Each enabled star advances by its width plus one glyph width, so disabled stars
                // leave no gap.
                dx += pen.measureText(sStr) + rc.width();
            }
            if (isMen) {
                i = iStar1[dst01];
                i = i == 0 ? 9 : i;
                sStr = String.format("%d", i);
                pen.setColor(Color.rgb(128, 0, 128));
                draw.drawText(sStr, dx, dy + rc.height(), pen);
                dx += (pen.measureText(sStr) + rc.width());
            }
            if (isWang) {
                i = iStar2[dst01];
                i = i == 0 ? 9 : i;
                sStr = String.format("%d", i);
                pen.setColor(Color.rgb(0, 117, 255));
                draw.drawText(sStr, dx, dy + rc.height(), pen);
                dx += (pen.measureText(sStr) + 10);
            }
        }
    }

    // 计算流年星、流月星及旺衰星的九宫排布
    private void CalcOtherStar(byte[] iStar, byte[] iStar1, byte[] iStar2) {
        // Values are Houtian-order palace indices, the same index the draw routines use.
        // iFlyPos[0] = 8 is the centre, and stars fill palaces in this order.
        byte[] iFlyPos = {8, 7, 6, 1, 4, 0, 5, 2, 3};    // 飞星顺序对应的宫位
        byte[] iStarGong = {4, 0, 5, 2, 3, 0, 7, 6, 1};
        // Runs before m_liuNei and m_set are read.
        ReadSet();
        int year = m_liuNei.year;
        int mon = m_liuNei.mon;
        // Adding 9 keeps the value in 0..8 even when year - 64 is negative. Example: 2024 gives
        // 1960 % 9 = 7, and (1 - 7 + 9) % 9 = 3 in the centre.
        int star = (1 - (year - 64) % 9 + 9) % 9;
        for (int j = 0; j < 9; j++) {
            iStar[iFlyPos[j]] = (byte) star;
            star = (star + 1) % 9;
        }
        year -= 3;
        // For a shifted year of at least 0, zhi is 0..2, and gz is reused as the month-star base
        // 2, 8 or 5.
        int gz = year % 60;
        int zhi = gz % 12 % 3;
        if (zhi == 0) {
            gz = 2;
        } else if (zhi == 1) {
            gz = 8;
        } else if (zhi == 2) {
            gz = 5;
        }
        // Adding 18 keeps the value non-negative for mon up to gz + 18. Example: base 2 and mon 1
        // give 19 % 9 = 1.
        int monStar = (gz - mon + 18) % 9;
        for (int j = 0; j < 9; j++) {
            iStar1[iFlyPos[j]] = (byte) monStar;
            monStar = (monStar + 1) % 9;
        }
        byte liuNian = m_set.liuNian;
        int step = -1;
        if (liuNian == 1) {
            // 以门所在宫的流年星入中重排
            int men = m_zhaiData.men;
            // men is a mountain 0..23, so men / 3 is an outer palace 0..7.
            byte b = iStar[men / 3];
            if (b != 5) {
                // Moves the mountain to the same position in the palace whose base number is b.
                // Star 5 is the centre and keeps men unchanged.
                men = men % 3 + iStarGong[b] * 3;
            }
            int m = men - 1;
            // Shells are counted from men - 1, wrapped into 0..23. An even shell flies backward
            // and an odd one forward.
            int dir = (m < 0 ? m + 24 : m) / 3 % 2 == 0 ? -1 : 1;
            int s = b;
            for (int j = 0; j < 9; j++) {
                iStar[iFlyPos[j]] = (byte) s;
                // Adding 18 keeps a -1 step from going negative.
                s = (s + dir + 18) % 9;
            }
            // 以门所在宫的流月星入中重排
            int men1 = m_zhaiData.men;
            byte b1 = iStar1[men1 / 3];
            if (b1 != 5) {
                men1 = men1 % 3 + iStarGong[b1] * 3;
            }
            int m1 = men1 - 1;
            int dir1 = (m1 < 0 ? m1 + 24 : m1) / 3 % 2 == 0 ? -1 : 1;
            int s1 = b1;
            for (int j = 0; j < 9; j++) {
                iStar1[iFlyPos[j]] = (byte) s1;
                s1 = (s1 + dir1 + 18) % 9;
            }
        }
        int men = m_zhaiData.men;
        // The 旺衰 layout starts from the 运 star of the door's palace in xiaGua.
        int yun = m_zhaiInfo.xiaGua[men / 3].yun;
        if (yun != 5) {
            men = men % 3 + iStarGong[yun] * 3;
        }
        int m = men - 1;
        if ((m < 0 ? m + 24 : m) / 3 % 2 != 0) {
            // Same parity rule as above: an odd shell steps forward, otherwise backward.
            step = 1;
        }
        for (int j = 0; j < 9; j++) {
            iStar2[iFlyPos[j]] = (byte) yun;
            yun = (yun + step + 18) % 9;
        }
    }


	// 按宅盘类型（玄空 / 八宅）及子类型绘制整个盘面
	private void Square_Draw() {
		// The base is drawn first so the star layers paint over it.
		Square_DrawBase();

		if (m_zhaiData.iStyle == 0) // 玄空
		{
			if (m_iChildStyle == 0) {
				Square_DrawXuanKong();
				XuanKong_Text();
			} else if (m_iChildStyle == 1) {
				Square_DrawXuanKong();
				XuanKong_Text();
				Square_DrawLiuStar(true, m_liuNei.bMon, m_liuNei.bNei);
				ShowOtherText();
			} else if (m_iChildStyle == 2) {
				Square_DrawXuanKong();
				XuanKong_Text();
				Square_DrawLiuStar(false, false, true);
				ShowOtherText();
			}
		}

		if (m_zhaiData.iStyle == 1) // 八宅
		{
			if (m_iChildStyle == 0) {
				Square_DrawBaZhai();
				BaZhai_Text();
			} else if (m_iChildStyle == 1 || m_iChildStyle == 2) {
				Square_DrawBaZhai();
				BaZhai_Text();
				Square_DrawLiuStar(true, m_liuNei.bMon, false);
				ShowOtherText();
			}
		}
	}

	private String Link_ShanYunDuan() {
		String tip = "--------------------------------------------\n"
				+ "玄空山运断：\n";

		if (m_zhaiData.xia_ti)
			m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id2000,
					android.R.layout.simple_spinner_item);
		else
			m_adapter = ArrayAdapter.createFromResource(m_activi, R.array.id11000,
					android.R.layout.simple_spinner_item);

		// Run 0 is treated as run 9, then shifted to a 0-based index. For example, run 0 becomes 9
		// and then 8, so the block starts at 8*960 + iZuo*40.
		int jiuYun = m_zhaiInfo.jiuYun;
		if (jiuYun == 0)
			jiuYun = 9;
		jiuYun--;

		// 每运 24 山，每山 40 行
		int iAddr = jiuYun * 24 * 40 + m_zhaiInfo.iZuo * 40;

		int j;
		String strTemp;
		for (j = 0; j < 40; j++) {
			strTemp = ((String) m_adapter.getItem(iAddr)).trim();
			// Blank entries are skipped. A "NewLine" entry becomes an empty line, because "\n"
			// gets a second "\n" appended.
			if (strTemp.length() != 0) {
				if (strTemp.compareTo("NewLine") == 0)
					strTemp = "\n";
				strTemp += "\n";
				tip += strTemp;
			}
			iAddr++;
		}

		tip += "\n";
		tip += "\n";
		return tip;
	}

	// 宅主四柱、公历及农历日期
	private String ZhaiZhuData_String() {
		// Each ganZhi index gives its stem by %10 and its branch by %12.
		String str = String.format("(%s%s %s%s ",
				Global.Tiangan[m_mData.ganZhi[0] % 10],
				Global.Dizhi[m_mData.ganZhi[0] % 12],
				Global.Tiangan[m_mData.ganZhi[1] % 10],
				Global.Dizhi[m_mData.ganZhi[1] % 12])
				+ String.format("%s%s %s%s，",
						Global.Tiangan[m_mData.ganZhi[2] % 10],
						Global.Dizhi[m_mData.ganZhi[2] % 12],
						Global.Tiangan[m_mData.ganZhi[3] % 10],
						Global.Dizhi[m_mData.ganZhi[3] % 12]);

		str += String.format("%d-%d-%d %d:%d，", m_mData.gDate[0],
				m_mData.gDate[1], m_mData.gDate[2], m_mData.gDate[3],
				m_mData.gDate[4]);

		// 公元前年份无零年
		int year = m_mData.nDate[0];
		// Year 0 is shown as -1, and -1 as -2.
		if (year <= 0)
			year = year - 1;
		String strYear = String.format("%s年", m_yiConn.NumToHz(year));

		String strMon = String.format("%s月", m_yiConn.NumToHz(m_mData.nDate[1]));
		if (m_mData.nDate[1] == 1)
			strMon = "正月";
		String strLunar = strYear + (m_mData.nlRun ? "闰" + strMon : strMon);

		String strDay = String.format("%s日", m_yiConn.NumToHz(m_mData.nDate[2]));
		// Days 1 to 10 take the 初 prefix, so day 10 reads 初十.
		strLunar += (m_mData.nDate[2] <= 10) ? "初" + strDay : strDay;

		return str + strLunar;
	}

	public int GetZhaiCoord() {
		return m_set.iCoord;
	}

	// 九星本身颜色
	public void JiuXing_Color() {
		int i, j;

		if (g_iColor == 0) // 纯蓝
		{
			for (i = 0; i < 9; i++)
				m_iXingColor[i] = Color.BLUE;
		}

		if (g_iColor == 1) // 旺星赋色
		{
			for (i = 0; i < 9; i++) {
				// Offsets each star from the current run. The +9 keeps the index non-negative for
				// runs up to 9. With run 8, star 8 maps to 0 and star 7 maps to 8.
				j = (i - m_zhaiInfo.jiuYun + 9) % 9;
				m_iXingColor[i] = WangShuai_Color[j];
			}
		}

		if (g_iColor == 2) // 五行赋色
		{
			for (i = 0; i < 9; i++) {
				j = Global.JiuXingWuXing[i];
				m_iXingColor[i] = WuXing_Color[j];
			}
		}
	}

	public void AssignHouseBmp(Bitmap bmp, float[] fs) {
		// fs must hold at least three values.
		m_fFactorPos[0] = fs[0];
		m_fFactorPos[1] = fs[1];
		m_fFactorPos[2] = fs[2];

		// 释放旧图
		if (m_houseBmp != null && !m_houseBmp.isRecycled())
			m_houseBmp.recycle();
		m_houseBmp = bmp;
		g_bHouse = true;
	}

	public void AssignCompassLayer(TCompassLayerIn layIn) {
		m_layIn.CopyData(layIn);
	}

	public void ChangeWordTilt() {
		// 改变文字倾斜度
		SharedPreferences.Editor ed = m_activi.getSharedPreferences("xa_yangZhai",
				Context.MODE_PRIVATE).edit();

		m_set.iTilt++;
		// Only the stored value wraps through 0, 1, 2. The in-memory iTilt keeps growing, so iTilt
		// 5 is saved as 2.
		ed.putInt("iTilt", m_set.iTilt % 3);
		ed.commit();
	}
}
