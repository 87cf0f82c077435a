/*
 * Checks a string against one precompiled mobile-number pattern; null gives false instead of an
 * exception.
 */
package cn.tt100.pedometer.util;

import java.util.regex.Pattern;

public class TextUtil {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 是否为手机号：11位数字，以1开头，第二位为3-9。
	 */
	public static boolean isMobileNO(String mobiles) {
		if (mobiles == null) {
			return false;
		}
		// matches() needs the whole string to fit: "13800000000" passes, "+8613800000000" fails.
		return MOBILE.matcher(mobiles).matches();
	}
}
