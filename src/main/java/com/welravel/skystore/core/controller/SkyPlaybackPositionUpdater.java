/*
 * Reports the playback position of the current title while it plays, through a concurrency
 * heartbeat, an offline position update, or both. start records the session and sends a first
 * heartbeat. Each heartbeat reads the player position and stores it in the downloads repository
 * before sending. Whichever success listener answers calls scheduleUpdate, which posts runnable on
 * the Handler after nextInterval milliseconds, and that runnable calls heartbeat again while
 * running is true. stop, focus changes and concurrency failures send a release heartbeat and a
 * final offline update. Clearing running ends the loop, because scheduleUpdate then posts nothing.
 */
package com.welravel.skystore.core.controller;

import android.os.Handler;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welravel.skystore.comms.request.factories.PostRequestFactory;
import com.welravel.skystore.core.controller.error.AuthenticationErrorHandler;
import com.welravel.skystore.core.controller.listener.PlaybackPositionUpdaterListener;
import com.welravel.skystore.core.model.checker.ConnectivityChecker;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.server.payment.ServerConcurrencyRequest;
import com.welravel.skystore.core.model.vo.server.video.ServerConcurrencyResponse;
import com.welravel.skystore.models.ResponseDtoBase;
import com.welravel.skystore.models.user.entitlement.OfflinePositionsVO;
import com.welravel.skystore.models.user.entitlement.UpdatePlaybackPositionBody;
import com.welravel.skystore.models.user.video.VideoDetailModel;
import com.welravel.skystore.player.media.NexPlayerWrapper;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.welravel.skystore.support.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import lua.StringLookup;

import static com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule.skyPreferences;
import static com.welravel.skystore.core.module.util.time.TimeFormatterModule.timeFormatter;

public class SkyPlaybackPositionUpdater implements PlaybackPositionUpdater
{
    private static final int DEFAULT_INTERVAL = 0;
    private static final int MILLI_SEC_CONVERSION = 0;
    private static final String LOG_TAG = null;
    public static final String TOKEN_PLACEHOLDER = null;
    private final RequestQueue requestQueue;
    private final PostRequestFactory<UpdatePlaybackPositionBody, ResponseDtoBase> setPlaybackPositionRequestFactory;
    private final PostRequestFactory<ServerConcurrencyRequest, ServerConcurrencyResponse> concurrencyRequestFactory;
    private final DownloadsRepository downloadsRepository;
    private final AuthenticationErrorHandler authenticationErrorHandler;
    private final ConnectivityChecker connectivityChecker;
    private final Handler handler;
    UpdatePlaybackPositionBody updatePlaybackPositionBody;
    /**
     * The hook name, key, URLs and id are set by start or startChromecastUpdater and read by the
     * heartbeat and update methods.
     */
    private volatile String hookName;
    private volatile String key;
    private volatile String concurrencyUrl;
    private volatile String concurrencyReleaseUrl;
    private volatile String id;
    private boolean isDownload;
    /**
     * Server token from the last successful concurrency response; start and startChromecastUpdater
     * reset it to an empty string.
     */
    private String token;
    /**
     * Position in whole seconds, derived from player milliseconds.
     */
    private int pos;
    private volatile NexPlayerWrapper playerWrapper;
    private volatile PlaybackPositionUpdaterListener listener;
    /**
     * Delay in milliseconds before the next heartbeat, taken from the server timeout.
     */
    private int nextInterval = 30000;
    private volatile boolean running;
    /**
     * Consecutive concurrency failures that are not offline-device errors; reset by any successful
     * response.
     */
    private int concurrencyFailedCount;
    /**
     * When true, a successful concurrency response triggers a release DELETE instead of a new
     * schedule.
     */
    private boolean releaseConcurrencyControl;
    /**
     * Send time of the latest offline update, stored by the success listener as the last sync
     * timestamp.
     */
    private String formattedDate;
    private String playbackUpdateOfflineURL;
    /**
     * Kept with updatePlaybackPositionBody so the error listener can rebuild the same request.
     */
    Request<ResponseDtoBase> playbackRequest;

