// Stand-in for OkGo (com.lzy.okgo), written from the app's callers.
package com.lzy.okgo.request;

import com.lzy.okgo.convert.Converter;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** POST; a form body, or multipart/form-data once a File parameter is given. */
public class PostRequest<T> extends BaseRequest<T, PostRequest<T>> {

    private final Map<String, File> files = new LinkedHashMap<>();
    private Converter<T> converter;

    public PostRequest(String url) {
        super(url);
    }

    /** A null value is left out, as a form has no way to send it. */
    public PostRequest<T> params(String key, String value) {
        return value == null ? this : param(key, value);
    }

    public PostRequest<T> params(String key, File file) {
        // A second file under the same key replaces the first here, whereas OkGo keeps a list of
        // files for each key.
        files.put(key, file);
        return this;
    }

    public PostRequest<T> converter(Converter<T> converter) {
        this.converter = converter;
        return this;
    }

    public Converter<T> getConverter() {
        return converter;
    }

    @Override
    public okhttp3.Request build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder b = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                b.add(e.getKey(), e.getValue());
            }
            body = b.build();
        } else {
            MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                b.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, File> e : files.entrySet()) {
                File f = e.getValue();
                // Each file part is typed application/octet-stream here, whereas OkGo guesses the
                // content type from the file name.
                b.addFormDataPart(e.getKey(), f.getName(),
                        RequestBody.create(MediaType.get("application/octet-stream"), f));
            }
            body = b.build();
        }
        return new okhttp3.Request.Builder().url(url).headers(headers.build()).post(body).build();
    }
}
