/*
 * Carries, in public mutable fields, the values ExoplayerFactory.PlayerThread collects before
 * building a delegate: the content and context, the thread and its looper, the renderer builder,
 * buffering, retry and timeout settings read from ConfigurationHelper, and the analytics server
 * URL and subscriber ID. The constructor stores each argument as given, with no checks.
 */
package com.obmelia.drmagent.internal.exoplayer;

import android.content.Context;
import android.os.Looper;

import com.obmelia.drmagent.internal.DRMContentImpl;

/**
 * Container for diverse parameters for the creation of a Player
 */
public final class PlayerParams
{
    /**
     * Holds the renderer builder that createRendererBuilder returned for the content's format.
     */
    public ExoplayerDelegate.RendererBuilder listener;
    /**
     * The player thread's own looper, not the main looper the player receives.
     */
    public Looper                            looper;
    public ExoplayerFactory.PlayerThread     playerThread;
    public Context                           context;
    public DRMContentImpl                    content;

    public int maxBufferMs;
    public int minBufferMs;
    public int bufferThresholdMs;
    public int retryCount;
    public int timeoutMs;
    public int bufferSizeBytes;
    public boolean enableHighBuffer;
    /**
     * Read from ConfigurationHelper's Extensions group, while the values above come from its
     * Settings group.
     */
    public boolean logFrameReleaseTimes;

    /**
     * Both come from the content's agent configuration, read once when the params are built.
     */
    public String analyticsServerUrl;
    public String analyticsSubscriberId;

    public PlayerParams(DRMContentImpl content,
                        Looper looper,
                        ExoplayerDelegate.RendererBuilder listener,
                        ExoplayerFactory.PlayerThread playerThread,
                        Context context,
                        int maxBufferMs,
                        int minBufferMs,
                        int bufferThresholdMs,
                        int retryCount,
                        int timeoutMs,
                        int bufferSizeBytes,
                        boolean enableHighBuffer,
                        boolean logFrameReleaseTimes,
                        String analyticsServerUrl,
                        String analyticsSubscriberId)
    {
        this.content = content;
        this.looper = looper;
        this.listener = listener;
        this.playerThread = playerThread;
        this.context = context;

        this.maxBufferMs = maxBufferMs;
        this.minBufferMs = minBufferMs;
        this.bufferThresholdMs = bufferThresholdMs;
        this.retryCount = retryCount;
        this.timeoutMs = timeoutMs;
        this.bufferSizeBytes = bufferSizeBytes;
        this.enableHighBuffer = enableHighBuffer;
        this.logFrameReleaseTimes = logFrameReleaseTimes;

        this.analyticsServerUrl = analyticsServerUrl;
        this.analyticsSubscriberId = analyticsSubscriberId;
    }
}
