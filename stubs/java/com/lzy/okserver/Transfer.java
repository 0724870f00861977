// Stand-in for OkServer (com.lzy.okserver), written from the app's callers.
package com.lzy.okserver;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Base of DownloadTask and UploadTask: runs transfer() on a pool thread through OkHttp and reports
 * to the registered listeners on the main thread. Every start/pause/remove bumps {@code run}, so a
 * worker of an earlier run stops (its call is cancelled) and reports nothing.
 */
public abstract class Transfer<T, S extends Transfer<T, S>> {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "okserver");
        t.setDaemon(true);
        return t;
    });
    private static final int START = 0, PROGRESS = 1, ERROR = 2, FINISH = 3, REMOVE = 4;

    public final Progress progress = new Progress();
    private final String tag;
    private final Map<String, ?> tasks;
    private final Map<Object, ProgressListener<T>> listeners = new LinkedHashMap<>();
    private int run;
    private Call call;
    private long lastTime;
    private long lastSize;

    protected Transfer(String tag, Map<String, ?> tasks) {
        this.tag = tag;
        this.tasks = tasks;
    }

    /** Does the transfer on a pool thread; calls call() for its request and update() as bytes move. */
    protected abstract T transfer(int run) throws Throwable;

    @SuppressWarnings("unchecked")
    public S extra1(Serializable extra1) {
        return (S) this; // nothing reads it back
    }

    @SuppressWarnings("unchecked")
    public S save() {
        return (S) this; // tasks are kept in memory only
    }

    @SuppressWarnings("unchecked")
    public synchronized S register(ProgressListener<T> listener) {
        listeners.put(listener.tag, listener);
        return (S) this;
    }

    public synchronized void unRegister(String tag) {
        listeners.remove(tag);
    }

    public synchronized void start() {
        // A finished task is transferred afresh here, whereas OkServer's DownloadTask reports the
        // finished file again, or an error, without downloading. OkServer also throws if save()
        // was not called first, and nothing here checks for that.
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            return;
        }
        final int r = ++run;
        progress.status = Progress.WAITING;
        post(PROGRESS, null);
        POOL.execute(() -> work(r));
    }

    public synchronized void pause() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            stop(Progress.PAUSE);
            post(PROGRESS, null);
        }
    }

    public synchronized void restart() {
        // Unlike OkServer's DownloadTask, the file already written is not deleted first. The new
        // download overwrites it when it opens the file again.
        stop(Progress.NONE);
        start();
    }

    public synchronized void remove() {
        stop(Progress.NONE);
        tasks.remove(tag, this);
        post(REMOVE, null);
    }

    private void stop(int status) {
        run++;
        progress.status = status;
        progress.speed = 0;
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    protected synchronized Call call(int r, okhttp3.Request request) throws IOException {
        if (r != run) {
            throw new IOException("Canceled");
        }
        return call = CLIENT.newCall(request);
    }

    protected void update(int r, long current, long total) throws IOException {
        synchronized (this) {
            if (r != run) {
                throw new IOException("Canceled");
            }
            progress.currentSize = current;
            progress.totalSize = total;
            progress.fraction = total > 0 ? (float) current / total : 0;
            long now = System.nanoTime();
            if (now - lastTime < 300_000_000L && current != total) {
                return;
            }
            progress.speed = (current - lastSize) * 1_000_000_000L / Math.max(1, now - lastTime);
            lastTime = now;
            lastSize = current;
            post(PROGRESS, null);
        }
    }

    private void work(int r) {
        synchronized (this) {
            if (r != run) {
                return;
            }
            progress.status = Progress.LOADING;
            progress.currentSize = 0;
            progress.fraction = 0;
            progress.speed = 0;
            progress.exception = null;
            lastTime = System.nanoTime();
            lastSize = 0;
            post(START, null);
        }
        T result = null;
        Throwable error = null;
        try {
            result = transfer(r);
        } catch (Throwable e) {
            error = e;
        }
        synchronized (this) {
            if (r != run) {
                return;
            }
            call = null;
            progress.speed = 0;
            if (error != null) {
                progress.status = Progress.ERROR;
                progress.exception = error;
                post(ERROR, null);
            } else {
                progress.status = Progress.FINISH;
                progress.totalSize = progress.currentSize;
                progress.fraction = 1;
                post(FINISH, result);
            }
        }
    }

    private void post(final int what, final T result) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<ProgressListener<T>> list;
            synchronized (Transfer.this) {
                list = new ArrayList<>(listeners.values());
            }
            for (ProgressListener<T> l : list) {
                switch (what) {
                    case START: l.onStart(progress); break;
                    case PROGRESS: l.onProgress(progress); break;
                    case ERROR: l.onError(progress); break;
                    case FINISH: l.onFinish(result, progress); break;
                    default: l.onRemove(progress); break;
                }
            }
        });
    }
}
