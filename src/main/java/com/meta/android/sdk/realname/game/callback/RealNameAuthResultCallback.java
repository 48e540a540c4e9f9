/*
 * Single callback reporting whether real-name authentication ended with the user verified.
 */
package com.meta.android.sdk.realname.game.callback;

public interface RealNameAuthResultCallback {
    /**
     * 实名结果回调
     */
    public void onRealNameAuthResult(boolean isRealName);
}
