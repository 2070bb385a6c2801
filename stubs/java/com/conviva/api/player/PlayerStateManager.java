// Stand-in for the Conviva SDK (not served on Maven Central): records what it is given to the log.
package com.conviva.api.player;

import android.util.Log;
import com.conviva.api.Client;
import com.conviva.api.ConvivaException;

/** Logs each player report, tagged with the session it is attached to. */
public class PlayerStateManager {
    private static final String TAG = "Conviva";

    public enum PlayerState { STOPPED, PLAYING, BUFFERING, PAUSED, UNKNOWN, NOT_MONITORED }

    private int sessionId = -1;
    private PlayerState playerState = PlayerState.UNKNOWN;
    private IClientMeasureInterface clientMeasureInterface;

    public void attach(int sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Each report only goes to the Android log, tagged with the attached session id, or -1 before
     * attach or after cleanup, whereas the Conviva SDK feeds these reports into the attached
     * session's monitoring.
     */
    private void report(String what) {
        Log.i(TAG, "session " + sessionId + " " + what);
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    public void setPlayerState(PlayerState state) throws ConvivaException {
        playerState = state;
        report("state " + state);
    }

    public void setBitrateKbps(int bitrateKbps) throws ConvivaException {
        report("bitrate " + bitrateKbps);
    }

    public void setCDNServerIP(String ip, String resource) throws ConvivaException {
        report("cdn " + ip + " " + resource);
    }

    public void setClientMeasureInterface(IClientMeasureInterface clientMeasureInterface) {
        this.clientMeasureInterface = clientMeasureInterface;
    }

    public void setDuration(int duration) throws ConvivaException {
        report("duration " + duration);
    }

    public void setEncodedFrameRate(int frameRate) throws ConvivaException {
        report("encoded frame rate " + frameRate);
    }

    public void setRenderedFrameRate(int frameRate) {
        report("rendered frame rate " + frameRate);
    }

    public void setModuleNameAndVersion(String name, String version) {
        report("module " + name + " " + version);
    }

    public void setPlayerType(String type) {
        report("player type " + type);
    }

    public void setPlayerVersion(String version) {
        report("player version " + version);
    }

    public void setPlayerSeekStart(int position) throws ConvivaException {
        report("seek start " + position);
    }

    public void setPlayerSeekEnd() throws ConvivaException {
        report("seek end");
    }

    public void setVideoWidth(int width) throws ConvivaException {
        report("width " + width);
    }

    public void setVideoHeight(int height) throws ConvivaException {
        report("height " + height);
    }

    public void sendError(String message, Client.ErrorSeverity severity) throws ConvivaException {
        report("error " + severity + " " + message);
    }

    public void cleanup() {
        report("cleanup");
        clientMeasureInterface = null;
        sessionId = -1;
    }
}
