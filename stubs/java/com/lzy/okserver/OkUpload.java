// Stand-in for OkServer (com.lzy.okserver), written from the app's callers.
package com.lzy.okserver;

import com.lzy.okgo.request.PostRequest;
import com.lzy.okserver.upload.UploadTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The upload tasks by tag, in memory. */
public class OkUpload {

    private static final OkUpload INSTANCE = new OkUpload();
    private final Map<String, UploadTask<?>> tasks = new ConcurrentHashMap<>();

    public static OkUpload getInstance() {
        return INSTANCE;
    }

    /** The task already kept under tag, else a new one. */
    @SuppressWarnings("unchecked")
    public static <T> UploadTask<T> request(String tag, PostRequest<T> request) {
        return (UploadTask<T>) INSTANCE.tasks.computeIfAbsent(tag, k -> new UploadTask<>(tag, request, INSTANCE.tasks));
    }

    public UploadTask<?> getTask(String tag) {
        return tasks.get(tag);
    }

    /** Stops the task and forgets it. */
    public UploadTask<?> removeTask(String tag) {
        UploadTask<?> task = tasks.get(tag);
        if (task != null) {
            task.remove();
        }
        return task;
    }
}
