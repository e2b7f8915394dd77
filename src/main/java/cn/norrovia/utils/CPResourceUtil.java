/*
 * Looks up a drawable resource id by name in the app's own package, giving 0 when no such drawable
 * exists.
 */
package cn.norrovia.utils;

import android.content.Context;

/**
 * 按名称取应用资源id
 */
public class CPResourceUtil {

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
