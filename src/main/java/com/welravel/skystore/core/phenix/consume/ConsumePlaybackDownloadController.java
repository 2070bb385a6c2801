/*
 * Prepares playback of a downloaded asset by chaining check blocks, then hands the local delivery
 * path, endpoints and play-next data to a PreparationListener. start stores the activity and
 * listener, and startBlock runs a DownloadChecker. When the device is online a DeviceStatus check
 * follows; when offline the chain goes straight to stage1, which checks the device lock and loads
 * offline video data. stage2 adds a parental PIN check when the download carries a rating id, and
 * stageFinal hands over the playback data, queues a start-playback request, saves licence dates
 * and starts an entitlement sync. Every failing block is routed to prepareFailed, which picks a
 * dialog, a listener failure or an exit by block type.
 */
package com.welravel.skystore.core.phenix.consume;

import android.app.Activity;
import android.os.Bundle;

import com.android.volley.Request;
import com.welravel.skystore.comms.request.factories.PostRequestFactory;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.task.EntitlementsSyncTask;
import com.welravel.skystore.core.model.analytics.AnalyticsContext;
import com.welravel.skystore.core.model.checker.ConnectivityChecker;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.enumeration.DownloadState;
import com.welravel.skystore.core.model.vo.server.ServerEmptyRequest;
import com.welravel.skystore.core.model.vo.server.ServerMetaOnlyResponse;
import com.welravel.skystore.core.module.model.checker.ConnectivityCheckerModule;
import com.welravel.skystore.core.phenix.consume.Blocks.Block;
import com.welravel.skystore.core.phenix.consume.Blocks.DeviceLockChecker;
import com.welravel.skystore.core.phenix.consume.Blocks.DeviceStatus;
import com.welravel.skystore.core.phenix.consume.Blocks.DownloadChecker;
import com.welravel.skystore.core.phenix.consume.Blocks.PinCheck;
import com.welravel.skystore.core.phenix.consume.Blocks.VideoDataOffline;
import com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.util.time.TimeFormatter;
import com.welravel.skystore.models.catalog.RatingModel;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.video.PlayNext;
import com.welravel.skystore.models.user.video.VideoDetailModel;
import com.welravel.skystore.support.util.Log;
import com.welravel.skystore.support.util.ThreadUtils;

import java.util.Date;

import lua.StringLookup;

public class ConsumePlaybackDownloadController extends ConsumeControllerBase implements ConsumeController {

    /**
     * Taken from the runtime class, so a subclass would log and build its failure messages under
     * its own simple name.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Builds the PUT request that fireVideoPlay sends to the asset's start-playback link.
     */
    private final PostRequestFactory<ServerEmptyRequest, ServerMetaOnlyResponse> videoPlayRequestFactory;
    private final Entitlement entitlement;
    /**
     * Used both to check whether the play-next asset is fully downloaded when offline and to
     * persist refreshed licence dates after playback is handed over.
     */
    private final DownloadsRepository downloadsRepository;

    private final TimeFormatter timeFormatter;
    /**
     * listener and activity are set by start and read by every later stage and by prepareFailed,
     * so no stage may run before start.
     */
    private PreparationListener listener;
    private Activity activity;
    /**
     * Holds the PIN check created in stage2 so that onParentalPinValidated and prepareFailed can
     * reach it after its group has started; it stays null when the download has no usable rating
     * id.
     */
    private PinCheck pinCheck = null; //todo we might have go rid of this global
    private final ConnectivityChecker connectivityChecker;

    public ConsumePlaybackDownloadController(Entitlement entitlement, AnalyticsContext analyticsContext,
                                             DownloadsRepository downloadsRepository, TimeFormatter timeFormatter, PostRequestFactory<ServerEmptyRequest, ServerMetaOnlyResponse> videoPlayRequestFactory) {
        super(analyticsContext);
        this.videoPlayRequestFactory = videoPlayRequestFactory;
        this.entitlement = entitlement;
        this.downloadsRepository = downloadsRepository;
        this.timeFormatter = timeFormatter;
        // Built here from the Android connectivity module rather than passed in; startBlock and
        // performPlayback each read the connection state again at the moment they run.
        connectivityChecker = ConnectivityCheckerModule.androidConnectivityChecker();
    }

