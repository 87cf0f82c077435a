/*
 * Static string helpers: a blank test and formatting to exactly two decimals.
 */
package cn.tt100.pedometer.util;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class StringUtil {
    // 判断字符串是否为空
    public static boolean isEmpty(String s) {
        if (s == null || "".equals(s.trim())) {
            return true;
        }
        return false;
    }
    /**
     * 输入一个String ==保留2位小数
     */
    public static String retainedTwo(String f) {
        if (TextUtils.isEmpty(f)) {
            return "";
        }
        Double db = Double.valueOf(0);
        try {
            // Non-numeric text makes Double.valueOf throw, and the catch returns 0.00 instead; for
            // example 3.14159 becomes 3.14 and 2 becomes 2.00.
            db = Double.valueOf(f);
            DecimalFormat df = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
            return df.format(db);
        } catch (Exception e) {
            return "0.00";
        }
    }
}
