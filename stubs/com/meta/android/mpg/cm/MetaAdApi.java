// Stand-in for the 233 ad SDK's MetaAdApi, playing the 233 host app: the ad is shown by the host, which
// reports it back with the broadcasts that the receivers in core.callback listen for (show, for a video
// the reward, then close; or, when the host has no ad, the show failure with its reason).
package com.meta.android.mpg.cm;

import android.content.Context;
import android.content.Intent;

import com.meta.android.mpg.cm.api.IAdCallback;
import com.meta.android.mpg.cm.core.callback.CallbackReceivers;

public class MetaAdApi {
    private static final MetaAdApi INSTANCE = new MetaAdApi();
    // the host's reason when it has no ad to show (null: it has one); only a test sets it
    public static String noAd;

    public static MetaAdApi get() {
        return INSTANCE;
    }

    public void showInterstitialAd(int pos, IAdCallback callback) {
        Context context = application();
        CallbackReceivers.interstitial(context, callback);
        hostShows(context, "interstitial", 1, 5);
    }

    public void showVideoAd(int pos, IAdCallback.IVideoIAdCallback callback) {
        Context context = application();
        CallbackReceivers.video(context, callback);
        hostShows(context, "cm", 1, 4, 5);
    }

    private static void hostShows(Context context, String kind, int... events) {
        if (noAd != null) {
            hostSends(context, kind, 3, noAd);
            return;
        }
        for (int event : events) {
            hostSends(context, kind, event, event == 5 ? "true" : null);
        }
    }

    private static void hostSends(Context context, String kind, int event, String extra) {
        Intent intent = new Intent(context.getPackageName() + ".mpg." + kind + ".callback");
        intent.putExtra("callback_event", event);
        intent.putExtra("callback_extra", extra);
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
