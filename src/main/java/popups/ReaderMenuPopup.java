/*
 * Builds a popup whose only content is a padded text view offering the free-VIP channel. A tap
 * closes the popup and then tells the listener. The popup wraps its text, takes focus and is
 * dismissed by a touch outside it.
 */
package popups;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ishugui.R;

/**
 * The reader's one-time guide under the skip-ad text: it offers the free-VIP (no ads) channel.
 */
public class ReaderMenuPopup extends PopupWindow {

    public interface ReaderMenuListener {
        void onFreeVipClick();
    }

    public ReaderMenuPopup(Activity activity, final ReaderMenuListener listener) {
        super(activity);
        TextView guide = new TextView(activity);
        guide.setText(R.string.reader_guide_free_vip);
        guide.setTextColor(0xFFFFFFFF);
        guide.setBackgroundColor(0xE6EE3366);
        // Converts twelve density-independent pixels to pixels, e.g. 36 px at density 3.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        guide.setPadding(padding, padding, padding, padding);
        guide.setOnClickListener(v -> {
            // The popup is dismissed before the listener runs, so it is already gone when the
            // listener acts.
            dismiss();
            listener.onFreeVipClick();
        });
        setContentView(guide);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
    }
}
