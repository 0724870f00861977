/*
 * Download listener for okserver tasks that only writes each lifecycle event to logcat under one
 * tag; it does not act on the download.
 */
package com.ky.yunpanproject.util.download;

import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;

import java.io.File;

/**
 * Logs a download's events.
 */
public class LogDownloadListener extends DownloadListener {

    private static final String TAG = "LogDownloadListener";

    public LogDownloadListener() {
        // The same tag string is passed to DownloadListener as this listener's tag, so every
        // instance carries the same tag.
        super(TAG);
    }

    @Override
    public void onStart(Progress progress) {
        Log.i(TAG, "onStart");
    }

    @Override
    public void onProgress(Progress progress) {
        Log.i(TAG, "onProgress: status=" + progress.status + " fraction=" + progress.fraction);
    }

    @Override
    public void onError(Progress progress) {
        Log.w(TAG, "onError", progress.exception);
    }

    @Override
    public void onFinish(File file, Progress progress) {
        Log.i(TAG, "onFinish: " + file);
    }

    @Override
    public void onRemove(Progress progress) {
        Log.i(TAG, "onRemove");
    }
}
