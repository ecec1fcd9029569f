package me.MelteNex.YangZhai;

/**
 * Plain holder whose String fields stay null until assigned.
 */
class TCusTreeItem {
	String sText;
	String sParentText;
	double fDate;
	int iIcon;
	int iId;
	int iName;
}
