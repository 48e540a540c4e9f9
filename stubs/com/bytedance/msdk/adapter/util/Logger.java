// Stand-in for GroMore's (com.bytedance.msdk) Logger: writes to the Android log.
package com.bytedance.msdk.adapter.util;

import android.util.Log;

public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
