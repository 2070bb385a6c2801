/*
 * Builds the renderers and media source for one content item, and hands both to the delegate
 * listener. For MP4-format content it plays the original URI as a progressive stream over a plain
 * network data source. For other formats it turns the client manifest into a Smooth Streaming
 * manifest holding only the highest quality level. It then prepares DRM and, for software
 * decryption, codec facades, before building renderers. Chunk loads go through MP4ChunkSource,
 * each backed by its own MP4DataSource, and the prebuilt manifest is set on the source directly.
 */
package com.obmelia.drmagent.internal.exoplayer.source;

import android.content.Context;

import com.obmelia.drmagent.internal.AgentUtils;
import com.obmelia.drmagent.internal.DRMContentImpl;
import com.obmelia.drmagent.internal.exoplayer.AbstractRendererSetup;
import com.obmelia.drmagent.internal.exoplayer.InsideMediaCodecFacade;
import com.obmelia.drmagent.internal.exoplayer.drm.MediaDRMSessionHelper;
import com.obmelia.drmagent.internal.exoplayer.manifest.ManifestBuilder;
import com.obmelia.drmagent.internal.manifest.ManifestView;
import com.obmelia.drmagent.internal.nativeplayer.manifest.ClientManifest;
import com.obmelia.drmagent.internal.nativeplayer.manifest.ManifestUtils;
import com.obmelia.drmagent.internal.nativeplayer.mp4.MP4Manifest;
import com.lannebex.android.xoplayer.MediaItem;
import com.lannebex.android.xoplayer.extractor.DefaultExtractorsFactory;
import com.lannebex.android.xoplayer.source.ProgressiveMediaSource;
import com.lannebex.android.xoplayer.source.smoothstreaming.DefaultSsChunkSource;
import com.lannebex.android.xoplayer.source.smoothstreaming.SsChunkSource;
import com.lannebex.android.xoplayer.source.smoothstreaming.SsMediaSource;
import com.lannebex.android.xoplayer.source.smoothstreaming.manifest.SsManifest;
import com.lannebex.android.xoplayer.trackselection.ExoTrackSelection;
import com.lannebex.android.xoplayer.upstream.DataSource;
import com.lannebex.android.xoplayer.upstream.DefaultBandwidthMeter;
import com.lannebex.android.xoplayer.upstream.DefaultDataSourceFactory;
import com.lannebex.android.xoplayer.upstream.LoaderErrorThrower;
import com.lannebex.android.xoplayer.upstream.TransferListener;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMContentFormat;

import java.util.Arrays;

import lua.StringLookup;

public class ExoMediaSourceFactory extends AbstractRendererSetup {
    private static final String unsetTag = null;

    static {
        StringLookup.init( ExoMediaSourceFactory.class, 762 );
    }

    /**
     * Passes no DataSource.Factory to the base class; this class supplies its own through the
     * createDataSourceFactory override.
     */
    public ExoMediaSourceFactory( Context context, DRMContentImpl content, int tunnelAudioSessionId, int tunnelVideoSessionId ) {
        super( content, (DataSource.Factory) null, context, tunnelAudioSessionId, tunnelVideoSessionId );
    }

    @Override
    protected final DataSource.Factory createDataSourceFactory( DefaultBandwidthMeter bandwidthMeter ) {
        // The lambda creates a new MP4DataSource bound to this content each time the wrapped
        // factory needs an upstream source.
        return new DefaultDataSourceFactory( context, bandwidthMeter, () -> new MP4DataSource( content ) );
    }

    @Override
    protected final void initSources() {
        // A fresh meter is built on every call, replacing whatever the shared field held before.
        bandwidthMeter = new DefaultBandwidthMeter.Builder( context ).build();

        // In this branch no DRM session manager or codec facade is set up; the content is read
        // as-is from its URI.
        if( content.getDRMContentFormat() == DRMContentFormat.MP4 ) {
            createRenderers( false );
            // Uses a network factory with the agent's user agent rather than MP4DataSource, so no
            // native fragment retrieval happens here.
            DefaultDataSourceFactory contentProvider = new DefaultDataSourceFactory( context, AgentUtils.getUserAgent() );
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory( contentProvider, new DefaultExtractorsFactory() )
                .createMediaSource( MediaItem.fromUri( content.getOriginalContentURI().toString() ) );
            // Media source events are delivered to the delegate on the playback handler's thread.
            mediaSource.addEventListener( playbackHandler, delegate );
            delegateListener.onRenderersBuilt( renderers, mediaSource, false );
        }
        else {
            // The casts assume the content's manifest is a ManifestView wrapping an MP4Manifest;
            // any other shape throws ClassCastException.
            MP4Manifest mp4Manifest = (MP4Manifest) ( (ManifestView) content.getMediaManifest() ).getSource();
            ClientManifest client = mp4Manifest.getClientManifest();
            // Only this single level is passed on, so the built manifest offers one quality and
            // leaves no adaptive switching.
            DRMContent.VideoQualityLevel level = ManifestUtils.highestQualityLevel( client );
            SsManifest manifest = ManifestBuilder.buildManifest( false, client, Arrays.asList( level ) );

            if( content.isProtected() && content.isProtected() ) {
                // The session manager field is filled before createRenderers runs below; for clear
                // content it is left as it was.
                drmSessionManager = MediaDRMSessionHelper.createDrmSessionManager( content );
            }

            createRenderers( false );

            // Hardware-DRM content keeps the default codec path, and each renderer gets its own
            // facade instance.
            if( content.isProtected() && !content.isHardwareDRM() ) {
                // For software decrypting we need to wrap our decryptor for the renderers
                videoRenderer.setMediaCodecFacade( new InsideMediaCodecFacade( content ) );
                audioRenderer.setMediaCodecFacade( new InsideMediaCodecFacade( content ) );
            }

            // Overriding createChunkSource means a DefaultSsChunkSource is never built; the error
            // thrower and transfer listener passed in are ignored.
            SsChunkSource.Factory ssChunkSourceFactory = new DefaultSsChunkSource.Factory( buildDataSourceFactory( true ) ) {
                @Override
                public SsChunkSource createChunkSource( LoaderErrorThrower manifestLoaderErrorThrower, SsManifest manifest, int elementIndex, ExoTrackSelection trackSelection,
                        TransferListener transferListener ) {
                    return new MP4ChunkSource( delegate, manifest, elementIndex, trackSelection,
                        new MP4DataSource( content ) );
                }
            };
            DataSource.Factory manifestDataSourceFactory = buildDataSourceFactory( false );
            setMediaSourceFactory( new SsMediaSource.Factory( ssChunkSourceFactory, manifestDataSourceFactory ) );
            // The cast holds because the factory stored just above is an SsMediaSource.Factory.
            SsMediaSource mediaSource = (SsMediaSource) mediaSourceFactory
                .createMediaSource( MediaItem.fromUri( content.getOriginalContentURI().toString() ) );
            mediaSource.addEventListener( playbackHandler, delegate );
            // Supplies the manifest built from the client manifest above, with its single quality
            // level.
            mediaSource.setManifest( manifest );
            delegateListener.onRenderersBuilt( renderers, mediaSource, false );
        }
    }
}
