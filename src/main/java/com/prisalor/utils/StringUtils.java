package com.prisalor.utils;

public class StringUtils {

    /**
     * True for null and for the empty string.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * A string of spaces counts as not empty.
     */
    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }
}
