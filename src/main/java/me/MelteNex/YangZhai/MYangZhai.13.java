package me.MelteNex.YangZhai;

/**
 * Works out a residence chart from m_zhaiData and m_zhaiInfo and writes the results back into
 * m_zhaiInfo and m_mData. DateConvert must run before GetGz, because GetGz reads gDate.
 */
public class MYangZhai{
    private short[] Gda = new short[5];
    public String g_sErr;

    private TZhaiData m_zhaiData = new TZhaiData();
    private TZhaiInfo m_zhaiInfo = new TZhaiInfo();

    private MYiDateEx m_yiConn = new MYiDateEx();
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
            if( Gda[3] == 23 )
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
            if( Gda[0] < 100 || Gda[0] > 9999 )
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
        double JJJ = m_yiConn.Cal2Julian( m_mData.gDate );

        /***************************************\
        ｜          求年柱干支信息               ｜
        \***************************************/
        m_yiConn.GetJieQiDate( m_mData.gDate[0], (short )2, true, JqData );
        double JJJ1 = m_yiConn.Cal2Julian( JqData );
        int year = JqData[0];
        // A date before that solar term of its year still counts as the previous year.
        if( JJJ < JJJ1 )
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

                bIsFirst = ( ( m_zhaiInfo.jiuYun == m_zhaiInfo.xGong[i].shan ) ? true : false );
                boolean bIsThird = ( ( m_zhaiInfo.jiuYun == m_zhaiInfo.xGong[i].xiang ) ? true : false );
                boolean bIsSMidLocation = ( ( m_zhaiInfo.jiuYun == m_zhaiInfo.xGong[nMidLocation].shan ) ? true : false );
                boolean bIsTMidLocation = ( ( m_zhaiInfo.jiuYun == m_zhaiInfo.xGong[nMidLocation].xiang ) ? true : false );

                // The four patterns exclude one another. Any other combination leaves the value at
                // 0.
                if( ( bIsFirst == true && bIsThird == false )
                        && ( bIsSMidLocation == false && bIsTMidLocation == true ) )
                {
                    m_zhaiInfo.xGong[i].iWangWang = 1;
                }

                if( ( bIsFirst == false && bIsThird == true )
                        && ( bIsSMidLocation == true && bIsTMidLocation == false ) )
                {
                    m_zhaiInfo.xGong[i].iWangWang = 2;
                }

                if( ( bIsFirst == false && bIsThird == false )
                        && ( bIsSMidLocation == true && bIsTMidLocation == true ) )
                {
                    m_zhaiInfo.xGong[i].iWangWang = 3;
                }

                if( ( bIsFirst == true && bIsThird == true )
                        && ( bIsSMidLocation == false && bIsTMidLocation == false ) )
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
            m_zhaiInfo.xGong[i].iHeShi[0] = (byte)( ( lCurIdx + lYunIdx ) == 10 ? iShengKeBihe[1] : iShengKeBihe[0] );
            m_zhaiInfo.xGong[i].iHeShi[1] = (byte)( ( lJuIdx + lYunIdx ) == 10 ? iShengKeBihe[1] : iShengKeBihe[0] );
            m_zhaiInfo.xGong[i].iHeShi[2] = (byte)( ( lCurIdx + lJuIdx ) == 10 ? iShengKeBihe[1] : iShengKeBihe[0] );

            /*每宫的伏吟*/
            m_zhaiInfo.xGong[i].iFuYin[0] = (byte)( ( lCurIdx == lFeiIdx ) ? iShengKeBihe[1] : iShengKeBihe[0] );
            m_zhaiInfo.xGong[i].iFuYin[1] = (byte)( ( lJuIdx == lFeiIdx ) ? iShengKeBihe[1] : iShengKeBihe[0] );
            m_zhaiInfo.xGong[i].iFuYin[2] = (byte)( ( lCurIdx == lYunIdx ) ? iShengKeBihe[1] : iShengKeBihe[0] );
            m_zhaiInfo.xGong[i].iFuYin[3] = (byte)( ( lJuIdx == lYunIdx ) ? iShengKeBihe[1] : iShengKeBihe[0] );

            /*每宫的反吟*/
            m_zhaiInfo.xGong[i].iFanYin[0] = (byte)( ( lCurIdx + lFeiIdx ) == 10 ? iShengKeBihe[1] : iShengKeBihe[0] );
            m_zhaiInfo.xGong[i].iFanYin[1] = (byte)( ( lJuIdx + lFeiIdx ) == 10 ? iShengKeBihe[1] : iShengKeBihe[0] );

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

                m_zhaiInfo.xGong[i].iWenChang[0] = (byte)( ( iCalc == m_zhaiInfo.xGong[i].shan ) ? iShengKeBihe[1] : iShengKeBihe[0] );
                m_zhaiInfo.xGong[i].iWenChang[1] = (byte)( ( iCalc == m_zhaiInfo.xGong[i].xiang ) ? iShengKeBihe[1] : iShengKeBihe[0] );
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
        flag = ( ( ( ( m_zhaiInfo.jiuYun == m_zhaiInfo.xGong[nIdx].xiang ) ? true : false ) ) ? true : false );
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
            flag = ( ( ( ( i == 2 && z == 2 && iZuoXiang[0] == iZuoXiang[2] && iZuoXiang[1] == iZuoXiang[3] ) ? true : false ) ) ? true : false );
        }
        m_zhaiInfo.bDaJie[0] = flag;

        // The same condition is recomputed for the second triplet, palaces 3, 0 and 6.
        flag = ( ( ( ( m_zhaiInfo.jiuYun == m_zhaiInfo.xGong[nIdx].xiang ) ? true : false ) ) ? true : false );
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

            flag = ( ( ( ( i == 2 && z == 2 && iZuoXiang[0] == iZuoXiang[2] && iZuoXiang[1] == iZuoXiang[3] ) ? true : false ) ) ? true : false );
        }
        m_zhaiInfo.bDaJie[1] = flag;
    }

    private TMingLiData m_mData = new TMingLiData();

}
