/*
 * Prepares a download through a chain of stages. Each stage wraps one or two blocks in a
 * GroupBlock whose completion starts the next stage and whose failure goes to prepareFailed. The
 * order is: start-download checker, device status, video options, adult-PIN-set check, video data,
 * licence acquisition, then device status and asset details together. The last completion posts a
 * start request to the download service and hands every collected value to the preparation
 * listener. activity, listener, videoData and download3g are shared state set along the way, and
 * onAlertDialogResult routes dialog results back into the flow.
 */
package com.welravel.skystore.core.phenix.consume;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.service.PostDownloadServiceRequest;
import com.welravel.skystore.core.model.analytics.AnalyticsContext;
import com.welravel.skystore.core.model.vo.client.VideoOptionsVO;
import com.welravel.skystore.core.model.vo.client.VideoOptionsWrapperVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.module.view.DialogHelperModule;
import com.welravel.skystore.core.phenix.consume.Blocks.AssetDetailsBlock;
import com.welravel.skystore.core.phenix.consume.Blocks.Block;
import com.welravel.skystore.core.phenix.consume.Blocks.DeviceStatus;
import com.welravel.skystore.core.phenix.consume.Blocks.LicenceAcquisition;
import com.welravel.skystore.core.phenix.consume.Blocks.MPPinIsSet;
import com.welravel.skystore.core.phenix.consume.Blocks.StartDownloadChecker;
import com.welravel.skystore.core.phenix.consume.Blocks.VideoData;
import com.welravel.skystore.core.phenix.consume.Blocks.VideoOptions;
import com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.util.CheckAvailableSpaceUtils;
import com.welravel.skystore.core.view.DialogHelper;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.video.VideoDetailDto;
import com.welravel.skystore.models.user.video.VideoDetailModel;
import com.welravel.skystore.services.platform.user.download.DownloadStateAPI;
import com.welravel.skystore.support.util.Log;

import lua.StringLookup;

public class ConsumeStartDownloadController extends ConsumeControllerBase implements ConsumeController {
    /**
     * Used as the log tag and as the prefix of every failure message sent to the listener.
     */
    private final String TAG = this.getClass().getSimpleName();
    private final Entitlement entitlement;
    private Activity activity;
    private PreparationListener listener;
    private VideoData videoData;
    /**
     * Set in onAlertDialogResult and passed through to the listener when preparation finishes.
     */
    private boolean download3g;
    private StartDownloadChecker startDownloadChecker;

    public ConsumeStartDownloadController(AnalyticsContext analyticsContext, Entitlement entitlement) {
        super(analyticsContext);
        this.entitlement = entitlement;
    }

    @Override
    public void start(Activity activity, PreparationListener listener, AssetPlayable asset, boolean download3g) {
        this.activity = activity;
        this.listener = listener;

        // Kept in a field because dialog results for request code 13 are forwarded to this
        // checker.
        startDownloadChecker = getStartDownloadChecker(activity, listener);

        Block startDownloadCheckerBlock = startDownloadChecker;
        new GroupBlock(startDownloadCheckerBlock)
            .onFail(this::prepareFailed)
            .onComplete(block -> {
                // stage1 starts only once the checker block has completed.
                this.stage1(asset);
            })
            .run();

    }

