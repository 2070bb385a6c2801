/*
 * Provides static entry points that build a JSON request for any DTO type, add it to a shared
 * RequestQueue and return a RequestFuture, so callers can block on the future or receive
 * callbacks. init must run first, since execute and parseNetworkResponse read the shared
 * ObjectMapper, queue and defaults directly from statics. The DTO class comes from the type
 * argument of a GenericListener subclass, which the anonymous request built in execute returns
 * from getDTOClass. Replies are read with the shared mapper and cached according to the request's
 * CacheStrategy.
 */
package com.welravel.skystore.comms.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.RequestFuture;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.support.util.Log;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Map;

import lua.StringLookup;

public abstract class SkyGenericRequest<DTO> extends JsonRequest<DTO> {
    /**
     * Fallbacks that execute uses when a caller passes a null cache strategy or header provider;
     * they are set through init or the setters.
     */
    private static CacheStrategy defaultCacheStrategy;

    private static HeaderProvider defaultHeaderProvider;

    /**
     * Shared Jackson mapper used by parseNetworkResponse for every reply; it must be set before
     * any response arrives.
     */
    private static ObjectMapper objMapperSingleton;

    /**
     * Queue that execute adds each request to; it must be set before execute is called.
     */
    private static RequestQueue requestQueueSingleton;

    /**
     * Listener class that wraps Volley listeners. This allows the request to keep track of the class type and avoid
     * type erasure
     */
    public static abstract class GenericListener<DTO> implements Response.Listener<DTO> {

        /**
         * Reads the first type argument of the concrete subclass's generic superclass, e.g. new
         * GenericListener<Foo>(){...} gives Foo.class. A subclass of a subclass, or a type
         * argument that is itself generic such as List<Foo>, fails the cast and ends as an
         * IllegalAccessError.
         */
        private Class<DTO> inferGenericClass() {

            try {
                ParameterizedType genericSuperclass = (ParameterizedType) getClass().getGenericSuperclass();
                return (Class<DTO>) genericSuperclass.getActualTypeArguments()[0];
            } catch (Exception e) {
                throw new IllegalAccessError(StringLookup.lookup(256));
            }
        }
    }
    private final CacheStrategy cacheStrategy;

    private final HeaderProvider headerProvider;

    /**
     * Tags the request with the listener passed in, which in execute is the wrapping listener, not
     * the caller's.
     */
    private SkyGenericRequest(int method, String url, String requestBody, Response.Listener<DTO> listener, Response.ErrorListener errorListener, CacheStrategy cacheStrategy, HeaderProvider headerProvider) {
        super(method, url, requestBody, listener, errorListener);
        this.cacheStrategy = cacheStrategy;
        setTag(listener);
        this.headerProvider = headerProvider;
        // DefaultRetryPolicy(timeout, 1, 0) allows one retry, and a backoff multiplier of 0 keeps
        // its timeout unchanged. With 20000 ms, both attempts wait 20000 ms, so a call can take
        // about 40 seconds before failing.
        setRetryPolicy(new DefaultRetryPolicy(TimeoutHelper.getDefaultHttpTimeout(), 1, 0));
        try {
            // Headers are fetched here only for the log line; Volley asks the provider again when
            // it sends the request.
            String headers = getHeaders().toString();
            Log.v("APP-NET", String.format("New request for GET url: %1$s, Headers: %2$s", getUrl(), headers));
        } catch (AuthFailureError authFailureError) {
            Log.e("APP-NET", "Authentication error", authFailureError);
        } 
    }

