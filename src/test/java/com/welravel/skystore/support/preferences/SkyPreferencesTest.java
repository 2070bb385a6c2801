/*
 * Checks that removeAllUserPreferences drops the signed-in profile id but keeps the last profile
 * id and the audio language stored for each account, using preferences backed by a private
 * SharedPreferences file.
 */
package com.welravel.skystore.support.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SkyPreferencesTest {

    @Test
    public void signOutDropsTheUserButKeepsTheLastProfileAndPerAccountLanguages() {
        Context context = RuntimeEnvironment.getApplication();
        SkyPreferences preferences = new SkyPreferences(context.getSharedPreferences("test", Context.MODE_PRIVATE));
        preferences.addOrUpdateString("profileId", "p1");
        preferences.addOrUpdateString("lastProfileId", "p1");
        preferences.addOrUpdateUserAudioPref("languageAudio", "a1", "en");

        preferences.removeAllUserPreferences();

        assertFalse(preferences.contains("profileId"));
        // The empty default means p1 can only come from a value that survived the removal.
        assertEquals("p1", preferences.getString("lastProfileId", ""));
        assertEquals("en", preferences.getUserAudioPreference("languageAudio", "a1"));
        // An account whose language was never stored reads as null, so the kept value is tied to
        // account a1.
        assertNull(preferences.getUserAudioPreference("languageAudio", "a2"));
    }
}
