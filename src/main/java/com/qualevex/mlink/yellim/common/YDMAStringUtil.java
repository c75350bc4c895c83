/*
 * Parses a decimal int, giving 0 for null or any non-numeric text.
 */
package com.qualevex.mlink.yellim.common;

public class YDMAStringUtil {
	public static int convertToInt(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
