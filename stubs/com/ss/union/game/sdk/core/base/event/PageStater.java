// Stand-in for the Ohayoo SDK's event reporter: the event is written to the Android log, not sent.
package com.ss.union.game.sdk.core.base.event;

import android.util.Log;

import java.util.Map;

public class PageStater {
    public static void onEvent(String event, Map<String, String> params) {
        Log.i("PageStater", event + " " + params);
    }
}
