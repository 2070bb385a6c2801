package com.lannebex.drmagent.exceptions;

import com.lannebex.drmagent.DRMError;

import java.net.URL;

/**
 * A media request that ended with an HTTP status the agent does not accept.
 */
public class MediaRetrievalException extends MediaException {
    public MediaRetrievalException(URL url, int responseCode, String message, DRMError error) {
        super(message + " (HTTP " + responseCode + ", " + url + ")", error);
    }
}
