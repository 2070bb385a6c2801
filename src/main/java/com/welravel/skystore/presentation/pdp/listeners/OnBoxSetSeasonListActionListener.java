/*
 * Callbacks to play or download one episode, named by its season asset id and episode asset id.
 */
package com.welravel.skystore.presentation.pdp.listeners;

public interface OnBoxSetSeasonListActionListener {

    void playEpisode(String seasonAssetId, String episodeAssetId);

    void downloadEpisode(String seasonAssetId, String episodeAssetId);
}
