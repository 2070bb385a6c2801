// Stand-in for androidx.media3 (not served on Maven Central), with the renamed names the SDK was built against.
package androidx.media3.exoplayer.offline;

public final class Download {
    public static final int STATE_QUEUED = 0;
    public static final int STATE_STOPPED = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_COMPLETED = 3;
    public static final int STATE_FAILED = 4;
    public static final int STATE_REMOVING = 5;
    public static final int STATE_RESTARTING = 7;

    public final DownloadRequest request;
    public final int state;
    public final long bytesDownloaded;
    public final float percentDownloaded;

    /**
     * Unlike the library's Download, it holds no start or update times, no content length, and no
     * stop or failure reason.
     */
    public Download(DownloadRequest request, int state, long bytesDownloaded, float percentDownloaded) {
        this.request = request;
        this.state = state;
        this.bytesDownloaded = bytesDownloaded;
        this.percentDownloaded = percentDownloaded;
    }
}
