package com.dz.ad.down;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.dz.ad.AdStorage;
import com.ixlero.utils.AdLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import common.HttpClientProvider;
import okhttp3.Request;
import okhttp3.Response;
import thread.ThreadUtils;

/**
 * Downloads an advertised app's apk into AdStorage.getAdRootDir() on a background thread, then
 * opens the installer for it.
 */
public class AdDownloader {
    public static final String AUTHORITY = "com.ishugui.fileprovider";

    public static void download(Context context, final String url) {
        final Context app = context.getApplicationContext();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                File apk = new File(AdStorage.getAdRootDir(), Uri.parse(url).getLastPathSegment());
                try (Response response = HttpClientProvider.getClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        AdLog.log("apk download failed: " + response.code());
                        return;
                    }
                    apk.getParentFile().mkdirs();
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                } catch (Exception e) {
                    AdLog.log("apk download failed: " + e);
                    return;
                }
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        install(app, apk);
                    }
                });
            }
        });
    }

    static void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(context, AUTHORITY, apk), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
