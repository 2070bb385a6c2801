/*
 * Base for the pin screens: when shown, it sets the page controller's content view to the layout
 * that each subclass supplies.
 */
package com.welravel.skystore.presentation.TransactPin;

import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ScreenController;

abstract class TransactPinScreenBase extends ScreenController<CTAHandler.Dispatcher> {

    @Override
    public void onShow(PageController controller) {
        controller.setContentView(getScreenLayoutId());
    }

    protected abstract int getScreenLayoutId();

}
