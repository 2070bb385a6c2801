// Stand-in for Volley's Request (the app uses a modified Volley that no registry serves).
package com.android.volley;

import java.util.Collections;
import java.util.Map;

/**
 * One HTTP request: subclasses give headers and body, parse the answer on a worker thread and
 * deliver the result on the main thread.
 */
public abstract class Request<T> implements Comparable<Request<T>> {

    public interface Method {
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
    }

    public enum Priority {
        LOW, NORMAL
    }

    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;
    private Object tag;
    private DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(2500, 1, 1f);
    private Priority priority = Priority.NORMAL;
    private boolean shouldReturnCache = true;
    private volatile boolean canceled;
    private Cache.Entry cacheEntry;
    int sequence;

    public Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /** Requests are cached under their URL; only GET answers are cached. */
    public String getCacheKey() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public Request<?> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Request<?> setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    DefaultRetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    /**
     * When true (the default), a cached answer is delivered at once, even an expired one, and the
     * request then revalidates it with the server. When false, only the server's answer is
     * delivered (an unchanged one still comes from the cache through its ETag).
     */
    public void setShouldReturnCache(boolean shouldReturnCache) {
        this.shouldReturnCache = shouldReturnCache;
    }

    public boolean shouldReturnCache() {
        return shouldReturnCache;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    void resetForQueue() {
        canceled = false;
        cacheEntry = null;
    }

    /** The cache entry found for this request before it went to the network, or null. */
    public Cache.Entry getCacheEntry() {
        return cacheEntry;
    }

    void setCacheEntry(Cache.Entry cacheEntry) {
        this.cacheEntry = cacheEntry;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public byte[] getBody() throws AuthFailureError {
        return null;
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /** Lets a request turn a failed answer into a more telling error. */
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return volleyError;
    }

    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    @Override
    public int compareTo(Request<T> other) {
        // Higher priority first, then first in, first out.
        return priority == other.priority ? sequence - other.sequence : other.priority.ordinal() - priority.ordinal();
    }
}
