// Stand-in for OkGo 3.x (com.lzy.okgo): Callback, what a request reports to. All methods but
// convertResponse are called on the Android main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public interface Callback<T> {
    /** Before the request is sent. */
    void onStart(PostRequest<T> request);

    /** HTTP 2xx and the body converted without error. */
    void onSuccess(Response<T> response);

    /** Any other outcome: IOException, non-2xx status, or a conversion error. */
    void onError(Response<T> response);

    /** After onSuccess or onError. */
    void onFinish();

    /** While a multipart body is being written. */
    void uploadProgress(Progress progress);

    /** Turns the raw response into T; called on okhttp's worker thread. */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
