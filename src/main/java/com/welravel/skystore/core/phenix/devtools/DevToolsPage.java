package com.welravel.skystore.core.phenix.devtools;

import com.welravel.skystore.models.user.authentication.UserSessionDto;
import com.welravel.skystore.presentation.common.controller.Page;
import com.welravel.skystore.presentation.common.controller.PageController;

/**
 * The developer information page: one screen of device, app and session details.
 */
public class DevToolsPage extends Page<CTAHandler.Dispatcher> {

    /**
     * userSessionDto is null while the session is not known yet.
     */
    public void displayInfo(PageController<DevToolsPage> host, UserSessionDto userSessionDto) {
        changeCurrentScreen(host, Module.devInfoScreen(userSessionDto));
    }

    @Override
    protected CTAHandler.Dispatcher getEmptyCTADispatcher() {
        return CTAHandler.Dispatcher.NO_OP;
    }
}
