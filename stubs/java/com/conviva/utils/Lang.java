// Stand-in for the Conviva SDK (not served on Maven Central): records what it is given to the log.
package com.conviva.utils;

public final class Lang {
    private Lang() {
    }

    public static boolean isValidString(String value) {
        return value != null && !value.isEmpty();
    }
}
