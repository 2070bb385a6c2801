// Stand-in for the Conviva SDK (not served on Maven Central): records what it is given to the log.
package com.conviva.sdk;

public final class ConvivaSdkConstants {
    public enum ErrorSeverity { FATAL, WARNING }

    public enum PlayerState { STOPPED, PLAYING, BUFFERING, PAUSED, UNKNOWN }

    private ConvivaSdkConstants() {
    }
}
