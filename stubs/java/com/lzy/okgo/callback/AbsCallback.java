// Stand-in for OkGo 3.x (com.lzy.okgo): AbsCallback, a Callback with no-op defaults; onError logs.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AbsCallback<T> implements Callback<T> {
    @Override
    public void onStart(PostRequest<T> request) {
    }

    @Override
    public abstract void onSuccess(Response<T> response);

    @Override
    public void onError(Response<T> response) {
        Throwable e = response == null ? null : response.getException();
        Logger.getLogger("OkGo").log(Level.WARNING, "request failed", e);
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void uploadProgress(Progress progress) {
    }
}
