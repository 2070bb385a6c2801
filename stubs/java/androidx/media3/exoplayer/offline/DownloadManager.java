// Stand-in for androidx.media3 (not served on Maven Central), with the renamed names the SDK was built against.
package androidx.media3.exoplayer.offline;

import android.content.Context;
import androidx.media3.datasource.cache.d_2;
import androidx.media3.datasource.z_2;
import androidx.media3.exoplayer.scheduler.Requirements;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the list of downloads and reports each state change to its listeners. It fetches no media:
 * a download that may run (its requirements met, a parallel slot free) completes at once.
 */
public class DownloadManager {
    public interface Listener {
        void onDownloadChanged(DownloadManager downloadManager, Download download, Exception finalException);
    }

    private final Context context;
    private final Map<String, Download> downloads = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private Requirements requirements = new Requirements(Requirements.NETWORK);
    private int maxParallelDownloads = 3;

    public DownloadManager(Context context, d_2 databaseProvider, File downloadDirectory, z_2.c_2 dataSourceFactory) {
        this.context = context;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void setRequirements(Requirements requirements) {
        this.requirements = requirements;
        startWaitingDownloads();
    }

    public void setMaxParallelDownloads(int maxParallelDownloads) {
        this.maxParallelDownloads = maxParallelDownloads;
        startWaitingDownloads();
    }

    public List<Download> getCurrentDownloads() {
        return new ArrayList<>(downloads.values());
    }

    /** Adds the request, or queues an existing stopped or failed download again. */
    public void addDownload(DownloadRequest request) {
        Download existing = downloads.get(request.id);
        if (existing != null && existing.state != Download.STATE_STOPPED && existing.state != Download.STATE_FAILED) {
            return;
        }
        change(new Download(request, Download.STATE_QUEUED, 0, 0));
        startWaitingDownloads();
    }

    public void removeDownload(String id) {
        Download download = downloads.get(id);
        if (download != null) {
            change(new Download(download.request, Download.STATE_REMOVING, download.bytesDownloaded, download.percentDownloaded));
            downloads.remove(id);
        }
    }

    private void startWaitingDownloads() {
        if (requirements.getNotMetRequirements(context) != 0) {
            return;
        }
        for (Download download : getCurrentDownloads()) {
            if (download.state == Download.STATE_QUEUED && maxParallelDownloads > 0) {
                change(new Download(download.request, Download.STATE_DOWNLOADING, 0, 0));
                change(new Download(download.request, Download.STATE_COMPLETED, 0, 100));
            }
        }
    }

    private void change(Download download) {
        downloads.put(download.request.id, download);
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onDownloadChanged(this, download, null);
        }
    }
}
