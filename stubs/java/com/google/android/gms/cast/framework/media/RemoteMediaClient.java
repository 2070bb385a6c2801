// Stand-in for the Google Cast SDK (not served on Maven Central): no cast device is ever found.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;

/** The media channel of a cast session; with no device connected, every request fails at once. */
public class RemoteMediaClient {
    private static final Status NOT_CONNECTED = new Status(2100, "not connected");

    private final List<Listener> listeners = new ArrayList<>();
    private final List<Callback> callbacks = new ArrayList<>();

    public interface Listener {
        void onStatusUpdated();

        void onMetadataUpdated();

        void onQueueStatusUpdated();

        void onPreloadStatusUpdated();

        void onSendingRemoteMediaRequest();

        void onAdBreakStatusUpdated();
    }

    public abstract static class Callback {
        public void onStatusUpdated() {
        }
    }

    public interface ProgressListener {
        void onProgressUpdated(long progressMs, long durationMs);
    }

    public interface MediaChannelResult extends Result {
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public boolean addProgressListener(ProgressListener listener, long periodMs) {
        return false;
    }

    public void removeProgressListener(ProgressListener listener) {
    }

    public void registerCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public MediaStatus getMediaStatus() {
        return null;
    }

    public MediaInfo getCurrentItem() {
        return null;
    }

    public int getPlayerState() {
        return MediaStatus.PLAYER_STATE_IDLE;
    }

    public long getApproximateStreamPosition() {
        return 0;
    }

    /**
     * Fails at once on any thread, where the Cast SDK's client throws IllegalStateException when
     * load is called off the main thread.
     */
    public PendingResult<MediaChannelResult> load(MediaInfo mediaInfo, boolean autoplay, long playPosition, JSONObject customData) {
        return failed();
    }

    public PendingResult<MediaChannelResult> load(MediaLoadRequestData loadRequestData) {
        return failed();
    }

    public PendingResult<MediaChannelResult> requestStatus() {
        return failed();
    }

    public PendingResult<MediaChannelResult> stop() {
        return failed();
    }

    private static PendingResult<MediaChannelResult> failed() {
        return new Done<>(() -> NOT_CONNECTED);
    }

    /** A result that is already there. */
    public static class Done<R extends Result> extends PendingResult<R> {
        private final R result;

        public Done(R result) {
            this.result = result;
        }

        @Override
        public R await() {
            // Returns at once on any thread, where the Cast SDK's await throws
            // IllegalStateException on the main thread.
            return result;
        }

        @Override
        public R await(long time, TimeUnit unit) {
            return result;
        }

        @Override
        public void cancel() {
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void setResultCallback(ResultCallback<? super R> callback) {
            callback.onResult(result);
        }

        @Override
        public void setResultCallback(ResultCallback<? super R> callback, long time, TimeUnit unit) {
            callback.onResult(result);
        }

        @Override
        public void addStatusListener(StatusListener listener) {
            listener.onComplete(result.getStatus());
        }
    }
}
