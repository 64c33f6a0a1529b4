/*
 * Sends app event reports to a log endpoint in the background. logEvent hands the work to a named
 * handler thread. That thread builds a record from user, device and session fields, the event, the
 * caller's map merged with common parameters, and a track id. sendLog turns the record into JSON
 * and queues it. One UploadWorker thread takes the queued entries and posts each one as the form
 * field json. Failures are only printed and nothing is retried.
 */
package app.ad.log;

import android.text.TextUtils;

import app.ad.config.AdConfig;
import app.ad.request.AdUrlConfig;
import common.HttpClientProvider;
import thread.ThreadUtils;

import com.tormedex.lib.utils.ALog;
import com.ixlero.utils.JsonUtils;
import com.ixlero.utils.AppInfo;
import com.ixlero.utils.AppMetaData;
import com.ixlero.utils.AppPrefs;
import com.ixlero.utils.TinkerInfo;
import com.ta.utdid2.device.UTDevice;
import com.umeng.analytics.pro.i_2;

import java.util.HashMap;
import java.util.concurrent.PriorityBlockingQueue;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AdLogger {
    private static volatile AdLogger instance;
    private String sessionId;
    private final String logTag = "AdDzLog";
    private final long expireMillis = 360000L;
    /**
     * One worker per logger. The first sendLog starts it, and the next sendLog restarts it after
     * its thread is interrupted.
     */
    private UploadWorker uploadWorker = new UploadWorker();
    private OkHttpClient httpClient;
    /**
     * Serial handler thread named by logTag. All record building runs on it, off the caller's
     * thread.
     */
    private HandlerExecutor handler;

    private AdLogger() {
        httpClient = HttpClientProvider.getClient();
        handler = HandlerExecutor.getInstance(logTag);
    }

    /** With the test-server switch on, the report goes to the test server, as the app's requests do. */
    private String getReportUrl() {
        return AdUrlConfig.getTimeRemaining() > 0 ? AdUrlConfig.baseUrl + "/applog.php" : "https://log.reader.example/applog.php";
    }

    public static AdLogger getInstance() {
        if (instance == null) {
            synchronized (AdLogger.class) {
                if (instance == null) {
                    instance = new AdLogger();
                }
            }
        }
        return instance;
    }

    /**
     * Fills the common keys only where the caller left them out, so the caller's values win. It
     * writes into the caller's own map, or into a new one when the map is null. An exception stops
     * the filling midway, and the map goes out with what was added so far.
     */
    private HashMap appendCommonParams(HashMap<String, String> map) {
        if (map == null) map = new HashMap<>();
        try {
            AppPrefs appPrefs = AppPrefs.getInstance(AdConfig.getContext());
            if (!map.containsKey("ih")) {
                map.put("ih", String.valueOf(appPrefs.getInstallHours()));
            }
            if (!map.containsKey("rtype")) {
                map.put("rtype", appPrefs.isSingleBook() ? "1" : "2");
            }
            if (!map.containsKey("utype")) {
                map.put("utype", appPrefs.getUserIdLastDigit());
            }
            if (!map.containsKey("p")) {
                map.put("p", AppInfo.getPlatform());
            }
            if (!map.containsKey("inTinker")) {
                map.put("inTinker", AppMetaData.getGitTag() + "_" + AppMetaData.getGitCode());
            }
            if (!map.containsKey("curTinker")) {
                map.put("curTinker", TinkerInfo.getTag() + "_" + TinkerInfo.getCode());
            }

            // hdl is added only when a default uncaught-exception handler is installed and has a
            // name.
            String uncaughtHandlerName = getUncaughtHandlerName();
            if (!TextUtils.isEmpty(uncaughtHandlerName)) {
                map.put("hdl", uncaughtHandlerName);
            }
        } catch (Exception e) {
            ALog.error(e);
        }
        return map;
    }

    /**
     * Returns a short label for two recognised handler types and the handler's class name for any
     * other; returns null when no handler is installed.
     */
    private String getUncaughtHandlerName() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        if (handler == null) return null;
        if (handler instanceof i_2) return "umeng";
        String name = handler.getClass().getName();
        if (TextUtils.isEmpty(name)) return null;
        if ("com.tencent.bugly.crashreport.crash.e".equals(name)) {
            name = "bugly";
        }
        return name;
    }

    /**
     * Returns at once. The record is built and queued later on the handler thread, so sessionId is
     * read then and not at call time. Changes the caller makes to map before that run end up in
     * the record.
     */
    public void logEvent(final String event, final HashMap<String, String> map, final String trackId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ALog.info(logTag, "s-logEvent event:" + event + " map:" + map + " trackId:" + trackId);
                HashMap<String, Object> hashMap = buildBaseMap();
                hashMap.put("tag", 103);
                hashMap.put("event", event);
                hashMap.put("map", appendCommonParams(map));
                hashMap.put("trackid", nullToEmpty(trackId));
                sendLog(hashMap, 103);
            }
        });
    }

    /**
     * Fields shared by every record. Text fields pass through nullToEmpty, while utdid, prov and
     * city go in as they are returned.
     */
    private HashMap<String, Object> buildBaseMap() {
        HashMap<String, Object> hashMap = new HashMap<>();
        AppPrefs appPrefs = AppPrefs.getInstance(AdConfig.getContext());
        hashMap.put("uid", nullToEmpty(appPrefs.getUserId()));
        hashMap.put("ptx", "2");
        hashMap.put("pkna", nullToEmpty(AppInfo.getPackageName()));
        hashMap.put("chid", nullToEmpty(AppInfo.getChannelId()));
        hashMap.put("vn", nullToEmpty(AppInfo.getVersionName()));
        hashMap.put("utdid", UTDevice.getUtdid(AdConfig.getContext()));
        hashMap.put("sessionid", nullToEmpty(sessionId));
        hashMap.put("prov", appPrefs.getProvinceInfo());
        hashMap.put("city", appPrefs.getCityInfo());
        return hashMap;
    }

    /**
     * Null and empty both give the empty string.
     */
    public String nullToEmpty(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * A null map is dropped. The worker is started before the first enqueue, and its loop picks up
     * entries added later.
     */
    private void sendLog(HashMap<String, Object> map, int priority) {
        if (map == null) return;

        String json = JsonUtils.toJsonString(map);
        if (!uploadWorker.isRunning()) {
            uploadWorker.start();
        }

        uploadWorker.enqueue(new LogEntry(0, json));
    }

    /**
     * Consumer loop on a pool thread. It blocks on the queue, posts each entry synchronously and
     * carries on after any error in a single entry.
     */
    class UploadWorker implements Runnable {
        /**
         * Entries with a lower priority value are taken first. Among equal priorities the queue
         * promises no order.
         */
        private PriorityBlockingQueue<LogEntry> queue = new PriorityBlockingQueue<>();
        private volatile boolean running;

        UploadWorker() {
        }

        void enqueue(LogEntry en) {
            queue.put(en);
        }

        boolean isRunning() {
            synchronized (this) {
                return running;
            }
        }

        /**
         * Submits the loop to the shared thread pool and sets running under the same lock that
         * isRunning reads.
         */
        void start() {
            synchronized (this) {
                ThreadUtils.execute(this);
                running = true;
            }
        }

        @Override
        public void run() {
            try {
                while (true) {
                    // take waits for an entry, so an idle worker blocks here instead of spinning.
                    LogEntry entry = takeEntry();
                    if (entry == null) return;

                    try {
                        // An entry with priority -1 is consumed without being sent: the worker
                        // pauses one second and moves on.
                        if (entry.priority == -1) {
                            Thread.sleep(1000L);
                            continue;
                        }
                        // Each post reads getReportUrl anew, so opening or closing the test window
                        // redirects later reports without a worker restart.
                        FormBody body = new FormBody.Builder()
                                .add("json", entry.message)
                                .build();
                        Request request = new Request.Builder()
                                .url(getReportUrl())
                                .post(body)
                                .build();
                        // Closing the reply frees its connection for the next post.
                        try (Response response = httpClient.newCall(request).execute()) {
                            if (response.isSuccessful()) {
                                ALog.error(logTag, "post log success:" + entry.message);
                            } else {
                                ALog.error(logTag, "post log failure:" + entry.message);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                synchronized (this) {
                    running = false;
                }
            }
        }

        public LogEntry takeEntry() throws InterruptedException {
            return queue.take();
        }
    }

    /**
     * Queue element ordered by priority alone. equals and hashCode stay identity-based, so two
     * entries with the same text are still distinct.
     */
    static class LogEntry implements Comparable {
        public int priority;
        public String message;

        @Override
        public int compareTo(Object o) {
            return compareWith((LogEntry) o);
        }

        public LogEntry(int priority, String message) {
            this.priority = priority;
            this.message = message;
        }

        /**
         * Difference of the priorities: 0 against -1 gives 1, so the -1 entry sorts ahead. A null
         * argument compares as this entry's own priority.
         */
        public int compareWith(LogEntry entry) {
            return entry == null ? priority : priority - entry.priority;
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            return super.equals(obj);
        }
    }
}
