/*
 * Asks for a postcode and either sends the trimmed text to the CTA dispatcher as a search or
 * switches to manual entry. onShow inflates the layout, binds the views, shows the cannot-find
 * error if the screen was built with that flag, and opens the keyboard on the postcode field.
 * Empty input shows a validation message instead of searching. saveScreenState writes nothing and
 * the bundle constructor reads nothing, so a restored screen starts without the error.
 */
package com.welravel.skystore.presentation.address;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.controller.InputMethodManagerModule;
import com.welravel.skystore.core.view.widget.Toolbar;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ScreenController;

class AddressSearchScreen extends ScreenController<CTAHandler.Dispatcher> {

    public static final Creator<AddressSearchScreen> CREATOR = AddressSearchScreen::new;



    private InputMethodManager inputMethodManager;
    private EditText postCode;
    private TextView errorMsg;
    /**
     * When true, onShow displays the cannot-find message as soon as the screen appears.
     */
    private boolean invalidPostCode;

    private AddressSearchScreen(Bundle bundle) {
        inputMethodManager = InputMethodManagerModule.inputMethodManager();
    }

    AddressSearchScreen(boolean isInvalidPostCode) {
        invalidPostCode = isInvalidPostCode;
        inputMethodManager = InputMethodManagerModule.inputMethodManager();
    }

    private void hideErrorMessage(final PageController pageController) {
        postCode.setBackgroundDrawable(ContextCompat.getDrawable(pageController,
                R.drawable.white_rounded_background));
        errorMsg.setVisibility(View.GONE);
    }

    private void hideKeyboard(final PageController pageController) {
        View view = pageController.getCurrentFocus();
        // getCurrentFocus returns null when no view has focus, and then there is no window token
        // to hide the keyboard from.
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void initializeToolbar(PageController pageController) {
        View toolbarInclude = pageController.findViewById(R.id.toolbar_include);
        Toolbar toolbar = (Toolbar) toolbarInclude.findViewById(R.id.toolbar);
        toolbarInclude.setBackgroundDrawable(pageController.getResources().getDrawable(R.drawable.top_bar_color));
        toolbar.setupAddressToolbar();
        toolbar.setToolbarClickListener(clickedButton -> {
            switch (clickedButton) {
                case CLOSE:
                    ctaDispatcher.fireOnClose();
                    break;
            }
        });
    }

    private boolean inputIsValid(String postCode) {
        // The caller passes trimmed text, so input made only of spaces counts as empty.
        return !postCode.isEmpty();
    }

    /**
     * Only the message text and its visibility change; the field background stays as it is.
     */
    private void showErrorMessage(final PageController pageController, String errorText) {
        errorMsg.setText(errorText);
        errorMsg.setVisibility(View.VISIBLE);
    }

    private void showKeyboard() {
        // Focus is requested first because the soft input is shown for the focused field.
        postCode.requestFocus();
        inputMethodManager.showSoftInput(postCode, 0);
    }

    @Override
    public void onShow(PageController pageController) {
        pageController.setContentView(R.layout.address_address_search_screen);

        initializeToolbar(pageController);

        postCode = (EditText) pageController.findViewById(R.id.edit_postcode);
        errorMsg = (TextView) pageController.findViewById(R.id.txt_error_message);

        if(invalidPostCode) {
            showErrorMessage(pageController, pageController.getResources().getString(R.string.addressErrorCannotFind));
        }

        TextView txtTitle = (TextView) pageController.findViewById(R.id.txt_title);
        txtTitle.setText(R.string.addressPostcodeTitle);

        showKeyboard();
        View findAddress = pageController.findViewById(R.id.btn_find_address);
        findAddress.setOnClickListener(view -> {
            String postCodeText = postCode.getText().toString().trim();
            if(!inputIsValid(postCodeText)) {
                showErrorMessage(pageController, pageController.getResources().getString(R.string.addressPostcodeValidation));
            } else {
                // The keyboard is hidden only for a valid search; after a validation error it
                // stays open for correction.
                hideKeyboard(pageController);
                ctaDispatcher.fireOnSearchAddress(postCodeText);
            }
        });

        View manualAddress = pageController.findViewById(R.id.btn_manual_address);
        manualAddress.setOnClickListener(view -> ctaDispatcher.fireOnManuallyInputAddress());
    }

    @Override
    public void saveScreenState(Bundle outBundle) {

    }
}
