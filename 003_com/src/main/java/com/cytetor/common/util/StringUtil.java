/*
 * Null-safe emptiness checks for strings; a string of only spaces counts as non-empty.
 */
package com.cytetor.common.util;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * True only when every value is non-empty.
     */
    public static boolean isNotEmptyAll(String... strs) {
        // With no arguments the loop never runs, so the result is true.
        for (String str : strs) {
            if (isEmpty(str))
                return false;
        }
        return true;
    }

    /**
     * True when at least one value is non-empty.
     */
    public static boolean isNotEmptyAny(String... strs) {
        // With no arguments the loop never runs, so the result is false.
        for (String str : strs) {
            if (isNotEmpty(str))
                return true;
        }
        return false;
    }

    public static String nvl(String str, String defaultValue) {
        // For example, nvl("", "x") and nvl(null, "x") give x, while nvl(" ", "x") keeps the
        // space.
        return isEmpty(str) ? defaultValue : str;
    }
}
