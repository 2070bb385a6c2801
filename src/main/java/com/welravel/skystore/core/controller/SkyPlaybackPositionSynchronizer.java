/*
 * Collects the saved offline playback positions of downloaded titles and sends them to the server
 * in one PUT request. synchronizeUsingDownloads walks the downloads the repository reports as
 * having updated positions. It skips entries without an entitlement endpoint, without entitlement
 * data or with no position, and hands the rest to addDownloadPlaybackPositionToSyncList. That
 * method keeps only positions saved after the last successful sync. If anything was collected,
 * setPlaybackPositionRequest queues the request, and its success listener records the send time as
 * the new sync timestamp.
 */
package com.welravel.skystore.core.controller;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welravel.skystore.comms.request.factories.PostRequestFactory;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.request.sync.SyncRequester;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.UserOptionsVO;
import com.welravel.skystore.models.ResponseDtoBase;
import com.welravel.skystore.models.user.entitlement.OfflinePositionsVO;
import com.welravel.skystore.models.user.entitlement.UpdatePlaybackPositionBody;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.welravel.skystore.support.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import lua.StringLookup;

import static com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule.downloadsRepository;
import static com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule.skyPreferences;
import static com.welravel.skystore.core.module.model.request.PostRequestFactoryModule.setPlaybackPositionRequestFactory;
import static com.welravel.skystore.core.module.model.request.RequestQueueModule.requestQueue;
import static com.welravel.skystore.core.module.model.request.sync.SyncRequesterModule.userOptionsRequester;
import static com.welravel.skystore.core.module.util.time.TimeFormatterModule.timeFormatter;

public class SkyPlaybackPositionSynchronizer implements PlaybackPositionSynchronizer
{
    private final DownloadsRepository downloadsRepository;
    private final RequestQueue requestQueue;
    private final PostRequestFactory<UpdatePlaybackPositionBody, ResponseDtoBase> setPlaybackPositionRequestFactory;
    /**
     * Each call to synchronizeUsingDownloads starts a fresh list. Each request therefore carries
     * only the entries added during that call.
     */
    private List<OfflinePositionsVO> offlinePositionsVOList = new ArrayList<>();
    /**
     * Send time of the request most recently built by setPlaybackPositionRequest; the success
     * listener stores this value, not the time of the response.
     */
    private String formattedTime;
    /**
     * On success, stores the request's send time so the next synchronization only sends positions
     * saved after it.
     */
    final Response.Listener<ResponseDtoBase> playbackPositionListener = resp ->
        skyPreferences()
            .addOrUpdateString(
                "timeStampUpdatePlaybackPosition",
                formattedTime
            );

    /**
     * A failed request only logs, so the stored timestamp is left unchanged and the same positions
     * qualify again on the next synchronization.
     */
    final Response.ErrorListener playbackPositionErrorListener = new Response.ErrorListener()
    {
        @Override
        public void onErrorResponse(VolleyError error)
        {
            Log.d(getClass().getSimpleName(), StringLookup.lookup(504));
        }
    };
    /**
     * Used to confirm that each download still has entitlement data before its position is sent.
     */
    private final SyncRequester<UserOptionsVO> entitlementSyncRequester;

    /**
     * Takes every collaborator from the shared module accessors.
     */
    public SkyPlaybackPositionSynchronizer()
    {
        this(
            requestQueue(),
            downloadsRepository(),
            setPlaybackPositionRequestFactory(),
            userOptionsRequester()
        );
    }

    /**
     * Takes collaborators explicitly, so other queues, repositories or requesters can be passed
     * in.
     */
    public SkyPlaybackPositionSynchronizer(
        final RequestQueue requestQueue,
        final DownloadsRepository downloadsRepository,
        final PostRequestFactory<UpdatePlaybackPositionBody, ResponseDtoBase> setPlaybackPositionRequestFactory,
        final SyncRequester<UserOptionsVO> entitlementSyncRequester
    )
    {
        this.requestQueue = requestQueue;
        this.downloadsRepository = downloadsRepository;
        this.setPlaybackPositionRequestFactory = setPlaybackPositionRequestFactory;
        this.entitlementSyncRequester = entitlementSyncRequester;
    }

