// Stand-in for androidx.media3 (not served on Maven Central), with the renamed names the SDK was built against.
package androidx.media3.datasource;

import okhttp3.Call;

/** The HTTP data source of the downloads. */
public final class z_2 {
    private z_2() {
    }

    /** Makes the data sources that fetch a download's media through the given HTTP client. */
    public static final class c_2 {
        private final Call.Factory callFactory;

        public c_2(Call.Factory callFactory) {
            this.callFactory = callFactory;
        }
    }
}
