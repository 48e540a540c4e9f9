// Stand-in for the 233 ad SDK's own link to its callback receivers (they are package-private): registers
// the receiver once and hands it the game's callback.
package com.meta.android.mpg.cm.core.callback;

import android.content.Context;

import com.meta.android.mpg.cm.api.IAdCallback;

public class CallbackReceivers {
    private static boolean registered;

    public static void interstitial(Context context, IAdCallback callback) {
        if (!registered) {
            registered = true;
            InterstitialAdCallbackReceiver.getInstance().register(context);
        }
        InterstitialAdCallbackReceiver.getInstance().setCallback(callback);
    }
}
