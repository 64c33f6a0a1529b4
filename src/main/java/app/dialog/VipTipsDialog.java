/*
 * Shows a fixed VIP tips layout as a screen-wide, bottom-anchored dialog. The only interaction set
 * up here is a styled cancel text that dismisses it. The constructor inflates through the
 * overridden setContentView, which binds and styles that text before the window is sized.
 */
package app.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import utils.VipViewUtils;

import base.BaseDialog;

import display.ScreenUtils;

import com.ishugui.R;

public class VipTipsDialog extends BaseDialog {
    public VipTipsDialog(@NonNull Context context) {
        super(context, R.style.cmt_dialog);
        setContentView(R.layout.dialog_vip_tips);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getScreenWidth(context);
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindCancelView();
        initData();
        initListeners();
    }

    private void bindCancelView() {
        // The layout must contain tv_vip_cancel. VipViewUtils.applyStyle runs before the click
        // handler is attached, and the handler closes this dialog instance.
        TextView cancelView = findViewById(R.id.tv_vip_cancel);
        VipViewUtils.applyStyle(cancelView);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipTipsDialog.this.dismiss();
            }
        });
    }


    private void initData() {
    }

    private void initListeners() {
    }
}
