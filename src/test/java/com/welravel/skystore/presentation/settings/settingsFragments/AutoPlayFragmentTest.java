package com.welravel.skystore.presentation.settings.settingsFragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.view.widget.SkySwitchGroup;
import com.welravel.skystore.presentation.settings.SettingsHub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lua.StringLookup;

/** The auto-play preference, opened from the settings hub: a change is kept on the device and by the back end. */
@RunWith(RobolectricTestRunner.class)
public class AutoPlayFragmentTest {
    private SettingsHub hub;

    @Before
    public void setUp() throws Exception {
        hub = new SettingsHub();
        hub.signIn("ann");
    }

    @After
    public void stopServer() {
        hub.stop();
    }

    /** Opens the page and waits until its switch shows the expected value. */
    private SkySwitchGroup openAutoPlay(boolean expected) throws InterruptedException {
        hub.open(null);
        hub.tap("Auto-play");
        SettingsHub.await(() -> autoPlay().getVisibility() == View.VISIBLE && autoPlay().isChecked() == expected);
        return autoPlay();
    }

    private SkySwitchGroup autoPlay() {
        return hub.pane(R.id.second_pane).getView().findViewById(R.id.switch_auto_play);
    }

    @Test
    public void turningAutoPlayOffIsKeptForThePlayerAndByTheBackEnd() throws Exception {
        SkySwitchGroup autoPlay = openAutoPlay(true);
        assertTrue(autoPlay.isChecked());

        autoPlay.setChecked(false);
        // The player's watch-next reads it here.
        assertFalse(SkyPreferencesModule.skyPreferences().getBoolean("autoPlay", true));

        // Once the back end has the change, its value wins over the device's.
        SkyPreferencesModule.skyPreferences().addOrUpdateBoolean("autoPlay", true);
        assertFalse(openAutoPlay(false).isChecked());
    }

    @Test
    public void aChangeTheBackEndDidNotGetIsPushedByTheNextSync() throws Exception {
        SkySwitchGroup autoPlay = openAutoPlay(true);
        hub.server.stop();

        autoPlay.setChecked(false);
        // Marked offline, so the next sync sends the device's value rather than taking the back end's old one.
        SettingsHub.await(() -> SkyPreferencesModule.skyPreferences().getBoolean(StringLookup.lookup(1174), false));
        assertTrue(SkyPreferencesModule.skyPreferences().getBoolean(StringLookup.lookup(1174), false));
    }
}
