/*
 * Shows a progress indicator while a download request is pending. It uses the main layout, hides
 * the title, option area, find-more link and info label, shows the progress view, and installs an
 * action-bar listener that ignores every item.
 */
package com.welravel.skystore.presentation.remotedownload;

import android.os.Bundle;
import android.view.View;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.ActionBarState;
import com.welravel.skystore.core.view.widget.SkyActionBar;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ScreenController;

import lua.StringLookup;

class RemoteDownloadSpinnerScreen extends ScreenController<CTAHandler.Dispatcher> {
    public static final Creator<RemoteDownloadSpinnerScreen> CREATOR = RemoteDownloadSpinnerScreen::new;

    RemoteDownloadSpinnerScreen() {
    }

    private RemoteDownloadSpinnerScreen(Bundle savedState) {
    }

    @Override
    public void onShow(final PageController controller) {
        controller.setContentView(R.layout.activity_rrd_main);

        // Hides the content and shows only the progress view, which is made visible below.
        controller.findViewById(R.id.rrd_download_layout).setVisibility(View.INVISIBLE);
        controller.findViewById(R.id.rrd_main_title).setVisibility(View.INVISIBLE);
        controller.findViewById(R.id.rrd_find_more).setVisibility(View.INVISIBLE);
        controller.findViewById(R.id.rrd_info_label).setVisibility(View.INVISIBLE);
        controller.findViewById(R.id.prg_rrd_main).setVisibility(View.VISIBLE);
        controller.findViewById(R.id.rrd_find_more).setVisibility(View.INVISIBLE);

        final SkyActionBar skyActionBar = controller.tryGetSkyActionBar();

        skyActionBar.setActionBarState(ActionBarState.RRD_JOURNEY, StringLookup.lookup(1153));
        // An empty listener means back and close do nothing while the request runs, so the page
        // cannot be closed this way mid-request.
        skyActionBar.setOnSkyActionItemClickListener((SkyActionBar.ActionItem actionItem) -> {
        });
    }

    /**
     * No state is kept, so the Bundle is left as it is.
     */
    @Override
    public void saveScreenState(final Bundle outState) {
    }
}
