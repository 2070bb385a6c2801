/*
 * Supplies video detail for offline playback from a stored download instead of the network, and
 * always ends successfully at once.
 */
package com.welravel.skystore.core.phenix.consume.Blocks;

import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.models.user.video.VideoDetailModel;

public class VideoDataOffline extends BaseBlock {

    private final DrmDownload drmDownload;

    private VideoDetailModel result = null;

    public VideoDataOffline(DrmDownload drmDownload) {
        this.drmDownload = drmDownload;
    }

    @Override
    public void run() {
        // result stays null when the download holds no stored detail, yet the block still
        // succeeds.
        if (drmDownload.getVideoDetail() != null) {
            result = drmDownload.getVideoDetail();
        }

        endOnSuccess(this);
    }

    public VideoDetailModel getResult() {
        return result;
    }
}
