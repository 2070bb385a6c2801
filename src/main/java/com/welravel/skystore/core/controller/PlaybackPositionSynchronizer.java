package com.welravel.skystore.core.controller;

/**
 * Sends the playback positions stored with the downloads to the server.
 */
public interface PlaybackPositionSynchronizer {

    void synchronizeUsingDownloads();
}
