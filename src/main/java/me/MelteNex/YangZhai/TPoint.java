/*
 * A pair of float coordinates with no behaviour of its own.
 */
package me.MelteNex.YangZhai;

class TPoint {
    float x, y;
}
