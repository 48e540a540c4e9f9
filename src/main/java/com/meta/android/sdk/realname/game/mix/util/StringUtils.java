/*
 * Null-tolerant string checks: nullToEmpty turns null into "", and isAnyEmpty is true when the
 * array is null or any element is null or empty. For example, ("a", "") gives true, while an empty
 * argument list gives false.
 */
package com.meta.android.sdk.realname.game.mix.util;

import android.text.TextUtils;

public class StringUtils {

    public static String nullToEmpty(String source) {
        return TextUtils.isEmpty(source) ? "" : source;
    }

    public static boolean isAnyEmpty(String... values) {
        if (values == null) {
            return true;
        }
        boolean result = false;
        for (String item : values) {
            if (TextUtils.isEmpty(item)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
