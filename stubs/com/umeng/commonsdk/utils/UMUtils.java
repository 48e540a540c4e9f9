// Stand-in for Umeng's UMUtils: the name of the phone maker's ROM, from the system properties.
package com.umeng.commonsdk.utils;

import android.content.Context;
import android.os.Build;

public class UMUtils {
    public static String getSubOSName(Context context) {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            java.lang.reflect.Method get = props.getMethod("get", String.class);
            if (((String) get.invoke(null, "ro.miui.ui.version.name")).length() > 0) return "MIUI";
            if (((String) get.invoke(null, "ro.build.version.emui")).length() > 0) return "EMUI";
        } catch (Exception e) {
        }
        return Build.DISPLAY.contains("Flyme") ? "Flyme" : "";
    }
}
