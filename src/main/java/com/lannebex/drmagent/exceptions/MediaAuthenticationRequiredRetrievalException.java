/*
 * Signals an HTTP 401 answer to a media request.
 */
package com.lannebex.drmagent.exceptions;

import com.lannebex.drmagent.DRMError;

import java.net.URL;

/**
 * The server asked for authentication (HTTP 401).
 */
public class MediaAuthenticationRequiredRetrievalException extends MediaRetrievalException {
    public MediaAuthenticationRequiredRetrievalException(URL url) {
        // The parent formats this as "Authentication required (HTTP 401, url)" under
        // IO_HTTP_ERROR.
        super(url, 401, "Authentication required", DRMError.IO_HTTP_ERROR);
    }
}
