/*
 * Wraps android.util.Log so that a message is written only when Log.isLoggable allows its tag and
 * level; the variadic arguments are joined into one line by format. The untagged overloads use the
 * fixed tag "MetaLog", and log, d, i and e forward to them.
 */
package com.meta.android.sdk.realname.game.mix.util;

import android.text.TextUtils;
import android.util.Log;

public final class Logger {

    public static boolean isLoggable(String tag, int level) {
        // Log tags are limited to 23 characters
        if (tag != null && tag.length() > 23) {
            // Only this check sees the shortened tag; the write methods still pass the full tag to
            // Log.
            tag = tag.substring(0, 23);
        }

        // By default Android allows INFO and above, so debug messages are dropped unless the tag's
        // level is lowered.
        return Log.isLoggable(tag, level);
    }

    public static void debug(String tag, Object... msg) {
        if (isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, format(msg));
        }
    }

    /**
     * A call whose first argument is a String binds to the tagged overload, so this overload is
     * reached only with an explicit Object[] or a non-String first argument, as IntentUtil does.
     */
    public static void debug(Object... msg) {
        debug("MetaLog", msg);
    }

    public static void info(String tag, Object... msg) {
        if (isLoggable(tag, Log.INFO)) {
            Log.i(tag, format(msg));
        }
    }

    public static void info(Object... msg) {
        info("MetaLog", msg);
    }

    public static void warn(String tag, Object... msg) {
        if (isLoggable(tag, Log.WARN)) {
            Log.w(tag, format(msg));
        }
    }

    public static void warn(Object... msg) {
        warn("MetaLog", msg);
    }

    public static void error(String tag, Object... msg) {
        if (isLoggable(tag, Log.ERROR)) {
            Log.e(tag, format(msg));
        }
    }

    public static void error(Object... msg) {
        error("MetaLog", msg);
    }

    public static void log(Object... msg) {
        debug(msg);
    }

    public static void d(Object... msg) {
        debug(msg);
    }

    public static void i(Object... msg) {
        info(msg);
    }

    public static void e(Object... msg) {
        error(msg);
    }

    public static String format(Object[] msg) {
        if (msg == null) {
            // A null array gives null and an empty array gives "".
            return null;
        }

        String[] parts = new String[msg.length];
        int i = 0;

        // A null item becomes "nullptr", and a Throwable becomes a label followed by its full
        // stack trace.
        for (int count = parts.length; i < count; ++i) {
            Object item = msg[i];
            if (item == null) {
                parts[i] = "nullptr";

            } else if (item instanceof Throwable) {
                parts[i] = "已捕获异常：" + Log.getStackTraceString((Throwable) item);

            } else {
                parts[i] = item.toString();
            }
        }

        // For example, {"a", null, 3} gives "a; nullptr; 3".
        return TextUtils.join("; ", parts);
    }
}
