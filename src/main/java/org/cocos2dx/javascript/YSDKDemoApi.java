/*
 * Drives guest login and anti-addiction handling through YSDKApi, and reports the results to the
 * Cocos JavaScript layer and to native dialogs. initYsdk registers UserCallback and
 * AntiAddictionCallback before it starts a guest login, so later login, wakeup and limit
 * notifications arrive through them. A login flagged as successful is checked against the stored
 * login record and then announced to script on the GL thread; failures log out and often reopen a
 * login dialog that cannot be cancelled. Anti-addiction instructions become dialogs guarded by the
 * shared static flag mAntiAddictExecuteState.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class YSDKDemoApi {
    /**
     * Order matters: the listeners are set after init and before login, so the result of the login
     * started on the last line is delivered to UserCallback.
     */
    public static void initYsdk() {
        YSDKApi.setAntiAddictLogEnable(true);
        YSDKApi.init();
        YSDKApi.setUserListener(new UserCallback());
        YSDKApi.setAntiAddictListener(new AntiAddictionCallback());
        YSDKApi.login(ePlatform.Guest);
    }

    /**
     * Re-reads the SDK's stored login record rather than trusting the notification. Any nonzero
     * ret shows a toast, logs out, reopens the login dialog and returns false, so callers must
     * stop on false.
     */
    public static boolean userLoginSuc() {
        UserLoginRet loginRet = new UserLoginRet();
        YSDKApi.getLoginRecord(loginRet);
        Log.d("AD_TAG", "登录成功，flag: " + loginRet.flag);
        Log.d("AD_TAG", "platform: " + loginRet.platform);
        if (loginRet.ret != 0) {
            AppActivity.showToast("UserLogin error!!!");
            Log.d("AD_TAG", "UserLogin error!!!");
            userLogout();
            showLoginDialog();
            return false;
        }
        return true;
    }

    /**
     * Receives login, wakeup and relation notifications from the SDK; it holds no state and acts
     * only through the static helpers of the enclosing class.
     */
    static class UserCallback implements UserListener {
        @Override
        public void OnLoginNotify(UserLoginRet userLoginRet) {
            Log.d("AD_TAG", "OnLoginNotify()" + userLoginRet.toString());
            Log.d("AD_TAG", "called");
            Log.d("AD_TAG", "ret.flag" + userLoginRet.flag);
            Log.d("AD_TAG", userLoginRet.toString());
            // Cases differ in whether the login dialog is reopened: for example, flag 3101 shows a
            // toast, logs out and shows the dialog, 3103 shows a toast and logs out with no
            // dialog, and any flag not listed only logs out.
            switch (userLoginRet.flag) {
                case 0:
                    // Flag 0 must still pass the stored-record check; if that check fails, the
                    // script is never told that initialization finished.
                    if (!userLoginSuc()) {
                        break;
                    }
                    // Cocos2dxJavascriptJavaBridge.evalString runs script in the engine, so the
                    // call is posted to the GL thread instead of running on the callback's thread.
                    AppActivity.activity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("FMMSKD.listenerInitYsdkFinish();");
                        }
                    });
                    // Anti-addiction game timing is started for every login type except 2.
                    if (userLoginRet.getLoginType() != 2) {
                        YSDKApi.setAntiAddictGameStart();
                    }
                    break;
                case 3000:
                    showLoginDialog();
                    break;
                case 3101:
                    AppActivity.showToast("您的账号没有进行实名认证");
                    userLogout();
                    showLoginDialog();
                    break;
                case 3103:
                    AppActivity.showToast("您的账号没有进行实名认证，请完成实名认证后重试");
                    userLogout();
                    break;
                case 3105:
                    AppActivity.showToast("您已退出登录，请重新登录");
                    userLogout();
                    showLoginDialog();
                    break;
                default:
                    userLogout();
                    break;
            }
        }

        @Override
        public void OnWakeupNotify(WakeupRet wakeupRet) {
            Log.d("AD_TAG", "OnWakeupNotify() called");
            Log.d("AD_TAG", "flag:" + wakeupRet.flag);
            Log.d("AD_TAG", "msg:" + wakeupRet.msg);
            Log.d("AD_TAG", "platform:" + wakeupRet.platform);
            if (3302 == wakeupRet.flag) {
                // 不做处理
            } else if (wakeupRet.flag == 3303) {
                Log.d("AD_TAG", "diff account");
                // 拉起账号与本地不一致，提示用户选择需要使用的账号
                choseUserToLogin();

            } else if (wakeupRet.flag == 3301) {
                Log.d("AD_TAG", "need login");
                userLogout();
                showLoginDialog();

            } else {
                Log.d("AD_TAG", "logout");
                userLogout();
            }
        }

        @Override
        public void OnRelationNotify(UserRelationRet userRelationRet) {
            Log.d("AD_TAG", "OnRelationNotify()" + userRelationRet.toString());
        }
    }

    public static void userLogout() {
        YSDKApi.logout();
        Log.d("AD_TAG", "退出登录状态");
    }

    /**
     * The dialog is built inside runOnUiThread, so it is created on the main thread whichever
     * thread calls this. The positive button keeps the local account through switchUser(false),
     * and the neutral button switches to the woken account through switchUser(true).
     */
    public static void choseUserToLogin() {
        AppActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(AppActivity.activity);
                builder.setTitle("异账号提示");
                builder.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");
                builder.setPositiveButton("本地账号", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 继续使用本地账号
                        AppActivity.showToast("选择使用本地账号");

                        if (!YSDKApi.switchUser(false)) {
                            userLogout();
                        }
                    }
                });
                builder.setNeutralButton("拉起账号", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 拉起账号登陆游戏
                        AppActivity.showToast("选择使用拉起账号");

                        // If the switch to the woken account fails, userLoginSuc re-checks the
                        // stored login record; when that record reports an error, it logs out and
                        // shows the login dialog.
                        if (!YSDKApi.switchUser(true)) {
                            userLoginSuc();
                        }
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Because setCancelable(false) is set, the back key and outside taps cannot dismiss the
     * dialog. The user must either start a new guest login, whose result comes back through
     * UserCallback, or quit the game.
     */
    public static void showLoginDialog() {
        AppActivity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(AppActivity.activity);
                builder.setTitle("提示");
                builder.setMessage("登录失效,请重新登录");
                builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        YSDKApi.login(ePlatform.Guest);
                    }
                });
                builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        quitGame();
                    }
                });
                builder.setCancelable(false);
                builder.show();

            }
        });
    }

    /**
     * Ends the game from script by evaluating cc.game.end() on the GL thread, the same thread used
     * for the other bridge calls.
     */
    public static void quitGame() {
        AppActivity.activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.game.end();");
            }
        });
    }

    /**
     * Turns an anti-addiction instruction into a dialog; only types 1 and 2 are handled, and other
     * types do nothing. While mAntiAddictExecuteState is true, a new instruction of either type is
     * dropped, so repeated notifications do not stack dialogs. The button of each dialog clears
     * the flag, and each instruction that is shown is reported back to the SDK with the current
     * time in milliseconds.
     */
    public static void executeInstruction(AntiAddictRet ret) {
        switch (ret.type) {
            case 1: {
                // 弹提示
                if (!mAntiAddictExecuteState) {

                    Log.d("AD_TAG", " 指令-弹提示 "); // 弹出提示框
                    // The flag is set before the dialog is shown, so a notification that arrives
                    // while the dialog is open is skipped.
                    mAntiAddictExecuteState = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(AppActivity.activity);
                    builder.setTitle(ret.title);
                    builder.setMessage(ret.content);
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            changeExecuteState(false);
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                    YSDKApi.reportAntiAddictExecute(ret,
                            System.currentTimeMillis());
                }
                break;
            }
            case 2: {
                // 强制用户下线
                if (!mAntiAddictExecuteState) {

                    Log.d("AD_TAG", "指令-强制用户下线 ");
                    mAntiAddictExecuteState = true;

                    AlertDialog.Builder builder = new AlertDialog.Builder(AppActivity.activity);
                    builder.setTitle(ret.title);
                    builder.setMessage(ret.content);
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Logout runs before the flag is cleared and the game quits, so the
                            // account is signed out before the game ends through script.
                            userLogout();
                            changeExecuteState(false);
                            Log.d("AD_TAG", "退出游戏。。。");
                            quitGame();
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                    YSDKApi.reportAntiAddictExecute(ret,
                            System.currentTimeMillis());
                }
                break;
            }
        }
    }


    /**
     * Both limit callbacks treat ret the same way: only ret 0 marks an instruction to run, and it
     * goes to executeInstruction whatever its ruleFamily.
     */
    static class AntiAddictionCallback implements AntiAddictListener {

        @Override
        public void onLoginLimitNotify(AntiAddictRet ret) {
            Log.d("AD_TAG", "onLoginLimitNotify()>>>>" + ret.toString());

            if (ret.ret == 0) { // 需要进行指令执行
                switch (ret.ruleFamily) {
                    case "xg_work_tip":
                        break;
                    case "xg_work_noplay":
                        break;
                    case "xg_holiday_tip":
                        break;
                    case "xg_holiday_noplay":
                        break;
                    case "xg_alltime_noplaytime":
                        break;
                    case "xg_guset":
                        break;
                }
                //  根据指令类型触发指令
                executeInstruction(ret);
            }
        }

        @Override
        public void onTimeLimitNotify(AntiAddictRet ret) {
            Log.d("AD_TAG", "onTimeLimitNotify()>>>>" + ret.toString());
            if (ret.ret == 0) { // 需要进行指令执行

                switch (ret.ruleFamily) {

                    case "xg_work_tip":
                        break;
                    case "xg_work_noplay":
                        break;
                    case "xg_holiday_tip":
                        break;
                    case "xg_holiday_noplay":
                        break;
                    case "xg_alltime_noplaytime":
                        break;
                    case "xg_guset":
                        break;
                }
                executeInstruction(ret);
            }
        }
    }

    /**
     * Shared by both anti-addiction callbacks through executeInstruction; it is true while an
     * instruction dialog is on screen. It is public and static, so any code can read or change it.
     */
    public static boolean mAntiAddictExecuteState = false;

    private static void changeExecuteState(boolean state) {
        mAntiAddictExecuteState = state;
    }
}
