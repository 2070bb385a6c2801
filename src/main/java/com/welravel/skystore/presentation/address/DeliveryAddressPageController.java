/*
 * Runs the delivery address flow as an activity. It reads the user's addresses and the selected
 * offer from its start intent, picks the first screen, and reacts to screen events through a
 * CTAHandler installed in onSetupCTADispatcher. Postcode search and address validation run as
 * async transactions through the services proxy, whose callbacks receive the controller and move
 * the page on. The flow ends in finishWithResult, which returns the chosen address with RESULT_OK,
 * or in onClose, which finishes with no result set.
 */
package com.welravel.skystore.presentation.address;

import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.welravel.skystore.comms.caching.CacheStrategyModule;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule;
import com.welravel.skystore.core.view.AlertType;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.platform.platform.SearchAddressesDto;
import com.welravel.skystore.models.user.details.AddressInfo;
import com.welravel.skystore.models.user.details.DeliveryAddressInfo;
import com.welravel.skystore.models.user.details.UserAddressesContent;
import com.welravel.skystore.presentation.address.legacyinterop.services.ValidateAddress;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ServicesProxy;
import com.welravel.skystore.services.platform.platform.SearchAddresses;
import com.welravel.skystore.support.arrow.checks.Preconditions;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.util.Log;

import java.util.Collections;
import java.util.List;

import lua.StringLookup;

public class DeliveryAddressPageController extends PageController<DeliveryAddressPage> {
	public static final String RESULT_SELECTED_ADDRESS = null;
	public static final String RESULT_USER_ADDRESSES = null;

	private static final String PARAM_USER_ADDRESSES = null;
	private static final String TAG = null;
	public static final String OFFER_SELECTED = null;

	static {
		StringLookup.initStrings(DeliveryAddressPageController.class, 614);
	}

	/**
	 * Wires the shared navigation controller, a new page and the platform proxy.
	 */
	public DeliveryAddressPageController() {
		this(
				NavigationController.getInstance(),
				Module.deliveryAddressPage(),
				com.welravel.skystore.presentation.common.controller.Module.platformProxy()
		);
	}

	public DeliveryAddressPageController(NavigationController navigationController, DeliveryAddressPage page, ServicesProxy servicesProxy) {
		super(navigationController, page, servicesProxy);
	}

	/**
	 * Builds a postcode search against the given link, using the no-cache strategy from
	 * CacheStrategyModule.
	 */
	private static SearchAddresses createSearchAddressesCommand(HypermediaLink searchAddressHyperLink, String postcode) {
		return new SearchAddresses(
				searchAddressHyperLink,
				postcode,
				RequestQueueModule.requestQueue(),
				SearchAddresses.getSearchAddressesRequestFactory(
						ObjectMapperModule.objectMapper(),
						HeaderProviderModule.acetraxHeaderProvider(),
						CacheStrategyModule.noCacheStrategy()));
	}

	/**
	 * Returns the chosen address and echoes back the addresses extra from the start intent,
	 * unchanged, under the key "userAddresses".
	 */
	private void finishWithResult(AddressInfo selectedAddress) {
		Intent result = new Intent();
		result.putExtra(StringLookup.lookup(1124), selectedAddress);

		UserAddressesContent oldUserAddresses = (UserAddressesContent) getIntent().getParcelableExtra(StringLookup.lookup(1974));
		result.putExtra("userAddresses", oldUserAddresses);

		setResult(RESULT_OK, result);
		finish();
	}

	/**
	 * userAddresses must not be null; offerModel is stored as given. Every later read of these
	 * extras uses the same looked-up key and "offerSelected", so the keys must stay in step.
	 */
	public static Intent getNavigationIntent(Context context, UserAddressesContent userAddresses, OfferModel offerModel) {
		Log.v("DeliveryAddressPageController", "Navigating to DeliveryAddressPageController");

		Preconditions.checkNotNull(userAddresses);
		return new Intent(context, DeliveryAddressPageController.class)
				.putExtra(StringLookup.lookup(1974), userAddresses)
				.putExtra("offerSelected", offerModel);
	}

	/**
	 * If the address entry screen is current, re-enables its confirm button so the user can retry,
	 * then opens a generic error dialog. e may be null.
	 */
	private static void handleError(DeliveryAddressPageController controller, VolleyError e) {
		Log.v(TAG, "DeliveryAddressPageController.handleError");

		if (controller.getPage().getCurrentScreen() instanceof AddressInsertionScreen) {
			(((AddressInsertionScreen) controller.getPage().getCurrentScreen())).setConfirmationButtonState(controller, true);
		}

		controller.startActivity(NavigationController.getSkyGenericDialogIntent(controller, null, controller.getString(R.string.address_request_error), AlertType.ERROR));
	}

	/**
	 * A null response is handled as an error. A valid response ends the flow, and an invalid one
	 * reopens entry with the returned details for the user to correct.
	 */
	private static void processAddressValidationResponse(DeliveryAddressPageController controller, DeliveryAddressInfo response) {
		if (response == null) {
			handleError(controller, null);
			return;
		}

		if (response.isValid()) {
			controller.finishWithResult(AddressInfo.buildFromDeliveryAddressInfo(response));
		} else {
			controller.getPage().displayAddressInsertionScreen(controller, response);
		}
	}

