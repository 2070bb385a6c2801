package com.lannebex.drmagent.async;

import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMCacheInfo;
import com.lannebex.drmagent.DRMContent;

/**
 * Receives, on the main thread, the outcome of {@link com.lannebex.drmagent.DRMContent#getDRMCacheInfoAsync}.
 */
public interface DRMCacheInfoRetrievingListener {
    void drmCacheInfoRetrieved(DRMContent drmContent, DRMCacheInfo drmCacheInfo);

    void drmCacheInfoFetchError(DRMContent drmContent, DRMAgentException exception);
}
