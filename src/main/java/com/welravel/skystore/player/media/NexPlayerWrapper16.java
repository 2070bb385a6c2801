/*
 * Wraps a single NexPlayer instance behind the NexPlayerWrapper interface and guards most calls
 * into it with one lock, so playback control from different threads never overlaps. A caller first
 * runs instantiatePlayer, which builds the audio/video factory, loads the license, initialises the
 * player and sets the user agent, open timeout and HTTP headers. The caller then configures the
 * player (default properties, listener, bitrate tracks), opens a URL and starts it. Chosen audio
 * and subtitle track IDs are kept outside the lock and reapplied through setMediaStream.
 * releaseNexPlayer frees the player and factory so that a later instantiatePlayer can build them
 * again.
 */
package com.welravel.skystore.player.media;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.welravel.skystore.player.FakePackageApplication;
import com.welravel.skystore.player.R;
import com.welravel.skystore.player.util.BuildConfigUtil;
import com.welravel.skystore.player.util.FilesUtil;
import com.welravel.skystore.support.util.Log;
import com.lanlaza.nexplayerengine.NexALFactory;
import com.lanlaza.nexplayerengine.NexContentInformation;
import com.lanlaza.nexplayerengine.NexLog;
import com.lanlaza.nexplayerengine.NexPlayer;
import com.lanlaza.nexplayerengine.NexVideoRenderer;
import com.lannebex.drmagent.DRMCacheInfo;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMContent.DownloadAndPlayRequest;
import com.lannebex.drmagent.DRMContent.VideoQualityLevel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import lua.y;

public class NexPlayerWrapper16 implements NexPlayerWrapper {

    private static final int PLAYER_LOG_LEVEL = 0;

    private NexALFactory nexALFactory;

    private static final String TAG = null;

    private final Context context;

    private final Resources resources;

    private final DisplayInfo displayInfo;

    protected NexPlayer nexPlayer;

    /**
     * Taken around the calls into nexPlayer below, including creation and release, so a thread
     * cannot use the player while another is building or freeing it.
     */
    private final Lock LOCK = new ReentrantLock();

    public static final int BUFFERING_TIME = 0;

    public static final int INITIAL_BUFFERING_TIME = 0;

    public static final int RE_BUFFERING_TIME = 0;

    /**
     * Read and written without the lock, so volatile is what makes a value set on one thread
     * visible to another; it stays -1 until setAudioTrackID is called.
     */
    private volatile int audioTrackID = -1;

    /**
     * Same visibility rule as audioTrackID; it defaults to -2 until setSubtitlesTrackID is called.
     */
    private volatile int subtitlesTrackID = -2;

    static {
        y.a(NexPlayerWrapper16.class, 640);
    }

    public NexPlayerWrapper16(final Context context, final DisplayInfo displayInfo)
    {
        this.context = context;
        this.resources = context.getResources();
        this.displayInfo = displayInfo;
    }

    /**
     * Sleeps the full waitTime in milliseconds whatever the player state is; an interrupt ends the
     * sleep early and is swallowed.
     */
    private void waitConditionallyOnPlayer(int waitTime)
    {
        try
        {
            Thread.sleep(waitTime);
        }
        catch (InterruptedException ignored) {}
    }

    @Override
    public void close() {
        try {
            LOCK.lock();
            nexPlayer.close();
        } catch (Exception ex) {
            // A failure in close is logged and not rethrown, so the lock is still released and the
            // pause below still runs.
            Log.e(TAG, y.a(969), ex);
        } finally {
            LOCK.unlock();
        }
        // The pause happens after the lock is released, so other threads can use the wrapper
        // during the 500 ms wait.
        waitConditionallyOnPlayer(500);
    }

    @Override
    public int getAudioTrackID() {
        return audioTrackID;
    }

    @Override
    public int getBufferStatus() {
        try {
            LOCK.lock();
            return nexPlayer.getBufferStatus();
        } finally {
            LOCK.unlock();
        }
    }

