/*
 * Reads a colour or a drawable with the context's theme applied, so theme attributes inside the
 * resource resolve against that context.
 */
package com.tormedex.lib.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResourceUtils {

    public static int getColor(Context context, int colorId) {
        return context.getResources().getColor(colorId, context.getTheme());
    }

    public static Drawable getDrawable(Context context, int drawableId) {
        return context.getResources().getDrawable(drawableId, context.getTheme());
    }
}
