/*
 * Bridges a NexPlayer instance to Conviva's player-monitoring interfaces and reports through
 * abstract hooks (state, duration, frame rates, seek, errors, resolution, bitrate, CDN IP) that a
 * subclass implements. The constructor registers an event receiver and a statistics monitor on the
 * player, and their callbacks turn player events into calls on those hooks. The reported state
 * comes from two flags set by the callbacks, _isBuffering and mIsPaused, combined with the
 * player's own state code in updatePlayerState. The CDN IP lookup is armed by getCDNServerIP and
 * used up by the next resource-URL statistic, which resolves the host on a new thread. cleanup
 * detaches both listeners and drops the player, after which the position, bitrate and frame-rate
 * getters return -1.
 */
package com.conviva.playerinterface.lanlaza;

import android.util.Log;

import com.conviva.api.SystemSettings;
import com.conviva.api.player.IClientMeasureInterface;
import com.conviva.api.player.IPlayerInterface;
import com.conviva.platforms.android.AndroidNetworkUtils;
import com.conviva.sdk.ConvivaSdkConstants;
import com.lanlaza.nexplayerengine.NexContentInformation;
import com.lanlaza.nexplayerengine.NexEventReceiver;
import com.lanlaza.nexplayerengine.NexPlayer;
import com.lanlaza.nexplayerengine.NexStatisticsMonitor;
import com.lanlaza.nexplayerengine.NexStreamInformation;
import com.lanlaza.nexplayerengine.NexTrackInformation;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import lua.StringLookup;

/**
 * Listens to NexPlayer events and statistics and reports player state,
 * bitrate, frame rate, duration and CDN server IP to Conviva.
 */
abstract class CVNexPlayerListener implements IPlayerInterface, IClientMeasureInterface {
    protected int _bitrate = -1;
    /**
     * Set by onBufferingBegin and cleared by onBufferingEnd; while true, updatePlayerState reports
     * BUFFERING whatever the player's state code is.
     */
    private boolean _isBuffering = false;
    private NexPlayer mPlayer;
    /**
     * Needed because updatePlayerState reports PAUSED only when the state code is 4 and this flag
     * is set. Pause completion (case 9) sets it; cases 10 and 6 and a state code of 3 clear it.
     */
    private boolean mIsPaused = false;
    // Boolean variable for checking CDN Server Ip update
    private boolean checkCSI = false;
    private String cdnServerIP = "";
    // Variables to check NexPlayer has a "sendLog" method or not
    private boolean _mIsSendLogMethodAvailable = false;
    private Method mSendLogMethod = null;

    /**
     * Last duration in milliseconds passed on through setDuration. Starting at -1 means the first
     * positive value always differs and is reported, and both onTime and open completion compare
     * against it, so an unchanged duration is reported only once.
     */
    private int duration = -1;

    /**
     * Created in setStatisticListener and released in cleanup.
     */
    private NexStatisticsMonitor mStatisticsMonitor;
    private static final String TAG = null;

    public static final String version = null;

    /**
     * Filled by the constructor as "major.minor" from NexPlayer's version fields; it stays null
     * when either field is missing, and getVersion then asks the player instead.
     */
    private String fwVersion = null;

    // Class setup through StringLookup
    static {
        StringLookup.init(CVNexPlayerListener.class, 520);
    }

