/*
 * Holds TTML style attributes as nullable fields and layers them: apply copies onto this style
 * each field the other one has set, so applying a parent and then a child leaves the child's value
 * wherever both set one. Enums whose TTML spelling is camel-case carry that spelling as their
 * toString, and their fromString methods share one exact-match lookup. Colors, sizes, origin,
 * extent and padding stay unparsed strings.
 */
package com.lannebex.drmagent.subtitles;

import java.util.List;

/**
 * The TTML styling of a subtitle, region or text fragment; a null field is not set.
 */
public final class Style {

    /**
     * Unlike the three enums below, these keep the default toString and have no fromString of
     * their own.
     */
    public enum FontStyle { NORMAL, ITALIC, OBLIQUE }

    public enum FontWeight { NORMAL, BOLD }

    public enum TextAlign { LEFT, CENTER, RIGHT, START, END }

    public enum DisplayAlign { BEFORE, CENTER, AFTER }

    public enum Visibility { VISIBLE, HIDDEN }

    /**
     * Looked up by its TTML spelling: fromString("whenActive") gives WHEN_ACTIVE, while
     * "WHEN_ACTIVE" itself is rejected.
     */
    public enum ShowBackground {
        ALWAYS("always"), WHEN_ACTIVE("whenActive");

        private final String mName;

        ShowBackground(String name) {
            mName = name;
        }

        public static ShowBackground fromString(String name) {
            return Style.fromString(values(), name);
        }

        @Override
        public String toString() {
            return mName;
        }
    }

    /**
     * Held in a list, so several decorations, such as underline with lineThrough, can be set
     * together.
     */
    public enum TextDecoration {
        NONE("none"), UNDERLINE("underline"), NO_UNDERLINE("noUnderline"), LINE_THROUGH("lineThrough"),
        NO_LINE_THROUGH("noLineThrough"), OVERLINE("overline"), NO_OVERLINE("noOverline");

        private final String mName;

        TextDecoration(String name) {
            mName = name;
        }

        public static TextDecoration fromString(String name) {
            return Style.fromString(values(), name);
        }

        @Override
        public String toString() {
            return mName;
        }
    }

    public enum WrapOption {
        WRAP("wrap"), NO_WRAP("noWrap");

        private final String mName;

        WrapOption(String name) {
            mName = name;
        }

        public static WrapOption fromString(String name) {
            return Style.fromString(values(), name);
        }

        @Override
        public String toString() {
            return mName;
        }
    }

    public String mId;
    public String mBackgroundColor;
    public String mColor;
    public String mFontFamily;
    public String mFontSize;
    public FontStyle mFontStyle;
    public FontWeight mFontWeight;
    public List<TextDecoration> mTextDecoration;
    /**
     * Boxed types so that null can mean not set.
     */
    public Integer mZIndex;
    public TextAlign mTextAlign;
    public DisplayAlign mDisplayAlign;
    public ShowBackground mShowBackground;
    public String mOrigin;
    public String mExtent;
    public String mTextOutline;
    public Visibility mVisibility;
    public Float mOpacity;
    public WrapOption mWrapOption;
    public String mPadding;

    /**
     * Takes over every field the other style sets.
     */
    public void apply(Style other) {
        // The id is taken over too, so this style then reports the other's id whenever that one
        // has one.
        mId = pick(other.mId, mId);
        mBackgroundColor = pick(other.mBackgroundColor, mBackgroundColor);
        mColor = pick(other.mColor, mColor);
        mFontFamily = pick(other.mFontFamily, mFontFamily);
        mFontSize = pick(other.mFontSize, mFontSize);
        mFontStyle = pick(other.mFontStyle, mFontStyle);
        mFontWeight = pick(other.mFontWeight, mFontWeight);
        // The list itself is taken, not a copy, so both styles then share it and a change through
        // one shows in the other.
        mTextDecoration = pick(other.mTextDecoration, mTextDecoration);
        mZIndex = pick(other.mZIndex, mZIndex);
        mTextAlign = pick(other.mTextAlign, mTextAlign);
        mDisplayAlign = pick(other.mDisplayAlign, mDisplayAlign);
        mShowBackground = pick(other.mShowBackground, mShowBackground);
        mOrigin = pick(other.mOrigin, mOrigin);
        mExtent = pick(other.mExtent, mExtent);
        mTextOutline = pick(other.mTextOutline, mTextOutline);
        mVisibility = pick(other.mVisibility, mVisibility);
        mOpacity = pick(other.mOpacity, mOpacity);
        mWrapOption = pick(other.mWrapOption, mWrapOption);
        mPadding = pick(other.mPadding, mPadding);
    }

    /**
     * Keeps the current value only when the new one is null: pick(null, "red") gives "red",
     * pick("blue", "red") gives "blue".
     */
    private static <T> T pick(T value, T current) {
        return value != null ? value : current;
    }

    /**
     * Compares case-sensitively against each constant's toString in declaration order; a null or
     * unknown name matches none and throws IllegalArgumentException.
     */
    private static <E extends Enum<E>> E fromString(E[] values, String name) {
        for (E value : values) {
            if (value.toString().equals(name)) {
                return value;
            }
        }
        throw new IllegalArgumentException("Unknown value " + name);
    }
}
