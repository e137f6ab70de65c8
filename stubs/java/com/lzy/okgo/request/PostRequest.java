// Stand-in for OkGo 3.x (com.lzy.okgo): PostRequest, a POST with a JSON or multipart body, sent
// through okhttp; results are delivered on the Android main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> {
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    /** Upload progress is posted at most this often (the last chunk always is). */
    private static final long PROGRESS_INTERVAL_MS = 100;
    private static Handler mainHandler;

    private final String url;
    private Object tag;
    private String json;
    private final List<String> fileKeys = new ArrayList<>();
    private final List<File> files = new ArrayList<>();
    private boolean multipart;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** Sends the text as the body, content type application/json;charset=utf-8. */
    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }

    /** Adds a file part (makes the body multipart). */
    public PostRequest<T> params(String key, File file) {
        if (file != null) {
            fileKeys.add(key);
            files.add(file);
        }
        return this;
    }

    /** Adds one file part per file, all under the same key. */
    public PostRequest<T> addFileParams(String key, List<File> fileList) {
        if (fileList != null) {
            for (File file : fileList) params(key, file);
        }
        return this;
    }

    public PostRequest<T> isMultipart(boolean isMultipart) {
        this.multipart = isMultipart;
        return this;
    }

    /** Sends the request; callback methods run on the main thread, none after cancelTag. */
    public void execute(final Callback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        final Request request;
        try {
            okGo.getOkHttpClient();
            request = buildRequest(callback, okGo.getCommonHeaders());
        } catch (RuntimeException e) { // no client yet, or e.g. a bad URL or header value
            runOnMain(() -> {
                callback.onError(Response.error(e, null, null));
                callback.onFinish();
            });
            return;
        }
        runOnMain(() -> callback.onStart(this));
        final Call call = okGo.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(okGo, c, Response.error(e, c, null), callback);
            }

            @Override
            public void onResponse(Call c, okhttp3.Response raw) {
                Response<T> result;
                try {
                    // Every status outside 2xx becomes an error here without calling
                    // convertResponse. OkGo itself fails only 404 and 5xx this way and hands other
                    // codes to convertResponse.
                    if (raw.isSuccessful()) {
                        result = Response.success(callback.convertResponse(raw), c, raw);
                    } else {
                        result = Response.error(new IOException("HTTP " + raw.code() + " " + raw.message()), c, raw);
                    }
                } catch (Throwable t) {
                    result = Response.error(t, c, raw);
                } finally {
                    raw.close();
                }
                deliver(okGo, c, result, callback);
            }
        });
    }

    private Request buildRequest(final Callback<T> callback, HttpHeaders commonHeaders) {
        RequestBody body;
        if (multipart || !files.isEmpty()) {
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                form.addFormDataPart(fileKeys.get(i), file.getName(), RequestBody.create(mediaTypeOf(file), file));
            }
            // okhttp refuses a multipart body without parts; send an empty one instead
            body = files.isEmpty() ? RequestBody.create(null, new byte[0])
                    : new ProgressRequestBody(form.build(), progressReporter(callback));
        } else if (json != null) {
            body = RequestBody.create(JSON, json);
        } else {
            body = RequestBody.create(null, new byte[0]);
        }
        Request.Builder builder = new Request.Builder().url(url).post(body).tag(tag);
        for (String name : commonHeaders.getNames()) {
            String value = commonHeaders.get(name);
            if (value != null) builder.header(name, value);
        }
        return builder.build();
    }

    private ProgressRequestBody.Listener progressReporter(final Callback<T> callback) {
        return new ProgressRequestBody.Listener() {
            private long lastPost;

            @Override
            public void onProgress(long written, long total) {
                long now = System.currentTimeMillis();
                // Throttling here uses a fixed 100 ms. OkGo throttles with its settable
                // OkGo.REFRESH_TIME, 300 ms by default.
                if (written != total && now - lastPost < PROGRESS_INTERVAL_MS) return;
                lastPost = now;
                final Progress progress = new Progress(written, total);
                runOnMain(() -> callback.uploadProgress(progress));
            }
        };
    }

    private static MediaType mediaTypeOf(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        MediaType parsed = type == null ? null : MediaType.parse(type);
        return parsed == null ? OCTET_STREAM : parsed;
    }

    private void deliver(final OkGo okGo, final Call call, final Response<T> result, final Callback<T> callback) {
        runOnMain(() -> {
            okGo.callDone(call);
            if (call.isCanceled()) return;
            if (result.isSuccessful()) callback.onSuccess(result);
            else callback.onError(result);
            callback.onFinish();
        });
    }

    /** Runs now when already on the main thread, else posts to the main looper. */
    private static void runOnMain(Runnable task) {
        Looper main = Looper.getMainLooper();
        if (Looper.myLooper() == main) {
            task.run();
            return;
        }
        synchronized (PostRequest.class) {
            if (mainHandler == null) mainHandler = new Handler(main);
        }
        mainHandler.post(task);
    }
}
