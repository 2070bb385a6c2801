package com.welravel.skystore.player.util;

import com.lannebex.drmagent.DRMContent;

public class DrmUtils {

    /**
     * The quality level with the highest bitrate, or null when the content has none.
     */
    public static DRMContent.VideoQualityLevel getHighestQualityLevel(DRMContent drmContent) {
        DRMContent.VideoQualityLevel highest = null;
        for (DRMContent.VideoQualityLevel level : drmContent.getVideoQualityLevels()) {
            if (highest == null || level.mBitRate > highest.mBitRate) {
                highest = level;
            }
        }
        return highest;
    }
}
