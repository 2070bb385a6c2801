/*
 * Hosts the contract selection page. A caller builds the launch intent with getNavigationIntent,
 * and onDisplayInitialScreen reads the options back and shows the screen. The CTA handler set in
 * onSetupCTADispatcher either finishes plainly on close or returns the selected option through
 * finishWithResult. The intent key "paymentOptionsParameter" ties these steps together, so it must
 * match in all of them.
 */
package com.welravel.skystore.presentation.contract;

import android.content.Context;
import android.content.Intent;

import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.models.user.payment.PaymentOption;
import com.welravel.skystore.models.user.payment.PaymentOptionsContent;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.support.arrow.checks.Preconditions;

import lua.StringLookup;

public class ContractSelectionPageController extends PageController<ContractSelectionPage> {
    public static final String PARAM_PAYMENT_OPTIONS = null;
    public static final String RESULT_SELECTED_OPTION = null;

    // Assigns the string constants of this class at load time
    static {
        StringLookup.initStrings(ContractSelectionPageController.class, 317);
    }

    public ContractSelectionPageController() {
        this(NavigationController.getInstance(), Module.contractSelectionPage());
    }

    public ContractSelectionPageController(final NavigationController navigationController, final ContractSelectionPage targetPage) {
        super(navigationController, targetPage, com.welravel.skystore.presentation.common.controller.Module.platformProxy());
    }

    private void finishWithResult(final PaymentOption paymentOption) {
        final Intent intent = new Intent();
        intent.putExtra(StringLookup.lookup(1704), paymentOption);
        // The purchase page shows the chosen option with the price of the options it handed in.
        intent.putExtra("paymentOptionsParameter", getIntent().<PaymentOptionsContent>getParcelableExtra("paymentOptionsParameter"));
        // RESULT_OK is set before finish so that the caller receives both extras.
        setResult(RESULT_OK, intent);
        finish();
    }

    @SuppressWarnings("SameParameterValue")
    public static Intent getNavigationIntent(final Context contextActivity, final PaymentOptionsContent paymentOptions) {
        // Rejects null content up front, since the page would otherwise start with nothing to
        // show.
        Preconditions.checkNotNull(paymentOptions);
        return new Intent(contextActivity, ContractSelectionPageController.class)
                .putExtra("paymentOptionsParameter", paymentOptions);
    }

    @Override
    protected void onDisplayInitialScreen() {
        final PaymentOptionsContent paymentOptions = getIntent().getParcelableExtra("paymentOptionsParameter");
        // Null content, a null list or an empty list leaves the page without a screen. Only a
        // non-empty list is displayed.
        if (paymentOptions != null && paymentOptions.getPaymentOptions() != null && !paymentOptions.getPaymentOptions().isEmpty()) {
            getPage().displayContractSelectionScreen(getPageController(), paymentOptions);
        }
    }

    @Override
    protected void onSetupCTADispatcher() {
        getPage().setCTADispatcher(CTAHandler.Dispatcher.newInstance(new CTAHandler() {
            @Override
            public void onClose() {
                // Closing finishes without setting a result, so the caller gets Android's default
                // cancelled result.
                finish();
            }

            @Override
            public void onOptionSelectionChanged(final PaymentOption selectedOption) {
                // Any selection report ends the page at once with that option.
                finishWithResult(selectedOption);
            }
        }));
    }
}
