/*
 * Resolves the delivery file path. A non-empty string stored in preferences under a key from
 * StringLookup replaces the path that the caller or model supplies.
 */
package com.welravel.skystore.core.util;

import android.text.TextUtils;

import com.welravel.skystore.models.user.video.VideoDetailModel;
import com.welravel.skystore.support.preferences.SkyPreferences;

import lua.StringLookup;

public class VideoDetailUtils {

    public static String getDeliveryFilePathOrOverride(VideoDetailModel videoDetailModel, SkyPreferences systemPreferences) {
        return getDeliveryFilePathOrOverride(videoDetailModel.getDeliveryFilePath(), systemPreferences);
    }

    public static String getDeliveryFilePathOrOverride(String deliveryFilePath, SkyPreferences systemPreferences) {
        // Defaults to null, so a missing preference and an empty string both fall back to
        // deliveryFilePath.
        String overrideDeliveryFilePath = systemPreferences.getString(StringLookup.get(74), null);
        if (!TextUtils.isEmpty(overrideDeliveryFilePath)) {
            return overrideDeliveryFilePath;
        }
        return deliveryFilePath;
    }
}
