// Stand-in for OkServer (com.lzy.okserver), written from the app's callers.
package com.lzy.okserver.upload;

import com.lzy.okserver.ProgressListener;

public abstract class UploadListener<T> extends ProgressListener<T> {

    public UploadListener(Object tag) {
        super(tag);
    }
}
