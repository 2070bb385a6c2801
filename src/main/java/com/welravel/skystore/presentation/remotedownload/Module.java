/*
 * Static factories for the remote-download page and its three screens. The page controller and the
 * page call these instead of using constructors. Each call returns a new instance, and nothing is
 * cached.
 */
package com.welravel.skystore.presentation.remotedownload;

import com.welravel.skystore.models.user.remotedownload.RemoteDownloadOption;

import java.util.List;

public class Module {

    public static RemoteDownloadPage remoteDownloadPage() {
        return new RemoteDownloadPage();
    }

    public static RemoteDownloadOptionsScreen remoteDownloadOptionsScreen(List<RemoteDownloadOption> remoteDownloadOptions) {
        return new RemoteDownloadOptionsScreen(remoteDownloadOptions);
    }

    /**
     * Returns the spinner screen that the page shows while a download request is pending.
     */
    public static RemoteDownloadSpinnerScreen remoteDownloadRequestInProgressScreen() {
        return new RemoteDownloadSpinnerScreen();
    }

    public static RemoteDownloadRequestedScreen remoteDownloadRequestedScreen() {
        return new RemoteDownloadRequestedScreen();
    }
}