    /**
     * Handles a failure from any stage. It logs, sends a local broadcast, and shows a toast in
     * debug builds, then picks an error dialog by the type of the failing block. This works
     * because GroupBlock reports the inner block that failed rather than itself.
     */
    private void prepareFailed(Block failedBlock) {
        Log.e(TAG, String.format(StringLookup.get(549), failedBlock.toString()));

        Intent answerIntent = new Intent(StringLookup.get(472));
        LocalBroadcastManager.getInstance(activity).sendBroadcast(answerIntent);

        if(EnvironmentHelper.isDebug()) {
            skyToaster.toastMessage(failedBlock.toString());
        }

        // For a licence failure, the result of haveAvailableSpace decides between the storage-full
        // dialog and the download-problem dialog.
        if(failedBlock instanceof LicenceAcquisition) {
            if(CheckAvailableSpaceUtils.haveAvailableSpace()) {
                dispatchDialogError(activity, R.string.bothStorageFull, R.string.notEnoughSpaceToStreaming);
            } else {
                dispatchDialogError(activity, R.string.emptyMessage, R.string.errorProblemDownloading);
            }

        } else if (failedBlock instanceof DeviceStatus) {
            handleDeviceStatusFailed(failedBlock, activity);

        } else if (failedBlock instanceof VideoOptions) {
            // For a video options failure, connectivity decides between the network-required
            // message and the no-video-found message.
            if(!connectivityChecker.isConnected()) {
                dispatchDialogError(activity, R.string.errorCannotConnectToSkystore, R.string.genericANetworkConnectionIsRequired);
            } else {
                dispatchDialogError(activity, R.string.emptyMessage, R.string.noVideoFound);
            }

        } else {
            // Every other block type, such as the checker, the adult-PIN-set check, video data and
            // asset details, gets the generic connection error.
            showGenericConnectionError(activity);
        }
    }

    @Override
    public void onParentalPinValidated() {

    }

    @Override
    public void onAlertDialogResult(int requestCode, int resultCode, boolean cancelledForAnotherDialog, Bundle data) {
        // For request 13, one result code opens the mobile-data confirmation dialog. Another sets
        // download3g and then forwards to the checker. A result of zero reports a generic failure,
        // and any other result is forwarded to the checker unchanged.
        switch (requestCode) {
            case 13:
                if(15 == resultCode) {
                    DialogHelper skyDialogHelper = DialogHelperModule.skyDialogHelper();
                    skyDialogHelper.initialize(activity);
                    skyDialogHelper.showMobileDataDownloadPopupConfirmation();
                } else if(80 == resultCode) {
                    download3g = true;

                    startDownloadChecker.onAlertDialogResult(requestCode, resultCode, cancelledForAnotherDialog, data);
                } else if (0 == resultCode) {
                    listener.onPreparationFail(String.format("%s - %s", TAG, "GENERIC_ERROR"), true);
                } else {
                    startDownloadChecker.onAlertDialogResult(requestCode, resultCode, cancelledForAnotherDialog, data);
                }
                break;
            case 37:
                listener.onPreparationFail(String.format("%s - %s", TAG, "NOT_ENOUGH_MEMORY_ERROR"), true);
                break;
            case 15:
            case 16:
            case 17:
                listener.onPreparationFail(String.format("%s - %s", TAG, "DEVICE_LIMIT_DIALOG_ERROR"), true);
                break;
            case 30:
            case 46:
            case 47:
                // Within request codes 30, 46 and 47, result 46 opens streaming settings and
                // reports that the user interrupted. Other results go to videoData only if stage4
                // has already created it; otherwise they are dropped.
                if(46 == resultCode) {
                    activity.startActivity(NavigationController.getSettingsIntent(activity, ContentType.SettingsStreaming));

                    listener.onUserInterrupted();
                } else {
                    if(videoData != null) {
                        videoData.onAlertDialogResult(requestCode, resultCode, cancelledForAnotherDialog, data);
                    }
                }

                break;
            default:
                // Any request code not listed above is reported to the listener as a generic
                // failure.
                listener.onPreparationFail(String.format("%s - %s", TAG, "GENERIC_ERROR"), true);
                break;
        }
    }


    public void stage1(AssetPlayable asset){
        Block deviceCheck = getDeviceStatus(asset);
        new GroupBlock(deviceCheck)
            .onFail(this::prepareFailed)
            .onComplete(block -> this.stage2(asset))
            .run();
    }

