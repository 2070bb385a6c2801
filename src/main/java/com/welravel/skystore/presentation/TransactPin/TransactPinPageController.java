/*
 * Runs the transaction pin page in one of two modes chosen by the destinationPage extra: checking
 * an existing pin before a purchase, or setting or changing the pin through TransactPinSetScreen.
 * Callers build the launch intent with one of the two static factories, and the initial screen
 * reads those extras back. Screen actions reach the controller through the CTA dispatcher, which
 * starts async service calls. Each reply goes to a handler that casts the current screen to the
 * type the mode implies, then either updates that screen or ends the activity with a result or a
 * dialog.
 */
package com.welravel.skystore.presentation.TransactPin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.model.vo.client.TransactPinStateVO;
import com.welravel.skystore.core.model.vo.server.ServerMetaOnlyResponse;
import com.welravel.skystore.core.model.vo.server.ServerResponse;
import com.welravel.skystore.core.model.vo.server.parentalpin.ServerTokenContentResponse;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.model.url.SkyUrlProviderModule;
import com.welravel.skystore.core.view.AlertType;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.user.details.DeliveryAddressInfo;
import com.welravel.skystore.models.user.details.UserAddressesContent;
import com.welravel.skystore.models.user.payment.PaymentOption;
import com.welravel.skystore.presentation.TransactPin.services.PostForgottenPinService;
import com.welravel.skystore.presentation.TransactPin.services.PostValidatePinService;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ServicesProxy;
import com.welravel.skystore.services.PutSetPinService;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.welravel.skystore.support.util.Log;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import lua.StringLookup;

/**
 * Controls transact pin screen.
 */
public class TransactPinPageController extends PageController<TransactPinPage> {

    private static final int RESULT_CODE_FAILED = 0;
    private static final int RESULT_CODE_SUCCESS = 0;

    private static final String PARAM_VALIDATE_PIN_URL = null;
    private static final String PARAM_SLUG = null;
    private static final String PARAM_ASSET_TYPE = null;
    private static final String PARAM_CATALOG_SECTION_TYPE = null;
    private static final String PARAM_TRANSACT_PIN_VO = null;

    private static final String PARAM_DESTINATION_PAGE = null;

    public static final String PARAM_DELIVERY_ADDRESSES = null;
    public static final String PARAM_USER_ADDRESSES = null;
    public static final String PARAM_PAYMENT_OPTION = null;
    public static final String PARAM_MARKETING_PENDING_ACTION_LINK = null;
    public static final String PARAM_MARKETING_IS_CHECK = null;
    private static final String PARAM_SELECTED_OFFER = null;

    public static final String PARAM_TOKEN = null;

    private static final String TRANSACT_PIN_ERROR_TYPE = null;

    private static final String TRANSACT_PIN_SET = null;

    // Fills in the string constants above at class load.
    static {
        StringLookup.init(TransactPinPageController.class, 83);
    }

    /**
     * Builds the launch intent for validate mode, with each argument passed as an extra under a
     * literal key; the offer goes under selectedOfferLabelsParameter. The same keys are read back
     * in showTransactPinValidate and handleTransactionPinSuccess, so renaming a key means renaming
     * every read of it. destinationPage must not be null, and any value other than transactPinSet
     * (case ignored) selects validate mode.
     */
    public static Intent getNavigationIntent(Context context,
                                             String validatePinUrl,
                                             String slug,
                                             AssetType assetType,
                                             CatalogSectionType catalogSectionType,
                                             PaymentOption paymentOption,
                                             UserAddressesContent userAddresses,
                                             DeliveryAddressInfo deliveryAddresses,
                                             String marketingPendingActionLink,
                                             OfferModel offer,
                                             boolean marketingIsCheck,
                                             String destinationPage) {
        Log.v("TransactPinPageController", "Navigating to TransactPinPageController");
        Intent intent = new Intent(context, TransactPinPageController.class);
        intent.putExtra("validatePinUrl", validatePinUrl);
        intent.putExtra("slug", slug);
        intent.putExtra("assetType", assetType);
        intent.putExtra("catalogSectionType", catalogSectionType);
        intent.putExtra("paymentOption", paymentOption);
        intent.putExtra("userAddresses", userAddresses);
        intent.putExtra("deliveryAddresses", deliveryAddresses);
        intent.putExtra("marketingPendingAction", marketingPendingActionLink);
        intent.putExtra("selectedOfferLabelsParameter", offer);
        intent.putExtra("marketingIsCheck", marketingIsCheck);
        intent.putExtra("destinationPage", destinationPage);

        return intent;
    }

