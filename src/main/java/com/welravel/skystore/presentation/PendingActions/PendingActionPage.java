/*
 * Hosts the pending-action flow as a page whose display methods swap the current screen, each
 * building a fresh screen through Module and passing it to changeCurrentScreen.
 * getEmptyCTADispatcher supplies the NO_OP dispatcher, whose events go nowhere.
 */
package com.welravel.skystore.presentation.PendingActions;

import com.welravel.skystore.models.CreditCardDto;
import com.welravel.skystore.models.PendingActionsModel;
import com.welravel.skystore.models.platform.content.StructuredContentDto;
import com.welravel.skystore.presentation.common.controller.Page;
import com.welravel.skystore.presentation.common.controller.PageController;

public class PendingActionPage extends Page<CTAHandler.Dispatcher> {

    @Override
    protected CTAHandler.Dispatcher getEmptyCTADispatcher() {
        return CTAHandler.Dispatcher.NO_OP;
    }

    /**
     * A new screen is created on every call instead of reusing one, so, for example, the MPP
     * screen starts with loadError false each time.
     */
    public void displayMppPendingActionScreen(PageController pageController, CreditCardDto creditCardDto) {
        changeCurrentScreen(pageController, Module.mppPendingActionsScreen(creditCardDto));
    }

    public void displayBarclaysPendingActionScreen(PageController pageController, CreditCardDto creditCardDto) {
        changeCurrentScreen(pageController, Module.barclaysPendingActionsScreen(creditCardDto));
    }

    public void displayTermsAndConditionScreen(PageController pageController, StructuredContentDto tncStructuredContentDto, PendingActionsModel pendingActionsModel) {
        changeCurrentScreen(pageController, Module.termsAndConditionScreen(tncStructuredContentDto, pendingActionsModel));
    }

    public void displayPinSetupScreen(PageController pageController, boolean isMoreInfoScreen) {
        changeCurrentScreen(pageController, Module.pinSetupScreen(isMoreInfoScreen));
    }

    public void displayTransparentPendingActionsScreen(PageController pageController) {
        changeCurrentScreen(pageController, Module.transparentPendingActionsScreen());
    }


}
