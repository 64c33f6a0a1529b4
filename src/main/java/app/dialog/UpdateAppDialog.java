/*
 * Prompts the user to update the app from a BeanUpdateApp. It either downloads the APK named by
 * the bean's URL or installs it when it already sits at the expected local path. The constructor
 * stores the bean and context, then inflates through the overridden setContentView, which binds
 * views, fills texts from the bean and wires clicks. The window is then made screen-wide and
 * bottom-anchored. A forced update turns cancel and the back key into exiting the app, and a click
 * is ignored if it comes within 500 ms of the previous click.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import analytics.EventTracker;
import utils.ApkInstaller;
import utils.AppUpdateUtils;
import utils.DownloadManager;
import com.ixlero.utils.NetworkUtils;

import app.ui.toast.ToastUtils;

import base.BaseDialog;

import display.ScreenUtils;

import com.tormedex.lib.utils.ALog;
import com.tormedex.lib.utils.FileStorage;
import com.tormedex.model.AppExitHelper;
import com.ishugui.R;

import hw.sdk.net.bean.BeanUpdateApp;

import java.io.File;

public class UpdateAppDialog extends BaseDialog implements View.OnClickListener {

    private BeanUpdateApp updateInfo;
    /**
     * Used for resources and also cast to Activity for AppExitHelper.exitApp, so a forced update
     * needs this to be an Activity.
     */
    private Context context;

    private TextView titleView;
    private TextView contentView;
    private TextView promptView;
    private TextView cancelView;
    private TextView okView;
    /**
     * Set by fillData: true only when downloadPath names an existing, non-empty file.
     */
    private boolean downloaded = false;
    /**
     * Stays null when fillData skips filling, because the bean is null or the versions match.
     */
    private String downloadPath;
    private long lastClickTime;

    public UpdateAppDialog(@NonNull Context context, BeanUpdateApp updateInfo) {
        super(context, R.style.cmt_dialog);

        // Both fields must be assigned before setContentView, because the overridden
        // setContentView calls fillData, which reads them.
        this.updateInfo = updateInfo;
        this.context = context;

        setContentView(R.layout.dialog_update_app);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getScreenWidth(context);
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * 根据布局文件渲染UI界面
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bindViews();
        fillData();
        setListeners();
    }

    private void bindViews() {
        titleView = findViewById(R.id.textview_title);
        contentView = findViewById(R.id.textview_content);
        promptView = findViewById(R.id.textview_prompt);
        cancelView = findViewById(R.id.tv_vip_cancel);
        okView = findViewById(R.id.textview_ok);

    }

    private void fillData() {
        setCanceledOnTouchOutside(false);
        try {
            // Texts are filled only for a non-null bean whose updateVersion differs from the
            // installed versionName. The + "" makes a null versionName compare as the text "null".
            // When the versions match, the layout's own texts remain.
            if ((updateInfo != null) && !(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName + "").equals(updateInfo.updateVersion)) {
                String introduction = updateInfo.introduction;
                String versionName = updateInfo.updateVersion;

                if (updateInfo.isForcedUpdate()) {
                    titleView.setText(context.getResources().getString(R.string.upgrade_version_forced));
                } else {
                    titleView.setText(context.getResources().getString(com.dz.ad.R.string.app_name) + versionName + context.getResources().getString(R.string.upgrade_version_prompt2));
                }
                // Turns each literal backslash-n sequence in the introduction into a real line
                // break.
                introduction = introduction.replace("\\n", "\n");
                contentView.setText(introduction);

                String apkname = AppUpdateUtils.getApkName(updateInfo.downloadUrl);
                // The file name comes from the download URL, so each URL maps to its own file in a
                // fixed folder under the storage root. An existing zero-length file counts as not
                // downloaded.
                downloadPath = FileStorage.getInstance().getRootPath() + "/.ishugui/" + apkname;
                File file = new File(downloadPath);
                if (AppUpdateUtils.fileExists(downloadPath) && file.length() > 0) {

                    downloaded = true;
                    promptView.setText(context.getString(R.string.str_upgrade_download));
                    okView.setText(R.string.upgrade_download);
                    promptView.setVisibility(View.VISIBLE);
                } else {
                    downloaded = false;
                    // Before a fresh download, the prompt line is shown only when the device is
                    // not on Wi-Fi.
                    if (NetworkUtils.getInstance().isWifi()) {
                        promptView.setVisibility(View.GONE);
                    } else {
                        promptView.setText(context.getString(R.string.str_upgrade_download_az));
                        promptView.setVisibility(View.VISIBLE);
                    }
                    okView.setText(R.string.upgrade_download_az);
                }
                if (updateInfo.isForcedUpdate()) {
                    cancelView.setText(context.getString(R.string.str_exit_app));
                } else {
                    cancelView.setText(context.getString(com.dz.push.R.string.cancel));
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            ALog.printExceptionStackTrace(e);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. It logs the same event as the cancel button, then exits the app
        // for a forced update or only closes the dialog otherwise.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventTracker.getInstance().trackEvent("kfdsj", "1", null, null, null);
            if (updateInfo.isForcedUpdate()) {
                AppExitHelper.exitApp((Activity) context, false);
            } else {
                dismiss();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setListeners() {
        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        long time = System.currentTimeMillis();
        // lastClickTime is updated after every click, even an ignored one. Taps at 0, 400 and 800
        // ms: the first is handled, the next two fall under 500 ms of their predecessor and are
        // ignored. So steady tapping keeps being ignored.
        if (time - lastClickTime > 500L) {
            int id = v.getId();
            if (id == R.id.tv_vip_cancel) {
                EventTracker.getInstance().trackEvent("kfdsj", "1", null, null, null);
                dismiss();
                // The dialog is closed first, and for a forced update the app is then exited.
                if (updateInfo.isForcedUpdate()) {
                    AppExitHelper.exitApp((Activity) context, false);
                }
            } else if (id == R.id.textview_ok) {
                // A download starts when no complete file was found at fillData time or no path
                // was computed. Otherwise the existing file is installed.
                if (!downloaded || TextUtils.isEmpty(downloadPath)) {
                    if (NetworkUtils.getInstance().isNetworkAvailable()) {
                        if (updateInfo != null) {
                            EventTracker.getInstance().trackEvent("kfdsj", "2", null, null, null);
                            long size = 0;
                            // A missing or non-numeric versionSize, such as "12.5", leaves size at
                            // 0, while "2048" gives 2048.
                            if (!TextUtils.isEmpty(updateInfo.versionSize)) {
                                try {
                                    size = Long.parseLong(updateInfo.versionSize);
                                } catch (Exception e) {

                                }
                            }
                            DownloadManager.getInstance().download(updateInfo.downloadUrl, downloadPath,
                                    true, size);
                        }
                    } else {
                        ToastUtils.showShort(R.string.net_work_notuse);
                    }
                } else {
                    File file = new File(downloadPath);

                    // An already downloaded file is installed directly, the install is logged and
                    // the dialog closed.
                    ApkInstaller.install(context, file);
                    EventTracker.getInstance().trackEvent("kfdsj", "3", null, null, null);
                    dismiss();
                }
                // A forced update stays open while there is no network to download it.
                if (!updateInfo.isForcedUpdate() || NetworkUtils.getInstance().isNetworkAvailable()) {
                    dismiss();
                }
            }
        }
        lastClickTime = time;
    }
}
