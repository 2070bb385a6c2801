/*
 * Turns numeric error codes and Volley failures into ErrorVO values that carry this handler's
 * location code and a string resource, then shows them as a toast, a popup dialog or nothing,
 * depending on the message type. Each handleError overload builds the value through getError and
 * passes it to displayErrorMessage. The popup path picks a dialog for each code; for code 15 it
 * first fetches maintenance info, and the listener that answers shows either that text or a
 * generic error. Call initialize with an Activity or fragment before any popup so the dialog
 * helper has something to attach to; initialize also sets the default message type. configurePopup
 * sets the connection message and the downloads option for later popups.
 */
package com.welravel.skystore.core.controller.error;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.AuthFailureError;
import com.android.volley.BadUrlError;
import com.android.volley.Cache;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.ErrorMessageType;
import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.controller.fragment.FragmentWrapper;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.request.get.MaintenanceRequestFactory;
import com.welravel.skystore.core.model.url.SkyUrlProvider;
import com.welravel.skystore.core.model.vo.client.ErrorVO;
import com.welravel.skystore.core.model.vo.server.MaintenanceInfo;
import com.welravel.skystore.core.view.DialogHelper;
import com.welravel.skystore.core.view.Toaster;

import lua.StringLookup;

public class CommonErrorHandler implements ErrorHandler {

    public static final String ERROR_DIALOG_TAG = null;

    private final Context context;
    private final Toaster toaster;
    private final int locationCode;
    private final DialogHelper dialogHelper;
    private final SkyAccountManager accountManager;
    private final DownloadsRepository downloadsRepository;
    private final SkyUrlProvider urlProvider;
    private final RequestQueue requestQueue;
    private final MaintenanceRequestFactory maintenanceRequestFactory;
    private final Cache cache;
    private final String maintenanceUrl;
    /**
     * Zero means unset, and getConnectionErrorMessage then picks a message from the sign-in,
     * downloads and cache state.
     */
    private int connectionErrorMessageResId;
    /**
     * Passed to the generic and connection error dialogs; it is true until configurePopup sets it.
     */
    private boolean goToDownloads = true;
    /**
     * Copy of goToDownloads taken when a maintenance request is sent, so the listeners that answer
     * later use the value from that moment.
     */
    private boolean genericErrorCanGoToDownloads = false;

    /**
     * Default used by the overloads that take no message type; replaced on each initialize call.
     */
    private ErrorMessageType messageType = ErrorMessageType.Popup;

    // Registers this class with the string lookup.
    static {
        StringLookup.initStrings(CommonErrorHandler.class, 872);
    }

    public CommonErrorHandler(Context context,
                              Toaster toaster,
                              int locationCode,
                              DialogHelper dialogHelper,
                              SkyAccountManager accountManager,
                              DownloadsRepository downloadsRepository,
                              MaintenanceRequestFactory maintenanceRequestFactory,
                              SkyUrlProvider urlProvider,
                              Cache cache,
                              RequestQueue requestQueue) {
        this.context = context;
        this.toaster = toaster;
        this.locationCode = locationCode;
        this.dialogHelper = dialogHelper;
        this.accountManager = accountManager;
        this.downloadsRepository = downloadsRepository;
        this.urlProvider = urlProvider;
        this.requestQueue = requestQueue;
        this.maintenanceRequestFactory = maintenanceRequestFactory;
        this.cache = cache;
        // Read once here, so every maintenance request uses this value.
        this.maintenanceUrl = urlProvider.maintenancePageUrl();
    }

    @Override
    public ErrorVO handleError(int errorCode) {
        return handleError(errorCode, messageType);
    }

    @Override
    public void configurePopup(int connectionErrorMessageResId, boolean goToDownloads) {
        // Passing 0 brings back the automatic choice in getConnectionErrorMessage.
        this.connectionErrorMessageResId = connectionErrorMessageResId;
        this.goToDownloads = goToDownloads;
    }

    @Override
    public boolean handleAlertDialogResult(int requestCode, int resultCode, boolean goHome) {
        boolean handled = false;

        // Only request code 1005 with result code 9 is handled, by opening network settings;
        // goHome is not used, and any other pair returns false so the caller can deal with it.
        if (requestCode == 1005 &&
            resultCode == 9) {
            goToSettings();
            handled = true;
        }

        return handled;
    }

