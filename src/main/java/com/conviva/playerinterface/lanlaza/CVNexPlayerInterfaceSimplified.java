/*
 * Sends the same player listener events as CVNexPlayerInterface, but as keyed metrics and content
 * info through a ConvivaVideoAnalytics object. The constructor registers this object as the
 * analytics callback, so the analytics can call update() to pull the playhead time and update(tag)
 * to ask for the CDN IP. As a ModuleInterface, initializeModule reports the player name and the
 * framework and module versions, and releaseModule runs cleanup. After cleanup the analytics
 * reference is null, so every later call does nothing.
 */
package com.conviva.playerinterface.lanlaza;

import com.conviva.api.SystemSettings;
import com.conviva.internal.ModuleInterface;
import com.conviva.sdk.ConvivaExperienceAnalytics;
import com.conviva.sdk.ConvivaSdkConstants;
import com.conviva.sdk.ConvivaVideoAnalytics;

import java.util.HashMap;
import java.util.Map;

import lua.StringLookup;

public class CVNexPlayerInterfaceSimplified extends com.conviva.playerinterface.lanlaza.CVNexPlayerListener implements ConvivaExperienceAnalytics.ICallback, ModuleInterface {

    private ConvivaVideoAnalytics mConvivaVideoAnalytics;

    /**
     * A null analytics object leaves the instance inert: no callback is registered and every
     * report is skipped.
     */
    public CVNexPlayerInterfaceSimplified(final Object player, final ConvivaVideoAnalytics convivaVideoAnalytics) {
        super(player);
        mConvivaVideoAnalytics = convivaVideoAnalytics;
        if (convivaVideoAnalytics != null)
            convivaVideoAnalytics.setCallback(this);
    }

    @Override
    protected void Log(String msg, SystemSettings.LogLevel logType) {
        // There is no fallback, so messages are dropped when no analytics object is set.
        if (mConvivaVideoAnalytics != null)
            mConvivaVideoAnalytics.log(msg, logType);
    }

    @Override
    public void cleanup() {
        super.cleanup();
        this.mConvivaVideoAnalytics = null;
    }

    @Override
    public void initializeModule() {
        // A new map is built on each call. One key comes from StringLookup; the rest are literals.
        Map<String,Object> map = new HashMap<String,Object>();
        map.put(StringLookup.get(1154), "NexPlayer");
        map.put("Conviva.frameworkVersion", getVersion());
        map.put("moduleName", getModuleName());
        map.put("moduleVersion", getModuleVersion());
        if (mConvivaVideoAnalytics != null) mConvivaVideoAnalytics.setContentInfo(map);
    }

    @Override
    public void releaseModule() {
        // Releasing the module is the same as cleanup, which also runs the parent's cleanup.
        cleanup();
    }

    @Override
    protected void sendError(String message, ConvivaSdkConstants.ErrorSeverity severity) {
        if (mConvivaVideoAnalytics != null)
            mConvivaVideoAnalytics.reportPlaybackError(message, severity);
    }

    @Override
    protected void setBitrate() {
        // Unlike CVNexPlayerInterface, this reports on every call without comparing to the last
        // value sent.
        int bitrate = getBitrate();
        if (mConvivaVideoAnalytics != null)
            mConvivaVideoAnalytics.reportPlaybackMetric("Conviva.playback_bitrate", bitrate);
    }

    @Override
    protected void setCDNServerIP(String serverIP) {
        if (mConvivaVideoAnalytics != null)
            mConvivaVideoAnalytics.reportPlaybackMetric("Conviva.playback_cdn_ip", serverIP, "CONVIVA");
    }

    @Override
    protected void setDuration(int duration) {
        // Duration is sent as content info rather than as a playback metric.
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("Conviva.duration", duration);
        if (mConvivaVideoAnalytics != null) mConvivaVideoAnalytics.setContentInfo(map);
    }

    @Override
    protected void setEncodedFrameRate(int frameRate) {
        if (mConvivaVideoAnalytics != null)
            mConvivaVideoAnalytics.reportPlaybackMetric("Conviva.playback_encoded_frame_rate", frameRate);
    }

    @Override
    protected void setPlayerSeekEnd() {
        if (mConvivaVideoAnalytics != null)
            mConvivaVideoAnalytics.reportPlaybackMetric("Conviva.playback_seek_ended");
    }

    @Override
    protected void setPlayerSeekStart(int position) {
        if (mConvivaVideoAnalytics != null)
            mConvivaVideoAnalytics.reportPlaybackMetric("Conviva.playback_seek_started", position);
    }

    @Override
    protected void setPlayerState(ConvivaSdkConstants.PlayerState state) {
        if (mConvivaVideoAnalytics != null)
            mConvivaVideoAnalytics.reportPlaybackMetric("Conviva.playback_state", state);
    }

    @Override
    protected void setRenderedFrameRate(int frameRate) {
        if (mConvivaVideoAnalytics != null)
            mConvivaVideoAnalytics.reportPlaybackMetric("Conviva.playback_frame_rate", frameRate);
    }

    @Override
    protected void setVideoResolution(int width, int height) {
        if (mConvivaVideoAnalytics != null)
            mConvivaVideoAnalytics.reportPlaybackMetric("Conviva.playback_resolution", width, height);

    }

    @Override
    public void update() {
        // Called by the analytics through the registered callback. It reports the playhead time
        // returned by the parent's getPHT.
        if (mConvivaVideoAnalytics != null)
            mConvivaVideoAnalytics.reportPlaybackMetric("Conviva.playback_head_time", getPHT());
    }

    @Override
    public void update(String strModifiedTag) {
        // Only the CDN IP tag leads to an action, a call to the parent's getCDNServerIP. Null,
        // empty and all other tags are ignored.
        if (strModifiedTag != null && !strModifiedTag.isEmpty()) {
            if ("Conviva.playback_cdn_ip".equals(strModifiedTag)) {
                getCDNServerIP();
            }
        }
    }
}
