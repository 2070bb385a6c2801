/*
 * Keeps downloads in a map keyed by random UUID, guarded by synchronizing on the map itself.
 * createDownload accepts only HLS content and builds a ContentDownloader2 that is fed by a
 * PlaylistHandler and a CacheTask and reports back here through a ContentStateListener; nothing
 * runs until startDownload marks the download started and calls start2. notifyStateChanged reads
 * the content's manifest from CacheManager, reports progress to the global listeners and drops
 * downloads whose cache is complete. The cache queries bypass the map and look up CacheManager by
 * the key made from a content URI.
 */
package com.obmelia.drmagent.internal.download;

import com.obmelia.drmagent.internal.DRMContentImpl;
import com.obmelia.drmagent.internal.cache.CacheManager;
import com.obmelia.drmagent.internal.cache.ContentSource;
import com.obmelia.drmagent.internal.download.playlist.PlaylistHandler;
import com.obmelia.drmagent.internal.download.playlist.PlaylistRequest;
import com.obmelia.drmagent.internal.manifest.media.HlsMediaManifest;
import com.lannebex.drmagent.DRMAgent;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMCacheInfo;
import com.lannebex.drmagent.DRMCacheState;
import com.lannebex.drmagent.DRMCacheStatus;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMContentFormat;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.DRMScheme;
import com.lannebex.drmagent.download.DownloadManager;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the downloads of Download &amp; Play contents. A download is created when a content enables
 * Download &amp; Play, and runs from startDownload (or download) until it completes or is cancelled.
 * HLS content is prepared by a PlaylistHandler whose segments a CacheTask stores.
 */
public final class DownloadManagerImpl implements DownloadManager {

    /**
     * RETRY leads listeners to receive started, PROGRESS to receive segmentDownloaded.
     */
    public enum Event {
        PROGRESS,
        RETRY
    }

    private static final class Download {
        final DRMContentImpl content;
        final ContentDownloader2 downloader;
        final long bitrate;
        /**
         * Set only by startDownload and read by retrieveDownloadingDRMContent, so created but
         * unstarted downloads are not listed.
         */
        boolean started;

        Download(DRMContentImpl content, ContentDownloader2 downloader, long bitrate) {
            this.content = content;
            this.downloader = downloader;
            this.bitrate = bitrate;
        }
    }

    private final Map<UUID, Download> downloads = new LinkedHashMap<>();
    /**
     * A copy-on-write list, so notifyStateChanged can call listeners outside any lock while others
     * are added or removed.
     */
    private final List<DownloadEventListener> globalListeners = new CopyOnWriteArrayList<>();

    public UUID createDownload(DRMContent.DownloadAndPlayRequest request, DRMContentImpl content, DownloadListener listener) throws IOException {
        // Any other format is refused before anything is created.
        if (content.getDRMContentFormat() != DRMContentFormat.HTTP_LIVE_STREAMING) {
            throw new DRMAgentException("Download is not supported for " + content.getDRMContentFormat(), DRMError.NOT_SUPPORTED);
        }
        TrackSet tracks = new TrackSet();
        tracks.videoQuality = request.mVideoQualityLevel;
        tracks.audioTracks = request.mAudioTracks;
        tracks.subtitleTracks = request.mSubtitleTracks;
        // The content's media manifest must be an HlsMediaManifest, or the cast throws
        // ClassCastException.
        PlaylistRequest playlistRequest = new PlaylistRequest(tracks, ((HlsMediaManifest) content.getMediaManifest()).getDescriptor());
        ContentDownloader2 downloader = new ContentDownloader2(content.getDRMContentFormat(), new PlaylistHandler(new CacheTask()),
                playlistRequest, new ContentStateListener(this, listener, content), 3, 2, 5, false);
        UUID id = UUID.randomUUID();
        synchronized (downloads) {
            // A request without a video quality level records a bitrate of 0.
            downloads.put(id, new Download(content, downloader, request.mVideoQualityLevel == null ? 0 : request.mVideoQualityLevel.mBitRate));
        }
        return id;
    }

    /**
     * Starts the download; the call returns once its first segments are queued. A download created
     * again for a content resumes from what its cache already holds.
     */
    public void startDownload(UUID id) {
        Download download;
        synchronized (downloads) {
            download = downloads.get(id);
            if (download == null) {
                throw new DRMAgentException("Unknown download " + id, DRMError.INVALID_PARAMETER);
            }
            // The flag is set under the lock, but start2 runs outside it so the map stays usable
            // while the downloader starts.
            download.started = true;
        }
        download.downloader.start2();
    }

    @Override
    public UUID download(DRMContent content) {
        UUID id = content.getDownloadAndPlayIdentifier();
        // The identifier exists only once Download & Play was enabled for the content; without it
        // the call fails with INVALID_STATE.
        if (id == null) {
            throw new DRMAgentException("Download & Play is not enabled for the content", DRMError.INVALID_STATE);
        }
        startDownload(id);
        return id;
    }

    @Override
    public boolean cancelDownload(UUID downloadID) {
        Download download;
        synchronized (downloads) {
            // Removing first makes a second cancel of the same id return false, as does an id that
            // already finished.
            download = downloads.remove(downloadID);
        }
        if (download == null) {
            return false;
        }
        download.downloader.cancel();
        // Blocks the caller until the downloader's work has stopped.
        download.downloader.join();
        return true;
    }

