package com.meta.android.sdk.realname.game.mix.context;

import android.content.Context;

import com.meta.android.sdk.realname.game.mix.runtime.EnvironmentUtil;
import com.meta.android.sdk.realname.game.mix.tracking.TrackingHelper;

/**
 * sdk内部共用的上下文与游戏信息
 */
public final class ContextProvider {

    public static Context context;
    public static String appKey;

    public static void init(Context ctx, String key) {
        EnvironmentUtil.resolveChannelPackage(ctx);
        context = ctx.getApplicationContext();
        appKey = key;
        TrackingHelper.initTracker(context);
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getGamePackageName() {
        return context == null ? "" : context.getPackageName();
    }

    /**
     * 实名状态广播的action前缀
     */
    public static String getActionPrefix() {
        return getGamePackageName();
    }

    public static void clear() {
        context = null;
        appKey = null;
    }
}
