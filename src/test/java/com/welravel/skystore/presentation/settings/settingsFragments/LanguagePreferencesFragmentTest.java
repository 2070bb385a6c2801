package com.welravel.skystore.presentation.settings.settingsFragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.presentation.settings.SettingsHub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The language preferences, opened from the settings hub: a choice is kept where the player reads it and by the back end. */
@RunWith(RobolectricTestRunner.class)
public class LanguagePreferencesFragmentTest {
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

    /** Opens the page and waits until the back end's subtitles choice shows at the expected position. */
    private Spinner openSubtitles(int expected) throws InterruptedException {
        hub.open(null);
        hub.tap("Languages");
        SettingsHub.await(() -> subtitles().getVisibility() == View.VISIBLE && subtitles().getSelectedItemPosition() == expected);
        return subtitles();
    }

    private Spinner subtitles() {
        return hub.pane(R.id.second_pane).getView().findViewById(R.id.subtitles_spinner);
    }

    @Test
    public void aSubtitlesChoiceIsKeptForThePlayerAndByTheBackEnd() throws Exception {
        // The back end's "none" is no language the page offers: the default entry shows.
        Spinner subtitles = openSubtitles(0);
        assertEquals(0, subtitles.getSelectedItemPosition());

        subtitles.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        String accountId = SkyPreferencesModule.skyPreferences().getString("accountid", "");
        assertEquals("eng", SkyPreferencesModule.skyPreferences().getUserAudioPreference("languageSubtitles", accountId));

        // Reopened after the device forgot it, the page shows the back end's copy.
        SkyPreferencesModule.skyPreferences().addOrUpdateUserAudioPref("languageSubtitles", accountId, "");
        assertEquals(2, openSubtitles(2).getSelectedItemPosition());
    }
}
