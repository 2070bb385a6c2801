/*
 * Builds an ExoplayerMediaPlayer for DRM content on a dedicated HandlerThread. createPlayer starts
 * a PlayerThread and blocks on a latch until that thread's onLooperPrepared has built the
 * PlayerParams, delegate and player, or stored an error. It then rethrows any error, selects
 * requested audio and subtitle tracks through the delegate and marks the player initialized.
 * createRendererBuilder, called during that setup, picks the media-source builder by content
 * format and wires a bandwidth meter whose events reach the delegate on the player thread. For
 * Smooth Streaming and HLS, download-and-play content reads through CachedHttpDataSource and other
 * content through BaseHttpDataSource.
 */
package com.obmelia.drmagent.internal.exoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.obmelia.drmagent.internal.AgentUtils;
import com.obmelia.drmagent.internal.DRMContentImpl;
import com.obmelia.drmagent.internal.dash.exoplayer.DashExoplayerPlayer;
import com.obmelia.drmagent.internal.dash.exoplayer.DashUtils;
import com.obmelia.drmagent.internal.exoplayer.datasource.BaseHttpDataSource;
import com.obmelia.drmagent.internal.exoplayer.hls.HlsDrmMediaSource;
import com.obmelia.drmagent.internal.exoplayer.manifest.ManifestMediaSource;
import com.obmelia.drmagent.internal.exoplayer.source.ExoMediaSourceFactory;
import com.obmelia.drmagent.internal.nativeplayer.ConfigurationHelper;
import com.obmelia.drmagent.internal.nativeplayer.NativePlayerUtils;
import com.lannebex.android.xoplayer.VersionPlayer;
import com.lannebex.android.xoplayer.upstream.BandwidthMeter;
import com.lannebex.android.xoplayer.upstream.DataSource;
import com.lannebex.android.xoplayer.upstream.DefaultBandwidthMeter;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMContent.AudioTrack;
import com.lannebex.drmagent.DRMContent.SubtitleTrack;
import com.lannebex.drmagent.DRMContentFormat;
import com.lannebex.drmagent.DRMError;
import com.lannebex.drmagent.utils.AudioTrackHelper;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import lua.StringLookup;

public class ExoplayerFactory
{
    public static final String defaultTag = null;

    static
    {
        StringLookup.initialize(ExoplayerFactory.class, 840);
    }

    /**
     * Static factory method
     *
     * @param context the Context used
     * @param content the DRMContentImpl
     *
     * @return the newly created instance of the ExoPlayer
     *
     * @throws DRMAgentException an unexpected exception occurred
     */
    public static ExoplayerMediaPlayer createPlayer(final Context context,
                                                                  final DRMContentImpl content) throws DRMAgentException
    {
        try
        {
            final String playerVersion = VersionPlayer.XO_PLAYER_VERSION;

            // A count of one, released by the overriding onLooperPrepared only after the base
            // version returns; since the base catches every Exception, await returns on success
            // and on failure alike.
            final CountDownLatch initLatch = new CountDownLatch(1);

            // The main looper passed here goes to the player, while the params and bandwidth
            // events use the thread's own looper.
            final PlayerThread playerThread = new PlayerThread("ExoPlayer/Inside", content, context, Looper.getMainLooper())
            {
                @Override
                protected void onLooperPrepared()
                {
                    super.onLooperPrepared();
                    initLatch.countDown();
                }
            };
            playerThread.start();

            //-- block until init has been completed
            initLatch.await();
            // A non-null error means the delegate and player were not both built; it is rethrown
            // unchanged by the DRMAgentException catch below.
            if (playerThread.getError() != null)
                throw playerThread.getError();

            //-- select proper tracks
            final ExoplayerDelegate delegate = playerThread.getDelegate();
            // Audio is reselected only when a specific track was requested and it differs from the
            // first track in the content's list; requesting DEFAULT_AUDIO_TRACK or that first
            // track leaves the delegate's selection alone. An empty list makes get(0) throw, which
            // surfaces as UNEXPECTED_CONTENT_ERROR.
            if (content.getAudioTrack() != DRMContent.DEFAULT_AUDIO_TRACK && !AudioTrackHelper.isSame(content.getAudioTrack(), content.getAudioTracks()
                                                                                                          .get(0)))
            {
                final List<AudioTrack> audioTracks;
                // For HLS download-and-play the index is looked up in the download request's audio
                // list, so it follows that list's order rather than the content's.
                if (content.getDRMContentFormat() == DRMContentFormat.HTTP_LIVE_STREAMING && content.isDownloadAndPlay())
                    audioTracks = content.getDownloadAndPlayRequest().mAudioTracks;
                else
                    audioTracks = content.getAudioTracks();

                delegate.setSelectedTrack(1,
                                          NativePlayerUtils.indexOfAudioTrack(audioTracks,
                                                            content.getAudioTrack()));
            }

            // Subtitles are selected only when one was requested and no sideloaded subtitle tracks
            // exist.
            if (content.getSubtitleTrack() != DRMContent.NO_SUBTITLE_TRACK && !content.getSideloadedSubtitleManager().hasSideloadedSubtitleTracks())
            {
                final List<SubtitleTrack> subtitleTracks;
                if (content.getDRMContentFormat() == DRMContentFormat.HTTP_LIVE_STREAMING && content.isDownloadAndPlay())
                    subtitleTracks = content.getDownloadAndPlayRequest().mSubtitleTracks;
                else
                    subtitleTracks = content.getSubtitleTracks();

                delegate.setSelectedTrack(2,
                                          NativePlayerUtils.indexOfSubtitleTrack(subtitleTracks,
                                                               content.getSubtitleTrack()));
            }

            final ExoplayerMediaPlayer player = playerThread.getPlayer();
            // Comes after any setSelectedTrack calls, so the player is marked only once its tracks
            // are chosen.
            player.markInitialized();
            return player;
        }
        catch (final DRMAgentException e)
        {
            // DRMAgentException passes through unwrapped so its own error code survives; anything
            // else, including an interrupted await, becomes UNEXPECTED_CONTENT_ERROR.
            throw e;
        }
        catch (final Exception e)
        {
            throw new DRMAgentException("Error while preparing player: " + e.getMessage(),
                                        DRMError.UNEXPECTED_CONTENT_ERROR,
                                        e);
        }
    }

