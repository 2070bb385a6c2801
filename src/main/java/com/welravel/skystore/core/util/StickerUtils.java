/*
 * Maps an asset to a sticker class. A sticker class carries the layout for the product detail page
 * and the layout for the packshot. Any non-blank class string on the asset maps to DEFAULT, the
 * only class defined, so the string's content is not otherwise read.
 */
package com.welravel.skystore.core.util;

import com.welravel.skystore.core.R;
import com.welravel.skystore.models.catalog.AssetDetailModel;

/**
 * The sticker (a signpost such as "new") that an asset carries.
 */
public class StickerUtils {

    public enum STICKER_CLASS {
        DEFAULT(R.layout.sticker_default_pdp, R.layout.sticker_default_packshot);

        private final int pdpLayoutResId;
        private final int packshotLayoutResId;

        STICKER_CLASS(int pdpLayoutResId, int packshotLayoutResId) {
            this.pdpLayoutResId = pdpLayoutResId;
            this.packshotLayoutResId = packshotLayoutResId;
        }

        public int getPdpLayoutResId() {
            return pdpLayoutResId;
        }

        public int getPackshotLayoutResId() {
            return packshotLayoutResId;
        }
    }

    /**
     * Null when the asset has no sticker class.
     */
    public static STICKER_CLASS fromAsset(AssetDetailModel asset) {
        String stickerClass = asset.getStickerClass();
        // A whitespace-only class counts as none, so "  " gives null and any other text gives
        // DEFAULT.
        return stickerClass == null || stickerClass.trim().isEmpty() ? null : STICKER_CLASS.DEFAULT;
    }
}
