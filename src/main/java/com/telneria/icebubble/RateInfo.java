package com.telneria.icebubble;

/**
 * Chances of the random balls BallEmitter draws. The pool holds the base colours on screen first
 * and the special balls last: BallEmitter takes Settings.shootSpeBall1, which holds two.
 */
public class RateInfo {
	/**
	 * The part of 10000 that the special balls share, for bands 1 to 6.
	 */
	static final int[] SPECIAL_SHARE = { 200, 300, 400, 500, 600, 700 };
	static final int SPECIALS = 2;
	static final int MAX_COLORS = 5;

	/**
	 * Returns cumulative thresholds on 0..9999, one per pool entry, the last being 10000. For
	 * example band 1 with 3 colours and 2 specials gives about 3267, 6533, 9800, 9900, 10000. There is a
	 * table only for bands 1 to 6 and 1 to 5 colours; otherwise the array is empty.
	 */
	public float[] getShootRate(int band, int poolSize) {
		// A poolSize below 3 or above 7 puts colours outside 1..5, so the method returns the empty
		// array.
		int colors = poolSize - SPECIALS;
		if (band < 1 || band > SPECIAL_SHARE.length || colors < 1 || colors > MAX_COLORS) {
			return new float[0];
		}
		float[] table = new float[poolSize];
		// For band 1 with 3 colours: 200 / 2 = 100 per special ball, and 9800 / 3 ≈ 3266.7 per
		// colour.
		float special = SPECIAL_SHARE[band - 1] / (float) SPECIALS;
		float color = (10000 - SPECIAL_SHARE[band - 1]) / (float) colors;
		float sum = 0;
		for (int i = 0; i < poolSize; i++) {
			sum += i < colors ? color : special;
			table[i] = sum;
		}
		// Pins the last threshold to exactly 10000 so that float rounding in the sums leaves no
		// gap at the top.
		table[poolSize - 1] = 10000;
		return table;
	}
}
