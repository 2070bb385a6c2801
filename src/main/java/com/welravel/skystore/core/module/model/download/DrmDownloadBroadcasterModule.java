/*
 * Hands out one eagerly created broadcaster, typed for the side that reports and for the side that
 * observes.
 */
package com.welravel.skystore.core.module.model.download;

import com.welravel.skystore.core.model.download.DrmDownloadBroadcaster;
import com.welravel.skystore.core.model.download.DrmDownloadObservable;
import com.welravel.skystore.core.model.download.DrmDownloadServiceBroadcaster;

/**
 * The downloader reports to the same broadcaster that views observe.
 */
public class DrmDownloadBroadcasterModule {

    /**
     * Built when the class loads, so no lazy-init locking is needed; making either getter return
     * another object would split reporters from observers.
     */
    private static final DrmDownloadServiceBroadcaster broadcaster = new DrmDownloadServiceBroadcaster();

    public static DrmDownloadBroadcaster drmDownloadBroadcaster() {
        return broadcaster;
    }

    public static DrmDownloadObservable drmDownloadObservable() {
        return broadcaster;
    }
}
