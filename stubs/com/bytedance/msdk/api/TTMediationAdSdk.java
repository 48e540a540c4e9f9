// Stand-in for GroMore's (com.bytedance.msdk) TTMediationAdSdk: the ad config "arrives" on the main
// looper once the SDK was started with an app id; callbacks registered before that run then.
package com.bytedance.msdk.api;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTMediationAdSdk {
    private static boolean configLoaded;
    private static final List<TTSettingConfigCallback> callbacks = new ArrayList<>();

    public static void initialize(Context context, final TTAdConfig config) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                configLoaded = config.appId != null && config.appId.length() > 0;
                if (configLoaded) {
                    List<TTSettingConfigCallback> waiting = new ArrayList<>(callbacks);
                    callbacks.clear();
                    for (TTSettingConfigCallback callback : waiting) {
                        callback.configLoad();
                    }
                }
            }
        });
    }

    public static boolean configLoadSuccess() {
        return configLoaded;
    }

    public static void registerConfigCallback(TTSettingConfigCallback callback) {
        callbacks.add(callback);
    }

    public static void requestPermissionIfNecessary(Context context) {
        if (context instanceof Activity && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ((Activity) context).requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
        }
    }
}
