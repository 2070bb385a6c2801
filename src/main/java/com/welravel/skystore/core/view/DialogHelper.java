/*
 * Declares the dialogs and popups the app can show, from storage, connectivity and update prompts
 * to error messages. A host is supplied through one of the two initialize overloads, which take
 * either an Activity or a FragmentWrapper.
 */
package com.welravel.skystore.core.view;

import android.app.Activity;
import android.os.Bundle;

import com.welravel.skystore.core.controller.fragment.FragmentWrapper;
import com.welravel.skystore.models.deviceStatus.DeviceStatusDto;

public interface DialogHelper {

    void initialize(Activity hostActivity);

    void initialize(FragmentWrapper fragmentWrapper);

    void showDeviceManagementPopup(DeviceStatusDto deviceStatusDto, int resourceId);

    void showNotEnoughSpaceForDownloadPopup(boolean sdCardPreferred, double videoLength);

    void showDownloadOptionsDialog(double fileSize, double duration);

    void showNotEnoughSpacePopup();

    void showNotEnoughSpaceOnCurrentStoragePopup(boolean sdCardPreferred);

    void show3gConnectionWarningPopup(int titleResourceId, int messageResourceId);

    void showAppUpdateNeededPopup();

    void showAppUpdate(boolean required, String uri);

    void showDownloadAndStreamPopup();

    void showSDCardDetected(Bundle extras);

    void showRestrictedAppsInstalledError();

    /**
     * The title is a resource id while the message is a string; an error code and a report-button
     * flag are passed with them.
     */
    void showGenericError(int title, String message, int errorCode, boolean reportButtonEnabled);

    void showPendingActionsPopup();

    void showScreenMirroringRestrictionError();

    void showInvalidSTBPopup();

    void showInvalidSTBPopupForAccount();

    void showOsVersionDecommissioning();

    void show3gConnectionDownloadPopup();

    void showMobileDataDownloadPopupConfirmation();

    /**
     * Unlike the other error popups, this one takes both title and message as plain strings.
     */
    void showAuthenticationErrorPopup(String title, String message);

    void showGenericErrorCodePlayback(int errorCode, String videoTitle, String genericPlaybackErrorMessage);
}
