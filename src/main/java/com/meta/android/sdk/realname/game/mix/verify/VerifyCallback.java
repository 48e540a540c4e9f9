package com.meta.android.sdk.realname.game.mix.verify;

public interface VerifyCallback {

    void onBindRequest(String appId, String timestamp, String nonce, String sign);

    void onError(int code, String msg);

}
