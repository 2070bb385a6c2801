/*
 * Builds and shows modal alert dialogs for connectivity, app updates, storage, playback,
 * set-top-box and device-limit errors. The host screen must be registered first through one of the
 * initialize methods, which store the activity, the optional fragment and the fragment manager
 * used later. Each public show method chooses a title, message, style, request code, tag and a
 * list of buttons with result codes. It then goes through a chain of private showDialog overloads
 * that ends in an AlertDialogFragment being committed through the stored fragment manager.
 * Device-limit dialogs also read the account type from preferences and the device status to build
 * their message.
 */
package com.welravel.skystore.core.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.controller.activity.ActivityLifecycleHelper;
import com.welravel.skystore.core.controller.fragment.AlertDialogFragment;
import com.welravel.skystore.core.controller.fragment.FragmentWrapper;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.vo.client.DialogButtonVO;
import com.welravel.skystore.core.model.vo.client.enumeration.UserAccountType;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.util.LocaleUtils;
import com.welravel.skystore.core.util.MemorySizeFormatter;
import com.welravel.skystore.core.util.SkyResources;
import com.welravel.skystore.models.deviceStatus.DeviceStatusDto;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.preferences.SkyPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lua.StringLookup;

public class SkyDialogHelper implements DialogHelper {

    public static final int APP_UPDATE_DIALOG_REQUEST_CODE = 0;
    public static final String APP_UPDATE_DIALOG_TAG = null;
    public static final int AUTHENTICATION_ERROR_DIALOG_REQUEST_CODE = 0;
    public static final String AUTHENTICATION_ERROR_DIALOG_REQUEST_TAG = null;
    public static final int CONNECTIVITY_DIALOG_REQUEST_CODE = 0;
    public static final String CONNECTIVITY_DIALOG_TAG = null;
    public static final String DEVICE_LIMIT_DIALOG_ERROR = null;
    public static final String DEVICE_LIMIT_DIALOG_TAG = null;
    public static final int DEVICE_LIMIT_ON_DOWNLOAD_REQUEST_CODE = 0;
    public static final int DEVICE_LIMIT_ON_PLAYBACK_REQUEST_CODE = 0;
    public static final int DEVICE_LIMIT_ON_PURCHASE_REQUEST_CODE = 0;
    public static final String DEVICE_STATUS_DATE_FORMAT = null;
    public static final int GENERIC_ERROR_DIALOG_REQUEST_CODE = 0;
    public static final String GENERIC_ERROR_TAG = null;
    public static final int INVALID_STB_REQUEST_CODE = 0;
    public static final String INVALID_STB_REQUEST_TAG = null;
    public static final int MEMORY_DIALOG_REQUEST_CODE = 0;
    private static final String NEXT_FREE_SLOT_DATE_FORMAT = null;
    public static final String NOT_ENOUGH_MEMORY_ERROR = null;
    public static final int NOT_ENOUGH_MEMORY_REQUEST_CODE = 0;
    public static final int NOT_ENOUGH_MEMORY_STORAGE_REQUEST_CODE = 0;
    public static final String NOT_ENOUGH_MEMORY_STORAGE_TAG = null;
    public static final String NOT_ENOUGH_MEMORY_TAG = null;
    public static final String OS_VERSION_UPDATE_TAG = null;
    public static final int PENDING_ACTIONS_REQUEST_CODE = 0;
    public static final String PENDING_ACTIONS_REQUEST_TAG = null;
    public static final int PLAYBACK_ERROR_DIALOG_REQUEST_CODE = 0;
    public static final String PLAYBACK_ERROR_TAG = null;
    public static final int SCREEN_MIRROR_RESTRICTION_DIALOG_REQUEST_CODE = 0;
    public static final int SD_CARD_DETECTED_REQUEST_CODE = 0;
    public static final String SD_CARD_DETECTED_TAG = null;
    public static final int SHOW_DOWNLOAD_OPTIONS_REQUEST_CODE = 0;
    public static final String SHOW_DOWNLOAD_OPTIONS_REQUEST_TAG = null;
    public static final int STREAM_WHILE_DOWNLOAD_DIALOG_REQUEST_CODE = 0;
    public static final String STREAM_WHILE_DOWNLOAD_DIALOG_TAG = null;

