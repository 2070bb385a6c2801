/*
 * Fetches one URL request with HTTP GET and writes the response body into the cache under the
 * request's key. enqueue first tries to serve an existing cache entry. Otherwise it streams the
 * response, byte-ranged when the request asks for it, through a ThrottledInputStream capped by the
 * limit from setLimit. Failures are mapped to DRMAgentException with a DRMError code.
 */
package com.obmelia.drmagent.internal.download;

import com.obmelia.drmagent.internal.AgentUtils;
import com.obmelia.drmagent.internal.cache.CacheManager;
import com.obmelia.drmagent.internal.cache.ContentSource.Request;
import com.obmelia.drmagent.internal.cache.ContentSource.UrlRequest;
import com.obmelia.drmagent.internal.download.ContentDownloader2.DownloadSession;
import com.obmelia.drmagent.internal.http.MediaDownloader;
import com.obmelia.drmagent.internal.http.MediaDownloader.DownloadRequest;
import com.obmelia.drmagent.internal.http.MediaDownloader.DownloadResult;
import com.obmelia.drmagent.internal.http.MediaDownloader.HttpMethod;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMError;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;

import lua.StringLookup;

/**
 * Simple caching implementation without any DRM involvement.
 */
public final class CacheTask implements DownloadSession {
    /**
     * Bits per second handed to ThrottledInputStream; the default Long.MAX_VALUE turns throttling
     * off.
     */
    private long bitrateLimit = Long.MAX_VALUE;


    @Override
    public final void setLimit(long bitsPerSecond) {
        this.bitrateLimit = bitsPerSecond;
    }

    @Override
    public final void enqueue(Request task) throws InterruptedException {
        // Only UrlRequest is accepted; any other Request type fails this cast with
        // ClassCastException before the try block, so that failure is not wrapped.
        UrlRequest request = (UrlRequest) task;
        String key = request.key;
        String src = request.urlString;

        if(CacheManager.exists(key)) {
            // When the entry exists but serveFromCache returns false, control falls through and
            // the content is downloaded again.
            if (CacheManager.serveFromCache(task)) return;
        }

        long start = System.currentTimeMillis();

        try {
            DownloadRequest attrs = new DownloadRequest(HttpMethod.GET, new URL(src), 0);
            // The body is read from result.stream below instead of being returned whole.
            attrs.streamResult = true;
            // For ranged requests the download covers only the request's range, taken from
            // byteRangeStart and byteRangeLength.
            if (request.isByteRange()) {
                Long.valueOf(request.byteRangeLength);
                Long.valueOf(request.byteRangeStart);

                attrs.length = request.byteRangeLength;
                attrs.offset = request.byteRangeStart;
            }

            DownloadResult result = new DownloadResult();
            InputStream is = null;
            int size = 0;

            try {

                MediaDownloader.executeRequest(attrs, result);

                // Checked after the blocking request so a cancellation during it stops the task
                // before anything is written to the cache.
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedException("Interrupted after making HTTP request");
                }

                is = new ThrottledInputStream(result.stream, bitrateLimit);
                size = result.length;

                // The cache write reads size bytes through the throttled stream, so the copy is
                // paced by bitrateLimit.
                CacheManager.writeResponse(
                        CacheManager.createResponse(key, StringLookup.get(1084), 200, null, size, null), is, size);

                Long.valueOf(System.currentTimeMillis() - start);
            } finally {
                // Runs on failure too; if the stream was not yet wrapped, the raw response stream
                // (null if the download threw) is closed instead.
                AgentUtils.closeRequest((HttpURLConnection) null, is != null ? is : result.stream);
            }
        }
        catch (InterruptedException ie) {
            // Rethrown unchanged so the caller sees a plain interruption rather than a
            // DRMAgentException.
            throw ie;
        }
        catch (DRMAgentException ex) {
            // Caught before the generic Exception handler so an existing DRMAgentException keeps
            // its error code instead of being wrapped again.
            ex.getMessage();
            throw ex;
        }
        catch (InterruptedIOException iox) {
            // This handler must stay ahead of the IOException one because InterruptedIOException
            // is a subclass; the interrupt flag is set again so callers can still see the
            // interruption after it becomes DRMError.INTERRUPTED.
            Thread.currentThread().interrupt();
            iox.getMessage();
            throw new DRMAgentException("Interrupted IO exception occurred while caching: " + iox.getMessage(),
                    DRMError.INTERRUPTED);
        }
        catch (IOException iox) {
            iox.getMessage();
            throw new DRMAgentException("IO exception occurred while caching: " + iox.getMessage(),
                    DRMError.IO_NETWORK_ERROR, iox);
        }
        catch (Exception ex) {
            // Any other exception, such as a runtime failure during the write, is reported as
            // DRMError.IO_HTTP_ERROR with the cause attached.
            ex.getMessage();
            throw new DRMAgentException("Error occurred while caching: " + ex.getMessage(), DRMError.IO_HTTP_ERROR, ex);
        }
    }
}
