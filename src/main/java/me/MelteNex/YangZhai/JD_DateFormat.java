package me.MelteNex.YangZhai;

class JD_DateFormat {
	/**
	 * Plain holder of six public ints with no range checks.
	 */
	public int Y, M, D, h, m, s;
}
