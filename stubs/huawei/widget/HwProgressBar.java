package huawei.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Stand-in for the Huawei EMUI progress widget (a vendor widget no registry serves): a plain
 * ProgressBar.
 */
public class HwProgressBar extends ProgressBar {

    public HwProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
