package com.lannebex.drmagent.async;

import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMError;

/**
 * Receives, on the main thread, the outcome of {@link com.lannebex.drmagent.DRMAgent#getDRMContentAsync}: the content, or null with the error.
 */
public interface DRMContentInitializationListener {
    void drmContentInitializationCompleted(DRMError drmError, DRMContent drmContent);
}
