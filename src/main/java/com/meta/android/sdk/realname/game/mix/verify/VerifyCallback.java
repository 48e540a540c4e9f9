/*
 * Reports verification as a bind request with user details, or as an error.
 */
package com.meta.android.sdk.realname.game.mix.verify;

public interface VerifyCallback {

    void onBindRequest(String uid, String sessionId, String nickName, String avatar);

    void onError(int code, String msg);

}
