/*
 * Single entry point for HTTP calls. Callers describe a request in a RequestBuilder, a postX
 * method picks how the body is converted, and enqueue runs it on one shared OkHttp client whose
 * callbacks Retrofit posts to the main thread. A lazily built ApiService is reused until the
 * server address stored in UserUtil changes, then rebuilt. All requests share one session cookie
 * kept through CookieUtil, and non-2xx statuses, network errors and conversion errors all end in
 * the callback's onFailure.
 */
package com.ky.yunpanproject.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ky.yunpanproject.module.entity.BaseEntity;
import com.ky.yunpanproject.util.CookieUtil;
import com.ky.yunpanproject.util.UserUtil;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @type: class
 * @name: Api
 * @function:网络请求入口，回调在主线程执行
 */
public class Api {

    /**
     * Shared Gson, also handed out by getGSON so callers parse with the same instance.
     */
    private static final Gson GSON = new Gson();

    /**
     * 只保存一个会话 cookie（CookieUtil），每次请求都带上
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(ApiConstants.TIMEOUT, TimeUnit.MILLISECONDS)
            .readTimeout(ApiConstants.TIMEOUT, TimeUnit.MILLISECONDS)
            .writeTimeout(ApiConstants.TIMEOUT, TimeUnit.MILLISECONDS)
            .cookieJar(new CookieJar() {
                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    // Only the first cookie of a response is kept, replacing whatever CookieUtil
                    // held; later cookies in the same response are dropped, and a response with
                    // none leaves the stored one in place.
                    if (!cookies.isEmpty()) {
                        CookieUtil.setCookies(cookies.get(0));
                    }
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    // Sent to every host regardless of url, or nothing is sent when no cookie is
                    // stored.
                    Cookie cookie = CookieUtil.getCookies();
                    return cookie == null ? Collections.<Cookie>emptyList() : Collections.singletonList(cookie);
                }
            })
            .build();

    /**
     * Used as Retrofit's callbackExecutor: each callback is posted to the main looper so
     * ApiCallback code can touch views.
     */
    private static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    /**
     * The cached service and the base url it was built with are read and written only inside the
     * synchronized getService.
     */
    private static ApiService service;
    private static String serviceBaseUrl;

    public static Gson getGSON() {
        return GSON;
    }

    /**
     * 设置了服务器地址（UserUtil IPADDRESS）时，写死的地址换成它
     */
    public static String serverUrl(String url) {
        String ipaddress = UserUtil.getIpaddress();
        // A null or empty stored address keeps the url as written.
        if (StringUtils.isEmpty(ipaddress)) {
            return url;
        }
        // Only a url starting with one of the two hosts matched by the pattern has that
        // scheme-and-host prefix swapped for the stored address. That address must therefore
        // supply its own scheme and trailing slash, and replaceFirst treats any $ or backslash in
        // it specially.
        return url.replaceFirst("^http://(files|box)\\.example/", ipaddress);
    }

    private static synchronized ApiService getService() {
        String baseUrl = serverUrl(ApiConstants.BASE_URL);
        // Rebuilt whenever the mapped base url differs from the cached one, so a server change
        // takes effect on the next request. No converter factory is added, so ApiService works
        // with raw body types and all conversion happens in convert.
        if (service == null || !baseUrl.equals(serviceBaseUrl)) {
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(CLIENT)
                    .callbackExecutor(MAIN_THREAD)
                    .build()
                    .create(ApiService.class);
            serviceBaseUrl = baseUrl;
        }
        return service;
    }

    public static <T> void postMap(RequestBuilder builder, ApiCallback<T> callback) {
        // The builder's convert class decides what T becomes; the caller's T must match it, or the
        // unchecked cast fails where the callback uses the value.
        enqueue(getService().postMap(builder.getUrl(), builder.getParams()), builder, callback);
    }

    /**
     * These wrappers set the convert class on the caller's builder, so the builder stays changed
     * after the call.
     */
    public static void postMapToImage(RequestBuilder builder, ApiCallback<Bitmap> callback) {
        postMap(builder.setConvertClass(Bitmap.class), callback);
    }

    public static void postMapToString(RequestBuilder builder, ApiCallback<String> callback) {
        postMap(builder.setConvertClass(String.class), callback);
    }

    public static void postMapToJsonObject(RequestBuilder builder, ApiCallback<JsonObject> callback) {
        postMap(builder.setConvertClass(JsonObject.class), callback);
    }

    /**
     * 参数和文件（字段 Filedata）一起以 multipart 上传
     */
    public static <T> void postFile(RequestBuilder builder, File file, ApiCallback<T> callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Each param is sent as a text part via toString(), and the file follows as a binary part;
        // addParam has already dropped null values.
        for (Map.Entry<String, Object> entry : builder.getParams().entrySet()) {
            body.addFormDataPart(entry.getKey(), entry.getValue().toString());
        }
        body.addFormDataPart("Filedata", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        enqueue(getService().post(builder.getUrl(), body.build()), builder, callback);
    }

    private static <T> void enqueue(Call<ResponseBody> request, final RequestBuilder builder, final ApiCallback<T> callback) {
        // Both outcomes reach the callback on the main thread through the executor set in
        // getService.
        request.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                T data;
                try {
                    // A non-2xx status is raised as HttpException so it takes the same onFailure
                    // path as conversion errors; the body is not read in that case.
                    if (!response.isSuccessful()) {
                        throw new HttpException(response);
                    }
                    // Conversion runs here, on the main thread, because Retrofit posts onResponse
                    // through MAIN_THREAD.
                    data = convert(response.body(), builder.getConvertClass());
                } catch (Exception e) {
                    callback.onFailure(call, e);
                    return;
                }
                // onSuccess is called outside the try, so an exception from the caller's own
                // handler is not turned into an onFailure call.
                callback.onSuccess(call, data);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors and cancellations arrive here instead of through onResponse.
                callback.onFailure(call, t);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T convert(ResponseBody body, Class<?> convertClass) throws Exception {
        // 图片、文本接口出错时返回 JSON：把其中的 msg 交给 onFailure
        MediaType type = body.contentType();
        if ((convertClass == Bitmap.class || convertClass == String.class) && type != null && "json".equals(type.subtype())) {
            throw new Exception(GSON.fromJson(body.string(), BaseEntity.class).getMsg());
        }
        if (convertClass == Bitmap.class) {
            // decodeStream returns null for data it cannot decode; that case becomes an exception.
            Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream());
            if (bitmap == null) {
                throw new Exception("图片解析失败");
            }
            return (T) bitmap;
        }
        // All remaining types read the whole body as text first, using the charset from the
        // content type.
        String text = body.string();
        if (convertClass == String.class) {
            return (T) text;
        }
        if (convertClass == JsonObject.class) {
            // Throws if the text is not a JSON object, for example a top-level array; the
            // exception ends in onFailure.
            return (T) JsonParser.parseString(text).getAsJsonObject();
        }
        // Any other class is mapped by Gson. An empty body yields null, which is reported as a
        // failure rather than passed to onSuccess.
        T data = (T) GSON.fromJson(text, convertClass);
        if (data == null) {
            throw new Exception("返回数据为空");
        }
        return data;
    }
}
