// Stand-in for the Google Cast SDK (not served on Maven Central): no cast device is ever found.
package com.google.android.gms.cast;

public final class Cast {
    private Cast() {
    }

    public static class Listener {
        public void onApplicationStatusChanged() {
        }
    }

    public interface MessageReceivedCallback {
        void onMessageReceived(CastDevice castDevice, String namespace, String message);
    }
}
