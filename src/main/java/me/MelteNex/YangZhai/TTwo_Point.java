package me.MelteNex.YangZhai;

/**
 * All five fields start at zero; nothing here sets or checks them.
 */
class TTwo_Point {
    double A, B;
    double R1, R2;
    int n;
}
