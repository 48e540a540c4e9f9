/*
 * Receives a user-info result: a string on success, code and message on failure.
 */
package com.meta.android.sdk.realname.game.mix.callback;

public interface UserInfoListener {
    void onSuccess(String userInfo);
    void onFail(int code, String msg);
}
