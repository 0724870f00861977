// Stand-in for OkServer (com.lzy.okserver), written from the app's callers.
package com.lzy.okserver;

import com.lzy.okgo.model.Progress;

/** Base of DownloadListener and UploadListener; a task keeps one listener per tag. */
public abstract class ProgressListener<T> {

    final Object tag;

    protected ProgressListener(Object tag) {
        this.tag = tag;
    }

    public abstract void onStart(Progress progress);

    public abstract void onProgress(Progress progress);

    public abstract void onError(Progress progress);

    public abstract void onFinish(T t, Progress progress);

    public abstract void onRemove(Progress progress);
}
