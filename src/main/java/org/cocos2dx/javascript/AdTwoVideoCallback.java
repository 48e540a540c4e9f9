/*
 * Relays video-ad lifecycle callbacks from the ad SDK to AppActivity.listenerAdTwoVideo as short
 * event strings, logging each under the AD_TAG tag. Show, show failure, click, close and reward
 * are forwarded; skip clicks and the close overload taking a finish flag are only logged.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.meta.android.mpg.cm.api.IAdCallback;

final class AdTwoVideoCallback implements IAdCallback.IVideoIAdCallback {
    @Override
    public void onAdShow() {
        Log.d("AD_TAG", "onAdShow");
        AppActivity.listenerAdTwoVideo("show");
    }

    @Override
    public void onAdShowFailed(int errorCode, String msg) {
        // The error code and message reach only the log; the listener receives just "showFailed".
        Log.d("AD_TAG", "onAdShowFailed： " + errorCode + "||" + msg);
        AppActivity.listenerAdTwoVideo("showFailed");
    }

    @Override
    public void onAdClick() {
        Log.d("AD_TAG", "onAdClick");
        AppActivity.listenerAdTwoVideo("click");
    }

    @Override
    public void onAdClose() {
        Log.d("AD_TAG", "onAdClose");
        AppActivity.listenerAdTwoVideo("close");
    }

    @Override
    public void onAdClickSkip() {
        Log.d("AD_TAG", "onAdClickSkip");
    }

    @Override
    public void onAdReward() {
        Log.d("AD_TAG", "onAdReward");
        AppActivity.listenerAdTwoVideo("onAdReward");
    }

    @Override
    public void onAdClose(Boolean isFinish) {
        Log.d("AD_TAG", "onAdClose");
    }
}
