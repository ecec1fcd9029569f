/*
 * Plain data holder of sixteen double fields and one string, with no methods.
 */
package me.MelteNex.YangZhai;

class THourAngle {
	double H;

	double z;
	double x;
	double j;
	double s;
	double c;
	double c2;
	double c3;
	double h;
	double h2;
	double h3;
	double H0;
	double H1;
	double H2;
	double H3;
	double H4;
	
	String sm;
}
