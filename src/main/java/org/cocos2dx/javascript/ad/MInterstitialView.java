/*
 * Loads and shows one mediation interstitial ad through TTMediationAdSdk, reporting each stage to
 * the game through AppActivity.listenerMSDK_InsertAd. loadView loads at once when the SDK config
 * is already present, or else registers a callback that loads once the config arrives.
 * loadInteractionAd replaces any previous ad with a new one and records load success in
 * isLoadSuccess. showView shows only when that flag is set and the ad reports ready, and autoShow
 * makes a successful load show itself; a failed show starts a fresh load.
 */
package org.cocos2dx.javascript.ad;

import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.interstitial.TTInterstitialAd;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdListener;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdLoadCallback;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppConfig;

public class MInterstitialView {
    private TTInterstitialAd mInterstitialAd;
    /**
     * Set only by the load callbacks; showView needs it true together with isReady.
     */
    private boolean isLoadSuccess = false;
    /**
     * Overwritten by every loadView call and read when the load callback fires, so the latest
     * value wins.
     */
    public boolean autoShow = true;

    /**
     * Registered by loadView only while the config is missing, so the load waits for the config
     * instead of failing.
     */
    private TTSettingConfigCallback mSettingConfigCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            Log.e("AD_TAG", "load ad 在config 回调中加载广告");
            loadInteractionAd();
        }
    };

    /**
     * The Boolean is unboxed on assignment, so callers must not pass null.
     */
    public void loadView(Boolean autoShow) {
        this.autoShow = autoShow;

        if (TTMediationAdSdk.configLoadSuccess()) {
            Log.e("AD_TAG", "load ad 当前config配置存在，直接加载广告");
            loadInteractionAd();
        } else {
            Log.e("AD_TAG", "load ad 当前config配置不存在，正在请求config配置....");
            // 设置config回调监听，只有在config到达时，才会回调此方法
            TTMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    public void showView() {
        if (this.mInterstitialAd != null) {
            Log.e("AD_TAG", "isLoadSuccess=" + isLoadSuccess + ",mInterstitialAd.isload=" + this.mInterstitialAd.isReady());
        }

        // Both the flag and isReady are checked, because a loaded ad can stop being ready, for
        // example after it has been shown.
        if (isLoadSuccess && this.mInterstitialAd != null && this.mInterstitialAd.isReady()) {
            // The listener is attached just before showing so that show, click and close events
            // reach the game.
            this.mInterstitialAd.setTTAdInterstitialListener(interstitialListener);
            this.mInterstitialAd.showAd(AppActivity.activity);
        } else {
            Log.d("AD_TAG", "显示插屏失败");
        }
    }

    private void loadInteractionAd() {
        /**
         *    创建TTInterstitialAd对象
         */
        if (mInterstitialAd != null) {
            // Each load builds a new ad object, so the old one is destroyed first and only one
            // instance is held.
            mInterstitialAd.destroy();
        }
        mInterstitialAd = new TTInterstitialAd(AppActivity.activity, AppConfig.AInterstitialID);
        // 视频参数设置
        TTVideoOption ttVideoOption = VideoOptionUtil.getTTVideoOption();

        AdSlot adSlot = new AdSlot.Builder()
                .setAdStyleType(1)
                .setTTVideoOption(ttVideoOption)
                .setImageAdSize(AppConfig.AInsertWidth, AppConfig.AInsertHeight)
                .build();
        // Callbacks arrive asynchronously, and the game learns the outcome only through the
        // listenerMSDK_InsertAd events sent here.
        mInterstitialAd.loadAd(adSlot, new TTInterstitialAdLoadCallback() {
            @Override
            public void onInterstitialLoadFail(AdError adError) {
                isLoadSuccess = false;
                Log.e("AD_TAG", "调用插屏广告异步请求接口 失败 load interaction ad error : " + adError.code + ", " + adError.message);
                // Only the message goes through jsStringLiteral; the numeric code is inserted as
                // it is into the single-quoted payload.
                AppActivity.listenerMSDK_InsertAd("loadFail", "{'code':'" + adError.code + "','message':'" + AppActivity.jsStringLiteral(adError.message) + "'}");
            }

            @Override
            public void onInterstitialLoad() {
                isLoadSuccess = true;
                Log.e("AD_TAG", "调用插屏广告异步请求接口 成功 load interaction ad success ! ");
                Log.e("AD_TAG", "缓存结果：" + (mInterstitialAd.isReady() ? "有" : "没有"));

                // A load callback whose ad is not ready is still reported to the game as loadFail,
                // but without error details.
                if (isLoadSuccess && mInterstitialAd != null && mInterstitialAd.isReady()) {
                    AppActivity.listenerMSDK_InsertAd("loadSuccess");

                    if (autoShow) {
                        showView();
                    }

                } else {
                    Log.e("AD_TAG", "插屏加载不成功");
                    AppActivity.listenerMSDK_InsertAd("loadFail");
                }
            }
        });
    }

    /**
     * 插屏广告监听
     */
    TTInterstitialAdListener interstitialListener = new TTInterstitialAdListener() {
        @Override
        public void onInterstitialShow() {
            Log.d("AD_TAG", "插屏广告show onInterstitialShow");

            //获取插屏广告的eCPM和mediation信息
            int adNetworkPlatformId = mInterstitialAd.getAdNetworkPlatformId();
            String adNetworkRitId = mInterstitialAd.getAdNetworkRitId();
            String preEcpm = mInterstitialAd.getPreEcpm();

            Log.e("AD_TAG", "插屏广告  信息 adNetworkPlatformId: " + adNetworkPlatformId + "   adNetworkRitId：" + adNetworkRitId + "   preEcpm: " + preEcpm);
            AppActivity.listenerMSDK_InsertAd("show", "{'adId':'" + adNetworkRitId + "','ecpm':'" + preEcpm + "','platformId':" + adNetworkPlatformId + "}");
        }

        @Override
        public void onInterstitialShowFail(AdError adError) {
            Log.i("AD_TAG", "插屏广告展示失败");

            // Retries with the current autoShow, so when it is true the next successful load shows
            // the ad again.
            loadView(autoShow);
        }

        @Override
        public void onInterstitialAdClick() {
            Log.d("AD_TAG", "插屏广告click onInterstitialAdClick");
            AppActivity.listenerMSDK_InsertAd("click");
        }

        @Override
        public void onInterstitialClosed() {
            Log.d("AD_TAG", "插屏广告close onInterstitialClosed");
            AppActivity.listenerMSDK_InsertAd("close");
        }

        @Override
        public void onAdOpened() {
            // Logged only; no event is sent to the game.
            Log.d("AD_TAG", "插屏广告onAdOpened onAdOpened");
        }

        @Override
        public void onAdLeftApplication() {
            Log.d("AD_TAG", "插屏广告onAdLeftApplication");
        }
    };
}
