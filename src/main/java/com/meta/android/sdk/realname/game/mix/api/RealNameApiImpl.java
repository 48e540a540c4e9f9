/*
 * Implements the real-name API by passing most calls straight to a RealNameRequests instance,
 * adding logic only to login, the switch query and the profile fetch. Login runs through
 * MetaAppLoginInvoker, stores the returned session in the UserInfo singleton, then chains into
 * fetchUserInfo. That request builds its headers from the same singleton, so the session must be
 * stored first. Profile results are merged into UserInfo and returned as its JSON string, and
 * tracking events are sent at each stage.
 */
package com.meta.android.sdk.realname.game.mix.api;

import com.meta.android.internal.sdk.realname.data.login.MetaAppLoginInvoker;
import com.meta.android.sdk.realname.game.mix.http.ResponseHandler;
import com.meta.android.sdk.realname.game.mix.callback.RewardsToggleListener;
import com.meta.android.sdk.realname.game.mix.callback.UserInfoListener;
import com.meta.android.sdk.realname.game.mix.util.Logger;
import com.meta.android.sdk.realname.game.mix.tracking.TrackingHelper;
import com.meta.android.sdk.realname.game.mix.verify.VerifyCallback;

import org.json.JSONObject;

public class RealNameApiImpl implements RealNameApi {
    /**
     * One shared request builder; every call on this instance goes through it.
     */
    public RealNameRequests requests = new RealNameRequests();

    @Override
    public void uploadLocation(double lat, double lng, ResponseHandler.JsonResponseHandler callback) {
        requests.uploadLocation(lat, lng, callback);
    }


    @Override
    public void login(UserInfoListener callback) {

        // Recorded before the login attempt starts, so it is sent whether login later succeeds or
        // fails.
        TrackingHelper.trackVisitor();

        MetaAppLoginInvoker.login(new VerifyCallback() {
            @Override
            public void onError(int errCode, String errorMsg) {
                TrackingHelper.trackLoginFail();

                Logger.d(new Object[]{"onUserInfoReceivedFail errCode:" + errCode + ">>errorMsg:" + errorMsg});
                // A null callback is allowed here, so a failed login with no listener is only
                // tracked and logged.
                if (callback != null) callback.onFail(errCode, errorMsg);
            }

            @Override
            public void onBindRequest(String uid, String sessionId, String nickName, String avatar) {
                TrackingHelper.trackLoginSuccess();

                // Must run before loadUserInfo, because the profile request reads sessionId and
                // uid from UserInfo when it builds its headers.
                UserInfo.getInstance().update(uid, sessionId, nickName, avatar);
                loadUserInfo(RealNameApiImpl.this, callback);
            }
        });


    }

    /**
     * Static helper that just calls fetchUserInfo on the given instance, so the profile fetch
     * after login uses that instance's requests object.
     */
    public static void loadUserInfo(RealNameApiImpl apiImpl, UserInfoListener callback) {
        apiImpl.fetchUserInfo(callback);
    }

    @Override
    public void querySwitch(String gameId, RewardsToggleListener listener) {
        requests.querySwitch(gameId, new ResponseHandler.JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject data) {
                // optBoolean yields false when "data" is missing or not a boolean, so a malformed
                // success reads as the switch being off.
                boolean value = data.optBoolean("data");
                // Code 0 and an empty message mark a successful query to the listener.
                listener.onRealNameRewardsToggleResult(value, 0, "");
            }

            @Override
            public void onFailure(int code, String msg) {
                //请求失败时默认返回 true
                listener.onRealNameRewardsToggleResult(true, code, msg);
            }
        });
    }

    @Override
    public void sendSmsCode(String phoneNumber, ResponseHandler.JsonResponseHandler callback) {
        requests.sendSmsCode(phoneNumber, callback);
    }

    @Override
    public void bindPhone(String phoneNumber,String phoneCode,ResponseHandler.JsonResponseHandler callback) {
        requests.bindPhone(phoneNumber, phoneCode, callback);
    }

    public final void fetchUserInfo(UserInfoListener callback) {
        requests.queryUserInfo(new ResponseHandler.JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject rootObject) {
                // The profile is expected as a nested "data" object, such as
                // {"code":200,"data":{...}}.
                JSONObject data = rootObject.optJSONObject("data");
                if (data != null) {
                    UserInfo.getInstance().updateFromJson(data);
                    // Reports the visitor flag and age just merged from the response, not the
                    // values held before this call.
                    TrackingHelper.trackUserState(UserInfo.getInstance().isVisitor, UserInfo.getInstance().age);
                    // Sends the whole singleton as JSON, so fields this response lacks keep their
                    // earlier values.
                    callback.onSuccess(UserInfo.getInstance().toJson().toString());
                } else {
                    // A body without a "data" object is treated as failure; a missing code reads
                    // as 0 and a missing message as "".
                    callback.onFail(rootObject.optInt("code"), rootObject.optString("message"));
                }
            }

            @Override
            public void onFailure(int code, String msg) {
              // Transport failures reach the listener only when one was given.
              if(callback!=null){
                  callback.onFail(code,msg);
              }
            }
        });
    }

    @Override
    public void authRealName(String realName, String cardNo, ResponseHandler.JsonResponseHandler callback) {
        requests.authRealName(realName, cardNo, callback);
    }
}
