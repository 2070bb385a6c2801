/*
 * Shows a list of delivery addresses and lets the user pick one, in one of two modes: USER for the
 * user's stored addresses, SEARCH for postcode lookup results. onShow inflates the layout, fills
 * the list, sets a title for the mode and wires the buttons to the shared CTAHandler.Dispatcher,
 * which carries each choice back to the page controller. Addresses, mode and offer are the
 * screen's only state. saveScreenState writes them under literal keys that the Bundle constructor
 * reads back, so the two must change together.
 */
package com.welravel.skystore.presentation.address;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.view.widget.Toolbar;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.user.details.AddressInfo;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ScreenController;
import com.welravel.skystore.support.arrow.checks.Preconditions;

import java.util.ArrayList;
import java.util.List;

import lua.StringLookup;

class AddressSelectionScreen extends ScreenController<CTAHandler.Dispatcher> {

	/**
	 * Mode decides the title text and whether the add-address button or the manual-entry link is
	 * shown.
	 */
	public enum Mode {
		USER,
		SEARCH;
	}
	
	private static final String ADDRESSES_KEY = null;
	private static final String MODE_KEY = null;
    private static final String SELECTED_OFFER = null;

	static {
		StringLookup.initStrings(AddressSelectionScreen.class, 137);
	}

	/**
	 * CREATOR rebuilds the screen from a saved Bundle through the private constructor.
	 */
	public static final Creator<AddressSelectionScreen> CREATOR = AddressSelectionScreen::new;
	
	private final List<AddressInfo> addresses;
	private final Mode mode;
    private final OfferModel selectedOffer;
	
	private AddressSelectionScreen(Bundle savedState) {
		this.addresses = savedState.getParcelableArrayList("AddressSelectionScreen.Addresses");
		this.mode = (Mode)savedState.getSerializable("AddressSelectionScreen.Mode");
        this.selectedOffer = savedState.getParcelable("AddressSelectionScreen.SelectedOffer");
	}
	
	/**
	 * addresses must not be null, but mode and selectedOffer are not checked here. USER mode later
	 * needs selectedOffer to build its title.
	 */
	AddressSelectionScreen(List<AddressInfo> addresses, Mode mode, OfferModel selectedOffer) {
		Preconditions.checkNotNull(addresses);
		this.addresses = addresses;
        this.mode = mode;
        this.selectedOffer = selectedOffer;
    }

	@Override
	public void onShow(final PageController controller) {
		controller.setContentView(R.layout.address_address_selection_screen);

		initializeToolbar(controller);

		final ListView list = (ListView)controller.findViewById(R.id.list_address);
		
		list.setAdapter(new AddressSelectionAdapter(controller, addresses));
		// Clicking a row only asks the adapter to redraw its rows. The chosen address itself is
		// read from the list when the select button is pressed.
		list.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
			if ( parent.getAdapter() != null ) {
				((AddressSelectionAdapter)parent.getAdapter()).notifyDataSetChanged();
			}
		});
		// Preselects the first row so getCheckedItemPosition points at a row when select is
		// pressed. The controller never passes an empty list: it falls back to a one-item list, or
		// shows the search error instead.
		list.setItemChecked(0, true);
		
		final TextView titleText = (TextView) controller.findViewById(R.id.txt_title);
		if ( mode == Mode.SEARCH ) {
			titleText.setText(MainAppModule.mainApp().getString(R.string.addressSelectionLookupTitle));
		} else {
			// USER mode formats the title with the offer's physical fulfilment title, so
			// selectedOffer must be non-null and both optionals must be present.
			titleText.setText(MainAppModule.mainApp().getResources().getString(R.string.addressSelectionTitle, selectedOffer.getPhysicalFulfilment().get().getTitle().get()));
		}

		final View btnAddAddress = controller.findViewById(R.id.btn_add_address);

		controller.findViewById(R.id.btn_select).setOnClickListener(v -> {
			// Sends the adapter item at the checked position, cast to AddressInfo, as the selected
			// address.
			ctaDispatcher.fireOnAddressSelected((AddressInfo)list.getAdapter().getItem(list.getCheckedItemPosition()));
		});
			
		if ( mode == Mode.USER ) {
			btnAddAddress.setOnClickListener(v -> ctaDispatcher.fireOnAddNewAddress(mode));
		} else {
			// SEARCH mode hides the add-address button and shows a styled manual-entry link in its
			// place.
			btnAddAddress.setVisibility(View.GONE);
			final TextView manualInput = (TextView) controller.findViewById(R.id.btn_manual_address);
			manualInput.setText(getStyledLabel(controller));
			manualInput.setVisibility(View.VISIBLE);
			manualInput.setOnClickListener(v -> ctaDispatcher.fireOnManuallyInputAddress());
		}
	}

    /**
     * Sets the toolbar background and address layout. Only the CLOSE action is handled; other
     * action items are ignored.
     */
    private void initializeToolbar(PageController controller) {
        View toolbarLayout = controller.findViewById(R.id.toolbar_include);
        Toolbar toolbar = (Toolbar) toolbarLayout.findViewById(R.id.toolbar);
        toolbarLayout.setBackgroundDrawable(controller.getResources().getDrawable(R.drawable.top_bar_color));
        toolbar.setupAddressToolbar();
        toolbar.setToolbarClickListener(toolbarActionItem -> {
            switch (toolbarActionItem) {
                case CLOSE:
                    ctaDispatcher.fireOnClose();
                    break;
            }
        });
    }

    @Override
	public void saveScreenState(Bundle state) {
		// putParcelableArrayList takes an ArrayList, so the list is copied into one.
		state.putParcelableArrayList("AddressSelectionScreen.Addresses", new ArrayList<>(addresses));
		state.putSerializable("AddressSelectionScreen.Mode", mode);
        state.putParcelable("AddressSelectionScreen.SelectedOffer", selectedOffer);
    }
	
	/**
	 * Builds message plus a looked-up string plus button label, and colours everything after the
	 * message. For a 10-character message, a 1-character middle string and a 5-character label,
	 * the span runs from 10 to 16. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
	 * uncoloured.
	 */
	private Spannable getStyledLabel(PageController controller) {
		final String textLabel = controller.getResources().getString(R.string.addressSelectionLookupManualMessage);
		final String subTextLabel = controller.getResources().getString(R.string.addressSelectionLookupManualButton);
		SpannableString result = new SpannableString(textLabel + StringLookup.lookup(195) + subTextLabel);
		
		Spannable styledText = result;
		styledText.setSpan(new ForegroundColorSpan(controller.getResources().getColor(R.color.light_blue_2_90)), textLabel.length(), styledText.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return result;
	}
}
