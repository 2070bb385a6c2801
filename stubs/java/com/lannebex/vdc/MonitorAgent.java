// Stand-in for the VDC video analytics SDK's MonitorAgent: writes each report it is given to the log; a report on a stream handle it did not hand out, or has freed, is an ERROR.
package com.lannebex.vdc;

import android.app.Application;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class MonitorAgent {
    private static final String TAG = "MonitorAgent";
    private static final MonitorAgent INSTANCE = new MonitorAgent();
    private final String uid = UUID.randomUUID().toString();
    private final Set<Integer> streamHandles = new HashSet<>();
    private int nextStreamHandle;

    private MonitorAgent() {
    }

    public static MonitorAgent getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        Log.i(TAG, "init " + application.getPackageName());
    }

    public String getUid() {
        return uid;
    }

    public Monitor.Status login(Map<Monitor.LoginAttribute, String> attributes) {
        Log.i(TAG, "login " + attributes);
        return Monitor.Status.OK;
    }

    public Monitor.Status logout() {
        Log.i(TAG, "logout");
        return Monitor.Status.OK;
    }

    public synchronized int getStreamHandle(Monitor.StreamFunction streamFunction) {
        int handle = nextStreamHandle++;
        streamHandles.add(handle);
        Log.i(TAG, "stream handle " + handle + " for " + streamFunction);
        return handle;
    }

    public Monitor.Status freeStreamHandle(int handle) {
        return report(handle, "freeStreamHandle", true);
    }

    public Monitor.Status playbackRequestWithStreamHandle(Monitor.IdentifiedType identifiedType, String originReference, int handle,
                                                          Monitor.DeliveryType deliveryType, Monitor.MediaType mediaType, Monitor.StreamType streamType,
                                                          Monitor.StartCause startCause, String manifestUrl, String title,
                                                          Map<Monitor.GenericAttributeKey, String> genericAttributes, Map<String, String> attributes, long offset) {
        return report(handle, "playbackRequest", false, identifiedType, originReference, deliveryType, mediaType, streamType, startCause,
                manifestUrl, title, genericAttributes, attributes, offset);
    }

    public Monitor.Status playbackProgressWithStreamHandle(int handle, int position, int bufferedSeconds, boolean isPlayback, int indicatedAudioRate,
                                                           int observedAudioRate, int indicatedVideoRate, int observedVideoRate,
                                                           Monitor.StreamType streamType, int indicated, int observed, long offset) {
        return report(handle, "playbackProgress", false, position, bufferedSeconds, isPlayback, indicatedAudioRate, observedAudioRate,
                indicatedVideoRate, observedVideoRate, streamType, indicated, observed, offset);
    }

    public Monitor.Status dataLoadStartingWithStreamHandle(Monitor.IdentifiedType identifiedType, String manifestUrl, int handle,
                                                           Monitor.MediaType mediaType, String originReference,
                                                           Map<Monitor.GenericAttributeKey, String> genericAttributes, long offset) {
        return report(handle, "dataLoadStarting", false, identifiedType, manifestUrl, mediaType, originReference, genericAttributes, offset);
    }

    public Monitor.Status dataLoadCompleteWithStreamHandle(int handle, long offset) {
        return report(handle, "dataLoadComplete", false, offset);
    }

    public Monitor.Status dataLoadErrorWithStreamHandle(int handle, Monitor.LoadErrorType errorType, int errorCode, long offset) {
        return report(handle, "dataLoadError", false, errorType, errorCode, offset);
    }

    public Monitor.Status playbackErrorReportWithStreamHandle(int handle, int errorCode, Monitor.StreamType streamType,
                                                              Monitor.PlaybackErrorType errorType, int count, long offset) {
        return report(handle, "playbackErrorReport", false, errorCode, streamType, errorType, count, offset);
    }

    public Monitor.Status playbackStartedVideoWithStreamHandle(int handle, long timeMs, int width, int height, long offset) {
        return report(handle, "playbackStartedVideo", false, timeMs, width, height, offset);
    }

    public Monitor.Status playbackStartedAudioWithStreamHandle(int handle, long timeMs, String language, long offset) {
        return report(handle, "playbackStartedAudio", false, timeMs, language, offset);
    }

    public Monitor.Status playbackLanguageChangeWithStreamHandle(int handle, long timeMs, String language, long offset) {
        return report(handle, "playbackLanguageChange", false, timeMs, language, offset);
    }

    public Monitor.Status playbackSeekWithStreamHandle(int handle, long positionMs, long offset) {
        return report(handle, "playbackSeek", false, positionMs, offset);
    }

    public Monitor.Status playbackStopRequestedWithStreamHandle(int handle, long offset) {
        return report(handle, "playbackStopRequested", false, offset);
    }

    public Monitor.Status playbackStoppedWithStreamHandle(int handle, long timeMs, Monitor.EndCause endCause, long offset) {
        return report(handle, "playbackStopped", false, timeMs, endCause, offset);
    }

    private synchronized Monitor.Status report(int handle, String event, boolean free, Object... values) {
        if (!(free ? streamHandles.remove(handle) : streamHandles.contains(handle))) {
            Log.w(TAG, event + ": unknown stream handle " + handle);
            return Monitor.Status.ERROR;
        }
        Log.i(TAG, event + " [" + handle + "] " + Arrays.toString(values));
        return Monitor.Status.OK;
    }
}
