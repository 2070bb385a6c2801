/*
 * Prepares streaming playback of an asset by running a chain of check blocks, with each stage
 * starting the next from its group's complete callback. start saves the activity, listener, asset
 * and binge flag, and a StreamingChecker gates the chain. Device status, adult PIN data together
 * with video options, the PIN-set check, an optional rating PIN check, video data loading, and
 * licence acquisition with a download check then follow in that order. stageFinal hands the
 * delivery path and endpoints to the PreparationListener, queues a start-playback request and,
 * when the asset is also downloaded, saves licence dates and syncs entitlements. Failures go
 * through prepareFailed, which shows one error at a time, and onAlertDialogResult either restarts
 * the chain or reports the failure.
 */
package com.welravel.skystore.core.phenix.consume;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.welravel.skystore.comms.request.factories.PostRequestFactory;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.listener.OnParentalPinValidatedListener;
import com.welravel.skystore.core.controller.task.AdultPinSyncTask;
import com.welravel.skystore.core.controller.task.EntitlementsSyncTask;
import com.welravel.skystore.core.model.analytics.AnalyticsContext;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.VideoOptionsWrapperVO;
import com.welravel.skystore.core.model.vo.server.ServerEmptyRequest;
import com.welravel.skystore.core.model.vo.server.ServerMetaOnlyResponse;
import com.welravel.skystore.core.module.model.analytics.AnalyticsModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.phenix.consume.Blocks.AdultPin;
import com.welravel.skystore.core.phenix.consume.Blocks.Block;
import com.welravel.skystore.core.phenix.consume.Blocks.DeviceStatus;
import com.welravel.skystore.core.phenix.consume.Blocks.DownloadChecker;
import com.welravel.skystore.core.phenix.consume.Blocks.LicenceAcquisition;
import com.welravel.skystore.core.phenix.consume.Blocks.MPPinIsSet;
import com.welravel.skystore.core.phenix.consume.Blocks.PinCheck;
import com.welravel.skystore.core.phenix.consume.Blocks.StreamingChecker;
import com.welravel.skystore.core.phenix.consume.Blocks.VideoData;
import com.welravel.skystore.core.phenix.consume.Blocks.VideoOptions;
import com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.util.CheckAvailableSpaceUtils;
import com.welravel.skystore.core.util.VideoDetailUtils;
import com.welravel.skystore.core.util.time.TimeFormatter;
import com.welravel.skystore.models.catalog.RatingModel;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.pin.AdultPinContent;
import com.welravel.skystore.models.user.pin.AdultPinSyncBody;
import com.welravel.skystore.models.user.video.PlayNext;
import com.welravel.skystore.models.user.video.VideoDetailDto;
import com.welravel.skystore.models.user.video.VideoDetailModel;
import com.welravel.skystore.support.util.Log;
import com.welravel.skystore.support.util.ThreadUtils;

import java.util.Date;
import java.util.List;

import lua.StringLookup;

public class ConsumePlaybackStreamingController extends ConsumeControllerBase implements ConsumeController, OnParentalPinValidatedListener {

    /**
     * Also used as the prefix of the failure messages built in onAlertDialogResult.
     */
    private final String TAG = getClass().getSimpleName();
    private final PostRequestFactory<ServerEmptyRequest, ServerMetaOnlyResponse> videoPlayRequestFactory;

