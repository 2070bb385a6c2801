/*
 * Shows the HD compatibility warning string and, when it holds both the marker returned by
 * y.a(2080) and a "]", strips those markers, greys the body, colours the marked run light blue and
 * lays the HD-styled span over the first character. Every constructor funnels into the
 * three-argument one, so init runs once, after SkyTextView has been set up. Without both markers
 * the warning is shown unchanged.
 */
package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.util.HDStyledLabelFactory;

import lua.y;

public class SkyHDCompatibilityView extends SkyTextView {

	public final static String CLOSE_CLICKABLE = null, OPEN_CLICKABLE = null;

	static {
		y.a(SkyHDCompatibilityView.class, 975);
	}

	public SkyHDCompatibilityView(final Context context) {
		this(context, null);
	}

	public SkyHDCompatibilityView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SkyHDCompatibilityView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		final String warning = getResources().getString(R.string.hdCompatibilityWarning);
		final String openClickable = y.a(2080);
		// When the marker appears once, removing it shifts the character that followed it back
		// onto exactly this index in the updated string.
		final int openClickableIndex = warning.lastIndexOf(openClickable);
		final int closeClickableIndex = warning.lastIndexOf("]") - 1;

		// Both checks use > 0, so a marker at index 0, or a "]" at index 0 or 1, falls through to
		// the plain-text branch like a missing one.
		if (openClickableIndex > 0 && closeClickableIndex > 0) {
			setTextColor(getResources().getColor(R.color.grey));

			final String updatedString = warning.replace(openClickable, "").replace("]", "");
			final SpannableString spannableText = new SpannableString(updatedString);

			final int clickableColor = getResources().getColor(R.color.light_blue_1);
			spannableText.setSpan(new ForegroundColorSpan(clickableColor), openClickableIndex, closeClickableIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			// The span covers only index 0 to 1, so the factory's HD-styled span sits on the first
			// character of the updated text.
			spannableText.setSpan(HDStyledLabelFactory.getHDStyledImageSpan(getContext()), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


			setText(spannableText);
			setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			setText(warning);
		}
	}
}
