/*
 * Declares the download service contract. Starting a download of DRMContent yields a UUID that the
 * cancel and bitrate calls take, and listeners receive started, per-segment, stopped, complete and
 * error events. The remaining calls query or clear cached content by URI. Touching initialized
 * runs initialize, which hands this interface and a fixed index to StringLookup.initClass.
 */
package com.lannebex.drmagent.download;

import com.lannebex.drmagent.DRMCacheInfo;
import com.lannebex.drmagent.DRMCacheState;
import com.lannebex.drmagent.DRMCacheStatus;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMContentFormat;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.DRMScheme;

import java.net.URI;
import java.util.List;
import java.util.UUID;

import lua.StringLookup;

public interface DownloadManager
{
    public static final boolean initialized = initialize();
    static boolean initialize() { StringLookup.initClass(DownloadManager.class, 587); return true; }

    /**
     * A compile-time constant, so uses of it are inlined and reading it does not run initialize.
     */
    public static final  long UNLIMITED_BITRATE = 0L;

    public static interface DownloadEventListener
    {
        void started(DRMContent drmContent, int contentBitrate, int numSegments, int numSelectedSegments);

        void stopped(DRMContent drmContent, int contentBitrate, int numSegments, int downloadedSegments);

        void segmentDownloaded(DRMContent content, int downloadedSegments, int numSelectedSegments, int contentBitrate, int segmentBitrate);

        void complete(DRMContent content, int contentBitrate, int numSegments);

        void error(DRMContent content, DRMError error);
    }

    public UUID download(DRMContent content);

    public boolean cancelDownload(UUID downloadID);

    public int cancelAllPendingDownloads();

    public void setMaxBitrate(UUID downloadID, long bitRate);

    public boolean removeGlobalDownloadEventListener(DownloadEventListener listener);

    public boolean addGlobalDownloadEventListener(DownloadEventListener listener);

    public List<DRMContent> retrieveDownloadingDRMContent();

    public List<DRMCacheInfo> retrieveDRMCacheInfo();

    public DRMCacheInfo retrieveDRMCacheInfo(URI uri);

    public boolean clearCachedData(URI uri);

    public DRMCacheState getCacheState(URI uri);

    public DRMCacheStatus retrieveDRMCacheStatus();

    public DRMContent loadDRMContentForDownload(URI uri, DRMContentFormat format, DRMScheme scheme);
}
