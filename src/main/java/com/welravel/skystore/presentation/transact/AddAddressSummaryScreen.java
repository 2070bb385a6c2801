/*
 * Shows the purchase step where the chosen offer still needs a delivery address. The screen is
 * built either from the asset, the user's addresses and the offer, or from a Bundle that
 * saveScreenState filled. onShow then sets up the transparent toolbar, fills the summary text and
 * wires the add-address button. The button and the toolbar's back action both go out through the
 * inherited ctaDispatcher, so the screen itself never changes address data.
 */
package com.welravel.skystore.presentation.transact;

import android.os.Bundle;
import android.view.View;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyTextView;
import com.welravel.skystore.core.view.widget.Toolbar;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.user.details.UserAddressesContent;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ScreenController;

import lua.StringLookup;

/*
 * Add Address Summary screen, based on TransactScreenBase.
 * Asks the user to add a delivery address for the selected offer.
 */
class AddAddressSummaryScreen extends TransactScreenBase {

  private static final String ASSET_DETAILS_KEY = null;
  private static final String DVD = null;
  private static final String SELECTED_OFFER = null;
  private static final String USER_ADDRESSES_KEY = null;
  private final UserAddressesContent userAddressesInfo;
  private final OfferModel selectedOffer;
  public static final ScreenController.Creator<AddAddressSummaryScreen> CREATOR;

  static {
    // Runs once when the class loads, before any instance exists, so the StringLookup.lookup call
    // in populatePhysicalFulfilmentAddressText comes after this setup.
    StringLookup.initStrings(AddAddressSummaryScreen.class, 349);
    CREATOR = AddAddressSummaryScreen::new;
  }

  /**
   * Restores from saved state. The three literal keys must stay equal to the ones written in
   * saveScreenState, or the fields come back null.
   */
  private AddAddressSummaryScreen(final Bundle state) {
    // The asset details go to the base constructor, as in the public constructor. saveScreenState
    // later reads them from the inherited assetDetails field.
    super(state.getParcelable("AddAddressSummaryScreen.AssetDetails"));
    this.userAddressesInfo = state.getParcelable("AddAddressSummaryScreen.UserAddresses");
    this.selectedOffer = state.getParcelable("AddAddressSummaryScreen.SelectedOffer");
  }

  public AddAddressSummaryScreen(final AssetDetailModel assetDetail, final UserAddressesContent userAddressesContent, final OfferModel selectedOffer) {
    super(assetDetail);

    this.userAddressesInfo = userAddressesContent;
    this.selectedOffer = selectedOffer;
  }

  @Override
  protected int getScreenLayoutId() {
    return R.layout.add_address_summary_screen;
  }

  @Override
  public void onShow(PageController pageController) {
    // The base screen is shown first, and only then are the toolbar, text and button of this
    // layout filled in.
    super.onShow(pageController);

    initializeToolbar(pageController);
    populatePhysicalFulfilmentAddressText(pageController);

    // The listener hands over the same addresses and offer objects held in the fields. When the
    // dispatcher has no target, the click does nothing.
    pageController.findViewById(R.id.add_address_button)
      .setOnClickListener(view -> ctaDispatcher.fireOnAddDeliveryAddress(userAddressesInfo, selectedOffer));
  }

  @Override
  public void saveScreenState(final Bundle state) {
    state.putParcelable("AddAddressSummaryScreen.AssetDetails", assetDetails);
    state.putParcelable("AddAddressSummaryScreen.UserAddresses", userAddressesInfo);
    state.putParcelable("AddAddressSummaryScreen.SelectedOffer", selectedOffer);
  }

  private void initializeToolbar(final PageController pageController) {
    View toolbarInclude = pageController.findViewById(R.id.toolbar_include);
    Toolbar toolbar = (Toolbar) toolbarInclude.findViewById(R.id.toolbar);
    toolbarInclude.setBackgroundColor(pageController.getResources().getColor(android.R.color.transparent));
    toolbar.setupAddAddressSummaryToolbar();
    // Only BACK is handled, and any other toolbar action falls through the switch and is ignored.
    // The code 57 is passed unchanged to the handler's onNavigateBack.
    toolbar.setToolbarClickListener(action -> {
      switch (action) {
        case BACK:
          ctaDispatcher.fireOnNavigateBack(AddAddressSummaryScreen.this, 57);
          break;
      }
    });
  }

  private void populatePhysicalFulfilmentAddressText(final PageController pageController){
    // Starts from the default wording, so the text is still set when the offer has no physical
    // fulfilment.
    String textToDisplay = pageController.getResources().getString(R.string.transactJourneySummaryWithoutAddress, StringLookup.lookup(1774));

    // The fulfilment title replaces the default only when the offer has physical fulfilment and
    // that fulfilment also carries a title.
    if (selectedOffer.hasPhysicalFulfilment()
        && selectedOffer.getPhysicalFulfilment().get().getTitle().isPresent()) {
      textToDisplay = pageController.getResources().getString(R.string.transactJourneySummaryWithoutAddress, selectedOffer.getPhysicalFulfilment().get().getTitle().get());
    }
    SkyTextView addAddressText = (SkyTextView) pageController.findViewById(R.id.summary_no_address_text);
    addAddressText.setText(textToDisplay);
  }
}
