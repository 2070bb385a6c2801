/*
 * Checks the privacy switch reached from the settings hub. It starts checked, turning it off
 * writes false under two preference keys, and opening the page again shows it unchecked. It also
 * checks that a recreated settings activity still lists the privacy row. Each test gets a fresh
 * SettingsHub that is stopped afterwards, and open() is the shared path from the hub's first page
 * to the switch in its second pane.
 */
package com.welravel.skystore.presentation.settings.settingsFragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.view.widget.SkySwitchGroup;
import com.welravel.skystore.presentation.settings.SettingsHub;
import com.welravel.skystore.presentation.settings.SettingsPageController;
import com.welravel.skystore.support.preferences.SkyPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import lua.StringLookup;

/** The privacy preferences, opened from the settings hub: one switch turns off both the analytics and the playback reports. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPreferencesFragmentTest {
    private SettingsHub hub;

    @Before
    public void setUp() throws Exception {
        hub = new SettingsHub();
    }

    @After
    public void stopServer() {
        hub.stop();
    }

    /**
     * Each call opens the hub and taps the row again, which the last check of the first test
     * relies on to see the switch as the page shows it after the change.
     */
    private SkySwitchGroup open() {
        hub.open(null);
        hub.tap("Privacy preferences");
        return hub.pane(R.id.second_pane).getView().findViewById(R.id.switch_analytics_status);
    }

    @Test
    public void turningItOffIsKeptWhereTheAnalyticsAndConvivaReadItAndShownOnReturn() {
        SkySwitchGroup privacy = open();
        assertTrue(privacy.isChecked());

        privacy.setChecked(false);
        // Both keys are read with a default of true, so a missing key would fail the assertions:
        // only a stored false passes.
        SkyPreferences preferences = SkyPreferencesModule.skyPreferences();
        // OmnitureAnalyticsContext and ConvivaManager read these.
        assertFalse(preferences.getBoolean(StringLookup.lookup(492), true));
        assertFalse(preferences.getBoolean("convivaEnable", true));

        assertFalse(open().isChecked());
    }

    @Test
    public void theHubRecreatedWhileItIsOpenIsShownAgain() {
        // Built from the same settings intent the app navigates with and taken through setup, so
        // recreate() below can rebuild it as the system would.
        ActivityController<SettingsPageController> controller = Robolectric.buildActivity(SettingsPageController.class,
                NavigationController.getSettingsIntent(RuntimeEnvironment.getApplication(), null)).setup();
        // The hub acts on whichever activity its page field holds, so it is pointed at this one
        // before tapping and at the recreated one afterwards.
        hub.page = controller.get();
        hub.tap("Privacy preferences");

        // As a rotation or a restore after the process was stopped rebuilds it.
        hub.page = controller.recreate().get();
        assertTrue(hub.rows().contains("Privacy preferences"));
    }
}
