// Stand-in for OkServer (com.lzy.okserver), written from the app's callers.
package com.lzy.okserver.download;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.Transfer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

/** Downloads into folder/fileName, always from the first byte. */
public class DownloadTask extends Transfer<File, DownloadTask> {

    private final GetRequest<File> request;
    private String folder;
    private String fileName;

    public DownloadTask(String tag, GetRequest<File> request, Map<String, DownloadTask> tasks) {
        super(tag, tasks);
        this.request = request;
    }

    public DownloadTask folder(String folder) {
        this.folder = folder;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    @Override
    protected File transfer(int run) throws Throwable {
        try (Response response = call(run, request.build()).execute()) {
            if (response.code() >= 400) {
                throw new IOException("HTTP " + response.code());
            }
            // Both folder and fileName must be set here, as a null one throws
            // NullPointerException. OkServer instead falls back to its default folder and to a
            // name taken from the response or the URL.
            File dir = new File(folder);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            File file = new File(dir, fileName);
            ResponseBody body = response.body();
            long total = body.contentLength();
            long done = 0;
            byte[] buf = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    done += n;
                    update(run, done, total);
                }
            }
            return file;
        }
    }
}
