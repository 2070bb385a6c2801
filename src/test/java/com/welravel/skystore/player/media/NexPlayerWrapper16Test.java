package com.welravel.skystore.player.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanlaza.nexplayerengine.NexPlayer;
import com.welravel.skystore.player.module.ApplicationModule;
import com.welravel.skystore.player.module.NexPlayerWrapperModule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NexPlayerWrapper16Test {

    /**
     * The app ships no engine licence (raw/nexplayer_license_file is empty): the player is created,
     * but opening a stream ends in UNKNOWN, the code the player screen turns into its UNKNOWN error.
     */
    @Test
    public void withoutLicenceOpeningEndsInTheUnknownError() {
        ApplicationModule.setApplication(RuntimeEnvironment.getApplication());
        NexPlayerWrapper wrapper = NexPlayerWrapperModule.nexPlayerWrapper();

        wrapper.instantiatePlayer("X-Test: 1");
        assertTrue(wrapper.isInitialized());
        wrapper.setDefaultProperties();
        int result = wrapper.open("http://localhost:8480/stream/1.m3u8", null, null, 1);

        assertEquals(NexPlayer.NexErrorCode.UNKNOWN, NexPlayer.NexErrorCode.fromIntegerValue(result));
        assertFalse(wrapper.isPlaying());
        wrapper.releaseNexPlayer();
        assertEquals(-1, wrapper.getState());
    }
}
