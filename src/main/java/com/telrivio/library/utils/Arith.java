package com.telrivio.library.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Arith {

	public static double round(double v, int scale) {
		return BigDecimal.valueOf(v).setScale(scale, RoundingMode.HALF_UP).doubleValue();
	}

	/** 0 for an empty string or one that is not a number. */
	public static double stringToDouble(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}
}
