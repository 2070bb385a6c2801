/*
 * Holds the single Volley RequestQueue that the request modules fetch, backed by an OkHttp client.
 * Until initialiseRequestQueue runs, the queue uses a default OkHttpClient. After that, it uses a
 * client with the given network interceptors and a cookie jar that reads and writes the WebView
 * CookieManager, so the WebView and the HTTP stack share the same cookies.
 */
package com.welravel.skystore.core.module.model.request;

import android.webkit.CookieManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.OkHttpStack;
import com.android.volley.toolbox.Volley;
import com.welravel.skystore.core.module.MainAppModule;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lua.StringLookup;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class RequestQueueModule {
    /**
     * Built when the class is first loaded, from MainAppModule.mainAppContext(), so requestQueue()
     * has a queue to return even before initialiseRequestQueue is called. The field is volatile,
     * so a replacement made on one thread is seen by readers on other threads.
     */
    private static volatile RequestQueue requestQueue = getRequestQueue(new OkHttpClient());

    private static RequestQueue getRequestQueue(OkHttpClient okHttpClient) {
        return Volley.newRequestQueue(MainAppModule.mainAppContext(), new OkHttpStack(okHttpClient));
    }

    /**
     * Each call builds a new client and a new queue and swaps the field. Anyone who already
     * fetched the earlier queue keeps using that one.
     */
    public static void initialiseRequestQueue(List<Interceptor> interceptors) {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.networkInterceptors().addAll(interceptors);

        final CookieManager cookieManager = CookieManager.getInstance();

        // Shares cookies between OkHttp and the WebView cookie store
        okHttpClientBuilder.cookieJar(new CookieJar() {
            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> cookies = new ArrayList<>();
                // CookieManager returns every cookie for the URL as a single string, or null when
                // it has none; the null case yields an empty list. Otherwise the string is split
                // on the separator from StringLookup.get(739), and each piece is trimmed and
                // parsed against the request URL.
                String cookieHeaderValue = cookieManager.getCookie(url.toString());
                if (cookieHeaderValue != null) {
                    String[] splitCookieHeaderValue = cookieHeaderValue.split(StringLookup.get(739));
                    for (String cookieString : splitCookieHeaderValue) {
                        cookies.add(Cookie.parse(url, cookieString.trim()));
                    }
                }
                return cookies;
            }

            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                // Each cookie is stored back under the response URL in its toString() form, so a
                // later loadForRequest can read it again.
                for (Cookie cookie : cookies) {
                    cookieManager.setCookie(url.toString(), cookie.toString());
                }
            }
        });

        requestQueue = getRequestQueue(okHttpClientBuilder.build());
    }

    public static RequestQueue requestQueue() {
        return requestQueue;
    }
}
