/*
 * Collects a four-digit transaction PIN and an optional adult-content PIN with a rating level,
 * each typed twice across four single-character fields, and hands the result to the dispatcher.
 * onShow inflates the layout and then wires the toolbar and the views; every listener reads fields
 * that initializeView assigns, so nothing here works before onShow. Entry 0 of the rating spinner
 * is an "off" label placed ahead of the checker's labels, so spinner positions run one ahead of
 * rating positions. The spinner and the reuse checkbox drive setPinEnabled, and the continue
 * button validates the input before onPinsEntered shows the progress view and fires validation.
 */
package com.welravel.skystore.presentation.PendingActions;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.listener.OnPinSetupEnteredIndicatorListener;
import com.welravel.skystore.core.model.checker.RatingsChecker;
import com.welravel.skystore.core.model.url.SkyUrlProvider;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.controller.RatingsModule;
import com.welravel.skystore.core.module.model.url.SkyUrlProviderModule;
import com.welravel.skystore.core.view.widget.Toolbar;
import com.welravel.skystore.models.catalog.RatingModel;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ScreenController;

import java.util.ArrayList;
import java.util.List;


public class PinSetupScreen extends ScreenController<CTAHandler.Dispatcher> implements OnPinSetupEnteredIndicatorListener {

    /**
     * Builds through the private Bundle constructor, so a screen created this way keeps
     * haveAdultPin false.
     */
    public static final Creator<PinSetupScreen> CREATOR = PinSetupScreen::new;

    private final RatingsChecker ratingsChecker = RatingsModule.ratingChecker();


    private View spinner;
    private EditText transactPinConfirm1;
    private EditText transactPinConfirm2;
    private EditText transactPinConfirm3;
    private EditText transactPinConfirm4;
    private EditText adultPinConfirm1;
    private EditText adultPinConfirm2;
    private EditText adultPinConfirm3;
    private EditText adultPinConfirm4;
    private EditText transactPin1;
    private EditText transactPin2;
    private EditText transactPin3;
    private EditText transactPin4;
    private EditText adultPin1;
    private EditText adultPin2;
    private EditText adultPin3;
    private EditText adultPin4;
    private CheckBox checkReusePin;
    private TextView checkBoxInfo;
    private TextView transactError;
    private TextView adultError;
    private Spinner ratingSpinner;
    private View layoutReuse;
    private View adultPinWrapper;
    /**
     * Index 0 is the "off" label and index i above 0 is the checker's rating i - 1, e.g. spinner
     * position 3 is rating position 2.
     */
    private final List<String> ratingsLabels = new ArrayList<>();
    /**
     * When false, initializeView hides the whole adult PIN container in addition to whatever
     * setPinEnabled shows.
     */
    private boolean haveAdultPin;



    /**
     * The bundle is not read, and saveScreenState writes nothing, so only the label list is
     * rebuilt here.
     */
    private PinSetupScreen(Bundle bundle){
        ratingsLabels.add(MainAppModule.mainApp().getString(R.string.accountPinOff));
        ratingsLabels.addAll(ratingsChecker.getRatingLabels());
    }

    public PinSetupScreen(boolean haveAdultPin) {
        ratingsLabels.add(MainAppModule.mainApp().getString(R.string.accountPinOff));
        ratingsLabels.addAll(ratingsChecker.getRatingLabels());
        this.haveAdultPin = haveAdultPin;
    }

    private void initializeToolbar(final PageController host) {
        View toolbarInclude = host.findViewById(R.id.toolbar_include);
        Toolbar toolbar = (Toolbar) toolbarInclude.findViewById(R.id.toolbar);
        toolbarInclude.setBackgroundDrawable(host.getResources().getDrawable(R.drawable.top_bar_color));
        toolbar.setupPendingActionsToolbar();

        // Back and close act the same: the progress view is shown and a cancel is fired; other
        // toolbar items do nothing.
        toolbar.setToolbarClickListener(toolbarActionItem -> {
            switch (toolbarActionItem) {
                case BACK:
                case CLOSE:
                    spinner.setVisibility(View.VISIBLE);
                    ctaDispatcher.fireOnCancelPinSetup();
                    break;
                default:
                    break;
            }
        });
    }

