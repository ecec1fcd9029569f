/*
 * Holds six public int fields with no behaviour; callers set them directly.
 */
package me.MelteNex.YangZhai;

class JD_DateFormat {
	public int Y, M, D, h, m, s;
}
