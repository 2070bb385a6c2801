/*
 * Drives a settings screen for the payment PIN and the adult (parental) PIN through a
 * PinManagementIndicator view and a PinManagementDispatcher. onCreateView initialises the
 * indicator with this fragment as its listener, then loads the current PIN states, and the
 * dispatcher answers through onResponse or onDispatchError. A change request from the indicator
 * stores the requested state and opens a separate PIN screen for a result. onActivityResult routes
 * the outcome to success or failure handlers, which accept or roll back the indicator's pending
 * change and show a toast. The requested states are saved across recreation, so a result that
 * arrives afterwards can still be interpreted.
 */
package com.welravel.skystore.presentation.settings.settingsFragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.activity.BrowseActivity;
import com.welravel.skystore.core.controller.error.ErrorHandler;
import com.welravel.skystore.core.controller.fragment.BaseFragment;
import com.welravel.skystore.core.controller.listener.AlertDialogResultListener;
import com.welravel.skystore.core.controller.listener.OnAdultPinSetListener;
import com.welravel.skystore.core.controller.listener.OnContentLoadErrorListener;
import com.welravel.skystore.core.controller.listener.OnMyAccountEventListener;
import com.welravel.skystore.core.controller.task.AdultPinSyncTask;
import com.welravel.skystore.core.model.dispatcher.PinManagementDispatcher;
import com.welravel.skystore.core.model.dispatcher.listener.PinManagementDispatcherListener;
import com.welravel.skystore.core.model.vo.client.ParentalPinStateVO;
import com.welravel.skystore.core.model.vo.client.TransactPinInfoVO;
import com.welravel.skystore.core.model.vo.client.TransactPinStateVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.module.controller.ErrorHandlerModule;
import com.welravel.skystore.core.module.controller.ToasterModule;
import com.welravel.skystore.core.module.model.dispatcher.DispatcherModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.view.indicator.IndicatorModule;
import com.welravel.skystore.core.view.Toaster;
import com.welravel.skystore.core.view.indicator.PinManagementIndicator;
import com.welravel.skystore.support.util.ThreadUtils;

import lua.StringLookup;

@Deprecated
public class PinManagementFragment extends BaseFragment implements OnMyAccountEventListener, OnAdultPinSetListener, AlertDialogResultListener, OnContentLoadErrorListener, PinManagementDispatcherListener {

    private static final String SAVED_STATE_REQUEST_PARENTAL_PIN = null;
    private static final String SAVED_STATE_REQUEST_TRANSACT_PIN = null;
    private static final String TRANSACT_PIN_SET = null;
    private static final String ADULT_PIN_SET = null;
    private static final int RESULT_CODE_SUCCESS = 0;
    private static final int RESULT_CODE_FAILED = 0;
    private static final int RESULT_CODE_CANCEL = 0;
    private final PinManagementIndicator indicator;
    private final PinManagementDispatcher dispatcher;
    private final ErrorHandler errorHandler;
    private final Toaster toaster;

    private ParentalPinStateVO requestedParentalPinStateVO;
    private TransactPinStateVO requestedTransactPinStateVO;

    static {
        StringLookup.initStrings(PinManagementFragment.class, 441);
    }

    /**
     * The default collaborators come from the module locators; the error handler is requested with
     * the value 59.
     */
    public PinManagementFragment() {
        this(IndicatorModule.myAccountIndicator(),
                DispatcherModule.pinManagementDispatcher(),
                ErrorHandlerModule.errorHandler(59),
                ToasterModule.skyToaster());
    }

    /**
     * Injects the indicator, dispatcher, error handler and toaster directly.
     */
    public PinManagementFragment(PinManagementIndicator indicator,
            PinManagementDispatcher dispatcher,
            ErrorHandler errorHandler,
            Toaster toaster) {
        this.indicator = indicator;
        this.dispatcher = dispatcher;
        this.errorHandler = errorHandler;
        this.toaster = toaster;
    }

    public static Fragment newInstance() {
       return new PinManagementFragment();
    }

    /**
     * Opens the adult PIN screen with the requested parental state. Its result returns to
     * onActivityResult under request code 1031.
     */
    private void showAdultPinFragment() {
        startActivityForResult(
                NavigationController.getInstance().getAdultPinSetController(getActivity(),
                        this.requestedParentalPinStateVO, StringLookup.lookup(2194)), 1031
        );
    }

    /**
     * Opens the payment PIN screen with the requested payment state. Its result returns under
     * request code 1030.
     */
    private void showTransactPinFragment() {
        startActivityForResult(
                NavigationController.getInstance().getTransactPinPageControllerSet(
                        getActivity(), requestedTransactPinStateVO, "transactPinSet"), 1030
        );
    }

    /**
     * OnContentLoadErrorListener
     */

    @Override
    public void goToDownloads() {
        startActivity(BrowseActivity.getBrowseIntent(this.getActivityOverride(), ContentType.MyDownloads));
    }