    @Override
    public NexContentInformation getContentInfo() {
        NexContentInformation contentInfo = null;
        try {
            LOCK.lock();
            if (nexPlayer != null) {
                contentInfo = nexPlayer.getContentInfo();
            }
        } finally {
            LOCK.unlock();
        }
        return contentInfo;
    }

    @Override
    public int getContentInfoInt(int infoType) {
        try {
            LOCK.lock();
            if (infoType >= 0 && nexPlayer != null) {
                return nexPlayer.getContentInfoInt(infoType);
            }
            // Negative infoType values and a missing player both give -1 without calling the
            // player.
            return -1;
        } finally {
            LOCK.unlock();
        }
    }

    @Override
    public int getCurrentPosition() {
        try {
            LOCK.lock();
            // Gives -1 when no player has been created.
            return nexPlayer == null ? -1 : nexPlayer.getCurrentPosition();
        } finally {
            LOCK.unlock();
        }
    }

    @Override
    public int getDuration() {
        // Any non-positive value, including the -1 returned when there is no player, is reported
        // as 0.
        int leDuration = getContentInfoInt(1);
        if (leDuration <= 0) {
            leDuration = 0;
        }
        return leDuration;
    }

    @Override
    public NexPlayer getPlayer() {
        return nexPlayer;
    }

    @Override
    public int getState() {
        try {
            LOCK.lock();
            return nexPlayer != null ? nexPlayer.getState() : -1;
        } finally {
            LOCK.unlock();
        }
    }

    @Override
    public int getSubtitlesTrackID() {
        return subtitlesTrackID;
    }

    @Override
    public void initializeVideoView(NexVideoRenderer paramNexVideoRenderer) {
        // Needs instantiatePlayer to have run first; before that the renderer is handed null.
        paramNexVideoRenderer.init(nexPlayer);
    }

    @Override
    public void instantiatePlayer(String mHTTPHeaderFields) {
        try {
            LOCK.lock();
            boolean resultOfInit;
            // Returns with nothing changed when a player already exists, so repeated calls keep
            // the first instance and ignore the new header fields.
            if (nexPlayer != null) {
                return;
            }

            nexPlayer = new NexPlayer();
            NexLog.Debug = BuildConfigUtil.isDebugMode(context);
            nexALFactory = new NexALFactory();

            // The factory is initialised before the player and attached with setNexALFactory, and
            // both steps come before nexPlayer.init.
            nexALFactory.init(new FakePackageApplication(context), Build.MODEL, Build.MODEL, 0, displayInfo.getColorDepth());
            try {
                @SuppressWarnings("WrongThread") InputStream streamLicense = context.getResources().openRawResource(R.raw.nexplayer_license_file);
                byte[] bufferLicense = FilesUtil.fromInputStream(streamLicense);
                // The license is set before init. Any read failure is rethrown as a
                // RuntimeException so that the catch below still undoes the partial setup.
                nexPlayer.setLicenseBuffer(bufferLicense);
            } catch (Exception ex) {
                Log.e(TAG, "Error setting license: " + ex.getMessage(), ex);
                throw new RuntimeException("Error setting license: " + ex.getMessage(), ex);
            }

            nexPlayer.setNexALFactory(nexALFactory);

            // Only NONE counts as success; any other code turns into an exception.
            if (NexPlayer.NexErrorCode.NONE == nexPlayer.init(new FakePackageApplication(context), 0)) {
                resultOfInit = true;
            } else {
                resultOfInit = false;
            }

            if (!resultOfInit) {
                throw new RuntimeException("Error creating the NexPlayer instance");
            }

            nexPlayer.setProperty(NexPlayer.NexProperty.USERAGENT_STRING, String.format("User-Agent: %s", resources.getString(R.string.nex_player_user_agent)));
            // 15 * 1000 gives a 15000 ms limit for opening the source.
            nexPlayer.setProperty(NexPlayer.NexProperty.SOURCE_OPEN_TIMEOUT, 15 * 1000); // connection timeout

            nexPlayer.addHTTPHeaderFields(mHTTPHeaderFields);

        } catch (RuntimeException e) {
            // Clears the half-built player and releases the factory so the next call starts again
            // from scratch, then rethrows to the caller.
            nexPlayer = null;
            if (nexALFactory != null) {
                nexALFactory.release();
                nexALFactory = null;
            }
            throw e;
        } finally {
            LOCK.unlock();
        }
    }

