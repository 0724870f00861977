// Stand-in for OkServer (com.lzy.okserver), written from the app's callers.
package com.lzy.okserver;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The download tasks by tag, in memory. */
public class OkDownload {

    private static final OkDownload INSTANCE = new OkDownload();
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    /** The task already kept under tag, else a new one. */
    public static DownloadTask request(String tag, GetRequest<File> request) {
        return INSTANCE.tasks.computeIfAbsent(tag, k -> new DownloadTask(tag, request, INSTANCE.tasks));
    }

    public DownloadTask getTask(String tag) {
        return tasks.get(tag);
    }

    public boolean hasTask(String tag) {
        return tasks.containsKey(tag);
    }

    /** Stops the task and forgets it. */
    public DownloadTask removeTask(String tag) {
        DownloadTask task = tasks.get(tag);
        if (task != null) {
            task.remove();
        }
        return task;
    }
}
