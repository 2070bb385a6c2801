package com.lannebex.drmagent.exceptions;

import com.lannebex.drmagent.DRMError;

import java.net.URL;

/**
 * The response had a content type the request does not accept.
 */
public class MediaUnexpectedContentTypeRetrievalException extends MediaRetrievalException {
    public MediaUnexpectedContentTypeRetrievalException(URL url, String contentType, byte[] body) {
        super(url, 200, "Unexpected content type " + contentType, DRMError.UNEXPECTED_CONTENT_ERROR);
    }
}
