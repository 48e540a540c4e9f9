// Stand-in for the Ohayoo SDK's LogUtils: writes to the Android log.
package com.ss.union.game.sdk.common.util.logger;

import android.util.Log;

public class LogUtils {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
