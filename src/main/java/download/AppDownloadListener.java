package download;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.ixlero.utils.AdLog;

/**
 * The app's listener for the downloads of advertised apps that the Toutiao SDK makes: it logs
 * their progress.
 */
public class AppDownloadListener implements TTAppDownloadListener {
    /** The SDK hands the context it downloads for; progress goes to the ad log. */
    public AppDownloadListener(Context context) {
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        AdLog.log("download " + appName + " " + currBytes + "/" + totalBytes);
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        AdLog.log("download paused " + appName);
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        AdLog.log("download failed " + appName);
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        AdLog.log("download finished " + appName + " " + fileName);
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        AdLog.log("installed " + appName);
    }
}
