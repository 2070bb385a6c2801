/*
 * Forwards playback events from the inherited NexPlayer listener to a Conviva PlayerStateManager.
 * The constructor stores the manager, reports player type, version and module details, and
 * registers this object as the client measure interface. Each overridden setter calls the manager
 * only while it is non-null, and most print a ConvivaException's stack trace instead of rethrowing
 * it. Log sends messages through a PlayerStateManager method found by reflection when one exists,
 * and otherwise writes to Android's Log. cleanup nulls the manager, so any later callback does
 * nothing.
 */
package com.conviva.playerinterface.lanlaza;

import android.util.Log;

import com.conviva.api.Client;
import com.conviva.api.ConvivaException;
import com.conviva.api.SystemSettings;
import com.conviva.api.player.IPlayerInterface;
import com.conviva.api.player.PlayerStateManager;
import com.conviva.sdk.ConvivaSdkConstants;
import com.lanlaza.nexplayerengine.NexPlayer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import lua.StringLookup;

public class CVNexPlayerInterface extends com.conviva.playerinterface.lanlaza.CVNexPlayerListener {
    private final static String TAG = null;
    public static final String version = null;

    /**
     * Stays null if the constructor got a null manager, and is set back to null by cleanup; every
     * forwarding method checks it first.
     */
    private PlayerStateManager mStateManager = null;
    private boolean _isBuffering = false;
    private boolean mIsPaused = false;
    /**
     * Starts at -1 and is updated by setDuration, whether or not a manager is present.
     */
    private int duration = -1;

    /**
     * Set once in the constructor; Log uses the reflective route only when this flag, the cached
     * Method and the manager are all present.
     */
    private boolean _mIsSendLogMethodAvailable = false;
    private Method mSendLogMethod = null;

    // Static field values are filled in at class load
    static {
        StringLookup.initStatics(CVNexPlayerInterface.class, 1051);
    }

    public CVNexPlayerInterface(final PlayerStateManager playerStateManager, final NexPlayer player) {
        super(player);

        // When the manager is null the constructor returns before the log-method lookup, so this
        // message and all later ones go to Android's Log.
        if (playerStateManager == null) {
            Log("CVNexPlayerInterface(): Null playerStateManager argument", SystemSettings.LogLevel.ERROR);
            return;
        }
        mStateManager = playerStateManager;

        // The lookup runs before the manager calls below, so any later Log call can use the
        // manager's logging method.
        _mIsSendLogMethodAvailable = checkIfLogMethodExist();
        if (mStateManager != null) {
            mStateManager.setPlayerVersion(getVersion());
            mStateManager.setPlayerType("NexPlayer");
            mStateManager.setModuleNameAndVersion(getModuleName(), "2.145.3");
            mStateManager.setClientMeasureInterface(this);
        }
    }

    /**
     * Asks PlayerStateManager for a public method with parameters (String, LogLevel,
     * IPlayerInterface), using a name from StringLookup. If one is found it is cached in
     * mSendLogMethod and true is returned; NoSuchMethodException gives false.
     */
    private boolean checkIfLogMethodExist() {
        Class[] paramTypes = {String.class, SystemSettings.LogLevel.class, IPlayerInterface.class};
        try {
            Method method = PlayerStateManager.class.getMethod(StringLookup.get(463), paramTypes);
            if (method != null) {
                mSendLogMethod = method;
                return true;
            }
        } catch (NoSuchMethodException e) {
            return false;
        }
        return false;
    }

    @Override
    protected void Log(String msg, SystemSettings.LogLevel logType) {
        // Passes this instance as the third argument. If invoke throws IllegalAccessException or
        // InvocationTargetException, the message falls through to the Android log below rather
        // than being lost.
        if (_mIsSendLogMethodAvailable && (mSendLogMethod != null) && (mStateManager != null)) {
            Object[] paramValues = {msg, logType, this};
            try {
                mSendLogMethod.invoke(mStateManager, paramValues);
                return;
            } catch (IllegalAccessException iEx) {
            } catch (InvocationTargetException iEx) {
            }
        }
        // For example, an ERROR message with no manager goes to Log.e under the tag
        // "CVNexPlayerInterface". Any other level is dropped.
        switch (logType) {
            case DEBUG:
                Log.d("CVNexPlayerInterface", msg);
                break;
            case ERROR:
                Log.e("CVNexPlayerInterface", msg);
                break;
            case INFO:
                Log.i("CVNexPlayerInterface", msg);
                break;
            case WARNING:
                Log.w("CVNexPlayerInterface", msg);
                break;
            default:
                break;

        }
    }


    @Override
    public void cleanup() {
        // Logs before the manager is nulled, so this message can still go through the manager.
        Log("CVNexPlayerInterface.Cleanup()", SystemSettings.LogLevel.DEBUG);
        super.cleanup();
        this.mStateManager = null;
    }

    @Override
    protected void sendError(String message, ConvivaSdkConstants.ErrorSeverity severity) {
        try {
            // The severity is converted by enum constant name, so Client.ErrorSeverity has to
            // declare a constant with the same name.
            if (this.mStateManager != null)
                this.mStateManager.sendError(message, Client.ErrorSeverity.valueOf(severity.toString()));
        } catch (ConvivaException ce) {
            ce.printStackTrace();
        }
    }

    @Override
    protected void setBitrate() {
        int bitrate = getBitrate();
        // Sends only when the value changed. _bitrate is updated only after a successful send, so
        // a failed send is tried again on the next call. Example: _bitrate 800, new 1200 sends
        // 1200 and stores it; a second call that reads 1200 sends nothing.
        if (bitrate != _bitrate) {
            if (mStateManager != null) {
                try {
                    mStateManager.setBitrateKbps(bitrate);
                    _bitrate = bitrate;
                } catch (ConvivaException ce) {
                    Log("Exception occurred while setting Bitrate", SystemSettings.LogLevel.DEBUG);
                }
            }
        }
    }

    @Override
    protected void setCDNServerIP(String serverIP) {
        try {
            if (this.mStateManager != null)
                this.mStateManager.setCDNServerIP(serverIP, "CONVIVA");
        } catch (ConvivaException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
        try {
            if (this.mStateManager != null)
                this.mStateManager.setDuration(duration);
        } catch (ConvivaException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setEncodedFrameRate(int frameRate) {
        try {
            if (this.mStateManager != null)
                this.mStateManager.setEncodedFrameRate(frameRate);
        } catch (ConvivaException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setPlayerSeekEnd() {
        try {
            if (this.mStateManager != null)
                this.mStateManager.setPlayerSeekEnd();
        } catch (ConvivaException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setPlayerSeekStart(int position) {
        try {
            if (this.mStateManager != null)
                this.mStateManager.setPlayerSeekStart(position);
        } catch (ConvivaException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setPlayerState(ConvivaSdkConstants.PlayerState state) {
        try {
            if (this.mStateManager != null)
                this.mStateManager.setPlayerState(PlayerStateManager.PlayerState.valueOf(state.toString()));
        } catch (ConvivaException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setRenderedFrameRate(int frameRate) {
        if (this.mStateManager != null)
            this.mStateManager.setRenderedFrameRate(frameRate);
    }

    @Override
    protected void setVideoResolution(int width, int height) {
        try {
            if (this.mStateManager != null) {
                // Height is sent before width.
                this.mStateManager.setVideoHeight(height);
                this.mStateManager.setVideoWidth(width);
            }
        } catch (ConvivaException e) {
            e.printStackTrace();
        }
    }

}
