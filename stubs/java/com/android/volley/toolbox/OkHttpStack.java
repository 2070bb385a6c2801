// Stand-in for the modified Volley's OkHttpStack (no registry serves that Volley): HTTP by OkHttp.
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.BadUrlError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Carries out a Volley request with an OkHttp client (its interceptors and cookie jar apply). */
public class OkHttpStack {
    private final OkHttpClient client;

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    public NetworkResponse performRequest(Request<?> request, Map<String, String> additionalHeaders, int timeoutMs)
            throws IOException, AuthFailureError, BadUrlError {
        HttpUrl url = request.getUrl() == null ? null : HttpUrl.parse(request.getUrl());
        if (url == null) {
            throw new BadUrlError();
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);
        Map<String, String> headers = new HashMap<>(request.getHeaders());
        headers.putAll(additionalHeaders);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        byte[] body = request.getBody();
        RequestBody requestBody = body == null ? null : RequestBody.create(body, MediaType.parse(request.getBodyContentType()));
        switch (request.getMethod()) {
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                builder.delete(requestBody);
                break;
            default:
                if (requestBody == null) {
                    requestBody = RequestBody.create(new byte[0], null);
                }
                builder.method(request.getMethod() == Request.Method.PUT ? "PUT" : "POST", requestBody);
        }
        OkHttpClient timedClient = client.newBuilder().callTimeout(timeoutMs, TimeUnit.MILLISECONDS).build();
        try (Response response = timedClient.newCall(builder.build()).execute()) {
            Map<String, String> responseHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String name : response.headers().names()) {
                responseHeaders.put(name, response.header(name));
            }
            ResponseBody responseBody = response.body();
            byte[] data = responseBody == null ? new byte[0] : responseBody.bytes();
            return new NetworkResponse(response.code(), data, responseHeaders, response.code() == 304);
        }
    }
}
