package com.tormedex.reader.layout;

import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.disposables.Disposable;
import com.tormedex.lib.utils.ALog;

public class DisposableMap {
    /**
     * Map，key为任务名，同名的旧任务会先被取消，防止泄漏
     */
    ConcurrentHashMap<String, Disposable> disposables;

    public DisposableMap() {
        this.disposables = new ConcurrentHashMap();
    }

    public void put(String url, Disposable b) {
        // Cancels and removes any task stored under this key first, so at most one task per key
        // stays alive.
        dispose2(url);
        disposables.put(url, b);
    }

    public Disposable get(String url) {
        return disposables.get(url);
    }

    /** Cancels every task and empties the map. */
    public void clear() {
        for (String url : disposables.keySet()) {
            dispose2(url);
        }
    }

    public void dispose2(String url) {
        if (disposables.containsKey(url)) {
            try {
                disposables.get(url).dispose();
            } catch (Throwable throwable) {
                ALog.log(throwable);
            }
            disposables.remove(url);
        }
    }
}
