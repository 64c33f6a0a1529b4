/*
 * Shows toasts from text or string resources, styled to match the reader's theme. Every path ends
 * in show, which drops empty text and builds the toast on the main thread. The last toast shown is
 * kept in a static field so that cancel can dismiss it. Nothing is shown when the app context is
 * null.
 */
package app.ui.toast;

import android.graphics.Color;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.tormedex.AppContext;
import com.tormedex.lib.utils.ALog;
import com.tormedex.lib.utils.ResourceUtils;
import com.tormedex.reader.model.ReaderSettings;
import com.ishugui.R;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class ToastUtils {
    /**
     * Holds only the most recent toast. It is set on the main thread when the toast is shown.
     */
    private static Toast toast;

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(@StringRes int resId) {
        showResId(resId, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showLong(@StringRes int resId) {
        showResId(resId, Toast.LENGTH_LONG);
    }

    /**
     * The resource is resolved on the caller's thread. With no app context the call does nothing.
     */
    private static void showResId(@StringRes int resId, int duration) {
        if (AppContext.getContext() != null) {
            show(AppContext.getContext().getResources().getText(resId).toString(), duration);
        }
    }

    /**
     * Null or empty text is dropped before anything is scheduled. The toast is built on the main
     * scheduler because Android toasts need a Looper thread.
     */
    private static void show(final CharSequence text, final int duration) {
        ALog.debug("ToastAlone str=" + text);
        if (!TextUtils.isEmpty(text)) {
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    // Night background by default; only the day branch swaps it.
                    int backId = R.drawable.shape_hw_dialog_nignt;
                    if (AppContext.getContext() != null) {
                        toast = Toast.makeText(AppContext.getContext(), text, duration);
                        TextView textView = toast.getView().findViewById(android.R.id.message);
                        int color;
                        // Night mode gives light warm text on the night background. Eye care gives
                        // white text on that same night background. Otherwise the text is black on
                        // the day background.
                        if (ReaderSettings.getInstance(AppContext.getContext()).isNightMode()) {
                            color = 0xFFF1E8D8;
                        } else if (ReaderSettings.getInstance(AppContext.getContext()).isEyeCareMode()) {
                            color = Color.WHITE;
                        } else {
                            backId = R.drawable.shape_hw_dialog;
                            color = Color.BLACK;
                        }
                        textView.setTextColor(color);
                        // A zero radius and a transparent color remove the text shadow.
                        textView.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
                        toast.getView().setBackground(ResourceUtils.getDrawable(AppContext.getContext(), backId));
                        toast.show();
                    }
                }
            });
        }
    }

    /**
     * Dismisses only the last toast and clears the field, so a second call does nothing.
     */
    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
