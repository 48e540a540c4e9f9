/*
 * Declares the calls the game-side real-name flow makes: reporting location, logging in and
 * fetching the user profile, querying a game's real-name rewards switch, sending an SMS code,
 * binding a phone and submitting name and ID card. Every result comes back asynchronously through
 * the listener or JSON handler passed in, never as a return value.
 */
package com.meta.android.sdk.realname.game.mix.api;

import com.meta.android.sdk.realname.game.mix.http.ResponseHandler;
import com.meta.android.sdk.realname.game.mix.callback.RewardsToggleListener;
import com.meta.android.sdk.realname.game.mix.callback.UserInfoListener;

public interface RealNameApi {

    /**
     * 上报当前位置
     */
    void uploadLocation(double lat, double lng, ResponseHandler.JsonResponseHandler callback);

    /**
     * 登录并拉取用户信息
     */
    void login(UserInfoListener callback);

    /**
     * 拉取用户信息
     */
    void fetchUserInfo(UserInfoListener callback);

    /**
     * 查询游戏的实名奖励开关
     */
    void querySwitch(String gameId, RewardsToggleListener listener);

    /**
     * 发送验证码
     */
    void sendSmsCode(String phoneNumber, ResponseHandler.JsonResponseHandler callback);

    /**
     * 绑定电话号码
     */
    void bindPhone(String phoneNumber,String phoneCode,ResponseHandler.JsonResponseHandler callback);

    /**
     * 实名认证
     */
    void authRealName(String realName,String cardNo, ResponseHandler.JsonResponseHandler callback);
}
