/*
 * Uses the app's cache directory path to decide whether the SDK is running inside another
 * package's data directory, and which package that is. The results go into static fields that
 * SdkRuntime reads. resolveChannelPackage must run before those reads: until it does,
 * insideDataDir is false and channelPackage is null.
 */
package com.meta.android.sdk.realname.game.mix.runtime;

import android.content.Context;
import android.text.TextUtils;

import com.meta.android.sdk.realname.game.mix.util.Logger;

public final class EnvironmentUtil {

    public static String channelPackage;
    public static boolean insideDataDir;


    /**
     * If the cache path contains the "l/d" marker, the package is taken from the first path
     * segment after "/data/data/" or "/data/user/0/". Any other case falls back to this app's own
     * package name.
     */
    public static void resolveChannelPackage(Context context) {
        String cacheDirPath = context.getCacheDir().getAbsolutePath();
        if (cacheDirPath != null && cacheDirPath.contains("l/d")) {
            insideDataDir = true;
            String dataPrefix = "/data/data/";
            String userPrefix = "/data/user/0/";
            if (cacheDirPath.startsWith(dataPrefix)) {
                channelPackage = stripPath(cacheDirPath, dataPrefix);
            } else if (cacheDirPath.startsWith(userPrefix)) {
                channelPackage = stripPath(cacheDirPath, userPrefix);
            }
            // When neither prefix matches, insideDataDir stays true but channelPackage falls
            // through to the app's own package.
            if (!TextUtils.isEmpty(channelPackage)) {
                Logger.log("MetaEnvironmentUtil", "inside", "channelPackage", channelPackage);
                return;
            }
        } else {
            insideDataDir = false;
        }
        channelPackage = context.getPackageName();
        Logger.log("MetaEnvironmentUtil", "outside", "channelPackage", channelPackage);
    }

    /**
     * Example: "/data/data/com.example.host/cache" with the prefix "/data/data/" becomes
     * "com.example.host/cache", and the first segment "com.example.host" is returned. replace
     * removes every copy of the prefix, not only the leading one.
     */
    public static String stripPath(String cacheDir, String prefix) {
        String path = cacheDir.replace(prefix, "");
        Logger.log("MetaEnvironmentUtil", "path", path);
        return path.split("/")[0];
    }

    public static boolean isInsideDataDir() {
        return insideDataDir;
    }

    public static String getChannelPackage() {
        return channelPackage;
    }

    /**
     * Returns an empty string instead of null, both outside the data directory and when loading
     * the version failed.
     */
    public static String getVersionNameSafe() {
        String versionName = SdkRuntime.getInstance().getVersionName();
        return versionName == null ? "" : versionName;
    }

    public static int getVersionCode() {
        return SdkRuntime.getInstance().getVersionCode();
    }

}
