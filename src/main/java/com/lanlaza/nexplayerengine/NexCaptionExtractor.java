/*
 * Base type for caption extractors: subclasses turn a NexClosedCaption into a list of rendering
 * attributes and are told the area to render into. The shared part keeps an optional caption font
 * color remap table and two static helpers that derive font sizes from the rendering area's
 * height, returning 0 when no area is given.
 */
package com.lanlaza.nexplayerengine;

import android.graphics.Rect;
import android.util.SparseIntArray;

import java.util.ArrayList;

import lua.StringLookup;

abstract class NexCaptionExtractor implements CaptionExtractorCommonInterface {

    static final String LOG_TAG = null;
    static final float DEFAULT_FONT_SIZE_DIP = 0.0F;
    private static final float FONT_SIZE_RATE_CELL = 0.0F;
    static final float DEFAULT_VERTICAL_CELL = 0.0F;
    static final float DEFAULT_HORIZONTAL_CELL = 0.0F;
    private SparseIntArray mappedFontColors;

    // Static fields are filled in at class load
    static {
        StringLookup.initFields(NexCaptionExtractor.class, 504);
    }

    abstract ArrayList<NexCaptionRenderingAttribute> extract(NexClosedCaption closedCaption);

    abstract void setRenderingArea(Rect rect, float f);

    void setMappedFontColors(SparseIntArray mappedFontColors) {
        this.mappedFontColors = mappedFontColors;
    }

    /**
     * Looks the color up in the table set by setMappedFontColors; SparseIntArray.get with a
     * default returns the color unchanged when it has no entry, and without a table the color also
     * passes through.
     */
    int replaceMappedFontColors(int originFontColor) {
        if (this.mappedFontColors != null) {
            return this.mappedFontColors.get(originFontColor, originFontColor);
        }
        return originFontColor;
    }

    /**
     * Splits the height into 15 rows and takes 85% of one, e.g. height 300 gives 300 / 15 * 0.85 =
     * 17.0.
     */
    static float getFontSize(Rect renderingArea) {
        float fontSize = 0.0f;
        if (renderingArea != null) {
            fontSize = (((float) renderingArea.height()) / 15.0f) * 0.85f;
            NexLog.d("NexCaptionExtractor", StringLookup.getString(20) + fontSize);
        }
        return fontSize;
    }

    /**
     * Inverse scale of getFontSize: 15 / height times the given size, e.g. height 300 and size 17
     * give 0.85, so feeding in getFontSize's own result yields 0.85 for any height.
     */
    static float getRelativeFontSize(Rect renderingArea, float fontSizeDIP) {
        float relativeFontSize = 0.0f;
        if (renderingArea != null) {
            relativeFontSize = (15.0f / ((float) renderingArea.height())) * fontSizeDIP;
            NexLog.d("NexCaptionExtractor", "get relative font size by default : " + relativeFontSize + " , fontSize : " + fontSizeDIP);
        }
        return relativeFontSize;
    }
}
