package org.cocos2dx.javascript.ad;

import android.graphics.PixelFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.banner.TTAdBannerListener;
import com.bytedance.msdk.api.banner.TTAdBannerLoadCallBack;
import com.bytedance.msdk.api.banner.TTBannerViewAd;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppConfig;
import org.cocos2dx.javascript.UIUtils;

/**
 * Wraps one mediated banner in a full-screen container over the game view. createView must run
 * before any other method, since the container is created there and closeView uses it unguarded.
 */
public class MBannerView {
    private TTBannerViewAd mTTBannerViewAd = null;
    private View slotView = null;
    private RelativeLayout mExpressContainer;
    private boolean autoShow = true;
    /**
     * -999 in x or y means no position has been given. showView also treats -999 as "keep the
     * stored position".
     */
    private float showX = -999;
    private float showY = -999;
    private int showWidth = 600;
    private int showHeight = 150;

    /**
     * Runs only when the SDK config arrives later. It then loads with the size and position stored
     * at that moment.
     */
    private TTSettingConfigCallback mSettingConfigCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            Log.e("AD_TAG", "Banner load ad 在config 回调中加载广告");
            loadBannerAd();
        }
    };

    public void createView() {

        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mExpressContainer = new RelativeLayout(AppActivity.activity);
        mExpressContainer.setLayoutParams(mLayoutParams);

        AppActivity.activity.addSplashView(mExpressContainer);
        // A translucent GL surface lets the banner container, added above it, show over the game.
        AppActivity.activity.getGLSurfaceView().getHolder().setFormat(PixelFormat.TRANSLUCENT);
        AppActivity.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        TTMediationAdSdk.requestPermissionIfNecessary(AppActivity.activity);
    }

    /**
     * Height keeps the base banner aspect ratio. With a base of 600x150, width 300 gives ratio 0.5
     * and height 75, stored as 300x75 after truncation to int.
     */
    public void loadView(float x, float y, float width, boolean autoShow) {
        this.autoShow = autoShow;

        this.showX = x;
        this.showY = y;

        float ratio = width / AppConfig.ABannerWidth;
        float height = ratio * AppConfig.ABannerHeight;

        Log.e("AD_TAG", "调用加载banner广告 " + width + "  "+ height);

        this.showWidth = (int) width;
        this.showHeight = (int) height;

        // The previous ad is destroyed before the field is replaced, so only one banner object is
        // ever alive.
        this.closeView();
        loadAdWithCallback();
    }

    public void closeView() {
        Log.e("AD_TAG", "销毁 banner");
        if (this.mTTBannerViewAd != null) {
            this.mTTBannerViewAd.destroy();
            this.mTTBannerViewAd = null;
        }
        this.slotView = null;
        // Clearing the container also drops a banner still attached from an earlier load.
        this.mExpressContainer.removeAllViews();
    }

    /**
     * The position is converted from dip to px. Before the banner view exists the position is only
     * stored, and onAdLoaded applies it.
     */
    public void showView(float x, float y) {
        if (this.mTTBannerViewAd != null) {
            if (x != -999 && y != -999) {
                this.showX = x;
                this.showY = y;
                if (this.slotView != null) {
                    this.slotView.setX(UIUtils.dip2px(AppActivity.activity, this.showX));
                    this.slotView.setY(UIUtils.dip2px(AppActivity.activity, this.showY));
                }
            }
            // The ad object is set as soon as loading starts, so this can make an empty container
            // visible before onAdLoaded.
            this.mExpressContainer.setVisibility(View.VISIBLE);

            Log.e("AD_TAG", "显示 banner");
        } else {
            Log.e("AD_TAG", "显示 banner 不存在");
        }
    }

    public void hideView() {
        if (this.mTTBannerViewAd != null) {
            this.mExpressContainer.setVisibility(View.GONE);
            Log.e("AD_TAG", "隐藏 banner");
        } else {
            Log.e("AD_TAG", "隐藏 banner 不存在");
        }
    }

    /**
     * These only decide visibility at the next onAdLoaded and leave the current visibility
     * unchanged.
     */
    public void showAuto() {
        this.autoShow = true;
    }

    public void hideAuto() {
        this.autoShow = false;
    }

    private void loadAdWithCallback() {
        /**
         * 判断当前是否存在config配置
         */
        if (TTMediationAdSdk.configLoadSuccess()) {
            Log.e("AD_TAG", "Banner load ad 当前config配置存在，直接加载广告");
            loadBannerAd();
        } else {
            //设置config回调监听，只有在config到达时，才会回调此方法
            Log.e("AD_TAG", "Banner load ad 当前config配置不存在，正在请求config配置....");
            TTMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    /**
     * 加载banner广告
     */
    private void loadBannerAd() {
        this.mTTBannerViewAd = new TTBannerViewAd(AppActivity.activity, AppConfig.ABannerID);
        this.mTTBannerViewAd.setRefreshTime(30);
        this.mTTBannerViewAd.setAllowShowCloseBtn(true);
        this.mTTBannerViewAd.setTTAdBannerListener(ttAdBannerListener);

        // The requested image size is the one computed in loadView.
        AdSlot adSlot = new AdSlot.Builder()
                .setAdStyleType(1)
                .setBannerSize(6)
                .setImageAdSize(this.showWidth, this.showHeight)
                .build();
        this.mTTBannerViewAd.loadAd(adSlot, new TTAdBannerLoadCallBack() {
            @Override
            public void onAdFailedToLoad(AdError adError) {
                Log.e("AD_TAG", "Banner load banner ad error : " + adError.code + ", " + adError.message);

                mExpressContainer.removeAllViews();
                // The message goes through jsStringLiteral because it is embedded in a
                // single-quoted literal.
                AppActivity.listenerMSDK_Banner("loadFail", "{'code':'" + adError.code + "','message':'" + AppActivity.jsStringLiteral(adError.message) + "'}");
            }

            @Override
            public void onAdLoaded() {
                mExpressContainer.removeAllViews();

                // A null ad here means it was closed while loading. The early return skips the
                // loadSuccess report.
                if (mTTBannerViewAd != null) {
                    View bannerView = mTTBannerViewAd.getBannerView();
                    // Set even when null, so showView never moves a stale view.
                    slotView = bannerView;
                    if (bannerView != null) {
                        mExpressContainer.addView(bannerView);

                        slotView.setX(UIUtils.dip2px(AppActivity.activity, showX));
                        slotView.setY(UIUtils.dip2px(AppActivity.activity, showY));
                    }
                    if (autoShow) {
                        mExpressContainer.setVisibility(View.VISIBLE);
                        Log.e("AD_TAG", "广告Banner渲染成功  显示 " + showX + "  " + showY);
                    } else {
                        mExpressContainer.setVisibility(View.GONE);
                        Log.e("AD_TAG", "广告Banner渲染成功  隐藏 " + showX + "  " + showY);
                    }
                } else {
                    return;
                }

                Log.i("AD_TAG", "banner load success ");
                //获取banner广告的eCPM和mediation信息
                int adNetworkPlatformId = mTTBannerViewAd.getAdNetworkPlatformId();
                String adNetworkRitId = mTTBannerViewAd.getAdNetworkRitId();
                String preEcpm = mTTBannerViewAd.getPreEcpm();

                Log.e("AD_TAG", "banner广告  信息 adNetworkPlatformId: " + adNetworkPlatformId + "   adNetworkRitId：" + adNetworkRitId + "   preEcpm: " + preEcpm);
                AppActivity.listenerMSDK_Banner("loadSuccess", "{'adId':'" + adNetworkRitId + "','ecpm':'" + preEcpm + "','platformId':" + adNetworkPlatformId + "}");
            }
        });
    }

    /**
     * banner广告事件回调
     */
    TTAdBannerListener ttAdBannerListener = new TTAdBannerListener() {

        @Override
        public void onAdOpened() {
            Log.d("AD_TAG", "banner onAdOpened");
        }

        @Override
        public void onAdLeftApplication() {
            Log.d("AD_TAG", "banner onAdLeftApplication");
        }

        // Tears the banner down fully. Another loadView is needed to show one again.
        @Override
        public void onAdClosed() {
            Log.d("AD_TAG", "banner onAdClosed");
            closeView();
            AppActivity.listenerMSDK_Banner("close");
        }

        /**
         * banner广告点击回调
         */
        @Override
        public void onAdClicked() {
            Log.d("AD_TAG", "banner onAdClicked");
            AppActivity.listenerMSDK_Banner("click");
        }

        /**
         * banner广告展示回调
         */
        @Override
        public void onAdShow() {
            Log.d("AD_TAG", "banner onAdShow");
            AppActivity.listenerMSDK_Banner("show");
        }

        @Override
        public void onAdShowFail(AdError adError) {
            Log.i("AD_TAG", "banner onAdShowFail");
            // Reloads with the same stored size, position and autoShow flag.
            closeView();
            loadAdWithCallback();
        }
    };
}
