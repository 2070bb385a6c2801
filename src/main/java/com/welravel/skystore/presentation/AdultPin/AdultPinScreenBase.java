/*
 * Base for the adult PIN screens: when shown, it sets the page's content view to the layout named
 * by the subclass, so subclasses must call super.onShow before looking up views.
 */
package com.welravel.skystore.presentation.AdultPin;

import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ScreenController;

abstract class AdultPinScreenBase extends ScreenController<CTAHandler.Dispatcher> {

    protected abstract int getScreenLayoutId();

    @Override
    public void onShow(PageController pageController) {
        pageController.setContentView(getScreenLayoutId());
    }

}
