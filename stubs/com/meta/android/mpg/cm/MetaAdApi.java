// Stand-in for the 233 ad SDK's MetaAdApi, playing the 233 host app: the ad is shown by the host, which
// reports it back with the broadcasts that the receivers in core.callback listen for (show, then close).
package com.meta.android.mpg.cm;

import android.content.Context;
import android.content.Intent;

import com.meta.android.mpg.cm.api.IAdCallback;
import com.meta.android.mpg.cm.core.callback.CallbackReceivers;

public class MetaAdApi {
    private static final MetaAdApi INSTANCE = new MetaAdApi();

    public static MetaAdApi get() {
        return INSTANCE;
    }

    public void showInterstitialAd(int pos, IAdCallback callback) {
        Context context = application();
        CallbackReceivers.interstitial(context, callback);
        hostSends(context, "interstitial", 1);
        hostSends(context, "interstitial", 5);
    }

    private static void hostSends(Context context, String kind, int event) {
        Intent intent = new Intent(context.getPackageName() + ".mpg." + kind + ".callback");
        intent.putExtra("callback_event", event);
        context.sendBroadcast(intent);
    }

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
