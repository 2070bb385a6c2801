// Stand-in for the Conviva SDK (not served on Maven Central): records what it is given to the log.
package com.conviva.api;

public final class ConvivaConstants {
    public enum AdPlayer { CONTENT, SEPARATE }

    public enum AdPosition { PREROLL, MIDROLL, POSTROLL }

    public enum AdStream { CONTENT, SEPARATE }

    private ConvivaConstants() {
    }
}
