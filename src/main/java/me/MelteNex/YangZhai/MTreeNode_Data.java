/*
 * Plain holder that pairs an icon value with an id.
 */
package me.MelteNex.YangZhai;

public class MTreeNode_Data {
	public int iIcon;
	public int iId;
}
