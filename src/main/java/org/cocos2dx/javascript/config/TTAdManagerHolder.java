package org.cocos2dx.javascript.config;

import android.content.Context;

import com.bytedance.msdk.api.TTAdConfig;
import com.bytedance.msdk.api.TTMediationAdSdk;

import org.cocos2dx.javascript.AppConfig;

//GroMore的初始化
public class TTAdManagerHolder {
    public static void init(Context context) {
        TTMediationAdSdk.initialize(context, new TTAdConfig.Builder()
                .appId(AppConfig.AppId)
                .appName(AppConfig.AppName)
                .build());
    }
}