    /**
     * The argument is cast to NexPlayer, so any other type throws ClassCastException. A null
     * player is accepted: no listeners are registered, but the version fields are still read,
     * because they are read from the class and not from an instance.
     */
    public CVNexPlayerListener(Object playerObj) {
        mPlayer = (NexPlayer) playerObj;
        if (mPlayer != null) {
            mPlayer.addEventReceiver(mNexEventReceiver);
            setStatisticListener();
        }


        try {
            // Both fields are looked up before either is read, so a missing minor field leaves
            // fwVersion null rather than holding the major part alone; major M and minor N give
            // "M.N".
            Field NEXPLAYER_VERSION_MAJOR = NexPlayer.class.getDeclaredField("NEXPLAYER_VERSION_MAJOR");
            Field NEXPLAYER_VERSION_MINOR = NexPlayer.class.getDeclaredField("NEXPLAYER_VERSION_MINOR");

            // Check if the version fields are private
            if (Modifier.isPrivate(NEXPLAYER_VERSION_MAJOR.getModifiers())) {
                NEXPLAYER_VERSION_MAJOR.setAccessible(true);  // Turns off Java access checking
                fwVersion = NEXPLAYER_VERSION_MAJOR.get(NexPlayer.class).toString();
                NEXPLAYER_VERSION_MAJOR.setAccessible(false); // Turns on Java access checking

            } else {
                fwVersion = NEXPLAYER_VERSION_MAJOR.get(NexPlayer.class).toString();
            }

            if (Modifier.isPrivate(NEXPLAYER_VERSION_MINOR.getModifiers())) {
                NEXPLAYER_VERSION_MINOR.setAccessible(true);
                fwVersion = fwVersion + "." + NEXPLAYER_VERSION_MINOR.get(NexPlayer.class).toString();
                NEXPLAYER_VERSION_MINOR.setAccessible(false);

            } else {
                fwVersion = fwVersion + "." + NEXPLAYER_VERSION_MINOR.get(NexPlayer.class).toString();

            }

        } catch (NoSuchFieldException nse) {
            // All three handlers only log at DEBUG level, so the constructor never fails on a
            // version-read error and fwVersion keeps whatever was built before the failure.
            Log(" Exception occured while checking framework version " + nse.toString(), SystemSettings.LogLevel.DEBUG);
        } catch (IllegalAccessException le) {
            Log(" Exception occured while checking framework version " + le.toString(), SystemSettings.LogLevel.DEBUG);
        } catch (Exception e) {
            Log(" Exception occured while checking framework version " + e.toString(), SystemSettings.LogLevel.DEBUG);
        }
    }

