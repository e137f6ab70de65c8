// Stand-in for OkGo 3.x (com.lzy.okgo): HttpLoggingInterceptor, an okhttp interceptor that logs each
// request and response through java.util.logging. It never consumes the response body.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {
    public enum Level { NONE, BASIC, HEADERS, BODY }

    /** Bodies longer than this are cut when logged. */
    private static final long MAX_LOGGED_BODY = 64 * 1024;

    private final Logger logger;
    private volatile Level printLevel = Level.NONE;
    private volatile java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level == null ? Level.NONE : level;
    }

    /** The java.util.logging level the lines are logged at. */
    public void setColorLevel(java.util.logging.Level level) {
        if (level != null) colorLevel = level;
    }

    /** Writes one line; subclasses may send it elsewhere. */
    protected void log(String message) {
        logger.log(colorLevel, message);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Level level = printLevel;
        Request request = chain.request();
        if (level == Level.NONE) return chain.proceed(request);
        boolean headers = level == Level.HEADERS || level == Level.BODY;

        log("--> " + request.method() + " " + request.url());
        if (headers) logHeaders(request.headers());
        if (level == Level.BODY && request.body() != null) log(describe(request.body()));

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        log("<-- " + response.code() + " " + response.message() + " " + response.request().url() + " (" + tookMs + "ms)");
        if (headers) logHeaders(response.headers());
        if (level == Level.BODY && response.body() != null) {
            log("\tbody: " + response.peekBody(MAX_LOGGED_BODY).string());
        }
        return response;
    }

    private void logHeaders(Headers headers) {
        for (int i = 0; i < headers.size(); i++) log("\t" + headers.name(i) + ": " + headers.value(i));
    }

    /** A request body as text; multipart and other binary bodies are only described. */
    private static String describe(RequestBody body) throws IOException {
        MediaType type = body.contentType();
        boolean text = type != null && ("text".equals(type.type())
                || type.subtype().contains("json") || type.subtype().contains("x-www-form-urlencoded"));
        if (!text) return "\tbody: (" + type + ", " + body.contentLength() + " bytes, not logged)";
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        long size = buffer.size();
        String shown = buffer.readString(Math.min(size, MAX_LOGGED_BODY), StandardCharsets.UTF_8);
        return "\tbody: " + shown + (size > MAX_LOGGED_BODY ? "..." : "");
    }
}
