/*
 * Singleton entry point that must be initialized before real-name authentication or user-info
 * queries. init stores a pending AuthResultForwarder in the shared PendingCallbackHolder slot,
 * builds a four-node handler chain, and starts it by setting a ChainState that carries the role.
 * initialized becomes true only when that pending callback is invoked. startRealNameAuth replaces
 * the pending callback with one that wraps the caller's callback and opens RealNameActivity. reset
 * clears the flag, the chain, and the pending slot.
 */
package com.meta.android.sdk.realname.game.mix.manager;

import android.app.Activity;
import android.content.Context;

import com.meta.android.internal.sdk.realname.ui.RealNameActivity;
import com.meta.android.sdk.realname.game.MetaRealNameSdk;
import com.meta.android.sdk.realname.game.callback.InitCallback;
import com.meta.android.sdk.realname.game.callback.RealNameAuthResultCallback;
import com.meta.android.sdk.realname.game.callback.UserInfoCallback;
import com.meta.android.sdk.realname.game.mix.api.RealNameApiHolder;
import com.meta.android.sdk.realname.game.mix.api.UserInfo;
import com.meta.android.sdk.realname.game.mix.callback.PendingCallbackHolder;
import com.meta.android.sdk.realname.game.mix.callback.UserInfoListener;
import com.meta.android.sdk.realname.game.mix.handler.RealNameStartHandler;
import com.meta.android.sdk.realname.game.mix.handler.SdkInitHandler;
import com.meta.android.sdk.realname.game.mix.handler.TimeCostControlHandler;
import com.meta.android.sdk.realname.game.mix.handler.UserRequestHandler;
import com.meta.android.sdk.realname.game.mix.chain.ChainRunner;
import com.meta.android.sdk.realname.game.mix.chain.ChainState;

/**
 * sdk上帝类
 *
 */
public final class RealNameManager {
    /**
     * Created lazily by getInstance under a class lock.
     */
    public static RealNameManager sInstance;
    //防止未初始化
    public boolean initialized = false;
    /**
     * The chain built by the most recent init call; reset forwards to it.
     */
    public ChainRunner chain;

    /**
     * 初始化单例
     */
    public static RealNameManager getInstance() {
        if (sInstance == null) {
            synchronized (RealNameManager.class) {
                if (sInstance == null) {
                    sInstance = new RealNameManager();
                }
            }
        }
        return sInstance;
    }

    public void reset() {
        initialized = false;
        ChainRunner chain = this.chain;
        if (chain != null) {
            chain.reset();
        }
        // Empties the shared slot so a forwarder left by init or startRealNameAuth is never
        // invoked afterwards.
        PendingCallbackHolder.pendingCallback = null;
    }

    /**
     * 开启实名认证弹窗.
     *
     * @param activity 原生activity
     * @param role     验证实名认证的角色类型
     * @param call     结果回调
     */
    public void startRealNameAuth(Activity activity, int role, RealNameAuthResultCallback call) {
        // initialized is set only from init's pending callback, so calling before init has
        // completed throws.
        if (!initialized) {
            throw new RuntimeException("please call 'init()' method at first.");
        }
        // Overwrites the shared pending slot; a callback still waiting from an earlier call is
        // dropped and never invoked.
        PendingCallbackHolder.pendingCallback = new AuthResultForwarder(call);
        RealNameActivity.start(activity, false, role);
    }

    /***
     * 初始化方法
     * @param context  上下文对象
     * @param appKey   游戏的appKey
     * @param role     验证实名认证的角色类型
     * @param callback 回调对象
     */
    public void init(Context context, String appKey, int role, final InitCallback callback) {
        // A role of 0 falls back to TYPE_REAL_NAME_ONLY; any other value passes through unchanged.
        role = role == 0 ? MetaRealNameSdk.TYPE_REAL_NAME_ONLY : role;//默认2

        // Installed before the chain below is built and started, so it is already in place when
        // the chain runs.
        PendingCallbackHolder.pendingCallback = new AuthResultForwarder(new RealNameAuthResultCallback() {
            @Override
            public void onRealNameAuthResult(boolean isRealName) {
                // Runs on both success and failure, because the forwarder maps failure to false.
                // Init therefore completes either way and reports the current UserInfo as JSON.
                initialized = true;
                if (callback != null) {
                    callback.onInitResult(UserInfo.getInstance().toJson().toString());
                }
            }
        });
        //初始化
        chain = new ChainRunner()
                .addNode(new SdkInitHandler(context, appKey))
                .addNode(new TimeCostControlHandler())
                .addNode(new UserRequestHandler())
                .addNode(new RealNameStartHandler());
        //执行方法
        chain.setState(new ChainState(role));
    }


    public void queryUserInfo(final UserInfoCallback userInfoCallback) {
        if (!initialized) {
            throw new RuntimeException("please call 'init()' method at first.");
        }
        // Results are passed on unchanged; with a null callback they are discarded.
        RealNameApiHolder.getInstance().fetchUserInfo(new UserInfoListener() {
            @Override
            public void onFail(int errno, String reason) {
                if (userInfoCallback != null) {
                    userInfoCallback.onFail(errno, reason);
                }
            }

            @Override
            public void onSuccess(String userInfo) {
                if (userInfoCallback != null) {
                    userInfoCallback.onSuccess(userInfo);
                }
            }
        });
    }

}
