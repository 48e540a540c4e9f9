package com.meta.android.sdk.realname.game.mix.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DimenUtil {
    public static int dipToPx(Context c, Float dipValue) {
        DisplayMetrics metrics = getDisplayMetrics(c);
        float density = metrics.density;
        return (int) ((float) dipValue * density + 0.5F);
    }

    public static DisplayMetrics getDisplayMetrics(Context c) {
        return c.getResources().getDisplayMetrics();
    }
}