    private final TimeFormatter timeFormatter;
    private final Entitlement entitlement;
    /**
     * Passed unchanged to the StreamingChecker on every start.
     */
    private final String campaign;
    private Activity activity;
    private PreparationListener listener;
    /**
     * Set in stage4 only when the asset's first rating has a non-empty id; cancelled,
     * onParentalPinValidated and prepareFailed read it.
     */
    private PinCheck pinCheck = null;//todo we might have go rid of this global
    /**
     * fromBingeViewing and playableAsset are kept from the last start call so that
     * onAlertDialogResult can rerun start with the same arguments.
     */
    private boolean fromBingeViewing;
    /**
     * Starts false and is set true only by a restart branch of onAlertDialogResult. It is never
     * reset here, so every later start in this instance passes true to the StreamingChecker.
     */
    private boolean isDownloadAndStreamOverridden;
    private AssetPlayable playableAsset;
    public ConsumePlaybackStreamingController(AnalyticsContext analyticsContext, PostRequestFactory<ServerEmptyRequest, ServerMetaOnlyResponse> videoPlayRequestFactory,
                                              TimeFormatter timeFormatter, Entitlement entitlement, String campaign) {
        super(analyticsContext);
        this.videoPlayRequestFactory = videoPlayRequestFactory;
        this.timeFormatter = timeFormatter;
        // Cleared at construction so the first failure can produce its dialog in prepareFailed.
        showingError = false;
        this.entitlement = entitlement;
        this.campaign = campaign;
    }

    /**
     * Queued only when a start-playback link exists; the empty callbacks mean the outcome is
     * ignored.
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
     * Every value comes from the detail model. Absent links become null endpoints, the delivery
     * path may be replaced by an override held in the preferences, play-next is passed on without
     * any availability check, and the external-storage flag is fixed to false.
     */
    private void performPlayback(AssetPlayable playable, VideoDetailModel videoDetailModel, boolean contentRating, int convivaSessionId) {
        final String deliveryFilepath = VideoDetailUtils.getDeliveryFilePathOrOverride(videoDetailModel, SkyPreferencesModule.skyPreferences());
        final String playbackPositionEndpoint = videoDetailModel.getLinkPlaybackPosition() != null ? videoDetailModel.getLinkPlaybackPosition().getHRef() : null;
        final int playbackPositionInSeconds = videoDetailModel.getPlaybackPositionInSeconds();
        final String concurrencyControlEndpoint = videoDetailModel.getLinkConcurrencyControl() != null ? videoDetailModel.getLinkConcurrencyControl().getHRef() : null;
        final String concurrencyControlReleaseEndpoint = videoDetailModel.getLinkConcurrencyControlRelease() != null ? videoDetailModel.getLinkConcurrencyControlRelease().getHRef() : null;
        final String concurrencyControlKey = videoDetailModel.getConcurrencyControlKey();
        final String concurrencyControlHookName = videoDetailModel.getConcurrencyControlHookName();

        final PlayNext playnext = videoDetailModel.getFirstPlayNext();
        final int clockingTimeInSeconds = videoDetailModel.getDurationWithoutClosingCreditsInSeconds();

        // Without a binge view both play-next timings are null; with one, its seconds become
        // strings, so an autoPlayInSeconds of 15 gives "15".
        String playNextPosition = (videoDetailModel.getBingeView() != null) ? Integer.toString(videoDetailModel.getBingeView().getPositionInSeconds()) : null;
        String playNextAutoPlay = (videoDetailModel.getBingeView() != null) ? Integer.toString(videoDetailModel.getBingeView().getAutoPlayInSeconds()) : null;

        // The third argument is false here where the download controller passes true; the session
        // id started in stage6 is passed last.
        listener.onPlaybackPreparationCompleted(playable, entitlement, false, deliveryFilepath,
                playbackPositionEndpoint, playbackPositionInSeconds, concurrencyControlEndpoint, concurrencyControlReleaseEndpoint,
                concurrencyControlKey, concurrencyControlHookName, contentRating, playnext, false
                , clockingTimeInSeconds, playNextPosition, playNextAutoPlay, videoDetailModel, convivaSessionId);

    }