    public static <DTO> RequestFuture<DTO> execute( int method, String url, String requestBody,
            final GenericListener<DTO> listener, Response.ErrorListener errorListener, CacheStrategy cacheStrategy, HeaderProvider headerProvider) {
        final RequestFuture<DTO> future = RequestFuture.newFuture();
        // The caller's listeners are held weakly, while the future receives every result, so a
        // blocking caller still sees the outcome.
        final WeakReference<GenericListener<DTO>> resultListenerWeakReference = new WeakReference(listener);
        final WeakReference<Response.ErrorListener> errorListenerWeakReference = new WeakReference(errorListener);
        final SkyGenericRequest<DTO> request = new SkyGenericRequest<DTO>(method, url, requestBody, new Response.Listener<DTO>() {
            @Override
            public void onResponse(DTO response) {
                // The future is completed before the caller's listener runs, so a thread waiting
                // in future.get() is released even if the listener has been collected.
                future.onResponse(response);
                if (resultListenerWeakReference != null && resultListenerWeakReference.get() != null) {
                    resultListenerWeakReference.get().onResponse(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                future.onErrorResponse(error);

                if (errorListenerWeakReference != null && errorListenerWeakReference.get() != null) {
                    errorListenerWeakReference.get().onErrorResponse(error);
                }
            }
        }, cacheStrategy != null ? cacheStrategy : defaultCacheStrategy, headerProvider != null ? headerProvider : defaultHeaderProvider) {
            @Override
            protected Class<DTO> getDTOClass() {
                // Uses the listener captured directly by this anonymous class, not the weak
                // reference, to learn the DTO class when a reply is parsed.
                return listener.inferGenericClass();
            }
        };
        // Linking the future to the request lets cancelling the future cancel the queued request.
        future.setRequest(request);
        requestQueueSingleton.add(request);
        return future;
    }

    public static <DTO> RequestFuture<DTO> get( String url, GenericListener<DTO> listener, Response.ErrorListener errorListener) {
        return execute(Request.Method.GET, url, null, listener, errorListener, defaultCacheStrategy, defaultHeaderProvider);
    }

    public static <DTO> RequestFuture<DTO> get( String url, GenericListener<DTO> listener, Response.ErrorListener errorListener, CacheStrategy cacheStrategy, HeaderProvider headerProvider) {
        return execute(Request.Method.GET, url, null, listener, errorListener, cacheStrategy, headerProvider);
    }

    /**
     * Replaces all four statics. With a null default header provider, requests that pass none send
     * no extra headers.
     */
    public static void init( ObjectMapper objMapper, RequestQueue requestQueue, CacheStrategy cacheStrategy, HeaderProvider headerProvider) {
        setObjMapperSingleton(objMapper);
        setRequestQueueSingleton(requestQueue);
        setDefaultCacheStrategy(cacheStrategy);
        setDefaultHeaderProvider(headerProvider);
    }

    public static <DTO> RequestFuture<DTO> post( String url, String requestBody, GenericListener<DTO> listener, Response.ErrorListener errorListener) {
        return execute(Request.Method.POST, url, requestBody, listener, errorListener, defaultCacheStrategy, defaultHeaderProvider);
    }

    public static <DTO> RequestFuture<DTO> post( String url, String requestBody, GenericListener<DTO> listener, Response.ErrorListener errorListener, CacheStrategy cacheStrategy, HeaderProvider headerProvider) {
        return execute(Request.Method.POST, url, requestBody, listener, errorListener, cacheStrategy, headerProvider);
    }

    public static void setDefaultCacheStrategy( CacheStrategy defaultCacheStrategy) {
        SkyGenericRequest.defaultCacheStrategy = defaultCacheStrategy;
    }

    public static void setDefaultHeaderProvider( HeaderProvider defaultHeaderProvider) {
        SkyGenericRequest.defaultHeaderProvider = defaultHeaderProvider;
    }

    public static void setObjMapperSingleton( ObjectMapper objMapperSingleton) {
        SkyGenericRequest.objMapperSingleton = objMapperSingleton;
    }

    public static void setRequestQueueSingleton( RequestQueue requestQueueSingleton) {
        SkyGenericRequest.requestQueueSingleton = requestQueueSingleton;
    }

    protected abstract Class<DTO> getDTOClass();

    /**
     * Headers to use with request
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // With no header provider, a new empty map is returned, so no extra headers are sent.
        return headerProvider != null ? headerProvider.getHeaders(this) : new HashMap<String, String>();
    }

    /**
     * Parses the response body into the DTO class.
     */
    @Override
    protected Response<DTO> parseNetworkResponse(NetworkResponse response) {
        try {
            // A reader is built for each reply, from the shared mapper and the class the anonymous
            // subclass reports.
            ObjectReader dtoReader = objMapperSingleton.reader().forType(getDTOClass());
            DTO dto = dtoReader.readValue(response.data);
            // Any failure, in reading the body or in getting the cache entry, is caught below and
            // delivered to the error listener and the future as a ParseError.
            return Response.success(dto, cacheStrategy.cacheEntryFor(response));
        } catch (final Exception e) {
            Log.e(StringLookup.lookup(223), "Error parsing response", e);
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
    }
}
