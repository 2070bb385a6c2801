package com.welravel.skystore.player.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanlaza.nexplayerengine.NexPlayer;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMContent.VideoQualityLevel;
import com.welravel.skystore.player.module.ApplicationModule;
import com.welravel.skystore.player.module.NexPlayerWrapperModule;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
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

    /** Records the bitrate settings the wrapper gives the engine. */
    static class BitratePlayer extends NexPlayer {
        final Map<NexProperty, Integer> properties = new EnumMap<>(NexProperty.class);
        int[] fixedBitrates;

        @Override
        public int setProperty(NexProperty property, int value) {
            properties.put(property, value);
            return 0;
        }

        @Override
        public int setVideoBitrates(int[] bitrates, int abrType) {
            fixedBitrates = bitrates;
            return 0;
        }
    }

    private static DRMContent content(VideoQualityLevel... levels) {
        List<VideoQualityLevel> list = Arrays.asList(levels);
        return (DRMContent) Proxy.newProxyInstance(DRMContent.class.getClassLoader(), new Class<?>[]{DRMContent.class},
                (proxy, method, args) -> "getVideoQualityLevels".equals(method.getName()) ? list : null);
    }

    private static VideoQualityLevel level(int bitrate, int width, int height) {
        return new VideoQualityLevel(null, null, null, bitrate, width, height, null);
    }

    /**
     * A stream is fixed to its lowest video level and starts at the level nearest the preferred
     * bitrate; levels without a picture count for neither, and content with none is refused.
     */
    @Test
    public void streamingStartsNearThePreferredBitrateAndFixesTheLowest() {
        NexPlayerWrapper16 wrapper = new NexPlayerWrapper16(RuntimeEnvironment.getApplication(), new DisplayInfo(RuntimeEnvironment.getApplication()));
        BitratePlayer player = new BitratePlayer();
        wrapper.nexPlayer = player;
        DRMContent drmContent = content(level(64, 0, 0), level(1600, 960, 540), level(800, 640, 360), level(3200, 1280, 720));

        wrapper.setStreamingBitrateTracks(drmContent, 2500);
        assertEquals(800, player.fixedBitrates[0]);
        assertEquals(3200, (int) player.properties.get(NexPlayer.NexProperty.START_NEARESTBW));
        // Content without a video level is not set up.
        assertFalse(wrapper.setStreamingBitrateTracks(content(level(64, 0, 0)), 2500));
    }
}
