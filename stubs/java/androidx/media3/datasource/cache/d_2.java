// Stand-in for androidx.media3 (not served on Maven Central), with the renamed names the SDK was built against.
package androidx.media3.datasource.cache;

/** Where the download index is kept. */
public interface d_2 {
}
