package com.lannebex.drmagent.subtitles;

/**
 * A TTML region: where subtitles go on the screen and the style they inherit there.
 */
public final class Region {
    public String mId;
    public Style mStyle;

    /**
     * Takes over the other region's id and a copy of its style.
     */
    public void apply(Region other) {
        mId = other.mId;
        if (other.mStyle != null) {
            mStyle = new Style();
            mStyle.apply(other.mStyle);
        }
    }
}
