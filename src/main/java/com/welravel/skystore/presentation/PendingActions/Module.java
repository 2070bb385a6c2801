/*
 * Static factories that PendingActionPage uses to build each pending-action screen; every call
 * returns a new instance and passes its arguments straight to the screen's public constructor.
 */
package com.welravel.skystore.presentation.PendingActions;

import com.welravel.skystore.models.CreditCardDto;
import com.welravel.skystore.models.PendingActionsModel;
import com.welravel.skystore.models.platform.content.StructuredContentDto;

public class Module {

    public static TermsAndConditionScreen termsAndConditionScreen(StructuredContentDto structuredContentDto, PendingActionsModel pendingActionsModel) {
        return new TermsAndConditionScreen(structuredContentDto, pendingActionsModel);
    }

    public static PinSetupScreen pinSetupScreen(boolean isMoreInfoScreen) {
        return new PinSetupScreen(isMoreInfoScreen);
    }

    /**
     * Both web screens take the card DTO: the MPP screen loads its content link, and the Barclays
     * screen loads an endpoint built from it.
     */
    public static MppPendingActionsScreen mppPendingActionsScreen(CreditCardDto creditCardDto) {
        return new MppPendingActionsScreen(creditCardDto);
    }

    public static BarclaysPendingActionsScreen barclaysPendingActionsScreen(CreditCardDto creditCardDto) {
        return new BarclaysPendingActionsScreen(creditCardDto);
    }

    public static TransparentPendingActionsScreen transparentPendingActionsScreen() {
        return new TransparentPendingActionsScreen();
    }

    public static PendingActionPage pendingActionPage() {
        return new PendingActionPage();
    }
}
