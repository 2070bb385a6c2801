/*
 * OkHttp interceptor that passes each call through, remembers the latest shop-id and API-version
 * response headers, and, when logCalls is set, records a capped history of calls for a developer
 * view. intercept times chain.proceed and updates the header fields on every response. When
 * logging is on, it then builds a DevToolsNetworkItem from the request URL, query parameters,
 * headers, unzipped response body, status and latency, and appends it to a shared concurrent
 * queue. Readers take a snapshot with getCallsQueue or empty the queue with clearHistory, and
 * getShopId and getApiVersion read the volatile header fields from any thread.
 */
package com.welravel.skystore.core.phenix.devtools;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.zip.GZIPInputStream;

import lua.StringLookup;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DevToolsInspector implements Interceptor {

    public static final String REQUEST_ID_HEADER = null;
    public static final String CONTENT_ENCODING_HEADER = null;
    public static final String CONTENT_ENCODING_GZIP = null;

    static {
        StringLookup.init(DevToolsInspector.class, 628);
    }

    final String HEADER_SHOP_ID = "X-SM-Shop";
    final String HEADER_VERSION = "X-SM-Version";
    final int CALLS_QUEUE_SIZE = 100;
    /**
     * Oldest-first history shared between network threads calling intercept and readers of
     * getCallsQueue.
     */
    final ConcurrentLinkedQueue<DevToolsNetworkItem> callsQueue = new ConcurrentLinkedQueue<>();
    final boolean logCalls;
    /**
     * Volatile so values written on network threads are visible to the getters called from other
     * threads.
     */
    volatile String lastShopId;
    volatile String lastApiVersion;
    private static final int PERMISSION_REQUEST_CODE = 0;

    public DevToolsInspector(boolean logCalls) {
        this.logCalls = logCalls;
    }

    /**
     * peekBody copies the body without consuming it, so the response returned by intercept can
     * still be read; only gzip-encoded bodies are unzipped and decoded as UTF-8, and any other
     * encoding yields an empty string.
     */
    private String decompressZip(Response response) throws IOException {
        String encoding = response.headers().get(StringLookup.lookup(942));

        if (encoding != null && encoding.equals("gzip")) {

            int BUFFER_SIZE = 4096;
            byte[] buffer = new byte[BUFFER_SIZE];

            InputStream is = response.peekBody(Long.MAX_VALUE).byteStream();
            GZIPInputStream gis = new GZIPInputStream(is);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int nChunk;
            while ((nChunk = gis.read(buffer)) > 0) {
                baos.write(buffer, 0, nChunk);
            }
            is.close();
            gis.close();
            baos.close();
            return new String(baos.toByteArray(), StandardCharsets.UTF_8);
        } else {
            return "";
        }
    }

    /**
     * queryParameterNames gives each name once and queryParameter returns that name's first value,
     * so ?a=1&a=2 maps to a=1.
     */
    private Map<String, String> getRequestParams(Request request) {
        Map<String, String> params = new HashMap<>();

        HttpUrl httpUrl = request.url();

        Iterator<String> iterator = httpUrl.queryParameterNames().iterator();

        while (iterator.hasNext()) {
            String next = iterator.next();
            params.put(next, httpUrl.queryParameter(next));
        }

        return params;
    }


    /**
     * Drops the oldest entries before adding so the history stays within CALLS_QUEUE_SIZE; the
     * marker string becomes true only for a case-insensitive "true".
     */
    private void logCall(String requestId, String url, Map<String, String> params, Map<String, List<String>> headers, String responseBody, int code, double latency, String wasErrorInjected) {
        while (this.callsQueue.size() >= CALLS_QUEUE_SIZE) {
            this.callsQueue.poll();
        }

        DevToolsNetworkItem networkItem = new DevToolsNetworkItem(
                requestId,
                url,
                params,
                headers,
                responseBody,
                code,
                latency,
                Boolean.parseBoolean(wasErrorInjected)
        );

        this.callsQueue.add(networkItem);
    }

    private boolean needUpdate(String previous, String current) {
        return !TextUtils.equals(previous, current);
    }

    /**
     * Runs on every response whether or not logging is on; a missing header compares unequal to a
     * stored value and so replaces it with null.
     */
    private void updateServerHeaders(Response response) {
        final String shopId = response.header(HEADER_SHOP_ID);

        if (needUpdate(lastShopId, shopId)) {
            lastShopId = shopId;
        }

        final String apiVersion = response.header(HEADER_VERSION);

        if (needUpdate(lastApiVersion, apiVersion)) {
            setLastApiVersion(apiVersion);
        }

    }

    public void clearHistory() {
        this.callsQueue.clear();
    }

    public String getApiVersion() {
        return lastApiVersion;
    }

    /**
     * Returns a copy, oldest call first, so callers can iterate while new calls are added.
     */
    public DevToolsNetworkItem[] getCallsQueue() {
        return this.callsQueue.toArray(new DevToolsNetworkItem[this.callsQueue.size()]);
    }

    public String getShopId() {
        return lastShopId;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // Timing covers only chain.proceed, and nanoTime keeps wall-clock changes from skewing it.
        long t1 = System.nanoTime();
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();

        updateServerHeaders(response);

        if (logCalls) {
            int code = response.code();
            String requestId = request.header("X-SkyInt-RequestId");
            String body;
            try {
                // A failure to unzip is logged as an empty body instead of failing the call.
                body = decompressZip(response);
            } catch (IOException e) {
                body = "";
            }
            // Nanoseconds divided by 1e6 give milliseconds, e.g. 25,000,000 ns becomes 25.0; an
            // absent error-marker header defaults to "false".
            logCall(
                    requestId,
                    request.url().toString(),
                    getRequestParams(request),
                    request.headers().toMultimap(),
                    body,
                    code,
                    (t2 - t1) / 1e6d,
                    response.header("Internal-Error-Marker", "false")
            );
        }

        return response;
    }

    public void setLastApiVersion(String currentApiVersion) {
        lastApiVersion = currentApiVersion;
    }

    public static class DevToolsNetworkItem {
        public final String requestId;
        public final String url;
        public final Map<String, String> params;
        public final Map<String, List<String>> headers;
        public final String body;
        public final int status;
        public final double latency;
        public final boolean wasErrorInjected;

        public DevToolsNetworkItem(final String requestId, final String url, final Map<String, String> params,
                                   final Map<String, List<String>> headers, final String body, final int status, final double latency,
                                   boolean wasErrorInjected) {
            this.requestId = requestId;
            this.url = url;
            this.params = params;
            this.headers = headers;
            this.body = body;
            this.status = status;
            this.latency = latency;
            this.wasErrorInjected = wasErrorInjected;
        }

        @Override
        public String toString() {
            // Formats with the device's default locale, passing requestId, status, body, latency
            // and url in that order.
            return String.format(Locale.getDefault(), StringLookup.lookup(1847), requestId, status, body, latency, url);
        }
    }
}
