/*
 * Finds resource ids by name and type in the calling context's own package, and loads drawables by
 * name on either side of the API 21 change.
 */
package com.meta.android.sdk.realname.game.mix.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

public final class ResourceHelper {

    public static int getIdentifier(Context c, String name, String defType) {
        // Returns 0 when no resource has that name and type; only the context's package is
        // searched.
        return c.getResources().getIdentifier(name, defType, c.getPackageName());
    }

    public static int getDrawableId(Context c, String name) {
        return getIdentifier(c, name, "drawable");
    }

    public static int getId(Context c, String name) {
        return getIdentifier(c, name, "id");
    }

    public static int getColorId(Context c, String name) {
        return getIdentifier(c, name, "color");
    }

    public static int getLayoutId(Context c, String name) {
        return getIdentifier(c, name, "layout");
    }

    public static int getStringId(Context c, String name) {
        return getIdentifier(c, name, "string");
    }

    public static Drawable getDrawable(Context c, String name) {
        // Context.getDrawable exists from API 21, and older versions use the Resources method; an
        // unknown name gives id 0, which makes either call throw Resources.NotFoundException.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? c.getDrawable(getDrawableId(c, name)) : c.getResources().getDrawable(getDrawableId(c, name));
    }
}
