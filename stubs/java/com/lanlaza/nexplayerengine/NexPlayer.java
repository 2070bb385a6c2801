// Stand-in for the NexPlayer engine's NexPlayer: keeps its settings and state, decodes nothing, and, holding no verified licence, refuses to open content as the engine does without one.
package com.lanlaza.nexplayerengine;

import android.content.Context;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class NexPlayer {
    public static final int NEXPLAYER_STATE_NONE = 0;
    public static final int NEXPLAYER_STATE_CLOSED = 1;
    private final Map<NexProperty, Object> properties = new EnumMap<>(NexProperty.class);
    private final CopyOnWriteArrayList<NexEventReceiver> eventReceivers = new CopyOnWriteArrayList<>();
    private IListener listener;
    private NexALFactory nexALFactory;
    private byte[] licenseBuffer;
    private String httpHeaderFields;
    private int[] videoBitrates;
    private int cea608CaptionChannel;
    private int state = NEXPLAYER_STATE_NONE;

    public void setLicenseBuffer(byte[] licenseBuffer) {
        this.licenseBuffer = licenseBuffer;
    }

    public void setNexALFactory(NexALFactory nexALFactory) {
        this.nexALFactory = nexALFactory;
    }

    public NexErrorCode init(Context context, int logLevel) {
        state = NEXPLAYER_STATE_CLOSED;
        return NexErrorCode.NONE;
    }

    public boolean isInitialized() {
        return state != NEXPLAYER_STATE_NONE;
    }

    public int getState() {
        return state;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void addEventReceiver(NexEventReceiver receiver) {
        eventReceivers.add(receiver);
    }

    public void removeEventReceiver(NexEventReceiver receiver) {
        eventReceivers.remove(receiver);
    }

    public int setProperty(NexProperty property, int value) {
        properties.put(property, value);
        return NexErrorCode.NONE.getIntegerCode();
    }

    public int setProperty(NexProperty property, String value) {
        properties.put(property, value);
        return NexErrorCode.NONE.getIntegerCode();
    }

    public int addHTTPHeaderFields(String headerFields) {
        httpHeaderFields = headerFields;
        return NexErrorCode.NONE.getIntegerCode();
    }

    public int setCEA608CaptionChannel(int channel) {
        cea608CaptionChannel = channel;
        return NexErrorCode.NONE.getIntegerCode();
    }

    public int setVideoBitrates(int[] bitrates) {
        return setVideoBitrates(bitrates, 0);
    }

    public int setVideoBitrates(int[] bitrates, int abrType) {
        videoBitrates = bitrates;
        return NexErrorCode.NONE.getIntegerCode();
    }

    /**
     * The engine opens content only under a licence it verifies; this stand-in can verify none (the app's licence file is
     * empty), so it refuses the content, as the engine does without a licence.
     */
    public int open(String path, String smiPath, String externalPDPath, int type, int transportType) {
        return NexErrorCode.UNKNOWN.getIntegerCode();
    }

    /** Nothing is ever open, so each command on content fails. */
    public int start(int msec) {
        return NexErrorCode.UNKNOWN.getIntegerCode();
    }

    public int pause() {
        return NexErrorCode.UNKNOWN.getIntegerCode();
    }

    public int resume() {
        return NexErrorCode.UNKNOWN.getIntegerCode();
    }

    public int seek(int msec) {
        return NexErrorCode.UNKNOWN.getIntegerCode();
    }

    public int stop() {
        return NexErrorCode.UNKNOWN.getIntegerCode();
    }

    public int close() {
        return NexErrorCode.UNKNOWN.getIntegerCode();
    }

    public int setMediaStream(int audioStreamId, int textStreamId, int videoStreamId, int videoTrackId) {
        return NexErrorCode.UNKNOWN.getIntegerCode();
    }

    public void release() {
        state = NEXPLAYER_STATE_NONE;
        listener = null;
        eventReceivers.clear();
    }

    /** Null while no content is open. */
    public NexContentInformation getContentInfo() {
        return null;
    }

    public int getContentInfoInt(int infoIndex) {
        return 0;
    }

    public int getCurrentPosition() {
        return 0;
    }

    public int getBufferStatus() {
        return 0;
    }

    public int getVersion(int part) {
        return part == 0 ? 6 : 0;
    }

    public enum NexProperty {
        USERAGENT_STRING, SOURCE_OPEN_TIMEOUT, INITIAL_BUFFERING_DURATION, RE_BUFFERING_DURATION, PREFER_AV, AV_INIT_OPTION,
        TIMESTAMP_DIFFERENCE_VDISP_WAIT, TIMESTAMP_DIFFERENCE_VDISP_SKIP, SET_CEA608_TYPE, SUPPORT_ABR, ENABLE_TRACKDOWN,
        TRACKDOWN_VIDEO_RATIO, HLS_RUNMODE, START_NEARESTBW
    }

    public enum NexErrorCode {
        NONE(0, "No error"),
        UNKNOWN(1, "Unknown error"),
        SOURCE_OPEN_TIMEOUT(2, "Opening the source timed out"),
        DATA_INACTIVITY_TIMEOUT(3, "No data received for too long"),
        ERROR_NETWORK_PROTOCOL(4, "Network protocol error"),
        HTTPDOWNLOADER_ERROR_NETWORK(5, "Network error"),
        HTTPDOWNLOADER_ERROR_PARSE_URL(6, "The URL could not be parsed"),
        HTTPDOWNLOADER_ERROR_NETWORK_INVALID_RESPONSE(7, "Invalid response from the server");

        private final int code;
        private final String desc;

        NexErrorCode(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        public int getIntegerCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        /** The error of the code; any code not listed is UNKNOWN. */
        public static NexErrorCode fromIntegerValue(int code) {
            for (NexErrorCode error : values()) {
                if (error.code == code) {
                    return error;
                }
            }
            return UNKNOWN;
        }
    }

    public interface IListener {
        String onModifyHttpRequest(NexPlayer source, int type, Object request);
        void onSessionData(NexPlayer source, NexSessionData[] data);
        void onTextRenderInit(NexPlayer source, int index);
        void onTextRenderRender(NexPlayer source, int trackId, NexClosedCaption textInfo);
        void onAudioRenderCreate(NexPlayer source, int channelLayout, int sampleRate);
        void onAudioRenderPrepared(NexPlayer source);
        void onAudioRenderDelete(NexPlayer source);
        void onDataInactivityTimeOut(NexPlayer source);
        void onDataInactivityTimeOutWarning(NexPlayer source);
        void onRTSPCommandTimeOut(NexPlayer source);
        void onPauseSupervisionTimeOut(NexPlayer source);
        void onVideoRenderCreate(NexPlayer source, int width, int height, Object canvas);
        void onVideoRenderPrepared(NexPlayer source);
        void onVideoRenderRender(NexPlayer source);
        void onVideoRenderDelete(NexPlayer source);
        void onVideoRenderCapture(NexPlayer source, int width, int height, int pixelByte, Object canvas);
        void onStartVideoTask(NexPlayer source);
        void onStartAudioTask(NexPlayer source);
        void onHTTPResponse(NexPlayer source, String response);
        void onHTTPRequest(NexPlayer source, String request);
        void onBufferingBegin(NexPlayer source);
        void onBufferingEnd(NexPlayer source);
        void onBuffering(NexPlayer source, int progressInPercent);
        void onSignalStatusChanged(NexPlayer source, int preStatus, int status);
        void onEndOfContent(NexPlayer source);
        void onError(NexPlayer source, NexErrorCode errorCode);
        void onRecovery(NexPlayer source, int recoveryCode, int param1, Object param2);
        void onAsyncCmdComplete(NexPlayer source, int command, int result, int param1, int param2);
        void onTrackDown(NexPlayer source, int trackType, int bitrate);
        void onTimeshiftErr(NexPlayer source, int kind);
        void onTimeshift(NexPlayer source, int kind, int status);
        void onRecordingErr(NexPlayer source, int kind);
        void onRecordingEnd(NexPlayer source, int kind);
        void onRecording(NexPlayer source, int kind, int status);
        void onStateChanged(NexPlayer source, int preState, int state);
        void onTime(NexPlayer source, int millisec);
        void onTimedMetaRenderRender(NexPlayer source, NexID3TagInformation info);
        void onProgramTime(NexPlayer source, String strTag, long offset);
        void onPictureTimingInfo(NexPlayer source, NexPictureTimingInfo[] info);
        void onDateRangeData(NexPlayer source, NexDateRangeData[] data);
        void onStatusReport(NexPlayer source, int msg, int param1);
        void onDownloaderError(NexPlayer source, int errorCode, int param1);
        void onDownloaderEventState(NexPlayer source, int param1, int param2);
        void onDownloaderEventProgress(NexPlayer source, int param1, int param2, long param3, long param4);
        void onDownloaderEventComplete(NexPlayer source, int param1);
        void onDownloaderEventBegin(NexPlayer source, int param1, int param2);
        void onDownloaderAsyncCmdComplete(NexPlayer source, int command, int result, int param1);
    }
}
