/*
 * Builds unconnected HttpURLConnections for download requests: openConnection takes a method and a
 * ConnectionParams, opens the URL directly or through an HTTP proxy, and lets the optional helper
 * set up the client. It then applies timeouts, the request method, the caller's headers, an
 * optional Range header, disabled redirects and the user agent. The instance fields hold these
 * shared settings for every connection it opens. The caller still has to connect, and opening
 * failures are rethrown as agent exceptions.
 */
package com.obmelia.drmagent.internal.http;

import com.obmelia.drmagent.internal.AgentUtils;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.HTTPConnectionHelper;
import com.lannebex.drmagent.exceptions.MediaRetrievalException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import lua.StringLookup;

public final class ConnectionFactory {

    public String userAgent = AgentUtils.defaultUserAgent;

    /**
     * Value is in seconds and is multiplied by 1000 when applied, so 15 becomes 15000 ms.
     */
    public int connectTimeout = 15;

    public int readTimeout = 15;

    public boolean debugLogging = false;

    /**
     * May be null; when set, it sees each new connection before the timeouts, method, redirect
     * flag and User-Agent are set below, so those values replace any it set.
     */
    public HTTPConnectionHelper connectionHelper;

    public static final class HttpProxy {
        public String _proxyHost;
        public int _proxyPort;

        public HttpProxy(String host, int port) {
            _proxyHost = host;
            _proxyPort = port;
        }

        @Override
        public final String toString() {
            // The prefix comes from the lookup table; the host is followed by a quote, then the
            // port and a closing brace.
            final StringBuilder sb = new StringBuilder(StringLookup.get(1161));
            sb.append(_proxyHost).append('\'');
            sb.append(", _proxyPort=").append(_proxyPort);
            sb.append('}');
            return sb.toString();
        }
    }

    public static final class ConnectionParams {
        /**
         * Used together with offset; a Range header is sent only when length is above zero and
         * offset is not negative.
         */
        public long                     length;
        public HttpProxy                proxy;
        public URL                      url;
        public long                     offset;
        public Map<String, List<String>> headers;

        public ConnectionParams(URL url) {
            this.url = url;
        }
    }

    /**
     * Only the first value of each header is sent; a null or empty value list sends the looked-up
     * fallback value. addRequestProperty adds to the existing properties rather than replacing
     * them.
     */
    private static void applyRequestHeaders(final URLConnection connection, final ConnectionParams request) {
        if (request.headers != null) {
            for (final Map.Entry<String, List<String>> headerEntry : request.headers.entrySet()) {
                final List<String> valuesList = headerEntry.getValue();

                final String headerValue;
                if (valuesList != null && !valuesList.isEmpty()) {
                    headerValue = valuesList.get(0);
                } else {
                    headerValue = StringLookup.get(1628);
                }

                connection.addRequestProperty(headerEntry.getKey(), headerValue);
            }
        }
    }

    /**
     * Open a connection to the given URL
     */
    public final HttpURLConnection openConnection(final MediaDownloader.HttpMethod method, final ConnectionParams request) throws IOException {
        try {
            HttpURLConnection connection;
            if( request.proxy != null ) {
                final Proxy proxyConfig = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(request.proxy._proxyHost, request.proxy._proxyPort));
                connection = (HttpURLConnection) request.url.openConnection(proxyConfig);
            } else {
                connection = (HttpURLConnection) request.url.openConnection();
            }

            if (connectionHelper != null) {
                connectionHelper.setupClient(connection, request.url);
            }

            connection.setConnectTimeout(connectTimeout * 1000);
            connection.setReadTimeout(readTimeout * 1000);

            switch(method) {
                case HEAD:
                    connection.setDoOutput(false);
                    connection.setRequestMethod("HEAD");
                    break;
                case GET:
                    connection.setDoOutput(false);
                    connection.setRequestMethod("GET");
                    break;
                // doOutput must be true so the caller can write a body through getOutputStream.
                case POST:
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    break;
                default:
                    throw new DRMAgentException("Unhandled HTTP request type: " + method, DRMError.NOT_SUPPORTED);
            }
            applyRequestHeaders(connection, request);
            final boolean requestIsByteRange = requestIsByteRange(request);
            if (requestIsByteRange) {
                // The end of the range is inclusive: offset 100 and length 50 give bytes=100-149.
                connection.addRequestProperty("Range", "bytes=" + request.offset + '-' + (request.offset + request.length - 1));
            }

            // 30x responses are returned to the caller instead of being followed automatically.
            connection.setInstanceFollowRedirects(false);
            // setRequestProperty replaces any User-Agent supplied in the request headers.
            connection.setRequestProperty("User-Agent", userAgent);

            AgentUtils.addCacheDebugHeaders(connection);

            return connection;
        } catch (SocketTimeoutException e) {
            // SocketTimeoutException extends InterruptedIOException, so it must be caught first; a
            // timeout does not restore the interrupt flag.
            throw new DRMAgentException("Interrupted while opening connection: " + e.getMessage(), DRMError.IO_HTTP_ERROR);
        } catch (InterruptedIOException e) {
            // The interrupt status is set again so code further up the call chain can still see
            // the interruption.
            Thread.currentThread().interrupt();
            throw new DRMAgentException("Interrupted while opening connection: " + e.getMessage(), DRMError.INTERRUPTED);
        } catch (IOException e) {
            // No response exists yet, so the status code is given as 0.
            throw new MediaRetrievalException(request.url, 0, "Error while opening connection: " + e.getMessage(), DRMError.IO_HTTP_ERROR);
        }
    }

    private static boolean requestIsByteRange(final ConnectionParams request) {
        // A length of 0 means the whole resource, so no range is requested.
        return request.length > 0 && request.offset >= 0;
    }
}