    @Override
    public void loadContent() {
        indicator.showProgress();
        dispatcher.dispatch(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1030) {
            switch (resultCode) {
                case 163:
                    onTransactPinSetSuccess();
                    break;
                case 125:
                case Activity.RESULT_CANCELED:
                    onTransactPinFailure();
                    break;
            }
        } else if(requestCode == 1031){
            switch (resultCode){
                case 163:
                    onAdultPinSetSuccess();
                    break;
                case 125:
                case Activity.RESULT_CANCELED:
                    onAdultPinFailure();
                    break;
            }
        }
    }

    @Override
    public void onAdultPinChangeRequested(ParentalPinStateVO requestedPinState) {
        this.requestedParentalPinStateVO = requestedPinState;
        showAdultPinFragment();
    }

    @Override
    public void onAdultPinFailure() {
        indicator.restorePreviousRating();
    }

    @Override
    public void onAdultPinSetSuccess() {
        // Accepts the new rating first. If a requested state exists, its rate-limit id is stored
        // under verificationRateLimit. AdultPinSyncTask then starts in parallel whether or not a
        // state exists. New and Confirm toast a rating change, Update toasts a PIN change, and a
        // null state shows no toast.
        indicator.acceptNewRating();

        if (requestedParentalPinStateVO != null) {
            SkyPreferencesModule.skyPreferences().addOrUpdateString(
                    "verificationRateLimit",
                    requestedParentalPinStateVO.getRateLimitId());
        }
        ThreadUtils.parallelExecute(AdultPinSyncTask.class);
        if (requestedParentalPinStateVO == null) {
            return;
        }
        switch (requestedParentalPinStateVO.getState()) {
            case New:
            case Confirm:
                toaster.toastSuccessMessage(R.string.parentalRatingChangedToast);
                break;

            case Update:
                toaster.toastSuccessMessage(R.string.parentalPinChangedToast);
                break;
        }
    }

    /**
     * AlertDialogResultListener
     */

    @Override
    public void onAlertDialogResult(int requestCode, int resultCode, boolean isCancellable, Bundle metadata) {
        // Forwards the request code, result code and isCancellable to the error handler; metadata
        // is not passed on.
        errorHandler.handleAlertDialogResult(requestCode, resultCode, isCancellable);
    }

    /**
     * Fragment
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The indicator must be initialised before loadContent, which calls its showProgress. The
        // saved requested states are restored after loading starts, which is safe because they are
        // read only when a PIN screen result arrives.
        View rootView = inflater.inflate(R.layout.fragment_pin_management, container, false);
        indicator.initialize(rootView, this, this);
        loadContent();
        if(savedInstanceState != null){
            requestedTransactPinStateVO = savedInstanceState.getParcelable("savedStateRequestedTransactPinState");
            requestedParentalPinStateVO = savedInstanceState.getParcelable("savedStateRequestedParentalPinStateVO");
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancels outstanding dispatcher requests and error-handler work before the view is
        // destroyed.
        dispatcher.cancelAll();
        errorHandler.cancelAll();

        super.onDestroyView();
    }

    @Override
    public void onDispatchError(VolleyError error, Request<?> request) {
        indicator.restorePreviousRating();
        indicator.restorePreviousTransactPin();
        if (error instanceof NoConnectionError) {
            indicator.showOfflineError();
        } else {
            indicator.showGeneralError();
        }
    }

    @Override
    public void onResponse(TransactPinInfoVO transactPinStateVO, ParentalPinStateVO parentalPinStateVO) {
        indicator.setState(transactPinStateVO, parentalPinStateVO);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("savedStateRequestedTransactPinState",requestedTransactPinStateVO);
        outState.putParcelable("savedStateRequestedParentalPinStateVO",requestedParentalPinStateVO);
    }

    @Override
    public void onTransactPinChangeRequested(TransactPinStateVO requestedPinState) {
        // Keeps the requested state for onTransactPinSetSuccess, which chooses its toast from it.
        this.requestedTransactPinStateVO = requestedPinState;
        showTransactPinFragment();
    }

    public void onTransactPinFailure() {
        indicator.restorePreviousTransactPin();
    }

    public void onTransactPinSetSuccess() {
        // Accepts the pending PIN change, then toasts by the requested state: New turns the
        // payment PIN on, Confirm turns it off with a plain toast, and Update reports a changed
        // PIN. Unlike the adult path, requestedTransactPinStateVO must be non-null here, because
        // getState is called on it directly.
        indicator.acceptNewTransactPin();

        switch (requestedTransactPinStateVO.getState()) {
            case New:
                toaster.toastSuccessMessage(R.string.paymentPinOnToast);
                break;

            case Confirm:
                toaster.toastMessage(R.string.paymentPinOffToast);
                break;

            case Update:
                toaster.toastSuccessMessage(R.string.paymentPinChangedToast);
                break;
        }
    }

}
