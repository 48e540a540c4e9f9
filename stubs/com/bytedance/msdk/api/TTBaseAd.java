// Stand-in for what GroMore's (com.bytedance.msdk) ad objects share; it plays the ad network: a load runs
// on the main looper and fails with an AdError for an empty slot id, an unknown one (GroMore's ids are
// numbers) or before the ad config arrived, a loaded ad is ready once, and the network info is the slot's.
package com.bytedance.msdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class TTBaseAd {
    protected final Activity activity;
    protected final String adUnitId;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected AdSlot slot;
    protected boolean ready;

    protected TTBaseAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    protected interface LoadResult {
        void done(AdError error);
    }

    protected void load(AdSlot slot, final LoadResult result) {
        this.slot = slot;
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdError error = null;
                if (adUnitId == null || adUnitId.length() == 0) {
                    error = new AdError(40006, "ad unit id is empty");
                } else if (!adUnitId.matches("[0-9]+")) {
                    error = new AdError(40007, "unknown ad unit id " + adUnitId);
                } else if (!TTMediationAdSdk.configLoadSuccess()) {
                    error = new AdError(40031, "config not loaded");
                }
                ready = error == null;
                result.done(error);
            }
        });
    }

    protected boolean takeShow(Runnable events) {
        if (!ready) {
            return false;
        }
        ready = false;
        handler.post(events);
        return true;
    }

    public boolean isReady() {
        return ready;
    }

    public int getAdNetworkPlatformId() {
        return 1;
    }

    public String getAdNetworkRitId() {
        return adUnitId;
    }

    public String getPreEcpm() {
        return "0";
    }

    public void destroy() {
        ready = false;
    }
}
