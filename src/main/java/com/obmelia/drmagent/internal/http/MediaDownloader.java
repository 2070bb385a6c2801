package com.obmelia.drmagent.internal.http;

import android.os.Build;

import com.obmelia.drmagent.internal.AgentUtils;
import com.obmelia.drmagent.internal.cache.CacheEntry;
import com.obmelia.drmagent.internal.cache.CacheManager;
import com.obmelia.drmagent.internal.http.ConnectionFactory.ConnectionParams;
import com.obmelia.drmagent.internal.logging.DRMAgentLogger;
import com.obmelia.drmagent.internal.utils.StreamUtils;
import com.google.common.io.ByteStreams;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.HTTPConnectionHelper;
import com.lannebex.drmagent.exceptions.MediaAuthenticationRequiredRetrievalException;
import com.lannebex.drmagent.exceptions.MediaNotFoundRetrievalException;
import com.lannebex.drmagent.exceptions.MediaRetrievalException;
import com.lannebex.drmagent.exceptions.MediaServerSideRetrievalException;
import com.lannebex.drmagent.exceptions.MediaUnexpectedContentTypeRetrievalException;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import lua.StringLookup;

/**
 * Main abstraction for downloading data from a HTTP server.
 */
public final class MediaDownloader {

    /**
     * Class which abstracts a HTTP request.
     */
    public static final class DownloadRequest {
        /**
         * Cache key to use for cache operations.
         */
        public String               cacheKey;

        /**
         * HTTP method to use
         */
        public HttpMethod           method;

        /**
         * Offset in bytes from which to start reading. If not set, it defaults to 0
         */
        public long                 offset               = 0;

        /**
         * number of bytes to read, after starting at offset. 0 reads the whole resource
         */
        public long                 length;

        /**
         * Request URL
         */
        public URL                  url;

        /**
         * Request Body
         */
        public byte[]               body;

        /**
         * Additional headers. This field can be used to pass extra HTTP headers in the request.
         * It can be used also to pass extra headers for byte-range requests
         */
        public Map<String, List<String>> headers;

        /**
         * Accepted Content-Types.
         * If defined, any other Content-Type in the response, will be handled as an error
         */
        public List<String>         acceptedTypes        = Collections.emptyList();

        /**
         * Flag forcing a network request even if a cache entry exists. Defaults to 'false'
         */
        public boolean              forceNetwork;

        /**
         * Flag set to control whether the downloaded data should be returned as a stream or not
         */
        public boolean              streamResult;

        /**
         * Request type. Used to determine if some specific headers should be added to this connection
         */
        public HTTPConnectionHelper.RequestType requestType = HTTPConnectionHelper.RequestType.UNKNOWN;

        /**
         * Flag controlling whether the response is saved to the cache
         */
        public boolean              cacheResult          = false;

        public DownloadRequest(HttpMethod method, URL url, int length) {
            this.method = method;
            this.length = length;
            this.url = url;
        }

        public DownloadRequest(String cacheKey, HttpMethod method, URL url, int length, boolean cacheResult) {
            this(method, url, length);
            this.cacheResult = cacheResult;
            this.cacheKey = cacheKey;
        }

        public final boolean isByteRange() {
            return length > 0 && offset >= 0;
        }
    }

    public static final class DownloadResult {
        /**
         * the downloaded bytes
         */
        public byte[]  body;

        /**
         * download length. may differ from total length if partial content is requested using a byte-range
         * request
         */
        public int     length;

        /**
         * total length of the response, as defined by the 'Content-Range' header on a byte-range-request.
         */
        public long    totalLength;

        /**
         * Response stream, set if streamResult has been requested. The caller must close it
         */
        public InputStream stream;

        /**
         * the response content type
         */
        public String  contentType;

        /**
         * List of redirects followed by the request. This is useful to determine the base for relative links
         * contained in the downloaded body
         */
        public List<URL> redirectChain = new ArrayList<URL>();
    }

    /**
     * Source of data supplied directly instead of being downloaded
     */
    public static interface ByteSource {
        byte[] getBody();
    }

    public enum HttpMethod{ GET, HEAD, POST }

