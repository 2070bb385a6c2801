package com.welravel.skystore.player.listener;

import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMError;

import java.util.List;

/**
 * Receives the result of DrmAgentWrapper.getDrmContent: the fetched content, or the error that
 * stopped the fetch (null when there is no agent).
 */
public interface DrmContentFetchListener {

    void onDrmContentFetched(DRMContent drmContent, boolean externalStorage, List<String> audioTrackIds);

    void onDrmContentFetchingFailure(DRMError drmError);
}
