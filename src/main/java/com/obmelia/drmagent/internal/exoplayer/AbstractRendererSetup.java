/*
 * Builds the video, audio, text and metadata renderers for a player delegate and wires an optional
 * DRM session manager into the media source factory. Subclasses supply the data source factory and
 * `initSources`. `buildRenderers` stores the delegate and callback, then calls `initSources`, so
 * `createRenderers` only works after that, since it reads the delegate's player handler.
 * `setMediaSourceFactory` installs the DRM provider only if `drmSessionManager` is already set
 * when it runs. One `RightsValidator` state object, made in the constructor, is shared by both
 * key-waiting renderers.
 */
package com.obmelia.drmagent.internal.exoplayer;

import android.content.Context;
import android.os.Handler;

import com.obmelia.drmagent.internal.DRMContentImpl;
import com.lannebex.android.xoplayer.Renderer;
import com.lannebex.android.xoplayer.audio.AudioCapabilities;
import com.lannebex.android.xoplayer.audio.MediaCodecAudioRenderer;
import com.lannebex.android.xoplayer.drm.DrmSessionManager;
import com.lannebex.android.xoplayer.mediacodec.MediaCodecSelector;
import com.lannebex.android.xoplayer.metadata.MetadataRenderer;
import com.lannebex.android.xoplayer.source.MediaSourceFactory;
import com.lannebex.android.xoplayer.text.TextRenderer;
import com.lannebex.android.xoplayer.upstream.BandwidthMeter;
import com.lannebex.android.xoplayer.upstream.DataSource;
import com.lannebex.android.xoplayer.upstream.DefaultBandwidthMeter;
import com.lannebex.android.xoplayer.video.MediaCodecVideoRenderer;

import lua.StringLookup;

public abstract class AbstractRendererSetup implements ExoplayerDelegate.RendererBuilder {
    static final String TAG = null;
    protected final DataSource.Factory dataSourceFactory;

    public final DRMContentImpl content;
    protected Handler playbackHandler;
    protected Context context;

    public ExoplayerDelegate delegate;
    protected ExoplayerDelegate.RendererBuildCallback delegateListener;

    protected DefaultBandwidthMeter bandwidthMeter;
    protected MediaCodecVideoRenderer videoRenderer;
    protected MediaCodecAudioRenderer audioRenderer;
    protected Renderer[] renderers;
    protected DrmSessionManager drmSessionManager = null;

    protected MediaSourceFactory mediaSourceFactory;

    private final RightsValidator.RightsCheckState waitState;

    static {
        // The class is registered with `StringLookup` in the static initializer, so this runs
        // once, when the class is initialized, before any instance exists.
        StringLookup.initialize(AbstractRendererSetup.class, 847);
    }

    public AbstractRendererSetup(DRMContentImpl content, DataSource.Factory dataSourceFactory, Context context, int checkInterval, int extendInterval) {
        this.content = content;
        this.dataSourceFactory = dataSourceFactory;
        this.context = context;
        // The rights-check state is created once per setup, so every renderer built by this
        // instance checks against the same state and intervals.
        waitState = new RightsValidator.RightsCheckState(content, checkInterval, extendInterval);
    }

    @Override
    public final BandwidthMeter getBandwidthMeter() {
        // Returns the field as it stands; nothing in this class assigns it, so it is null until a
        // subclass does.
        return bandwidthMeter;
    }


    protected abstract DataSource.Factory createDataSourceFactory(DefaultBandwidthMeter meter);

    protected final DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        // Passing false always gives the factory a null meter; passing true also gives null while
        // `bandwidthMeter` is still unassigned.
        return createDataSourceFactory(useBandwidthMeter ? bandwidthMeter : null);
    }

    protected abstract void initSources();

    @Override
    public final void buildRenderers(ExoplayerDelegate delegate, ExoplayerDelegate.RendererBuildCallback delegateListener) {
        this.delegate = delegate;
        this.delegateListener = delegateListener;

        // The delegate and callback must be stored before `initSources`, because `createRenderers`
        // dereferences `delegate` to get the player handler.
        initSources();
    }

    protected final void setMediaSourceFactory(MediaSourceFactory mediaSourceFactory) {
        this.mediaSourceFactory = mediaSourceFactory;
        // The lambda reads the field on each call, so a later change to `drmSessionManager` is
        // seen, but if the field is null at this moment no provider is installed at all.
        if (drmSessionManager != null) {
            mediaSourceFactory.setDrmSessionManagerProvider(item -> drmSessionManager);
        }
    }

    protected final void createRenderers(boolean useDrmSessionForClear) {
        // Throws NullPointerException if called before `buildRenderers` has stored the delegate.
        playbackHandler = delegate.getPlayerHandler();

        // waitForKeys is implemented by overriding shouldWaitForKeys.
        if (useDrmSessionForClear) {
            // With `useDrmSessionForClear`, both renderers override `shouldWaitForKeys` so that
            // the decision comes from `RightsValidator` using the shared `waitState`.
            videoRenderer = new MediaCodecVideoRenderer(context, MediaCodecSelector.DEFAULT,
                    5000, true, playbackHandler, delegate, 50) {
                @Override
                public final boolean shouldWaitForKeys(boolean bufferIsEmpty) {
                    return RightsValidator.validateRights(waitState, bufferIsEmpty);
                }
            };
            audioRenderer = new DrmAudioRenderer(context, playbackHandler, delegate, AudioCapabilities.getCapabilities(context)) {
                @Override
                public final boolean shouldWaitForKeys(boolean bufferIsEmpty) {
                    return RightsValidator.validateRights(waitState, bufferIsEmpty);
                }
            };
        } else {
            // Without the flag, the renderers keep their default key-waiting behaviour and
            // `waitState` is never consulted.
            videoRenderer = new MediaCodecVideoRenderer(context, MediaCodecSelector.DEFAULT,
                    5000, true, playbackHandler, delegate, 50);
            audioRenderer = new DrmAudioRenderer(context, playbackHandler, delegate, AudioCapabilities.getCapabilities(context));
        }
        // Text and metadata output is delivered to the delegate on the playback handler's looper.
        TextRenderer textRenderer = new TextRenderer(delegate, playbackHandler.getLooper());
        MetadataRenderer metadataRenderer = new MetadataRenderer(delegate, playbackHandler.getLooper());

        // Build the renderer array
        renderers = new Renderer[]{videoRenderer, audioRenderer, textRenderer, metadataRenderer};
    }
}
