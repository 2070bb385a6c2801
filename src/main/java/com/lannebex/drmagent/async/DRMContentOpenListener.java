package com.lannebex.drmagent.async;

import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMContent;

import java.net.URI;

/**
 * Receives, on the main thread, the outcome of {@link com.lannebex.drmagent.DRMContent#openAsync}.
 */
public interface DRMContentOpenListener {
    void contentOpened(DRMContent drmContent, URI uri);

    void contentOpenError(DRMContent drmContent, DRMAgentException exception);
}
