/*
 * Shows a spinner page for an asset during a transaction, with an optional info view shown or
 * hidden according to displayMessage. The flag and the asset survive recreation through
 * saveScreenState and the Bundle constructor, and both use the key returned by
 * StringLookup.lookup(896) for the asset.
 */
package com.welravel.skystore.presentation.transact;

import android.os.Bundle;
import android.view.View;

import com.welravel.skystore.core.R;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ScreenController;

import lua.StringLookup;

class SpinnerScreen extends TransactScreenBase {

    private static final String ASSET_DETAILS_KEY = null;
    private static final String DISPLAY_MESSAGE_KEY = null;

    public static final ScreenController.Creator<SpinnerScreen> CREATOR = SpinnerScreen::new;

    private final boolean displayMessage;

    static {
        StringLookup.initStrings(SpinnerScreen.class, 261);
    }

    /**
     * Reads the asset from the same looked-up key saveScreenState writes; a missing flag reads as
     * false, Bundle's default.
     */
    private SpinnerScreen(final Bundle bundle) {
        super(bundle.<AssetDetailModel>getParcelable(StringLookup.lookup(896)));

        displayMessage = bundle.getBoolean("SpinnerScreen.DisplayMessage");
    }

    public SpinnerScreen(final AssetDetailModel assetDetails, final boolean displayMessage) {
        super(assetDetails);

        this.displayMessage = displayMessage;
    }

    @Override
    protected int getScreenLayoutId() {
        return R.layout.spinner_screen;
    }

    @Override
    public void onShow(PageController controller) {
        super.onShow(controller);

        final View optionalInfoView = controller.findViewById(R.id.spinner_optional_info);
        // GONE removes the info view from the layout rather than only hiding it.
        optionalInfoView.setVisibility(displayMessage ? View.VISIBLE : View.GONE);
    }

    @Override
    public void saveScreenState(final Bundle outState) {
        outState.putParcelable(StringLookup.lookup(896), assetDetails);
        outState.putBoolean("SpinnerScreen.DisplayMessage", displayMessage);
    }

}
