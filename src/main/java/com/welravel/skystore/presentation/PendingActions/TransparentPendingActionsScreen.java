/*
 * Shows a see-through layout and keeps no state: CREATOR ignores the saved bundle and
 * saveScreenState writes nothing, so a restored screen is always a fresh empty one.
 */
package com.welravel.skystore.presentation.PendingActions;

import android.os.Bundle;

import com.welravel.skystore.core.R;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ScreenController;

/**
 * Empty see-through screen shown while the pending actions are fetched or run in the background.
 */
public class TransparentPendingActionsScreen extends ScreenController<CTAHandler.Dispatcher> {

    public static final Creator<TransparentPendingActionsScreen> CREATOR = state -> new TransparentPendingActionsScreen();

    @Override
    public void onShow(PageController pageController) {
        pageController.setContentView(R.layout.transparent_pending_action_screen);
    }

    /**
     * Nothing is stored, since the screen has no input or position to bring back.
     */
    @Override
    public void saveScreenState(Bundle state) {
    }
}