    /**
     * Builds the delegate and player on its own thread once its looper runs. Both getters return
     * null before onLooperPrepared finishes; when it fails, getError holds the failure.
     */
    public static class PlayerThread
            extends HandlerThread
    {
        private DRMContentImpl           content;
        /**
         * The looper given by the creator and handed to the player; not the looper this thread
         * runs.
         */
        private Looper                   looper;
        /**
         * Written on the player thread in onLooperPrepared and read by createPlayer after the
         * latch; countDown before await orders these writes before those reads.
         */
        private ExoplayerDelegate        delegate;
        private Context                  context;
        private ExoplayerMediaPlayer     player;
        private DRMAgentException        error;

        public PlayerThread(final String name, DRMContentImpl content, Context context, Looper looper)
        {
            super(name);
            this.content = content;
            this.context = context;
            this.looper  = looper;
        }

        final public ExoplayerDelegate getDelegate()
        {
            return this.delegate;
        }

        final public ExoplayerMediaPlayer getPlayer()
        {
            return this.player;
        }

        final public DRMAgentException getError()
        {
            return this.error;
        }

        @Override
        protected void onLooperPrepared()
        {
            try
            {
                // The bandwidth lambda reads the delegate field when a sample arrives, not now.
                // Samples are posted to this thread's looper, which handles messages only after
                // this method returns, by which time delegate is set on success.
                final PlayerParams params = new PlayerParams(this.content,
                                                             getLooper(),
                                                             createRendererBuilder(this.context,
                                                                                   this.content,
                                                                                   getLooper(),
                                                                                   (elapsedMs, bytes, bitrate) -> delegate.onBandwidthSample(elapsedMs, bytes, bitrate)),
                                                             this,
                                                             this.context,
                                                             (int) ConfigurationHelper.getValue(ConfigurationHelper.ExoPlayer.Settings.MAX_BUFFER_MS),
                                                             (int) ConfigurationHelper.getValue(ConfigurationHelper.ExoPlayer.Settings.MIN_BUFFER_MS),
                                                             (int) ConfigurationHelper.getValue(ConfigurationHelper.ExoPlayer.Settings.BUFFER_THRESHOLD_MS),
                                                             (int) ConfigurationHelper.getValue(ConfigurationHelper.ExoPlayer.Settings.RETRY_COUNT),
                                                             (int) ConfigurationHelper.getValue(ConfigurationHelper.ExoPlayer.Settings.TIMEOUT_MS),
                                                             (int) ConfigurationHelper.getValue(ConfigurationHelper.ExoPlayer.Settings.BUFFER_SIZE_BYTES),
                                                             (boolean) ConfigurationHelper.getValue(ConfigurationHelper.ExoPlayer.Settings.ENABLE_HIGH_BUFFER),
                                                             (boolean) ConfigurationHelper.getValue(ConfigurationHelper.ExoPlayer.Extensions.ENABLE_EXOPLAYER_LOG_FRAME_RELEASE_TIMES),
                                                             this.content.getAgentImpl()
                                                                 .getDRMAgentConfiguration()
                                                                 .getAnalyticsServerURL(),
                                                             this.content.getAgentImpl()
                                                                 .getDRMAgentConfiguration()
                                                                 .getAnalyticsSubscriberID()
                );

                // Analytics-enabled content gets the ExoplayerDelegateVDC variant, built from the
                // same params.
                this.delegate = this.content.isAnalyticsEnabled() ? new ExoplayerDelegateVDC(params) : new ExoplayerDelegate(params);
                // The player takes the constructor's looper, not this thread's.
                this.player = new ExoplayerMediaPlayer(this.content, this.looper, this.delegate);
            }
            catch (final Exception e)
            {
                // Kept for the caller rather than thrown, since a throw here would end the thread
                // before the caller's latch is released.
                this.error = new DRMAgentException(StringLookup.lookup(344) + e.getMessage(),
                                                   DRMError.UNEXPECTED_CONTENT_ERROR,
                                                   e);
                // Ends this thread's loop after a failed setup; createPlayer then finds the stored
                // error.
                quit();
            }
        }
    }

