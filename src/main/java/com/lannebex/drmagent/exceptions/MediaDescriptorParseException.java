package com.lannebex.drmagent.exceptions;

import com.lannebex.drmagent.DRMError;

import java.net.URL;

/**
 * A media descriptor (playlist, manifest) that can't be parsed.
 */
public class MediaDescriptorParseException extends MediaException {
    public MediaDescriptorParseException(String message, URL url) {
        super(message + " in " + url, DRMError.MEDIA_DESCRIPTOR_PARSE_ERROR);
    }
}
