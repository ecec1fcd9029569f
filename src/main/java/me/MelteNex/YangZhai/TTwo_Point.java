package me.MelteNex.YangZhai;

/**
 * Four double fields and an int n, with no methods.
 */
class TTwo_Point {
    double A, B;
    double R1, R2;
    int n;
}
