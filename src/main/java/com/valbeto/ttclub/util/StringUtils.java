package com.valbeto.ttclub.util;

import java.util.regex.Pattern;

/**
 * 字符串帮助类
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /**
     * @return the number, or 0 when s is empty or not an integer
     */
    public static int toInt(String s) {
        return toInt(s, 0);
    }

    public static int toInt(String s, int defValue) {
        if (isEmpty(s)) {
            return defValue;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static long toLong(String s) {
        if (isEmpty(s)) {
            return 0;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static float toFloat(String s) {
        return (float) toDouble(s);
    }

    public static double toDouble(String s) {
        if (isEmpty(s)) {
            return 0;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Splits on the literal separator; an empty string gives an empty array.
     */
    public static String[] split(String s, String separator) {
        if (isEmpty(s)) {
            return new String[0];
        }
        return s.split(Pattern.quote(separator));
    }

    /**
     * Compares dotted versions part by part as numbers, e.g. "1.10" is above "1.9"; a missing part
     * counts as 0.
     * @return negative, 0 or positive as v1 is below, equal to or above v2
     */
    public static int compareVersion(String v1, String v2) {
        String[] a = split(v1, ".");
        String[] b = split(v2, ".");
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            int x = i < a.length ? toInt(a[i]) : 0;
            int y = i < b.length ? toInt(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }
}
