package me.MelteNex.YangZhai;

/**
 * Three byte fields, shan, xiang and yun, with no methods.
 */
class TXing {
    byte shan;
    byte xiang;
    byte yun;

}