    /**
     * Builds the launch intent for set mode. Only the pin state object and destinationPage are
     * passed, so validate-mode extras such as paymentOption are absent here. showTransactSetPin
     * reads the state object back as a parcelable.
     */
    public static Intent getNavigationIntentSetPin(Context context,
                                                   TransactPinStateVO transactPinVO,
                                                   String destinationPage) {
        Intent intent = new Intent(context, TransactPinPageController.class);
        intent.putExtra("transactPinVO", transactPinVO);
        intent.putExtra("destinationPage", destinationPage);
        return intent;
    }

    /**
     * Used when the system creates the activity. It takes the shared navigation controller, the
     * page from this package's Module and the platform service proxy; the three-argument form
     * accepts them directly.
     */
    public TransactPinPageController() {
        this(NavigationController.getInstance(),
             Module.transactPinPage(),
             com.welravel.skystore.presentation.common.controller.Module.platformProxy());
    }

    public TransactPinPageController(NavigationController navigationController,
                                     TransactPinPage page,
                                     ServicesProxy servicesProxy) {
        super(navigationController, page, servicesProxy);
    }

    @Override
    protected void onDisplayInitialScreen() {
        // The destinationPage extra must be present, since equalsIgnoreCase is called on it. The
        // reply handlers below repeat this check to pick the screen type they cast to, so the two
        // must stay in step.
        if (getIntent().getStringExtra("destinationPage").equalsIgnoreCase("transactPinSet"))
            showTransactSetPin(this);
        else
        showTransactPinValidate(this);
    }

    @Override
    protected void onSetupCTADispatcher() {
        // Each screen action becomes an async service call whose success and error callbacks
        // receive this controller. The handlers then act on whichever screen is current.
        CTAHandler.Dispatcher ctaDispatcher = CTAHandler.Dispatcher.newInstance(new CTAHandler() {

            @Override
            public void onNavigationBack() {
                // Back ends the activity with result code 125 and no data.
                TransactPinPageController.this.setResultCancelOrFailed();
            }

            @Override
            public void onValidatePin(String pin,
                                      String validatePinUrl) {
                navigateToValidatePin(pin, validatePinUrl);
            }

            @Override
            public void onSetNewPin(String setTransactPinUrl,
                                    String oldPin,
                                    String newPin,
                                    TransactPinStateVO transactPinVO) {
                navigateToNewPin(setTransactPinUrl, oldPin, newPin, transactPinVO);
            }

            @Override
            public void onForgottenPin() {
                navigateToForgottenPin();
            }

            private void navigateToNewPin(String setTransactPinUrl, String oldPin, String newPin, TransactPinStateVO transactPinVO) {
                // The set request carries both pins and the state object. Replies go to
                // handleTransactPinSetSuccess or handleTransactPinSerError.
                getPageController().getServicesProxy().doAsyncTransaction(new PutSetPinService(oldPin, newPin, setTransactPinUrl, transactPinVO),
                        (TransactPinPageController controller, ServerMetaOnlyResponse serverResponse) -> handleTransactPinSetSuccess(controller, serverResponse),
                        (controller, error) -> handleTransactPinSerError(controller, error));
            }

            private void navigateToValidatePin(String pin, String validatePinUrl) {
                // Both modes use pin validation. In set mode it checks the current pin during an
                // Update, so the success and error handlers branch on destinationPage again.
                getPageController().getServicesProxy().doAsyncTransaction(new PostValidatePinService(pin, validatePinUrl),
                        (TransactPinPageController controller, ServerTokenContentResponse serverResponse) -> handleTransactionPinSuccess(controller, serverResponse),
                        (controller, error) -> handleTransactionPinError(controller, error));
            }

            private void navigateToForgottenPin() {
                String transactPinRecoverUrl = SkyUrlProviderModule.skyUrlProvider().transactPinRecover();
                // With no recovery URL (null or empty), the tap does nothing and no request is
                // sent.
                if (!Strings.isNullOrEmpty(transactPinRecoverUrl)) {
                    getPageController().getServicesProxy().doAsyncTransaction(new PostForgottenPinService(transactPinRecoverUrl),
                            (controller, serverResponse) -> handleForgottenPinSuccess(),
                            (TransactPinPageController controller, VolleyError error) -> handleForgottenPinError(controller, error));
                }
            }
        });
        getPage().setCTADispatcher(ctaDispatcher);
    }

    private void handleForgottenPinSuccess() {
        // The confirmation message embeds the stored user email. When none is stored, the message
        // is built with nothing inserted in its place.
        String userEmail = SkyPreferencesModule.skyPreferences().getString("user_email", "");
        String message = getString(R.string.paymentPinRecoveryConfirmation, userEmail);
        String title = getString(R.string.forgotPaymentPin);
        // The dialog is started from the application context and this activity then finishes, so
        // the user lands on the dialog instead of the pin screen.
        startActivity(NavigationController.getSkyGenericDialogIntent(MainAppModule.mainApp().getApplicationContext(), title, message, AlertType.INFO));
        finish();
    }