    private void initializeView(final PageController host) {
        // This is the progress overlay, not the rating spinner, which is ratingSpinner.
        spinner = host.findViewById(R.id.spinner);
        transactPinConfirm1 = (EditText) host.findViewById(R.id.transact_pin_confirm_1);
        transactPinConfirm2 = (EditText) host.findViewById(R.id.transact_pin_confirm_2);
        transactPinConfirm3 = (EditText) host.findViewById(R.id.transact_pin_confirm_3);
        transactPinConfirm4 = (EditText) host.findViewById(R.id.transact_pin_confirm_4);
        transactPin1 = (EditText) host.findViewById(R.id.transact_pin_1);
        transactPin2 = (EditText) host.findViewById(R.id.transact_pin_2);
        transactPin3 = (EditText) host.findViewById(R.id.transact_pin_3);
        transactPin4 = (EditText) host.findViewById(R.id.transact_pin_4);
        adultPinConfirm1 = (EditText) host.findViewById(R.id.adult_pin_confirm_1);
        adultPinConfirm2 = (EditText) host.findViewById(R.id.adult_pin_confirm_2);
        adultPinConfirm3 = (EditText) host.findViewById(R.id.adult_pin_confirm_3);
        adultPinConfirm4 = (EditText) host.findViewById(R.id.adult_pin_confirm_4);
        adultPin1 = (EditText) host.findViewById(R.id.adult_pin_1);
        adultPin2 = (EditText) host.findViewById(R.id.adult_pin_2);
        adultPin3 = (EditText) host.findViewById(R.id.adult_pin_3);
        adultPin4 = (EditText) host.findViewById(R.id.adult_pin_4);
        checkReusePin = (CheckBox) host.findViewById(R.id.check_reuse);
        TextView setPaymentPinText = (TextView) host.findViewById(R.id.setupPaymentPinText);
        String phase3 = MainAppModule.mainApp().getString(R.string.setPaymentPinTextPhase3);
        setPaymentPinText.setText(phase3);


        transactError = (TextView) host.findViewById(R.id.transact_error);
        adultError = (TextView) host.findViewById(R.id.adult_error);

        View btnContinue = host.findViewById(R.id.btn_continue);


        ratingSpinner = (Spinner) host.findViewById(R.id.spinner_ratings);
        adultPinWrapper = host.findViewById(R.id.layout_adult_pin_wrapper);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                host,
                R.layout.spinner_text_web,
                ratingsLabels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ratingSpinner.setAdapter(adapter);

        layoutReuse = host.findViewById(R.id.layout_reuse);

        // Starts with the reuse row and the adult fields hidden, which matches spinner position 0,
        // the "off" entry.
        setPinEnabled(false, false);

        btnContinue.setOnClickListener(v -> {
            // Joins the four digit fields, so a blank field shortens the PIN: "1", "2", "", "4"
            // gives "124", length 3, and the length check below rejects it.
            String transactPin = "" + transactPin1.getText().toString() + transactPin2.getText().toString()
                    + transactPin3.getText().toString() + transactPin4.getText().toString();

            String transactPinConfirm = "" + transactPinConfirm1.getText().toString() + transactPinConfirm2.getText().toString()
                    + transactPinConfirm3.getText().toString() + transactPinConfirm4.getText().toString();

            String adultPin = "";
            String adultPinConfirm = "";

            // With reuse on, the adult PIN and its confirmation are copies of the transaction
            // ones, so the adult check passes whenever the transaction check did.
            if (checkReusePin.isChecked()) {
                adultPin = transactPin;
                adultPinConfirm = transactPinConfirm;
            } else {
                adultPin = "" +
                        adultPin1.getText().toString() +
                        adultPin2.getText().toString() +
                        adultPin3.getText().toString() +
                        adultPin4.getText().toString();

                adultPinConfirm = "" +
                        adultPinConfirm1.getText().toString() +
                        adultPinConfirm2.getText().toString() +
                        adultPinConfirm3.getText().toString() +
                        adultPinConfirm4.getText().toString();
            }



            // The transaction PIN is checked first, so at most one error message is shown per tap.
            if (!transactPin.equals(transactPinConfirm) || transactPin.length() != 4){
                showTransactError();
            } else if ((adultPin.equals(adultPinConfirm) && adultPin.length() == 4)
                    || ratingSpinner.getSelectedItemPosition() == 0) {
                // position 0 is the "off" entry, rating positions are shifted by one
                RatingModel rating = ratingSpinner.getSelectedItemPosition() > 0
                        ? ratingsChecker.getRatingAtPosition(ratingSpinner.getSelectedItemPosition() - 1)
                        : RatingModel.UNRATED;
                // The second argument is true whenever any rating other than "off" is selected;
                // with "off" the adult PIN passes whatever was typed and the rating is UNRATED.
                onPinsEntered(transactPin, ratingSpinner.getSelectedItemPosition() != 0, adultPin, rating);
            } else {
                showAdultError();
            }

        });

        ratingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 hides the adult section; any rating shows the reuse row, and the
                // adult fields appear only when reuse is unchecked.
                setPinEnabled(ratingSpinner.getSelectedItemPosition() != 0, checkReusePin.isChecked());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        checkReusePin.setOnCheckedChangeListener((buttonView, isChecked) ->
                setPinEnabled(ratingSpinner.getSelectedItemPosition() != 0, checkReusePin.isChecked())
        );

        checkBoxInfo = (TextView) host.findViewById(R.id.check_box_info);
        // Tapping the label toggles the checkbox; setChecked also triggers the checked listener
        // above, so setPinEnabled runs twice with the same arguments.
        checkBoxInfo.setOnClickListener(v -> {
            checkReusePin.setChecked(!checkReusePin.isChecked());
            setPinEnabled(ratingSpinner.getSelectedItemPosition() != 0, checkReusePin.isChecked());
        });

        // The PIN and its confirmation form one chain of eight fields, so filling the fourth PIN
        // digit moves focus to the first confirmation digit.
        setupPinEntry(new EditText[]{adultPin1, adultPin2, adultPin3, adultPin4, adultPinConfirm1, adultPinConfirm2, adultPinConfirm3, adultPinConfirm4}, host);
        setupPinEntry(new EditText[]{transactPin1, transactPin2, transactPin3, transactPin4, transactPinConfirm1, transactPinConfirm2, transactPinConfirm3, transactPinConfirm4}, host);

        Button btnCancel = (Button) host.findViewById(R.id.btn_cancel);
        // The null check lets the layout leave out a cancel button.
        if (btnCancel != null) {
            btnCancel.setOnClickListener(v -> {
                spinner.setVisibility(View.VISIBLE);
                ctaDispatcher.fireOnCancelPinSetup();
            });
        }
        if (!haveAdultPin) {
            ViewGroup layoutMainAdultPin = (ViewGroup) host.findViewById(R.id.main_adult_pin_container);

            layoutMainAdultPin.setVisibility(View.GONE);
        }

    }