    /**
     * Anonymous receiver registered in the constructor; cleanup removes it from the player and
     * then sets the field to null.
     */
    private NexEventReceiver mNexEventReceiver = new NexEventReceiver() {
        @Override
        public void onDataInactivityTimeOut(NexPlayer player) {
            // A timeout is reported as FATAL using the error code's description, whereas onError
            // reports the enum constant's name.
            sendError(NexPlayer.NexErrorCode.DATA_INACTIVITY_TIMEOUT.getDesc(), ConvivaSdkConstants.ErrorSeverity.FATAL);
        }

        @Override
        public void onError(NexPlayer player, NexPlayer.NexErrorCode errorCode) {
            Log("Proxy: onError (errorCode: " + errorCode + ")", SystemSettings.LogLevel.DEBUG);
            sendError(errorCode.name(), ConvivaSdkConstants.ErrorSeverity.FATAL);
        }

        @Override
        public void onStatusReport(NexPlayer player, int statusType, int statusValue) {
            // Every status report, whatever its type and value, triggers the subclass's bitrate
            // refresh.
            setBitrate();

        }

        @Override
        public void onTime(NexPlayer player, int cur) {
            // The state is re-derived on every time tick, so a missed transition is corrected on
            // the next tick; the content values are then polled.
            updatePlayerState();

            if (player != null) {
                // The value is divided by 10 and reported only when it is above 10, so 299 gives
                // 29 by integer division and 10 or less is skipped.
                int renderefFps = player.getContentInfoInt(1001);
                if (renderefFps > 10) {
                    setRenderedFrameRate(renderefFps / 10);
                }

                int encodedFrameRate = player.getContentInfoInt(5);
                if (encodedFrameRate > 0) {
                    setEncodedFrameRate(encodedFrameRate);
                }

                // This local shadows the field, hence the qualified this. Milliseconds become
                // whole seconds, for example 125400 gives 125.
                int duration = player.getContentInfoInt(1);
                if (CVNexPlayerListener.this.duration != duration && duration > 0) {
                    CVNexPlayerListener.this.duration = duration;
                    setDuration(duration / 1000);
                }
            }
        }

        @Override
        public void onAsyncCmdComplete(NexPlayer player, int aCmd, int result, int p1, int p2) {
            Log(StringLookup.get(157) + aCmd, SystemSettings.LogLevel.DEBUG);
            switch (aCmd) {
                // For codes 1 and 2, a nonzero result is converted with fromIntegerValue and goes
                // through onError as a FATAL error; a zero result records the duration and reports
                // BUFFERING.
                case 1:
                case 2:
                    if (result != 0) {
                        onError(player, NexPlayer.NexErrorCode.fromIntegerValue(result));
                    } else {
                        if (player != null) {
                            int duration = player.getContentInfoInt(1);
                            Log("onAsyncCmdComplete(): OPEN duration (ms) = " + duration, SystemSettings.LogLevel.DEBUG);
                            if (CVNexPlayerListener.this.duration != duration && duration > 0) {
                                CVNexPlayerListener.this.duration = duration;
                                setDuration(duration / 1000);
                            }
                        }
                        setPlayerState(ConvivaSdkConstants.PlayerState.BUFFERING);
                    }
                    break;
                // Codes 40 and 11 end a seek, while code 39 below starts one.
                case 40:
                case 11:
                    Log("onAsyncCmdComplete(): SEEK", SystemSettings.LogLevel.DEBUG);
                    setPlayerSeekEnd();
                    break;
                case 9:
                    // The flag is set as well as the state, so later updatePlayerState calls keep
                    // PAUSED while the player's state code is 4.
                    mIsPaused = true;
                    setPlayerState(ConvivaSdkConstants.PlayerState.PAUSED);
                    Log("onAsyncCmdComplete(): PAUSED", SystemSettings.LogLevel.DEBUG);
                    break;
                case 10:
                    // Cleared before updatePlayerState so the re-derived state is not PAUSED
                    // again.
                    mIsPaused = false;
                    updatePlayerState();
                    Log("onAsyncCmdComplete(): RESUME", SystemSettings.LogLevel.DEBUG);
                    break;
                case 6:
                    // Only the pause flag changes here; the reported state follows from later time
                    // ticks or buffering callbacks.
                    mIsPaused = false;
                    Log("onAsyncCmdComplete(): ASYNC_CMD_START_STREAMING", SystemSettings.LogLevel.DEBUG);
                    break;
                case 8:
                    setPlayerState(ConvivaSdkConstants.PlayerState.STOPPED);
                    Log("onAsyncCmdComplete(): STOPPED", SystemSettings.LogLevel.DEBUG);
                    break;

                case 39:
                    Log("onAsyncCmdComplete(): SEEK", SystemSettings.LogLevel.DEBUG);
                    // The position is not taken from the player here, so -1 is passed.
                    setPlayerSeekStart(-1);
                    break;
            }
        }

        @Override
        public void onVideoRenderCreate(NexPlayer player, int width, int height, Object renderObject) {
            // The resolution is reported whenever the player creates a video renderer.
            setVideoResolution(width, height);
        }

        @Override
        public void onBufferingBegin(NexPlayer player) {
            // While this flag is true, updatePlayerState calls from time ticks keep reporting
            // BUFFERING until onBufferingEnd.
            _isBuffering = true;

            Log("Player reports onBufferingBegin : " + "Conviva - update player state BUFFERING", SystemSettings.LogLevel.DEBUG);
            setPlayerState(ConvivaSdkConstants.PlayerState.BUFFERING);


        }

        @Override
        public void onBufferingEnd(NexPlayer player) {
            _isBuffering = false;
            Log("Player reports onBufferingEnd", SystemSettings.LogLevel.DEBUG);
            // The state is re-derived from the player instead of assuming PLAYING, so a paused or
            // other state is kept.
            updatePlayerState();
        }
    };

