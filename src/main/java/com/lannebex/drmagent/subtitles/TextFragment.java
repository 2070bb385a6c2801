package com.lannebex.drmagent.subtitles;

import java.util.ArrayList;
import java.util.List;

/**
 * A run of subtitle text with its style; later lines of the run are child fragments.
 */
public final class TextFragment {
    private final String mText;
    private final List<TextFragment> mFragments = new ArrayList<>();
    private Style mStyle;
    private boolean mNewLine;
    private boolean mBreak;
    private boolean mSpan;
    private boolean mPreserveSpace;

    public TextFragment(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }

    public void addTextFragment(TextFragment fragment) {
        mFragments.add(fragment);
    }

    public void setStyle(Style style) {
        mStyle = style;
    }

    public void setNewLine(boolean newLine) {
        mNewLine = newLine;
    }

    public void setBreak(boolean lineBreak) {
        mBreak = lineBreak;
    }

    public void setSpan(boolean span) {
        mSpan = span;
    }

    public void setPreserveSpace(boolean preserveSpace) {
        mPreserveSpace = preserveSpace;
    }

    /**
     * The text as shown: a fragment that starts a new line goes on its own line, spans join with
     * no gap, other runs with a space.
     */
    void appendTo(StringBuilder sb) {
        String text = mPreserveSpace ? mText : mText.trim();
        if (sb.length() > 0 && !text.isEmpty()) {
            sb.append(mNewLine || mBreak ? "\n" : mSpan ? "" : " ");
        }
        sb.append(text);
        for (TextFragment fragment : mFragments) {
            fragment.appendTo(sb);
        }
    }
}
