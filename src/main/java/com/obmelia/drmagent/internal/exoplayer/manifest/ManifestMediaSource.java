/*
 * Wires a SmoothStreaming media source and renderers for one content item backed by a native
 * client manifest. The constructor captures the native manifest. initSources builds a fixed
 * SsManifest for non-live content and installs a parser that feeds every fetched manifest into the
 * native manifest and rebuilds the SsManifest from it. It then creates the DRM session manager and
 * renderers, and hands the renderers and the source to the delegate listener. Manifest refreshes
 * are reported to the content's update listener on the main thread.
 */
package com.obmelia.drmagent.internal.exoplayer.manifest;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.obmelia.drmagent.internal.DRMContentImpl;
import com.obmelia.drmagent.internal.exoplayer.AbstractRendererSetup;
import com.obmelia.drmagent.internal.exoplayer.InsideMediaCodecFacade;
import com.obmelia.drmagent.internal.exoplayer.drm.MediaDRMSessionHelper;
import com.obmelia.drmagent.internal.manifest.ManifestView;
import com.obmelia.drmagent.internal.nativeplayer.manifest.ClientManifest;
import com.obmelia.drmagent.internal.nativeplayer.manifest.ManifestSource;
import com.lannebex.android.xoplayer.MediaItem;
import com.lannebex.android.xoplayer.ParserException;
import com.lannebex.android.xoplayer.source.smoothstreaming.DefaultSsChunkSource;
import com.lannebex.android.xoplayer.source.smoothstreaming.SsMediaSource;
import com.lannebex.android.xoplayer.source.smoothstreaming.manifest.SsManifest;
import com.lannebex.android.xoplayer.source.smoothstreaming.manifest.SsManifestParser;
import com.lannebex.android.xoplayer.upstream.DataSource;
import com.lannebex.android.xoplayer.upstream.DefaultBandwidthMeter;
import com.lannebex.android.xoplayer.upstream.DefaultDataSourceFactory;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.MediaManifest;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import lua.StringLookup;

public class ManifestMediaSource extends AbstractRendererSetup
{
	private static final String LOOKUP_STRING = null;
	
	private ClientManifest nativeManifest;

	static
	{
		StringLookup.init(ManifestMediaSource.class, 941);
	}

	public ManifestMediaSource(Context context, DRMContentImpl content, DataSource.Factory dataSourceFactory, DefaultBandwidthMeter bandwithMeter, int windowSize, int delayTolerance)
	{
		super(content, dataSourceFactory, context, windowSize, delayTolerance);	
		// Assumes the content's media manifest is a ManifestView whose source is a ClientManifest;
		// any other type fails here with ClassCastException.
		this.nativeManifest = (ClientManifest)((ManifestView)content.getMediaManifest()).getSource();
		this.bandwidthMeter = bandwithMeter;
	}

	@Override
	protected final DataSource.Factory createDataSourceFactory(DefaultBandwidthMeter bandwidthMeter)
	{
		// Wraps the inherited upstream factory together with the context and the given bandwidth
		// meter.
		return new DefaultDataSourceFactory(context, bandwidthMeter, dataSourceFactory);
	}
 
	@Override
	protected final void initSources()
	{
		List<DRMContent.VideoQualityLevel> videoQualityLevels = this.content.getSelectedVideoQualityLevels();
		// Audio-only when the manifest has no video or when the only selected level equals the
		// audio-only level; this flag is only passed on to onRenderersBuilt.
		boolean audioOnly = this.nativeManifest.isAudioOnly() || (videoQualityLevels.size() == 1 && videoQualityLevels.get(0).equals(DRMContent.AUDIO_ONLY_VIDEO_QUALITY_LEVEL));
		
		SsManifest fixedManifest = null;
		// Only non-live content gets a manifest built up front; for live content fixedManifest
		// stays null when it is set on the source.
		if (!content.isLive())
		{
			fixedManifest = ManifestBuilder.buildManifest(true, nativeManifest, videoQualityLevels);
		}
		
		// Replaces standard parsing: the fetched stream updates the native manifest, and the
		// returned SsManifest is rebuilt from it. The rebuild uses the quality levels captured
		// when initSources ran, so later selection changes are not seen until sources are
		// initialized again.
		SsManifestParser ssManifestParser = new SsManifestParser()
		{
			@Override
			public final SsManifest parse(Uri uri, InputStream inputStream) throws IOException 
			{
				try
				{
					// update native client manifest so we always have the latest
					nativeManifest.update(inputStream);
					
					// notify listeners if the manifest is being updated
					MediaManifest.MediaManifestUpdateListener updateListener = content.getMediaManifestUpdateListener();
					// The wrapper's manifest is refreshed only when a listener is registered. The
					// callback is posted to the main looper, so it runs on the main thread and not
					// inside parse.
					if (updateListener != null)
					{
						// update manifest within wrapper
						((ManifestSource)content.getMediaManifest()).setManifest(nativeManifest);

						new Handler(Looper.getMainLooper()).post(() -> updateListener.onMediaManifestUpdate(content, content.getMediaManifest()));
					}

					// re-create manifest object and return it
					return ManifestBuilder.buildManifest(true, nativeManifest, videoQualityLevels);
				}
				catch (Exception e)
				{
					Class<SsManifestParser> parserClass = SsManifestParser.class;
					e.getMessage();
					// Any failure, from update or from the rebuild, reaches the player as a
					// ParserException carrying the same message and cause.
					throw new ParserException(e.getMessage(), e);
				}
			}
		};

		if (content.isProtected())
		{
			// The DRM session manager is assigned before createRenderers runs.
			drmSessionManager = MediaDRMSessionHelper.createSessionManager(content);
		}
		
		createRenderers(false);

		// Protected content without hardware DRM routes both the video and the audio renderer
		// through a codec facade built from the content.
		if (content.isProtected() && !content.isHardwareDRM())
		{ 
			videoRenderer.setMediaCodecFacade(new InsideMediaCodecFacade(content));
			audioRenderer.setMediaCodecFacade(new InsideMediaCodecFacade(content));
		}

		// Chunk loading uses buildDataSourceFactory(true) and manifest loading uses
		// buildDataSourceFactory(false). The custom parser is set on the factory before
		// createMediaSource, so the new source uses it.
		setMediaSourceFactory(new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(buildDataSourceFactory(true)), buildDataSourceFactory(false)));

		((SsMediaSource.Factory)mediaSourceFactory).setManifestParser(ssManifestParser);
		
		SsMediaSource mediaSource = (SsMediaSource)mediaSourceFactory.createMediaSource(MediaItem.fromUri(content.getOriginalContentURI().toString()));
		
		mediaSource.addEventListener(playbackHandler, this.delegate);
		mediaSource.setManifest(fixedManifest);
		
		// The renderers, the configured source and the audio-only flag go to the delegate listener
		// as the last step.
		delegateListener.onRenderersBuilt(renderers, mediaSource, audioOnly);
	}
}
