// Stand-in for androidx.media3 (not served on Maven Central), with the renamed names the SDK was built against.
package androidx.media3.exoplayer.offline;

import android.net.Uri;

public final class DownloadRequest {
    public final String id;
    public final Uri uri;
    public final byte[] data;

    public DownloadRequest(String id, Uri uri, byte[] data) {
        this.id = id;
        this.uri = uri;
        this.data = data;
    }
}
