/*
 * Shows the signed-in user's details and saved payment card, and starts the web or payment screens
 * that change them. onCreateView binds the views through initialize and reads an optional external
 * payment link from the arguments. It then calls loadContent, which shows the spinners, queues the
 * user info request and either fetches payment info or shows the empty payment state. Responses
 * and errors come back through the Volley listeners and GetPaymentInfo callbacks to the show*
 * methods, which toggle the shared container views. Change activities are started with request
 * codes and handled in onActivityResult, where RESULT_OK reloads everything.
 */
package com.welravel.skystore.presentation.settings.settingsFragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welravel.skystore.comms.caching.CacheStrategyModule;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.controller.activity.BrowseActivity;
import com.welravel.skystore.core.controller.activity.WebExternalActivity;
import com.welravel.skystore.core.controller.error.AuthenticationErrorHandler;
import com.welravel.skystore.core.controller.fragment.BaseFragment;
import com.welravel.skystore.core.controller.listener.OnChangeUserDetailsListener;
import com.welravel.skystore.core.controller.listener.OnContentLoadErrorListener;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.request.get.LegacyGetRequestFactory;
import com.welravel.skystore.core.model.url.SkyUrlProvider;
import com.welravel.skystore.core.model.vo.client.DialogButtonVO;
import com.welravel.skystore.core.model.vo.client.GetPaymentInfo;
import com.welravel.skystore.core.model.vo.client.MenuItemLinkVO;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.client.PaymentInfoDto;
import com.welravel.skystore.core.model.vo.client.UserInfoVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.model.AuthenticationErrorHandlerModule;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.module.model.request.GetRequestFactoryModule;
import com.welravel.skystore.core.module.model.request.PostRequestFactoryModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.module.model.url.SkyUrlProviderModule;
import com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule;
import com.welravel.skystore.core.util.PaymentWrapperEndpoint;
import com.welravel.skystore.core.view.AlertType;
import com.welravel.skystore.models.CreditCardDto;
import com.welravel.skystore.presentation.PendingActions.services.DoMppRequest;
import com.welravel.skystore.presentation.settings.SettingsAnalyticsModule;

import java.util.ArrayList;

import lua.StringLookup;

public class UserInfoFragment extends BaseFragment implements OnContentLoadErrorListener, OnChangeUserDetailsListener, View.OnClickListener {
    // Request codes for started activities
    private static final int USER_INFO_REQUEST_CODE = 1011;
    /**
     * Request code for the generic error dialog that setBarclaysSetupFailed opens. Its result is
     * read in the second branch of onActivityResult.
     */
    private static final int ACTIVITY_BARCLAYS_SETUP_FAILED = 1046;

    // Result codes returned by the payment setup and the error dialog
    private static final int RESULT_BARCLAYS_SETUP_FAILED = 74;
    /**
     * Result code of the dialog's primary button, which makes onActivityResult call
     * onChangeMmpDetails again.
     */
    private static final int RESULT_USER_PRESSED_RETRY = 75;
    /**
     * Result code of the dialog's secondary button. onActivityResult has no case for it, so it
     * triggers nothing further.
     */
    private static final int RESULT_USER_PRESSED_NOT_NOW = 76;

    private View container;
    private View containerPaymentInfo;
    private View containerUserInfo;
    private View containerPaymentPrgError;
    private View prgPaymentInfo;
    private TextView changeUserInfo;
    private TextView changeMmpInfo;
    private View cardRow;
    private View cardExpiryRow;
    private View emptyPaymentRow;

    private TextView firstName;
    private TextView familyName;
    private TextView email;
    private TextView username;
    private TextView expiry;
    private TextView endingIn;
    private TextView card;

    private View progressUserInfo;
    private View contentError;
    private TextView txtError;
    private TextView txtErrorDetail;
    private View goToDownloads;

    private View generalSpinner;

    /**
     * Set only in onCreateView when the arguments carry a non-empty external link. It is read by
     * onChangeMmpDetails only while paymentInfoIsExternal is true.
     */
    private String paymentInfoHref;