    @Override
    public int cancelAllPendingDownloads() {
        List<UUID> ids;
        synchronized (downloads) {
            // The ids are copied so that cancelDownload can take the lock for each one; ids that
            // finish meanwhile are not counted.
            ids = new ArrayList<>(downloads.keySet());
        }
        int count = 0;
        for (UUID id : ids) {
            count += cancelDownload(id) ? 1 : 0;
        }
        return count;
    }

    public void release() {
        cancelAllPendingDownloads();
        globalListeners.clear();
    }

    @Override
    public void setMaxBitrate(UUID downloadID, long bitRate) {
        synchronized (downloads) {
            Download download = downloads.get(downloadID);
            if (download != null) {
                // UNLIMITED_BITRATE becomes Long.MAX_VALUE; an unknown id is ignored.
                download.downloader.setBandwidthLimit(bitRate == UNLIMITED_BITRATE ? Long.MAX_VALUE : bitRate);
            }
        }
    }

    @Override
    public boolean addGlobalDownloadEventListener(DownloadEventListener listener) {
        // Returns false for a listener that is already registered.
        return !globalListeners.contains(listener) && globalListeners.add(listener);
    }

    @Override
    public boolean removeGlobalDownloadEventListener(DownloadEventListener listener) {
        return globalListeners.remove(listener);
    }

    @Override
    public List<DRMContent> retrieveDownloadingDRMContent() {
        List<DRMContent> result = new ArrayList<>();
        synchronized (downloads) {
            for (Download download : downloads.values()) {
                if (download.started) {
                    result.add(download.content);
                }
            }
        }
        return result;
    }

    @Override
    public List<DRMCacheInfo> retrieveDRMCacheInfo() {
        List<DRMCacheInfo> result = new ArrayList<>();
        synchronized (downloads) {
            for (Download download : downloads.values()) {
                DRMCacheInfo info = download.content.getDRMCacheInfo();
                if (info != null) {
                    result.add(info);
                }
            }
        }
        return result;
    }

    @Override
    public DRMCacheInfo retrieveDRMCacheInfo(URI uri) {
        // The URI string is turned into its manifest key, "u" giving "u|manifest".
        return CacheManager.getCacheInfo(CacheManager.getCacheId(uri.toString()));
    }

    @Override
    public boolean clearCachedData(URI uri) {
        String id = CacheManager.getCacheId(uri.toString());
        // False when the content has no manifest; otherwise its chunk files and its manifest are
        // deleted.
        if (!CacheManager.hasCache(id)) {
            return false;
        }
        CacheManager.deleteCache(id, true);
        return true;
    }

    @Override
    public DRMCacheState getCacheState(URI uri) {
        DRMCacheInfo info = retrieveDRMCacheInfo(uri);
        // Content with no manifest reports NONE.
        return info == null ? DRMCacheState.NONE : info.getDRMCacheState();
    }

    @Override
    public DRMCacheStatus retrieveDRMCacheStatus() {
        List<DRMCacheInfo> infos = retrieveDRMCacheInfo();
        long size = 0;
        for (DRMCacheInfo info : infos) {
            // Sums the cached sizes of the downloads still in the map; the count is how many of
            // them have cache info.
            size += info.getCachedDataSize(true);
        }
        return new DRMCacheStatus(size, infos.size());
    }

    @Override
    public DRMContent loadDRMContentForDownload(URI uri, DRMContentFormat format, DRMScheme scheme) {
        return DRMAgent.DRMAgentFactory.getInstance().getDRMContent(uri, format, scheme);
    }

    /**
     * Tells the global listeners how far the content's download has come: RETRY when its worker
     * (re)starts, PROGRESS after each event. A download whose cache is complete leaves the list.
     */
    static void notifyStateChanged(DownloadManagerImpl manager, Event event, DRMContentImpl content) {
        // Without a manifest for the content's original URI, no listener is told anything.
        ContentSource source = CacheManager.get(CacheManager.getCacheId(content.getOriginalContentURI().toString()));
        if (source == null) {
            return;
        }
        int bitrate = 0;
        UUID finished = null;
        synchronized (manager.downloads) {
            for (Map.Entry<UUID, Download> entry : manager.downloads.entrySet()) {
                // Matched by identity; if several downloads share the content, the last one's
                // values are used.
                if (entry.getValue().content == content) {
                    bitrate = (int) entry.getValue().bitrate;
                    // A finished download leaves the map, so later listings and cancels no longer
                    // see it.
                    finished = source.isComplete() ? entry.getKey() : null;
                }
            }
            if (finished != null) {
                manager.downloads.remove(finished);
            }
        }
        for (DownloadEventListener listener : manager.globalListeners) {
            if (event == Event.RETRY) {
                // Reports the total and the remaining segments of the default track: 20 segments
                // with 5 done give 20 and 15.
                listener.started(content, bitrate, source.getSegmentCount(), source.getSegmentCount() - source.getCompletedCount());
            }
            // Completion replaces the progress report, and a RETRY on a complete cache gives both
            // started and complete.
            if (finished != null) {
                listener.complete(content, bitrate, source.getSegmentCount());
            } else if (event != Event.RETRY) {
                // The same recorded bitrate is passed for both bitrate arguments.
                listener.segmentDownloaded(content, source.getCompletedCount(), source.getSegmentCount(), bitrate, bitrate);
            }
        }
    }
}