    @Override
    public boolean isInitialized() {
        boolean initialized = false;
        try {
            LOCK.lock();
            if(nexPlayer!=null&& nexPlayer.isInitialized()) {
                initialized = true;
            }
            return initialized;
        } finally {
            LOCK.unlock();
        }
    }

    @Override
    public boolean isPlaying() {
        try {
            LOCK.lock();
            // States 3 and 4: playing or paused
            return (this.nexPlayer != null)
                    && this.nexPlayer.isInitialized()
                    && (
                    this.nexPlayer.getState() == 3
                            || this.nexPlayer.getState() == 4
            );
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * Returns the bitrate in the list closest to preferredBitrate. Example: for levels 500, 1000
     * and 2000 with preferred 1200, the differences are 700, 200 and 800, so 1000 is returned. An
     * empty list returns preferredBitrate unchanged.
     */
    int nearBitrate(List<VideoQualityLevel> videoQualityLevels, int preferredBitrate) {
        int targetBitrate = preferredBitrate;
        int lastDiff = Integer.MAX_VALUE;
        for (VideoQualityLevel vql : videoQualityLevels) {
            int nowDiff = Math.abs(vql.mBitRate - targetBitrate);
            // On a tie the lower bitrate wins, because preferredBitrate now holds the current
            // best. Example: for target 1000 with levels 1500 and 500, 1500 is picked first and
            // then replaced by 500, and with the order reversed 500 is kept.
            if (nowDiff < lastDiff
                    || (nowDiff == lastDiff && vql.mBitRate < preferredBitrate)) {
                preferredBitrate = vql.mBitRate;
                lastDiff = nowDiff;
            }
        }
        return preferredBitrate;
    }

    @Override
    public int open(String url, String key, String UUID, int remoteOffset) {
        int nRet = 0;
        try {
            LOCK.lock();
            // Both buffering durations are set to 5000 on every open, which replaces the 10000
            // re-buffering value when setDefaultProperties ran first.
            nexPlayer.setProperty(NexPlayer.NexProperty.INITIAL_BUFFERING_DURATION, 5000);
            nexPlayer.setProperty(NexPlayer.NexProperty.RE_BUFFERING_DURATION, 5000);
            nRet = nexPlayer.open(url, key, UUID, remoteOffset, 0);
        } finally {
            LOCK.unlock();
        }

        return nRet;
    }

    @Override
    public void pause() {
        try {
            LOCK.lock();
            nexPlayer.pause();
        } finally {
            LOCK.unlock();
        }
    }

    @Override
    public void releaseNexPlayer() {
        try {
            LOCK.lock();
            // Does nothing when no player exists. While a player exists the factory was also
            // created, so it is released after the player and both are nulled, which lets
            // instantiatePlayer build fresh ones.
            if (nexPlayer != null) {
                nexPlayer.release();
                nexPlayer = null;

                nexALFactory.release();
                nexALFactory = null;
            }
        } finally {
            LOCK.unlock();
        }
    }

    @Override
    public void resetAudioSubtitleTracks() {
        // Reapplies the stored audio and subtitle IDs, or -1 and -2 if they were never set, and
        // passes -1 for the other two streams.
        setMediaStream(audioTrackID, subtitlesTrackID, -1, -1);
    }

    @Override
    public void resume() {
        try {
            LOCK.lock();
            nexPlayer.resume();
        } finally {
            LOCK.unlock();
        }
    }

    @Override
    public int seek(int msecs) {
        int returnCode = 0;
        try {
            LOCK.lock();
            if (nexPlayer != null) {
                // The result stays 0 when no player exists or when the seek throws, since the
                // exception is only logged.
                returnCode = nexPlayer.seek(msecs);
            }
        } catch (Exception e) {
            Log.e(TAG, "seek", e);
        } finally {
            LOCK.unlock();
        }
        return returnCode;
    }

    @Override
    public void setAudioTrackID(int audioTrackID) {
        this.audioTrackID = audioTrackID;
    }

    @Override
    public void setDefaultProperties() {
        try {
            LOCK.lock();
            nexPlayer.setProperty(NexPlayer.NexProperty.PREFER_AV, 1);
            nexPlayer.setProperty(NexPlayer.NexProperty.AV_INIT_OPTION, 1);
            nexPlayer.setProperty(NexPlayer.NexProperty.INITIAL_BUFFERING_DURATION, 5000);
            nexPlayer.setProperty(NexPlayer.NexProperty.RE_BUFFERING_DURATION, 10000);

            // AV Sync Tuning
            nexPlayer.setProperty(NexPlayer.NexProperty.TIMESTAMP_DIFFERENCE_VDISP_WAIT, -70);
            nexPlayer.setProperty(NexPlayer.NexProperty.TIMESTAMP_DIFFERENCE_VDISP_SKIP, 70);

            // Subtitle Display & Styling
            nexPlayer.setProperty(NexPlayer.NexProperty.SET_CEA608_TYPE, 1);
            nexPlayer.setCEA608CaptionChannel(1);

            //Adaptive Bitrate
            nexPlayer.setProperty(NexPlayer.NexProperty.SUPPORT_ABR, 1);
            nexPlayer.setProperty(NexPlayer.NexProperty.ENABLE_TRACKDOWN, 1);
            nexPlayer.setProperty(NexPlayer.NexProperty.TRACKDOWN_VIDEO_RATIO, 70);
            nexPlayer.setProperty(NexPlayer.NexProperty.HLS_RUNMODE, 0);

        } finally {
            LOCK.unlock();
        }
    }

    @Override
    public boolean setDownloadedBitrateTracks(DRMContent drmContent) {
        // The request takes the cached video level only when the cache has one, and otherwise
        // keeps its own default; the cached audio and subtitle tracks are always copied in.
        DRMCacheInfo cacheInfo = drmContent.getDRMCacheInfo();
        DownloadAndPlayRequest downloadAndPlayRequest = new DownloadAndPlayRequest();

        // Set Video Quality Level
        if (cacheInfo.getCachedVideoQualityLevel() != null) {
            downloadAndPlayRequest.mVideoQualityLevel = cacheInfo.getCachedVideoQualityLevel();
        }
        // Set Audio Track
        downloadAndPlayRequest.mAudioTracks = cacheInfo.getCachedAudioTracks();
        // Set Subtitle Track
        downloadAndPlayRequest.mSubtitleTracks = cacheInfo.getCachedSubtitleTracks();

        // Select audio, subtitle tracks and video quality level
        drmContent.enableDownloadAndPlay(downloadAndPlayRequest);

        Log.i(TAG, String.format("setDownloadedBitrateTracks [downloadedVideoQualityLevel.mBitRate:%s]", downloadAndPlayRequest.mVideoQualityLevel.mBitRate));

        // Always reports success; nothing in this method returns false.
        return true;
    }

    @Override
    public void setListener(NexPlayer.IListener listener) {
        try {
            LOCK.lock();
            if (nexPlayer != null) {
                nexPlayer.setListener(listener);
            }
        } finally {
            LOCK.unlock();
        }
    }

    @Override
    public void setMediaStream(int audioTrackNumber, int subtitleTrackNumber, int usernameTrackNumber, int passwordTrackNumber) {
        try {
            LOCK.lock();
            nexPlayer.setMediaStream(audioTrackNumber, subtitleTrackNumber, usernameTrackNumber, passwordTrackNumber);
        } finally {
            LOCK.unlock();
        }
    }

    @Override
    public int setProperty(NexPlayer.NexProperty nexProperty, int value) {
        try {
            LOCK.lock();
            return nexPlayer.setProperty(nexProperty, value);
        } finally {
            LOCK.unlock();
        }
    }

    @Override
    public boolean setStreamingBitrateTracks(DRMContent drmContent, int initialBitrate) {
        // Get Video Quality Level
        List<VideoQualityLevel> videoQualityLevels = drmContent.getVideoQualityLevels();
        List<VideoQualityLevel> videoTracks = new ArrayList<VideoQualityLevel>();

        // Get minimum bitrate of the video tracks.
        VideoQualityLevel lowestVideoQualityLevel = null;
        // Keeps only levels with a positive width and height as video tracks, and tracks the one
        // with the lowest bitrate among them.
        for (final VideoQualityLevel vql : videoQualityLevels) {
            if (vql.mWidth <= 0 || vql.mHeight <= 0) {
                // Not a video level, ignore it.
                continue;
            }
            videoTracks.add(vql);
            if (lowestVideoQualityLevel == null || lowestVideoQualityLevel.mBitRate > vql.mBitRate) {
                lowestVideoQualityLevel = vql;
            }
        }

        // With no video level at all, such as an empty list or only zero-sized levels, it returns
        // false before touching the player.
        if (lowestVideoQualityLevel == null) {
            return false;
        }

        // Fix the video bitrate to the lowest level
        setVideoBitrates(new int[]{ lowestVideoQualityLevel.mBitRate}, 3);
        // Example: for video levels 400, 800 and 1600 with initialBitrate 1000, the lowest is 400
        // and nearBitrate gives 800, so START_NEARESTBW is set to 800. Because nearBitrate picks
        // from videoTracks, the result is never below the lowest level.
        int startingBitrate = nearBitrate(videoTracks, initialBitrate);
        if (startingBitrate <= lowestVideoQualityLevel.mBitRate) {
            // Fix starting bitrate as lowest bitrate when it's enabled FIXED_VIDEO_BITRATES mode.
            startingBitrate = lowestVideoQualityLevel.mBitRate;
        }
        setProperty(NexPlayer.NexProperty.START_NEARESTBW, startingBitrate);

        Log.i(TAG, String.format("setStreamingBitrateTracks [initialBitrate:%s] [lowestBitrate:%s] [startingBitrate:%s] [videoTracks.size:%s]", initialBitrate, lowestVideoQualityLevel.mBitRate, startingBitrate, videoTracks.size()));

        return true;
    }

    @Override
    public void setSubtitlesTrackID(int subtitlesTrackID) {
        this.subtitlesTrackID = subtitlesTrackID;
    }

    @Override
    public int setVideoBitrates(int[] videoBitrates) {
        try {
            LOCK.lock();
            return nexPlayer.setVideoBitrates(videoBitrates);
        } finally {
            LOCK.unlock();
        }
    }

    @Override
    public int setVideoBitrates(int[] videoBitrate, int abrType) {
        try {
            LOCK.lock();
            return nexPlayer.setVideoBitrates(videoBitrate, abrType);
        } finally {
            LOCK.unlock();
        }
    }

    @Override
    public void start(int offsetWindowLive) {
        try {
            LOCK.lock();
            nexPlayer.start(offsetWindowLive);
        } finally {
            LOCK.unlock();
        }
    }

    @Override
    public void stop() {
        try {
            LOCK.lock();
            nexPlayer.stop();
        } catch (Exception e) {
            // Failures in stop are logged and not rethrown, so the lock is released and the 100 ms
            // wait outside the lock still runs.
            Log.e(TAG, "stop", e);
        } finally {
            LOCK.unlock();
        }
        waitConditionallyOnPlayer(100);
    }
}
