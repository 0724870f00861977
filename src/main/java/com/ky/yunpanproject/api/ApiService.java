/*
 * Retrofit request methods that each take the full request URL as a parameter and return an
 * unparsed ResponseBody call. They differ only in how the data is attached: raw body, query
 * string, form fields or multipart parts.
 */
package com.ky.yunpanproject.api;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * @type: interface
 * @name: ApiService
 * @function:Retrofit2.0请求接口类
 * <p>
 * 使用方法：&emsp;一般网络请求返回成一定json格式比较多所以ResponseBody改成
 *              一个JsonResult<T>去泛型解析结构 方法返回类型一般是Call<ResponseBody> xxx()结构<p>
 */
public interface ApiService {

    //POST
    @POST
    Call<ResponseBody> post(@Url String url, @Body RequestBody data);

    /**
     * Sends the raw body while the map entries are appended to the URL as query parameters.
     */
    @POST
    Call<ResponseBody> postFile(@Url String url,@Body RequestBody data, @QueryMap Map<String, Object> parts);

    /**
     * Map entries are sent as form-encoded body fields, not in the URL.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> postMap(@Url String url, @FieldMap Map<String, Object> parts);

    //GET
    @GET
    Call<ResponseBody> get(@Url String url, @QueryMap Map<String, String> parts);

    /**
     * Uploads a single multipart part.
     */
    @Multipart
    @POST
    Call<ResponseBody> postFile(@Url String url, @Part MultipartBody.Part data);

    /**
     * Same upload with two parts in one request.
     */
    @Multipart
    @POST
    Call<ResponseBody>postFile(@Url String url, @Part MultipartBody.Part data, @Part MultipartBody.Part data1);
}