    /**
     * Queues the start-playback PUT only when the detail model has a start-playback link; the
     * success and error callbacks are empty, so nothing waits for or reacts to the outcome.
     */
    private void fireVideoPlay(VideoDetailModel videoDetails) {
        if (videoDetails.getLinkStartPlayback() != null) {
            String startPlaybackUrl = videoDetails.getLinkStartPlayback().getHRef();
            Request request = videoPlayRequestFactory.createRequest(startPlaybackUrl, Request.Method.PUT, null,
                    (response) -> {
                    }, volleyError -> {
                    });
            requestQueue.add(request);
        }
    }

    /**
     * Combines two sources. Endpoints, storage location and the stored play-next timings come from
     * the saved download, the resume point comes from the playable's progress, and the
     * credits-free duration comes from the detail model. contentRating is true only when stage2
     * ran a PIN check.
     */
    private void performPlayback(AssetPlayable playable, VideoDetailModel videoDetailModel, DrmDownload drmDownload, boolean contentRating) {

        PlayNext playnext = videoDetailModel.getFirstPlayNext();
        boolean isConnected = connectivityChecker.isConnected();
        if (playnext != null && !isConnected) {
            // When offline and there is more than one video, we need to confirm the playnext asset is available
            String drmDownLoadId = playnext.getAsset().getId();
            DrmDownload nextDrmDownload = downloadsRepository.getDownloadForId(drmDownLoadId);
            // A missing download record and a download in any state other than DOWNLOADED are
            // treated alike.
            if (nextDrmDownload == null || nextDrmDownload.getDownloadState() != DownloadState.DOWNLOADED) {
                // Revert back to only play this video
                playnext = null;
            }
        }

        final String deliveryFilepath = drmDownload.getDeliveryEndpoint();
        final String playbackPositionEndpoint = drmDownload.getPlaybackPositionEndpoint();
        final int playbackPositionInSeconds = playable.getProgress().getProgressSeconds();
        final String concurrencyControlEndpoint = drmDownload.getConcurrencyEndpoint();
        final String concurrencyControlReleaseEndpoint = drmDownload.getConcurrencyReleaseEndpoint();
        final String concurrencyControlKey = drmDownload.getConcurrencyKey();
        final String concurrencyControlHookName = drmDownload.getHookName();
        final boolean isOnExternalStorage = drmDownload.isOnExternalStorage();
        final int clockingTimeInSeconds = videoDetailModel.getDurationWithoutClosingCreditsInSeconds();

        // A binge view on the detail model wins over the values saved with the download. For
        // example, a binge view with positionInSeconds 1320 yields "1320"; without one, the stored
        // play-next position string is used unchanged.
        String playNextPosition = (videoDetailModel.getBingeView()!=null) ? Integer.toString(videoDetailModel.getBingeView().getPositionInSeconds()): drmDownload.getPlayNextPosition();
        String playNextAutoPlay =(videoDetailModel.getBingeView()!=null) ? Integer.toString(videoDetailModel.getBingeView().getAutoPlayInSeconds()): drmDownload.getAutoPlayPosition();

        // The third argument is true here where the streaming controller passes false, and the
        // last argument is a fixed -1 where the streaming controller passes its analytics session
        // id.
        listener.onPlaybackPreparationCompleted(playable, entitlement, true, deliveryFilepath,
                playbackPositionEndpoint, playbackPositionInSeconds, concurrencyControlEndpoint, concurrencyControlReleaseEndpoint,
                concurrencyControlKey, concurrencyControlHookName, contentRating, playnext, isOnExternalStorage,
                clockingTimeInSeconds, playNextPosition, playNextAutoPlay, videoDetailModel, -1);

    }

