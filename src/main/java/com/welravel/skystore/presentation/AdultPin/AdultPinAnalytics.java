/*
 * Sends an analytics state event for the adult PIN validation screen, tagging two section names
 * and the localized PIN prompt.
 */
package com.welravel.skystore.presentation.AdultPin;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.analytics.AnalyticDataKey;
import com.welravel.skystore.core.model.analytics.AnalyticsContext;
import com.welravel.skystore.core.module.model.analytics.AnalyticsModule;
import com.welravel.skystore.presentation.common.controller.PageController;

import lua.StringLookup;

public class AdultPinAnalytics {

	/**
	 * Obtained once from AnalyticsModule in the constructor and reused for each event.
	 */
	private final AnalyticsContext analyticsContext;

	public AdultPinAnalytics() {
		analyticsContext = AnalyticsModule.analytics();
	}

	/**
	 * Builds a new context on each call and sends it with trackState; pageController only supplies
	 * the prompt string.
	 */
	public void adultPinValidateAnalytics(PageController pageController) {
		analyticsContext.newContext()
				.put(AnalyticDataKey.SECTION_0, StringLookup.get(1378))
				.put(AnalyticDataKey.SECTION_1, "adult_pin_validate")
				.put(AnalyticDataKey.ALERT_MESSAGE, pageController.getString(R.string.enterParentalPin))
				.trackState();
	}

}
