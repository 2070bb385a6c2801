package com.welravel.skystore.core.controller.activity;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.ErrorMessageType;
import com.welravel.skystore.core.controller.error.ErrorHandler;
import com.welravel.skystore.core.controller.fragment.AlertDialogFragment;
import com.welravel.skystore.core.controller.fragment.SendSTBChooseAddressFragment;
import com.welravel.skystore.core.controller.listener.AlertDialogResultListener;
import com.welravel.skystore.core.controller.listener.STBChoiceListener;
import com.welravel.skystore.core.model.dispatcher.UserSTBDispatcher;
import com.welravel.skystore.core.model.dispatcher.listener.UserSTBDispatcherListener;
import com.welravel.skystore.core.model.vo.client.AddressVO;
import com.welravel.skystore.core.model.vo.client.DialogButtonVO;
import com.welravel.skystore.core.module.controller.ErrorHandlerModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsForErrorMessage;
import com.welravel.skystore.core.module.model.dispatcher.DispatcherModule;
import com.welravel.skystore.core.util.SkyLocalization;
import com.welravel.skystore.core.util.SkyResources;
import com.welravel.skystore.core.view.AlertType;
import com.welravel.skystore.player.module.ApplicationModule;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.ArrayList;
import java.util.List;

import lua.StringLookup;

/**
 * An activity that lets the user choose one of their addresses and sends a content item to the
 * STBs of that address.
 *
 */
