/*
 * Page that shows the environment list. A host calls displayEnvironmentList to move the page to a
 * screen built from the given environments. The page's empty call-to-action dispatcher is the
 * no-op one.
 */
package com.welravel.skystore.core.phenix.devtools.envselection;

import com.welravel.skystore.core.phenix.devtools.Module;
import com.welravel.skystore.core.phenix.devtools.admin.model.Environment;
import com.welravel.skystore.presentation.common.controller.Page;
import com.welravel.skystore.presentation.common.controller.PageController;

import java.util.ArrayList;

/**
 * The page to pick the environment and shop the app talks to.
 */
public class EnvironmentSelectionPage extends Page<CTAHandler.Dispatcher> {

    public void displayEnvironmentList(PageController<EnvironmentSelectionPage> host, ArrayList<Environment> environments) {
        // Module builds the screen from the list exactly as it is passed in.
        changeCurrentScreen(host, Module.environmentListScreen(environments));
    }

    @Override
    protected CTAHandler.Dispatcher getEmptyCTADispatcher() {
        return CTAHandler.Dispatcher.NO_OP;
    }
}
