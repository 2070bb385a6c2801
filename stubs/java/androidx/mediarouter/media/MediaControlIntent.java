// Stand-in for androidx.mediarouter (not served on Maven Central): no route but the phone itself is ever found.
package androidx.mediarouter.media;

public final class MediaControlIntent {
    public static final String CATEGORY_LIVE_VIDEO = "android.media.intent.category.LIVE_VIDEO";

    private MediaControlIntent() {
    }
}
