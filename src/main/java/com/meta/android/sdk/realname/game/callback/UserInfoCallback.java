/*
 * Delivers user info as a string on success, or a code and message on failure.
 */
package com.meta.android.sdk.realname.game.callback;

public interface UserInfoCallback {
    void onSuccess(String userInfo);

    void onFail(int code, String msg);
}
