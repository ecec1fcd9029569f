package me.MelteNex.YangZhai;

/**
 * The coordinates are float, not double. There is no constructor, so both start at 0.
 */
class TPoint {
    float x, y;
}
