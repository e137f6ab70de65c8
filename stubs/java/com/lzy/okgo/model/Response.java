// Stand-in for OkGo 3.x (com.lzy.okgo): Response, the converted body of a call, or the error that ended it.
package com.lzy.okgo.model;

import okhttp3.Call;

public final class Response<T> {
    private final T body;
    private final Throwable exception;
    private final Call rawCall;
    private final okhttp3.Response rawResponse;

    private Response(T body, Throwable exception, Call rawCall, okhttp3.Response rawResponse) {
        this.body = body;
        this.exception = exception;
        this.rawCall = rawCall;
        this.rawResponse = rawResponse;
    }

    public static <T> Response<T> success(T body, Call rawCall, okhttp3.Response rawResponse) {
        return new Response<>(body, null, rawCall, rawResponse);
    }

    /** rawResponse is null when no HTTP answer arrived (e.g. an IOException). */
    public static <T> Response<T> error(Throwable exception, Call rawCall, okhttp3.Response rawResponse) {
        return new Response<>(null, exception, rawCall, rawResponse);
    }

    /** The converted body; null for an error. */
    public T body() { return body; }

    public Throwable getException() { return exception; }

    public boolean isSuccessful() { return exception == null; }

    /** The HTTP status code, or -1 when no answer arrived. */
    public int code() { return rawResponse == null ? -1 : rawResponse.code(); }

    public Call getRawCall() { return rawCall; }

    /** The okhttp response (its body already read and closed), or null. */
    public okhttp3.Response getRawResponse() { return rawResponse; }
}