    private void prepareFailed(Block block) {
        Intent cancelLoaderIntent = new Intent(StringLookup.get(1199));
        // The cancel-loader broadcast is sent on every failure, before the showingError test, so
        // the loader is dismissed even when this failure is otherwise ignored.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(cancelLoaderIntent);

        // Only the first failure produces a dialog, listener call or exit; further failures are
        // dropped until the failure branch of onAlertDialogResult clears showingError.
        if (!showingError) {
            showingError = true;
            Log.e(TAG, String.format("Error Processing Block [%s]", block.toString()));
            if (EnvironmentHelper.isDebug()) {
                skyToaster.toastMessage(block.toString());
            }
            if (block instanceof LicenceAcquisition) {
                // LicenceAcquisition failures choose between two dialogs by the result of
                // CheckAvailableSpaceUtils.haveAvailableSpace().
                if (CheckAvailableSpaceUtils.haveAvailableSpace()) {
                    dispatchDialogError(activity, R.string.bothStorageFull, R.string.notEnoughSpaceToStreaming);
                } else {
                    dispatchDialogError(activity, R.string.emptyMessage, R.string.errorProblemPlaying);
                }

            } else if (block instanceof DeviceStatus) {
                handleDeviceStatusFailed(block, activity);
            } else if (block instanceof PinCheck) {

                if (pinCheck != null && pinCheck.isAdultPinCancelled()) {
                    activity.finish();
                } else {
                    dispatchDialogError(activity, R.string.parentalPin_lockedTitle, R.string.parentalPin_lockedError);
                }

            } else if (block instanceof DownloadChecker) {
                listener.onPreparationFail("", false);
            } else if (block instanceof VideoOptions) {
                dispatchDialogError(activity, R.string.emptyMessage, R.string.noVideoFound);
            } else {
                // Block types not listed above, including StreamingChecker, AdultPin, MPPinIsSet
                // and VideoData, fall back to the generic connection error.
                showGenericConnectionError(activity);
            }
        }
    }

    @Override
    public void onAlertDialogResult(int requestCode, int resultCode, boolean dontShowAgain, Bundle extras) {
        // Two request and result pairs rerun the whole chain from start with the saved activity,
        // listener, asset and binge flag, then store !dontShowAgain under a preference key. Every
        // other combination ends preparation.
        if (requestCode == 34 && resultCode == 32) {
            // Set before start, so the new StreamingChecker is built with the override on.
            this.isDownloadAndStreamOverridden = true;
            start(activity, listener, this.playableAsset, fromBingeViewing);
            skyPreferences.addOrUpdateBoolean(StringLookup.getString(1512), !dontShowAgain);

        } else if (requestCode == 13 && resultCode == 59) {
            // Set on the saved asset before restarting, so the restarted chain receives the asset
            // with this flag set.
            this.playableAsset.setUserShown3gDialog(true);
            start(activity, listener, this.playableAsset, fromBingeViewing);
            skyPreferences.addOrUpdateBoolean(StringLookup.lookup(467), !dontShowAgain);

        } else {
            String error = "GENERIC_ERROR";
            boolean isFatalError = false;
            // For example, request code 15 gives TAG + " - DEVICE_LIMIT_DIALOG_ERROR" and a fatal
            // failure. Request code 13 with any result other than 59 keeps GENERIC_ERROR but is
            // non-fatal. Any other code is GENERIC_ERROR and fatal.
            if (requestCode == 15) {
                error = "DEVICE_LIMIT_DIALOG_ERROR";
                isFatalError = true;
            } else if (requestCode == 13) {
                isFatalError = false;
            } else {
                isFatalError = true;
            }
            listener.onPreparationFail(String.format("%s - %s", TAG, error), isFatalError);
            // Cleared only after reporting, so a failure from a later start can show its dialog;
            // the two restart branches above leave this flag unchanged.
            showingError = false;
        }

    }

    @Override
    public void onParentalPinValidated() {
        // The pinCheck field is null until stage4 has found a rating id, so this must only be
        // called once such a check is running.
        pinCheck.onParentalPinValidated();
    }

    private void stage1(AssetPlayable assetPlayable, boolean fromBingeViewing) {
        // Checks device status only; stage2 runs on success.
        final DeviceStatus deviceStatus = getDeviceStatus(assetPlayable);

        new GroupBlock(deviceStatus)
                .onFail((block) -> {
                    prepareFailed(block);
                })
                .onComplete((block) -> {
                    stage2(assetPlayable, fromBingeViewing);
                })
                .run();

    }

