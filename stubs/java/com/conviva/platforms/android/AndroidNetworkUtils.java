// Stand-in for the Conviva SDK (not served on Maven Central): records what it is given to the log.
package com.conviva.platforms.android;

public final class AndroidNetworkUtils {
    private AndroidNetworkUtils() {
    }

    /** -1: not measured. */
    public static double getSignalStrength() {
        return -1;
    }
}
