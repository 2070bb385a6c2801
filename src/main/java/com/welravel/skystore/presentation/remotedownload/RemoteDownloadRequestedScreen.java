/*
 * Shows the confirmation after a remote download request succeeds. It reuses the main layout,
 * hides the option buttons and the find-more link, sets the title and info text, and routes the OK
 * button and the action bar's back or close items to the close action.
 */
package com.welravel.skystore.presentation.remotedownload;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.view.widget.ActionBarState;
import com.welravel.skystore.core.view.widget.SkyActionBar;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ScreenController;

import lua.StringLookup;

class RemoteDownloadRequestedScreen extends ScreenController<CTAHandler.Dispatcher> {
    /**
     * The screen has no state, so the restore constructor ignores the Bundle.
     */
    public static final Creator<RemoteDownloadRequestedScreen> CREATOR = RemoteDownloadRequestedScreen::new;

    RemoteDownloadRequestedScreen() {
    }

    private RemoteDownloadRequestedScreen(Bundle savedState) {
    }

    @Override
    public void onShow(final PageController controller) {
        controller.setContentView(R.layout.activity_rrd_main);

        // INVISIBLE hides the option area but keeps its space in the layout.
        controller.findViewById(R.id.rrd_download_layout).setVisibility(View.INVISIBLE);
        ((TextView) controller.findViewById(R.id.rrd_main_title)).setText(R.string.rrdConfirmationPageDownloadingLabel);
        controller.findViewById(R.id.rrd_find_more).setVisibility(View.INVISIBLE);

        final TextView infoLabel = (TextView) controller.findViewById(R.id.rrd_info_label);
        final Button okButton = (Button) controller.findViewById(R.id.btn_rrd_ok);
        // The text is taken from the application's resources, not the controller's.
        infoLabel.setText(MainAppModule.mainApp().getResources().getString(R.string.rrdConfirmationPageInfoLabel));

        infoLabel.setVisibility(View.VISIBLE);
        okButton.setVisibility(View.VISIBLE);
        // OK ends the journey the same way back and close do.
        okButton.setOnClickListener((View v) -> ctaDispatcher.fireClosePage());

        // The action bar is looked up through the controller helper, not by view id as on the
        // options screen.
        final SkyActionBar skyActionBar = controller.tryGetSkyActionBar();

        skyActionBar.setActionBarState(ActionBarState.RRD_JOURNEY, StringLookup.lookup(318));
        skyActionBar.setOnSkyActionItemClickListener((SkyActionBar.ActionItem actionItem) -> {
            if (actionItem == SkyActionBar.ActionItem.BACK || actionItem == SkyActionBar.ActionItem.CLOSE) {
                ctaDispatcher.fireClosePage();
            }
        });

    }

    /**
     * Nothing is saved, which matches the restore constructor that ignores its Bundle.
     */
    @Override
    public void saveScreenState(final Bundle outState) {
    }
}
