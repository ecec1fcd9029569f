package me.MelteNex.YangZhai;

/**
 * TZhaiInfo builds nine of these per array, each starting with all bytes 0.
 */
class TXing {
    byte shan;
    byte xiang;
    byte yun;

}
