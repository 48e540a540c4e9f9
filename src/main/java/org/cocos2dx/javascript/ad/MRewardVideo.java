/*
 * Loads and shows a rewarded video ad through the mediation SDK and sends its events to the game
 * layer through AppActivity.listenerMSDK_Video. init sets the orientation from AppConfig.VERTICAL.
 * showView either plays a ready ad or starts a load. If the SDK config is not loaded yet, the load
 * waits for the config callback. The flags loadSuccess and isAutoPlayer are shared between the
 * public calls and the SDK callbacks: once a video is cached it plays only while isAutoPlayer is
 * set, and closing the ad clears both flags and preloads the next one.
 */
package org.cocos2dx.javascript.ad;

import android.util.Log;

import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppConfig;

public class MRewardVideo {
    private TTRewardAd mttRewardAd;
    /**
     * The value 1 means portrait and 2 means landscape, and it is passed to setOrientation in the
     * ad slot. It keeps its default of 1 until init runs.
     */
    private int orientation = 1;//横竖版
    public String userId="";
    public String media_extra="";
    /**
     * Set true by the load and cache callbacks and false on load failure, show failure or close.
     * Every show path also checks isReady before playing.
     */
    private boolean loadSuccess =false;
    /**
     * When true, the cache callback plays the ad at once. showView sets it and close clears it, so
     * the reload after a close is a silent preload.
     */
    private boolean isAutoPlayer = false;
    /**
     * Clearing userId and media_extra means the next showView never counts as the same user, so it
     * loads fresh instead of reusing a cached ad.
     */
    public void init(){
        userId="";
        media_extra="";
        isAutoPlayer =false;
        if(AppConfig.VERTICAL){
            orientation=1;
        }else{
            orientation=2;
        }
    }
    /**
     * Both arguments must be non-null because equals is called on them. A cached ad is reused only
     * when both values match the previous call, because they were built into the slot of the
     * loaded ad. For example, a new media_extra forces a load, and the cache callback then plays
     * it because isAutoPlayer is true.
     */
    public void showView(String userId,String media_extra){
        isAutoPlayer =true;
        boolean sameUser = userId.equals(this.userId) && media_extra.equals(this.media_extra);
        this.userId=userId;
        this.media_extra=media_extra;
        if(sameUser && loadSuccess && mttRewardAd != null && mttRewardAd.isReady()){
            Log.d("AD_TAG","有缓存，开始播放");
            mttRewardAd.showRewardAd(AppActivity.activity, mTTRewardedAdListener);
        }else{
            Log.d("AD_TAG","无缓存，加载");
            loadAdWithCallback();
        }

    }
    //展示激励视频广告
    private void showAd(boolean isLoad) {
        if (loadSuccess && mttRewardAd != null && mttRewardAd.isReady()) {
            mttRewardAd.showRewardAd(AppActivity.activity, mTTRewardedAdListener);
        } else {
            Log.d("AD_TAG", "请先加载广告 loadSuccess="+loadSuccess+",mttRewardAd="+mttRewardAd+", mttRewardAd.isReady():"+(mttRewardAd != null && mttRewardAd.isReady()));
            if (!isLoad) {
                loadAdWithCallback();
            }
        }
    }
    //加载广告
    private void loadAdWithCallback() {
        // 设置config回调监听器
        if (TTMediationAdSdk.configLoadSuccess()) {
            loadAd();
        } else {
            Log.e("AD_TAG", "load ad 当前config配置不存在，正在请求config配置....");
            // When config is missing, the load is deferred until mSettingConfigCallback calls
            // loadAd.
            TTMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }
    //加载广告
    private void loadAd() {
        // Each load replaces mttRewardAd with a new instance, so the isReady checks refer to the
        // latest load.
        mttRewardAd = new TTRewardAd(AppActivity.activity,AppConfig.ARewardedVideoID);

        // 视频播放配置
        TTVideoOption ttVideoOption = VideoOptionUtil.getTTVideoOption();
        // 透传信息设置
        Map<String, String> map = new HashMap<String, String>();
        // The same media_extra is passed as pass-through data under each of the three keys.
        map.put("pangle",media_extra);
        map.put("gdt",media_extra);
        map.put("ks",media_extra);


        // userId and media_extra are read here at load time, so showView assigns them before it
        // calls loadAdWithCallback.
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                .setTTVideoOption(ttVideoOption)
                // 激励广告服务端验证相关属性设置
                .setRewardName("金币") // 设置奖励的名称
                .setRewardAmount(1)  // 视频播放完成后，奖励一个单位的数量
                .setUserID(userId)//用户id
                .setAdStyleType(1)//是否配置完全走穿山甲渲染 0：走配置 ， 1：全走穿山甲
                .setCustomData(map)
                .setOrientation(orientation);//期望视频的播放方向：1 竖屏，2 横屏


        mttRewardAd.loadRewardAd(adSlotBuilder.build(), new TTRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                loadSuccess = false;
                Log.e("AD_TAG", "加载失败 load RewardVideo ad error : " + adError.code + ", " + adError.message);
                // The error message goes through jsStringLiteral before it is embedded in the
                // quoted payload.
                AppActivity.listenerMSDK_Video("loadFail", "{'code':'" + adError.code + "','message':'" + AppActivity.jsStringLiteral(adError.message) + "'}");
            }

            @Override
            public void onRewardVideoAdLoad() {
                loadSuccess = true;
                Log.e("AD_TAG", "加载成功 load RewardVideo ad success !"+mttRewardAd.isReady());
                // loadSuccess was just set, so this test turns on isReady alone. When it is not
                // ready the game gets loadFail, but the flag stays true and the cache callback can
                // still play the ad.
                if(loadSuccess && mttRewardAd != null && mttRewardAd.isReady()){
                    AppActivity.listenerMSDK_Video("loadSuccess");
                }else{
                    Log.e("AD_TAG", "视频加载不成功");
                    AppActivity.listenerMSDK_Video("loadFail");
                }
            }

            @Override
            public void onRewardVideoCached() {
                Log.d("AD_TAG", "激励视频素材缓存成功！ onRewardVideoCached....缓存成功" + mttRewardAd.isReady());
                loadSuccess = true;
                if (isAutoPlayer) {
                    showAd(true);
                }
            }
        });
    }
    //激励视频广告的回调
    private TTRewardedAdListener mTTRewardedAdListener = new TTRewardedAdListener() {
        //视频广告展示
        @Override
        public void onRewardedAdShow() {
            Log.d("AD_TAG", "激励视频广告展示onRewardedAdShow");

            int adNetworkPlatformId = mttRewardAd.getAdNetworkPlatformId();//展示广告的platform信息
            String adNetworkRitId = mttRewardAd.getAdNetworkRitId();//广告位Id信息
            String preEcpm = mttRewardAd.getPreEcpm();//广告ecpm信息
            Log.e("AD_TAG", "视频广告  信息 adNetworkPlatformId: " + adNetworkPlatformId+"   adNetworkRitId："+adNetworkRitId+"   preEcpm: "+preEcpm);
            // platformId is left unquoted because it is an int, while the placement id and ecpm
            // are strings.
            AppActivity.listenerMSDK_Video("show", "{'adId':'" + adNetworkRitId + "','ecpm':'" + preEcpm + "','platformId':" + adNetworkPlatformId + "}");

        }

        //视频广告点击
        @Override
        public void onRewardClick() {
            Log.d("AD_TAG", "激励视频广告点击onRewardClick");
            AppActivity.listenerMSDK_Video("click");
        }

        // 视频广告播放失败的回调，重新加载广告
        @Override
        public void onRewardedAdShowFail(AdError adError) {
            // The defaults 0 and "" are used when adError is null. The logged values are the
            // third-party SDK fields, not code and message.
            int errCode = 0;
            String errMsg = "";
            if (adError != null) {
                errCode = adError.thirdSdkErrorCode;
                errMsg = adError.thirdSdkErrorMessage;
            }

            Log.i("AD_TAG", "激励视频onRewardedAdShowFail 重新加载, errCode: " + errCode + ", errMsg: " + errMsg);
            // isAutoPlayer is left unchanged, so if it is still true the new ad plays as soon as
            // it is cached.
            loadSuccess = false;
            loadAd();
        }

        //视频广告关闭
        @Override
        public void onRewardedAdClosed() {
            Log.d("AD_TAG", "激励视频广告关闭 onRewardedAdClosed");
            AppActivity.listenerMSDK_Video("close");
            // Clearing isAutoPlayer before loadAd makes this a preload. A later showView with the
            // same user data finds it ready and plays it directly.
            loadSuccess =false;
            isAutoPlayer = false;
            loadAd();
        }

        //视频播放完成回调
        @Override
        public void onVideoComplete() {
            Log.d("AD_TAG", "激励视频播放完毕 onVideoComplete");
            AppActivity.listenerMSDK_Video("finish");
        }

        // 视频播放失败回调
        @Override
        public void onVideoError() {
            Log.d("AD_TAG", "激励视频播放失败onVideoError");
            // Reported only while isAutoPlayer is set, that is from showView until close.
            if(isAutoPlayer){
                AppActivity.listenerMSDK_Video("error");
            }
        }

        // 视频播放完成后，奖励验证回调
        @Override
        public void onRewardVerify(RewardItem rewardItem) {
            // The custom data is used only to log the transaction id for the gdt key. The reward
            // event is sent whatever it contains.
            Map customData = rewardItem.getCustomData();
            if(customData!=null)
            {
                // String.valueOf turns a missing adnName into "null", so the switch never receives
                // a null string.
                String adnName = String.valueOf(customData.get("adnName"));
                switch (adnName) {
                    case "gdt":
                        Logger.d("AD_TAG","rewardItem "+"gdt"+": "+customData.get("transId"));
                        break;
                    default:
                        break;
                }
            }
            Log.d("AD_TAG", "激励视频播放完毕，验证是否有效发放奖励的回调 onRewardVerify");
            AppActivity.listenerMSDK_Video("reward");
        }

        // 视频广告不存在该回调
        @Override
        public void onSkippedVideo() {
            Log.d("AD_TAG", "激励视频广告不存在该回调");
        }
    };

    //config回调监听器
    private TTSettingConfigCallback mSettingConfigCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            // Registered only when config is missing. It loads with whatever userId and
            // media_extra are current when config arrives.
            Log.e("AD_TAG", "load ad 在config 回调中加载广告");
            loadAd();
        }
    };
}
