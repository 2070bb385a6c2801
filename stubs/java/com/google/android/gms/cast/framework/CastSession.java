// Stand-in for the Google Cast SDK (not served on Maven Central): no cast device is ever found.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** A session with a cast device; with no device ever found, none is started. */
public class CastSession {
    private final CastDevice castDevice;
    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();
    private final Map<String, Cast.MessageReceivedCallback> messageReceivedCallbacks = new HashMap<>();

    CastSession(CastDevice castDevice) {
        this.castDevice = castDevice;
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return remoteMediaClient;
    }

    /**
     * Always false here, whereas a Cast SDK session reports its actual connection.
     */
    public boolean isConnected() {
        return false;
    }

    public CastDevice getCastDevice() {
        return castDevice;
    }

    public void setMessageReceivedCallbacks(String namespace, Cast.MessageReceivedCallback callback) throws IOException {
        messageReceivedCallbacks.put(namespace, callback);
    }

    public void removeMessageReceivedCallbacks(String namespace) throws IOException {
        messageReceivedCallbacks.remove(namespace);
    }

    /**
     * Nothing is sent and a fixed status that is already complete comes back, whereas the Cast SDK
     * delivers the message to the receiver.
     */
    public PendingResult<Status> sendMessage(String namespace, String message) {
        return new RemoteMediaClient.Done<>(new Status(2100, "not connected"));
    }

    public void addCastListener(Cast.Listener listener) {
    }

    public void removeCastListener(Cast.Listener listener) {
    }
}
