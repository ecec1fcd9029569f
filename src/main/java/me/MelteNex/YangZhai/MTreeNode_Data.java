package me.MelteNex.YangZhai;

/**
 * Plain holder pairing an icon value with an id; both start at 0.
 */
public class MTreeNode_Data {
	public int iIcon;
	public int iId;
}
