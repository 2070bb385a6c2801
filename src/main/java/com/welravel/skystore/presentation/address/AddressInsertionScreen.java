/*
 * Shows a manual delivery address form, checks its required fields when the select button is
 * pressed, and hands the trimmed address to the CTA dispatcher. onShow inflates the layout, then
 * initializeToolbar and initializeFields look up the views. The methods that read or style fields
 * rely on those view fields, so they work only after onShow. The screen is built from a prefilled
 * address, from a country choice alone, or by CREATOR from a bundle written by saveScreenState. In
 * each case countrySelector decides whether the postcode or the county is shown and validated.
 */
package com.welravel.skystore.presentation.address;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.Toolbar;
import com.welravel.skystore.models.user.details.DeliveryAddressInfo;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ScreenController;
import com.welravel.skystore.support.arrow.checks.Preconditions;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.arrow.strings.Strings;

import lua.StringLookup;

/**
 * Delivery address is inserted manually according to the country selected by the user.
 * If UK is selected, postcode is required, county is required otherwise.
 *
 * House name and town are always required; street and locality are optional.
 */
class AddressInsertionScreen extends ScreenController<CTAHandler.Dispatcher> {

    private static final String COUNTRY_SELECTOR_KEY = null;
    private static final String ADDRESS_KEY = null;

    public static final Creator<AddressInsertionScreen> CREATOR;

    static {
        StringLookup.register(AddressInsertionScreen.class, 763);
        CREATOR = AddressInsertionScreen::new;
    }


    private final Optional<DeliveryAddressInfo> address;
    private final CTAHandler.CountrySelector countrySelector;

    private TextView txtHouseName;
    private EditText editHouseName;

    private TextView txtStreet;
    private EditText editStreet;

    private TextView txtLocality;
    private EditText editLocality;

    private TextView txtTown;
    private EditText editTown;

    private TextView txtCounty;
    private EditText editCounty;

    private TextView txtPostcode;
    private EditText editPostcode;

    /**
     * Restores from the keys written in saveScreenState; a missing address parcel becomes an
     * absent Optional.
     */
    private AddressInsertionScreen(Bundle savedInstanceState) {
        address = Optional.fromNullable((DeliveryAddressInfo) savedInstanceState.getParcelable("AddressInsertionScreen.Address"));
        countrySelector = (CTAHandler.CountrySelector) savedInstanceState.getSerializable("AddressInsertionScreen.CountrySelector");
    }

    AddressInsertionScreen(DeliveryAddressInfo address) {
        Preconditions.checkNotNull(address);
        // An address with no country falls back to an entry with an empty value, and fromCode maps
        // that value to a selector.
        countrySelector = CTAHandler.CountrySelector
                .fromCode(address
                        .getCountry()
                        .or(new DeliveryAddressInfo.Entry("", false))
                        .getValue());
        this.address = Optional.of(address);
    }

    AddressInsertionScreen(CTAHandler.CountrySelector countrySelector) {
        Preconditions.checkNotNull(countrySelector);
        this.countrySelector = countrySelector;
        address = Optional.absent();
    }

    /**
     * Whitespace-only text counts as missing. The field is restyled through updateError, and the
     * method returns true when text is present. The view must be an EditText because it is cast.
     */
    private boolean checkFieldPresence(
            final PageController pageController,
            final TextView textView,
            final View view) {
        boolean result;
        EditText editText = (EditText) view;
        String textContent = editText.getText()
                .toString()
                .trim();
        result = !Strings.isBlank(textContent);
        updateError(pageController, textView, editText, result);
        return result;
    }

