// Stand-in for Tencent YSDK (com.tencent.ysdk), playing the login host: a login answers through the
// UserListener on the main looper and keeps a login record; logout drops it. wakeup() is the platform app
// launching the game with its account (3301 nobody logged in, 3302 the same account, 3303 another one, which
// switchUser takes or drops). Anti-addiction: the device's guest gets 60 minutes of play in all; at game start
// it is told the time left (type 1) and, when none is left, is forced out (type 2) through the AntiAddictListener.
package com.tencent.ysdk.api;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

public class YSDKApi {
    private static final long GUEST_PLAY_MS = 60 * 60 * 1000L;
    private static UserListener userListener;
    private static AntiAddictListener antiAddictListener;
    private static ePlatform loggedIn = ePlatform.None;
    private static String account, wakeupAccount;
    private static ePlatform wakeupPlatform;
    private static long guestLeftMs = GUEST_PLAY_MS, playStart;
    private static int session;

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

    public static void login(ePlatform platform) {
        loginAs(platform, platform == ePlatform.Guest ? "guest" : null);
    }

    private static void loginAs(final ePlatform platform, final String openId) {
        post(new Runnable() {
            @Override
            public void run() {
                if (openId != null) {
                    logout();
                    loggedIn = platform;
                    account = openId;
                }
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
        if (loggedIn == ePlatform.Guest && playStart > 0) {
            guestLeftMs = Math.max(0, guestLeftMs - (SystemClock.uptimeMillis() - playStart));
        }
        playStart = 0;
        session++;
        loggedIn = ePlatform.None;
        account = null;
    }

    public static void wakeup(ePlatform platform, String openId) {
        final WakeupRet ret = new WakeupRet();
        ret.platform = platform.ordinal();
        ret.flag = loggedIn == ePlatform.None ? 3301 : openId.equals(account) ? 3302 : 3303;
        ret.msg = ret.flag == 3303 ? "拉起账号与本地账号不一致" : "";
        wakeupPlatform = platform;
        wakeupAccount = ret.flag == 3303 ? openId : null;
        post(new Runnable() {
            @Override
            public void run() {
                userListener.OnWakeupNotify(ret);
            }
        });
    }

    public static boolean switchUser(boolean useWakeupAccount) {
        if (wakeupAccount == null) {
            return false;
        }
        if (useWakeupAccount) {
            loginAs(wakeupPlatform, wakeupAccount);
        }
        wakeupAccount = null;
        return true;
    }

    public static void setAntiAddictGameStart() {
        if (loggedIn != ePlatform.Guest || playStart > 0) {
            return;
        }
        playStart = SystemClock.uptimeMillis();
        final int started = session;
        if (guestLeftMs <= 0) {
            instruct(true, 2, "游客体验时长已用完，无法继续游戏");
            return;
        }
        instruct(true, 1, "您当前为游客模式，游客体验时长剩余" + guestLeftMs / 60000 + "分钟");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (started == session) {
                    instruct(false, 2, "游客体验时长已用完，无法继续游戏");
                }
            }
        }, guestLeftMs);
    }

    private static void instruct(final boolean atLogin, int type, String content) {
        final AntiAddictRet ret = new AntiAddictRet();
        ret.type = type;
        ret.ruleFamily = "xg_guset";
        ret.title = "健康游戏提示";
        ret.content = content;
        post(new Runnable() {
            @Override
            public void run() {
                if (atLogin) {
                    antiAddictListener.onLoginLimitNotify(ret);
                } else {
                    antiAddictListener.onTimeLimitNotify(ret);
                }
            }
        });
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
