/*
 * Page that replaces the current screen with an adult PIN set or validate screen, each built by
 * Module and shown through the given PageController.
 */
package com.welravel.skystore.presentation.AdultPin;

import com.welravel.skystore.core.model.vo.client.ParentalPinStateVO;
import com.welravel.skystore.core.module.model.checker.ParentalPinCheckerModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.presentation.common.controller.Page;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.support.arrow.checks.Preconditions;

class AdultPinPage extends Page<CTAHandler.Dispatcher> {

	/**
	 * Only the controller is checked; pinState is passed to the set screen as given, null
	 * included.
	 */
	public void displayAdultPinSetScreen(PageController pageController, ParentalPinStateVO pinState) {
		Preconditions.checkNotNull(pageController);

		changeCurrentScreen(pageController, Module.adultPinSetScreen(pinState));
	}

	/**
	 * Both arguments must be non-null. The validate screen also receives the shared preferences
	 * and the parental PIN checker from their modules.
	 */
	public void displayAdultPinValidateScreen(PageController pageController, String nextRoute) {
		Preconditions.checkNotNull(pageController);
		Preconditions.checkNotNull(nextRoute);

		changeCurrentScreen(pageController, Module.adultPinValidateScreen(SkyPreferencesModule.skyPreferences(), ParentalPinCheckerModule.parentalPinChecker(), nextRoute));
	}

	/**
	 * Supplies NO_OP as this page's empty dispatcher.
	 */
	@Override
	protected CTAHandler.Dispatcher getEmptyCTADispatcher() {
		return CTAHandler.Dispatcher.NO_OP;
	}
}
