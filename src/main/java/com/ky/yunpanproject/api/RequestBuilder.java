/*
 * Mutable description of one request: a relative url, a param map and the type the response body
 * should become. Setters return this for chaining, and Api reads the three values when it sends.
 */
package com.ky.yunpanproject.api;

import java.util.HashMap;
import java.util.Map;

/**
 * @type: class
 * @name: RequestBuilder
 * @function:一次请求的相对地址、参数和返回数据的转换类型
 */
public class RequestBuilder {

    private String url;
    /**
     * A HashMap, so form fields go out in no fixed order, and a repeated key keeps the last value.
     */
    private Map<String, Object> params = new HashMap<>();
    private Class<?> convertClass;

    public RequestBuilder(String url) {
        this.url = url;
    }

    /**
     * A null value is dropped: Retrofit's @FieldMap rejects it.
     */
    public RequestBuilder addParam(String key, Object value) {
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    /**
     * Each entry goes through addParam, so null values are skipped here too; a null map throws.
     */
    public RequestBuilder addParams(Map<String, Object> map) {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            addParam(entry.getKey(), entry.getValue());
        }
        return this;
    }

    public RequestBuilder setConvertClass(Class<?> convertClass) {
        this.convertClass = convertClass;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public Class<?> getConvertClass() {
        return convertClass;
    }
}