public class SendSTBActivity extends BaseActivity implements UserSTBDispatcherListener, STBChoiceListener, View.OnClickListener,
        AlertDialogResultListener {

    private static final String SAVED_STATE_SELECTED_ADDRESS = "savedStateSelectedAddress";
    private static final String SAVED_STATE_SENDING_COMPLETE = "savedSateSendingComplete";
    private static final String SAVED_STATE_STB_ADDRESSES = "savedStateStbAddresses";
    private static final String PARAM_HOUSEHOLD_LIST_ENDPOINT = StringLookup.get(1214);
    private static final String TAG_SENT_DIALOG = "tagSentDialog";

    private boolean stbSendingComplete;
    private final UserSTBDispatcher userSTBDispatcher;

    private View progressBar;

    private AddressVO selectedAddress;
    private boolean recreated;
    private List<AddressVO> stbAddresses;
    private final ErrorHandler errorHandler;

    static {
        StringLookup.load(SendSTBActivity.class, 525);
    }

    public SendSTBActivity() {
        this(DispatcherModule.userSTBDispatcher(), ErrorHandlerModule.errorHandler(72));
    }

    public SendSTBActivity(UserSTBDispatcher userSTBDispatcher, ErrorHandler errorHandler) {
        this.userSTBDispatcher = userSTBDispatcher;
        this.errorHandler = errorHandler;
        // Set in the constructor, before onCreate initializes the handler with this activity.
        errorHandler.configurePopup(R.string.connectionErrorSendStb, false);
    }

    /**
     * A helper method to create the dialog that is displayed.
     *
     * @param message The message to display in the dialog.
     * @param resultCode A result code tagged on the dialog to identify it.
     * @return The dialog to display.
     */
    private DialogFragment getDialog(String message, int resultCode) {
        return AlertDialogFragment
                .newInstance(
                        -1,
                        AlertType.INFO,
                        getString(R.string.sendToStb),
                        message,
                        0,
                        false,
                        resultCode,
                        false,
                        false,
                        Optional.absent(),
                        DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).resultCode(RESULT_OK).label(getString(R.string.txtOk)).build()
                );
    }

    /**
     * Gets an appropriate intent to launch this activity.
     *
     * @param context A context to use for the launch.
     * @param householdEndpoint The value passed to the activity.
     *
     * @return The intent used to launch this activity.
     */
    public static Intent getSendSTBIntent(Context context, String householdEndpoint) {
        Intent intent = new Intent(context, SendSTBActivity.class);
        intent.putExtra(StringLookup.get(1214), householdEndpoint);
        return intent;
    }

    /**
     * Refresh the list of households to send the content item to.
     */
    private void loadHouseholds() {
        // Shown until onDispatchError hides it, or until onHouseholdsFetched or the later send
        // completes.
        setProgressVisibility(View.VISIBLE);
        userSTBDispatcher.dispatchHouseholds(getIntent().getStringExtra(PARAM_HOUSEHOLD_LIST_ENDPOINT));
    }

    /**
     * Select a household from their list of addresses and send the content item to all of its
     * STBs.
     *
     * @param addressVO The address that contains the remote URL.
     */
    private void selectAddress(AddressVO addressVO) {
        // Stored before the URL check so onDispatchFinished can count this address's STBs and
        // onSaveInstanceState can keep it.
        selectedAddress = addressVO;
        if (addressVO.getSendToAllStbsUrl() != null) {
            userSTBDispatcher.dispatchSendToSTB(addressVO.getSendToAllStbsUrl());
        } else {
            AnalyticsForErrorMessage.ERROR_INVALID_STB.setAnalyticsMessageForErrors();
            errorHandler.handleError(27, ErrorMessageType.Popup);
        }
    }

    @Override
    public void cancelled() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onAlertDialogResult(int dialogId, int resultCode, boolean stayOpen, Bundle bundle) {
        // OK from the sent dialog ends with RESULT_OK. Code 14 reloads the households; any other
        // code cancels.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (resultCode == 14) {
            loadHouseholds();
        } else {
            cancelled();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_retry) {
            loadHouseholds();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        errorHandler.initialize(this, ErrorMessageType.Popup);
        setContentView(R.layout.activity_send_stb);
        progressBar = findViewById(R.id.prg_stb);
        userSTBDispatcher.initialize(this);
        // recreated is true only after a restore, which lets onResume tell re-creation from a
        // plain return after pause.
        if (savedInstanceState != null) {
            recreated = true;
            selectedAddress = savedInstanceState.getParcelable(SAVED_STATE_SELECTED_ADDRESS);
            stbSendingComplete = savedInstanceState.getBoolean(SAVED_STATE_SENDING_COMPLETE);
            stbAddresses = savedInstanceState.getParcelableArrayList(SAVED_STATE_STB_ADDRESSES);
        }
    }

    @Override
    public void onDispatchError(VolleyError volleyError, Request<?> request) {
        errorHandler.handleError(volleyError);
        setProgressVisibility(View.GONE);
    }

    @Override
    public void onDispatchFinished() {
        setProgressVisibility(View.GONE);
        // Needs selectedAddress to be set. The plural form comes from the STB count; with 3 STBs,
        // pluralArg gets 3.
        getDialog(((SkyResources)ApplicationModule.resources()).getLocalizedString(
                                                                                   R.string.stb,
                                                                                   SkyLocalization.pluralArg(R.string.stbPlural, selectedAddress.getSTBs().size()))
                , 0).show(getFragmentManager(), TAG_SENT_DIALOG);
        // Saved in onSaveInstanceState, so a restore shows this dialog again instead of sending
        // twice.
        stbSendingComplete = true;
    }

    @Override
    public void onHouseholdsFetched(List<AddressVO> addressVOS) {
        // A null or empty list raises a popup without hiding the progress bar.
        if (addressVOS == null || addressVOS.size() == 0) {
            errorHandler.handleError(29, ErrorMessageType.Popup);
        } else {
            boolean hasDefault = hasSTBWithSendToAll(addressVOS);
            if (hasDefault) {
                stbAddresses = addressVOS;
                // A single address skips the chooser; hasDefault guarantees it has a send URL.
                // With several, the user can still pick one without a URL, which selectAddress
                // reports.
                if (addressVOS.size() > 1) {
                    Fragment chooseAddressFragment = SendSTBChooseAddressFragment.newInstance(addressVOS);
                    getFragmentManager().beginTransaction().replace(R.id.send_stb_placeholder, chooseAddressFragment).commit();
                    setProgressVisibility(View.GONE);
                } else {
                    selected(0);
                }
            } else {
                errorHandler.handleError(28, ErrorMessageType.Popup);
                AnalyticsForErrorMessage.ERROR_INVALID_STB_FOR_ACCOUNT.setAnalyticsMessageForErrors();
            }
        }
    }

    /**
     * Indicates if any of the STBs for the current user address can receive video content items
     *
     * @param addressVOS The list of addresses for the current user.
     *
     * @return True if at least one STB for any of the addresses can receive content items, otherwise false.
     */
    private boolean hasSTBWithSendToAll(List<AddressVO> addressVOS) {
        boolean addressFound = false;
        // Stops at the first address that has a send URL.
        for (AddressVO address : addressVOS) {
            if (address.getSendToAllStbsUrl() != null) {
                addressFound = true;
                break;
            }
        }
        return addressFound;
    }

    @Override
    protected void onPause() {
        // Pending requests are cancelled here. onResume issues them again while stbSendingComplete
        // is false.
        userSTBDispatcher.cancelAll();
        errorHandler.cancelAll();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After recreation with the sending already complete, show the sent dialog again unless it was restored.
        if (stbSendingComplete && recreated && getFragmentManager().findFragmentByTag(TAG_SENT_DIALOG) == null) {
            onDispatchFinished();
        } else if (!stbSendingComplete) {
            // Resend to the restored address if there is one, otherwise load the households.
            if (selectedAddress != null) {
                selectAddress(selectedAddress);
            } else {
                loadHouseholds();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(SAVED_STATE_SELECTED_ADDRESS, selectedAddress);
        outState.putBoolean(SAVED_STATE_SENDING_COMPLETE, stbSendingComplete);
        outState.putParcelableArrayList(SAVED_STATE_STB_ADDRESSES,
                stbAddresses == null ? null : new ArrayList<AddressVO>(stbAddresses));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void selected(int position) {
        setProgressVisibility(View.VISIBLE);
        // stbAddresses is set by onHouseholdsFetched or restored in onCreate, and position must index that list.
        selectAddress(stbAddresses.get(position));
    }

    public void setProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    public void showError() {
        setProgressVisibility(View.GONE);
    }
}
