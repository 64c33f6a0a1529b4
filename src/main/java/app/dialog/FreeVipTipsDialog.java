/*
 * Presents free-VIP pay options in a full-width, bottom-anchored dialog that back and outside
 * touches cannot cancel. Construction only stores the pay info and PayCallback. onCreate runs on
 * the first show: it inflates the layout, wires the close icon and the option view's dismiss
 * request, and hands both stored objects to FreeVipPayOptionView when the info is available. Each
 * show also records a page-show event carrying whether the user is VIP, and dismiss releases the
 * option view.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import analytics.EventTracker;
import pay.PayCallback;
import com.ixlero.utils.AppPrefs;

import com.tormedex.lib.utils.ALog;
import com.tormedex.view.FreeVipPayOptionView;
import com.dalreren.recharge.netbean.FreeVipPayInfoBean;
import com.ishugui.R;

import java.util.HashMap;

public class FreeVipTipsDialog extends AlertDialog implements View.OnClickListener {

    private FreeVipPayInfoBean payInfo;

    private FreeVipPayOptionView optionView;

    private PayCallback callback;

    public FreeVipTipsDialog(Context context, FreeVipPayInfoBean payInfo, PayCallback callback) {
        super(context, R.style.dialog_normal);
        this.payInfo = payInfo;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_free_vip_tips);
        initViews();
        loadPayOptions();
        // With back and outside touch disabled, the close icon and the option view's needDismiss
        // request are how this class closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        ImageView closeView = findViewById(R.id.iv_close);
        optionView = findViewById(R.id.freeOptionView);
        closeView.setOnClickListener(this);
        optionView.setOnItemClickListener(new FreeVipPayOptionView.OptionClickListener() {
            @Override
            public void needDismiss() {
                // The isShowing check stops a request arriving after the dialog has closed from
                // running dismiss, and its release call, again.
                if (isShowing()) {
                    dismiss();
                }
            }

            @Override
            public void needContinueRead() {

            }
        });

    }

    private void loadPayOptions() {
        // With null or unavailable pay info, the option view receives no data and the callback is
        // not passed on.
        if (payInfo == null || !payInfo.isAvailable()) {
            return;
        }
        optionView.bindData(payInfo, callback);
    }


    @Override
    public void show() {
        // super.show runs onCreate on the first call, so optionView exists by the time of the
        // layout change. A null window returns from show itself, so no page-show event is tracked
        // in that case. A thrown error is only logged, and tracking still happens.
        super.show();
        try {
            Window window = getWindow();
            if (window == null) {
                return;
            }
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = window.getWindowManager().getDefaultDisplay().getWidth();
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        } catch (Throwable e) {
            ALog.printStackTrace(e);
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("isVip", AppPrefs.getInstance(getContext()).isVip() ? "1" : "0");
        EventTracker.getInstance().trackPageShow("FreeVipPayTipsDialog",
                param, null);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // optionView is null if dismiss is called before the dialog was ever shown, because views
        // are bound in onCreate.
        if (optionView != null) {
            optionView.release();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

}
