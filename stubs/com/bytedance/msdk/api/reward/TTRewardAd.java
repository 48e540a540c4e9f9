// Stand-in for GroMore's (com.bytedance.msdk) rewarded video: a loaded ad is cached at once; showing it
// reports show, click, complete, reward and close. The reward names its network (pangle) only when it
// was verified for a user, i.e. the slot carries a user id.
package com.bytedance.msdk.api.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTBaseAd;

import java.util.HashMap;
import java.util.Map;

public class TTRewardAd extends TTBaseAd {
    public TTRewardAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadRewardAd(AdSlot adSlot, final TTRewardedAdLoadCallback callback) {
        load(adSlot, new LoadResult() {
            @Override
            public void done(AdError error) {
                if (error != null) {
                    callback.onRewardVideoLoadFail(error);
                } else {
                    callback.onRewardVideoAdLoad();
                    callback.onRewardVideoCached();
                }
            }
        });
    }

    public void showRewardAd(Activity activity, final TTRewardedAdListener listener) {
        boolean shown = takeShow(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> data = new HashMap<>();
                if (slot.getUserID() != null && slot.getUserID().length() > 0) {
                    data.put("adnName", "pangle");
                }
                listener.onRewardedAdShow();
                listener.onRewardClick();
                listener.onVideoComplete();
                listener.onRewardVerify(new RewardItem(data));
                listener.onRewardedAdClosed();
            }
        });
        if (!shown) {
            listener.onRewardedAdShowFail(new AdError(40020, "ad not ready"));
        }
    }
}
