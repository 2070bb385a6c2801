// Stand-in for androidx.mediarouter (not served on Maven Central): no route but the phone itself is ever found.
package androidx.mediarouter.app;

public class MediaRouteDialogFactory {
}
