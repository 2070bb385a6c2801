package com.lannebex.drmagent.async;

import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.mediaplayer.MediaPlayer;

/**
 * Receives, on the main thread, the outcome of {@link com.lannebex.drmagent.DRMContent#retrieveMediaPlayerAsync}.
 */
public interface DRMContentRetrievingPlayerListener {
    void mediaPlayerRetrieved(DRMContent drmContent, MediaPlayer mediaPlayer);

    void mediaPlayerRetrieveError(DRMContent drmContent, DRMAgentException exception);
}
