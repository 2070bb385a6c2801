/*
 * Builds labels that end with an HD icon. getHDTitleStyledLabel appends the looked-up string to
 * the title and places an image span from getHDStyledImageSpan over the last character.
 */
package com.welravel.skystore.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.welravel.skystore.core.R;

import lua.StringLookup;

public class HDStyledLabelFactory {

    private static int getHDDrawable() {
        return R.drawable.ic_linear_hd;
    }

    public static ImageSpan getHDStyledImageSpan(final Context context) {
        return getHDStyledImageSpan(context, 0, 0);
    }

    private static ImageSpan getHDStyledImageSpan(final Context context, final int hdOnlyTitleWidth, final int hdOnlyTitleHeight) {
        final Resources resources = context.getResources();
        Drawable hdDrawable = resources.getDrawable(getHDDrawable());
        // The width and height arguments are dimension resource ids, and 0 or less selects the
        // default hd_icon dimensions; pixel sizes are truncated to ints and become the drawable
        // bounds.
        Point hd_icon = new Point(resources.getDimensionPixelOffset(hdOnlyTitleWidth > 0 ? hdOnlyTitleWidth : R.dimen.hd_icon_width),
                resources.getDimensionPixelOffset(hdOnlyTitleHeight > 0 ? hdOnlyTitleHeight : R.dimen.hd_icon_height));
        hdDrawable.setBounds(0, 0, hd_icon.x, hd_icon.y);
        return new ImageSpan(hdDrawable, ImageSpan.ALIGN_BASELINE);
    }


    public static Spannable getHDTitleStyledLabel(final Context context, final String title) {
        return getHDTitleStyledLabel(context, title, 0, 0);
    }

    public static Spannable getHDTitleStyledLabel(final Context context, final String title, final int hdOnlyTitleWidth, final int hdOnlyTitleHeight) {
        Spannable linearHDLabel = new SpannableString(title + StringLookup.get(769));
        // The span covers only the final character, so that character is drawn as the icon,
        // aligned to the baseline.
        linearHDLabel.setSpan(getHDStyledImageSpan(context, hdOnlyTitleWidth, hdOnlyTitleHeight), linearHDLabel.length() - 1, linearHDLabel.length(), 0);
        return linearHDLabel;
    }
}