    private void handleTransactPinSerError(TransactPinPageController controller, VolleyError error) {
        // Any set failure, whatever its status, clears both pins and returns the set screen to its
        // first prompt with the error shown.
        TransactPinSetScreen screen = (TransactPinSetScreen) getPage().getCurrentScreen();
        screen.showPinFailure(getPageController());
    }

    private void handleForgottenPinError(TransactPinPageController controller, VolleyError error) {
        // A failed recovery request shows the generic loading-problem dialog and closes the page.
        setGenericDialogBox();
    }

    private void handleTransactionPinError(TransactPinPageController controller, VolleyError error) {
        if (getIntent().getStringExtra("destinationPage").equalsIgnoreCase("transactPinSet")) {
            // In set mode, a failed check of the current pin is handled like a failed set: both
            // pins are cleared and the first prompt returns.
            TransactPinSetScreen screen = (TransactPinSetScreen) getPage().getCurrentScreen();
            screen.showPinFailure(getPageController());
        } else {
            TransactPinValidateScreen screen = (TransactPinValidateScreen) getPage().getCurrentScreen();
            // The back button is re-enabled before any body parsing. If the error has no network
            // response, nothing further happens and the screen stays as it is.
            screen.setBackButtonEnabled(true);

            if (error.networkResponse != null) {
                try {
                    // The error body is parsed as a ServerResponse so the attempts count or error
                    // type can be read. A null parse result falls back to handling by status code.
                    ServerResponse response = new ObjectMapper().readValue(error.networkResponse.data, ServerResponse.class);
                    if (response != null) {
                        handleTransactPinErrorWithAttempts(error, response);
                    } else {
                        handleValidateTransactPinError(error);
                    }
                } catch (IOException e) {
                    // A body that cannot be parsed is logged and then handled by status code alone.
                    Log.d("PARSE", "Failed to parse error data from server.");
                    handleValidateTransactPinError(error);
                }
            }
        }
    }

    private void handleTransactPinSetSuccess(TransactPinPageController controller, ServerMetaOnlyResponse serverResponse) {
        TransactPinSetScreen screen = (TransactPinSetScreen) getPage().getCurrentScreen();
        screen.setBackButtonEnabled(true);
        // A reply whose meta carries httpCode 204 counts as a failed set and resets the screen.
        // Any other reply, including one with no meta, ends the activity with result code 163.
        if (serverResponse.getMeta() != null
                && serverResponse.getMeta().httpCode == 204) {
            screen.showPinFailure(this);
        } else {
            setResultSuccess();
        }
    }

    private void handleTransactionPinSuccess(TransactPinPageController controller, ServerTokenContentResponse serverResponse) {
        if (getIntent().getStringExtra("destinationPage").equalsIgnoreCase("transactPinSet")) {
            TransactPinSetScreen screen = (TransactPinSetScreen) getPage().getCurrentScreen();
            screen.setBackButtonEnabled(true);
            screen.hideProgress();
            // A token in the reply means the current pin was accepted, so the screen moves to the
            // new-pin prompt and hides the forgot link. The screen keeps oldPin, so its next
            // entries go through evaluatePin.
            if (serverResponse.getContent() != null && serverResponse.getContent().getToken() != null) {
                screen.reset(controller.getString(R.string.enterNewPin));
                screen.hideForgotPin();
            } else {
                screen.onInvalidPin();
            }
        } else {
            TransactPinValidateScreen screen = (TransactPinValidateScreen) getPage().getCurrentScreen();
            screen.setBackButtonEnabled(true);
            screen.hideProgress();
            if (serverResponse.getContent() != null && serverResponse.getContent().getToken() != null) {
                // A token ends validate mode. The token is returned along with the payment,
                // address and marketing extras the caller passed in, so the caller gets back the
                // context it sent.
                finishWithResult(serverResponse.getContent().getToken(),
                        controller.getIntent().getParcelableExtra("paymentOption"),
                        controller.getIntent().getParcelableExtra("userAddresses"),
                        controller.getIntent().getParcelableExtra("deliveryAddresses"),
                        controller.getIntent().getStringExtra("marketingPendingAction"),
                        controller.getIntent().getBooleanExtra("marketingIsCheck", false)
                );
            } else {
                // A reply without content or token counts as a wrong pin, not as an error.
                screen.onInvalidPin();
            }
        }
    }

