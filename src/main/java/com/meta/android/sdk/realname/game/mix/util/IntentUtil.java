/*
 * Reads a string extra from an Intent and falls back to a default when the key is absent or the
 * read throws.
 */
package com.meta.android.sdk.realname.game.mix.util;

import android.content.Intent;

public final class IntentUtil {

    public static String getStringExtra(Intent intent, String key, String defaultValue) {
        String value = defaultValue;

        try {
            // A key that is present but mapped to null returns null, not the default.
            value = intent.hasExtra(key) ? intent.getStringExtra(key) : defaultValue;
        } catch (Throwable e) {
            Logger.debug(new Object[]{"IntentExtraUtil", "getStringExtra error", e});
        }

        return value;
    }
}
