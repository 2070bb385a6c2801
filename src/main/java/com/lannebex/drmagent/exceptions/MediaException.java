package com.lannebex.drmagent.exceptions;

import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMError;


/**
 * A failure while fetching or reading media; unchecked like every agent error.
 */
public class MediaException extends DRMAgentException {
    public MediaException(String message, DRMError error) {
        super(message, error);
    }
}
