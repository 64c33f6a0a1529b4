package utils;

import android.graphics.Typeface;
import android.widget.TextView;

/** The look of the VIP sheets' text buttons. */
public class VipViewUtils {

    public static void applyStyle(TextView view) {
        view.setTextColor(0xFFEE3366);
        view.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
