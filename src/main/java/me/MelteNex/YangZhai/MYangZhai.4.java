package me.MelteNex.YangZhai;

// Builds the text of the "Ba Zhai" (eight mansions) house-choice report and the "Xuan Kong"
// (flying stars) house analysis.
public class MYangZhai {

    private static final String[] CJiugong = new String[]{"离", "坎", "坤", "震", "巽", "中", "乾", "兑", "艮"};
    private static final String[] Yougua = new String[]{"鬼", "医", "生", "延", "绝", "祸", "煞", "伏"};

    private static final String[] Houtian = new String[]{"坎", "艮", "震", "巽", "离", "坤", "兑", "乾", "中"};

    private short[] Gda = new short[5];
    public String F_msgout;
    private final String[] wangShuai = new String[]{"旺", "生", "生", "死", "死", "煞", "煞", "煞", "退"};
    private TZhaiData m_zhaiData = new TZhaiData();
    private TZhaiInfo m_zhaiInfo = new TZhaiInfo();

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

        String m_msgout = String.format("\n建宅选择:\n○宅主命前五神:%s，定生宫:%s宫。\n", Global.Dizhi[nMingGong], CJiugong[sMingGongGua]);

        //建宅当年干支
        m_msgout += String.format("★(%s%s)建宅，当年吉凶如下:\n", Global.Tiangan[m_zhaiInfo.Gz[0] % 10], Global.Dizhi[m_zhaiInfo.Gz[0] % 12]);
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
        m_msgout += "  五神：";
        switch (liunianWuShenID) {
            case 1:
            case 2:
                m_msgout += "青龙。\n";
                break;
            case 3:
            case 4:
                m_msgout += "明喜。\n";
                break;
            case 5:
            case 6:
                m_msgout += "仓库。\n";
                break;
            case 7:
            case 8:
                m_msgout += "白虎。\n";
                break;
            default:
                m_msgout += "盗贼。\n";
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
                gs = (checkYear - (int) conditionC + year) % 8;
            }

            checkYear = baZhaiGua[gs];
            m_msgout = m_msgout + String.format("  游年：%s，%s值年(", Houtian[gs], Yougua[checkYear]);
            switch (checkYear) {
                case 1:
                    m_msgout += "主一年内出学业、食禄人)\n";
                    break;
                case 3:
                    m_msgout += "主二百八十内有喜庆)\n";
                    break;
                case 5:
                    m_msgout += "主一年祸事,损畜伤财)\n";
                    break;
                case 7:
                    m_msgout += "主逃亡人复归)\n";
                    break;
                case 0:
                    m_msgout += "主二百日内有哭泣事,大凶)\n";
                    break;
                case 2:
                    m_msgout += "主人口富贵,得羊马)\n";
                    break;
                case 4:
                    m_msgout += "主二年后伤中房,官灾死亡)\n";
                    break;
                case 6:
                    m_msgout += "主死亡,一年后百事凶)\n";
                    break;
            }

            // A zhuGz0 of 0 is read as 60, so the xun index is 0..5. For example 10 maps to 0, 11
            // to 1 and 0 to 5.
            int m_Year0Id = ((m_zhaiInfo.zhuGz0 == 0 ? 60 : m_zhaiInfo.zhuGz0) - 1) / 10;//宅主年干支所在旬
            int liuNianGZ;
            if (m_zhaiData.sex) {
                liuNianGZ = m_Year0Id * 10 + 3 + ((int) conditionC - 1);
            } else {
                int zhaiYear0 = 120 - (conditionC - 1);
                // 120 is a multiple of 60, so the female cycle counts backward from the xun
                // without going negative. Xun 0 at age 1 gives (9 + 120) % 60 = 9, while the male
                // branch gives 3.
                liuNianGZ = ((60 - m_Year0Id * 10 + 9) % 60 + zhaiYear0) % 60;
            }
            // The male branch can pass 59, for example xun 5 at age 10 gives 62, so it wraps here
            // to 0..59.
            liuNianGZ = liuNianGZ % 60;
            m_msgout = m_msgout + String.format("  小运：%s%s，%s值年(", Global.Tiangan[liuNianGZ % 10], Global.Dizhi[liuNianGZ % 12], cXiaoYun[liuNianGZ % 12]);
            switch (liuNianGZ % 12) {
                case 0:
                case 2:
                case 8:
                    m_msgout += "小通年，宜修造)\n";
                    break;
                case 1:
                case 3:
                case 7:
                case 9:
                    m_msgout += "大通年，大宜修造)\n";
                    break;
                case 4:
                case 6:
                case 10:
                    m_msgout += "小凶年，不宜修造)\n";
                    break;
                default:
                    m_msgout += "大凶年，不宜修造)\n";
                    break;
            }
            m_msgout += "●吉年宜修造，凶年忌修造，则可得福免祸。\n";

