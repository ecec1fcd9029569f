/*
 * Settings for compass type, coordinate system and tilt, two float angles, a liuNian byte and two
 * flags, with no methods.
 */
package me.MelteNex.YangZhai;

class TSetYangZhai {
    byte fuWei;     //存储罗盘类型
    byte iCoord;    //当前坐标系(0:宅门方位定义的，1：当前正南北定义的，2：黄经定义的)
    byte iTilt;     //地平线本身的倾角(如果求乾坤中针24山点用)
    //地平线本身的倾角范围(-45-0-45)(0-->水平，负数-->低头，正数-->侧面)
    float fCiPian;    //赤道和黄道偏角(如果求乾坤中针24山点用)
    float fJianDu;    //求过宫飞星用坐赤经所用(如果求乾坤中针24山点用)
    byte liuNian;
    boolean bUseCi;    //如果求乾坤中针24山点是否使用(如果求乾坤中针24山点用)
    boolean bDiLine;
}
