/*
 * Drives ConvivaManager through one playback session and checks what it logs under the Conviva
 * tag. A NexPlayer subclass keeps the event receiver the manager registers and reports a state the
 * test sets, so the test can fire player events by hand. sessionReports reduces the log to
 * session-level lines, and the test compares that list in order. The second test shows that with
 * the convivaEnable preference off, an update with session id -1 logs nothing.
 */
package com.welravel.skystore.core.module.model.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.lanlaza.nexplayerengine.NexEventReceiver;
import com.lanlaza.nexplayerengine.NexPlayer;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.phenix.model.vo.AssetProgress;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ConvivaManagerTest {

    /** A player whose events the test sends. */
    static class Player extends NexPlayer {
        /**
         * Set by addEventReceiver. The test calls its callbacks directly, so it must be set once
         * attachConvivaToPlayer returns.
         */
        NexEventReceiver receiver;
        /**
         * Returned by getState. The test sets it before each event, so the manager reads the
         * matching player state.
         */
        int state;

        @Override
        public void addEventReceiver(NexEventReceiver receiver) {
            this.receiver = receiver;
        }

        @Override
        public void removeEventReceiver(NexEventReceiver receiver) {
            // Cleared whichever receiver is passed, since this player only ever holds one.
            this.receiver = null;
        }

        @Override
        public int getState() {
            return state;
        }
    }

    /**
     * Keeps the lines that start with "session " but not the module or player lines. It also cuts
     * everything after " started", so a line such as "session 3 started with details" compares as
     * "session 3 started".
     */
    private static List<String> sessionReports() {
        return ShadowLog.getLogsForTag("Conviva").stream()
                .map(item -> item.msg)
                .filter(msg -> msg.startsWith("session ") && !msg.contains(" module ") && !msg.contains(" player "))
                .map(msg -> msg.replaceFirst(" started .*", " started"))
                .collect(Collectors.toList());
    }

    @Test
    public void reportsASessionsStartItsPlayerStatesAndItsEnd() {
        EnvironmentHelper.setDefaultEnvironment(RuntimeEnvironment.getApplication());
        // Runs AsyncTask work on the calling thread, so all of it is logged before the test reads
        // the log.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ConvivaManager conviva = new ConvivaManager(RuntimeEnvironment.getApplication(), true);
        AssetPlayable asset = new AssetPlayable(new AssetProgress(0, 0f), "A1", null, null, "E1", null, null, "pdp", null,
                CatalogSectionType.Movies, AssetType.Programme, "Pilot", "pilot", 0, 0, false, null,
                Collections.emptyList(), Collections.emptyList());

        // The first flag is false, so this is not an offline event. With true, as at the end of
        // the test, -1 comes back.
        int session = conviva.startConvivaSessionVideo(asset, false, false);
        assertNotEquals(-1, session);
        Player player = new Player();
        conviva.attachConvivaToPlayer(session, player);
        // The three events that follow produce, in order, the BUFFERING, PLAYING and PAUSED
        // reports in the expected list.
        player.state = 3;
        player.receiver.onAsyncCmdComplete(player, 1, 0, 0, 0);
        player.receiver.onBufferingEnd(player);
        player.state = 4;
        player.receiver.onAsyncCmdComplete(player, 9, 0, 0, 0);
        // Stopping returns -1, the same no-session value that startConvivaSessionVideo gives when
        // it opens nothing.
        assertEquals(-1, conviva.stopConvivaSession(session));

        assertEquals(Arrays.asList("session " + session + " started", "session " + session + " state BUFFERING",
                "session " + session + " state PLAYING", "session " + session + " state PAUSED",
                "session " + session + " cleanup", "session " + session + " ended"), sessionReports());
        // An offline event opens no session.
        assertEquals(-1, conviva.startConvivaSessionVideo(asset, true, false));
    }

    @Test
    public void aNetworkChangeWhilePlayingWithConvivaOffUpdatesNothing() {
        EnvironmentHelper.setDefaultEnvironment(RuntimeEnvironment.getApplication());
        // Turned off before the manager is built. The finally block sets it back to true so later
        // tests do not start with it off.
        SkyPreferencesModule.skyPreferences().addOrUpdateBoolean("convivaEnable", false);
        try {
            ConvivaManager conviva = new ConvivaManager(RuntimeEnvironment.getApplication(), true);
            AssetPlayable asset = new AssetPlayable(new AssetProgress(0, 0f), "A1", null, null, "E1", null, null, "pdp", null,
                    CatalogSectionType.Movies, AssetType.Programme, "Pilot", "pilot", 0, 0, false, null,
                    Collections.emptyList(), Collections.emptyList());
            // The player passes its session id, -1 as Conviva started none, on each connectivity change.
            conviva.updateSessionMetadata(-1, asset, false, true);
            // No session line of any kind is logged.
            assertEquals(Collections.emptyList(), sessionReports());
        } finally {
            SkyPreferencesModule.skyPreferences().addOrUpdateBoolean("convivaEnable", true);
        }
    }
}
