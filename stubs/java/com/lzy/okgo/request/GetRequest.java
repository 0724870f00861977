// Stand-in for OkGo (com.lzy.okgo), written from the app's callers.
package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.HttpUrl;

/** GET; parameters go into the query string. */
public class GetRequest<T> extends BaseRequest<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    public GetRequest<T> params(String key, boolean value) {
        return param(key, String.valueOf(value));
    }

    @Override
    public okhttp3.Request build() {
        HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            u.addQueryParameter(e.getKey(), e.getValue());
        }
        return new okhttp3.Request.Builder().url(u.build()).headers(headers.build()).build();
    }
}
