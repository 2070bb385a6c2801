/*
 * Page for the remote-download journey that switches between the options, in-progress and
 * requested screens. The controller calls each display method at the matching step, and the method
 * hands a newly built screen to changeCurrentScreen.
 */
package com.welravel.skystore.presentation.remotedownload;

import com.welravel.skystore.models.user.remotedownload.RemoteDownloadOption;
import com.welravel.skystore.presentation.common.controller.Page;
import com.welravel.skystore.presentation.common.controller.PageController;

import java.util.List;

public class RemoteDownloadPage extends Page<CTAHandler.Dispatcher> {

    public void displayRemoteDownloadOptions(final PageController pageController, final List<RemoteDownloadOption> options) {
        changeCurrentScreen(pageController, Module.remoteDownloadOptionsScreen(options));
    }

    public void displayRemoteDownloadRequested(final PageController pageController) {
        changeCurrentScreen(pageController, Module.remoteDownloadRequestedScreen());
    }

    public void displayRemoteDownloadRequestInProgress(final PageController pageController) {
        changeCurrentScreen(pageController, Module.remoteDownloadRequestInProgressScreen());
    }

    /**
     * Gives the page the no-target dispatcher as its empty dispatcher, so fire calls on it do
     * nothing.
     */
    @Override
    protected CTAHandler.Dispatcher getEmptyCTADispatcher() {
        return CTAHandler.Dispatcher.NO_OP;
    }
}
