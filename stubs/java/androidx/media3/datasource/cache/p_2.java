// Stand-in for androidx.media3 (not served on Maven Central), with the renamed names the SDK was built against.
package androidx.media3.datasource.cache;

/** The download index kept in memory, under the given id. */
public class p_2 implements d_2 {
    private final int id;

    public p_2(int id) {
        this.id = id;
    }
}
