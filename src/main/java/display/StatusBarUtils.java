/*
 * Static helpers for the system bars and the top display cutout. The status bar height comes from
 * the platform dimension resource, bar colours are resolved from colour resource ids, and the
 * cutout size is read from the default display through the application context.
 */
package display;

import android.app.Activity;
import android.content.Context;
import android.view.Window;

import com.tormedex.AppContext;

public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the resource does not exist, and then the height is
        // reported as 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Both colours are colour resource ids. */
    public static void setStatusBarColor(Activity activity, int colorRes, int navigationColorRes) {
        Window window = activity.getWindow();
        // Resolving through the activity's theme allows theme-dependent colour resources.
        window.setStatusBarColor(activity.getResources().getColor(colorRes, activity.getTheme()));
        window.setNavigationBarColor(activity.getResources().getColor(navigationColorRes, activity.getTheme()));
    }

    /** Whether the display has a cutout (notch) at its top. */
    public static boolean hasCutout() {
        int[] size = getCutoutSize();
        // A cutout counts only when both its width and its height are positive.
        return size[0] > 0 && size[1] > 0;
    }

    /** Width and height of the top cutout in px; zeros without one. */
    public static int[] getCutoutSize() {
        // Uses the application context, so this works without an activity, and always inspects the
        // default display.
        android.hardware.display.DisplayManager displays = (android.hardware.display.DisplayManager) AppContext.getContext()
                .getSystemService(Context.DISPLAY_SERVICE);
        android.view.DisplayCutout cutout = displays.getDisplay(android.view.Display.DEFAULT_DISPLAY).getCutout();
        // No cutout, or one with no area at the top, gives {0, 0}.
        if (cutout == null || cutout.getBoundingRectTop().isEmpty()) {
            return new int[]{0, 0};
        }
        return new int[]{cutout.getBoundingRectTop().width(), cutout.getBoundingRectTop().height()};
    }
}
