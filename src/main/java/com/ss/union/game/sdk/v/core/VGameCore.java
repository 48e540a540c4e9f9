/*
 * Static entry point that forwards SDK calls to other classes and holds no state of its own.
 * Initialization and the init-status check go to b_2, and the debug service comes from a_2. Crash
 * triggering, exception and APM tag reporting, the real-name and value-added service getters, and
 * the three protocol pages pass straight through to LGSDKDevKit.
 */
package com.ss.union.game.sdk.v.core;

import android.content.Context;

import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.core.debug.IDebugService;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.realName.LGRealNameManager;
import com.ss.union.game.sdk.core.valueAdded.IValueAddedService;
import com.ss.union.game.sdk.v.core.a.a_2;
import com.ss.union.game.sdk.v.core.b.b_2;

public class VGameCore {

    /**
     * Delegates to the two-argument b_2.a, and the callback is passed along unchanged.
     */
    public static void init(Context context, LGSdkInitCallback callback) {
        b_2.a(context, callback);
    }

    /**
     * Uses the no-argument overload of b_2.a, separate from the one init calls.
     */
    public static boolean isSdkInitSuccess() {
        return b_2.a();
    }

    public static void triggerCrash() {
        LGSDKDevKit.triggerCrash();
    }

    public static void reportException(String desc, String message) {
        LGSDKDevKit.reportException(desc, message);
    }

    public static void addApmTags(String key, String value) {
        LGSDKDevKit.addApmTags(key, value);
    }

    public static LGRealNameManager getRealNameManager() {
        return LGSDKDevKit.getRealNameManager();
    }

    public static IValueAddedService getAddedService() {
        return LGSDKDevKit.getAddedService();
    }

    /**
     * Unlike the other service getters, this one is served by a_2 instead of LGSDKDevKit.
     */
    public static IDebugService getDebugService() {
        return a_2.a();
    }

    public static void openUserProtocol() {
        LGSDKDevKit.openUserProtocol();
    }

    public static void openPrivacyProtocol() {
        LGSDKDevKit.openPrivacyProtocol();
    }

    public static void openIdentifyProtocol() {
        LGSDKDevKit.openIdentifyProtocol();
    }
}
