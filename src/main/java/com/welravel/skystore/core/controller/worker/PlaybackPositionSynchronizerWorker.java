/*
 * Runs the playback position synchronizer against downloaded content and always reports success,
 * so WorkManager never retries.
 */
package com.welravel.skystore.core.controller.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.welravel.skystore.core.controller.PlaybackPositionSynchronizer;
import com.welravel.skystore.core.module.model.playback.PlaybackPositionModule;

public class PlaybackPositionSynchronizerWorker extends Worker {

    private final PlaybackPositionSynchronizer playbackPositionSynchronizer = PlaybackPositionModule.playbackPositionSynchronizer();

    public PlaybackPositionSynchronizerWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        playbackPositionSynchronizer.synchronizeUsingDownloads();
        return Result.success();
    }

    /**
     * Only delegates. A stop request does not interrupt synchronizeUsingDownloads once it has
     * begun.
     */
    @Override
    public void onStopped() {
        super.onStopped();
    }
}