    public static DownloadResult download(final DownloadRequest request, final ByteSource source) throws Exception {
        final DownloadResult result = new DownloadResult();

        // Call HTTPConnectionHelper, if it exists
        URL resolvedURL = request.url;
        if (AgentUtils.connectionHelper != null) {
            resolvedURL = AgentUtils.connectionHelper.rewriteURL(HTTPConnectionHelper.RequestType.MEDIA_DESCRIPTOR, request.url);
        }
        DRMAgentLogger.logD("Downloading data from: {0} ({1})", request.cacheKey, resolvedURL);

        // If data was supplied directly, return that
        if (source != null) {
            result.body = source.getBody();
            return result;
        }

        // check if there is already a cache entry...
        final boolean entryExists = CacheManager.containsEntry(request.cacheKey);

        // ... and no force-network operation has been requested
        if (!request.forceNetwork && entryExists) {
            DRMAgentLogger.logD("Data for {0} ({1}) already exists in cache. Making a cache 'Modified' call.", request.cacheKey, resolvedURL);
            final CacheEntry entry = CacheManager.getEntry(request.cacheKey);
            if (entry.statusCode == 200 || entry.statusCode == 206) {
                result.body = entry.getBody();
                return result;
            } else if (entry.statusCode == 301 || entry.statusCode == 302 || entry.statusCode == 303 || entry.statusCode == 307) {
                // we got a redirection stored in cache, parse the headers to find the entry in the
                // cache and return it.
                final List<String[]> httpHeaders = AgentUtils.parseHttpHeaders(entry.headers);
                final String redirectLocation = httpHeaders.get(1)[1];

                // rewrite the request
                final URL redirectUrl = request.url = new URL(redirectLocation);
                request.cacheKey = CacheManager.generateKey(redirectLocation, StringLookup.get(1626), null);

                // call this method recursively to get the result
                final DownloadResult redirectedResponse = download(request, source);
                // and add this entry to the beginning of the redirect chain.
                redirectedResponse.redirectChain.add(0, redirectUrl);
                return redirectedResponse;
            } else {
                result.body = entry.getBody();
                return result;
            }
        } else if (request.forceNetwork && entryExists) {
            DRMAgentLogger.logD("Data for {0} ({1}) already exists in the cache, but the marker is expired. Making a cache 'Refresh' call.", request.cacheKey, resolvedURL);
            CacheManager.invalidateEntry(request.cacheKey, true);
        }

        final AtomicReference<Exception> errorRef = new AtomicReference<Exception>();
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    executeRequest(request, result);
                } catch (Exception ex) {
                    errorRef.set(ex);
                }
            }
        });
        thread.start();
        thread.join();

        final Exception error = errorRef.get();
        if (error != null) {
            throw error;
        }

        return result;
    }

    public static void executeRequest(final DownloadRequest request, final DownloadResult result) throws IOException {
        if (AgentUtils.debugCacheHeaders) {
            throw new DRMAgentException("In offline mode, can not download data", DRMError.IO_HTTP_OFFLINE_MODE_ERROR);
        }
        boolean supportsByteRange = true;
        if (AgentUtils.settingsStore.debugLogging) {
            try {
                supportsByteRange = supportsByteRange(request);
            } catch (DRMAgentException ex) {
                // a failed check is treated as byte-range support
                DRMAgentLogger.logD(ex.getMessage());
            }
        }

        DRMAgentLogger.logD("Downloading data for: {0}, url {1}, length {2}", request.cacheKey, request.method, request.url, request.length);

        URL resolvedURL = request.url;
        // Call HTTPConnectionHelper, if it exists
        if (AgentUtils.connectionHelper != null) {
            resolvedURL = AgentUtils.connectionHelper.rewriteURL(request.requestType, request.url);
        }
        final ConnectionParams params = new ConnectionParams(resolvedURL);

        // set the offset if we're doing a partial request. A server without byte-range support is asked for the
        // whole file, and the requested part is cut out of it below
        if (request.isByteRange() && supportsByteRange) {
            params.offset = request.offset;
            params.length = request.length;
        }

        // Merge headers
        final Map<String, List<String>> headers = new HashMap<String, List<String>>();
        params.headers = headers;
        if (AgentUtils.connectionHelper != null) {
            AgentUtils.connectionHelper.addHeaders(request.requestType, resolvedURL, headers);
        }
        if (request.headers != null) {
            headers.putAll(request.headers);
        }

        // Use the proxy settings, if any have been set
        if (AgentUtils.cachedSettingsHolder != null) {
            DRMAgentLogger.logD("Setting proxyHost to {0}", AgentUtils.cachedSettingsHolder);
            params.proxy = AgentUtils.cachedSettingsHolder;
        }

        // Actually do the network stuff
        final HttpURLConnection connection = AgentUtils.settingsStore.openConnection(request.method, params);
        final InputStream[] streamHolder = {null};

        if (request.streamResult) {
            result.stream = null;
        }

        // Call HTTPConnectionHelper, if it exists
        if (AgentUtils.connectionHelper != null) {
            AgentUtils.connectionHelper.setupClient(connection, resolvedURL);
        }

        try {
            final long before = System.currentTimeMillis();
            connection.connect();
            final long after = System.currentTimeMillis();
            DRMAgentLogger.logD("Connected after {0} ms", after - before);

            switch (request.method) {
                case POST:
                    if (request.body != null) {
                        DRMAgentLogger.logD("Writing {0}", request.body.length);

                        final OutputStream outputStream = connection.getOutputStream();
                        try {
                            outputStream.write(request.body);
                            outputStream.flush();
                        } finally {
                            outputStream.close();
                        }
                    }
                    break;
            }

            final int responseCode = connection.getResponseCode();

            // give helper a chance to process headers
            if (AgentUtils.connectionHelper != null) {
                AgentUtils.connectionHelper.processHeaders(request.requestType, resolvedURL, connection.getHeaderFields());
            }

            switch (responseCode) {
                case HttpURLConnection.HTTP_PARTIAL:
                case HttpURLConnection.HTTP_OK:
                    break;

                case 301: // we treat both 301 and 302 the same
                case 302:
                case 303:
                case 307:
                    final String redirectedUrl = connection.getHeaderField("Location");
                    if (redirectedUrl == null) {
                        throw new DRMAgentException("No location header found on 30x redirect", DRMError.IO_HTTP_ERROR);
                    }
                    DRMAgentLogger.logD("30x redirect to location {0}", redirectedUrl);
                    final URL redirectUrl = request.url = new URL(request.url, redirectedUrl);
                    result.redirectChain.add(redirectUrl);
                    if (request.cacheResult) {
                        final CacheEntry entry = CacheManager.createEntry(request.cacheKey, request.method.name(), connection.getResponseCode(), "Content-Length: 0\r\nLocation: " + redirectUrl.toString(), 0, null);
                        CacheManager.saveEntry(entry);

                        // re-configure the cacheKey to reference the redirectedEntry
                        request.cacheKey = CacheManager.generateKey(redirectUrl.toString(), StringLookup.get(1626), null);
                    }
                    if (responseCode == 303 && request.method == HttpMethod.POST) {
                        request.method = HttpMethod.GET;
                        request.body = null;
                    }
                    DRMAgentLogger.logD("Making another request for cache result");
                    executeRequest(request, result);
                    connection.disconnect();
                    return;

                case 401:
                    throw new MediaAuthenticationRequiredRetrievalException(request.url);

                case 404:
                    throw new MediaNotFoundRetrievalException(request.url);

                case 500:
                case 501:
                case 502:
                case 503:
                case 504:
                case 505:
                    byte[] body = readErrorStream(connection.getErrorStream());
                    throw new MediaServerSideRetrievalException(request.url, responseCode, body);

                default:
                    throw new MediaRetrievalException(request.url,
                                                      responseCode,
                                                      "Unhandled response code: " + responseCode,
                                                      DRMError.IO_HTTP_ERROR);
            }

            streamHolder[0] = connection.getInputStream();
            String contentType = connection.getContentType();

            long contentLength = Long.MAX_VALUE;
            // Without a Content-Length header, the length is unknown

            final String contentLengthHeader = connection.getHeaderField("Content-Length");
            if (contentLengthHeader != null) {
                contentLength = Long.parseLong(contentLengthHeader);
                if (contentLength < 0) {
                    throw new IOException("Invalid Content-Length: " + contentLengthHeader);
                }

                final String contentEncoding = connection.getHeaderField("Content-Encoding");
                if (contentEncoding != null && !"identity".equalsIgnoreCase(contentEncoding)) {
                    if ("gzip".equalsIgnoreCase(contentEncoding)) {
                        // can't tell length of gzip stream reported in plaintext
                        contentLength= Long.MAX_VALUE;
                    } else {
                        throw new IllegalStateException("Unsupportd compression algorithm: " + contentEncoding);
                    }
                }
            } else {
                // if the Transfer-Encoding is chunked, we don't specify length
                final String transferEncoding = connection.getHeaderField("Transfer-Encoding");
                if (transferEncoding != null && transferEncoding.equals("chunked")) {
                    // do nothing, contentLength already set to MAX_VALUE
                    DRMAgentLogger.logD("Using chunked transfer-encoding");
                }
            }

            // handle Content-Type
            if (contentType != null) {
                contentType = contentType.split(";")[0];
                contentType = contentType.trim();
                contentType = contentType.toLowerCase();
            }

            final String contentRangeHeader = connection.getHeaderField("Content-Range");

            if (DRMAgentLogger.isLoggableV()) {
                final int statusCode = connection.getResponseCode();
                final URL url = request.url;
                DRMAgentLogger.logV("HTTP response code for client request: {0}, url: {1}, Content-Length: {2}, byte-range:{3}", statusCode, url, (contentLength == Long.MAX_VALUE ? "<null>" : String.valueOf(contentLength)), request.isByteRange());
                if (contentRangeHeader != null) {
                    DRMAgentLogger.logV("Content-Range header is: '{0}'", contentRangeHeader);
                }
            }

            if (request.isByteRange() && contentRangeHeader == null) {
                // HTTP Server might not support partial  request - with debugLogging set, read the requested part out of the whole file
                if (AgentUtils.settingsStore.debugLogging) {
                    DRMAgentLogger.logD("Remote server does not support byte-range requests. Will download the whole file and return the requested part.");
                    ByteStreams.skipFully(streamHolder[0], request.offset);
                    streamHolder[0] = ByteStreams.limit(streamHolder[0], request.length);
                    if (contentLength != Long.MAX_VALUE) {
                        contentLength = Math.min(request.length, contentLength - request.offset);
                    }
                } else {
                    throw new DRMAgentException("Remote server does not support byte-range requests", DRMError.IO_HTTP_ERROR);
                }
            }

            AgentUtils.logCacheDebugHeaders(connection);

            result.contentType = contentType;
            result.length = contentLength > Integer.MAX_VALUE ? -1 : (int) contentLength;
            result.totalLength = contentLength == Long.MAX_VALUE ? -1 : contentLength;

            // do not perform any processing if this is a HEAD request
            if (request.method == HttpMethod.HEAD) {
                return;
            }

            // If we have any acceptable content types, fail if not one...
            if (!request.acceptedTypes.isEmpty()) {
                if (contentType == null || !request.acceptedTypes.contains(contentType)) {
                    request.cacheResult = false;
                    readBody(request, result, contentLength, streamHolder[0]);
                    throw new MediaUnexpectedContentTypeRetrievalException(request.url, contentType, result.body);
                }
            }

            // wrap the result stream to ensure the connection is closed together with it
            if (request.streamResult) {
                result.stream = new BufferedInputStream(streamHolder[0]) {
                    @Override
                    public void close() throws IOException {
                        try {
                            super.close();
                        } finally {
                            AgentUtils.closeRequest(connection, null);
                        }
                    }
                };
            } else {
                readBody(request, result, contentLength, streamHolder[0]);
            }

            if (request.isByteRange() && contentRangeHeader != null) {
                // set the total length if available
                final String totalPart = contentRangeHeader.substring(contentRangeHeader.lastIndexOf('/') + 1).trim();
                if (!"*".equals(totalPart)) {
                    result.totalLength = Long.parseLong(totalPart);
                }
            }
        } catch (SocketTimeoutException ex) {
            DRMAgentLogger.logI("Interrupted IO exception occurred: " + ex.getMessage());
            throw new DRMAgentException("Interrupted IO exception occurred: " + ex.getMessage(), DRMError.IO_HTTP_ERROR);
        } catch (InterruptedIOException ex) {
            Thread.currentThread().interrupt();
            DRMAgentLogger.logI("Interrupted IO exception occurred: " + ex.getMessage());
            throw new DRMAgentException("Interrupted IO exception occurred: " + ex.getMessage(), DRMError.INTERRUPTED);
        } catch (DRMAgentException ex) {
            throw ex;
        } catch (Exception ex) {
            DRMAgentLogger.logI("Error occurred while making request: " + ex.getMessage());
            throw new DRMAgentException("Error occurred while making request: " + ex.getMessage(), DRMError.IO_ERROR, ex);
        } finally {
            if (request.streamResult && result.stream != null) {
                // do nothing, caller must call close on stream
            } else {
                AgentUtils.closeRequest(connection, streamHolder[0]);
            }
        }
    }

    private static void readBody(final DownloadRequest request, final DownloadResult result, final long contentLength, final InputStream inputStream) throws IOException, InterruptedException {
        DRMAgentLogger.logD("Reading data for {0}. Length {1}", request.cacheKey, request.length == 0 ? "all" : request.length);

        // prepare output stream, pre-sized when the length is known
        final ByteArrayOutputStream baos;
        final boolean saveToCache = request.cacheResult;
        final long expectedLength = request.length == 0 ? contentLength : Math.min(request.length, contentLength);
        if (contentLength == Long.MAX_VALUE || Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN || expectedLength < 0 || expectedLength > Integer.MAX_VALUE) {
            baos = new ByteArrayOutputStream();
        } else {
            int streamLength = (int) expectedLength;
            baos = new AgentUtils.FixedByteArrayOutputStream(streamLength);
        }

        final int bufferSize = 16 * 1024 - 192;
        final long readLength = StreamUtils.copyStream(inputStream, baos, (int) request.length, bufferSize);

        if ((request.length != 0 && contentLength != Long.MAX_VALUE) &&
                (contentLength < request.length ? readLength != contentLength : readLength != request.length)) {
            throw new IOException("Read too few bytes: read " + readLength + " but expected " + request.length);
        }

        if (contentLength != Long.MAX_VALUE) {
            if (readLength != contentLength) {
                // Try to produce a sane warning
                if (readLength > contentLength && Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                    DRMAgentLogger.logW("Read too many bytes: read {0} but expected {1}", readLength, contentLength);
                } else {
                    throw new IOException("Read too few bytes: read " + readLength + " but expected " + contentLength);
                }
            }
        }
        final byte[] body = baos.toByteArray();

        result.length = (int) readLength;
        result.totalLength = (int) readLength;
        result.body = body;

        // save to the cache if requested
        if (saveToCache ) {
            final CacheEntry entry = CacheManager.createEntry(request.cacheKey, "", 200, null, result.body.length, result.body);
            CacheManager.saveEntry(entry);
        }
    }

    private static boolean supportsByteRange(final DownloadRequest request) throws IOException, DRMAgentException {
        if (!request.isByteRange()) {
            return true;
        }
        URL resolvedURL = request.url;
        // Call HTTPConnectionHelper, if it exists
        if (AgentUtils.connectionHelper != null) {
            resolvedURL = AgentUtils.connectionHelper.rewriteURL(request.requestType, request.url);
        }
        final ConnectionParams params = new ConnectionParams(resolvedURL);

        final Map<String, List<String>> headers = new HashMap<String, List<String>>();
        params.offset = request.offset;
        params.length = request.length;
        params.headers = headers;

        // Merge headers
        if (request.headers != null) {
            headers.putAll(request.headers);
        }
        // Call HTTPConnectionHelper, if it exists
        if (AgentUtils.connectionHelper != null) {
            AgentUtils.connectionHelper.addHeaders(request.requestType, resolvedURL, headers);
        }

        if (AgentUtils.cachedSettingsHolder != null) {
            params.proxy = AgentUtils.cachedSettingsHolder;
        }

        final HttpURLConnection connection = AgentUtils.settingsStore.openConnection(HttpMethod.HEAD, params);
        try {
            connection.connect();
            final int responseCode = connection.getResponseCode();

            if (responseCode != HttpURLConnection.HTTP_OK &&
                    responseCode != HttpURLConnection.HTTP_PARTIAL) {
                throw new DRMAgentException("Can't determine if server supports byte-range requests.", DRMError.IO_HTTP_ERROR);
            }
            final String contentRange = connection.getHeaderField("Content-Range");
            return contentRange != null;
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readErrorStream(final InputStream stream) {
        if (stream == null) {
            return new byte[0];
        }
        try {
            final ByteArrayOutputStream tmp = new ByteArrayOutputStream();
            try {
                StreamUtils.copyStream(stream, tmp, 0,8192);
                tmp.flush();
                tmp.close();
                return tmp.toByteArray();
            } finally {
                stream.close();
            }
        } catch (Exception ex) {
            throw new DRMAgentException("Error while copying error stream: " + ex.getMessage(), DRMError.IO_HTTP_ERROR);
        }
    }
}
