/*
 * Looks for a Context of the hosting process by scanning the root views. Through that context's
 * class loader it reads a version code and name from a build-config class by reflection. Every
 * getter returns null, 0 or false unless EnvironmentUtil.isInsideDataDir() is true, so
 * resolveChannelPackage has to run first. The context is held weakly and searched for again once
 * it is collected. The version values are loaded lazily and cached. The single instance lives in
 * the nested Holder, which creates it on the first getInstance call.
 */
package com.meta.android.sdk.realname.game.mix.runtime;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meta.android.sdk.realname.game.mix.util.Logger;
import com.meta.android.sdk.realname.game.mix.util.RootViewHelper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于获得外部依赖的运行环境，通过主工程内的反射方式
 */
public final class SdkRuntime {

    public static final String TAG = "aErl";
    public WeakReference<Context> contextRef;
    public int versionCode;
    public String versionName;

    /**
     * Passing false to Class.forName looks the class up without running its static initialisers.
     * The method returns null when no host context can be found.
     */
    public final Class<?> loadClass(String className) throws ClassNotFoundException {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        return Class.forName(className, false, context.getClassLoader());
    }


    /**
     * Reads two public static fields. Any failure, such as a missing class, a missing field or a
     * wrong type, is caught and gives false, leaving the cached values as they were.
     */
    public boolean loadVersionInfo() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        try {
            Class<?> metaconfig = loadClass("com.meta.config.LibBuildConfig");
            Field codeField = metaconfig.getField("META_VERSION_CODE");
            Field nameField = metaconfig.getField("META_VERSION_NAME");
            versionCode = codeField.getInt(null);
            versionName = String.valueOf(nameField.get(null));
            Logger.log(TAG, "versionCode", versionCode, "versionName", versionName);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log(TAG, "invokeMetaConfig Exception", e.toString());
            return false;
        }
    }

    public Context getContext() {
        if (!EnvironmentUtil.isInsideDataDir()) {
            return null;
        }
        // This searches when no search has run yet or the context was collected. If findContext
        // returns null, a reference to null is stored, so every later call searches again.
        if (contextRef == null || contextRef.get() == null) {
            contextRef = new WeakReference<>(findContext());
        }
        return contextRef.get();
    }

    public int getVersionCode() {
        if (!EnvironmentUtil.isInsideDataDir()) {
            return 0;
        }
        // 0 stands for "not loaded", so a host whose version code really is 0 triggers a reload on
        // every call.
        if (versionCode == 0) {
            loadVersionInfo();
        }
        return versionCode;
    }

    public String getVersionName() {
        if (!EnvironmentUtil.isInsideDataDir()) {
            return null;
        }
        if (versionName == null) {
            loadVersionInfo();
        }
        return versionName;
    }

    /**
     * Goes through the views from RootViewHelper and uses the first one whose toString contains
     * "QuitGameFloatView". It returns the context of that view's first child. If that view has no
     * children the loop moves on, and if no view qualifies the result is null. Any exception is
     * logged and also gives null.
     */
    public final Context findContext() {
        Context context = null;
        try {
            ArrayList<View> allChildren = RootViewHelper.getViews();
            if (allChildren == null) {
                Logger.log(TAG+"没有拿到的view列表");
            } else {
                Logger.log(TAG+"拿到的view列表"+ allChildren.size());
                for (View view : allChildren) {
                    if (view.toString().contains("QuitGameFloatView")) {
                        Logger.log(TAG, "QuitGameFloatView", view.toString());
                        List<View> childViews = getChildViews(view);
                        if (!childViews.isEmpty()) {
                            context = childViews.get(0).getContext();
                            Logger.log(TAG, "context", context);
                            return context;
                        }
                    }
                }
            }

        } catch (Throwable e) {
            Logger.log("fetchContext Exception", e.toString());
        }
        return context;
    }


    /**
     * Only direct children are collected; a view that is not a ViewGroup gives an empty list.
     */
    public final List<View> getChildViews(View view) {
        List<View> childList = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                childList.add(viewGroup.getChildAt(i));
            }
        }
        return childList;
    }


    public SdkRuntime() {
    }


    public static SdkRuntime getInstance() {
        return SdkRuntime.Holder.get();
    }

    public static class Holder {
        public static final SdkRuntime INSTANCE = new SdkRuntime();

        public static SdkRuntime get() {
            return INSTANCE;
        }
    }
}
