/*
 * Single broadcast receiver that passes interstitial ad events to at most one IAdCallback. A
 * caller sets the callback, and register subscribes to the action formed from the package name and
 * ".mpg.interstitial.callback", adding the not-exported flag on Android 13 and later. Each
 * broadcast carries an integer callback_event that onReceive maps to a callback method. A show
 * failure (3) or close (5) ends the ad, so the callback is released then and must be set again for
 * the next one.
 */
package com.meta.android.mpg.cm.core.callback;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.meta.android.mpg.cm.api.IAdCallback;
import com.meta.android.mpg.cm.common.log.BLogger;

/**
 * <p>广播接收器，用于接收广告广播事件，并最终进行广告回调的分发
 */
final class InterstitialAdCallbackReceiver extends BroadcastReceiver {
    /**
     * 广告回调
     */
    private IAdCallback callback;

    /**
     * 单例对象
     */
    public static InterstitialAdCallbackReceiver getInstance() {
        // Lazily created through the holder class, so the instance exists only after the first
        // call and creation is thread-safe.
        return InterstitialAdCallbackReceiver.InstanceHolder.INSTANCE;
    }

    /**
     * 设置回调
     */
    void setCallback(IAdCallback callback) {
        // Overwrites the previous callback, so events for an older ad go to the newest listener.
        this.callback = callback;
    }

    /**
     * 清除回调
     */
    private void clearCallback() {
        callback = null;
    }

    /**
     * 构建intent-filter
     */
    private IntentFilter buildIntentFilter(String packageName) {
        String action = String.format("%s.mpg.interstitial.callback", packageName);
        return new IntentFilter(action);
    }

    /**
     * 注册广播接收器
     */
    public void register(Context context) {
        // Without a context nothing is registered and no events arrive.
        if (context != null) {
            IntentFilter filter = buildIntentFilter(context.getPackageName());
            // From Android 13 on, a runtime-registered receiver must state whether it is exported;
            // not exported keeps other apps from triggering it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(this, filter);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Defaults to 0 when the extra is missing, which falls to the default branch.
        int callbackEvent = intent.getIntExtra("callback_event", 0);
        switch (callbackEvent) {
            case 1: {
                BLogger.getInstance().log("InterstitialAdCallbackReceiver", "onShow");
                if (callback != null) {
                    callback.onAdShow();
                }
                break;
            }
            case 6: {
                BLogger.getInstance().log("InterstitialAdCallbackReceiver", "onAdClick");
                if (callback != null) {
                    callback.onAdClick();
                }
                break;
            }
            case 3: {
                // May be null if the sender omitted the extra; it is still logged and forwarded.
                String extraInfo = intent.getStringExtra("callback_extra");
                BLogger.getInstance().log("InterstitialAdCallbackReceiver", String.format("onShowFail %1s", extraInfo));
                if (callback != null) {
                    // Failures are reported with the fixed code 30008 plus the sender's text.
                    callback.onAdShowFailed(30008, extraInfo);
                }
                // Released after a failure because no show or close will follow for this ad.
                clearCallback();
                break;
            }
            case 5: {
                BLogger.getInstance().log("InterstitialAdCallbackReceiver", "onAdClose");
                if (callback != null) {
                    callback.onAdClose();
                }
                // Released after close so a later ad's events cannot reach this listener.
                clearCallback();
                break;
            }
            default:
                break;
        }
    }

    private static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private static final InterstitialAdCallbackReceiver INSTANCE = new InterstitialAdCallbackReceiver();
    }

    /**
     * Private so only the holder can create the instance.
     */
    private InterstitialAdCallbackReceiver() {
    }
}
