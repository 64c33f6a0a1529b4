/*
 * Keeps one RxJava Disposable per task name; storing under a name already in use disposes the
 * earlier one first, and errors thrown while disposing are logged, not rethrown.
 */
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
        this.disposables = new ConcurrentHashMap<>();
    }

    public void put(String key, Disposable disposable) {
        // Without this, a repeated task name would drop the older subscription while it kept
        // running.
        dispose(key);
        disposables.put(key, disposable);
    }

    public Disposable get(String key) {
        return disposables.get(key);
    }

    /** Cancels every task and empties the map. */
    public void clear() {
        // ConcurrentHashMap's weakly consistent key set lets dispose remove entries during this
        // loop.
        for (String key : disposables.keySet()) {
            dispose(key);
        }
    }

    public void dispose(String key) {
        if (disposables.containsKey(key)) {
            try {
                disposables.get(key).dispose();
            } catch (Throwable throwable) {
                ALog.log(throwable);
            }
            disposables.remove(key);
        }
    }
}
