/*
 * Text view that, outside the layout editor, applies the app font and a default extra line
 * spacing. Instances inflated from XML also pass their attributes to ViewUtils.queryAndSetDynamic
 * after those defaults are set.
 */
package com.welravel.skystore.core.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.view.TypefaceModule;
import com.welravel.skystore.core.util.ViewUtils;

public class SkyTextView extends AppCompatTextView {

	public SkyTextView(Context context) {
		super(context);
		postConstruct();
	}

	public SkyTextView(Context context, int transitionViewStyle) {
		super(context);

		postConstruct();
	}

	public SkyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		postConstruct();

		if(!isInEditMode()) {
			ViewUtils.queryAndSetDynamic(this, context, attrs);
		}
	}

	public SkyTextView(
		Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		postConstruct();

		if(!isInEditMode()) {
			ViewUtils.queryAndSetDynamic(this, context, attrs);
		}
	}

	private void postConstruct() {
		if(!isInEditMode()) {
			// Apply the app font and a default line spacing when none is set
			setTypeface(TypefaceModule.skyFont());
			// The super constructor has already applied any lineSpacingExtra from XML, so a
			// nonzero value set there survives. Only zero is replaced, and the multiplier is 1.0.
			if (this.getLineSpacingExtra() == 0) {
				setLineSpacing(getResources().getDimension(R.dimen.default_line_extra), 1.0f);
			}
		}
	}
}