            m_msgout = m_msgout + "==================================\n";
        } else {
            F_msgout = F_msgout + m_msgout;
            return;
        }
        m_msgout += "参考知识：\n五鬼廉贞-火，天乙巨门-土，生气贪狼-木，延年武曲-金，绝命破军-金，祸害禄存-土，六煞文曲-水，伏位福德-木。\n\n";
        F_msgout = F_msgout + m_msgout;
    }

    //玄空法断宅
    private void XuanKongHead() {
        // The report is appended to F_msgout and never replaces it.
        String m_msgout = "----------------------------------------\n";
        m_msgout += "玄空法断宅：\n";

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
        m_msgout = m_msgout + "★座山属" + strTemp + "大门宜开在" + strTemp + "方。\n";

        //是否一元
        if ((m_zhaiInfo.iZuo + 12) % 24 % 3 == m_zhaiData.men % 3) {
            m_msgout = m_msgout + "★房屋朝向与门向同元一气，吉利。\n";
        } else {
            m_msgout = m_msgout + "★房屋朝向与门向不属于同一元，不吉利，可以考虑改门。\n";
        }

        //偏度
        float iPianDu = (float) m_zhaiInfo.iPianDu + m_zhaiInfo.iPianFen / 60.0F;
        // 4°30′ equals 4.5, which does not exceed it, so the note needs more than 4.5.
        if (iPianDu > 4.5) {
            m_msgout = m_msgout + "★此房座山偏离正向超过4.5度，可以考虑用兼向，采用替卦布宅局。\n";
        }

        if (m_zhaiInfo.xGong[xCurentGong].iWangWang != 0) {
            switch (m_zhaiInfo.xGong[xCurentGong].iWangWang) {
                case 1://旺山旺向
                    m_msgout = m_msgout + "★此为旺山旺向的格局。如果配以背山面水的地势，就是丁财两旺的吉局。\n";
                    break;
                case 2://上山下水
                    m_msgout = m_msgout + "☆此为上山下水的格局。丁财两不旺。如果背山较低、有水流，前面地势高、有好看的山峰。就可以反凶为吉。\n";
                    break;
                case 3://双星会向
                    m_msgout = m_msgout + "●此为双星会向的格局。旺财、不旺丁。如果周围山势龙脉忽然落下，前面开阔宽敞，有池塘、湖泊。就可以反凶为吉。\n";
                    break;
                case 4://双星会坐
                    m_msgout = m_msgout + "●此为双星会坐的格局。旺丁、不旺财。如果背后有河流、池塘，再后面有山峰，前面开阔宽敞，有广大田野。就可以反凶为吉。\n";
                    break;
            }
        }

        //打劫
        if (m_zhaiInfo.bDaJie[0]) {
            m_msgout = m_msgout + "★北斗七星离宫打劫(离震乾)，以现在之运劫未来之气，可以变祸为福。\n";
        }

        if (m_zhaiInfo.bDaJie[1]) {
            m_msgout = m_msgout + "★北斗七星坎宫打劫(巽坎兑)，以现在之运劫未来之气，可以变祸为福。\n";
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
            m_msgout = m_msgout + "★全局合十，也有旺山旺向的功效。\n";
        }
        if (nHeShiFast[1] == 9) {
            m_msgout = m_msgout + "☆全局伏吟，格局不利。前面地势最好平坦开阔，坐后有流水、池塘。\n";
        }
        if (nHeShiFast[2] == 9) {
            m_msgout = m_msgout + "☆全局反吟，格局不利。前面地势最好平坦开阔，坐后有流水、池塘。\n";
        }

        if (nHeShiFast[3] == 9) {
            m_msgout = m_msgout + "★全局连珠三般卦，是化凶为吉的上佳格局。\n";
        }

        if (nHeShiFast[4] == 9) {
            m_msgout = m_msgout + "★全局父母三般卦，是化凶为吉的上佳格局。\n";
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
            m_msgout = m_msgout + "★对宫合十，也有旺山旺向的功效。\n";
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
            m_msgout += strWC;

        }

        //城门
        m_msgout = m_msgout + String.format("★正城门:%s(%s-%s)，", Global.Str24Shan[m_zhaiInfo.cMen[0].shan], Global.Cnumber[m_zhaiInfo.cMen[0].yunNum], wangShuai[m_zhaiInfo.cMen[0].iWang]);
        m_msgout = m_msgout + String.format("副城门:%s(%s-%s)。\n", Global.Str24Shan[m_zhaiInfo.cMen[1].shan], Global.Cnumber[m_zhaiInfo.cMen[1].yunNum], wangShuai[m_zhaiInfo.cMen[1].iWang]);

        //元运排列
        m_msgout += "★此步元运，";
        int nYun;
        for (int i = 0; i < 9; i++) {
            // nYun wraps into 0..8 to index Cnumber. wangShuai[i] gives each yun's state counted
            // from the current one, so jiuYun 8 lists 8 旺, 0 生, 1 生 and so on.
            nYun = (m_zhaiInfo.jiuYun + i) % 9;
            m_msgout += String.format("%s(%s)", Global.Cnumber[nYun], wangShuai[i]);

            if (i < 8)
                m_msgout += "，";
            else
                m_msgout += "。";
        }

        m_msgout += "\n\n\n";
        F_msgout = F_msgout + m_msgout;
    }


}
