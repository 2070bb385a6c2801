package com.conviva.playerinterface.lanlaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.conviva.api.Client;
import com.conviva.api.ConvivaException;
import com.conviva.api.player.PlayerStateManager;
import com.lanlaza.nexplayerengine.NexEventReceiver;
import com.lanlaza.nexplayerengine.NexPlayer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CVNexPlayerInterfaceTest {

    /** A player whose state the test sets and whose events the test sends. */
    static class Player extends NexPlayer {
        NexEventReceiver receiver;
        int state;

        @Override
        public void addEventReceiver(NexEventReceiver receiver) {
            this.receiver = receiver;
        }

        @Override
        public void removeEventReceiver(NexEventReceiver receiver) {
            if (this.receiver == receiver) {
                this.receiver = null;
            }
        }

        @Override
        public int getState() {
            return state;
        }
    }

    static class Reports extends PlayerStateManager {
        final List<String> reports = new ArrayList<>();

        @Override
        public void setPlayerState(PlayerState state) throws ConvivaException {
            reports.add(state.name());
        }

        @Override
        public void sendError(String message, Client.ErrorSeverity severity) throws ConvivaException {
            reports.add(severity + " " + message);
        }
    }

    @Test
    public void reportsEachStateChangeOfThePlayerAndItsErrors() {
        Player player = new Player();
        Reports manager = new Reports();
        CVNexPlayerInterface monitor = new CVNexPlayerInterface(manager, player);

        player.receiver.onAsyncCmdComplete(player, 1, 0, 0, 0);
        player.state = 3;
        player.receiver.onBufferingEnd(player);
        player.state = 4;
        player.receiver.onAsyncCmdComplete(player, 9, 0, 0, 0);
        player.receiver.onTime(player, 1000);
        player.state = 3;
        player.receiver.onAsyncCmdComplete(player, 10, 0, 0, 0);
        player.receiver.onBufferingBegin(player);
        player.receiver.onTime(player, 2000);
        player.receiver.onAsyncCmdComplete(player, 8, 0, 0, 0);
        player.receiver.onAsyncCmdComplete(player, 2, 5, 0, 0);

        assertEquals(Arrays.asList("BUFFERING", "PLAYING", "PAUSED", "PAUSED", "PLAYING", "BUFFERING", "BUFFERING",
                "STOPPED", "FATAL HTTPDOWNLOADER_ERROR_NETWORK"), manager.reports);

        monitor.cleanup();
        assertNull(player.receiver);
    }
}
