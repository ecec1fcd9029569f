package me.MelteNex.YangZhai;

class TXuanGongInfo {
    byte shan;           //山星
    byte xiang;          //向星(运星)
    byte yun;            //运星
    byte iHeShi[] = new byte[3];      //合十飞星(包括上下元运盘飞星)
    byte iFuYin[] = new byte[4];//伏吟飞星
    byte iFanYin[] = new byte[2];//反吟飞星
    byte iWenChang[] = new byte[2];    //文昌飞星
    byte iWangWang;    //旺星
    byte iSanBan;    //山向皆阴阳
}
