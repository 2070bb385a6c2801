/*
 * Turns artwork URLs into sized image URLs. The width-and-height addArtworkSize either fills the
 * {{w}}x{{h}} placeholder or appends an s query parameter. The DisplayMetrics overload first picks
 * a size row with getArtworkSize from the screen dimensions, then delegates to it. getPackshotURL
 * takes its size from the ConfigUI passed to the constructor.
 */
package com.welravel.skystore.core.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.welravel.skystore.core.phenix.devtools.admin.model.ConfigUI;
import com.welravel.skystore.core.phenix.devtools.admin.model.Size;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.support.arrow.optional.Optional;

import lua.StringLookup;

public class SkyImageUrlGenerator implements ImageUrlGenerator {
    private static final String DIMENSIONS_PARAM_NAME = null;
    private final String DIMENSIONS_PLACEHOLDER = "{{w}}x{{h}}";
    private final ConfigUI configUI;

    // Fills the static string fields at class load
    static {
        StringLookup.init(SkyImageUrlGenerator.class, 1092);
    }

    public SkyImageUrlGenerator(ConfigUI configUI) {
        this.configUI = configUI;
    }

    @Override
    public String addArtworkSize(final String artworkUrl,
                                 final int width,
                                 final int height) {
        String result = null;
        // Null and empty URLs both give null. The size text is the format string from
        // StringLookup.lookup(870) filled with width and height. It replaces the placeholder in
        // place if present, and is otherwise added as the s parameter alongside any existing
        // query.
        if(artworkUrl != null && !TextUtils.isEmpty(artworkUrl)) {
            String sizeString = String.format(StringLookup.lookup(870), width, height);
            if(artworkUrl.contains(DIMENSIONS_PLACEHOLDER)) {
                result = artworkUrl.replace(DIMENSIONS_PLACEHOLDER, sizeString);
            } else {
                result = Uri.parse(artworkUrl).buildUpon().appendQueryParameter("s", sizeString).build().toString();
            }
        }
        return result;
    }

    @Override
    public String addArtworkSize(final String urlString,
                                         final DisplayMetrics displayMetrics,
                                         final int[][] detailArtworkSizes,
                                         final boolean fillWidth,
                                         final String id) {
        if (urlString == null) {
            return null;
        }
        int screenWidth = displayMetrics.widthPixels;

        int screenHeight = displayMetrics.heightPixels;
        int index = getArtworkSize(screenWidth, screenHeight, detailArtworkSizes, fillWidth);
        String imageUrl = addArtworkSize(urlString, detailArtworkSizes[index][0], detailArtworkSizes[index][1]);
        if(id != null && imageUrl != null) {
            // id is appended raw to the end of the URL string. An empty URL gets null from the
            // sizing step, so nothing is appended in that case.
            imageUrl = imageUrl + id;
        }

        return imageUrl;

    }

    @Override
    public int getArtworkSize(int screenWidth, int screenHeight, int[][] sizes, boolean fillWidth) {
        // Returns the index of the row whose width is closest to the screen width. Row 0 is the
        // starting choice and is replaced only on a strictly smaller distance, so ties keep the
        // earlier row. An empty array fails at sizes[0].
        int x = Math.abs(sizes[0][0] - screenWidth);

        int index = 0;
        if (!fillWidth) {
            // s1 and s2 are positive for landscape and negative for portrait, and the signum sum
            // reaches an absolute value of 2 only when both are non-zero and share a sign.
            // Example: a 1080x1920 screen with rows {1280,720}, {800,1200} and {1000,1500}. Row 0
            // is 200 away, row 1 is 280 away, and row 2 is 80 away and also portrait, so index 2
            // wins. A square screen gives s1 = 0, so only row 0 can be returned.
            float s1 = (float) screenWidth / (float) screenHeight - 1;
            for (int i = 1; i < sizes.length; i++) {
                int xx = Math.abs(sizes[i][0] - screenWidth);
                float s2 = (float) sizes[i][0] / (float) sizes[i][1] - 1;

                if (xx < x && Math.abs(Math.signum(s1) + Math.signum(s2)) == 2.0f) {
                    x = xx;
                    index = i;
                }
            }
        } else {
            for (int i = 1; i < sizes.length; i++) {
                int xx = Math.abs(sizes[i][0] - screenWidth);
                if (xx < x) {
                    x = xx;
                    index = i;
                }
            }
        }

        return index;

    }

    @Override
    public String getPackshotURL(final Optional<HypermediaLink> packshotImageLink,
                                        final ConfigUI.PackshotType packshotType) {
        String packshotURL = "";
        // An absent link gives an empty string, not null.
        if (!packshotImageLink.isPresent()) {
            return packshotURL;
        }

        // The href goes through ConverterUtils.stripParameters first, and then receives the size
        // configured for packshotType.
        Size size = configUI.getPackshotSizeWithName(packshotType);
        packshotURL = ConverterUtils.stripParameters(packshotImageLink.get().getHRef());
        packshotURL = addArtworkSize(packshotURL, size.getWidth(), size.getHeight());
        return packshotURL;

    }
}
