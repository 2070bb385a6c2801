/*
 * Holds caption style settings (colors, edge, font, padding, gravity, window rectangle and a font
 * color remap table) where every field can be left unset. init marks all fields as unset, and the
 * two copy methods then either take every field of another setting or overlay only the fields the
 * other one has set. Unset means 16777214 for int fields, the same number as a float for float
 * fields, DEFAULT for the enum fields and null for the font family. Layering several settings with
 * copyTouchedSettings lets a later one override just the fields it sets.
 */
package com.lanlaza.nexplayerengine;

import android.graphics.Typeface;
import android.util.SparseIntArray;

import lua.StringLookup;

public class NexCaptionSetting {
    public static final int DEFAULT = 0;
    public int mBackgroundColor;
    public StringStyle mBold;
    public int mEdgeColor;
    public EdgeStyle mEdgeStyle;
    public float mEdgeWidth;
    public int mFontColor;
    public Typeface mFontFamily;
    public float mFontScale;
    public float mFontSize;
    public int mGravity;
    public StringStyle mItalic;
    public int mPaddingBottom;
    public int mPaddingLeft;
    public int mPaddingRight;
    public int mPaddingTop;
    public NexCaptionWindowRect mRelativeWindowRect;
    public StringStyle mUnderLine;
    public int mWindowColor;
    /**
     * Maps an original font color to its replacement; init gives each instance its own empty
     * table, and copyTouchedSettings adds entries to it.
     */
    public SparseIntArray mappedFontColors;

    // Static fields are filled in at class load
    static {
        StringLookup.initFields(NexCaptionSetting.class, 1019);
    }

    /**
     * DEFAULT is the unset value here: copyTouchedSettings skips an edge style equal to DEFAULT.
     */
    public enum EdgeStyle {
        NONE,
        DEFAULT,
        DROP_SHADOW,
        RAISED,
        DEPRESSED,
        UNIFORM
    }

    /**
     * DEFAULT is the unset value for bold, italic and underline, so copyTouchedSettings copies
     * only NONE, APPLY or REMOVE.
     */
    public enum StringStyle {
        NONE,
        DEFAULT,
        APPLY,
        REMOVE
    }

    public NexCaptionSetting() {
        init();
    }

    /**
     * Starts from the unset state so the window rectangle and color table exist before
     * copyAllSettings writes into them.
     */
    public NexCaptionSetting(NexCaptionSetting rhs) {
        init();
        copyAllSettings(rhs);
    }

    // 16777214 marks a value that has not been set
    public void init() {
        this.mWindowColor = 16777214;
        this.mEdgeColor = 16777214;
        this.mEdgeWidth = 1.6777214E07F;
        this.mGravity = 16777214;
        this.mFontScale = 1.6777214E07F;
        this.mPaddingLeft = 16777214;
        this.mPaddingRight = 16777214;
        this.mPaddingTop = 16777214;
        this.mPaddingBottom = 16777214;
        this.mFontFamily = null;
        this.mEdgeStyle = EdgeStyle.DEFAULT;
        this.mFontColor = 16777214;
        this.mBackgroundColor = 16777214;
        this.mBold = StringStyle.DEFAULT;
        this.mItalic = StringStyle.DEFAULT;
        this.mUnderLine = StringStyle.DEFAULT;
        this.mFontSize = 1.6777214E07F;
        this.mRelativeWindowRect = new NexCaptionWindowRect();
        this.mappedFontColors = new SparseIntArray();
    }

