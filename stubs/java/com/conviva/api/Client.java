// Stand-in for the Conviva SDK (not served on Maven Central): records what it is given to the log.
package com.conviva.api;

import android.util.Log;
import com.conviva.api.player.PlayerStateManager;
import java.util.HashMap;
import java.util.Map;

/** Keeps the sessions it is asked to open and logs each call on them. */
public class Client {
    static final String TAG = "Conviva";

    public enum ErrorSeverity { FATAL, WARNING }

    private final ClientSettings settings;
    private final Map<Integer, ContentMetadata> sessions = new HashMap<>();
    private int nextSessionId;

    /**
     * The system factory is ignored and nothing is sent anywhere: calls only go to the Android
     * log, whereas the Conviva SDK reports sessions to its gateway.
     */
    public Client(ClientSettings settings, SystemFactory systemFactory) {
        this.settings = settings;
        Log.i(TAG, "client for " + settings.gatewayUrl);
    }

    public synchronized int createSession(ContentMetadata metadata) {
        int sessionId = nextSessionId++;
        sessions.put(sessionId, metadata);
        Log.i(TAG, "session " + sessionId + " started " + metadata);
        return sessionId;
    }

    public synchronized void attachPlayer(int sessionId, PlayerStateManager playerStateManager) throws ConvivaException {
        check(sessionId);
        playerStateManager.attach(sessionId);
        Log.i(TAG, "session " + sessionId + " player attached");
    }

    public synchronized void updateContentMetadata(int sessionId, ContentMetadata metadata) throws ConvivaException {
        check(sessionId);
        sessions.put(sessionId, metadata);
        Log.i(TAG, "session " + sessionId + " metadata " + metadata);
    }

    public synchronized void cleanupSession(int sessionId) throws ConvivaException {
        check(sessionId);
        sessions.remove(sessionId);
        Log.i(TAG, "session " + sessionId + " ended");
    }

    public PlayerStateManager getPlayerStateManager() throws ConvivaException {
        return new PlayerStateManager();
    }

    private void check(int sessionId) throws ConvivaException {
        if (!sessions.containsKey(sessionId)) {
            throw new ConvivaException("no session " + sessionId);
        }
    }
}
