/*
 * Converts density-independent pixels to screen pixels using the context's display density.
 */
package com.meta.android.sdk.realname.game.mix.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DimenUtil {
    public static int dipToPx(Context c, Float dipValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 10 dip at
        // density 1.5 gives 15.
        return (int) ((float) dipValue * getDisplayMetrics(c).density + 0.5F);
    }

    public static DisplayMetrics getDisplayMetrics(Context c) {
        return c.getResources().getDisplayMetrics();
    }
}
