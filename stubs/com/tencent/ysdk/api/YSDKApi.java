// Stand-in for Tencent YSDK (com.tencent.ysdk), playing the login host: a login answers through the
// UserListener on the main looper and keeps a login record; logout drops it; no other account can wake
// the game, so switchUser finds none. Anti-addiction instructions are not sent here.
package com.tencent.ysdk.api;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

public class YSDKApi {
    private static UserListener userListener;
    private static AntiAddictListener antiAddictListener;
    private static ePlatform loggedIn = ePlatform.None;

    public static void setAntiAddictLogEnable(boolean enable) {
    }

    public static void init() {
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void login(final ePlatform platform) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loggedIn = platform;
                UserLoginRet ret = new UserLoginRet();
                getLoginRecord(ret);
                userListener.OnLoginNotify(ret);
            }
        });
    }

    public static void getLoginRecord(UserLoginRet ret) {
        ret.flag = loggedIn == ePlatform.None ? 3000 : 0;
        ret.ret = loggedIn == ePlatform.None ? 1 : 0;
        ret.platform = loggedIn.ordinal();
    }

    public static void logout() {
        loggedIn = ePlatform.None;
    }

    public static boolean switchUser(boolean useWakeupAccount) {
        return false;
    }

    public static void setAntiAddictGameStart() {
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
    }
}
