/*
 * Reports that a playback position update hit a concurrency failure.
 */
package com.welravel.skystore.core.controller.listener;

public interface PlaybackPositionUpdaterListener {

    void onConcurrencyFail();
}
