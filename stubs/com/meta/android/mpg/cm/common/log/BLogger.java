// Stand-in for the 233 ad SDK's (com.meta.android.mpg.cm) logger: writes to the Android log.
package com.meta.android.mpg.cm.common.log;

import android.util.Log;

public class BLogger {
    private static final BLogger INSTANCE = new BLogger();

    public static BLogger getInstance() {
        return INSTANCE;
    }

    public void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
