/*
 * Builds the free-VIP pay sheet from a FreeVipPayInfoBean. bindData adds a title and one tappable
 * row per pay option, and every row shares the first available pay channel. A tap hands the option
 * and channel ids to BillingService.pay. Its result goes to the callback given to bindData, and a
 * success also asks the OptionClickListener to dismiss the sheet. release clears the callback,
 * after which taps are ignored.
 */
package com.tormedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalreren.recharge.netbean.FreeVipPayInfoBean;

import pay.BillingService;
import pay.PayCallback;

/**
 * The free-VIP pay options: the offer's title and a row per option; a tap pays for it through the
 * first usable pay channel. A paid option closes the sheet.
 */
public class FreeVipPayOptionView extends LinearLayout {

    public interface OptionClickListener {
        void needDismiss();

        void needContinueRead();
    }

    private OptionClickListener listener;
    private PayCallback callback;

    public FreeVipPayOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OptionClickListener listener) {
        this.listener = listener;
    }

    public void bindData(final FreeVipPayInfoBean payInfo, PayCallback payCallback) {
        // Kept for pay(); each bindData replaces it for all rows.
        this.callback = payCallback;
        // Rebinding drops the earlier title and rows so options aren't shown twice.
        removeAllViews();
        TextView title = new TextView(getContext());
        title.setText(payInfo.adTitle);
        title.setPadding(0, 0, 0, 16);
        addView(title);
        // The channel is chosen once per bind; when none is available it is null and every row's
        // tap does nothing.
        final FreeVipPayInfoBean.PayChannelBean channel = firstUsableChannel(payInfo);
        for (final FreeVipPayInfoBean.PayOptionsBean option : payInfo.payOptionsBeanList) {
            TextView row = new TextView(getContext());
            // The row text joins the option's button label, its duration text and the getZzRmbGj
            // value with two spaces.
            row.setText(option.btnDesc + "  " + option.durationDesc + "  " + option.getZzRmbGj());
            row.setPadding(0, 24, 0, 24);
            row.setOnClickListener(v -> pay(option, channel));
            addView(row);
        }
    }

    /**
     * Returns the first channel in list order whose isAvailable is true, or null when none is or
     * the list is empty.
     */
    private static FreeVipPayInfoBean.PayChannelBean firstUsableChannel(FreeVipPayInfoBean payInfo) {
        for (FreeVipPayInfoBean.PayChannelBean channel : payInfo.payChannelBeanList) {
            if (channel.isAvailable()) {
                return channel;
            }
        }
        return null;
    }

    private void pay(FreeVipPayInfoBean.PayOptionsBean option, FreeVipPayInfoBean.PayChannelBean channel) {
        if (channel == null || callback == null) {
            return;
        }
        BillingService.pay(option.id, channel.id, new PayCallback() {
            @Override
            public void onPaySuccess(String orderId) {
                // A success reaches the caller first, then the sheet is asked to close; a failure
                // only forwards the message and leaves the sheet open.
                callback.onPaySuccess(orderId);
                if (listener != null) {
                    listener.needDismiss();
                }
            }

            @Override
            public void onPayFailed(String message) {
                callback.onPayFailed(message);
            }
        });
    }

    /** Drops the callback once the sheet is gone. */
    public void release() {
        callback = null;
    }
}
