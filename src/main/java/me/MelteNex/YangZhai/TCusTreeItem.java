/*
 * Plain data holder of two strings, one double and three ints; it has no methods.
 */
package me.MelteNex.YangZhai;

class TCusTreeItem {
	String sText;
	String sParentText;
	double fDate;
	int iIcon;
	int iId;
	int iName;
}
