/*
 * Looks up resource ids by name in the context's own package, with one helper per resource type:
 * layout, string, drawable, style, id, color and array. Each helper passes its type name to
 * Resources.getIdentifier.
 */
package cn.norrovia.idcheck.tools;

import android.content.Context;

public class IdCheckResourceTool {

    public static int getLayoutId(Context context,String layoutName) {
        // getIdentifier returns 0 when no resource of this name and type exists, so callers should
        // check for 0 before using the id.
        return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
    }

    public static int getStringId(Context context,String stringName) {
        return context.getResources().getIdentifier(stringName, "string", context.getPackageName());
    }

    public static int getDrawableId(Context context,String drawableName) {
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    public static int getStyleId(Context context,String styleName) {
        return context.getResources().getIdentifier(styleName, "style", context.getPackageName());
    }

    public static int getId(Context context,String idName) {
        return context.getResources().getIdentifier(idName, "id", context.getPackageName());
    }

    public static int getColorId(Context context,String colorName) {
        return context.getResources().getIdentifier(colorName, "color", context.getPackageName());
    }

    public static int getArrayId(Context context,String arrayName) {
        return context.getResources().getIdentifier(arrayName, "array", context.getPackageName());
    }
}
