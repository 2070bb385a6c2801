/*
 * Builds the screen that lists remote-download options. Each option becomes a button, placed two
 * to a row. Clicking a button sends that option to the dispatcher's download action, and the
 * find-more link and the action bar's back or close items go to the other two actions. The options
 * list is written to and read back from a Bundle, so the screen can be rebuilt after a restore.
 */
package com.welravel.skystore.presentation.remotedownload;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.ActionBarState;
import com.welravel.skystore.core.view.widget.SkyActionBar;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.models.user.remotedownload.RemoteDownloadOption;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ScreenController;

import java.util.ArrayList;
import java.util.List;

import lua.StringLookup;

class RemoteDownloadOptionsScreen extends ScreenController<CTAHandler.Dispatcher> {
    private static final String OPTIONS_KEY = null;
    public static final Creator<RemoteDownloadOptionsScreen> CREATOR;

    static {
        StringLookup.lookup(RemoteDownloadOptionsScreen.class, 1173);
        // Restores the screen from a saved Bundle through the private constructor.
        CREATOR = RemoteDownloadOptionsScreen::new;
    }

    private final List<RemoteDownloadOption> options;

    RemoteDownloadOptionsScreen(final List<RemoteDownloadOption> options) {
        this.options = options;
    }

    /**
     * Reads the list under the same key that saveScreenState writes.
     */
    private RemoteDownloadOptionsScreen(final Bundle state) {
        options = state.getParcelableArrayList("RemoteDownloadOptionsScreen.Options");
    }

    @Override
    public void onShow(final PageController controller) {
        controller.setContentView(R.layout.activity_rrd_main);

        final SkyActionBar skyActionBar = (SkyActionBar) controller.findViewById(R.id.action_bar);
        skyActionBar.setActionBarState(ActionBarState.RRD_JOURNEY, StringLookup.lookup(1387));
        skyActionBar.setOnSkyActionItemClickListener(new SkyActionBar.OnSkyActionItemClickListener() {
            @Override
            public void onActionItemClicked(final SkyActionBar.ActionItem actionItem) {
                if (actionItem == SkyActionBar.ActionItem.BACK || actionItem == SkyActionBar.ActionItem.CLOSE) {
                    // Back and close both end the page.
                    ctaDispatcher.fireClosePage();
                }
            }
        });

        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The clicked option is read from the view's tag, which the loop below sets on
                // every button.
                ctaDispatcher.firePerformRemoteDownload((RemoteDownloadOption) view.getTag());
            }
        };

        final LinearLayout buttonsLayout = (LinearLayout) controller.findViewById(R.id.rrd_buttons_root);
        View view;
        final LayoutInflater layoutInflater = LayoutInflater.from(controller);
        // Clears old rows so that showing the screen again does not add a second set of buttons.
        buttonsLayout.removeAllViews();
        // Goes through the options two at a time. With three options, i=0 builds a paired row for
        // options 0 and 1, and i=2 builds a single row for option 2.
        for (int i = 0; i < options.size(); i += 2) {
            // A paired row is used only when a second option exists at i+1.
            if ((options.size() > i + 1)) {
                view = layoutInflater.inflate(R.layout.view_rrd_multiple_button_line, buttonsLayout, false);
                // Child j of the inflated row is bound to option i+j.
                for (int j = 0; j < ((ViewGroup) view).getChildCount(); j++) {
                    final TextView skyButton = (TextView) ((ViewGroup) view).getChildAt(j);
                    final int currentOptionsIndex = i + j;
                    // The button label fills the action-text resource with the option's video
                    // string.
                    skyButton.setText(controller.getResources().getString(R.string.rrdPageDownloadActionText, options.get(currentOptionsIndex).getContent().getVideo().toString()));
                    skyButton.setTag(options.get(currentOptionsIndex));
                    skyButton.setOnClickListener(onClickListener);
                }
            } else {
                view = layoutInflater.inflate(R.layout.view_rrd_single_button_line, buttonsLayout, false);
                final SkyButton skyButton = (SkyButton) view;
                skyButton.setTag(options.get(i));
                skyButton.setText(controller.getResources().getString(R.string.rrdPageDownloadActionText, options.get(i).getContent().getVideo().toString()));
                // The single-button layout is set visible explicitly before it is added.
                skyButton.setVisibility(View.VISIBLE);
                skyButton.setOnClickListener(onClickListener);
            }
            buttonsLayout.addView(view);
        }

        final TextView skyButton = (TextView) controller.findViewById(R.id.rrd_find_more);
        // The find-more link is wired again on each show, because the content view is set again.
        skyButton.setOnClickListener((View v) -> ctaDispatcher.fireOnFindOutMore());
    }

    @Override
    public void saveScreenState(final Bundle outState) {
        // Copies into an ArrayList because the Bundle method takes that type.
        outState.putParcelableArrayList("RemoteDownloadOptionsScreen.Options", new ArrayList<>(options));
    }
}