    private void prepareFailed(Block block) {
        // Every failure is logged, and in debug builds toasted, before the type dispatch below.
        Log.e(TAG, String.format(StringLookup.get(919), block.toString()));
        if (EnvironmentHelper.isDebug()) {
            skyToaster.toastMessage(block.toString());
        }
        if (block instanceof PinCheck) {

            // A cancelled adult PIN entry closes the activity; any other PIN failure shows the
            // locked-PIN dialog.
            if (pinCheck != null && pinCheck.isAdultPinCancelled()) {
                activity.finish();
            } else {
                dispatchDialogError(activity, R.string.parentalPin_lockedTitle, R.string.parentalPin_lockedError);
            }

        } else if (block instanceof DownloadChecker) {
            // A failed download check reports a non-fatal failure with an empty message to the
            // listener instead of showing a dialog.
            listener.onPreparationFail("", false);
        } else if (block instanceof DeviceStatus) {
            handleDeviceStatusFailed(block, activity);
        } else if (block instanceof DeviceLockChecker) {
            dispatchDialogError(activity, R.string.deviceLimitReached, R.string.deviceLimitReachedOnWatchedTxtSecondaryUser);
        } else {

            // Block types not listed above, such as VideoDataOffline, fall back to the generic
            // connection error.
            showGenericConnectionError(activity);
        }
    }

    @Override
    public void onAlertDialogResult(int requestCode, int resultCode, boolean dontShowAgain, Bundle extras) {
        // Every dialog result, whatever its request or result code, ends preparation as a fatal
        // failure whose message is TAG followed by " - GENERIC_ERROR".
        listener.onPreparationFail(String.format("%s - %s", TAG, "GENERIC_ERROR"), true);
    }

    @Override
    public void onParentalPinValidated() {
        // The pinCheck field is null until stage2 has found a rating id, so this must only be
        // called once such a check is running.
        pinCheck.onParentalPinValidated();
    }

    private void stage0(AssetPlayable assetPlayable, final DrmDownload drmDownload, final Date licenceIssueDate, final Date licenceExpiryDate, final boolean fromBingeViewing, final DownloadChecker downloadChecker) {

        // Only reached when online; on success stage1 gets the download and licence dates read
        // from the DownloadChecker.
        final DeviceStatus deviceStatus = getDeviceStatus(assetPlayable);

        new GroupBlock(deviceStatus)
                .onFail((block) -> {
                    prepareFailed(block);
                })
                .onComplete((block) -> {
                    stage1(assetPlayable, downloadChecker.getDrmDownload(), downloadChecker.getLicenseIssue(), downloadChecker.getLicenseExpires(), fromBingeViewing);
                })
                .run();
    }

    /**
     * Checks the device lock and loads the offline video detail as one group. The VideoDataOffline
     * result becomes the detail model that stage2 passes on to stageFinal. This method is reached
     * from both the online and the offline path.
     */
    public void stage1(AssetPlayable assetPlayable, final DrmDownload drmDownload, final Date licenceIssueDate, final Date licenceExpiryDate, final boolean fromBingeViewing) {
        final DeviceLockChecker deviceLockChecker = getDeviceLockChecker();
        final VideoDataOffline videoDataOffline = getVideoDataOffline(drmDownload);

        new GroupBlock(deviceLockChecker, videoDataOffline)
                .onFail((block) -> {
                    prepareFailed(block);
                })
                .onComplete((block) -> {
                    stage2(assetPlayable, videoDataOffline.getResult(), drmDownload, licenceIssueDate, licenceExpiryDate, fromBingeViewing);
                })
                .run();
    }