    /**
     * Only update type 2 is handled. Keys are cast to HttpStatisticsMetric and values to a map of
     * parameter keys, so any other key type would throw ClassCastException inside the callback.
     */
    private NexStatisticsMonitor.IStatisticsListener mStatisticsListener = new NexStatisticsMonitor.IStatisticsListener() {
        @Override
        public void onUpdated(int type, HashMap<NexStatisticsMonitor.IStatistics, Object> arrData) {
            switch (type) {
                case 2:

                    for (Map.Entry<NexStatisticsMonitor.IStatistics, Object> entry : arrData.entrySet()) {
                        // CDN Server IP is being monitored from "Resource Metric"
                        NexStatisticsMonitor.HttpStatisticsMetric metric = (NexStatisticsMonitor.HttpStatisticsMetric) entry.getKey();

                        HashMap<NexStatisticsMonitor.HttpStatisticsParamKey, Object> paramterMetric = (HashMap<NexStatisticsMonitor.HttpStatisticsParamKey, Object>) entry.getValue();

                        // Loop Parameter key & value of Resource Metric and get the URL
                        for (Map.Entry<NexStatisticsMonitor.HttpStatisticsParamKey, Object> entry1 : paramterMetric.entrySet()) {
                            NexStatisticsMonitor.HttpStatisticsParamKey paramKey = (NexStatisticsMonitor.HttpStatisticsParamKey) entry1.getKey();
                            final Object paramValue = entry1.getValue();

                            // An index of -1 marks a constant the mappings below do not list.
                            // Beyond that check, only the parameter index 0 (RESOURCE_URL) is
                            // acted on.
                            int index_1 = getArrIndex(metric);
                            int index_2 = getArrIndex(paramKey);

                            /* checkCSI is set to true when "getCDNServerIP()" is called.
                               Sending CDN server IP once is sufficient; it is not sent on each segment change */
                            if (index_1 != -1 && index_2 != -1) {
                                // Acts only after getCDNServerIP has set checkCSI. Because the
                                // flag is cleared inside the loop, any later URLs in the same
                                // update and in later updates are ignored until the lookup is
                                // requested again.
                                if (index_2 == 0 && checkCSI && paramKey != null && paramValue != null) {
                                    Log(StringLookup.get(189) + metric.name() + "] [" + paramKey.name() + "] " + paramValue.toString(),
                                            SystemSettings.LogLevel.INFO);

                                    // InetAddress.getByName may block on a DNS lookup, so the
                                    // lookup runs on its own thread rather than in the statistics
                                    // callback. paramValue is final so the Runnable can capture
                                    // it.
                                    Runnable getIP = new Runnable() {
                                        @Override
                                        public void run() {
                                            CVNexPlayerListener.this.transformAndSetCDNinfo(paramValue.toString());
                                        }
                                    };

                                    // Run this on separate thread
                                    new Thread(getIP).start();

                                    // Cleared right after handing off the URL, so one request
                                    // yields at most one resolution.
                                    checkCSI = false;
                                }
                            }
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Called only from the constructor when the player is non-null; the listener is attached after
     * the interval is set.
     */
    private void setStatisticListener() {
		/* Constant interval of 5 secs for statistics updates */
        mStatisticsMonitor = new NexStatisticsMonitor(mPlayer, false);
        double printInterval = 5.0;
        mStatisticsMonitor.setDuration(0, printInterval);
        mStatisticsMonitor.setListener(mStatisticsListener);
    }

    // This method will convert the URL to IP format
    private void transformAndSetCDNinfo(String resourceURL) {
        // The same prefix is used for both failure logs below.
        String errorPrefix = StringLookup.get(1932);
        try {
            // Only the host part of the resource URL is resolved; a malformed URL or an unknown
            // host is logged at DEBUG level and nothing is reported.
            URL url = new URL(resourceURL);
            InetAddress inetAdr = InetAddress.getByName(url.getHost());
            if (inetAdr != null) {
                String cdnServerIP = inetAdr.getHostAddress();
                Log.d(TAG, "[CDN IP Addr] " + inetAdr.getHostAddress() + " [Host] " + inetAdr.getHostName());

                // setCDNServerIP is called only with a non-empty address string.
                if (cdnServerIP != null && !cdnServerIP.isEmpty()) {
                    setCDNServerIP(cdnServerIP);
                }
            }

        } catch (UnknownHostException uhe) {
            Log(errorPrefix + uhe.toString(), SystemSettings.LogLevel.DEBUG);
        } catch (MalformedURLException mue) {
            Log(errorPrefix + mue.toString(), SystemSettings.LogLevel.DEBUG);

        }
    }

    /**
     * Maps each listed metric to 0 to 6 and anything else to -1. Switching on a null enum throws
     * NullPointerException, so a null key would end the statistics callback.
     */
    private int getArrIndex(NexStatisticsMonitor.HttpStatisticsMetric resouceMetric) {
        switch (resouceMetric) {
            case DOWN_START:
                return 0;
            case CONNECT:
                return 1;
            case CONNECTED:
                return 2;
            case HEADER_RECEIVED:
                return 3;
            case DATA_RECEIVED:
                return 4;
            case DOWN_END:
                return 5;
            case ERROR:
                return 6;

            default:
                return -1;
        }
    }


    /**
     * Maps each listed key to 0 to 8; RESOURCE_URL, at 0, is the only one the statistics listener
     * acts on.
     */
    private int getArrIndex(NexStatisticsMonitor.HttpStatisticsParamKey paramterKey) {
        switch (paramterKey) {
            case RESOURCE_URL:
                return 0;
            case FILE_TYPE:
                return 1;
            case SEG_NO:
                return 2;
            case SEG_DURATION:
                return 3;
            case TRACK_BW:
                return 4;
            case MEDIA_COMPOSITION:
                return 5;
            case BYTE_RECEIVED:
                return 6;
            case CONTENT_LENGTH:
                return 7;
            case ERROR_CODE:
                return 8;

            default:
                return -1;
        }
    }

    /**
     * Every message in this class goes through this hook, and the subclass decides where it ends
     * up.
     */
    abstract protected void Log(String message, SystemSettings.LogLevel loglevel);

    /**
     * Order matters. Buffering, from the flag or state code 1, wins first; state 4 gives PAUSED
     * only if mIsPaused is set; state 3 gives PLAYING and clears the pause flag. Any other code
     * reports nothing, so the last reported state stays in place.
     */
    private void updatePlayerState() {
        if (this.mPlayer != null) {
            if (_isBuffering || this.mPlayer.getState() == 1) {
                Log("Player state : " + this.mPlayer.getState() + ", Conviva - update player state BUFFERING", SystemSettings.LogLevel.DEBUG);
                setPlayerState(ConvivaSdkConstants.PlayerState.BUFFERING);

            } else if (this.mPlayer.getState() == 4 && mIsPaused == true) {

                Log("Player state : " + this.mPlayer.getState() + ", Conviva - update player state PAUSED", SystemSettings.LogLevel.DEBUG);
                setPlayerState(ConvivaSdkConstants.PlayerState.PAUSED);

            } else if (this.mPlayer.getState() == 3) {
                mIsPaused = false;
                Log("Player state : " + this.mPlayer.getState() + ", Conviva - update player state PLAYING", SystemSettings.LogLevel.DEBUG);
                setPlayerState(ConvivaSdkConstants.PlayerState.PLAYING);
            }

        }
    }

    /**
     * Receives whole seconds, already divided from milliseconds by the callers.
     */
    abstract protected void setDuration(int duration);

    abstract protected void setVideoResolution(int width, int height);

    abstract protected void setPlayerState(ConvivaSdkConstants.PlayerState state);

    abstract protected void setRenderedFrameRate(int fps);

    abstract protected void setEncodedFrameRate(int fps);

    abstract protected void setPlayerSeekStart(int position);

    abstract protected void setPlayerSeekEnd();

    abstract protected void sendError(String underlyingErrorMessage, ConvivaSdkConstants.ErrorSeverity severity);

    abstract protected void setCDNServerIP(String cdnip);

    /**
     * Takes no value and is called on every status report; getBitrate below is the protected
     * computation available to an implementation.
     */
    abstract protected void setBitrate();


    /**
     * The monitor's listener is cleared before the monitor is dropped, and the receiver is removed
     * while mPlayer is still set. A second call finds both null and does nothing more.
     */
    @Override
    public void cleanup() {
        // Removing listeners
        if (mStatisticsMonitor != null) {
            mStatisticsMonitor.setListener(null);
            mStatisticsMonitor = null;
        }
        if (mPlayer != null) {
            mPlayer.removeEventReceiver(mNexEventReceiver);
        }

        mNexEventReceiver = null;
        mPlayer = null;
    }

    protected String getModuleName() {
        return "CVNexPlayerInterface";
    }

    /**
     * Prefers the reflected version; otherwise it joins the player's getVersion(0) and
     * getVersion(1) with a dot, and returns null when neither source exists.
     */
    protected String getVersion() {

        if (null != this.fwVersion) {
            return this.fwVersion;
        } else {
            if (this.mPlayer != null) {
                return this.mPlayer.getVersion(0) + "." + this.mPlayer.getVersion(1);
            } else {
                return null;
            }
        }
    }

    protected String getModuleVersion() {
        return "4.0.1.4";
    }

    @Override
    public int getBufferLength() {
        // Buffer length is not measured, so -1 is always returned.
        return -1;
    }


    @Override
    public long getPHT() {
        // Playhead time is the player's current position, or -1 when there is no player, such as
        // after cleanup.
        return (mPlayer != null) ? mPlayer.getCurrentPosition() : -1;
    }

    @Override
    public void getCDNServerIP() {
        /*  Start monitoring the resource URL of the next segment */
        Log("getCDNServerIP", SystemSettings.LogLevel.INFO);
        // Arms the one-shot capture in the statistics listener, which acts on the next resource
        // URL it sees.
        checkCSI = true;
    }

    /**
     * Returns kbps, or -1 without a player or stream information. Stream types 1 and 0 are treated
     * as video and audio, and for each type the track whose ID matches the current track and whose
     * bandwidth is positive supplies the bitrate.
     */
    protected int getBitrate() {
        if (mPlayer == null)
            return -1;

        int currentVideoBitrate = -1;
        int currentAudioBitrate = -1;
        int totalBandwidth = 0;
        int retbitrate = -1;

        int currentVideoTrackIndex = -1;
        int currentAudioTrackIndex = -1;

        NexContentInformation ci = mPlayer.getContentInfo();
        if (ci == null || ci.mArrStreamInformation == null)
            return -1;

        // If several streams share a type, the last matching track wins.
        for (NexStreamInformation si : ci.mArrStreamInformation) {
            if (si.mType == 1) { // VIDEO
                if (si.mCurrTrackID != -1) {
                    for (NexTrackInformation tInfo : si.mArrTrackInformation) {
                        if (si.mCurrTrackID == tInfo.mTrackID) {
                            if (tInfo.mBandWidth > 0) {
                                currentVideoTrackIndex = tInfo.mTrackID;
                                currentVideoBitrate = tInfo.mBandWidth;
                            }
                        }
                    }
                }
            }

            if (si.mType == 0) { // AUDIO
                if (si.mCurrTrackID != -1) {
                    for (NexTrackInformation tInfo : si.mArrTrackInformation) {
                        if (si.mCurrTrackID == tInfo.mTrackID) {
                            if (tInfo.mBandWidth > 0) {
                                currentAudioTrackIndex = tInfo.mTrackID;
                                currentAudioBitrate = tInfo.mBandWidth;
                            }
                        }
                    }
                }
            }
        }

        // When no current track matched, the content-level bitrates are used, but only if
        // positive.
        if (currentAudioTrackIndex == -1 && currentVideoTrackIndex == -1) {
            // No current track found, use the content bitrates
            if (ci.mAudioBitRate > 0)
                currentAudioBitrate = (int) ci.mAudioBitRate;
            if (ci.mVideoBitRate > 0)
                currentVideoBitrate = (int) ci.mVideoBitRate;
        }

        // Video track 2 at 2000000 with audio track 3 at 128000 sums to 2128000 and returns 2128.
        // If both indexes are equal, only the video value counts, so a combined track is not
        // counted twice.
        if (currentVideoTrackIndex == -1 && currentAudioTrackIndex != -1) {
            // Audio only hls
            retbitrate = currentAudioBitrate;
        } else if (currentVideoTrackIndex != -1 && currentAudioTrackIndex == -1) {
            // Video only hls
            retbitrate = currentVideoBitrate;
        } else if (currentVideoTrackIndex != -1 && currentAudioTrackIndex != -1) {
            // Audio/video separate.
            if (currentVideoTrackIndex != currentAudioTrackIndex) {// different track index
                if (currentAudioBitrate > 0)
                    totalBandwidth += currentAudioBitrate;

                if (currentVideoBitrate > 0)
                    totalBandwidth += currentVideoBitrate;

                retbitrate = totalBandwidth;
            } else { // same track index or single trck with both Audio/Video
                retbitrate = currentVideoBitrate;
            }
        } else {
            // With no matched track, the positive content bitrates are summed; audio 96000 with no
            // video gives 96, and no positive values give 0.
            if (currentAudioBitrate > 0)
                totalBandwidth += currentAudioBitrate;
            else
                totalBandwidth += 0;

            if (currentVideoBitrate > 0)
                totalBandwidth += currentVideoBitrate;

            if (totalBandwidth != 0)
                retbitrate = totalBandwidth;
            else
                retbitrate = 0;
        }

        // Integer division to kbps; zero passes through unchanged.
        if (retbitrate != 0)
            retbitrate = retbitrate / 1000;
        else
            retbitrate = 0;

        return retbitrate;
    }

    @Override
    public int getFrameRate() {
        // Uses the same formula as onTime: the value is divided by 10, and the result is -1 when
        // there is no player or the value is 10 or less.
        int returnFramerate = -1;
        if (mPlayer != null) {
            int fps = mPlayer.getContentInfoInt(1001);
            if (fps > 10) {
                returnFramerate = fps / 10;
            }
        }
        return returnFramerate;
    }

    @Override
    public double getSignalStrength() {
        // Signal strength comes from the platform network utilities, not from the player.
        return AndroidNetworkUtils.getSignalStrength();
    }
}