    /**
     * Resolves nearly all dialog strings; showAppUpdate and showOsVersionDecommissioning read from
     * the application context's resources instead.
     */
    private final SkyResources resources;
    /**
     * Host activity, fragment and fragment manager stay null until initialize is called, and each
     * initialize call overwrites them, so dialogs go to the most recently registered screen.
     */
    private Activity activity;
    private FragmentWrapper fragment;
    private final SkyPreferences skyPreferences;
    private FragmentManager fragmentManager;
    /**
     * Read only by shouldGoToDownloads, together with skyAccountManager, to decide whether a "go
     * to downloads" button is offered.
     */
    private final DownloadsRepository downloadsRepository;
    private final SkyAccountManager skyAccountManager;

    // Fills the static fields of this class when it is loaded.
    static {
        StringLookup.init(SkyDialogHelper.class, 183);
    }

    /**
     * The Resources argument is cast to SkyResources, so a plain Resources instance makes this
     * constructor throw ClassCastException.
     */
    public SkyDialogHelper(SkyPreferences skyPreferences, Resources resources, SkyAccountManager skyAccountManager, DownloadsRepository downloadsRepository) {
        this.skyPreferences = skyPreferences;
        this.resources = ((SkyResources) (resources));
        this.skyAccountManager = skyAccountManager;
        this.downloadsRepository = downloadsRepository;
    }

    /**
     * Shows the dialog right away if a fragment transaction can be committed, otherwise
     * tries once more on a later pass of the message loop.
     */
    private void showDialog(final int requestCode, final String tag, final DialogFragment dialog) {
        // Commits the dialog in a new back-stack transaction and sets the registered fragment as
        // its target, so button results arrive there under requestCode.
        final Runnable showDialogRunnable = new Runnable() {
            @Override
            public void run() {
                // State is checked again when the posted runnable runs; if a commit is still not
                // allowed, the dialog is dropped and no further retry is scheduled.
                if (!canShowDialog()) {
                    return;
                }

                final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                // Putting the show transaction on the back stack lets the back key pop the dialog
                // like any other fragment transaction.
                fragmentTransaction.addToBackStack(null);
                // The FragmentWrapper is cast to Fragment, so a registered wrapper that is not a
                // Fragment throws ClassCastException here; with no fragment registered, a null
                // target is set.
                dialog.setTargetFragment((Fragment) fragment, requestCode);
                dialog.show(fragmentTransaction, tag);
            }
        };

        if (canShowDialog()) {
            showDialogRunnable.run();
        } else {
            // The Handler is built on the calling thread, so this path needs a thread with a
            // Looper; the retry runs on that thread's next message-loop pass.
            new Handler().post(showDialogRunnable);
        }
    }

    /**
     * Only activities implementing ActivityLifecycleHelper can refuse a commit; any other
     * activity, including a null one before initialize, counts as ready to commit.
     */
    private boolean canShowDialog() {
        return activity instanceof ActivityLifecycleHelper ? ((ActivityLifecycleHelper) activity).canCommitTransaction() : true;
    }

    /**
     * Shortest overload: passes width 0 and no extra arguments to the full form.
     */
    private void showDialog(final int iconId, final AlertType alertType, final String title, final String message, final int style, int requestCode, final String tag, final boolean cancelable, final boolean dismissOnTouchOutside, final boolean showCloseOption, final DialogButtonVO... buttonVOs) {
        showDialog(iconId, alertType, title, message, style, requestCode, tag, cancelable, 0, dismissOnTouchOutside, showCloseOption, null, buttonVOs);
    }

    /**
     * Same as above but forwards a caller-supplied Bundle, which the full form wraps into an
     * Optional.
     */
    private void showDialog(final int iconId, final AlertType alertType, final String title, final String message, final int style, int requestCode, final String tag, final boolean cancelable, final boolean dismissOnTouchOutside, final boolean showCloseOption, final Bundle optionalArguments, final DialogButtonVO... buttonVOs) {
        showDialog(iconId, alertType, title, message, style, requestCode, tag, cancelable, 0, dismissOnTouchOutside, showCloseOption, optionalArguments, buttonVOs);
    }

