// Stand-in for the NexPlayer engine's NexStatisticsMonitor: reports a player's HTTP statistics to its listener; the stand-in player downloads nothing, so it reports none.
package com.lanlaza.nexplayerengine;

import java.util.HashMap;

public class NexStatisticsMonitor {
    private final NexPlayer player;
    private IStatisticsListener listener;
    private double httpStatisticsInterval;

    public NexStatisticsMonitor(NexPlayer player, boolean useSystemStatistics) {
        this.player = player;
    }

    public void setDuration(int statisticsType, double intervalSeconds) {
        httpStatisticsInterval = intervalSeconds;
    }

    public void setListener(IStatisticsListener listener) {
        this.listener = listener;
    }

    public interface IStatistics {
    }

    public enum HttpStatisticsMetric implements IStatistics {
        DOWN_START, CONNECT, CONNECTED, HEADER_RECEIVED, DATA_RECEIVED, DOWN_END, ERROR
    }

    public enum HttpStatisticsParamKey {
        RESOURCE_URL, FILE_TYPE, SEG_NO, SEG_DURATION, TRACK_BW, MEDIA_COMPOSITION, BYTE_RECEIVED, CONTENT_LENGTH, ERROR_CODE
    }

    public interface IStatisticsListener {
        void onUpdated(int statisticsType, HashMap<IStatistics, Object> map);
    }
}