    private void stage2(AssetPlayable assetPlayable, boolean fromBingeViewing) {

        // The sync body is read from preferences, with 0 offline attempts, no last-attempt date
        // and the key from the app resources as defaults when nothing is stored.
        AdultPinSyncBody body = new AdultPinSyncBody(
                SkyPreferencesModule.skyPreferences().getInt("offlineAttempts", 0),
                SkyPreferencesModule.skyPreferences().getString("lastAttemptDateAdultPin", null),
                SkyPreferencesModule.skyPreferences().getString("offlineHashKey", resources.getString(R.string.offline_parental_pin_key)));

        final VideoOptions videoOptionsBlock = getVideoOptions(assetPlayable, false);
        final AdultPin adultPinBlock = getAdultPin(body);

        // Both blocks run as one group; stage3 receives the adult PIN content plus the video
        // options result and its adult-PIN-set value.
        new GroupBlock(adultPinBlock, videoOptionsBlock)
                .onFail((block) -> {
                    prepareFailed(block);
                })
                .onComplete((block) -> {
                    stage3(assetPlayable, videoOptionsBlock.getResult(), adultPinBlock.getResult(), videoOptionsBlock.getAdultPinSet(), fromBingeViewing);
                })
                .run();
    }

    private void stage3(AssetPlayable assetPlayable, VideoOptionsWrapperVO videoOptionsWrapperVO, AdultPinContent adultPinContent, String adultPinSet, boolean fromBingeViewing) {

        // Checks the adult-PIN-set value returned by VideoOptions; stage4 runs only when this
        // block succeeds.
        final MPPinIsSet mppInIsSetBlock = getMPPInIsSet(activity, adultPinSet);

        new GroupBlock(mppInIsSetBlock)
                .onFail((block) -> {
                    prepareFailed(block);
                })
                .onComplete((block) -> {
                    stage4(assetPlayable, videoOptionsWrapperVO, adultPinContent, fromBingeViewing);
                })
                .run();
    }

    private void stage4(AssetPlayable assetPlayable, VideoOptionsWrapperVO videoOptionsWrapperVO, AdultPinContent content, boolean fromBingeViewing) {

        // The adult PIN content from stage2 is persisted before the rating check, whether or not a
        // PIN check follows.
        AdultPinSyncTask.storeParentalPinData(content);

        final PinCheck pinCheck;

        final List<RatingModel> ratings = assetPlayable.getRatings();
        String ratingId = null;

        // Only the first rating is used, so ratings [A, B] check A's id. A null or empty list, or
        // a null or empty first id, skips the check and stage5 gets false.
        if (ratings != null && ratings.size() > 0) {
            ratingId = ratings.get(0).getId();

            if (ratingId != null && !ratingId.isEmpty()) {
                pinCheck = this.pinCheck = getPinCheck(ratingId, fromBingeViewing, activity);

                new GroupBlock(pinCheck)
                        .onFail((block2) -> {
                            prepareFailed(block2);
                        })
                        .onComplete((block2) -> {
                            stage5(assetPlayable, videoOptionsWrapperVO, true);
                        }).run();
                // Returning stops the unconditional stage5 below from also running; stage5 then
                // runs only from the PIN group's complete callback.
                return;
            }
        }

        stage5(assetPlayable, videoOptionsWrapperVO, false);
    }

    private void stage5(AssetPlayable assetPlayable, VideoOptionsWrapperVO videoOptionsWrapperVO, boolean requiredAdultPin) {
        // Loads the video detail using the options from stage2; the resulting DTO goes to stage6,
        // where isOfflineRequired is always false.
        final VideoData videoDataBlock = getVideoData(activity, assetPlayable, videoOptionsWrapperVO, listener, false, false);

        new GroupBlock(videoDataBlock)
                .onFail((block) -> {
                    prepareFailed(block);
                })
                .onComplete((block) -> {
                    stage6(assetPlayable, videoDataBlock.getResult(), requiredAdultPin, false);
                })
                .run();

    }

