package me.MelteNex.YangZhai;

import android.app.Activity;
import android.widget.ArrayAdapter;

public class MYangZhai {
	private static final String[] CJiugong = { "离", "坎", "坤", "震", "巽", "中",
			"乾", "兑", "艮" };
	private static final String[] YouguaF = { "五鬼", "天医", "生气", "延年", "绝命",
			"祸害", "六煞", "伏位" };
	private static final String[] YouxingF = { "廉贞", "巨门", "贪狼", "武曲", "破军",
			"禄存", "文曲", "福德" };

	private static final String[] Houtian = { "坎", "艮", "震", "巽", "离", "坤",
			"兑", "乾", "中" };
	private static final String[] Bafang = { "正西", "西北", "正北", "东北", "正东",
			"东南", "正南", "西南" };
	public String F_msgout;
	private ArrayAdapter m_adapter;
	private TZhaiInfo m_zhaiInfo = new TZhaiInfo();
	private Activity m_activi;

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
}
