/*
 * Reports an outcome as either success, or failure with an integer code and message.
 */
package com.meta.android.sdk.realname.game.mix.callback;

public interface ResultCallback {
    void onSuccess();
    void onFailure(int code, String message);
}
