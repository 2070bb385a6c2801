// Stand-in for the Conviva SDK (not served on Maven Central): records what it is given to the log.
package com.conviva.api;

import java.util.Map;

public class ContentMetadata {
    public enum StreamType { UNKNOWN, LIVE, VOD }

    public String applicationName;
    public String assetName;
    public Map<String, String> custom;
    public String defaultResource;
    public int duration;
    public int encodedFrameRate;
    public boolean isOfflinePlayback;
    public StreamType streamType = StreamType.UNKNOWN;
    public String streamUrl;
    public String viewerId;

    @Override
    public String toString() {
        return "[asset:" + assetName + "][streamType:" + streamType + "][duration:" + duration + "][offline:" + isOfflinePlayback
                + "][viewer:" + viewerId + "][url:" + streamUrl + "][custom:" + custom + "]";
    }
}