    @Override
    public ErrorVO handleError(int errorCode, ErrorMessageType messageType) {
        ErrorVO errorVO = getError(errorCode);
        displayErrorMessage(errorVO, messageType);
        return errorVO;
    }

    @Override
    public ErrorVO handleError(VolleyError error) {
        return handleError(error, messageType);
    }

    @Override
    public ErrorVO handleError(VolleyError error, ErrorMessageType messageType) {
        ErrorVO errorVO;
        boolean shouldDisplayMessage = true;

        // This check comes first, so a 403 response wins over the error's class and forces the
        // app-update popup whatever message type was asked for.
        if (error.networkResponse != null && error.networkResponse.statusCode == 403) {
            errorVO = getError(30);
            messageType = ErrorMessageType.Popup;
        } else if (error instanceof NoConnectionError) {
            errorVO = getError(10);
        } else if (error instanceof NetworkError) {
            errorVO = getError(11);
        } else if (error instanceof AuthFailureError) {
            errorVO = getError(12);
            // A signed-out user gets the ErrorVO back but no message is shown.
            shouldDisplayMessage = accountManager.isSignedIn();
        } else if (error instanceof ServerError) {
            // Examples: status 503 gives code 15, which starts the maintenance check in popup
            // mode; 404 gives 14; 500, or no response at all, gives 13.
            if (null != error.networkResponse) {
                int statusCode = error.networkResponse.statusCode;
                if (statusCode == 503) {
                    errorVO = getError(15);
                } else if (400 <= statusCode && statusCode < 500) {
                    errorVO = getError(14);
                } else {
                    errorVO = getError(13);
                }
            } else {
                errorVO = getError(13);
            }
        } else if (error instanceof ParseError) {
            errorVO = getError(16);
        } else if (error instanceof TimeoutError) {
            errorVO = getError(17);
        } else if (error instanceof BadUrlError) {
            errorVO = getError(25);
        } else if (error.getCause() != null) {
            errorVO = getError(18);
        } else {
            errorVO = getError(19);
        }

        if (shouldDisplayMessage) {
            displayErrorMessage(errorVO, messageType);
        }

        return errorVO;
    }

    @Override
    public void initialize(Activity activity, ErrorMessageType messageType) {
        dialogHelper.initialize(activity);
        this.messageType = messageType;
    }

    @Override
    public void initialize(FragmentWrapper fragment, ErrorMessageType messageType) {
        dialogHelper.initialize(fragment);
        this.messageType = messageType;
    }

    @Override
    public void cancelAll() {
        // Cancels queued requests whose Volley tag is the maintenance listener object.
        requestQueue.cancelAll(maintenanceInfoListener);
    }

    protected void displayErrorMessagePopup(ErrorVO errorVO) {
        // Codes 10 and 11 show the connection dialog, and 30, 27, 20 and 28 each have their own
        // popup. Every other code shows the generic error, except 15, which checks maintenance
        // first.
        switch (errorVO.getErrorCode()) {
            case 10:
            case 11:
                dialogHelper.showGenericError(R.string.errorCannotConnectToSkystore, context.getString(getConnectionErrorMessage()), 14, goToDownloads);
                break;
            case 30:
                dialogHelper.showAppUpdateNeededPopup();
                break;
            case 27:
                dialogHelper.showInvalidSTBPopup();
                break;
            case 20:
                dialogHelper.showPendingActionsPopup();
                break;
            case 28:
                dialogHelper.showInvalidSTBPopupForAccount();
                break;
            default:
                if (errorVO.getErrorCode() == 15) {
                    checkMaintenanceAndShowGenericError(goToDownloads);
                } else {
                    showGenericError(goToDownloads);
                }
                break;
        }
    }