    public void stage2(AssetPlayable asset){
        VideoOptions videoOptions = getVideoOptions(asset, false);
        new GroupBlock(videoOptions)
            .onFail(this::prepareFailed)
            .onComplete(block -> stage3(asset, videoOptions.getResult(), videoOptions.getAdultPinSet()))
            .run();
    }

    private void stage3(AssetPlayable asset, final VideoOptionsWrapperVO videoOptionsWrapperVO, String adultPinSet){
        MPPinIsSet mppInIsSet = getMPPInIsSet(activity, adultPinSet);
        new GroupBlock(mppInIsSet)
            .onFail(this::prepareFailed)
            .onComplete(block -> this.stage4(asset, videoOptionsWrapperVO))
            .run();
    }

    private void stage4(AssetPlayable asset, final VideoOptionsWrapperVO videoOptionsWrapperVO){
        final boolean getCatalogVideoData = true;
        // Stored in a field so that dialog results for request codes 30, 46 and 47 can reach this
        // block while it runs.
        this.videoData = getVideoData(activity, asset, videoOptionsWrapperVO, listener, getCatalogVideoData, false);
        final boolean isDownloadFlow = true;
        // The endpoint is computed from the default video option before the block runs, and is
        // carried unchanged to the final listener call.
        final String videoOptionsEndpoint = videoData.getVideoDataEndpoint(videoOptionsWrapperVO.getDefaultVideoOption());
        new GroupBlock(videoData)
                .onFail(this::prepareFailed)
                .onComplete(block -> stage5(asset, videoOptionsWrapperVO, videoData.getResult(), videoOptionsEndpoint, isDownloadFlow))
                .run();
    }

    private void stage5(AssetPlayable asset, final VideoOptionsWrapperVO videoOptionsWrapperVO, VideoDetailDto downloadKeyOfVideo, String videoOptionsEndpoint, boolean isDownloadFlow){
        LicenceAcquisition licenceAcquisition = getLicenceAcquisition(downloadKeyOfVideo, isDownloadFlow);

        new GroupBlock(licenceAcquisition)
            .onFail(this::prepareFailed)
            .onComplete(block -> stage6(asset,videoOptionsWrapperVO,downloadKeyOfVideo, videoOptionsEndpoint))
            .run();
    }


    private void stage6(AssetPlayable asset, final VideoOptionsWrapperVO videoOptionsWrapperVO,VideoDetailDto detail, String videoOptionsEndpoint) {
        Block deviceStatus = getDeviceStatus(asset);
        AssetDetailsBlock assetDetailsBlock = getAssetDetails(asset);

        // Device status runs again alongside asset details. The stage completes only after both
        // blocks have completed, and only then are label, data and boxset data read from the asset
        // details block.
        new GroupBlock(deviceStatus, assetDetailsBlock)
            .onFail(this::prepareFailed)
            .onComplete(block -> startDownload(asset, videoOptionsWrapperVO, detail.getContent(), videoOptionsEndpoint, assetDetailsBlock.getLabel(), assetDetailsBlock.getData(), assetDetailsBlock.getBoxsetData(), download3g))
            .run();
    }

    private void startDownload(final AssetPlayable asset, final VideoOptionsWrapperVO videoOptionsWrapperVO, final VideoDetailModel detail, final String videoOptionsEndpoint, final String label, final AssetDetailModel assetDetailResponse, final AssetDetailModel defaultBoxsetData, boolean download3g) {
        // A start request is posted to the download service before the listener is told
        // preparation is complete.
        new PostDownloadServiceRequest().postDownloadServiceRequest(DownloadStateAPI.Start.name(), detail, TAG);

        final VideoOptionsVO downloadVideoOption = videoOptionsWrapperVO.getDefaultVideoOption();
        final String videoOptionsUrl = asset.getVideoOptionsUrl();
        listener.onDownloadPreparationCompleted(asset, videoOptionsEndpoint, downloadVideoOption, detail, videoOptionsUrl, label, assetDetailResponse, defaultBoxsetData, entitlement, download3g);
    }

}
