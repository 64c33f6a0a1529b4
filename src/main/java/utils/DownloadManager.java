/*
 * Fetches a URL into a local file on a worker thread from ThreadUtils. The body is streamed into a
 * sibling .tmp file, which is renamed onto the target only when it is whole and at least the
 * expected size, so a partial download never sits at the final path. An HTTP error or exception is
 * logged with ALog. A short or unrenamable file is deleted. When install is set, the finished file
 * is handed to ApkInstaller on the main thread. The singleton holds no state, so each call works
 * only with its own pair of files.
 */
package utils;

import com.tormedex.AppContext;
import com.tormedex.lib.utils.ALog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import common.HttpClientProvider;
import okhttp3.Request;
import okhttp3.Response;
import thread.ThreadUtils;

/**
 * Downloads a file to a path on a background thread (into a .tmp file, renamed when whole); an apk
 * can be handed to the installer when done.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** expectedSize: the size the server announced, 0 when unknown; a shorter file is dropped. */
    public void download(final String url, final String path, final boolean install, final long expectedSize) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                final File target = new File(path);
                File temp = new File(path + ".tmp");
                try (Response response = HttpClientProvider.getClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        ALog.e("download failed: HTTP " + response.code() + " " + url);
                        return;
                    }
                    // The target's folders are created first because the temp file is opened
                    // beside the target.
                    target.getParentFile().mkdirs();
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[8192];
                        // read returns -1 at end of stream, and the loop stops on any count not
                        // above zero.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // With expectedSize 0 only the rename decides. With 4096 expected and 4000
                    // bytes written, the file is dropped; a failed renameTo discards it too.
                    if ((expectedSize > 0 && temp.length() < expectedSize) || !temp.renameTo(target)) {
                        temp.delete();
                        return;
                    }
                } catch (Exception e) {
                    ALog.e("download failed: " + e);
                    temp.delete();
                    return;
                }
                if (install) {
                    // The install step is posted to the main thread rather than run on the
                    // download thread.
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ApkInstaller.install(AppContext.getContext(), target);
                        }
                    });
                }
            }
        });
    }
}