    private void showDialog(final int iconId, final AlertType alertType, final String title, final String message, final int style, int requestCode, final String tag, final boolean cancelable, final int width, final boolean dismissOnTouchOutside, final boolean showCloseOption, final Bundle optionalArguments, final DialogButtonVO... buttonVOs) {
        // Optional.fromNullable turns a missing Bundle into an absent value, so the fragment never
        // receives a null arguments reference from this path.
        final DialogFragment dialog = AlertDialogFragment.newInstance(iconId, alertType, title, message, style, cancelable, width, dismissOnTouchOutside, showCloseOption, Optional.fromNullable(optionalArguments), buttonVOs);
        showDialog(requestCode, tag, dialog);
    }

    @Override
    public void initialize(Activity activity) {
        // Activity-only registration leaves any previously stored fragment in place, and the
        // fragment manager comes from the activity itself.
        this.activity = activity;
        fragmentManager = activity.getFragmentManager();
    }

    @Override
    public void initialize(FragmentWrapper fragment) {
        // The activity and fragment manager are taken from the wrapper's override accessors rather
        // than from the Fragment API directly.
        this.activity = fragment.getActivityOverride();
        this.fragment = fragment;
        fragmentManager = fragment.getFragmentManagerOverride();
    }

    @Override
    public void show3gConnectionDownloadPopup() {
        final List<DialogButtonVO> buttonVOList = new ArrayList<DialogButtonVO>();
        buttonVOList.add(DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).resultCode(5).label(resources.getString(R.string.queueDownloadButton)).build());
        buttonVOList.add(DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).resultCode(15).label(resources.getString(R.string.downloadOn3GButton)).build());
        // Message is empty and both buttons are primary: result 5 queues the download and result
        // 15 starts it over mobile data, under request code 13.
        this.showDialog(-1, AlertType.INFO, resources.getString(R.string.notConnectedToWiFiTitle), "", 1, 13, "CONNECTIVITY_DIALOG", false, true, true, buttonVOList.toArray(new DialogButtonVO[buttonVOList.size()]));
    }

    @Override
    public void show3gConnectionWarningPopup(final int continueResultCode, final int style) {
        // Unlike most dialogs here, the caller supplies the style and the continue result code,
        // and the dialog is cancelable; cancel returns 2.
        this.showDialog(-1, AlertType.INFO, resources.getString(R.string.streamOver3g), resources.getString(R.string.youAreCurrentlyOn3g), style, 13, "CONNECTIVITY_DIALOG", true, true, false,
                DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).resultCode(continueResultCode).label(resources.getString(R.string.continueButton)).build(),
                DialogButtonVO.Builder.aDialogButtonVO().resultCode(2).label(resources.getString(R.string.cancel)).build());
    }

    @Override
    public void showAppUpdate(final boolean allowSkip, final String version) {
        final List<DialogButtonVO> buttonVOList = new ArrayList<DialogButtonVO>();
        // Shadows the SkyResources field, so these strings come from the application context,
        // which stays valid even if the registered activity is finishing.
        final Resources resources = MainAppModule.mainAppContext().getResources();
        buttonVOList.add(DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).label(resources.getString(R.string.appUpdateButtonProceedTitle)).resultCode(82).build());
        // Proceed (82) is always present; skip (83) is added only when allowSkip is true, so a
        // forced update offers one button.
        if (allowSkip) {
            buttonVOList.add(DialogButtonVO.Builder.aDialogButtonVO().isPrimary(false).label(resources.getString(R.string.appUpdateButtonSkipTitle)).resultCode(83).build());
        }
        // The version argument fills the placeholder in the update message; the dialog is not
        // cancelable and does not dismiss on outside touch, so a button must be pressed.
        this.showDialog(-1, AlertType.INFO, resources.getString(R.string.appUpdateTitle), resources.getString(R.string.appUpdateMessage, version), 1, 1054, "CONNECTIVITY_DIALOG", false, false, false, buttonVOList.toArray(new DialogButtonVO[buttonVOList.size()]));
    }

    @Override
    public void showAppUpdateNeededPopup() {
        // One primary button returning 42 and no way to cancel or touch outside, so the user can
        // only choose to update.
        this.showDialog(-1, AlertType.INFO, resources.getString(R.string.forcedUpdateAppTitle), resources.getString(R.string.appUpdateNeededDescription), 1, 29, "APP_UPDATE_DIALOG_TAG", false, false, false,
                DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).resultCode(42).label(resources.getString(R.string.updateApp)).build());
    }

    @Override
    public void showAuthenticationErrorPopup(final String title, final String description) {
        // Title and description come straight from the caller; the only button is retry with
        // result 14.
        this.showDialog(-1, AlertType.ERROR, title, description, 1, 43, "AUTHENTICATION_ERROR_DIALOG_REQUEST_TAG", false, true, false,
                DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).resultCode(14).label(resources.getString(R.string.errorRetry)).build());
    }

    @Override
    public void showDeviceManagementPopup(final DeviceStatusDto deviceStatusDto, final int statusCode) {

        // The message is empty for status codes other than 15, 16 and 17, or when date parsing
        // fails (see getDeviceStatusMessage).
        final String errorMessage = this.getDeviceStatusMessage(deviceStatusDto, statusCode);
        final DialogButtonVO[] buttons = this.getDeviceStatusDialogButtonVOs(statusCode);

        // The status code itself is used as the request code, so the target fragment tells
        // device-limit cases apart by 15, 16 or 17.
        this.showDialog(-1, AlertType.ERROR, resources.getString(R.string.deviceLimitReached), errorMessage, 1, statusCode, "DEVICE_LIMIT_DIALOG_TAG", false, true, false, buttons);
    }

    @Override
    public void showDownloadAndStreamPopup() {
        // Cancelable informational warning with a single continue button that returns 32.
        this.showDialog(-1, AlertType.INFO, resources.getString(R.string.warningTitleGeneric), resources.getString(R.string.streamingWhileDownloading), 1, 34, "STREAM_WHILE_DOWNLOAD_DIALOG_REQUEST_CODE", true, true, false,
                DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).resultCode(32).label(resources.getString(R.string.continueButton)).build());
    }

    @Override
    public void showDownloadOptionsDialog(final double hdFileSize, final double sdFileSize) {
        final List<DialogButtonVO> items = new ArrayList<DialogButtonVO>();

        // A button is added only for a positive size, so a zero or negative HD or SD size hides
        // that quality; if both are zero, the dialog shows with no buttons.
        if (hdFileSize > 0) {
            final String hdLabel = resources.getString(R.string.downloadHd, MemorySizeFormatter.formatSize(hdFileSize));
            // HD returns 44 and SD returns 43; each label embeds the size formatted by
            // MemorySizeFormatter.
            items.add(DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).resultCode(44).label(hdLabel).build());
        }

        if (sdFileSize > 0) {
            final String sdLabel = resources.getString(R.string.downloadSd, MemorySizeFormatter.formatSize(sdFileSize));
            items.add(DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).resultCode(43).label(sdLabel).build());
        }

        this.showDialog(-1, AlertType.INFO, resources.getString(R.string.downloadOptions), "", 1, 30, "SHOW_DOWNLOAD_OPTIONS_REQUEST_TAG", false, true, false, items.toArray(new DialogButtonVO[items.size()]));
    }

    @Override
    public void showGenericError(final int message, final String genericError, final int buttonCode, final boolean actionButtonDownloads) {
        final List<DialogButtonVO> items = new ArrayList<DialogButtonVO>();
        // The retry button always comes first and returns the caller's buttonCode; the message
        // argument is a string resource id used as the title.
        items.add(DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).resultCode(buttonCode).label(resources.getString(R.string.tryAgain)).build());

        // The downloads button (result 29) appears only when the caller asks for it, the user is
        // signed in and at least one download exists.
        if (shouldGoToDownloads(actionButtonDownloads)) {
            items.add(DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).resultCode(29).label(resources.getString(R.string.goToDownloads)).build());
        }

        this.showDialog(-1, AlertType.ERROR, resources.getString(message), genericError, 1, 25, StringLookup.get(712), false, true, false, items.toArray(new DialogButtonVO[items.size()]));
    }

    @Override
    public void showGenericErrorCodePlayback(final int buttonCode, final String title, final String description) {
        final List<DialogButtonVO> items = new ArrayList<DialogButtonVO>();
        items.add(DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).resultCode(buttonCode).label(resources.getString(R.string.tryAgain)).build());

        // Style 0 is used here, while most other dialogs in this class pass 1; the caller provides
        // title, description and retry result code.
        this.showDialog(-1, AlertType.ERROR, title, description, 0, 24, "PLAYBACK_ERROR", false, true, false, items.toArray(new DialogButtonVO[items.size()]));
    }

    @Override
    public void showInvalidSTBPopup() {
        // The OK button sets no result code on the builder, so it reports whatever default
        // DialogButtonVO holds.
        this.showDialog(-1, AlertType.ERROR, resources.getString(R.string.errorInvalidStbTitle), resources.getString(R.string.errorInvalidStbForAccount), 0, 32, "INVALID_STB_REQUEST_TAG", false, true, false,
                DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).label(resources.getString(R.string.txtOk)).build());
    }

    @Override
    public void showInvalidSTBPopupForAccount() {
        final List<DialogButtonVO> items = new ArrayList<DialogButtonVO>();
        // FAQs button returns 33; the OK button after it sets no result code and is not marked
        // primary.
        items.add(DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).resultCode(33).label(resources.getString(R.string.goToFaqs)).build());
        items.add(DialogButtonVO.Builder.aDialogButtonVO().label(resources.getString(R.string.txtOk)).build());

        // Shares request code 32 and tag with showInvalidSTBPopup but uses the account-specific
        // message and adds the FAQs action.
        this.showDialog(-1, AlertType.ERROR, resources.getString(R.string.errorInvalidStbTitle), resources.getString(R.string.errorInvalidStb), 0, 32, "INVALID_STB_REQUEST_TAG", false, true, false,
                items.toArray(new DialogButtonVO[items.size()]));
    }

    @Override
    public void showMobileDataDownloadPopupConfirmation() {
        final List<DialogButtonVO> items = new ArrayList<DialogButtonVO>();
        // Yes returns 80 and No returns 5, the same code the queue button uses in
        // show3gConnectionDownloadPopup.
        items.add(DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).resultCode(80).label(resources.getString(R.string.txtYes)).build());
        items.add(DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).resultCode(5).label(resources.getString(R.string.txtNo)).build());

        this.showDialog(-1, AlertType.INFO, resources.getString(R.string.connectionWarning), resources.getString(R.string.confirmDownloadOver3g), 1, 13, "CONNECTIVITY_DIALOG", false, true, true, items.toArray(new DialogButtonVO[items.size()]));
    }

    @Override
    public void showNotEnoughSpaceForDownloadPopup(final boolean hasDownloads, final double sizeToFree) {
        final List<DialogButtonVO> items = new ArrayList<DialogButtonVO>();
        final String message;
        // Users with existing downloads get a "go to downloads" action (29) and cancel (2);
        // otherwise a lone OK also returns 2, so the caller sees the same code for dismissal in
        // both layouts.
        if (hasDownloads) {
            // sizeToFree is formatted into the message, telling the user how much space to
            // release.
            message = resources.getString(R.string.notEnoughSpaceWithDownloads, MemorySizeFormatter.formatSize(sizeToFree));

            items.add(DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).resultCode(29).label(resources.getString(R.string.goToDownloads)).build());
            items.add(DialogButtonVO.Builder.aDialogButtonVO().resultCode(2).label(resources.getString(R.string.cancel)).build());
        } else {
            message = resources.getString(R.string.notEnoughSpaceNoDownloads, MemorySizeFormatter.formatSize(sizeToFree));

            items.add(DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).resultCode(2).label(resources.getString(R.string.txtOk)).build());
        }

        this.showDialog(-1, AlertType.ERROR, resources.getString(R.string.bothStorageFull), message, 1, 37, "NOT_ENOUGH_MEMORY_TAG", false, true, false, items.toArray(new DialogButtonVO[items.size()]));
    }

    @Override
    public void showNotEnoughSpaceOnCurrentStoragePopup(final boolean currentStorageExternal) {
        final List<DialogButtonVO> items = new ArrayList<DialogButtonVO>();
        final String message = resources.getString(R.string.notEnoughSpaceOnCurrentStorage);

        items.add(DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).resultCode(46).label(resources.getString(R.string.goToStreamingDownloads)).build());
        items.add(DialogButtonVO.Builder.aDialogButtonVO().resultCode(2).label(resources.getString(R.string.cancel)).build());

        // The title names external or internal storage depending on the flag; the message is the
        // same either way, and request code 46 matches the streaming-downloads button's result
        // code.
        this.showDialog(-1, AlertType.ERROR, resources.getString(currentStorageExternal ? R.string.notEnoughSpaceTitleExternal : R.string.notEnoughSpaceTitleInternal), message, 1, 46, "NOT_ENOUGH_MEMORY_STORAGE_TAG", false, true, false, items.toArray(new DialogButtonVO[items.size()]));
    }

    @Override
    public void showNotEnoughSpacePopup() {
        final List<DialogButtonVO> items = new ArrayList<DialogButtonVO>();
        final String message = resources.getString(R.string.notEnoughSpaceToStreaming);

        // Shares the title, request code 37 and tag with the download-space dialog, but offers
        // only OK (2) and a streaming-specific message.
        items.add(DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).resultCode(2).label(resources.getString(R.string.txtOk)).build());

        this.showDialog(-1, AlertType.ERROR, resources.getString(R.string.bothStorageFull), message, 1, 37, "NOT_ENOUGH_MEMORY_TAG", false, true, false, items.toArray(new DialogButtonVO[items.size()]));
    }

    @Override
    public void showOsVersionDecommissioning() {
        final List<DialogButtonVO> buttonVOList = new ArrayList<DialogButtonVO>();
        // Application resources are used here too, instead of the injected SkyResources.
        final Resources resources = MainAppModule.mainAppContext().getResources();
        buttonVOList.add(DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).label(resources.getString(R.string.txtOk)).resultCode(80).build());
        // OK returns 80 and "never show" returns 81, letting the caller tell a one-time dismissal
        // from a permanent opt-out.
        buttonVOList.add(DialogButtonVO.Builder.aDialogButtonVO().isPrimary(false).label(resources.getString(R.string.neverShow)).resultCode(81).build());
        this.showDialog(-1, AlertType.INFO, resources.getString(R.string.skystoreVersionUpdate), resources.getString(R.string.decommissioning), 1, 1052, "CONNECTIVITY_DIALOG", false, false, false, buttonVOList.toArray(new DialogButtonVO[buttonVOList.size()]));
    }

    @Override
    public void showPendingActionsPopup() {
        // Non-cancelable information dialog with a single OK that sets no result code.
        this.showDialog(-1, AlertType.INFO, resources.getString(R.string.errorPendingActionsTitle), resources.getString(R.string.errorPending), 0, 33, "PENDING_ACTIONS_REQUEST_TAG", false, true, false,
                DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).label(resources.getString(R.string.txtOk)).build());
    }

    @Override
    public void showRestrictedAppsInstalledError() {
        // Uses the playback request code 24 and tag, like showGenericErrorCodePlayback, with a
        // single OK that sets no result code.
        this.showDialog(-1, AlertType.ERROR, resources.getString(R.string.errorRestrictedAppsInstalledTitle), resources.getString(R.string.errorRestrictedAppsInstalledBody), 0, 24, "PLAYBACK_ERROR", false, true, false,
                DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).label(resources.getString(R.string.txtOk)).build());
    }

    @Override
    public void showSDCardDetected(final Bundle bundle) {
        // The caller's Bundle goes through as optional arguments; this dialog shows a close option
        // and ignores touches outside, and its secondary action returns 0.
        this.showDialog(-1, AlertType.ERROR, resources.getString(R.string.sdCardDetectedTitle), resources.getString(R.string.sdCardDetected), 1, 47, "SD_CARD_DETECTED", false, false, true, bundle,
                DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).resultCode(46).label(resources.getString(R.string.goToStreamingDownloads)).build(),
                DialogButtonVO.Builder.aDialogButtonVO().resultCode(0).label(resources.getString(R.string.sdCardDetectedSecondaryAction)).build());
    }

    @Override
    public void showScreenMirroringRestrictionError() {
        // Request code 49 is passed here while the tag is shared with the other playback errors.
        this.showDialog(-1, AlertType.ERROR, resources.getString(R.string.errorHdmiRestrictionTitle), resources.getString(R.string.errorHdmiRestrictionBody), 0, 49, "PLAYBACK_ERROR", false, true, false,
                DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).label(resources.getString(R.string.txtOk)).build());
    }

    private boolean shouldGoToDownloads(boolean actionButtonDownloads) {
        // All three conditions must hold; the short-circuit order means the account and repository
        // are not queried when the caller passed false.
        return actionButtonDownloads && skyAccountManager.isSignedIn() && downloadsRepository.hasDownloads();
    }

    private String getDeviceStatusMessage(final DeviceStatusDto deviceStatusDto, final int statusCode) {
        String message = "";
        final SimpleDateFormat deviceStatusDateFormat;
        Date formattedDate;
        Exception ex;
        // The account type is read from a stored preference string; a missing value is passed as
        // null to toUserAccountType, and only a SECONDARY result changes the message.
        final boolean isUserSecondary = UserAccountType.toUserAccountType(this.skyPreferences.getString(StringLookup.get(1091), null)) == UserAccountType.SECONDARY;
        switch (statusCode) {
            // Status 15 uses the watched-content texts and 17 the download texts; both follow the
            // same order: secondary user first, then no changes left, then some changes left.
            case 15:
                if (isUserSecondary) {
                    // Secondary users get a fixed message before the device status is read, so a
                    // null deviceStatusDto is tolerated only on this path and for status 16.
                    message = this.resources.getString(R.string.deviceLimitReachedOnWatchedTxtSecondaryUser);
                    return message;
                }
                // With no device changes left, the next free slot is parsed from the server's
                // date-time text and reformatted as the day without a leading zero, the full month
                // name and a four-digit year, in the app locale.
                if (deviceStatusDto.getContent().getRemainingDeviceChanges() == 0) {
                    try {
                        deviceStatusDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", LocaleUtils.APP_LOCALE);
                        formattedDate = deviceStatusDateFormat.parse(deviceStatusDto.getContent().getNextFreeSlot());
                        final String formattedFreeSlot = new SimpleDateFormat("d MMMM yyyy", LocaleUtils.APP_LOCALE).format(formattedDate);
                        message = this.resources.getString(R.string.deviceLimitReachedOnWatchedTxtChangesUnavail, formattedFreeSlot);
                        return message;
                    } catch (final Exception e) {
                        ex = e;
                        break;
                    }
                }
                // A positive count is inserted into the message; a negative count matches neither
                // branch and leaves the message empty.
                if (deviceStatusDto.getContent().getRemainingDeviceChanges() > 0) {
                    message = this.resources.getString(R.string.deviceLimitReachedOnWatchedTxtChangesAvail, deviceStatusDto.getContent().getRemainingDeviceChanges());
                }
                break;
            case 16:
                message = this.resources.getString(R.string.deviceLimitReachedWarningTxtOnPurchase);
                break;
            case 17:
                if (isUserSecondary) {
                    // For secondary users on download, the remaining-changes count is still passed
                    // as a format argument, so deviceStatusDto must be non-null here.
                    message = this.resources.getString(R.string.deviceLimitReachedOnDownloadTxtSecondaryUser, deviceStatusDto.getContent().getRemainingDeviceChanges());
                    return message;
                }
                // Same date handling as status 15, with the download-specific text for an
                // exhausted change allowance.
                if (deviceStatusDto.getContent().getRemainingDeviceChanges() == 0) {
                    try {
                        deviceStatusDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", LocaleUtils.APP_LOCALE);
                        formattedDate = deviceStatusDateFormat.parse(deviceStatusDto.getContent().getNextFreeSlot());
                        final String formattedFreeSlot = new SimpleDateFormat("d MMMM yyyy", LocaleUtils.APP_LOCALE).format(formattedDate);
                        message = this.resources.getString(R.string.deviceLimitReachedOnDownloadTxtChangesUnavail, formattedFreeSlot);
                        return message;
                    } catch (final Exception e) {
                        ex = e;
                        break;
                    }
                }
                if (deviceStatusDto.getContent().getRemainingDeviceChanges() > 0) {
                    message = this.resources.getString(R.string.deviceLimitReachedOnDownloadTxtChangesAvail, deviceStatusDto.getContent().getRemainingDeviceChanges());
                }
                break;
        }
        return message;
    }

    private DialogButtonVO[] getDeviceStatusDialogButtonVOs(final int statusCode) {
        final List<DialogButtonVO> dialogButtonVOList = new ArrayList<DialogButtonVO>();

        // Purchase status 16 offers continue (32), while statuses 15 and 17 offer OK (31); any
        // other code produces an empty array and a dialog without buttons.
        switch (statusCode) {
            case 16:
                dialogButtonVOList.add(DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).resultCode(32).label(this.resources.getString(R.string.continueButton)).build());
                break;
            case 15:
            case 17:
                dialogButtonVOList.add(DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).resultCode(31).label(this.resources.getString(R.string.txtOk)).build());
                break;
        }
        return dialogButtonVOList.toArray(new DialogButtonVO[dialogButtonVOList.size()]);
    }
}
