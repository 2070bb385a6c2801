/*
 * Helpers for subtitle tracks: one tests for the closed-caption type, the other checks whether two
 * tracks are the same by name.
 */
package com.lannebex.drmagent.utils;

import com.lannebex.drmagent.DRMContent;

public class SubtitleTrackHelper {

    public static boolean isClosedCaption(
            DRMContent.SubtitleTrack subtitleTrack) {
        return subtitleTrack.mType == DRMContent.SubtitleTrackType.CLOSED_CAPTIONS;
    }

    public static boolean isSame(DRMContent.SubtitleTrack lhs, DRMContent.SubtitleTrack rhs) {
        if (lhs == rhs) {
            return true;
        }
        // A track with a null name never matches anything but its own reference.
        return lhs.mName != null && lhs.mName.equals(rhs.mName);
    }
}
