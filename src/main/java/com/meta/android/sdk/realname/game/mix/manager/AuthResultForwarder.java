/*
 * Turns an internal success/failure callback into the public boolean real-name callback and
 * delivers at most once. Success reports UserInfo's isRealName flag and failure reports false. The
 * wrapped callback is cleared after the first delivery, so later calls do nothing.
 */
package com.meta.android.sdk.realname.game.mix.manager;

import com.meta.android.sdk.realname.game.callback.RealNameAuthResultCallback;
import com.meta.android.sdk.realname.game.mix.api.UserInfo;
import com.meta.android.sdk.realname.game.mix.callback.ResultCallback;

public class AuthResultForwarder implements ResultCallback {

    public RealNameAuthResultCallback mCall;

    public AuthResultForwarder(RealNameAuthResultCallback call) {
        mCall = call;
    }

    @Override
    public void onSuccess() {
        if (mCall != null) {
            mCall.onRealNameAuthResult(UserInfo.getInstance().isRealName);
            mCall = null;
        }
    }

    @Override
    public void onFailure(int errno, String reason) {
        if (mCall != null) {
            mCall.onRealNameAuthResult(false);
            mCall = null;
        }
    }
}
