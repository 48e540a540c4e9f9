// Stand-in for the Ohayoo SDK's ActivityUtils: the app's activities as the platform's ActivityThread holds them.
package com.ss.union.game.sdk.common.util;

import android.app.Activity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivityUtils {
    public static Activity getTopActivity() {
        for (Activity activity : activities(true)) {
            return activity;
        }
        return null;
    }

    public static void exit() {
        for (Activity activity : activities(false)) {
            activity.finish();
        }
    }

    private static List<Activity> activities(boolean resumedOnly) {
        List<Activity> list = new ArrayList<>();
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field field = threadClass.getDeclaredField("mActivities");
            field.setAccessible(true);
            for (Object record : ((Map<?, ?>) field.get(thread)).values()) {
                Field paused = record.getClass().getDeclaredField("paused");
                Field activity = record.getClass().getDeclaredField("activity");
                paused.setAccessible(true);
                activity.setAccessible(true);
                if (!resumedOnly || !paused.getBoolean(record)) {
                    list.add((Activity) activity.get(record));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return list;
    }
}
