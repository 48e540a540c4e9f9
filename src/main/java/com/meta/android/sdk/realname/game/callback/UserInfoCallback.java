package com.meta.android.sdk.realname.game.callback;

public interface UserInfoCallback {
    void onSuccess(String token);

    void onFail(int code, String msg);
}
