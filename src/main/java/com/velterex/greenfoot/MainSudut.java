/*
 * Static helpers that parse text into numbers with fallbacks and normalise angles given in
 * degrees. The angle helpers build on norm360, which brings any value into 0 up to 360; norm180,
 * direction and maxDirection compare angles through both that range and the signed one.
 */
package com.velterex.greenfoot;

public class MainSudut {
	public MainSudut() {
	}

	/**
	 * Unparseable text yields 0, which a caller cannot tell apart from a parsed "0".
	 */
	public static final int isInteger(String sinput) {
		int hasil;
		try {
			hasil = Integer.parseInt(sinput);

		} catch (NumberFormatException nfe) {
			return 0;
		}
		return hasil;
	}

	public static final double isDouble(String sinput) {
		double hasil;
		try {
			hasil = Double.parseDouble(sinput);

		} catch (NumberFormatException nfe) {
			return 0.0;
		}
		return hasil;
	}

	/**
	 * Returns defaultValue instead when the text cannot be parsed.
	 */
	public static final int isInteger(String sinput, int defaultValue) {
		int hasil;
		try {
			hasil = Integer.parseInt(sinput);

		} catch (NumberFormatException nfe) {
			return defaultValue;
		}
		return hasil;
	}

	public static final double isDouble(String sinput, double defaultValue) {
		double hasil;
		try {
			hasil = Double.parseDouble(sinput);

		} catch (NumberFormatException nfe) {
			return defaultValue;
		}
		return hasil;
	}

	public static final boolean isAngka(String sinput) {
		try {
			double hasil = Double.parseDouble(sinput);

		} catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}

	public static final boolean isBoolean(String sinput) {
		try {
			boolean hasil = Boolean.parseBoolean(sinput);

		} catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}

	// ///////////////////////////////////////////////////////////////
	// /////////////////360 to 180////////////////////////////////////
	// ///////////////////////////////////////////////////////////////
	public static double norm180(double phi) {

		double ss = norm360(phi);
		// norm360 gives 0 up to 360, so only the upper branch applies: 270 becomes -90 and 180
		// becomes -180.
		if (ss <= -180.0d)
			ss = 180.0d - Math.abs(180.0d + ss);
		else if (ss >= 180.0d)
			ss = -180.0d + Math.abs(ss - 180.0d);

		return ss;
	}

	/**
	 * Quadrant number 1 to 4 for an angle in degrees. Angles from -180 up to 360 are used as given;
	 * others are first brought into 0..360.
	 */
	public static final int getGolongan(double phi) {
		if (phi >= 360 || phi < -180)
			phi = norm360(phi);
		// Example: -45 returns 4, and 400 becomes 40 and returns 1.
		if (phi >= 0 && phi < 90)
			return 1;
		if (phi >= 90 && phi < 180)
			return 2;
		if (phi >= -90 && phi < 0)
			return 4;
		if (phi >= -180 && phi < -90)
			return 3;
		if (phi >= 180 && phi < 270)
			return 3;
		if (phi >= 270 && phi < 360)
			return 4;

		return 0;
	}

	/**
	 * Shorter of the two differences: begin 350, end 10 gives 20 in the signed range and -340 in
	 * 0..360, so 20 is returned.
	 */
	public static final double direction(double begin, double end) {
		double diff180 = norm180(end) - norm180(begin);
		double diff360 = norm360(end) - norm360(begin);
		if (Math.abs(diff180) < Math.abs(diff360))
			return diff180;
		else
			return diff360;
	}

	/**
	 * Longer of the two: for 350 to 10 this returns -340.
	 */
	public static final double maxDirection(double begin, double end) {
		double diff180 = norm180(end) - norm180(begin);
		double diff360 = norm360(end) - norm360(begin);
		if (Math.abs(diff180) > Math.abs(diff360))
			return diff180;
		else
			return diff360;
	}

	public static double norm360(double number) {
		// Subtracts one turn per pass, so far-out values take many passes; 725 becomes 5 and -30
		// becomes 330.
		while (number >= 360.0d)
			number -= 360.0d;
		while (number < 0.0d)
			number += 360.0d;
		return number;
	}

	/**
	 * Keeps the sign and reduces toward zero: with mod 360, 725 gives 5 and -725 gives -5; mod is
	 * expected to be positive.
	 */
	public static final double normBts(double number, double mod) {
		while (number >= mod)
			number -= mod;
		while (number <= -mod)
			number += mod;
		return number;
	}
}