    /**
     * A null source leaves everything unchanged; otherwise unset markers are copied too, so this
     * replaces the whole state rather than merging.
     */
    public void copyAllSettings(NexCaptionSetting rhs) {
        if (rhs != null) {
            this.mWindowColor = rhs.mWindowColor;
            this.mEdgeColor = rhs.mEdgeColor;
            this.mEdgeWidth = rhs.mEdgeWidth;
            this.mGravity = rhs.mGravity;
            this.mFontScale = rhs.mFontScale;
            this.mPaddingLeft = rhs.mPaddingLeft;
            this.mPaddingRight = rhs.mPaddingRight;
            this.mPaddingTop = rhs.mPaddingTop;
            this.mPaddingBottom = rhs.mPaddingBottom;
            this.mFontFamily = rhs.mFontFamily;
            this.mEdgeStyle = rhs.mEdgeStyle;
            this.mBackgroundColor = rhs.mBackgroundColor;
            this.mFontColor = rhs.mFontColor;
            this.mBold = rhs.mBold;
            this.mItalic = rhs.mItalic;
            this.mUnderLine = rhs.mUnderLine;
            this.mFontSize = rhs.mFontSize;
            // Copies into this object's own rectangle instead of sharing the source's instance.
            this.mRelativeWindowRect.copyAllSettings(rhs.mRelativeWindowRect);
            // Cloning keeps later changes to either table from affecting the other.
            this.mappedFontColors = rhs.mappedFontColors.clone();
        }
    }

    /**
     * Overlay merge: a field is copied only when the source value differs from its unset marker.
     * If the source only set mFontSize to 20, just mFontSize changes and every other field keeps
     * its current value.
     */
    public void copyTouchedSettings(NexCaptionSetting rhs) {
        if (rhs != null) {
            if (16777214 != rhs.mWindowColor) {
                this.mWindowColor = rhs.mWindowColor;
            }
            if (16777214 != rhs.mEdgeColor) {
                this.mEdgeColor = rhs.mEdgeColor;
            }
            if (1.6777214E07F != rhs.mEdgeWidth) {
                this.mEdgeWidth = rhs.mEdgeWidth;
            }
            if (16777214 != rhs.mGravity) {
                this.mGravity = rhs.mGravity;
            }
            if (1.6777214E07F != rhs.mFontScale) {
                this.mFontScale = rhs.mFontScale;
            }
            if (16777214 != rhs.mPaddingLeft) {
                this.mPaddingLeft = rhs.mPaddingLeft;
            }
            if (16777214 != rhs.mPaddingRight) {
                this.mPaddingRight = rhs.mPaddingRight;
            }
            if (16777214 != rhs.mPaddingTop) {
                this.mPaddingTop = rhs.mPaddingTop;
            }
            if (16777214 != rhs.mPaddingBottom) {
                this.mPaddingBottom = rhs.mPaddingBottom;
            }
            if (rhs.mFontFamily != null) {
                this.mFontFamily = rhs.mFontFamily;
            }
            if (EdgeStyle.DEFAULT != rhs.mEdgeStyle) {
                this.mEdgeStyle = rhs.mEdgeStyle;
            }
            if (16777214 != rhs.mBackgroundColor) {
                this.mBackgroundColor = rhs.mBackgroundColor;
            }
            if (16777214 != rhs.mFontColor) {
                this.mFontColor = rhs.mFontColor;
            }
            if (StringStyle.DEFAULT != rhs.mBold) {
                this.mBold = rhs.mBold;
            }
            if (StringStyle.DEFAULT != rhs.mItalic) {
                this.mItalic = rhs.mItalic;
            }
            if (StringStyle.DEFAULT != rhs.mUnderLine) {
                this.mUnderLine = rhs.mUnderLine;
            }
            if (1.6777214E07F != rhs.mFontSize) {
                this.mFontSize = rhs.mFontSize;
            }
            // The rectangle gets the same overlay merge through its own copyTouchedSettings.
            this.mRelativeWindowRect.copyTouchedSettings(rhs.mRelativeWindowRect);
            // Adds or overwrites the source's entries; keys already here that the source lacks are
            // kept.
            for (int idx = 0; idx < rhs.mappedFontColors.size(); idx++) {
                int key = rhs.mappedFontColors.keyAt(idx);
                this.mappedFontColors.put(key, rhs.mappedFontColors.get(key));
            }
        }
    }
}