    private void handleTransactPinErrorWithAttempts(VolleyError error, ServerResponse response) {
        TransactPinValidateScreen screen = (TransactPinValidateScreen) getPage().getCurrentScreen();
        // Only a 400 status is read as a pin problem. For example, a 400 body with
        // availableAttempts 2 shows that count. A 400 with no attempts and type
        // pin-max-attempts-reached shows the blocked dialog and closes. Any other 400 shows the
        // generic pin error, and any other status shows the generic dialog.
        if (error.networkResponse != null && error.networkResponse.statusCode == 400) {
            if (response.getContent().data != null && response.getContent().data.getAvailableAttempts() != null) {
                screen.invalidPinAttempts(getPageController(), response.getContent().data.getAvailableAttempts());
            } else if (response.getContent().getType().equalsIgnoreCase("/api/v2/errors/types/pin-max-attempts-reached")) {
                pinBlocked();
                finish();
            } else {
                screen.setPinFailedError();
            }
        } else {
            setGenericDialogBox();
        }
    }

    private void handleValidateTransactPinError(VolleyError error) {
        TransactPinValidateScreen screen = (TransactPinValidateScreen) getPage().getCurrentScreen();
        // Reached when the body was unparseable or parsed to null. A 400 counts as a wrong pin;
        // anything else shows the generic dialog.
        if (error.networkResponse != null && error.networkResponse.statusCode == 400) {
            screen.onInvalidPin();
        } else {
            setGenericDialogBox();
        }
    }

    private void finishWithResult(String token,
                                  PaymentOption paymentOption,
                                  UserAddressesContent userAddressesContent,
                                  DeliveryAddressInfo deliveryAddressesInfo,
                                  String marketingUrl,
                                  boolean marketingIsCheck) {
        // Apart from the delivery address entry, the result extras use the same literal keys as
        // the launch intent, plus token. The result code is RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra(StringLookup.get(1645), deliveryAddressesInfo);
        intent.putExtra("userAddresses", userAddressesContent);
        intent.putExtra("paymentOption", paymentOption);
        intent.putExtra("token", token);
        intent.putExtra("marketingPendingAction", marketingUrl);
        intent.putExtra("marketingIsCheck", marketingIsCheck);

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void pinBlocked() {
        // The strings come from the application resources. The error alert is started before this
        // activity finishes.
        String errorTitle = MainAppModule.mainApp().getResources().getString(R.string.transactPinBlockedTitle);
        String errorMessage = MainAppModule.mainApp().getResources().getString(R.string.transactPinBlockedMessage);
        startActivity(NavigationController.getSkyGenericDialogIntent(MainAppModule.mainApp().getApplicationContext(),
                errorTitle,
                errorMessage, AlertType.ERROR));
        finish();
    }

    private void setResultCancelOrFailed() {
        setResult(125);
        finish();
    }

    private void setGenericDialogBox() {
        // Shows the generic problem-loading error dialog and closes the page. It is used for
        // recovery failures and for non-400 validation errors, whether or not the body parsed.
        startActivity(NavigationController.getSkyGenericDialogIntent(MainAppModule.mainApp().getApplicationContext(),
                getPageController().getString(R.string.problemLoadingPageMessage),
                getPageController().getString(R.string.problemLoadingPageDetail),
                AlertType.ERROR));
        finish();
    }

    private void setResultSuccess() {
        // Called only after a set reply without a 204 meta; it returns code 163 with no data.
        setResult(163);
        finish();
    }

    private static void showTransactPinValidate(PageController<TransactPinPage> pageController) {
        // Passes the launch extras to the page for the validate screen. It then records the view
        // with analytics, using the asset type, catalog section and slug extras; the first two are
        // read as serializables.
        pageController.getPage().displayTransactPinValidate(pageController,
                pageController.getIntent().getStringExtra("validatePinUrl"),
                pageController.getIntent().getParcelableExtra("paymentOption"),
                pageController.getIntent().getParcelableExtra("userAddresses"),
                pageController.getIntent().getParcelableExtra("deliveryAddresses"),
                pageController.getIntent().getStringExtra("marketingPendingAction"),
                pageController.getIntent().getParcelableExtra("selectedOfferLabelsParameter"),
                pageController.getIntent().getBooleanExtra("marketingIsCheck", false));

        TransactPinAnalyticsModule.transactPinAnalytics().transactPinValidateAnalytics(pageController,
                (AssetType) pageController.getIntent().getSerializableExtra("assetType"),
                (CatalogSectionType)  pageController.getIntent().getSerializableExtra("catalogSectionType"),
                pageController.getIntent().getStringExtra("slug"));
    }

    private static void showTransactSetPin(PageController<TransactPinPage> pageController) {
        // Set mode passes the URL provider, so the set screen can build the validate and set
        // endpoints itself.
        pageController.getPage().displayTransactPinSet(pageController,
                SkyUrlProviderModule.skyUrlProvider(),
                pageController.getIntent().getParcelableExtra("transactPinVO"));
    }

}