    /**
     * Each call creates a fresh bandwidth meter whose events are posted through a Handler on the
     * given looper to listener. That meter goes to the DASH, Smooth Streaming and HLS builders and
     * their data sources.
     */
    static ExoplayerDelegate.RendererBuilder createRendererBuilder(final Context context,
                                                                   final DRMContentImpl content,
                                                                   final Looper looper,
                                                                   BandwidthMeter.EventListener listener) throws
                                                                                                          Exception
    {
        final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
        bandwidthMeter.addEventListener(new Handler(looper), listener);

        // Both values are read once per call and passed unchanged to whichever builder the format
        // selects.
        final int cachedRightsReloadIntervalMs = (int) ConfigurationHelper.getValue(ConfigurationHelper.ExoPlayer.Extensions.CACHED_RIGHTS_RELOAD_INTERVAL_MS);
        int expirationThresholdMs = (int) ConfigurationHelper.getValue(ConfigurationHelper.ExoPlayer.Extensions.DATE_BASED_LICENSE_EXPIRATION_THRESHOLD_MS);

        switch (content.getDRMContentFormat())
        {
            // DASH gets its data source factory from DashUtils instead of the cache-or-HTTP choice
            // used below.
            case MPEG_DASH:
                final DashExoplayerPlayer dashExoplayerPlayer = new DashExoplayerPlayer(context,
                                                                                        content,
                                                                                        DashUtils.createDataSourceFactory(content, bandwidthMeter),
                                                                                        bandwidthMeter,
                                                                                        cachedRightsReloadIntervalMs,
                                                                                        expirationThresholdMs);

                return dashExoplayerPlayer;

            case SMOOTH_STREAMING:
                // The factory decides per source at creation time, so isDownloadAndPlay is checked
                // each time the player asks for a new data source.
                final DataSource.Factory ssDataSourceFactory = new DataSource.Factory()
                {
                    @Override
                    public DataSource createDataSource()
                    {
                        // Both branches take the same user agent, meter and the two AgentUtils
                        // values multiplied by 1000 as connect and read timeouts; only the source
                        // type differs.
                        if (content.isDownloadAndPlay())
                        {
                            return new CachedHttpDataSource(content,
                                                            AgentUtils.getUserAgent(),
                                                            bandwidthMeter,
                                                            AgentUtils.defaultMinSdkVersion * 1000,
                                                            AgentUtils.defaultMaxSdkVersion * 1000);
                        }
                        else
                        {
                            return new BaseHttpDataSource(AgentUtils.getUserAgent(),
                                                          bandwidthMeter,
                                                          AgentUtils.defaultMinSdkVersion * 1000,
                                                          AgentUtils.defaultMaxSdkVersion * 1000);
                        }
                    }
                };

                return new ManifestMediaSource(context,
                                               content,
                                               ssDataSourceFactory,
                                               bandwidthMeter,
                                               cachedRightsReloadIntervalMs,
                                               expirationThresholdMs);

            case HTTP_LIVE_STREAMING:
                // Same choice as the Smooth Streaming factory, feeding the HLS media source
                // instead.
                final DataSource.Factory hlsDataSourceFactory = new DataSource.Factory()
                {
                    @Override
                    public DataSource createDataSource()
                    {
                        if (content.isDownloadAndPlay())
                        {
                            return new CachedHttpDataSource(content,
                                                            AgentUtils.getUserAgent(),
                                                            bandwidthMeter,
                                                            AgentUtils.defaultMinSdkVersion * 1000,
                                                            AgentUtils.defaultMaxSdkVersion * 1000);
                        }
                        else
                        {
                            return new BaseHttpDataSource(AgentUtils.getUserAgent(),
                                                          bandwidthMeter,
                                                          AgentUtils.defaultMinSdkVersion * 1000,
                                                          AgentUtils.defaultMaxSdkVersion * 1000);
                        }
                    }
                };

                return new HlsDrmMediaSource(context,
                        content,
                        hlsDataSourceFactory,
                        bandwidthMeter,
                        cachedRightsReloadIntervalMs,
                        expirationThresholdMs);

            // These formats get neither a data source factory nor the bandwidth meter, although
            // the meter is still created above.
            case CFF:
            case PIFF:
            case MP4:
                return new ExoMediaSourceFactory(context,
                                                 content,
                                                 cachedRightsReloadIntervalMs,
                                                 expirationThresholdMs);

            default:
                // Any other format fails with NOT_SUPPORTED, the format appended to the looked-up
                // message.
                throw new DRMAgentException(StringLookup.lookup(420) + content.getDRMContentFormat(),
                                            DRMError.NOT_SUPPORTED);
        }
    }
}
