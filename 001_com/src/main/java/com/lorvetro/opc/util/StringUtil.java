package com.lorvetro.opc.util;

/**
 * String helpers of the OPC connection.
 */
public class StringUtil {

    /**
     * True for null, empty or blank text.
     */
    public static boolean isNull(String str) {
        // trim only strips characters up to U+0020, so other Unicode spaces do not make the text
        // blank.
        return str == null || str.trim().length() == 0;
    }
}
