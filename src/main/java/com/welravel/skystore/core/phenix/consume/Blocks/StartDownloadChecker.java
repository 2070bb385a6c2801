/*
 * Checks whether a download may start, and ends the block only when it may go ahead or the user
 * declines. `run` asks the secure-device checker asynchronously, and its result is passed to
 * `check`. `check` stops on restricted apps with an error dialog and analytics, stops if the
 * device check fails, and shows a mobile-data popup when on mobile data. Otherwise it succeeds at
 * once. The popup's answer comes back through `onAlertDialogResult`, which decides the final
 * outcome.
 */
package com.welravel.skystore.core.phenix.consume.Blocks;

import android.app.Activity;
import android.os.Bundle;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.listener.AlertDialogResultListener;
import com.welravel.skystore.core.model.checker.ConnectivityChecker;
import com.welravel.skystore.core.model.checker.ObmeLiaDeviceChecker;
import com.welravel.skystore.core.model.checker.InstalledAppChecker;
import com.welravel.skystore.core.model.checker.SecureDeviceChecker;
import com.welravel.skystore.core.model.checker.SecureDeviceVO;
import com.welravel.skystore.core.module.model.analytics.AnalyticsForErrorMessage;
import com.welravel.skystore.core.module.view.DialogHelperModule;
import com.welravel.skystore.core.phenix.consume.PreparationListener;
import com.welravel.skystore.core.view.DialogHelper;

public class StartDownloadChecker extends BaseBlock implements AlertDialogResultListener{

    private final Activity activity;
    private final InstalledAppChecker installedAppChecker;
    private final SecureDeviceChecker secureDeviceChecker;
    private final ConnectivityChecker connectivityChecker;
    private final PreparationListener listener;

    public StartDownloadChecker(Activity activity,
                                InstalledAppChecker installedAppChecker,
                                SecureDeviceChecker secureDeviceChecker,
                                ConnectivityChecker connectivityChecker,
                                PreparationListener listener) {
        this.activity = activity;
        this.installedAppChecker = installedAppChecker;
        this.secureDeviceChecker = secureDeviceChecker;
        this.connectivityChecker = connectivityChecker;
        this.listener = listener;
    }


    @Override
    public void run() {
        secureDeviceChecker.isSecureDevice(this::check);
    }

    private void check(SecureDeviceVO deviceInfo) {
        // The order matters: restricted apps are checked before the device result is even looked
        // at.
        if (installedAppChecker.hasRestrictedAppsInstalled()) {
            dispatchDialogError(
                    activity,
                    R.string.errorRestrictedAppsInstalledTitle,
                    R.string.errorRestrictedAppsInstalledBody);
            AnalyticsForErrorMessage.CC1111.setAnalyticsMessageForErrors();
            // Stops the checks without calling `endOnSuccess` or `endOnFail` directly.
            return;
        }

        // The activity is passed in, so any user-facing handling of an insecure device happens in
        // that call; here the block only stops.
        boolean isSecureDevice = ObmeLiaDeviceChecker.handleSecureDeviceCheck(deviceInfo,
                activity);

        if (!isSecureDevice) {
            return;
        }

        // Reached only on a secure device with no restricted apps. The popup takes over, and the
        // block's ending moves to `onAlertDialogResult`.
        if (connectivityChecker.isConnectedMobileData()) {
            DialogHelper dialogHelper = DialogHelperModule.skyDialogHelper();
            dialogHelper.initialize(activity);
            dialogHelper.show3gConnectionDownloadPopup();
            return;
        }

        endOnSuccess(this);
    }

    @Override
    public void onAlertDialogResult(int requestCode, int resultCode, boolean isChecked, Bundle extras) {
        // Only resultCode 2 notifies the listener and fails the block; every other code lets the
        // download proceed.
        if (resultCode == 2) {
            listener.onUserInterrupted();
            endOnFail(this);
        } else {
            endOnSuccess(this);
        }
    }
}
