package com.lannebex.drmagent.exceptions;

import com.lannebex.drmagent.DRMError;

import java.net.URL;

/**
 * The media is not on the server (HTTP 404).
 */
public class MediaNotFoundRetrievalException extends MediaRetrievalException {
    public MediaNotFoundRetrievalException(URL url) {
        super(url, 404, "Not found", DRMError.IO_HTTP_ERROR_NOT_FOUND);
    }
}
