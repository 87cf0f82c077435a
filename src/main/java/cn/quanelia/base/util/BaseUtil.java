package cn.quanelia.base.util;

public class BaseUtil {

	/** "true" (any case) gives true; anything else, null included, gives false. */
	public static boolean parseBoolean(String str) {
		return Boolean.parseBoolean(str);
	}
}
