/*
 * Hands a GetVideoDetails to the synchronous adapter and keeps a reference so setAction can still
 * change its URL. That setter writes through to the same instance the adapter runs.
 */
package com.welravel.skystore.services.platform.user.video;

import com.welravel.skystore.models.user.video.VideoDetailDto;
import com.welravel.skystore.services.SyncTransaction;

/**
 * GetVideoDetails for a worker thread: execute waits for the answer.
 */
public class GetVideoDetailsSync extends SyncTransaction.Adapter<VideoDetailDto> {
    private final GetVideoDetails getVideoDetails;

    public GetVideoDetailsSync(GetVideoDetails getVideoDetails) {
        super(getVideoDetails);
        this.getVideoDetails = getVideoDetails;
    }

    public void setAction(String action) {
        getVideoDetails.setAction(action);
    }
}
