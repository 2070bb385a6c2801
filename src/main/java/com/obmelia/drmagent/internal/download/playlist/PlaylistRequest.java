/*
 * Pairs the requested tracks, copied by reference from a TrackSet, with the HLS playlist that
 * PlaylistHandler reads through playlistItem.
 */
package com.obmelia.drmagent.internal.download.playlist;

import com.obmelia.drmagent.internal.download.TrackSet;
import com.obmelia.drmagent.internal.hls.HlsPlaylist2;

public final class PlaylistRequest extends TrackSet {
    HlsPlaylist2 playlistItem;

    public PlaylistRequest(TrackSet qualityRequest, HlsPlaylist2 playlistItem) {
        super(qualityRequest);
        this.playlistItem = playlistItem;
    }
}
