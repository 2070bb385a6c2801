/*
 * Checks the streaming and downloads page against stored and signed-in state. A false stored under
 * the download warning key before opening shows the switch off. The go-to-downloads row is hidden
 * when signed out and shown after signing in, and its button starts the browse screen on the
 * Downloads tab. The hub is created for each test and stopped after it, and the page is reached
 * each time by opening the hub and tapping the Streaming row.
 */
package com.welravel.skystore.presentation.settings.settingsFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.activity.BrowseActivity;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.view.widget.SkySwitchGroup;
import com.welravel.skystore.presentation.settings.SettingsHub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lua.StringLookup;

/** The streaming and downloads page, opened from the settings hub, shows what the player's dialogs stored. */
@RunWith(RobolectricTestRunner.class)
public class StreamingDownloadsSettingsFragmentTest {
    private SettingsHub hub;

    @Before
    public void setUp() throws Exception {
        hub = new SettingsHub();
    }

    @After
    public void stopServer() {
        hub.stop();
    }

    @Test
    public void thePageShowsTheStoredDownloadWarningAndOffersDownloadsOnlyWhenSignedIn() throws Exception {
        // As the streaming dialog's "don't show again" stores it.
        SkyPreferencesModule.skyPreferences().addOrUpdateBoolean(StringLookup.getString(1512), false);
        // Stored before the hub is opened, so the page finds it when it is first shown.
        hub.open(null);
        hub.tap("Streaming");
        View page = hub.pane(R.id.second_pane).getView();
        assertFalse(((SkySwitchGroup) page.findViewById(R.id.switch_notify_when_downloading_and_streaming)).isChecked());
        assertEquals(View.GONE, page.findViewById(R.id.goto_downloads_container).getVisibility());

        // After signing in, the hub is opened and the row tapped again, so the page checked below
        // is one built while signed in.
        hub.signIn("ann");
        hub.open(null);
        hub.tap("Streaming");
        page = hub.pane(R.id.second_pane).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.goto_downloads_container).getVisibility());
        page.findViewById(R.id.btn_go_to_downloads).performClick();
        // Reads the intent the click started without running it, so the browse activity is built
        // by hand below from that same intent.
        Intent downloads = shadowOf(hub.page).getNextStartedActivity();
        assertEquals(BrowseActivity.class.getName(), downloads.getComponent().getClassName());

        // The browse screen opens at the library's downloads tab.
        BrowseActivity browse = Robolectric.buildActivity(BrowseActivity.class, downloads).setup().get();
        // Runs work posted to the main loop during setup before the pager's current item is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = browse.findViewById(R.id.pager);
        assertEquals("Downloads", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    }
}
