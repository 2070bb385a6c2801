/*
 * Turns a command carried in an Intent into WorkManager calls for CacheSyncWorker. The
 * getCacheSyncServiceIntent overloads pack the command and the caching flags, and startService
 * unpacks them. A start command queues one network-bound caching job under a fixed unique name,
 * and command 1 cancels that same name, so start and cancel act on the same work. The Intent only
 * carries extras; nothing here hands it to the system.
 */
package com.welravel.skystore.core.controller.service;

import android.content.Context;
import android.content.Intent;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.welravel.skystore.core.controller.worker.CacheSyncWorker;

import lua.StringLookup;

public class CacheSyncService {

    private static final String COMMAND = null;
    public static final String TAG = null;

    private static final String PARAM_ENDPOINT = null;
    private static final String PARAM_USE_CACHE_FOR_MY_LIBRARY = null;
    private static final String UNIQUE_WORK_NAME = null;

    public static final int COMMAND_START = 0;
    public static final int COMMAND_RESTART = 1;

    static {
        StringLookup.register(CacheSyncService.class, 404);
    }

    /**
     * No cacheImage extra is set here, so startService later puts a null cacheImage into the
     * worker's input.
     */
    public static Intent getCacheSyncServiceIntent(final Context context, final int command, final boolean useCacheForMyLibrary) {
        final Intent intent = new Intent(context, CacheSyncService.class);
        intent.putExtra(StringLookup.getString(1632), useCacheForMyLibrary);
        intent.putExtra("COMMAND", command);
        return intent;
    }

    public static Intent getCacheSyncServiceIntent(final Context context, final int command, final boolean useCacheForMyLibrary, final String cacheImage) {
        final Intent intent = new Intent(context, CacheSyncService.class);
        intent.putExtra("COMMAND", command);
        // These keys are the ones startService reads back, so renaming either side breaks
        // the hand-off.
        intent.putExtra(StringLookup.getString(1632), useCacheForMyLibrary);
        intent.putExtra("cacheImage", cacheImage);
        return intent;
    }

    public static void startService(final Context context, final Intent intent) {
        // A missing COMMAND extra defaults to COMMAND_START, so an intent without one still
        // schedules the sync.
        final int command = intent.getIntExtra("COMMAND", COMMAND_START);
        final WorkManager workManager = WorkManager.getInstance(context);
        switch (command) {
            case COMMAND_START:
                final Constraints constraints = new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .setRequiresStorageNotLow(true)
                        .setRequiresBatteryNotLow(true)
                        .build();

                final Data.Builder builder = new Data.Builder();
                builder.putString("cacheImage", intent.getStringExtra("cacheImage"));
                // The flag is read back with the same looked-up key the builders wrote it under,
                // then stored again under a plain Data key. An absent extra becomes false.
                builder.putBoolean("useCacheForMyLibrary", intent.getBooleanExtra(StringLookup.getString(1632), false));
                OneTimeWorkRequest cachingWorkRequest = new OneTimeWorkRequest.Builder(CacheSyncWorker.class)
                        .setConstraints(constraints)
                        .setInputData(builder.build())
                        .build();
                // With KEEP, a new request is dropped while work of this name is still pending or
                // running, so repeated start commands do not stack syncs.
                workManager.enqueueUniqueWork("23456", ExistingWorkPolicy.KEEP, cachingWorkRequest);
                break;
            // Any command other than 0 or 1 matches no case and does nothing.
            case 1:
                workManager.cancelUniqueWork("23456");
        }
    }
}
