package utils;

import android.content.Context;

/** dp to px, rounded to the nearest pixel. */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
