/*
 * Queries and deduplicates a content's video quality levels. Each level carries a selector map of
 * name to value set, a bitrate, a profile and metadata. The extract methods collect selector
 * names, or one selector's values, across all levels into sets. The filter method keeps the levels
 * whose selector holds a given value. removeDuplicatesIfExist relies on isSameVideoQualityLevel,
 * which in turn uses isSameMetadata.
 */
package com.lannebex.drmagent.utils;

import com.lannebex.drmagent.DRMContent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lua.StringLookup;

public class VideoQualityLevelHelper {

    private static final String TAG = null;

    static {
        // Fills in this class's constants at runtime
        StringLookup.load(VideoQualityLevelHelper.class, 782);
    }

    /**
     * True when at least one level has any selector key, even one whose value set is empty.
     */
    public static boolean hasVideoQualityLevelSelectors(DRMContent content) {
        return extractAvailableSelectors(content).size() > 0;
    }

    /**
     * Unions the named selector's value sets across every level; a name that no level has gives an
     * empty set.
     */
    public static Set<String> extractAvailableSelectorValues(DRMContent content,
                                                            String selectorName) {
        Set<String> selectorValues = new HashSet<>();

        for (DRMContent.VideoQualityLevel videoQualityLevel : content.getVideoQualityLevels()) {
            for (Map.Entry<String, Set<String>> entry : videoQualityLevel.mSelectors.entrySet()) {
                if (entry.getKey().equals(selectorName)) {
                    selectorValues.addAll(entry.getValue());
                }
            }
        }

        return selectorValues;
    }

    public static Set<String> extractAvailableSelectors(DRMContent content) {
        Set<String> selectors = new HashSet<>();

        for (DRMContent.VideoQualityLevel videoQualityLevel : content.getVideoQualityLevels()) {
            for (String selectorName : videoQualityLevel.mSelectors.keySet()) {
                selectors.add(selectorName);
            }
        }

        return selectors;
    }

    /**
     * Preserves content order and keeps a level only if its selector exists and contains the
     * value. For example, filtering by res/hd over levels {res:[hd,sd]} and {res:[sd]} keeps only
     * the first.
     */
    public static List<DRMContent.VideoQualityLevel> filterBySelectorAndSelectorValue(
            DRMContent content,
            String selectorName, String selectorValue) {

        List<DRMContent.VideoQualityLevel> filterdVideoQualityLevels = new ArrayList<>();

        for (DRMContent.VideoQualityLevel videoQualityLevel : content.getVideoQualityLevels()) {
            Set<String> selectorValuesSet = videoQualityLevel.mSelectors.get(selectorName);
            if (selectorValuesSet != null && selectorValuesSet.contains(selectorValue)) {
                filterdVideoQualityLevels.add(videoQualityLevel);
            }
        }

        return filterdVideoQualityLevels;
    }

    /**
     * Sizes are compared first, so a right map with extra keys fails. A left key missing on the
     * right is compared against null and also fails.
     */
    private static boolean isSameMetadata (Map<String, String> lhsMetadata,
                                           Map<String, String> rhsMetadata) {
        if (lhsMetadata.size() != rhsMetadata.size()) {
            return false;
        }

        for (String key : lhsMetadata.keySet()) {
            if (!lhsMetadata.get(key).equals(rhsMetadata.get(key))) {
                return false;
            }
        }

        return true;
    }

    public static boolean isSameVideoQualityLevel(DRMContent.VideoQualityLevel lhs, DRMContent.VideoQualityLevel rhs) {
        // Two zero bitrates are compared by profile name only, with metadata ignored. Otherwise
        // bitrate and metadata must both match, so 0 against 500 never matches.
        if (lhs.mBitRate == 0 && rhs.mBitRate == 0) {
            return lhs.mVideoProfile.name().equals(rhs.mVideoProfile.name());
        } else {
            return lhs.mBitRate == rhs.mBitRate
                    && isSameMetadata(lhs.mMetaData, rhs.mMetaData);
        }
    }

    /**
     * Keeps the first occurrence of each level in input order. Each level is compared against
     * every level kept so far, so the work grows quadratically with list size.
     */
    public static List<DRMContent.VideoQualityLevel> removeDuplicatesIfExist(
            List<DRMContent.VideoQualityLevel> videoQualityLevels) {
        List<DRMContent.VideoQualityLevel> returnVideoLevels = new ArrayList<>();

        for (DRMContent.VideoQualityLevel videoQualityLevel : videoQualityLevels) {
            boolean isExisting = false;

            // The scan continues after a match, but the outcome is the same: one match is enough
            // to drop the level.
            for (DRMContent.VideoQualityLevel returnVideoQualityLevel : returnVideoLevels) {
                if (isSameVideoQualityLevel(returnVideoQualityLevel, videoQualityLevel)) {
                    isExisting = true;
                }
            }

            if (!isExisting) {
                returnVideoLevels.add(videoQualityLevel);
            }
        }

        return returnVideoLevels;
    }
}
