// Stand-in for OkGo 3.x (com.lzy.okgo): OkGo, the entry point. Holds the OkHttpClient and the common
// headers, makes POST requests, and cancels calls by tag. Requests are real HTTP through okhttp.
package com.lzy.okgo;

import android.app.Application;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.PostRequest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    private OkHttpClient client;
    private final HttpHeaders commonHeaders = new HttpHeaders();
    /** Calls whose callbacks have not been delivered yet, so cancelTag can still stop them. */
    private final Set<Call> pendingCalls = new HashSet<>();

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /** Nothing here needs the Application; kept for the call chain. */
    public OkGo init(Application app) {
        return this;
    }

    public synchronized OkGo setOkHttpClient(OkHttpClient okHttpClient) {
        this.client = okHttpClient;
        return this;
    }

    /** The client set by the app; before that no request can be made. */
    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) throw new IllegalStateException("OkGo: call init(app).setOkHttpClient(client) first");
        return client;
    }

    /** Adds (or replaces) headers sent with every request. */
    public OkGo addCommonHeaders(HttpHeaders headers) {
        if (headers != null) {
            for (String name : headers.getNames()) commonHeaders.put(name, headers.get(name));
        }
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    /** Cancels every call made with this tag that has not delivered its result; it then delivers nothing. */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        List<Call> toCancel = new ArrayList<>();
        synchronized (pendingCalls) {
            for (Call call : pendingCalls) {
                if (tag.equals(call.request().tag())) toCancel.add(call);
            }
        }
        for (Call call : toCancel) call.cancel();
    }

    /** Used by the requests: a new call on the client, remembered until {@link #callDone}. */
    public Call newCall(Request request) {
        Call call = getOkHttpClient().newCall(request);
        synchronized (pendingCalls) {
            pendingCalls.add(call);
        }
        return call;
    }

    /** Used by the requests: forgets a call once its result was delivered (or dropped). */
    public void callDone(Call call) {
        synchronized (pendingCalls) {
            pendingCalls.remove(call);
        }
    }
}