    static
    {
        StringLookup.init(SkyPlaybackPositionUpdater.class, 120);
    }

    /**
     * Runs on the Handler thread; the running check drops any callback that was posted before
     * stop.
     */
    final Runnable runnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (running)
            {
                heartbeat(false);
            }
        }
    };

    /**
     * Records the send time of the update and schedules the next heartbeat.
     */
    final Response.Listener<ResponseDtoBase> playbackPositionListener = response ->
    {
        skyPreferences()
            .addOrUpdateString(
                "timeStampUpdatePlaybackPosition",
                formattedDate
            );

        scheduleUpdate();
    };

    /**
     * Rebuilds the failed update with the same URL, method and body, but with an error listener
     * that stops the updater, and passes it to the authentication handler. If the handler reports
     * the error as unhandled, the loop simply continues at the next interval.
     */
    final Response.ErrorListener playbackPositionErrorListener = new Response.ErrorListener()
    {
        @Override
        public void onErrorResponse(VolleyError error)
        {
            Request<ResponseDtoBase> setPlaybackPositionRequest =
                setPlaybackPositionRequestFactory.createRequest(
                    playbackUpdateOfflineURL,
                    playbackRequest.getMethod(),
                    updatePlaybackPositionBody,
                    playbackPositionListener,
                    authenticatorErrorListener
                );

            if (!authenticationErrorHandler.handleAuthenticationError(error, setPlaybackPositionRequest))
            {
                scheduleUpdate();
            }
        }
    };

    /**
     * A failure of the rebuilt request ends the session.
     */
    final Response.ErrorListener authenticatorErrorListener = error ->
    {
        stop(false);
    };

    final Response.Listener<ServerConcurrencyResponse> concurrencyListener =
        new Response.Listener<ServerConcurrencyResponse>()
        {
            @Override
            public void onResponse(ServerConcurrencyResponse response)
            {
                // A code of 0 counts as a rejection: the listener is told and the updater stops.
                if (response.getCode() == 0)
                {
                    onConcurrencyFailed();
                    stop(false);
                }
                else
                {
                    concurrencyFailedCount = 0;

                    // The server timeout becomes the delay, with values under one second replaced
                    // by 30000; for example, 500 gives 30000 and 60000 stays 60000.
                    nextInterval = response.getTimeout();

                    if (nextInterval < 1000)
                    {
                        nextInterval = 30000;
                    }

                    token = response.getToken();

                    if (releaseConcurrencyControl)
                    {
                        releaseConcurrency();
                    }
                    else
                    {
                        scheduleUpdate();
                    }
                }
            }
        };

    /**
     * The release DELETE needs no follow-up, so its response is ignored.
     */
    final Response.Listener<ServerConcurrencyResponse> concurrencyReleaseListener =
        new Response.Listener<ServerConcurrencyResponse>()
    {
        @Override
        public void onResponse(ServerConcurrencyResponse response)
        {
            // Disregard the response for released requests
        }
    };


    /**
     * Every error resets the delay to 30000 ms before deciding what to do next.
     */
    final Response.ErrorListener concurrencyErrorListener = new Response.ErrorListener()
    {
        @Override
        public void onErrorResponse(VolleyError error)
        {
            nextInterval = 30000;

            // When the device itself reports no connection, the failure is not counted and the
            // heartbeat is simply retried later.
            if (error instanceof NoConnectionError && !connectivityChecker.isConnected())
            {
                scheduleUpdate();
            }
            else
            {
                concurrencyFailedCount++;
                // The third consecutive counted failure (count 3) ends the session; the first two
                // fall through to the release or reschedule below.
                if (concurrencyFailedCount > 2)
                {
                    onConcurrencyFailed();
                    stop(false);
                    return;
                }
                if (releaseConcurrencyControl)
                {
                    releaseConcurrency();
                }
                else
                {
                    scheduleUpdate();
                }
            }
        }
    };

    /**
     * Stores the collaborators; a non-null signaturePublicKey switches the concurrency factory to
     * signature-checked requests, and null leaves it as given.
     */
    public SkyPlaybackPositionUpdater(
        final RequestQueue requestQueue,
        final PostRequestFactory<UpdatePlaybackPositionBody, ResponseDtoBase> setPlaybackPositionRequestFactory,
        PostRequestFactory<ServerConcurrencyRequest, ServerConcurrencyResponse> concurrencyRequestFactory,
        final Handler handler,
        final DownloadsRepository downloadsRepository,
        final AuthenticationErrorHandler authenticationErrorHandler,
        ConnectivityChecker checker,
        final String signaturePublicKey
    )
    {
        this.requestQueue = requestQueue;
        this.setPlaybackPositionRequestFactory = setPlaybackPositionRequestFactory;
        this.concurrencyRequestFactory = concurrencyRequestFactory;
        this.downloadsRepository = downloadsRepository;
        this.handler = handler;
        this.authenticationErrorHandler = authenticationErrorHandler;
        this.connectivityChecker = checker;
        if (signaturePublicKey != null)
        {
            concurrencyRequestFactory.setSignatureCheckingRequests(signaturePublicKey);
        }
    }

    /**
     * Volley cancels queued requests whose tag equals the object passed, here the two listener
     * objects.
     */
    private void cancelAllRequests()
    {
        requestQueue.cancelAll(playbackPositionListener);
        requestQueue.cancelAll(concurrencyListener);
    }

    /**
     * Concurrency applies only to streamed titles that have a concurrency URL.
     */
    private boolean concurrencyEnabled()
    {
        return !isDownload && concurrencyUrl != null;
    }

    /**
     * The offline update applies whenever preferences supplied a non-empty endpoint.
     */
    private boolean offlinePlaybackPositionApiEnabled()
    {
        return !Strings.isNullOrEmpty(playbackUpdateOfflineURL);
    }

    /**
     * Stops first, which may send the release heartbeat and final position, then cancels
     * outstanding concurrency requests and notifies the listener if one is set.
     */
    private void onConcurrencyFailed()
    {
        stop(false);
        requestQueue.cancelAll(concurrencyListener);
        if (listener != null)
        {
            listener.onConcurrencyFail();
        }
    }

    /**
     * Sends a DELETE to the release URL with no body; any error goes through the same error
     * listener as heartbeats.
     */
    private void releaseConcurrency()
    {
        requestQueue.add(
            concurrencyRequestFactory.createRequest(
                concurrencyReleaseUrl,
                Request.Method.DELETE,
                null,
                concurrencyReleaseListener,
                concurrencyErrorListener
            )
        );

        Log.i("PlayPositionConcurrency", String.format(StringLookup.lookup(1168), concurrencyReleaseUrl));
    }

    /**
     * Posting only while running keeps a response that arrives after stop from restarting the
     * loop.
     */
    private void scheduleUpdate()
    {
        if (running)
        {
            handler.postDelayed(runnable, nextInterval);
        }
    }

    /**
     * The flag is stored so the response listener knows whether to release or reschedule.
     */
    private void sendConcurrencyHeartbeat(boolean releaseConcurrencyControl, boolean force)
    {
        this.releaseConcurrencyControl = releaseConcurrencyControl;

        // The token is substituted into the URL template, with an empty string when no token is
        // held yet.
        String url = concurrencyUrl.replace(
            "{{token}}", token == null ? "" : token
        );

        ServerConcurrencyRequest body = null;

        // Without a token the body is only sent when forced
        if (!(!force && (token == null || token.isEmpty())))
        {
            // Maps the key to the current position in seconds; Hashtable rejects a null key, so
            // key must be set whenever a body is built.
            Map<String, Integer> keyValues = new Hashtable<>(1);

            keyValues.put(key, pos);

            body = ServerConcurrencyRequest.Builder.aServerConcurrencyRequest()
                .hookName(hookName)
                .keyValues(keyValues)
                .build();
        }

        requestQueue.add(concurrencyRequestFactory.createRequest(
            url,
            Request.Method.PUT,
            body,
            concurrencyListener,
            concurrencyErrorListener
        ));

        Log.i(
            "PlayPositionConcurrency",
            String.format(
                "sendConcurrencyHeartbeat(%s) [url:%s] [key:%s] [pos:%s]",
                releaseConcurrencyControl ? "true" : "false",
                url,
                key,
                pos
            )
        );
    }

    /**
     * Sends the final release heartbeat and offline position before clearing running; any
     * responses then find running false and schedule nothing.
     */
    private void stopUpdater()
    {
        if (running)
        {
            if (concurrencyEnabled())
            {
                sendConcurrencyHeartbeat(true, false);
            }
            if (offlinePlaybackPositionApiEnabled())
            {
                updateOfflinePlaybackPosition();
            }

            running = false;
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Sends this title's position to the offline endpoint, but only if the repository has a
     * download for id.
     */
    private void updateOfflinePlaybackPosition()
    {
        // start and startChromecastUpdater store an empty string rather than null, so callers rely
        // on offlinePlaybackPositionApiEnabled to skip an empty endpoint.
        if (playbackUpdateOfflineURL == null) return;

        List<OfflinePositionsVO> offlinePositionsVOList = new ArrayList<>();

        DrmDownload drmDownload = downloadsRepository.getDownloadForId(id);

        // Titles without a stored download send no offline update.
        if (drmDownload == null) return;

        // Saved in a field because the success listener stores it as the last sync time.
        formattedDate = timeFormatter().formatDateWithTimeZone(
            new Date()
        );

        OfflinePositionsVO offlinePositionsVO =
            OfflinePositionsVO.Builder.aOfflinePositionsVO()
                .getAssetID(id)
                .getEntitlementID(drmDownload.getEntitlement().getId())
                .getPlaybackPosition(String.valueOf(pos))
                .getTimestamp(drmDownload.getLastPlaybackPositionSavedDate())
                .build();

        offlinePositionsVOList.add(offlinePositionsVO);

        // Body and request are kept in fields for the error listener's rebuilt request.
        updatePlaybackPositionBody = new UpdatePlaybackPositionBody(
            formattedDate,
            offlinePositionsVOList
        );

        playbackRequest = setPlaybackPositionRequestFactory.createRequest(
            playbackUpdateOfflineURL,
            Request.Method.PUT,
            updatePlaybackPositionBody,
            playbackPositionListener,
            playbackPositionErrorListener
        );

        requestQueue.add(playbackRequest);
    }

    /**
     * hasFocus is not read: any focus change while running refreshes the position, sends a release
     * heartbeat and an offline update, and leaves running unchanged.
     */
    @Override
    public void focusChanged(boolean hasFocus)
    {
        if (running)
        {
            setCurrentPos(false);

            if (concurrencyEnabled())
            {
                sendConcurrencyHeartbeat(true, false);
            }

            if (offlinePlaybackPositionApiEnabled())
            {
                updateOfflinePlaybackPosition();
            }
        }

    }

    @Override
    public int getCurrentPos()
    {
        return pos;
    }

    /**
     * With force false, the position is refreshed first and a player reporting -1 ends the
     * session. With force true, the stored position is sent as it is, and a body is built even
     * without a token. Concurrency takes precedence, so the offline update runs here only when
     * concurrency is disabled.
     */
    public void heartbeat(boolean force)
    {
        if (!force)
        {
            setCurrentPos(false);
            // A position of -1 has stopped the updater, which sent the final heartbeat itself.
            if (!running) return;
        }

        if (concurrencyEnabled())
        {
            sendConcurrencyHeartbeat(false, force);
        }
        else if (offlinePlaybackPositionApiEnabled())
        {
            updateOfflinePlaybackPosition();
        }
    }

    /**
     * Sets the position from a cast session's milliseconds instead of the local player and stores
     * it for this id.
     */
    @Override
    public void setChromecastCurrentPosition(final boolean completed, final long currentPositionMillis, final long durationMillis)
    {
        // Whole seconds, with fractions dropped; for example, 90500 ms gives 90.
        final int secondsDuration = (int) durationMillis / 1000;
        final int positionSeconds = (int) currentPositionMillis / 1000;

        if (completed)
        {
            pos = secondsDuration;
        }
        else
        {
            pos = positionSeconds;
        }

        // Without a key the position is still kept in pos but is not stored in the repository.
        if (key == null)
        {
            Log.e(SkyPlaybackPositionUpdater.class.getSimpleName(), "setChromecastCurrentPosition: key is null");
            return;
        }
        downloadsRepository.updateOfflinePlaybackProgress(id, pos, secondsDuration);
    }

    /**
     * Does nothing unless running with a player; otherwise stores the position and duration in
     * seconds in the repository.
     */
    @Override
    public void setCurrentPos(boolean atEnd)
    {

        if (!running)
        {
            return;
        }

        if (playerWrapper == null)
        {
            return;
        }
        // The duration, converted from milliseconds; for example, 125400 ms gives 125 s.
        int duration = playerWrapper.getDuration() / 1000;

        if (atEnd)
        {
            pos = duration;
        }
        else
        {
            int progress = playerWrapper.getCurrentPosition();
            // A position of -1 ends the session through stopUpdater, which still sends the last
            // known pos.
            if (progress == -1)
            {
                stopUpdater();
                return;
            }
            pos = progress / 1000;
        }

        downloadsRepository.updateOfflinePlaybackProgress(id, pos, duration);
    }

    /**
     * A call while already running ignores all arguments; otherwise it clears pending callbacks
     * and requests, records the session and sends the first heartbeat at once.
     */
    @Override
    public void start(
        final NexPlayerWrapper playerWrapper,
        final PlaybackPositionUpdaterListener listener,
        final String concurrencyUrl,
        final String concurrencyReleaseUrl,
        final String hookName,
        final String key,
        final boolean isDownload,
        final String id
    )
    {
        if (!running)
        {
            handler.removeCallbacks(runnable);

            cancelAllRequests();

            running = true;
            this.playerWrapper = playerWrapper;
            this.listener = listener;
            this.concurrencyUrl = concurrencyUrl;
            this.concurrencyReleaseUrl = concurrencyReleaseUrl;
            this.hookName = hookName;
            this.key = key;
            this.id = id;
            this.isDownload = isDownload;
            // The offline endpoint is read fresh at each start and defaults to an empty string.
            playbackUpdateOfflineURL = skyPreferences()
                .getString("updatePlaybackPosition", "");

            // The token, delay, failure count and release flag are reset so nothing carries over
            // from an earlier session.
            token = "";
            nextInterval = 30000;
            concurrencyFailedCount = 0;
            releaseConcurrencyControl = false;

            heartbeat(false);
        }

        // Logged even when the call was ignored because the updater was already running.
        Log.i(
            "PlayPositionConcurrency",
            String.format("start [url:%s]", playbackUpdateOfflineURL)
        );
    }

    /**
     * Prepares fields for a cast session without setting running, so scheduleUpdate posts nothing
     * until running is set elsewhere.
     */
    @Override
    public void startChromecastUpdater(final String id, final VideoDetailModel videoDetailModel)
    {
        cancelAllRequests();

        this.id = id;
        playbackUpdateOfflineURL = skyPreferences()
            .getString("updatePlaybackPosition", "");

        token = "";
        nextInterval = 30000;
        concurrencyFailedCount = 0;
        releaseConcurrencyControl = false;
        // With a null model, the concurrency URLs, key and hook name from the previous session
        // stay in place.
        if (videoDetailModel != null)
        {
            this.concurrencyUrl = videoDetailModel.getLinkConcurrencyControl().getHRef();
            this.concurrencyReleaseUrl = videoDetailModel.getLinkConcurrencyControlRelease().getHRef();
            this.key = videoDetailModel.getConcurrencyControlKey();
            this.hookName = videoDetailModel.getConcurrencyControlHookName();
        }
    }

    /**
     * forced stores the full duration as the final position; otherwise the current player position
     * is stored before the final updates are sent.
     */
    @Override
    public void stop(boolean forced)
    {
        if (running)
        {
            setCurrentPos(forced);
            stopUpdater();
        }
    }

}
