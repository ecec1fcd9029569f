package me.MelteNex.YangZhai;

/**
 * Plain holder whose doubles all start at 0.0.
 */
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