    private boolean checkMandatoryFields(final PageController pageController) {
        // Failures are counted rather than stopping at the first one, so every missing field is
        // marked in a single press. For example, with a UK country, empty house name and town, and
        // a filled postcode, wrongFields is 2: the banner shows and the method returns false.
        int wrongFields = 0;

        wrongFields += checkFieldPresence(pageController, txtHouseName, editHouseName) ? 0 : 1;
        wrongFields += checkFieldPresence(pageController, txtTown, editTown) ? 0 : 1;
        if (countrySelector == CTAHandler.CountrySelector.UK) {
            wrongFields += checkFieldPresence(pageController, txtPostcode, editPostcode) ? 0 : 1;
        } else {
            wrongFields += checkFieldPresence(pageController, txtCounty, editCounty) ? 0 : 1;
        }
        // The banner is only ever made visible; nothing in this class hides it again.
        if(wrongFields != 0) {
            View validationTextView =
                    pageController.findViewById(R.id.txt_validation_error);
            validationTextView.setVisibility(View.VISIBLE);
        }

        return wrongFields == 0;
    }

    /**
     * Text is trimmed and every entry is marked valid; the country comes from countrySelector, not
     * from a field. Hidden fields are still read, so a prefilled county or postcode is kept even
     * where that field is hidden. The postcode also has every match of a looked-up pattern
     * removed.
     */
    private DeliveryAddressInfo collectAddressInfo() {
        return new DeliveryAddressInfo(
                new DeliveryAddressInfo.Entry(editHouseName.getText().toString().trim(), true),
                new DeliveryAddressInfo.Entry(editStreet.getText().toString().trim(), true),
                new DeliveryAddressInfo.Entry(editLocality.getText().toString().trim(), true),
                new DeliveryAddressInfo.Entry(editTown.getText().toString().trim(), true),
                new DeliveryAddressInfo.Entry(editCounty.getText().toString().trim(), true),
                new DeliveryAddressInfo.Entry(countrySelector.getCountryCode(), true),
                new DeliveryAddressInfo.Entry(editPostcode.getText().toString().trim()
                        .replaceAll(StringLookup.lookup(1283), ""), true),
                true
        );
    }

    private void displayAddress(final PageController pageController, DeliveryAddressInfo address) {
        // Absent parts show as empty and valid, so they are not flagged until the user submits.
        DeliveryAddressInfo.Entry emptyEntry = new DeliveryAddressInfo.Entry("", true);
        updateField(pageController, address.getHouseName().or(emptyEntry), txtHouseName, editHouseName);
        updateField(pageController, address.getStreet().or(emptyEntry), txtStreet, editStreet);
        updateField(pageController, address.getLocality().or(emptyEntry), txtLocality, editLocality);
        updateField(pageController, address.getTown().or(emptyEntry), txtTown, editTown);
        updateField(pageController, address.getCounty().or(emptyEntry), txtCounty, editCounty);
        updateField(pageController, address.getPostalCode().or(emptyEntry), txtPostcode, editPostcode);
    }

    private void initializeFields(PageController pageController) {
        txtHouseName = (TextView) pageController.findViewById(R.id.txt_house_name);
        editHouseName = (EditText) pageController.findViewById(R.id.edit_house_name);

        txtStreet = (TextView) pageController.findViewById(R.id.txt_street);
        editStreet = (EditText) pageController.findViewById(R.id.edit_street);

        txtLocality = (TextView) pageController.findViewById(R.id.txt_locality);
        editLocality = (EditText) pageController.findViewById(R.id.edit_locality);

        txtTown = (TextView) pageController.findViewById(R.id.txt_town);
        editTown = (EditText) pageController.findViewById(R.id.edit_town);

        txtCounty = (TextView) pageController.findViewById(R.id.txt_county);
        editCounty = (EditText) pageController.findViewById(R.id.edit_county);

        txtPostcode = (TextView) pageController.findViewById(R.id.txt_postcode);
        editPostcode = (EditText) pageController.findViewById(R.id.edit_postcode);
    }

