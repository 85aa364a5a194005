/*
 * Adds the bearer token to each request that passes through the OkHttp chain. header() replaces
 * any value already set under that header name rather than adding a second one. The token is fixed
 * per interceptor instance, so a new token needs a new interceptor.
 */
package com.talneto.pgw_sdk_android.api;

import com.talneto.pgw_sdk_android.api.network.NetworkUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends the token from the identity call as "Authorization: Bearer token" on every request.
 */
public class TokeInterceptor implements Interceptor, NetworkUtils {

    private final String token;

    public TokeInterceptor(String token) {
        this.token = token;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .header(AUTHORIZATION_HEADER, "Bearer " + token)
                .build());
    }
}
