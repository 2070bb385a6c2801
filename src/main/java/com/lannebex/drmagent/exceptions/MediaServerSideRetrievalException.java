/*
 * Signals a server-side failure on a media request and keeps the actual status code.
 */
package com.lannebex.drmagent.exceptions;

import com.lannebex.drmagent.DRMError;

import java.net.URL;

/**
 * The server failed (HTTP 5xx).
 */
public class MediaServerSideRetrievalException extends MediaRetrievalException {
    public MediaServerSideRetrievalException(URL url, int responseCode, byte[] body) {
        // For a 503 the parent builds "Server error (HTTP 503, url)", filed under IO_HTTP_ERROR.
        super(url, responseCode, "Server error", DRMError.IO_HTTP_ERROR);
    }
}
