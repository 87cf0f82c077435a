package cn.tt100.pedometer.util;

public class DCGeneralUtils {

	/**
	 * True for null, and for a string that is empty or only blanks.
	 */
	public static boolean isNull(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof CharSequence) {
			return obj.toString().trim().length() == 0;
		}
		return false;
	}
}
