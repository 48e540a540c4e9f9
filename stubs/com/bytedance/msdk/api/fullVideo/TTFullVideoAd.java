// Stand-in for GroMore's (com.bytedance.msdk) full-screen video: a loaded ad is cached at once; showing it
// reports show, click, complete and close.
package com.bytedance.msdk.api.fullVideo;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTBaseAd;

public class TTFullVideoAd extends TTBaseAd {
    public TTFullVideoAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadFullAd(AdSlot adSlot, final TTFullVideoAdLoadCallback callback) {
        load(adSlot, new LoadResult() {
            @Override
            public void done(AdError error) {
                if (error != null) {
                    callback.onFullVideoLoadFail(error);
                } else {
                    callback.onFullVideoAdLoad();
                    callback.onFullVideoCached();
                }
            }
        });
    }

    public void showFullAd(Activity activity, final TTFullVideoAdListener listener) {
        boolean shown = takeShow(new Runnable() {
            @Override
            public void run() {
                listener.onFullVideoAdShow();
                listener.onFullVideoAdClick();
                listener.onVideoComplete();
                listener.onFullVideoAdClosed();
            }
        });
        if (!shown) {
            listener.onFullVideoAdShowFail(new AdError(40020, "ad not ready"));
        }
    }
}
