package app.ui.toast;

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

/**
 * Only the most recently shown toast is kept, so cancel() can close just that one.
 */
public final class ToastUtils
 {
    private static Toast toastField;

    public static void showShort(CharSequence charSequence) {
        show(charSequence, 0);
    }

    public static void showShort(@StringRes int i) {
        showResId(i, 0);
    }

    public static void show(@StringRes int i) {
        showShort(i);
    }

    public static void showToast(@StringRes int i) {
        showShort(i);
    }

    public static void showLong(CharSequence charSequence) {
        show(charSequence, 1);
    }

    public static void showLong(@StringRes int i) {
        showResId(i, 1);
    }

    /**
     * If there is no app context, the message is dropped without any error.
     */
    private static void showResId(@StringRes int i, int i2) {
        if (AppContext.getContext() != null) {
            show(AppContext.getContext().getResources().getText(i).toString(), i2);
        }
    }

    /**
     * Null or empty text is dropped before anything is scheduled. The toast is built on the main
     * scheduler because Android toasts need a Looper thread. Duration 0 and 1 are
     * Toast.LENGTH_SHORT and LENGTH_LONG.
     */
    private static void show(final CharSequence charSequence, final int i) {
        ALog.debug((Object) ("ToastAlone str=" + charSequence));
        if (!TextUtils.isEmpty(charSequence)) {
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                private int backId;

                @Override
                public void run() {
                    // Night and eye-care modes both keep the night background. Only the default
                    // mode switches to the day drawable.
                    backId = R.drawable.shape_hw_dialog_nignt;
                    if (AppContext.getContext() != null) {
                        toastField = Toast.makeText(AppContext.getContext(), charSequence, i);
                        TextView textView = (TextView) toastField.getView().findViewById(android.R.id.message);
                        int color;
                        if (ReaderSettings.getInstance(AppContext.getContext()).isNightMode()) {
                            color = -923432;
                        } else if (ReaderSettings.getInstance(AppContext.getContext()).isEyeCareMode()) {
                            color = -1;
                        } else {
                            backId = R.drawable.shape_hw_dialog;
                            color = -16777216;
                        }
                        textView.setTextColor(color);
                        // A zero radius removes the platform text shadow, so it cannot blur the
                        // custom colour.
                        textView.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
                        toastField.getView().setBackground(ResourceUtils.getDrawable(AppContext.getContext(), backId));
                        toastField.show();
                    }
                }
            });
        }
    }

    /**
     * Clearing the field means a second cancel() is a no-op.
     */
    public static void cancel() {
        if (toastField != null) {
            toastField.cancel();
            toastField = null;
        }
    }
}