    private void stage6(AssetPlayable assetPlayable, VideoDetailDto videoDetailDto, boolean isPinRequired, boolean isOfflineRequired) {
        boolean isConnected = connectivityChecker.isConnected();
        // The analytics session is started before licence acquisition and is flagged offline when
        // there is no connection; its id is carried to stageFinal.
        int convivaSessionId = AnalyticsModule.conviva().startConvivaSessionVideo(assetPlayable, false, !isConnected);
        final LicenceAcquisition ettLicenceAcquisitionBlock = getLicenceAcquisition(videoDetailDto, isOfflineRequired);
        // The results of this check are used in stageFinal to refresh a saved download's licence
        // dates; if it fails, prepareFailed reports a non-fatal failure to the listener.
        final DownloadChecker downloadChecker = getDownloadChecker(activity, assetPlayable.getAssetId(), false);

        new GroupBlock(ettLicenceAcquisitionBlock, downloadChecker)
                .onFail((block) -> {
                    prepareFailed(block);
                })
                .onComplete((block) -> {
                    stageFinal(assetPlayable, videoDetailDto.getContent(), downloadChecker.getDrmDownload(), downloadChecker.getLicenseIssue(), downloadChecker.getLicenseExpires(), isPinRequired, convivaSessionId);
                })
                .run();
    }

    private void stageFinal(AssetPlayable assetPlayable, VideoDetailModel videoDetailModel, DrmDownload drmDownload, Date licenceIssueDate, Date licenceExpiryDate, boolean pinCheckRequired, int convivaSessionId) {
        performPlayback(assetPlayable, videoDetailModel, pinCheckRequired, convivaSessionId);
        fireVideoPlay(videoDetailModel);

        // Only update licence dates when the asset is also downloaded
        if (drmDownload != null) {
            updateDownloadDates(drmDownload, licenceIssueDate, licenceExpiryDate);
            // The entitlement sync also runs only on this branch, so a stream with no saved
            // download skips it.
            ThreadUtils.parallelExecute(EntitlementsSyncTask.class);
        }
    }

    @Override
    public void cancelled() {
        // Cancels the pending rating PIN check if stage4 created one; otherwise this does nothing.
        if (pinCheck != null) {
            pinCheck.cancelled();
        }
    }

    @Override
    public void start(Activity activity, PreparationListener listener, AssetPlayable playableAsset, boolean fromBingeViewing) {
        this.activity = activity;
        this.listener = listener;
        this.playableAsset = playableAsset;
        this.fromBingeViewing = fromBingeViewing;
        listener.showVideoLoadingView();

        // Every start, including the restarts from onAlertDialogResult, builds a fresh
        // StreamingChecker with the current override flag and campaign.
        final StreamingChecker streamingChecker = getStreamingChecker(activity, playableAsset, entitlement, isDownloadAndStreamOverridden, this.campaign);

        new GroupBlock(streamingChecker)
                .onFail((block) -> {
                    prepareFailed(block);
                })
                .onComplete((block) -> {
                    stage1(playableAsset, fromBingeViewing);
                })
                .run();
    }

    private void updateDownloadDates(DrmDownload drmDownload, Date licenceIssueDate, Date licenceExpiryDate) {
        // Nothing changes unless both dates are known. Both dates go through the TimeFormatter,
        // onto the download object, and into the repository by download id.
        if (licenceIssueDate != null && licenceExpiryDate != null) {
            String maskedLicenceIssueDate = timeFormatter.format(licenceIssueDate);
            String maskedValidExpiryDate = timeFormatter.format(licenceExpiryDate);
            drmDownload.setEntitlementLicenseIssue(maskedLicenceIssueDate);
            drmDownload.setEntitlementLicenseExpires(maskedValidExpiryDate);

            downloadsRepository.updateLicenseDetails(drmDownload.getId(), maskedLicenceIssueDate, maskedValidExpiryDate, null);
        }
    }
}
