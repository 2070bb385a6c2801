// Stand-in for Volley's RequestQueue (the app uses a modified Volley that no registry serves).
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.toolbox.OkHttpStack;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs requests on worker threads, in priority order: cache first, then the network through
 * OkHttp; results are delivered on the main thread. Only GET answers are cached.
 */
public class RequestQueue {
    private final Cache cache;
    private final OkHttpStack stack;
    private final int threadCount;
    private final PriorityBlockingQueue<Request<?>> waiting = new PriorityBlockingQueue<>();
    private final Set<Request<?>> current = Collections.newSetFromMap(new IdentityHashMap<Request<?>, Boolean>());
    private final AtomicInteger sequence = new AtomicInteger();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RequestQueue(Cache cache, OkHttpStack stack, int threadCount) {
        this.cache = cache;
        this.stack = stack;
        this.threadCount = threadCount;
    }

    public void start() {
        // Each worker here reads the cache and calls the network itself, while Volley's
        // RequestQueue.start first stops any running dispatchers and then starts one cache
        // dispatcher and a separate pool of network dispatchers.
        for (int i = 0; i < threadCount; i++) {
            Thread worker = new Thread(this::work, "Volley-" + i);
            worker.setDaemon(true);
            worker.start();
        }
    }

    public Cache getCache() {
        return cache;
    }

    /** Queues the request; a request that ended (even canceled) may be added again. */
    public <T> Request<T> add(Request<T> request) {
        // Re-adding clears the canceled flag in this stub, while in Volley a canceled Request
        // stays canceled when it is added again.
        request.resetForQueue();
        request.sequence = sequence.incrementAndGet();
        synchronized (current) {
            current.add(request);
        }
        waiting.add(request);
        return request;
    }

    /** Cancels every queued or running request whose tag is this object; a null tag cancels none. */
    public void cancelAll(Object tag) {
        // Returns quietly on a null tag in this stub, unlike Volley, which throws
        // IllegalArgumentException.
        if (tag == null) {
            return;
        }
        synchronized (current) {
            for (Request<?> request : current) {
                if (request.getTag() == tag) {
                    request.cancel();
                }
            }
        }
    }

    private void work() {
        while (true) {
            try {
                process(waiting.take());
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private <T> void process(Request<T> request) {
        if (request.isCanceled()) {
            finish(request);
            return;
        }
        // Only GET uses the cache here, while Volley caches any method whose shouldCache() is true
        // and keys non-GET requests by method and URL.
        boolean cacheable = request.getMethod() == Request.Method.GET;
        Cache.Entry entry = cacheable ? cache.get(request.getCacheKey()) : null;
        request.setCacheEntry(entry);
        boolean delivered = false;
        if (entry != null && request.shouldReturnCache()) {
            Response<T> cached = parse(request, new NetworkResponse(200, entry.data, entry.responseHeaders, true));
            if (cached.isSuccess()) {
                boolean fresh = !entry.isExpired() && !entry.refreshNeeded();
                deliver(request, cached, fresh);
                if (fresh) {
                    return;
                }
                delivered = true;
            }
        }

        NetworkResponse networkResponse;
        try {
            networkResponse = perform(request, entry);
        } catch (VolleyError error) {
            deliver(request, Response.<T>error(request.parseNetworkError(error)), true);
            return;
        }
        if (networkResponse.notModified && delivered) {
            // The cached answer already delivered is still current.
            finish(request);
            return;
        }
        Response<T> response = parse(request, networkResponse);
        if (cacheable && response.isSuccess() && response.cacheEntry != null) {
            cache.put(request.getCacheKey(), response.cacheEntry);
        }
        deliver(request, response, true);
    }

    /** The server's answer, with a 304 turned into the cached one; error statuses are thrown. */
    private NetworkResponse perform(Request<?> request, Cache.Entry entry) throws VolleyError {
        Map<String, String> conditional = new HashMap<>();
        if (entry != null && entry.etag != null) {
            conditional.put("If-None-Match", entry.etag);
        }
        for (int attempt = 0; ; attempt++) {
            NetworkResponse response;
            try {
                response = stack.performRequest(request, conditional, request.getRetryPolicy().timeoutMs(attempt));
            } catch (InterruptedIOException e) {
                if (request.getRetryPolicy().canRetry(attempt) && !request.isCanceled()) {
                    continue;
                }
                throw new TimeoutError(e);
            } catch (IOException e) {
                throw new NoConnectionError(e);
            } catch (RuntimeException e) {
                throw new VolleyError(e);
            }
            if (response.statusCode == 304 && entry != null) {
                Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                headers.putAll(entry.responseHeaders);
                headers.putAll(response.headers);
                return new NetworkResponse(304, entry.data, headers, true);
            }
            // These statuses are thrown at once here, while Volley's BasicNetwork retries 401 and
            // 403 under the retry policy before giving up.
            if (response.statusCode == 401 || response.statusCode == 403) {
                throw new AuthFailureError(response);
            }
            if (response.statusCode < 200 || response.statusCode > 299) {
                throw new ServerError(response);
            }
            return response;
        }
    }

    private static <T> Response<T> parse(Request<T> request, NetworkResponse response) {
        try {
            return request.parseNetworkResponse(response);
        } catch (RuntimeException e) {
            return Response.error(new ParseError(e));
        }
    }

    private <T> void deliver(final Request<T> request, final Response<T> response, final boolean last) {
        mainHandler.post(() -> {
            if (last) {
                finish(request);
            }
            if (request.isCanceled()) {
                return;
            }
            if (response.isSuccess()) {
                request.deliverResponse(response.result);
            } else {
                request.deliverError(response.error);
            }
        });
    }

    private void finish(Request<?> request) {
        synchronized (current) {
            current.remove(request);
        }
    }
}
