/*
 * Schedules one network-bound PlaybackPositionSynchronizerWorker run when asked with
 * COMMAND_START, using an Intent only to carry the command. The worker gets no input data. Because
 * it uses KEEP on a fixed unique name, a start is ignored while an earlier sync is still pending
 * or running.
 */
package com.welravel.skystore.core.controller.service;

import android.content.Context;
import android.content.Intent;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.welravel.skystore.core.controller.worker.PlaybackPositionSynchronizerWorker;

import lua.StringLookup;

public class PlaybackPositionSynchronizerService {

    private static final String COMMAND = null;
    private static final String UNIQUE_WORK_NAME = null;
    public static final int COMMAND_START = 0;
    private static final int MESSAGE_WHAT = 0;

    static {
        StringLookup.register(PlaybackPositionSynchronizerService.class, 376);
    }

    public static Intent getPlaybackPositionSynchronizerService(final Context context, final int command) {
        final Intent intent = new Intent(context, PlaybackPositionSynchronizerService.class);
        // The key is whatever StringLookup.getString(1007) returns, and startService reads with
        // the same call, so both sides stay in step.
        intent.putExtra(StringLookup.getString(1007), command);
        return intent;
    }

    public static void startService(final Context context, final Intent intent) {
        // An absent command extra defaults to COMMAND_START; any other value matches no case and
        // schedules nothing.
        final int command = intent.getIntExtra(StringLookup.getString(1007), COMMAND_START);
        final WorkManager workManager = WorkManager.getInstance(context);
        switch (command) {
            case COMMAND_START:
                // The sync waits until a network is connected and neither storage nor battery is
                // low.
                final Constraints constraints = new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .setRequiresStorageNotLow(true)
                        .setRequiresBatteryNotLow(true)
                        .build();

                OneTimeWorkRequest playbackSyncWorkRequest = new OneTimeWorkRequest.Builder(PlaybackPositionSynchronizerWorker.class)
                        .setConstraints(constraints)
                        .build();
                workManager.enqueueUniqueWork("234567", ExistingWorkPolicy.KEEP, playbackSyncWorkRequest);
                break;
        }
    }
}
