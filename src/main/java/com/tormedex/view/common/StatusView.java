package com.tormedex.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ishugui.R;

/** The state over a list: loading, empty (with a message), or out of the way once loaded. */
public class StatusView extends FrameLayout {
    private final ProgressBar progress;
    private final TextView message;

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        showSuccess();
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        progress.setVisibility(VISIBLE);
        message.setVisibility(GONE);
    }

    public void showSuccess() {
        setVisibility(GONE);
    }

    public void showEmpty() {
        showEmptyMessage(getResources().getString(R.string.status_empty));
    }

    public void showEmptyMessage(String text) {
        setVisibility(VISIBLE);
        progress.setVisibility(GONE);
        message.setVisibility(VISIBLE);
        message.setText(text);
    }

    public String getMessage() {
        return message.getVisibility() == VISIBLE && getVisibility() == VISIBLE ? message.getText().toString() : null;
    }
}
