// Stand-in for OkGo (com.lzy.okgo), written from the app's callers.
package com.lzy.okgo.request;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;

/** Headers and parameters shared by GetRequest and PostRequest; build() makes the OkHttp request. */
public abstract class BaseRequest<T, R extends BaseRequest<T, R>> {

    final String url;
    final Headers.Builder headers = new Headers.Builder();
    final Map<String, String> params = new LinkedHashMap<>();

    BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R headers(String name, String value) {
        headers.set(name, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    R param(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public abstract okhttp3.Request build();
}
