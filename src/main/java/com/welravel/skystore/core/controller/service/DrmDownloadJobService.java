/*
 * Bridges a JobScheduler job into DrmDownloadService. Starting the job builds a SERVICE_START
 * intent through NavigationController and passes it straight to DrmDownloadService.startService,
 * which queues the actual download work.
 */
package com.welravel.skystore.core.controller.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.model.vo.client.enumeration.DrmDownloadServiceCommand;
import com.welravel.skystore.support.util.Log;

import lua.StringLookup;

public class DrmDownloadJobService extends JobService {

    private static String LOG;

    static {
        StringLookup.register(DrmDownloadJobService.class, 900);
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        Log.i(LOG, StringLookup.getString(1317));
        DrmDownloadService.startService(this, NavigationController.getDrmDownloadServiceIntent(this, DrmDownloadServiceCommand.SERVICE_START));
        // The downloads run under WorkManager, so the job is done when this method returns.
        return false;
    }

    @Override
    public boolean onStopJob(final JobParameters params) {
        Log.i(LOG, "onStopJob");
        // Returning true from onStopJob asks JobScheduler to reschedule the job when it is stopped
        // early.
        return true;
    }

}
