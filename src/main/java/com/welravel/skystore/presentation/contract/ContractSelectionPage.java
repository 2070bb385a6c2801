/*
 * Puts a contract selection screen for the given payment options on the page controller, and
 * returns the NO_OP dispatcher as the page's empty one.
 */
package com.welravel.skystore.presentation.contract;

import com.welravel.skystore.models.user.payment.PaymentOptionsContent;
import com.welravel.skystore.presentation.common.controller.Page;
import com.welravel.skystore.presentation.common.controller.PageController;

/**
 * Page of the contract choice; its one screen lists the payment options.
 */
public class ContractSelectionPage extends Page<CTAHandler.Dispatcher> {

    /**
     * Each call makes a new screen, so it shows only the options passed in this call.
     */
    public void displayContractSelectionScreen(PageController<ContractSelectionPage> pageController, PaymentOptionsContent paymentOptions) {
        changeCurrentScreen(pageController, new ContractSelectionScreen(paymentOptions));
    }

    @Override
    protected CTAHandler.Dispatcher getEmptyCTADispatcher() {
        return CTAHandler.Dispatcher.NO_OP;
    }
}
