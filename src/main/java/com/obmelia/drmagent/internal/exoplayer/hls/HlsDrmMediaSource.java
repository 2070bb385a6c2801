/*
 * Sets up HLS playback for one DRM content item on top of the renderer setup in the base class.
 * initSources must run off the main thread. It creates a Widevine session manager when that scheme
 * is selected, builds the renderers and adds software-decryption codec facades for protected
 * content that is not hardware-backed. It then wires a media source whose no-argument playlist
 * parser returns a playlist built from the manifest the content already holds. The renderers and
 * media source go to the delegate listener. createDataSourceFactory decides, for each data source
 * it creates, whether reads pass through an encryption-conversion wrapper.
 */
package com.obmelia.drmagent.internal.exoplayer.hls;

import android.content.Context;

import com.obmelia.drmagent.internal.DRMContentImpl;
import com.obmelia.drmagent.internal.exoplayer.AbstractRendererSetup;
import com.obmelia.drmagent.internal.exoplayer.InsideMediaCodecFacade;
import com.obmelia.drmagent.internal.exoplayer.drm.MediaDRMSessionHelper;
import com.obmelia.drmagent.internal.keyextensions.KeyExtensionManager;
import com.obmelia.drmagent.internal.hls.HlsPlaylist2;
import com.obmelia.drmagent.internal.manifest.media.HlsMediaManifest;
import com.obmelia.drmagent.internal.utils.Assertions;
import com.lannebex.android.xoplayer.MediaItem;
import com.lannebex.android.xoplayer.ParserException;
import com.lannebex.android.xoplayer.source.hls.HlsMediaSource;
import com.lannebex.android.xoplayer.source.hls.playlist.HlsMasterPlaylist;
import com.lannebex.android.xoplayer.source.hls.playlist.HlsMediaPlaylist;
import com.lannebex.android.xoplayer.source.hls.playlist.HlsPlaylist;
import com.lannebex.android.xoplayer.source.hls.playlist.HlsPlaylistParser;
import com.lannebex.android.xoplayer.source.hls.playlist.HlsPlaylistParserFactory;
import com.lannebex.android.xoplayer.upstream.DataSource;
import com.lannebex.android.xoplayer.upstream.DefaultBandwidthMeter;
import com.lannebex.android.xoplayer.upstream.DefaultDataSourceFactory;
import com.lannebex.android.xoplayer.upstream.ParsingLoadable;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.DRMScheme;

import lua.StringLookup;

public final class HlsDrmMediaSource extends AbstractRendererSetup {

	public HlsDrmMediaSource(Context context, DRMContentImpl contentImpl, DataSource.Factory dataSourceFactory, DefaultBandwidthMeter bandwidthMeter, int bufferSizeMS, int bufferSizeBP) {
		super(contentImpl, dataSourceFactory, context, bufferSizeMS, bufferSizeBP);
		this.bandwidthMeter = bandwidthMeter;
	}

	@Override
	protected final DataSource.Factory createDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
		// The choice is made each time a source is created. Protected content is wrapped in
		// HlsEncryptionConversionDataSource unless a key extension manager exists and its headless
		// type is MS_PR_HLS; in that case the plain upstream source is returned.
		return new DefaultDataSourceFactory(context, bandwidthMeter, () -> {
			if(content.isProtected() && (content.getKeyExtensionManager() == null || content.getKeyExtensionManager().getHeadlessType() != KeyExtensionManager.KeyExtensionType.MS_PR_HLS)) {
				return new HlsEncryptionConversionDataSource(dataSourceFactory.createDataSource(), content);
			}

			return dataSourceFactory.createDataSource();
		});
	}

	@Override
	protected final void initSources() {
		Assertions.checkNotMainThread();

		try {

			if(DRMScheme.WIDEVINE.equals(content.getSelectedDRMScheme())) {
				drmSessionManager = MediaDRMSessionHelper.createDrmSessionManager(content);
			}

			// The flag is true for protected content that is not hardware DRM, or when the
			// headless type is MS_PR_HLS. For example, protected hardware-DRM content without that
			// extension passes false.
			createRenderers((content.isProtected() && !content.isHardwareDRM()) || (content.getKeyExtensionManager() != null && content.getKeyExtensionManager().getHeadlessType() == KeyExtensionManager.KeyExtensionType.MS_PR_HLS));

			if(content.isProtected() && !content.isHardwareDRM()) {
				// Both renderers get their own facade bound to the content, so audio and video
				// samples take the same decoding path.
				videoRenderer.setMediaCodecFacade(new InsideMediaCodecFacade(content));
				audioRenderer.setMediaCodecFacade(new InsideMediaCodecFacade(content));
			}

			final HlsPlaylist2 playlist = ((HlsMediaManifest) content.getMediaManifest()).getDescriptor();
			// The uri and connection are ignored, and the playlist is built from the manifest
			// descriptor. Any failure is rethrown as ParserException, so the loader reports it as
			// a parse error.
			ParsingLoadable.Parser<HlsPlaylist> parser = (uri, connection) -> {
				try {
					return com.obmelia.drmagent.internal.exoplayer.hls.HlsPlaylistFactory.createPlaylist(content, playlist);
				} catch (Exception e) {
					throw new ParserException(e.getMessage(), e);
				}
			};

			setMediaSourceFactory(new HlsMediaSource.Factory(buildDataSourceFactory(true)));
			((HlsMediaSource.Factory)mediaSourceFactory).setPlaylistParserFactory(new HlsPlaylistParserFactory() {
				@Override
				public ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser() {
					return parser;
				}

				@Override
				public ParsingLoadable.Parser<HlsPlaylist> createPlaylistParser(HlsMasterPlaylist masterPlaylist, HlsMediaPlaylist previousMediaPlaylist) {
					return new HlsPlaylistParser(masterPlaylist, previousMediaPlaylist);
				}
			});

			// The URI names the item, but the parser above supplies its first playlist from the
			// descriptor.
			final HlsMediaSource mediaSource = (HlsMediaSource)mediaSourceFactory.createMediaSource(MediaItem.fromUri(content.getOriginalContentURI().toString()));
			mediaSource.addEventListener(playbackHandler, delegate);

			delegateListener.onRenderersBuilt(renderers, mediaSource, false);
		} catch(Exception e) {
			e.getMessage();
			// Any setup failure, including a failed cast of the manifest to HlsMediaManifest, is
			// rethrown as a DRMAgentException with MEDIA_PLAYER_PREPARATION_ERROR. Its message is
			// a looked-up prefix followed by the cause's message.
			throw new DRMAgentException(StringLookup.get(2129) + e.getMessage(), DRMError.MEDIA_PLAYER_PREPARATION_ERROR, e);
		}
	}

}
