/*
 * Single broadcast receiver that relays video ad events to one IAdCallback.IVideoIAdCallback.
 * register listens for the package name plus ".mpg.cm.callback", marking the receiver not exported
 * on Android 13 and later. onReceive switches on the integer extra callback_event: 1 is shown, 6
 * is a click, 4 is a reward, 2 is a skip click, 3 is a show failure and 5 is a close. Events 3 and
 * 5 drop the callback afterward, so setCallback is needed again for each new ad; the reward and
 * skip events leave it in place.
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
 * <p>广播接收器，用于接收视频广告广播事件，并最终进行广告回调的分发。
 * 展示失败或关闭后清除回调。
 */

final class VideoAdCallbackReceiver extends BroadcastReceiver {

    /**
     * 视频广告回调
     */
    private IAdCallback.IVideoIAdCallback callback;

    /**
     * 单例对象
     */
    public static VideoAdCallbackReceiver getInstance() {
        // The holder class builds the instance on first call, with thread safety from class
        // initialization.
        return InstanceHolder.INSTANCE;
    }

    /**
     * 设置回调
     */
    void setCallback(IAdCallback.IVideoIAdCallback callback) {
        // Replaces any held callback; there is one listener at a time.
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
        String action = String.format("%s.mpg.cm.callback", packageName);
        return new IntentFilter(action);
    }

    /**
     * 注册广播接收器
     */
    public void register(Context context) {
        // A null context leaves the receiver unregistered, so no events reach the callback.
        if (context != null) {
            IntentFilter filter = buildIntentFilter(context.getPackageName());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(this, filter);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0, which no case handles.
        int callbackEvent = intent.getIntExtra("callback_event", 0);
        switch (callbackEvent) {
            case 1: {
                BLogger.getInstance().log("VideoAdCallbackReceiver", "onShow");
                if (callback != null) {
                    callback.onAdShow();
                }
            }
            break;

            case 6: {
                BLogger.getInstance().log("VideoAdCallbackReceiver", "onAdClick");
                if (callback != null) {
                    callback.onAdClick();
                }
            }
            break;
            case 5: {
                BLogger.getInstance().log("VideoAdCallbackReceiver", "onAdClose");
                if (callback != null) {
                    String extraInfo = intent.getStringExtra("callback_extra");
                    // Any value but the exact string "true", including a missing extra, gives
                    // false; both close overloads run, the flagged one first.
                    callback.onAdClose(Boolean.valueOf("true".equals(extraInfo)));
                    callback.onAdClose();
                }
                // Cleared even when no callback was set, so later broadcasts reach nobody until
                // setCallback runs again.
                clearCallback();
            }
            break;

            case 3: {
                // May be null if absent; the value is logged and passed on as is.
                String extraInfo = intent.getStringExtra("callback_extra");
                BLogger.getInstance().log("VideoAdCallbackReceiver", String.format("onShowFail %1s", extraInfo));
                if (callback != null) {
                    // The fixed code 30008 accompanies every show failure reported here.
                    callback.onAdShowFailed(30008, extraInfo);
                }
                clearCallback();
            }
            break;

            case 4: {
                BLogger.getInstance().log("VideoAdCallbackReceiver", "onAdReward");
                if (callback != null) {
                    // Reward keeps the callback, since a close event is still expected afterward.
                    callback.onAdReward();
                }
            }
            break;

            case 2: {
                BLogger.getInstance().log("VideoAdCallbackReceiver", "onAdClickSkip");
                if (callback != null) {
                    // A skip does not clear the callback; only a failure or a close does.
                    callback.onAdClickSkip();
                }
            }
            break;

            default:
                break;
        }
    }

    private static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private static final VideoAdCallbackReceiver INSTANCE = new VideoAdCallbackReceiver();
    }

    /**
     * Private constructor, so getInstance is the only access path.
     */
    private VideoAdCallbackReceiver() {
    }
}
