/*
 * Contract for turning artwork links into size-specific image URLs.
 */
package com.welravel.skystore.core.util;

import android.util.DisplayMetrics;

import com.welravel.skystore.core.phenix.devtools.admin.model.ConfigUI;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.support.arrow.optional.Optional;

/**
 * Adds the artwork size that suits the screen to image URLs.
 */
public interface ImageUrlGenerator {

    String addArtworkSize(String artworkUrl, int width, int height);

    /**
     * detailArtworkSizes holds rows of {width, height}.
     */
    String addArtworkSize(String urlString, DisplayMetrics displayMetrics, int[][] detailArtworkSizes, boolean fillWidth, String id);

    /**
     * Returns an index into sizes, not a pixel size. HeroHeightCalculator uses it to pick a row.
     */
    int getArtworkSize(int screenWidth, int screenHeight, int[][] sizes, boolean fillWidth);

    String getPackshotURL(Optional<HypermediaLink> packshotImageLink, ConfigUI.PackshotType packshotType);
}
