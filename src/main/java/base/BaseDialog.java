package base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * The app's base dialog. Subclasses set their own content in their constructors.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    /** Centres the dialog at the full width of the screen. */
    protected void initWindow() {
        setWindowSize(1, 0);
    }

    /** A size of 1 fills the screen in that direction; 0 wraps the content; others are px. */
    public void setWindowSize(int width, int height) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = toWindowSize(width);
        params.height = toWindowSize(height);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    private static int toWindowSize(int size) {
        if (size == 1) {
            return WindowManager.LayoutParams.MATCH_PARENT;
        }
        return size == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : size;
    }

    /** Whether show() may run now: not already showing, and its screen still open. */
    public boolean canShow() {
        Context context = getContext();
        if (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return !isShowing() && !(context instanceof Activity && ((Activity) context).isFinishing());
    }
}
