/*
 * A URLSpan that draws its link text with the normal link styling but no underline, and whose
 * click handler does nothing.
 */
package com.welravel.skystore.presentation.settings.settingsFragments;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

public class URLSpanNoUnderline extends URLSpan {
    public URLSpanNoUnderline(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
