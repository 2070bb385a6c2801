/*
 * Wraps one video engine player for the player screen. instantiatePlayer creates the engine
 * player. initializeVideoView attaches a renderer, open loads a URL with its key and uuid, and
 * start, pause, resume, seek and stop drive playback. close and releaseNexPlayer end it. Track
 * selection is split between audio and subtitle IDs, setMediaStream and the bitrate setters, and
 * the two setBitrateTracks methods choose tracks from the DRM content for streaming or for
 * downloaded playback. getPlayer exposes the engine player for calls that the wrapper does not
 * cover.
 */
package com.welravel.skystore.player.media;

import com.lanlaza.nexplayerengine.NexContentInformation;
import com.lanlaza.nexplayerengine.NexPlayer;
import com.lanlaza.nexplayerengine.NexVideoRenderer;
import com.lannebex.drmagent.DRMContent;

/**
 * The player screen's access to the video engine: create, open, drive and release one player.
 */
public interface NexPlayerWrapper {

    void close();

    int getAudioTrackID();

    int getBufferStatus();

    NexContentInformation getContentInfo();

    int getContentInfoInt(int infoType);

    int getCurrentPosition();

    int getDuration();

    NexPlayer getPlayer();

    int getState();

    int getSubtitlesTrackID();

    void initializeVideoView(NexVideoRenderer nexVideoRenderer);

    void instantiatePlayer(String httpHeaderFields);

    boolean isInitialized();

    boolean isPlaying();

    int open(String url, String key, String uuid, int remoteOffset);

    void pause();

    void releaseNexPlayer();

    void resetAudioSubtitleTracks();

    void resume();

    int seek(int msecs);

    void setAudioTrackID(int audioTrackID);

    void setDefaultProperties();

    boolean setDownloadedBitrateTracks(DRMContent drmContent);

    void setListener(NexPlayer.IListener listener);

    void setMediaStream(int audioTrackNumber, int subtitleTrackNumber, int usernameTrackNumber, int passwordTrackNumber);

    int setProperty(NexPlayer.NexProperty nexProperty, int value);

    boolean setStreamingBitrateTracks(DRMContent drmContent, int initialBitrate);

    void setSubtitlesTrackID(int subtitlesTrackID);

    /**
     * The second overload also takes an abrType; both return an int result.
     */
    int setVideoBitrates(int[] videoBitrates);

    int setVideoBitrates(int[] videoBitrates, int abrType);

    void start(int offsetWindowLive);

    void stop();
}
