/*
 * Gives an activity empty implementations of the player listener callbacks, so a subclass
 * overrides only the events it cares about. Every callback body here is empty except the HTTP
 * request hook, which returns a string fetched from a lookup table by a fixed index. The class
 * keeps no state, and the callbacks need no particular call order.
 */
package com.lanlaza.nexplayerengine;

import android.app.Activity;

import lua.StringLookup;

public abstract class AbstractNexPlayerActivity extends Activity implements NexPlayer.IListener {

    /**
     * Returns the same looked-up string for every request type and never reads the request object,
     * so a subclass that must change outgoing requests has to override this method.
     */
    @Override
    public String onModifyHttpRequest(NexPlayer source, int type, final Object request)
    {
        return StringLookup.lookup(677);
    }

    @Override
    public void onSessionData(NexPlayer source, NexSessionData[] data) {}

    @Override
    public void onTextRenderInit(NexPlayer source, int index) { }

    @Override
    public void onAudioRenderCreate(NexPlayer source, int channelLayout, int sampleRate) {}
    @Override
    public void onAudioRenderPrepared(NexPlayer source) {}
    @Override
    public void onAudioRenderDelete(NexPlayer source) {}

    @Override
    public void onDataInactivityTimeOut(NexPlayer source) { }
    @Override
    public void onRTSPCommandTimeOut(NexPlayer source) { }
    @Override
    public void onPauseSupervisionTimeOut(NexPlayer source) { }

    /**
     * The video render hooks do nothing and never touch the canvas, so a subclass that draws
     * frames itself must override the create, render and capture callbacks.
     */
    @Override
    public void onVideoRenderCreate(NexPlayer source, int width, int height, Object canvas) {}
    @Override
    public void onVideoRenderPrepared(NexPlayer source) {}
    @Override
    public void onVideoRenderRender(NexPlayer source) {}
    @Override
    public void onVideoRenderDelete(NexPlayer source) {}
    @Override
    public void onVideoRenderCapture(NexPlayer source, int width, int height, int pixelByte, Object canvas) {}

    @Override
    public void onStartVideoTask(NexPlayer source) {}
    @Override
    public void onStartAudioTask(NexPlayer source) {}

    @Override
    public void onHTTPResponse(NexPlayer source, String response) {}
    @Override
    public void onHTTPRequest(NexPlayer source, String request) {}

    /**
     * Buffering, signal and end-of-content events are ignored by default, so a subclass that shows
     * progress or reacts to stream end must override them.
     */
    @Override
    public void onBufferingBegin(NexPlayer source) {}
    @Override
    public void onBufferingEnd(NexPlayer source) {}

    @Override
    public void onSignalStatusChanged(NexPlayer source, int kind, int status) {}

    @Override
    public void onEndOfContent(NexPlayer source) {}

    @Override
    public void onBuffering(NexPlayer source, int kind) {}

    @Override
    public void onTimeshiftErr(NexPlayer source, int kind) {}
    @Override
    public void onTimeshift(NexPlayer source, int kind, int status) {}

    @Override
    public void onRecordingErr(NexPlayer source, int kind) {}
    @Override
    public void onRecordingEnd(NexPlayer source, int kind) {}
    @Override
    public void onRecording(NexPlayer source, int kind, int status) {}

    /**
     * State transitions are not tracked here, and no callback in this class records the old or new
     * state.
     */
    @Override
    public void onStateChanged(NexPlayer source, int oldState, int newState) {}

    @Override
    public void onTime(NexPlayer source, int kind) {}

    @Override
    public void onTimedMetaRenderRender(NexPlayer source, NexID3TagInformation info) {}

    public void onProgramTime(NexPlayer source, String programTime, int kind) {}
    @Override
    public void onProgramTime(NexPlayer source, String programTime, long kind) {}

    @Override
    public void onPictureTimingInfo(NexPlayer source, final NexPictureTimingInfo[] info){}

    @Override
    public void onDateRangeData(NexPlayer source, final NexDateRangeData[] data){}
    @Override
    public void onStatusReport(NexPlayer source, int progress, int elapsedMilliSecond){}

    /**
     * The downloader callbacks all ignore their ids, states and byte counts, so nothing is
     * reported unless a subclass overrides them.
     */
    @Override
    public void onDownloaderError(NexPlayer source, int what, int kind) {}
    @Override
    public void onDownloaderEventState(NexPlayer source, int downloadId, int downloadState) {}
    @Override
    public void onDownloaderEventProgress(NexPlayer source, int downloadId, int downloadState, long downloadedBytes, long downloadedBits) {}
    @Override
    public void onDownloaderEventComplete(NexPlayer source, int info) {}
    @Override
    public void onDownloaderEventBegin(NexPlayer source, int downloadId, int bandwidth) {}
    @Override
    public void onDownloaderAsyncCmdComplete(NexPlayer source, int command, int result, int extra){}
}