    private final RequestQueue requestQueue;
    private final LegacyGetRequestFactory<UserInfoVO> userInfoRequestFactory;
    private final SkyUrlProvider skyUrlProvider;
    private final AuthenticationErrorHandler authenticationErrorHandler;
    private final NavigationController navigationController;
    private final Resources resources;
    private final SkyAccountManager skyAccountManager;
    private final DownloadsRepository downloadsRepository;

    /**
     * Replaced on every loadContent call. The error listener hands this request to the
     * authentication error handler together with the error.
     */
    private Request<UserInfoVO> userInfoRequest;

    /**
     * Starts false and can only become true in onCreateView. When true, loadContent skips the
     * payment request and the change button opens paymentInfoHref.
     */
    private Boolean paymentInfoIsExternal = false;

    /**
     * Pulls every collaborator from its module or singleton. The second constructor takes the same
     * eight objects directly.
     */
    public UserInfoFragment() {
        this(RequestQueueModule.requestQueue(),
                GetRequestFactoryModule.userInfoRequestFactory(),
                SkyUrlProviderModule.skyUrlProvider(),
                AuthenticationErrorHandlerModule.authenticationErrorHandler(),
                NavigationController.getInstance(),
                MainAppModule.resources(),
                AccountManagerModule.skyAccountManager(),
                DownloadsRepositoryModule.downloadsRepository());
    }

    public UserInfoFragment(RequestQueue requestQueue, LegacyGetRequestFactory<UserInfoVO> userInfoRequestFactory,
                            SkyUrlProvider skyUrlProvider, AuthenticationErrorHandler authenticationErrorHandler,
                            NavigationController navigationController, Resources resources,
                            SkyAccountManager skyAccountManager, DownloadsRepository downloadsRepository) {
        this.requestQueue = requestQueue;
        this.userInfoRequestFactory = userInfoRequestFactory;
        this.skyUrlProvider = skyUrlProvider;
        this.authenticationErrorHandler = authenticationErrorHandler;
        this.navigationController = navigationController;
        this.resources = resources;
        this.skyAccountManager = skyAccountManager;
        this.downloadsRepository = downloadsRepository;
    }

    /**
     * Defined as a field so the same listener instance is passed to every request built in
     * loadContent.
     */
    final Response.Listener<UserInfoVO> userInfoListener = new Response.Listener<UserInfoVO>() {
        @Override
        public void onResponse(UserInfoVO response) {
            showUserInfo(response);
        }
    };