    /**
     * Priority order: an explicit resource set through configurePopup, then the downloads message
     * (only when downloads are allowed, the user is signed in and downloads exist), then the plain
     * message when the menu is cached, and otherwise the first-launch message. Example: with the
     * resource at 0, signed in but no downloads, and a cached menu, the result is
     * genericANetworkConnectionIsRequired.
     */
    private int getConnectionErrorMessage() {
        if (connectionErrorMessageResId != 0) {
            return connectionErrorMessageResId;
        }

        if (goToDownloads && accountManager.isSignedIn() && downloadsRepository.hasDownloads()) {
            return R.string.genericANetworkConnectionIsRequiredDownloads;
        }
        if (hasCachedNavigation()) {
            return R.string.genericANetworkConnectionIsRequired;
        }

        return R.string.aNetworkConnectionIsRequiredFirstLaunch;
    }

    /**
     * Navigation counts as cached only when a menu URL exists and the Volley cache holds an entry
     * for it.
     */
    private boolean hasCachedNavigation() {
        String url = urlProvider.menuUrl();
        return url != null && cache.contains(url);
    }

    private void checkMaintenanceAndShowGenericError(boolean goToDownloads) {
        // Saved before the request is queued, because the result arrives later through one of the
        // two listeners.
        this.genericErrorCanGoToDownloads = goToDownloads;
        requestQueue.add(maintenanceRequestFactory.createRequest(maintenanceUrl, maintenanceInfoListener, errorListener));
    }

    private void showGenericError(boolean goToDownloads) {
        dialogHelper.showGenericError(R.string.problemLoadingPageMessage, context.getString(R.string.problemLoadingPageDetail), 14, goToDownloads);
    }

    private void goToSettings() {
        Intent networkWizardIntentIntent = new Intent(StringLookup.get(832));
        // Starting an activity from a non-Activity Context needs FLAG_ACTIVITY_NEW_TASK.
        networkWizardIntentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(networkWizardIntentIntent);
    }

    private final Response.Listener<MaintenanceInfo> maintenanceInfoListener = new Response.Listener<MaintenanceInfo>() {
        @Override
        public void onResponse(MaintenanceInfo info) {
            // The dialog detail is the two heading fields joined by a separator taken from the
            // string lookup.
            dialogHelper.showGenericError(R.string.problemLoadingPageMessage, info.h1 + StringLookup.get(1963) + info.h2, 14, genericErrorCanGoToDownloads);
        }
    };

    private final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // If the maintenance fetch fails, the standard generic error is shown instead.
            showGenericError(genericErrorCanGoToDownloads);
        }
    };

    /**
     * getMessageId is called twice; it has no side effects, so messageId and message refer to the
     * same resource.
     */
    private ErrorVO getError(int errorCode) {
        return ErrorVO.Builder.anErrorVO()
                .errorCode(errorCode)
                .locationCode(locationCode)
                .messageId(getMessageId(errorCode))
                .message(context.getString(getMessageId(errorCode)))
                .build();
    }

    private void displayErrorMessage(ErrorVO errorVO, ErrorMessageType messageType) {
        // Any type other than Toast or Popup shows nothing, but handleError still returns the
        // ErrorVO.
        switch (messageType) {
            case Toast:
                toaster.toastMessage(errorVO.getMessageId());
                break;

            case Popup:
                displayErrorMessagePopup(errorVO);
                break;

            default:
                break;
        }
    }

    /**
     * Codes with no case here, such as 28 and 30, get genericErrorFatal.
     */
    private int getMessageId(int errorCode) {
        switch (errorCode) {
            case 10:
                return R.string.errorNetwork;
            case 11:
                return R.string.errorNetwork;
            case 12:
                return R.string.errorAuthentication;
            case 13:
            case 14:
            case 15:
                return R.string.errorServer;
            case 16:
                return R.string.errorServer;
            case 17:
                return R.string.errorNetwork;
            case 18:
                return R.string.genericErrorFatal;
            case 19:
                return R.string.genericErrorFatal;
            case 20:
                return R.string.errorPending;
            case 21:
                return R.string.errorPendingTc;
            case 22:
                return R.string.errorPendingPayment;
            case 23:
                return R.string.errorPendingTransactPin;
            case 24:
                return R.string.errorPendingAdultPin;
            case 25:
                return R.string.errorEndpoint;
            case 26:
                return R.string.errorInvalidStbTitle;
            case 27:
                return R.string.errorInvalidStb;

        }
        return R.string.genericErrorFatal;
    }
}
