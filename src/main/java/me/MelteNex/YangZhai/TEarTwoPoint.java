/*
 * Plain data holder of eight double fields, with no methods.
 */
package me.MelteNex.YangZhai;

class TEarTwoPoint {
	double R1;
	double R2;
	double z;
	double x;
	double y;

	double D;
	double W;
	double J;
}
