/*
 * Blank means null, or a string that is empty after trim(). The CharSequence overload converts to
 * String before checking.
 */
package com.zallato.afm_cgs.util;

public class StringUtils {

    public  static boolean isBlank(CharSequence str) { 
        return str == null ? true : isBlank(str.toString());
    }

    public static boolean isBlank(String str) { 
        return str == null ? true : str.trim().length() == 0;
    }
}
