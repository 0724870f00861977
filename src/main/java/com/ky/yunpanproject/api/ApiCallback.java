package com.ky.yunpanproject.api;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * @type: interface
 * @name: ApiCallback
 * @function:接口回调,
 * <p>
 * 使用方法：&emsp;定义一个ApiCallback接口在Activity使用,其中第一个方法是用来接受请求数据成功,第二个是接受请求数据失败 <p>
 */
public interface ApiCallback<T> {

    /**
     * Called with the result typed as T and the call that produced it.
     */
    void onSuccess(Call<ResponseBody> call, T data);

    void onFailure(Call<ResponseBody> call, Throwable error);
}
