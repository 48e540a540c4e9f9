// Stand-in for the 233 ad SDK's own link to its callback receivers (they are package-private): registers
// each receiver once with the app and hands it the game's callback.
package com.meta.android.mpg.cm.core.callback;

import android.content.Context;

import com.meta.android.mpg.cm.api.IAdCallback;

public class CallbackReceivers {
    private static Context interstitialIn, videoIn;

    public static void interstitial(Context context, IAdCallback callback) {
        if (interstitialIn != context) {
            interstitialIn = context;
            InterstitialAdCallbackReceiver.getInstance().register(context);
        }
        InterstitialAdCallbackReceiver.getInstance().setCallback(callback);
    }

    public static void video(Context context, IAdCallback.IVideoIAdCallback callback) {
        if (videoIn != context) {
            videoIn = context;
            VideoAdCallbackReceiver.getInstance().register(context);
        }
        VideoAdCallbackReceiver.getInstance().setCallback(callback);
    }
}
