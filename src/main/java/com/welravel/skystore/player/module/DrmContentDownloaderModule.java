/*
 * Builds a new downloader on each call. Every downloader shares the one DRM agent wrapper, which
 * may be the no-op wrapper when there is no agent.
 */
package com.welravel.skystore.player.module;

import android.os.Handler;
import android.os.Looper;

import com.welravel.skystore.player.drm.AsyncDrmContentDownloader;
import com.welravel.skystore.player.drm.DrmContentDownloader;

public class DrmContentDownloaderModule {

    /**
     * Download events reach the callback on the main thread.
     */
    public static DrmContentDownloader drmContentDownloader() {
        return new AsyncDrmContentDownloader(DrmAgentWrapperModule.drmAgentWrapper(), new Handler(Looper.getMainLooper()));
    }
}
