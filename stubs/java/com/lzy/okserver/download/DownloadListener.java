// Stand-in for OkServer (com.lzy.okserver), written from the app's callers.
package com.lzy.okserver.download;

import com.lzy.okserver.ProgressListener;

import java.io.File;

public abstract class DownloadListener extends ProgressListener<File> {

    public DownloadListener(Object tag) {
        super(tag);
    }
}