    /**
     * isLevel says a rating other than "off" is chosen; e.g. isLevel true with showReuse true
     * shows the reuse row and hides the adult fields, while isLevel false hides both whatever
     * showReuse is.
     */
    private void setPinEnabled(boolean isLevel, boolean showReuse) {
        if (isLevel) {
            layoutReuse.setVisibility(View.VISIBLE);
            adultPinWrapper.setVisibility((showReuse ? View.GONE : View.VISIBLE));
        } else {
            adultPinWrapper.setVisibility(View.GONE);
            layoutReuse.setVisibility(View.GONE);
        }
    }

    private void setupPinEntry(final EditText[] txtPin, final PageController host) {
        for (int i = 0; i < txtPin.length; i++) {
            final int currentIndex = i;
            txtPin[i].addTextChangedListener(new PaymentPinTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // Only non-empty text moves focus, so deleting a digit leaves focus in that
                    // field.
                    if (s.length() != 0) {
                        // The last field in the chain drops focus and closes the soft keyboard
                        // instead of moving on.
                        if (currentIndex == txtPin.length - 1) {
                            txtPin[currentIndex].clearFocus();
                            InputMethodManager imm = host.getSystemService(InputMethodManager.class);
                            imm.
                                    hideSoftInputFromWindow(txtPin[currentIndex].getWindowToken(), 0);
                        } else {
                            txtPin[currentIndex + 1].requestFocus();
                        }
                    }

                }
            });

        }
    }

    /**
     * The two error messages are kept mutually exclusive by hiding the other one first.
     */
    private void showAdultError() {
        transactError.setVisibility(View.GONE);
        adultError.setVisibility(View.VISIBLE);
    }

    private void showTransactError() {
        adultError.setVisibility(View.GONE);
        transactError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPinSetupCancel() {
        ctaDispatcher.fireOnCancelPinSetup();
    }

    @Override
    public void onPinsEntered(String userPin, boolean hasSetRating, String ageVerificationPin, RatingModel rating) {
        // The progress view is shown here, and nothing in this class hides it again.
        spinner.setVisibility(View.VISIBLE);
        SkyUrlProvider provider = SkyUrlProviderModule.skyUrlProvider();
        // Passes the user PIN, the provider's transaction PIN URL, the adult PIN and the rating.
        ctaDispatcher.fireOnValidatePins(
                userPin,
                provider.transactPinSetUrl(),
                ageVerificationPin, rating);
    }

    @Override
    public void saveScreenState(Bundle outState) {

    }

    @Override
    public void onShow(PageController controller) {
        // The layout must be set first, because both initializers look their views up in it.
        controller.setContentView(R.layout.fragment_pin_setup);
        initializeToolbar(controller);
        initializeView(controller);
    }

    /**
     * Gives empty bodies for the two unused TextWatcher callbacks, so the anonymous watchers in
     * setupPinEntry only override afterTextChanged.
     */
    private abstract class PaymentPinTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

    }
}
