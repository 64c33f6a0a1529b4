/*
 * Shows a list's state in one frame: a centered progress bar while loading, or a centered message
 * that may carry an icon and a button line; showSuccess hides the whole view. The message is the
 * only tap target. Its click goes to the NetErrorListener after showNetError and to the
 * SetClickListener in any other message state. getMessage returns the shown text, or null when no
 * message is on screen.
 */
package com.tormedex.view.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ishugui.R;

/**
 * The state over a list: loading; empty, with a message, an icon and a button; a network error,
 * which a tap retries; or out of the way once loaded.
 */
public class StatusView extends FrameLayout {

    public interface NetErrorListener {
        void onNetErrorEvent(View view);
    }

    public interface SetClickListener {
        void onSetEvent(View view);
    }

    private final ProgressBar progress;
    private final TextView message;
    private NetErrorListener netErrorListener;
    private SetClickListener setClickListener;
    /**
     * True only after showNetError; every showEmpty call resets it, and it decides which listener
     * a message tap reaches.
     */
    private boolean netError;

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // A tap with no listener set for the current mode does nothing.
        message.setOnClickListener(v -> {
            if (netError && netErrorListener != null) {
                netErrorListener.onNetErrorEvent(v);
            } else if (!netError && setClickListener != null) {
                setClickListener.onSetEvent(v);
            }
        });
        // The view starts hidden until a show method is called.
        showSuccess();
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        progress.setVisibility(VISIBLE);
        message.setVisibility(GONE);
    }

    /**
     * Only the outer frame is hidden; the children keep their visibility until the next show call
     * sets it.
     */
    public void showSuccess() {
        setVisibility(GONE);
    }

    public void showEmpty() {
        showEmptyMessage(getResources().getString(R.string.status_empty));
    }

    public void showEmptyMessage(String text) {
        showEmpty(text, "", null);
    }

    /** The empty state with an icon above the text and, when given, a button line below it. */
    public void showEmpty(String text, String buttonText, Drawable icon) {
        netError = false;
        setVisibility(VISIBLE);
        progress.setVisibility(GONE);
        message.setVisibility(VISIBLE);
        // With a button text the message becomes text, a line break, then the button text; there
        // is no separate button view, so the whole message is what a tap hits.
        message.setText(TextUtils.isEmpty(buttonText) ? text : text + "\n" + buttonText);
        // A null icon also removes an icon left over from an earlier state.
        message.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
    }

    public void showEmptyWithAction(String text, String buttonText, Drawable icon) {
        showEmpty(text, buttonText, icon);
    }

    public void showNetError() {
        // netError is set after showEmpty, which clears it, so the order of these two steps
        // matters.
        showEmpty(getResources().getString(R.string.status_net_error), "", null);
        netError = true;
    }

    public void setNetErrorClickListener(NetErrorListener listener) {
        netErrorListener = listener;
    }

    public void setClickSetListener(SetClickListener listener) {
        setClickListener = listener;
    }

    public String getMessage() {
        // Null while loading or while the view is hidden.
        return message.getVisibility() == VISIBLE && getVisibility() == VISIBLE ? message.getText().toString() : null;
    }
}
