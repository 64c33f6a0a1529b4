/*
 * Offers two share targets in a centered, full-width dialog and shares the InfoFlowHotShareBean
 * passed to setShareInfo, which has to be set before show. Tapping either layout calls share with
 * a flag. share checks the bean's redirect and icon URLs, shows a host loading dialog, downloads
 * the icon and passes it to ShareManager. A successful share sets shareSucceeded and schedules
 * dismiss half a second later. dismiss then clears the flag and broadcasts an event bus message
 * with the bean's ciphertext, so the message is sent once per successful share.
 */
package app.dialog;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import thread.ThreadUtils;
import utils.ImageLoader;
import utils.ShareManager;

import app.ui.toast.ToastUtils;

import com.tormedex.lib.event.EventBusUtils;
import com.tormedex.lib.utils.ALog;
import com.ishugui.R;

import base.BaseActivity;

import hw.sdk.net.bean.vip.infoflow.InfoFlowHotShareBean;

/**
 * 分享弹框
 */
public class ShareListDialog extends AlertDialog {


    private LinearLayout pyqLayout;
    private LinearLayout wxLayout;

    private boolean shareSucceeded;

    private InfoFlowHotShareBean shareInfo;

    private long lastClickTime;

    private BaseActivity host;

    public ShareListDialog(BaseActivity host) {
        super(host, R.style.dialog_normal);
        this.host = host;
    }

    /**
     * 分享入参
     *
     * @param shareInfo shareInfo
     */
    public void setShareInfo(InfoFlowHotShareBean shareInfo) {
        this.shareInfo = shareInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_task_share_list);
        initViews();
        initListeners();
    }


    private void initViews() {
        pyqLayout = findViewById(R.id.llPyq);
        wxLayout = findViewById(R.id.llWx);
    }

    private void initListeners() {
        wxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(false);
            }
        });
        pyqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(true);
            }
        });
    }


    @Override
    public void show() {
        super.show();
        // A null bean closes the dialog right after showing it, yet the window attributes below
        // are still applied.
        if (shareInfo == null) {
            dismiss();
        }
        try {
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = window.getWindowManager().getDefaultDisplay().getWidth();
                params.gravity = Gravity.CENTER;
                window.setAttributes(params);
            }
        } catch (Throwable e) {
            ALog.printStackTrace(e);
        }
    }


    @Override
    public void dismiss() {
        try {
            super.dismiss();
            // The flag is cleared before sending, so a second dismiss call, such as the delayed
            // one running after the user already closed the dialog, does not send the message
            // again. Any failure in this block is only logged.
            if (shareSucceeded) {
                shareSucceeded = false;
                Bundle bundle = new Bundle();
                bundle.putString("ciphertext", shareInfo.ciphertext);
                bundle.putString("fromType", "share_dialog");
                EventBusUtils.sendMessage(700011, null, bundle);
            }
        } catch (Throwable e) {
            ALog.printStackTrace(e);
        }
    }

    private void share(boolean isFriend) {
        // Clicks closer than 400 ms to the last accepted one are ignored. With an accepted click
        // at 1000 ms, one at 1300 ms is dropped and one at 1400 ms goes through. lastClickTime
        // starts at 0, so the first click always passes.
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= 400) {
            lastClickTime = now;
            shareSucceeded = false;
            // Both URLs are required. If either is empty, the user sees the server error toast and
            // neither the loading dialog nor the download starts.
            if (TextUtils.isEmpty(shareInfo.h5RedirectUrl) || TextUtils.isEmpty(shareInfo.iconUrl)) {
                ToastUtils.showShort(R.string.server_error_tip);
                return;
            }
            host.showDialogByType(2);
            ImageLoader.getInstance().downloadBitmap(host, shareInfo.iconUrl, new ImageLoader.DownloadCallback() {
                @Override
                public void downloadSuccess(Bitmap bitmap) {
                    host.dissMissDialog();
                    // isFriend selects the channel value passed to ShareManager: 3 for the
                    // pyqLayout tap and 4 for the wxLayout tap.
                    ShareManager.getInstance().share(host, 1, shareInfo.h5RedirectUrl, shareInfo.title, shareInfo.content, Bitmap.createBitmap(bitmap), isFriend ? 3 : 4, true, 24);
                    // The flag is set only after the share call returns. The 500 ms delayed
                    // dismiss is what sends the success message.
                    shareSucceeded = true;
                    ThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, 500L);
                }

                @Override
                public void downloadFailed() {
                    // On a failed download the dialog stays open and shareSucceeded stays false,
                    // so a later dismiss sends nothing.
                    host.dissMissDialog();
                    ToastUtils.showShort(R.string.share_fail);
                }
            }, true);
        }
    }


}
