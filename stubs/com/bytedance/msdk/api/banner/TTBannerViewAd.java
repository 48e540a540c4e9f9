// Stand-in for GroMore's (com.bytedance.msdk) banner: a loaded banner is a coloured view of the slot's size that
// reports show each time it comes on screen and click when it is tapped.
package com.bytedance.msdk.api.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTBaseAd;

public class TTBannerViewAd extends TTBaseAd {
    private TTAdBannerListener listener;
    private View bannerView;

    // an impression: the banner is still on screen once the frame in which it became visible is done
    private final Runnable impression = new Runnable() {
        @Override
        public void run() {
            if (bannerView != null && bannerView.isShown() && listener != null) listener.onAdShow();
        }
    };

    public TTBannerViewAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setRefreshTime(int seconds) {
    }

    public void setAllowShowCloseBtn(boolean allow) {
    }

    public void setTTAdBannerListener(TTAdBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd(final AdSlot adSlot, final TTAdBannerLoadCallBack callback) {
        load(adSlot, new LoadResult() {
            @Override
            public void done(AdError error) {
                if (error != null) {
                    callback.onAdFailedToLoad(error);
                    return;
                }
                bannerView = new View(activity) {
                    @Override
                    protected void onVisibilityChanged(View changedView, int visibility) {
                        super.onVisibilityChanged(changedView, visibility);
                        handler.removeCallbacks(impression);
                        handler.post(impression);
                    }
                };
                bannerView.setBackgroundColor(0xFFFFCC66);
                bannerView.setLayoutParams(new ViewGroup.LayoutParams(adSlot.getImgAcceptedWidth(), adSlot.getImgAcceptedHeight()));
                bannerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onAdClicked();
                    }
                });
                callback.onAdLoaded();
            }
        });
    }

    public View getBannerView() {
        return bannerView;
    }

    @Override
    public void destroy() {
        super.destroy();
        bannerView = null;
    }
}
