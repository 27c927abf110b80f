package com.spark.common;

/**
 * JavaScript escape() for request parameters.
 */
public class Escape {

	/**
	 * Letters, digits and @*_+-./ stay; other characters below 256 become %XX, the rest %uXXXX.
	 */
	public static String escape(String src) {
		StringBuilder sb = new StringBuilder(src.length() * 6);
		for (int i = 0; i < src.length(); i++) {
			char ch = src.charAt(i);
			if (Character.isLetterOrDigit(ch) && ch < 128 || "@*_+-./".indexOf(ch) >= 0) {
				sb.append(ch);
			} else if (ch < 256) {
				sb.append(String.format("%%%02X", (int) ch));
			} else {
				sb.append(String.format("%%u%04X", (int) ch));
			}
		}
		return sb.toString();
	}
}