    /**
     * Reads the userInfoRequest field at error time, so it reports the most recent request created
     * by loadContent.
     */
    final Response.ErrorListener userInfoVOErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            handleError(error, userInfoRequest);
        }
    };

    /**
     * A 404 response is treated as no card on file and shows the empty payment row with the change
     * button. A NoConnectionError replaces the whole screen with the offline panel. Any other
     * failure goes to showGeneralError, which shows the same empty payment state.
     */
    private void callbackPaymentInfoError(VolleyError error) {
        if (error.networkResponse != null && error.networkResponse.statusCode == 404) {
            showEmptyPaymentInfo();
            changeMmpInfo.setText(getString(R.string.accountChangeMppDetails));
            emptyPaymentRow.setVisibility(View.VISIBLE);
        } else if (error instanceof NoConnectionError) {
            showOfflineError();
        } else {
            showGeneralError();
        }
    }

    private void callbackPaymentInfoSuccess(PaymentInfoDto dto) {
        showPaymentInfo(dto);
    }

    /**
     * Each field must sit directly inside a TableRow, because the parent is cast without a check.
     * A null or empty value hides the whole row, so an empty email string removes the email line
     * including its label.
     */
    private void fillTextField(TextView field, String data) {
        TableRow row = (TableRow) field.getParent();
        if (data != null && !data.isEmpty()) {
            field.setText(data);
            row.setVisibility(View.VISIBLE);
        } else {
            row.setVisibility(View.GONE);
        }
    }

    /**
     * The authentication handler gets the first chance. Only when it returns false is the failure
     * shown, as the offline panel for NoConnectionError or otherwise by hiding the user-info
     * spinner and calling showGeneralError.
     */
    private void handleError(VolleyError error, Request<?> failedRequest) {
        if (!authenticationErrorHandler.handleAuthenticationError(error, failedRequest)) {
            if (error instanceof NoConnectionError) {
                showOfflineError();
            } else {
                progressUserInfo.setVisibility(View.GONE);
                showGeneralError();
            }
        }
    }

    /**
     * A response with a non-empty parameter list opens the card setup wrapper at the endpoint
     * derived from it. Otherwise the MPPDetails web page opens. Both use USER_INFO_REQUEST_CODE,
     * so a failure code of 74 or RESULT_OK arrives in onActivityResult.
     */
    private void handlePaymentSuccess(final CreditCardDto success) {
        final Intent wrapperIntent;
        if (success.getContent().getParameters() != null && !success.getContent().getParameters().getValues().isEmpty()) {
            wrapperIntent = NavigationController.getBarclaysCardIntent(getActivityOverride(), PaymentWrapperEndpoint.getSetupWrapperEndpoint(success));
        } else {
            wrapperIntent = NavigationController.getWebExternalIntent(getActivityOverride(), WebExternalActivity.State.MPPDetails);
        }
        startActivityForResult(wrapperIntent, USER_INFO_REQUEST_CODE);
    }

    /**
     * Must run after changeUserInfo and changeMmpInfo have been found, which is why initialize
     * calls it last.
     */
    private void initializeContentErrorViews(View v) {
        contentError = v.findViewById(R.id.content_error);
        txtError = (TextView) v.findViewById(R.id.txt_error_message);
        txtErrorDetail = (TextView) v.findViewById(R.id.txt_error_detail);
        goToDownloads = v.findViewById(R.id.btn_downloads);
        // Retry simply reruns the full load of user and payment info.
        v.findViewById(R.id.btn_retry).setOnClickListener((view) -> loadContent());
        goToDownloads.setOnClickListener((v1) -> goToDownloads());
        changeUserInfo.setOnClickListener(this);
        changeMmpInfo.setOnClickListener(this);
    }

    public static Fragment newInstance() {
        return new UserInfoFragment();
    }

    /**
     * Shows the payment info
     * it will send request to server to get the payment info from endpoint
     */
    private void requestPaymentInfo() {
        // The request uses authenticated headers and the no-cache strategy, so each load fetches
        // fresh card data. On an unauthorized error the same GetPaymentInfo object is handed to
        // the authentication handler with its own callbacks. Those callbacks end in the same
        // success and error methods as a direct response.
        final String paymentInfoUrl = skyUrlProvider.paymentInfoUrl();
        GetPaymentInfo getPaymentInfo =
                new GetPaymentInfo(paymentInfoUrl,
                        requestQueue,
                        GetPaymentInfo.getPaymentInfoRequestFactory(ObjectMapperModule.objectMapper(),
                                HeaderProviderModule.authenticatedHeaderProvider(),
                                CacheStrategyModule.noCacheStrategy()));
        getPaymentInfo.execute((dto) -> {
                    callbackPaymentInfoSuccess(dto);
                },
                (errorDto) -> {
                    if (AuthenticationErrorHandler.isUnauthorizedError(errorDto)) {
                        AuthenticationErrorHandlerModule.authenticationErrorHandler().handleAuthenticationError(getPaymentInfo,
                                (dto) -> {
                                    callbackPaymentInfoSuccess(dto);
                                },
                                (errorDto1 -> {
                                    callbackPaymentInfoError(errorDto1);
                                }));
                    } else {
                        callbackPaymentInfoError(errorDto);
                    }
                });
    }

    /**
     * Opens the generic error dialog with Retry as the primary button and Not now as the secondary
     * one. Each button carries its result code, and the answer comes back under
     * ACTIVITY_BARCLAYS_SETUP_FAILED.
     */
    private void setBarclaysSetupFailed() {
        ArrayList<DialogButtonVO> buttons = new ArrayList<>();
        buttons.add(DialogButtonVO.Builder.aDialogButtonVO()
                .isPrimary(true)
                .resultCode(RESULT_USER_PRESSED_RETRY)
                .label(getString(R.string.errorRetry))
                .build());
        buttons.add(DialogButtonVO.Builder.aDialogButtonVO()
                .isPrimary(false)
                .resultCode(RESULT_USER_PRESSED_NOT_NOW)
                .label(getString(R.string.setupBarclaysError_notNowButton))
                .build());
        startActivityForResult(
                NavigationController.getSkyGenericDialogIntent(
                        getActivityOverride(),
                        getString(R.string.setupBarclaysError_title),
                        getString(R.string.setupBarclaysError_body),
                        AlertType.ERROR,
                        buttons,
                        0),
                ACTIVITY_BARCLAYS_SETUP_FAILED);

    }

    private void setGeneralSpinnerVisibility(int visibility) {
        generalSpinner.setVisibility(visibility);
    }

    /**
     * Show an error message, hiding the normal content.
     *
     * @param messageResId Resource id of the normal message.
     * @param detailResId  Resource id of the detail text.
     */
    private void showError(int messageResId, int detailResId, boolean downloadedContent) {
        // The error panel replaces the main container. The downloads button appears only when
        // downloadedContent is true.
        txtError.setText(messageResId);
        txtErrorDetail.setText(detailResId);
        contentError.setVisibility(View.VISIBLE);
        container.setVisibility(View.GONE);
        goToDownloads.setVisibility(downloadedContent ? View.VISIBLE : View.GONE);
    }


    /**
     * Opens the browse screen filtered to MyDownloads. It is reached from the offline panel's
     * downloads button.
     */
    @Override
    public void goToDownloads() {
        Context activityOverride = getActivityOverride();
        ContentType contentType = ContentType.MyDownloads;
        startActivity(BrowseActivity.getBrowseIntent(activityOverride, contentType));
    }

    /**
     * Binds every view field used by the show* methods, so it must run before loadContent or any
     * response callback.
     */
    public void initialize(View rootView) {
        container = rootView.findViewById(R.id.container);
        firstName = (TextView) rootView.findViewById(R.id.txt_first_name);
        familyName = (TextView) rootView.findViewById(R.id.txt_family_name);
        email = (TextView) rootView.findViewById(R.id.txt_email);
        username = (TextView) rootView.findViewById(R.id.txt_username);

        endingIn = (TextView) rootView.findViewById(R.id.txt_ending_in);
        card = (TextView) rootView.findViewById(R.id.txt_card);
        expiry = (TextView) rootView.findViewById(R.id.txt_expiry);

        progressUserInfo = rootView.findViewById(R.id.prg_user_info);
        containerPaymentPrgError = rootView.findViewById(R.id.container_payment_prg_error);
        prgPaymentInfo = rootView.findViewById(R.id.prg_payment_info);
        containerUserInfo = rootView.findViewById(R.id.container_user_info);
        containerPaymentInfo = rootView.findViewById(R.id.container_payment_info);
        changeUserInfo = (TextView) rootView.findViewById(R.id.btn_change_user_info);
        changeMmpInfo = (TextView) rootView.findViewById(R.id.btn_change_mpp_info);

        cardRow = rootView.findViewById(R.id.card1);
        cardExpiryRow = rootView.findViewById(R.id.card2);
        emptyPaymentRow = rootView.findViewById(R.id.cardError);
        generalSpinner = rootView.findViewById(R.id.general_spinner);

        // Called last because it attaches listeners to changeUserInfo and changeMmpInfo, which are
        // bound above.
        initializeContentErrorViews(rootView);
    }

    /**
     * Runs on first display, on Retry and after a change activity returns RESULT_OK. The user info
     * and payment requests run independently, and each updates only its own section.
     */
    public void loadContent() {
        showProgress();
        userInfoRequest = userInfoRequestFactory.createRequest(skyUrlProvider.skyUserInfoUrl(), userInfoListener, userInfoVOErrorListener);
        requestQueue.add(userInfoRequest);

        if (!paymentInfoIsExternal) {
            if (skyUrlProvider.paymentInfoUrl() != null) {
                // Resets the button text and hides the empty-card row before a new request, so an
                // earlier empty state does not show alongside fresh card data.
                changeMmpInfo.setText(getString(R.string.accountChangeMppDetails));
                emptyPaymentRow.setVisibility(View.GONE);
                requestPaymentInfo();
            } else {
                // With no payment URL configured, the card section goes straight to its empty
                // state without any network call.
                showEmptyPaymentInfo();
            }
        } else {
            showEmptyPaymentInfo();
        }
    }

    /**
     * @see android.app.Activity#onActivityResult
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The general spinner is hidden for every result before the codes are checked. For
        // example, the payment wrapper returning 74 opens the failure dialog, and pressing Retry
        // there returns 75 and restarts onChangeMmpDetails. Any other combination only hides the
        // spinner.
        super.onActivityResult(requestCode, resultCode, data);
        setGeneralSpinnerVisibility(View.GONE);
        switch (requestCode) {
            case USER_INFO_REQUEST_CODE:
                switch (resultCode) {
                    case RESULT_BARCLAYS_SETUP_FAILED:
                        setBarclaysSetupFailed();
                        break;
                    case Activity.RESULT_OK:
                        loadContent();
                        // Analytics are recorded only after a successful return, right after the
                        // reload is started.
                        SettingsAnalyticsModule.settingsAnalytics().userInfoSuccess();
                        break;
                }
                break;
            case ACTIVITY_BARCLAYS_SETUP_FAILED:
                switch (resultCode) {
                    case RESULT_USER_PRESSED_RETRY:
                        onChangeMmpDetails();
                        break;
                }
                break;
        }
    }

    /**
     * In external mode this opens the web page from the fragment arguments. Otherwise it posts to
     * the MPP setup URL. A successful post opens the wrapper through handlePaymentSuccess, and any
     * error opens the failure dialog.
     */
    @Override
    public void onChangeMmpDetails() {
        if (paymentInfoIsExternal) {
            Intent intent = NavigationController.getWebExternalIntent(getActivityOverride(), paymentInfoHref);
            startActivityForResult(intent, USER_INFO_REQUEST_CODE);
        } else {
            String postHref = skyUrlProvider.mppPaymentSetupUrl();
            DoMppRequest request = new DoMppRequest(postHref,
                    requestQueue,
                    PostRequestFactoryModule.mppPostRequestFactory());
            request.execute(
                    (dto) -> {
                        handlePaymentSuccess(dto);
                    }, (error) -> {
                        setBarclaysSetupFailed();
                    });
        }
    }

    /**
     * Opens the UserDetails web page. Its RESULT_OK reloads the screen through onActivityResult.
     */
    @Override
    public void onChangeUserDetails() {
        Intent intent = NavigationController.getWebExternalIntent(getActivityOverride(), WebExternalActivity.State.UserDetails);
        startActivityForResult(intent, USER_INFO_REQUEST_CODE);
    }

    /**
     * Routes the two change buttons to their handlers and ignores any other view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_change_user_info) {
            int changeMppInfoId = R.id.btn_change_mpp_info;
            if (v.getId() == changeMppInfoId) {
                onChangeMmpDetails();
            }
        } else {
            onChangeUserDetails();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_user_info, container, false);
        initialize(view);
        // The arguments are optional. When present, the MenuItemVO stored under the key from
        // StringLookup.lookup(1787) may supply an external payment link, which switches the
        // fragment into external mode.
        Bundle args = getArguments();
        if (args != null) {
            String paymentInfoUrl = ((MenuItemVO) args.getParcelable(StringLookup.lookup(1787)))
                    .getLinkByRel(MenuItemLinkVO.REL.EXTERNAL);
            if (paymentInfoUrl != null && !paymentInfoUrl.isEmpty()) {
                paymentInfoIsExternal = true;
                paymentInfoHref = paymentInfoUrl;
            }
        }
        // Runs after the arguments are read, because loadContent branches on
        // paymentInfoIsExternal.
        loadContent();

        return view;
    }

    /**
     * Hides the payment spinner and error area and shows the payment section with both card rows
     * hidden. The empty-card row and the change button stay visible so a card can be added.
     */
    public void showEmptyPaymentInfo() {
        containerPaymentPrgError.setVisibility(View.GONE);
        containerPaymentInfo.setVisibility(View.VISIBLE);
        cardRow.setVisibility(View.GONE);
        cardExpiryRow.setVisibility(View.GONE);
        changeMmpInfo.setText(getString(R.string.accountChangeMppDetails));
        emptyPaymentRow.setVisibility(View.VISIBLE);
    }

    /**
     * Delegates to showEmptyPaymentInfo, so a general failure of either request leaves the payment
     * section looking as if no card is saved.
     */
    public void showGeneralError() {
        showEmptyPaymentInfo();
    }

    /**
     * Shows the offline error
     * it has a go to downloads button in case of downloaded content
     */
    public void showOfflineError() {
        // The downloads button shows only when the user is signed in and the repository reports at
        // least one download.
        showError(R.string.errorCannotConnectToSkystore, R.string.genericANetworkConnectionIsRequired,
                skyAccountManager.isSignedIn() && downloadsRepository.hasDownloads());
    }

    /**
     * A null DTO shows the not-found state. Otherwise the static card-ending label is set, and the
     * last-four-digits and expiry rows are each hidden by fillTextField if their value is missing.
     */
    public void showPaymentInfo(PaymentInfoDto paymentInfo) {
        if (paymentInfo != null) {
            containerPaymentPrgError.setVisibility(View.GONE);
            containerPaymentInfo.setVisibility(View.VISIBLE);
            cardRow.setVisibility(View.VISIBLE);
            cardExpiryRow.setVisibility(View.VISIBLE);

            fillTextField(endingIn, resources.getString(R.string.cardEnding));
            fillTextField(card, paymentInfo.getContent().getLastFourDigits());
            fillTextField(expiry, paymentInfo.getContent().getExpiryDate());
        } else {
            showPaymentInfoNotFoundError();
        }
    }

    /**
     * Unlike showEmptyPaymentInfo, this hides only the inner payment spinner and leaves the
     * empty-card row and button text unchanged.
     */
    public void showPaymentInfoNotFoundError() {
        prgPaymentInfo.setVisibility(View.GONE);
        containerPaymentInfo.setVisibility(View.VISIBLE);
        cardRow.setVisibility(View.GONE);
        cardExpiryRow.setVisibility(View.GONE);
    }

    /**
     * Shows both spinners inside the main container and hides the error panel and both content
     * sections until each response arrives.
     */
    public void showProgress() {
        progressUserInfo.setVisibility(View.VISIBLE);
        containerPaymentPrgError.setVisibility(View.VISIBLE);
        contentError.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        containerUserInfo.setVisibility(View.GONE);
        containerPaymentInfo.setVisibility(View.GONE);
    }

    /**
     * Touches only the user section, so the payment section keeps whatever state its own request
     * has reached.
     */
    public void showUserInfo(UserInfoVO userInfoVO) {
        progressUserInfo.setVisibility(View.GONE);
        contentError.setVisibility(View.GONE);
        containerUserInfo.setVisibility(View.VISIBLE);

        fillTextField(firstName, userInfoVO.getFirstName());
        fillTextField(familyName, userInfoVO.getFamilyName());
        fillTextField(email, userInfoVO.getEmail());
        fillTextField(username, userInfoVO.getUsername());
    }
}