    private void stage2(AssetPlayable assetPlayable, VideoDetailModel videoDetailModel, final DrmDownload drmDownload, final Date licenceIssueDate, final Date licenceExpiryDate, final boolean fromBingeViewing) {

        final PinCheck pinCheck;
        final RatingModel rating = drmDownload.getFilmRating();
        final String ratingId;

        // A missing rating only logs a warning; playback continues without a PIN check.
        if (rating == null) {
            ratingId = null;
            Log.w(TAG, "Rating missing");
        } else {
            ratingId = rating.getId();

            Log.i(TAG, String.format("Checking Rating (ratingId:%s)", ratingId));

            // A null or empty rating id also skips the check, so stageFinal is reached with false.
            if (ratingId != null && !ratingId.isEmpty()) {
                // Assigned to both the local and the field, so the field can serve
                // onParentalPinValidated and the cancel test in prepareFailed.
                pinCheck = this.pinCheck = getPinCheck(drmDownload.getFilmRating().getId(), fromBingeViewing, activity);

                new GroupBlock(pinCheck)
                        .onFail((block1) -> {
                            prepareFailed(block1);
                        })
                        .onComplete((block1) -> {
                            stageFinal(assetPlayable, videoDetailModel, drmDownload, licenceIssueDate, licenceExpiryDate, true);
                        }).run();

                // Returning here stops the unconditional stageFinal below from also running, so
                // stageFinal is reached only from the PIN group's complete callback.
                return;
            }
        }

        stageFinal(assetPlayable, videoDetailModel, drmDownload, licenceIssueDate, licenceExpiryDate, false);
    }

    private void stageFinal(AssetPlayable assetPlayable, VideoDetailModel videoDetailModel, DrmDownload drmDownload, Date licenceIssueDate, Date licenceExpiryDate, boolean pinCheckRequired) {
        // The listener receives the playback data first; then the start-playback request is
        // queued, the licence dates are saved and an entitlement sync is started in parallel.
        performPlayback(assetPlayable, videoDetailModel, drmDownload, pinCheckRequired);
        fireVideoPlay(videoDetailModel);
        updateDownloadDates(drmDownload, licenceIssueDate, licenceExpiryDate);
        ThreadUtils.parallelExecute(EntitlementsSyncTask.class);
    }

    @Override
    public void start(Activity activity, PreparationListener listener, AssetPlayable assetPlayable, boolean fromBingeViewing) {
        this.activity = activity;
        this.listener = listener;
        // The loading view is shown before any check runs.
        listener.showVideoLoadingView();

        startBlock(activity, assetPlayable, fromBingeViewing);
    }

    private void startBlock(Activity activity, AssetPlayable assetPlayable, final boolean fromBingeViewing) {

        final DownloadChecker downloadChecker = getDownloadChecker(activity, assetPlayable.getAssetId(), true);

        boolean isConnected = connectivityChecker.isConnected();

        // Online, device status is checked through stage0 before the lock and data checks.
        // Offline, that step is skipped and the DownloadChecker results go straight to stage1.
        if (isConnected) {
            new GroupBlock(downloadChecker)
                    .onFail((block) -> {
                        prepareFailed(block);
                    }).onComplete((block) -> {
                stage0(assetPlayable, downloadChecker.getDrmDownload(), downloadChecker.getLicenseIssue(), downloadChecker.getLicenseExpires(), fromBingeViewing, downloadChecker);
            }).run();
        } else {


            new GroupBlock(downloadChecker)
                    .onFail((block) -> {
                        prepareFailed(block);
                    }).onComplete((block) -> {

                stage1(assetPlayable, downloadChecker.getDrmDownload(), downloadChecker.getLicenseIssue(), downloadChecker.getLicenseExpires(), fromBingeViewing);
            }).run();
        }

    }

    private void updateDownloadDates(DrmDownload drmDownload, Date licenceIssueDate, Date licenceExpiryDate) {
        // Nothing changes unless both dates are known. Both dates are formatted by the
        // TimeFormatter, written to the in-memory download and persisted by its id, with null as
        // the last repository argument.
        if (licenceIssueDate != null && licenceExpiryDate != null) {
            String maskedLicenceIssueDate = timeFormatter.format(licenceIssueDate);
            String maskedValidExpiryDate = timeFormatter.format(licenceExpiryDate);

            drmDownload.setEntitlementLicenseIssue(maskedLicenceIssueDate);
            drmDownload.setEntitlementLicenseExpires(maskedValidExpiryDate);

            downloadsRepository.updateLicenseDetails(drmDownload.getId(), maskedLicenceIssueDate, maskedValidExpiryDate, null);
        }
    }
}
