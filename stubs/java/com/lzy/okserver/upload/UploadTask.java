// Stand-in for OkServer (com.lzy.okserver), written from the app's callers.
package com.lzy.okserver.upload;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okserver.Transfer;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/** Sends the request's body, counting the bytes written; the reply goes to the request's converter. */
public class UploadTask<T> extends Transfer<T, UploadTask<T>> {

    private final PostRequest<T> request;

    public UploadTask(String tag, PostRequest<T> request, Map<String, UploadTask<?>> tasks) {
        super(tag, tasks);
        this.request = request;
    }

    @Override
    protected T transfer(final int run) throws Throwable {
        Request r = request.build();
        final RequestBody body = r.body();
        RequestBody counting = new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counted = Okio.buffer(new ForwardingSink(sink) {
                    long done;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        done += byteCount;
                        update(run, done, total);
                    }
                });
                body.writeTo(counted);
                counted.flush();
            }
        };
        try (Response response = call(run, r.newBuilder().post(counting).build()).execute()) {
            if (response.code() >= 400) {
                throw new IOException("HTTP " + response.code());
            }
            Converter<T> converter = request.getConverter();
            return converter == null ? null : converter.convertResponse(response);
        }
    }
}
