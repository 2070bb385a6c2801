/*
 * Asks whether the delivery address is in the UK or ROI and reports the answer through the
 * dispatcher's country-selected event. Its one piece of state, the selected offer, supplies the
 * screen title. The offer is saved and restored under the same looked-up key, and the toolbar
 * close action fires the close event.
 */
package com.welravel.skystore.presentation.address;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.view.widget.Toolbar;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ScreenController;

import lua.StringLookup;

class CountrySelectionScreen extends ScreenController<CTAHandler.Dispatcher> {

    private static final String SELECTED_OFFER = null;

    static {
        StringLookup.initStrings(CountrySelectionScreen.class, 971);
    }

    public static final Creator<CountrySelectionScreen> CREATOR = CountrySelectionScreen::new;

    private final OfferModel selectedOffer;

    private CountrySelectionScreen(Bundle savedState) {
        // Must read the same key that saveScreenState writes, or the offer is lost on restore.
        this.selectedOffer = savedState.getParcelable(StringLookup.lookup(326));
    }

    CountrySelectionScreen(OfferModel selectedOffer) {
        this.selectedOffer = selectedOffer;
    }

    @Override
    public void onShow(PageController controller) {
        controller.setContentView(R.layout.address_country_selection_screen);
        initializeToolbar(controller);

        TextView titleText = (TextView) controller.findViewById(R.id.txt_title);
        // selectedOffer must be non-null with a physical fulfilment title. The title uses the same
        // string resource as the address selection screen in USER mode.
        titleText.setText(MainAppModule.mainApp().getResources().getString(R.string.addressSelectionTitle,
                selectedOffer.getPhysicalFulfilment().get().getTitle().get()));

        // Each button maps to one CountrySelector. The controller decides whether UK leads to
        // postcode search or to manual entry.
        controller.findViewById(R.id.btn_address_uk).setOnClickListener(view ->
                ctaDispatcher.fireOnCountrySelected(CTAHandler.CountrySelector.UK));
        controller.findViewById(R.id.btn_address_roi).setOnClickListener(view ->
                ctaDispatcher.fireOnCountrySelected(CTAHandler.CountrySelector.ROI));
    }

    @Override
    public void saveScreenState(Bundle state) {
        state.putParcelable(StringLookup.lookup(326), selectedOffer);
    }

    private void initializeToolbar(PageController controller) {
        View toolbarLayout = controller.findViewById(R.id.toolbar_include);
        Toolbar toolbar = (Toolbar) toolbarLayout.findViewById(R.id.toolbar);
        toolbarLayout.setBackgroundDrawable(controller.getResources().getDrawable(R.drawable.top_bar_color));
        toolbar.setupAddressToolbar();
        // Only CLOSE is handled; other toolbar actions are ignored.
        toolbar.setToolbarClickListener(toolbarActionItem -> {
            switch (toolbarActionItem) {
                case CLOSE:
                    ctaDispatcher.fireOnClose();
                    break;
            }
        });
    }
}
