/*
 * Shows a cancelable two-button prompt and reports which button was pressed to a caller-supplied
 * ButtonClickListener. The constructor inflates the layout through the overridden setContentView.
 * That binds the views, lets back or an outside touch close the dialog, and makes this class the
 * click handler for both buttons. showWithTexts then fills the texts, stores the listener and
 * shows the dialog.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import base.BaseDialog;

import com.ishugui.R;

/**
 * 带有俩按钮的窗口
 */
public class ButtonTipsDialog extends BaseDialog implements View.OnClickListener {


    private Button rightButton;
    private Button leftButton;
    private TextView tipsText;


    private ButtonClickListener listener;

    public ButtonTipsDialog(Context context) {
        super(context, R.style.dialog_normal);
        setContentView(R.layout.dialog_common_with_button);
        initWindow();
    }

    /**
     * Any layout passed here must contain button_right, button_left and textview_show_center_tips.
     * Binding and listener setup run right after inflation, and setClickListeners dereferences
     * both buttons.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindViews();
        setDialogBehavior();
        setClickListeners();
    }


    private void bindViews() {
        rightButton = findViewById(R.id.button_right);
        leftButton = findViewById(R.id.button_left);
        tipsText = findViewById(R.id.textview_show_center_tips);
    }


    private void setDialogBehavior() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void setClickListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The dialog is closed before the listener runs, and onClick is the only place here that
        // calls the listener. The right button maps to onConfirm and the left to onCancel. With a
        // null listener a tap only closes the dialog.
        dismiss();
        if (id == R.id.button_right) {
            if (listener != null) {
                listener.onConfirm();
            }
        } else if (id == R.id.button_left) {
            if (listener != null) {
                listener.onCancel();
            }
        }
    }


    /**
     * Empty or null texts keep whatever the views already show. For example, after
     * showWithTexts("A", "OK", null, l) and then showWithTexts(null, null, null, l2), the message
     * still reads "A". The listener is replaced on every call, even by null.
     */
    public void showWithTexts(CharSequence msg, String confirmText, String cancelText, ButtonClickListener listener) {
        if (!TextUtils.isEmpty(msg)) {
            tipsText.setText(msg);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            rightButton.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            leftButton.setText(cancelText);
        }
        this.listener = listener;
        show();
    }


    public interface ButtonClickListener {
        void onConfirm();

        void onCancel();
    }

}
