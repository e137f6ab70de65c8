package com.dorrivik.baselibrary.http;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The one server setting: when the system property {@code app.server} names a server
 * (e.g. http://127.0.0.1:8090), every request goes there, whatever host its URL names.
 */
public class ServerInterceptor implements Interceptor {

    public static final String PROPERTY = "app.server";

    @Override
    public Response intercept(Chain chain) throws IOException {
        String server = System.getProperty(PROPERTY);
        HttpUrl target = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        if (target == null) {
            return chain.proceed(chain.request());
        }
        HttpUrl url = chain.request().url().newBuilder()
                .scheme(target.scheme()).host(target.host()).port(target.port()).build();
        return chain.proceed(chain.request().newBuilder().url(url).build());
    }
}