	@Override
	protected void onDisplayInitialScreen() {
		UserAddressesContent userAddresses = getIntent().getParcelableExtra(StringLookup.lookup(1974));
		OfferModel offerModel = getIntent().getParcelableExtra("offerSelected");

		// Country selection is shown when the addresses extra is missing, has no delivery address,
		// or has an invalid one.
		if (userAddresses == null || !userAddresses.getDeliveryAddress().isPresent() || !userAddresses.getDeliveryAddress().get().isValid()) {
			getPage().displayCountrySelectionScreen(getPageController(), userAddresses, offerModel);
		} else {
			List<AddressInfo> addresses = userAddresses.getAddresses();

			// With a valid delivery address but an empty address list, the list screen shows just
			// that delivery address as a single row.
			if (addresses.isEmpty()) {
				addresses = Collections.singletonList(AddressInfo.buildFromDeliveryAddressInfo(userAddresses.getDeliveryAddress().get()));
			}

			getPage().displayAddressSelectionScreen(getPageController(), addresses, AddressSelectionScreen.Mode.USER, offerModel);
		}
	}

	@Override
	protected void onSetupCTADispatcher() {
		getPage().setCTADispatcher(CTAHandler.Dispatcher.newInstance(new CTAHandler() {
			// Reads the link fresh from the intent on each call, and assumes the addresses extra
			// is present.
			private Optional<HypermediaLink> tryGetSearchAddressLink() {
				UserAddressesContent userAddressesContent = getIntent().getParcelableExtra(StringLookup.lookup(1974));
				return userAddressesContent.tryGetLink(RelType.SearchAddress);
			}

			@Override
			public void onAddNewAddress(AddressSelectionScreen.Mode mode) {
				PageController<DeliveryAddressPage> controller = getPageController();
				DeliveryAddressPage page = controller.getPage();

				// Only USER mode returns to country selection. Any other mode goes straight to
				// manual entry with UK preselected.
				if (mode == AddressSelectionScreen.Mode.USER) {
					page.displayCountrySelectionScreen(controller,
							getIntent().getParcelableExtra(StringLookup.lookup(1974)),
							getIntent().getParcelableExtra("offerSelected"));

				} else {
					page.displayAddressInsertionScreen(controller, CountrySelector.UK);
				}
			}

			@Override
			public void onAddressProvided(DeliveryAddressInfo deliveryAddressInfo) {
				UserAddressesContent userAddressesContent =
						getIntent().getParcelableExtra(StringLookup.lookup(1974));

				Optional<HypermediaLink> validateAddressLink =
						userAddressesContent.tryGetLink(RelType.ValidateAddress);

				// Without a validation link, the address is accepted as entered, with no server
				// check.
				if (validateAddressLink.isPresent()) {
					getServicesProxy().doAsyncTransaction(
							new ValidateAddress(validateAddressLink.get().getHRef(), deliveryAddressInfo),
							DeliveryAddressPageController::processAddressValidationResponse,
							DeliveryAddressPageController::handleError);
				} else {
					finishWithResult(AddressInfo.buildFromDeliveryAddressInfo(deliveryAddressInfo));
				}
			}

			@Override
			public void onAddressSelected(AddressInfo address) {
				finishWithResult(address);
			}

			@Override
			public void onClose() {
				finish();
			}

			@Override
			public void onCountrySelected(CountrySelector country) {
				Optional<HypermediaLink> searchAddressLink = tryGetSearchAddressLink();

				// Postcode search is offered only for UK and only when a search link exists. ROI,
				// or UK without the link, goes to manual entry.
				if (country == CountrySelector.UK && searchAddressLink.isPresent() ) {
					getPageController().getPage().displayAddressSearchScreen(getPageController(), false);

				} else {
					getPageController().getPage().displayAddressInsertionScreen(
							getPageController(), country);
				}
			}

			@Override
			public void onManuallyInputAddress() {
				getPageController().getPage().displayAddressInsertionScreen(
						getPageController(), CountrySelector.UK);
			}

			@Override
			public void onSearchAddress(String postcode) {
				// Calls get() on the search link, so it relies on the link being present, as it
				// was when onCountrySelected opened the search screen.
				SearchAddresses searchAddress = createSearchAddressesCommand(tryGetSearchAddressLink().get(), postcode);

				// A failed request reopens the search screen with its error shown, the same as an
				// empty result does.
				getServicesProxy().doAsyncTransaction(
						searchAddress,
						(DeliveryAddressPageController controller, SearchAddressesDto searchAddresses) -> {
							// No results reopens search with the error shown; otherwise the
							// results are listed in SEARCH mode.
							if (searchAddresses.getContent().size() == 0) {
								((DeliveryAddressPage) getPage()).displayAddressSearchScreen(controller, true);
							} else {
								OfferModel offerModel = getIntent().getParcelableExtra("offerSelected");

								((DeliveryAddressPage) getPage()).displayAddressSelectionScreen(
										controller,
										searchAddresses.getContent(),
										AddressSelectionScreen.Mode.SEARCH,
										offerModel);
							}
						},
						(DeliveryAddressPageController controller, VolleyError volleyError) -> ((DeliveryAddressPage) getPage()).displayAddressSearchScreen(controller, true));
			}
		}));
	}
}