    private void initializeToolbar(PageController pageController) {
        View toolbarInclude = pageController.findViewById(R.id.toolbar_include);
        Toolbar toolbar = (Toolbar) toolbarInclude.findViewById(R.id.toolbar);
        toolbarInclude.setBackgroundDrawable(pageController.getResources().getDrawable(R.drawable.top_bar_color));
        toolbar.setupAddressToolbar();
        // Only CLOSE is handled; other toolbar buttons do nothing on this screen.
        toolbar.setToolbarClickListener(clickedButton -> {
            switch (clickedButton) {
                case CLOSE:
                    ctaDispatcher.fireOnClose();
                    break;
            }
        });
    }

    /**
     * Callers pass true when the field is acceptable (text present, or entry valid); true selects
     * white text and background, false selects yellow text and a yellow border. The last state is
     * cached in the label's tag, so the restyle runs only on the first call or when the state
     * flips.
     */
    private void updateError(
            final PageController pageController,
            final TextView textView,
            final View view,
            boolean doesHaveError) {
        if(textView.getTag() == null || doesHaveError != (Boolean) textView.getTag()) {
            textView.setTag(doesHaveError);
            textView.setTextColor(
                    pageController.getResources().getColor(doesHaveError ? R.color.white : R.color.yellow));
            // Padding is saved and restored because setting a background drawable can replace the
            // view's padding with the drawable's own.
            int left = view.getPaddingLeft();
            int top = view.getPaddingTop();
            int right = view.getPaddingRight();
            int bottom = view.getPaddingBottom();
            view.setBackgroundDrawable(
                    ContextCompat.getDrawable(pageController, doesHaveError ? R.drawable.white_rounded_background : R.drawable.edit_text_yellow_border));
            view.setPadding(left, top, right, bottom);
        }
    }

    private void updateField(
            PageController pageController,
            DeliveryAddressInfo.Entry entry,
            TextView txtField,
            EditText editField) {
        editField.setText(entry.getValue());
        updateError(pageController, txtField, editField, entry.isValid());
    }

    @Override
    public void onShow(PageController pageController) {
        pageController.setContentView(R.layout.address_address_insertion_screen);

        initializeToolbar(pageController);
        initializeFields(pageController);
        // Non-UK countries hide the postcode pair and switch the county label to its required
        // text, matching the branch taken in checkMandatoryFields.
        if (countrySelector != CTAHandler.CountrySelector.UK) {
            txtPostcode.setVisibility(View.GONE);
            editPostcode.setVisibility(View.GONE);

            txtCounty.setText(R.string.addressManualCountyRequired);
        }

        TextView txtTitle = (TextView) pageController.findViewById(R.id.txt_title);
        txtTitle.setText(R.string.addressManualTitle);

        TextView txtHeaderSummary = (TextView) pageController.findViewById(R.id.txt_header_summary);
        txtHeaderSummary.setText(R.string.addressManualHeaderSummary);
        txtHeaderSummary.setVisibility(View.VISIBLE);

        View btnSelect = pageController.findViewById(R.id.btn_select);
        // The button is disabled before dispatch, so a second tap cannot send the address again;
        // setConfirmationButtonState can enable it again.
        btnSelect.setOnClickListener(btnPressed -> {
            if(checkMandatoryFields(pageController)) {
                btnPressed.setEnabled(false);
                ctaDispatcher.fireOnAddressProvided(collectAddressInfo());
            }
        });

        // Prefill runs after the fields are looked up, and it styles each field from its entry's
        // validity.
        if(address.isPresent()) {
            displayAddress(pageController, address.get());
        }
    }

    @Override
    public void saveScreenState(Bundle outBundle) {
        // orNull stores an absent address as null, which the bundle constructor turns back into
        // absent.
        outBundle.putParcelable("AddressInsertionScreen.Address", address.orNull());
        outBundle.putSerializable("AddressInsertionScreen.CountrySelector", countrySelector);
    }

    public void setConfirmationButtonState(PageController pageController, boolean isEnabled) {
        pageController.findViewById(R.id.btn_select).setEnabled(isEnabled);
    }
}
