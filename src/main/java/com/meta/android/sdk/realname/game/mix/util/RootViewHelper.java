package com.meta.android.sdk.realname.game.mix.util;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 取得当前进程所有窗口的根View（WindowManagerGlobal.mViews）
 */
public final class RootViewHelper {

    @SuppressWarnings("unchecked")
    public static ArrayList<View> getViews() {
        try {
            Class<?> clazz = Class.forName("android.view.WindowManagerGlobal");
            Method getInstance = clazz.getMethod("getInstance");
            Object global = getInstance.invoke(null);
            Field field = clazz.getDeclaredField("mViews");
            field.setAccessible(true);
            return new ArrayList<>((List<View>) field.get(global));
        } catch (Throwable e) {
            Logger.log("RootViewHelper", e.toString());
            return null;
        }
    }
}
