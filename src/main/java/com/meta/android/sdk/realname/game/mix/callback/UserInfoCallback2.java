package com.meta.android.sdk.realname.game.mix.callback;

public interface UserInfoCallback2 {
    void onSuccess(String is_realname);
    void onFail(int code, String msg);
}
