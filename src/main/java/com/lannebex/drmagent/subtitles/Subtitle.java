package com.lannebex.drmagent.subtitles;

import java.util.ArrayList;
import java.util.List;

/**
 * One cue: the span it is shown in and its text (plain, or styled fragments) or image.
 */
public final class Subtitle {
    /**
     * Shown to clear the screen.
     */
    public static final Subtitle NO_SUBTITLE = new Subtitle(Interval.NO_INTERVAL, null);

    private Interval mInterval;
    private CharSequence mText;
    private final List<TextFragment> mTextFragments = new ArrayList<>();
    private Style mStyle;
    private byte[] mImage;
    private boolean mDiscardable = true;

    public Subtitle() {
        this(Interval.NO_INTERVAL, null);
    }

    public Subtitle(Interval interval, CharSequence text) {
        mInterval = interval;
        mText = text;
    }

    public Interval getInterval() {
        return mInterval;
    }

    public void setInterval(Interval interval) {
        mInterval = interval;
    }

    public void setStyle(Style style) {
        mStyle = style;
    }

    public void setImage(byte[] image) {
        mImage = image;
    }

    public boolean isDiscardable() {
        return mDiscardable;
    }

    public void setDiscardable(boolean discardable) {
        mDiscardable = discardable;
    }

    public void addTextFragment(TextFragment fragment) {
        mTextFragments.add(fragment);
    }

    public List<TextFragment> getTextFragments() {
        return mTextFragments;
    }

    /**
     * The plain text, or the fragments joined into lines; null for a cue without text.
     */
    public String getFullText() {
        if (mTextFragments.isEmpty()) {
            return mText == null ? null : mText.toString();
        }
        StringBuilder sb = new StringBuilder();
        for (TextFragment fragment : mTextFragments) {
            fragment.appendTo(sb);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "Subtitle" + mInterval + " " + (mImage != null ? "<image>" : getFullText());
    }
}
