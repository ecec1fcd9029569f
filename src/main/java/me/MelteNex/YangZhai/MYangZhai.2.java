package me.MelteNex.YangZhai;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * 阳宅核心计算引擎类。
 */
public class MYangZhai {
    /** 九宫名称 */
    private static final String[] CJiugong = {"离", "坎", "坤", "震", "巽", "中", "乾", "兑", "艮"};
    /** 輸出字串 */
    public String F_msgout;
    /** 錯誤訊息 */
    public String g_sErr;
    /** 輸出字串的頭部 */
    public String m_msgHead;
    public int m_scrHei;
    public int m_scrWid;
    /** 八方(每方3山)對應的九宮序號 */
    private final byte[] shangong = {1, 8, 3, 4, 0, 2, 7, 6};
    /** Gda[0] 存建宅年份 */
    private short[] Gda = new short[5];
    /** 宅基本資料 */
    private TZhaiData m_zhaiData = new TZhaiData();
    /** 宅詳細資料 */
    private TZhaiInfo m_zhaiInfo = new TZhaiInfo();
    /**  陽宅設置参数 */
    private TSetYangZhai m_set = new TSetYangZhai();
    /** 命理資料 */
    private TMingLiData m_mData = new TMingLiData();
    public Bitmap m_scBitmap = null;
    private Canvas m_scCanvas = null;
    private Rect m_scRect = new Rect();
    public boolean[] g_bSelGua = new boolean[4];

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
        i = Change_BaZhsiShow(g_bSelGua);
        if (i > 0) {
            // A positive result n marks g_bSelGua[n-1], and the call is repeated with the updated
            // flags.
            g_bSelGua[i-1] = true;
            Change_BaZhsiShow(g_bSelGua);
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
                m_zhaiInfo.shengNian = (short)(m_mData.gDate[0]);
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
        m2 = (byte)m_set.fuWei;//0-宅1-命2-向3-门
        // fuWei must be 0..3; it picks which of the four charts becomes baZhai.
        m_zhaiInfo.baZhai.CopyData(m_zhaiInfo.zhaiGua[m2]);
    }

    private void GetXiaGua() {
        byte[] memp0 = {8, 7, 6, 1, 4, 0, 5, 2, 3};
        byte[] igm = {4, 0, 5, 2, 3, 0, 7, 6, 1};

        byte i, j, k, m0, m1, m2;
        i = (byte)m_zhaiInfo.jiuYun;	//取运星，从中宫开始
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
            m1 = (byte)(m_zhaiInfo.xiaGua[m0 / 3].yun);	//取该宫运星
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
                m1 = (byte)(memp0[i]);	//飞星顺序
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
            m1 = (byte)(m_zhaiInfo.tiGua[m0 / 3].yun);	//取该宫运星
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
                m1 = (byte)(memp0[i]);	//飞星顺序
                if (k == 0) 
                    m_zhaiInfo.tiGua[m1].shan = j;
                else 
                    m_zhaiInfo.tiGua[m1].xiang = j;
                j = (byte)((j + m2 + 18) % 9);
            }
        }
    }
}
