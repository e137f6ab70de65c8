/*
 * Sends POST requests through one shared OkHttpClient, with either a JSON body made from a map or
 * a multipart form of files, and adds the saved apptoken header. onBeforeRequest runs on the
 * caller's thread, then the call runs asynchronously. Every result is posted to the main thread. A
 * network or body-read failure calls onFailure alone. Otherwise onResponse comes first, then
 * onError or onSuccess. A body whose result is not "0" toasts its resultNote and ends in onError.
 * A good body is parsed whole into the callback's type, or handed over as raw text when that type
 * is String.
 */
package com.dorrivik.baselibrary.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.base.commonlibrary.toast.ToastUtils;
import com.dorrivik.baselibrary.utils.SharePrefUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：JSON 或文件上传，带登录 token，结果在主线程回调
 */
public class OkHttpHelper {

    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private static OkHttpHelper sInstance;

    /**
     * Every request uses this client: 30-second connect and read timeouts, plus ServerInterceptor,
     * which moves requests to the server named by the app.server property when that property is
     * set.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(new ServerInterceptor())
            .build();
    private final Gson mGson = new Gson();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private OkHttpHelper() {
    }

    /**
     * Synchronized, so two threads that call this first at the same time still share one instance.
     */
    public static synchronized OkHttpHelper getInstance() {
        if (sInstance == null) {
            sInstance = new OkHttpHelper();
        }
        return sInstance;
    }

    /** 以 JSON 提交 map */
    public void post_json(Context context, String url, Map<String, Object> params, BaseCallback callback) {
        // Gson turns the map into one JSON object; for example, page mapped to 1 gives {"page":1}.
        request(context, url, RequestBody.create(JSON, mGson.toJson(params)), callback);
    }

    /** 上传文件，每个 key 的文件作为同名的表单字段 */
    public void uploadFile(Context context, String url, Map<String, List<File>> files, BaseCallback callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // A key with several files adds several parts under the same field name, and an empty list
        // adds none. There must be at least one part in all, because MultipartBody.Builder.build
        // throws IllegalStateException otherwise.
        for (Map.Entry<String, List<File>> entry : files.entrySet()) {
            for (File file : entry.getValue()) {
                builder.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
        }
        request(context, url, builder.build(), callback);
    }

    private void request(Context context, String url, RequestBody body, BaseCallback callback) {
        // The token is read from preferences on each request, so a newly saved token applies to
        // the next call; when none is stored, the header is sent empty.
        Request request = new Request.Builder().url(url).post(body)
                .header("apptoken", SharePrefUtil.getString(context, "apptoken", ""))
                .build();
        // Called before enqueue on the caller's thread, so anything shown here is up before a
        // result can arrive.
        callback.onBeforeRequest(request);
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on its own worker thread, so each callback is posted to the
                // main looper.
                mHandler.post(() -> callback.onFailure(request, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String content;
                try {
                    // The body is read here, off the main thread, because string() does I/O and
                    // the body can be read only once.
                    content = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    mHandler.post(() -> callback.onFailure(request, e));
                    return;
                }
                mHandler.post(() -> deliver(response, content, callback));
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void deliver(Response response, String content, BaseCallback callback) {
        callback.onResponse(response);
        // A status outside 200–299 goes to onError with the HTTP code and a null exception,
        // without parsing the body.
        if (!response.isSuccessful()) {
            callback.onError(response, response.code(), null);
            return;
        }
        Object data;
        try {
            // Text that is not JSON throws JsonParseException, and JSON that is not an object
            // throws IllegalStateException; both are caught below and passed to onError.
            JsonObject envelope = JsonParser.parseString(content).getAsJsonObject();
            // A missing or JSON-null result also counts as failure. For example,
            // {"result":"1","resultNote":"x"} toasts x and calls onError with the 2xx code and no
            // exception; ToastUtils skips a null or empty note.
            if (!"0".equals(text(envelope.get("result")))) {
                ToastUtils.show(text(envelope.get("resultNote")));
                callback.onError(response, response.code(), null);
                return;
            }
            // For String the raw body, envelope included, is passed on. Otherwise the whole
            // envelope, not a nested field, is mapped onto the callback's type.
            data = callback.mType == String.class ? content : mGson.fromJson(envelope, callback.mType);
        } catch (JsonParseException | IllegalStateException e) {
            callback.onError(response, response.code(), e);
            return;
        }
        // onSuccess runs outside the try, so an exception thrown from it is not turned into
        // onError.
        callback.onSuccess(response, data);
    }

    private static String text(JsonElement element) {
        // An absent member and JSON null both give null, and a number gives its text, so a numeric
        // 0 result also matches "0".
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
