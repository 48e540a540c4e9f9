package com.meta.android.sdk.realname.game;

import android.app.Activity;
import android.content.Context;

import com.meta.android.sdk.realname.game.callback.InitCallback;
import com.meta.android.sdk.realname.game.callback.RealNameAuthResultCallback;
import com.meta.android.sdk.realname.game.callback.UserInfoCallback;
import com.meta.android.sdk.realname.game.mix.manager.RealNameManager;

/**
 * 实名sdk提供者的门面
 */
public final class MetaRealNameSdk {

    /**
     * 实名并且有收益
     */
    public static final int TYPE_REAL_NAME_REWARD = 1;
    /**
     * 只实名不要收益
     */
    public static final int TYPE_REAL_NAME_ONLY = 2;

    /**
     * 初始化实名模块的sdk
     *
     * @param context 上下文
     * @param appId   游戏的appId
     * @param type    {@link #TYPE_REAL_NAME_REWARD}、{@link #TYPE_REAL_NAME_ONLY}
     */
    public static void init(Context context, String appId, int type, InitCallback callback) {
        // Delegates to the object from RealNameManager.getInstance(); type should be
        // TYPE_REAL_NAME_REWARD or TYPE_REAL_NAME_ONLY, and nothing here checks it.
        RealNameManager.getInstance().init(context, appId, type, callback);
    }

    /**
     * 查询个人信息
     *
     * @param callback 查询的结果回调
     */
    public static void fetchUserInfo(UserInfoCallback callback) {
        // The result arrives later through callback, not as a return value.
        RealNameManager.getInstance().queryUserInfo(callback);
    }

    /**
     * 开始实名认证
     *
     * @param activity 当前的上下文
     * @param type     {@link #TYPE_REAL_NAME_REWARD}、{@link #TYPE_REAL_NAME_ONLY}
     * @param callback 实名的结果回调
     */
    public static void realNameAuth(Activity activity, int type, RealNameAuthResultCallback callback) {
        // Takes an Activity rather than a Context, and the type here is passed separately from the
        // one given to init.
        RealNameManager.getInstance().startRealNameAuth(activity, type, callback);
    }

    /**
     * 实名功能释放
     */
    public static void destroy() {
        // Calls reset on the same getInstance() object that init, fetchUserInfo and realNameAuth
        // use.
        RealNameManager.getInstance().reset();
    }

}