    /**
     * Appends one entry to offlinePositionsVOList when the download's saved date is newer than the
     * last sync timestamp in preferences.
     */
    private void addDownloadPlaybackPositionToSyncList(final DrmDownload drmDownload, final int playbackPosition)
    {
        // Empty when no sync has been recorded yet.
        final String timeStampUpdatePlaybackPosition = skyPreferences().getString(
            StringLookup.lookup(568), "");
        final String lastSavedDate = drmDownload.getLastPlaybackPositionSavedDate();

        // A download that has never saved a position date is never sent.
        if (Strings.isNullOrEmpty(lastSavedDate)) return;

        // A missing sync timestamp leaves timeStamp null, which lets every saved position through
        // below; for example, with a last sync at 10:00, a position saved at 10:05 is added and
        // one saved at 09:50 is not.
        final Date timeStamp = Strings.isNullOrEmpty(timeStampUpdatePlaybackPosition) ? null :
            timeFormatter().getDateWithTimeZone(timeStampUpdatePlaybackPosition);

        final Date lastUpdatedDate = Strings.isNullOrEmpty(lastSavedDate) ? null :
            timeFormatter().getDateWithTimeZone(lastSavedDate);

        // Only positions saved after the last successful sync are sent
        if (timeStamp == null || lastUpdatedDate.after(timeStamp))
        {
            // The entry carries the position as a string and the download's own save date as its
            // timestamp.
            OfflinePositionsVO offlinePositionsVO =
                OfflinePositionsVO.Builder.aOfflinePositionsVO()
                    .getAssetID(drmDownload.getId())
                    .getEntitlementID(drmDownload.getEntitlement().getId())
                    .getPlaybackPosition(String.valueOf(playbackPosition))
                    .getTimestamp(drmDownload.getLastPlaybackPositionSavedDate())
                    .build();

            offlinePositionsVOList.add(offlinePositionsVO);
        }
    }

    /**
     * Sends all entries collected during this synchronization in a single PUT, with formattedTime
     * as the body's timestamp.
     */
    private void setPlaybackPositionRequest()
    {
        // The endpoint comes from preferences and defaults to an empty string.
        final String playbackUpdateOfflineURL = skyPreferences()
            .getString("updatePlaybackPosition", "");

        // Set before the request is queued so the success listener can store it.
        formattedTime = timeFormatter().formatDateWithTimeZone(
            new Date()
        );

        final UpdatePlaybackPositionBody updatePlaybackPositionBody
            = new UpdatePlaybackPositionBody(
            formattedTime,
            offlinePositionsVOList
        );

        Request<ResponseDtoBase> setPlaybackPositionRequest =
            setPlaybackPositionRequestFactory.createRequest(
                playbackUpdateOfflineURL,
                Request.Method.PUT,
                updatePlaybackPositionBody,
                playbackPositionListener,
                playbackPositionErrorListener
            );

        setPlaybackPositionRequest.setPriority(Request.Priority.NORMAL);

        requestQueue.add(setPlaybackPositionRequest);
    }

    /**
     * Rebuilds the list of pending positions for each call and sends it only when at least one
     * download qualified.
     */
    public void synchronizeUsingDownloads()
    {
        offlinePositionsVOList = new ArrayList<>();
        for (Map.Entry<String, DrmDownload> drmDownloadEntry : downloadsRepository.playbackPositionUpdatedList())
        {
            final String entitlementEndpoint = drmDownloadEntry.getValue().getEntitlementEndpoint();
            // Downloads without an entitlement endpoint cannot be checked, so they are skipped.
            if (entitlementEndpoint == null || entitlementEndpoint.isEmpty())
            {
                continue;
            }

            try
            {
                // Throws InterruptedException or ExecutionException on failure; the catch below
                // logs it and moves on to the next download.
                final UserOptionsVO userOptionsVO = entitlementSyncRequester.get(
                    drmDownloadEntry.getValue().getEntitlementEndpoint(),
                    true
                );

                // Only this entry is skipped. Later downloads are still checked.
                if (userOptionsVO == null || userOptionsVO.getEntitlement() == null)
                {
                    continue;
                }
                DrmDownload drmDownload = drmDownloadEntry.getValue();

                if (drmDownload != null)
                {
                    final int playbackPosition = drmDownload.getPlaybackPosition();
                    // A position of -1 is never sent.
                    if (playbackPosition != -1)
                    {
                        addDownloadPlaybackPositionToSyncList(drmDownload, playbackPosition);
                    }
                }
            }
            catch (InterruptedException | ExecutionException e)
            {
                // A failed entitlement lookup skips only this download.
                Log.w(getClass().getSimpleName(), "entitlement request failed", e);
            }
        }

        // No request is made when nothing qualified.
        if (!offlinePositionsVOList.isEmpty())
        {
            setPlaybackPositionRequest();
        }
    }

}
