// Stand-in for GroMore's (com.bytedance.msdk) interstitial: showing a loaded ad reports show, click and close.
package com.bytedance.msdk.api.interstitial;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTBaseAd;

public class TTInterstitialAd extends TTBaseAd {
    private TTInterstitialAdListener listener;

    public TTInterstitialAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(AdSlot adSlot, final TTInterstitialAdLoadCallback callback) {
        load(adSlot, new LoadResult() {
            @Override
            public void done(AdError error) {
                if (error != null) {
                    callback.onInterstitialLoadFail(error);
                } else {
                    callback.onInterstitialLoad();
                }
            }
        });
    }

    public void setTTAdInterstitialListener(TTInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        boolean shown = takeShow(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialShow();
                listener.onInterstitialAdClick();
                listener.onInterstitialClosed();
            }
        });
        if (!shown) {
            listener.onInterstitialShowFail(new AdError(40020, "ad not ready"));
        }
    }
}
