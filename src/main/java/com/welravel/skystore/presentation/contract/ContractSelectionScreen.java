/*
 * Builds the contract selection screen from a PaymentOptionsContent, showing only the SkyDEPayment
 * options in a list with the first row checked. The close action and the cancel button fire a
 * close, and the continue button fires the checked option through the inherited dispatcher. The
 * content survives recreation: saveScreenState writes it under one Bundle key, and CREATOR
 * rebuilds the screen through the private Bundle constructor, which reads that same key.
 */
package com.welravel.skystore.presentation.contract;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.ActionBarState;
import com.welravel.skystore.core.view.widget.SkyActionBar;
import com.welravel.skystore.models.user.details.PaymentMode;
import com.welravel.skystore.models.user.payment.PaymentOption;
import com.welravel.skystore.models.user.payment.PaymentOptionsContent;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ScreenController;
import com.welravel.skystore.support.arrow.checks.Preconditions;

import lua.StringLookup;

class ContractSelectionScreen extends ScreenController<CTAHandler.Dispatcher> {
    private static final String PAYMENT_OPTIONS_KEY = null;

    public static final Creator<ContractSelectionScreen> CREATOR;
    private final PaymentOptionsContent paymentOptions;

    // Assigns the string constants of this class at load time
    static {
        StringLookup.initStrings(ContractSelectionScreen.class, 453);
        CREATOR = ContractSelectionScreen::new;
    }

    private ContractSelectionScreen(final Bundle screenContractBundle) {
        // The key must match the one in saveScreenState, or a restored screen gets null content.
        paymentOptions = screenContractBundle.getParcelable("ContractSelectionScreen.PaymentOptions");
    }

    ContractSelectionScreen(final PaymentOptionsContent paymentOptions) {
        Preconditions.checkNotNull(paymentOptions);
        this.paymentOptions = paymentOptions;
    }

    @Override
    public void onShow(final PageController pageController) {
        pageController.setContentView(R.layout.contract_selection_screen);
        final SkyActionBar actionBar = pageController.findViewById(R.id.action_bar);
        if (actionBar != null) {
            actionBar.setActionBarState(ActionBarState.CONTRACT, StringLookup.lookup(209));
            actionBar.setOnSkyActionItemClickListener(
                action -> {
                    if (action == SkyActionBar.ActionItem.CLOSE) {
                        ctaDispatcher.fireOnClose();
                    }
                }
            );
        }

        final ListView listView = pageController.findViewById(R.id.list_address);
        // The adapter gets the SkyDEPayment subset, so positions in the list index that subset,
        // not the full options list.
        final ArrayAdapter<PaymentOption> arrayAdapter = new ContractSelectionAdapter(pageController, paymentOptions.getPaymentOptionsForPaymentMode(PaymentMode.SkyDEPayment));
        listView.setAdapter(arrayAdapter);
        // Redraws every row after a click, because the adapter sets each checkbox from the list's
        // checked state only when a row is bound.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (parent.getAdapter() != null) {
                ((ArrayAdapter) parent.getAdapter()).notifyDataSetChanged();
            }
        });
        // Preselects the first row so that continue can report an option without any click.
        listView.setItemChecked(0, true);
        pageController.findViewById(R.id.continueButton).setOnClickListener(v -> {
            final int position = listView.getCheckedItemPosition();
            // Guards against the case with no checked row, where getCheckedItemPosition returns a
            // negative value, and against a position beyond the adapter.
            if (position >= 0 && position < listView.getAdapter().getCount()) {
                ctaDispatcher.fireOnOptionSelectionChanged((PaymentOption) listView.getAdapter().getItem(position));
            }
        });
        pageController.findViewById(R.id.cancelButton).setOnClickListener(v -> ctaDispatcher.fireOnClose());
    }

    @Override
    public void saveScreenState(final Bundle screenContractBundle) {
        screenContractBundle.putParcelable("ContractSelectionScreen.PaymentOptions", paymentOptions);
    }

}
