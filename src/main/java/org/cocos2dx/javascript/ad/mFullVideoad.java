package org.cocos2dx.javascript.ad;

import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdListener;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdLoadCallback;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppConfig;

//全屏视频
public class mFullVideoad {
    private TTFullVideoAd mTTFullVideoAd;
    private int orientation = 1;//横竖版
    private String userId = "";
    private boolean audioShow = false;
    private boolean loadSuccess = false;

    public void init() {
        if (AppConfig.VERTICAL) {
            orientation = 1;
        } else {
            orientation = 2;
        }
    }

    //加载广告
    public void loadAd(String userId, boolean audioShow) {
        this.userId = userId;
        this.audioShow = audioShow;
        if (TTMediationAdSdk.configLoadSuccess()) {
            loadFullAd();
        } else {
            Log.e("AD_TAG", "全屏视频 当前config配置不存在，正在请求config配置....");
            TTMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    //展示全屏视频
    public void showView() {
        if (loadSuccess && mTTFullVideoAd != null && mTTFullVideoAd.isReady()) {
            mTTFullVideoAd.showFullAd(AppActivity.activity, mTTFullVideoAdListener);
        } else {
            Log.d("AD_TAG", "全屏视频 请先加载广告 loadSuccess=" + loadSuccess);
        }
    }

    private void loadFullAd() {
        mTTFullVideoAd = new TTFullVideoAd(AppActivity.activity, AppConfig.AFullVideoID);
        TTVideoOption ttVideoOption = new TTVideoOption.Builder().setMuted(!audioShow).build();
        AdSlot adSlot = new AdSlot.Builder()
                .setTTVideoOption(ttVideoOption)
                .setUserID(userId)
                .setAdStyleType(1)
                .setOrientation(orientation)
                .build();
        mTTFullVideoAd.loadFullAd(adSlot, new TTFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoLoadFail(AdError adError) {
                loadSuccess = false;
                Log.e("AD_TAG", "全屏视频加载失败 : " + adError.code + ", " + adError.message);
                AppActivity.listenerMSDK_fullAd("loadFail", "{'code':'" + adError.code + "','message':'" + AppActivity.jsStringLiteral(adError.message) + "'}");
            }

            @Override
            public void onFullVideoAdLoad() {
                Log.e("AD_TAG", "全屏视频加载成功");
            }

            @Override
            public void onFullVideoCached() {
                loadSuccess = true;
                Log.d("AD_TAG", "全屏视频素材缓存成功");
                AppActivity.listenerMSDK_fullAd("loadSuccess");
            }
        });
    }

    //全屏视频广告的回调
    private TTFullVideoAdListener mTTFullVideoAdListener = new TTFullVideoAdListener() {
        @Override
        public void onFullVideoAdShow() {
            int adNetworkPlatformId = mTTFullVideoAd.getAdNetworkPlatformId();
            String adNetworkRitId = mTTFullVideoAd.getAdNetworkRitId();
            String preEcpm = mTTFullVideoAd.getPreEcpm();
            Log.d("AD_TAG", "全屏视频展示 adNetworkRitId：" + adNetworkRitId);
            AppActivity.listenerMSDK_fullAd("show", "{'adId':'" + adNetworkRitId + "','ecpm':'" + preEcpm + "','platformId':" + adNetworkPlatformId + "}");
        }

        @Override
        public void onFullVideoAdShowFail(AdError adError) {
            Log.i("AD_TAG", "全屏视频展示失败 " + adError.code + ", " + adError.message);
            loadSuccess = false;
            AppActivity.listenerMSDK_fullAd("error");
        }

        @Override
        public void onFullVideoAdClick() {
            AppActivity.listenerMSDK_fullAd("click");
        }

        @Override
        public void onFullVideoAdClosed() {
            Log.d("AD_TAG", "全屏视频关闭");
            loadSuccess = false;
            AppActivity.listenerMSDK_fullAd("close");
        }

        @Override
        public void onVideoComplete() {
            AppActivity.listenerMSDK_fullAd("finish");
        }

        @Override
        public void onVideoError() {
            AppActivity.listenerMSDK_fullAd("error");
        }

        @Override
        public void onSkippedVideo() {
            Log.d("AD_TAG", "全屏视频跳过");
        }
    };

    //config回调监听器
    private TTSettingConfigCallback mSettingConfigCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            loadFullAd();
        }
    };
}
