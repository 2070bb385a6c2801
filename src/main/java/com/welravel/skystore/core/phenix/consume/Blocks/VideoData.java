/*
 * Fetches the video detail for an asset as one step of a block sequence, and reports the outcome
 * through endOnSuccess or endOnFail inherited from BaseBlock. For streaming, run goes straight to
 * performRequest with the default video option. For a download, run first shows a quality dialog;
 * the choice returns through onAlertDialogResult, which checks free storage in
 * requiredSpaceAvailable before making any request. performRequest builds the URL with
 * getVideoDataEndpoint, which fills in the Chromecast receiver id when casting, and queues a
 * Volley request whose response lands in onResponse. That response is kept for getResult and
 * copied into any stored download record for the same asset.
 */
package com.welravel.skystore.core.phenix.consume.Blocks;

import android.app.Activity;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welravel.skystore.comms.request.factories.GetRequestFactory;
import com.welravel.skystore.core.MainChromeCastApp;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.error.AuthenticationErrorHandler;
import com.welravel.skystore.core.controller.listener.AlertDialogResultListener;
import com.welravel.skystore.core.model.checker.MemoryChecker;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.VideoOptionsVO;
import com.welravel.skystore.core.model.vo.client.VideoOptionsWrapperVO;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsForErrorMessage;
import com.welravel.skystore.core.module.view.DialogHelperModule;
import com.welravel.skystore.core.phenix.consume.PreparationListener;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.view.DialogHelper;
import com.welravel.skystore.core.view.Toaster;
import com.welravel.skystore.models.user.video.VideoDetailDto;
import com.welravel.skystore.models.user.video.VideoDetailModel;
import com.welravel.skystore.support.preferences.SkyPreferences;
import com.welravel.skystore.support.util.Log;

import lua.StringLookup;

/**
 * The phenix block responsible for fetching the main video data. Will display download options
 * popup dialog or dialog to inform user that the space is not available on the media device, when
 * appropriate
 */
public class VideoData extends BaseBlock implements Response.Listener<VideoDetailDto>, AlertDialogResultListener {

    private static final String TAG = null;
    private static final String PARAM_TARGET_DEVICE_ID = null;

    private final AuthenticationErrorHandler errorHandler;
    private final DownloadsRepository downloadsRepository;
    private final GetRequestFactory<VideoDetailDto> videoDataRequestFactory;
    private final SkyPreferences skyPreferences;
    /**
     * Chooses the flow in run: true shows the download quality dialog, false requests the default
     * option at once; as a boxed Boolean it must be non-null when run unboxes it.
     */
    private final Boolean isDownload;
    private final RequestQueue requestQueue;
    private final AssetPlayable playableAsset;

    private final DialogHelper dialogHelper;
    private final PreparationListener listener;
    /**
     * Kept in a field so the error listener can hand this same failed request to the
     * authentication handler.
     */
    private Request<VideoDetailDto> videoDataRequest;
    private final VideoOptionsWrapperVO videoOptions;
    private final MemoryChecker memoryChecker;
    private final boolean isChromecast;

    /**
     * Null until onResponse runs; read through getResult.
     */
    private VideoDetailDto result;
    private final Toaster skyToaster;

    // Fills in the static string fields of this class
    static {
        StringLookup.initFields(VideoData.class, 1026);
    }

    public VideoData(Activity activity,
                     AuthenticationErrorHandler errorHandler,
                     RequestQueue requestQueue,
                     MemoryChecker memoryChecker,
                     Toaster skyToaster,
                     GetRequestFactory<VideoDetailDto> requestFactory,
                     DownloadsRepository downloadsRepository,
                     SkyPreferences skyPreferences,
                     AssetPlayable playableAsset,
                     VideoOptionsWrapperVO videoOptions,
                     PreparationListener listener,
                     Boolean isDownload,
                     boolean isChromecast
    ) {
        this.errorHandler = errorHandler;
        this.requestQueue = requestQueue;
        this.memoryChecker = memoryChecker;
        this.skyToaster = skyToaster;
        videoDataRequestFactory = requestFactory;
        this.downloadsRepository = downloadsRepository;
        this.skyPreferences = skyPreferences;
        this.playableAsset = playableAsset;
        this.videoOptions = videoOptions;
        this.listener = listener;
        this.isDownload = isDownload;
        this.isChromecast = isChromecast;

        // The helper is bound to the activity here, so the dialogs shown later from run and
        // requiredSpaceAvailable use this activity.
        dialogHelper = DialogHelperModule.skyDialogHelper();
        dialogHelper.initialize(activity);
    }

    @Override
    public void onResponse(VideoDetailDto response) {
        // The raw response is stored even when its content is null; the starting bitrate is
        // applied only when content exists.
        result = response;
        VideoDetailModel videoDetailModel = response.getContent();
        if (videoDetailModel != null) {
            playableAsset.setStartingBitrate(videoDetailModel.getPreferredStartBitrate());
        }

        // Refreshes the video detail of a stored download of this asset, both on the object and in
        // the repository; VideoDataOffline later reads that detail back from DrmDownload.
        DrmDownload drmDownload = downloadsRepository.getDownloadForId(playableAsset.getAssetId());

        if (drmDownload != null && videoDetailModel != null) {
            drmDownload.setVideoDetail(videoDetailModel);
            downloadsRepository.updateVideoDetail(drmDownload.getId(), videoDetailModel);
        }

        // Success is reported even when the content is null or no download exists.
        endOnSuccess(this);
    }

    @Override
    public void run() {
        if (isDownload) {
            // A missing HD or SD option is offered with size 0 rather than left out of the dialog.
            double hdDownloadSize = videoOptions.getHdVideoOptions() == null ? 0 : videoOptions.getHdVideoOptions().getDownloadSize();
            double sdDownloadSize = videoOptions.getSdVideoOptions() == null ? 0 : videoOptions.getSdVideoOptions().getDownloadSize();
            dialogHelper.showDownloadOptionsDialog(hdDownloadSize, sdDownloadSize);
        } else {
            // A null default option makes performRequest end the block in failure.
            performRequest(videoOptions.getDefaultVideoOption());
        }
    }

    /**
     * Returns the option's endpoint href, or null when options is null or a cast endpoint cannot
     * be completed; in the Chromecast case this method has already ended the block in failure, and
     * performRequest relies on that.
     */
    public String getVideoDataEndpoint(VideoOptionsVO options) {
        if (options != null) {
            String endpoint = options.getEndpoint().getHRef();
            if (isChromecast) {
                String receiverDeviceId = null;
                // An absent connection value counts as not connected, leaving receiverDeviceId
                // null.
                if (MainChromeCastApp.isConnected().or(false)) {
                    receiverDeviceId = MainChromeCastApp.getInstance().getReceiverDeviceId();
                }
                if (receiverDeviceId != null) {
                    // String.replace substitutes every occurrence, so an href ending in
                    // {{targetDeviceId}} with receiver id abc123 ends in abc123.
                    endpoint = endpoint.replace("{{targetDeviceId}}", receiverDeviceId);
                } else {
                    endOnFail(this);
                    return null;
                }
            }
            Log.d(TAG, endpoint);
            return endpoint;
        }
        return null;
    }

    @Override
    public void onAlertDialogResult(int requestCode, int resultCode, boolean isChecked, Bundle metaData) {
        // A result code of 2 abandons preparation through the listener, and nothing is requested.
        if (resultCode == 2) {
            listener.onUserInterrupted();
        } else {
            final String key = MainAppModule.mainAppContext().getString(R.string.bundle_previous_result_code);
            // When the result carries metadata, the code stored under this key replaces resultCode
            // (Bundle.getInt gives 0 if the key is absent), so a dialog raised by
            // requiredSpaceAvailable hands back the quality chosen earlier.
            resultCode = metaData == null ? resultCode : metaData.getInt(key);

            // Code 44 selects the HD options; any other code, including 0, selects SD.
            final VideoOptionsVO options = (44 == resultCode) ?
                    videoOptions.getHdVideoOptions() :
                    videoOptions.getSdVideoOptions();

            // The chosen code travels in this bundle, which requiredSpaceAvailable passes to the
            // SD-card dialog.
            Bundle bundle = new Bundle();
            bundle.putInt(key, resultCode);

            final boolean spaceAvailable = requiredSpaceAvailable(options.getDownloadSize(), bundle);

            // When space is short, nothing is requested here and the block stays pending while a
            // storage dialog is on screen.
            if (spaceAvailable) {
                performRequest(options);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Volley's cancelAll(tag) drops the pending requests whose tag is this block.
        requestQueue.cancelAll(this);
    }

    /**
     * Resolves the URL and queues the request; a null URL with non-null options means
     * getVideoDataEndpoint has already ended the block, so the block is not failed a second time.
     */
    private void performRequest(VideoOptionsVO options) {
        String url = getVideoDataEndpoint(options);
        if (url == null) {
            // Without a receiver the endpoint lookup has already ended the block in failure.
            if (options == null) {
                endOnFail(this);
            }
            return;
        }
        videoDataRequest = videoDataRequestFactory.createRequest(url, this, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An unauthorized error goes to the authentication handler together with the same
                // request; if the handler returns true the block is left open, otherwise it fails.
                if (AuthenticationErrorHandler.isUnauthorizedError(error)) {
                    if (errorHandler.handleAuthenticationError(error, videoDataRequest)) {
                        return;
                    }
                }
                endOnFail(VideoData.this);
            }
        });
        videoDataRequest.setShouldReturnCache(false);
        requestQueue.add(videoDataRequest);
    }

    /**
     * Evaluate whether the required space is available, showing the matching dialog when it is not.
     *
     * @param requiredSpace the space required for the download.
     * @param metaData
     * @return <code>true</code> if there is enough space to store the download, <code>false</code> otherwise.
     */
    private boolean requiredSpaceAvailable(double requiredSpace, Bundle metaData) {
        // Only the start of a download needs a storage check; playback passes straight through.
        if (!playableAsset.getForStartingDownload()) {
            return true;
        }

        String downloadToSdKey = StringLookup.get(497);
        // This preference records whether downloads target external storage, and the shortfall
        // checks below follow it.
        boolean downloadsOnExternal = skyPreferences.getBoolean(downloadToSdKey, false);
        boolean isSdCardConnected = memoryChecker.isExternalStorageConnected();
        if (isSdCardConnected) {
            // With a card present but downloads still internal, the SD-card dialog is shown once
            // and the flag stops it repeating; returning false defers the request to that dialog's
            // result.
            if (!downloadsOnExternal && !skyPreferences.getBoolean("showSDCardDetected", false)) {
                dialogHelper.showSDCardDetected(metaData);
                skyPreferences.addOrUpdateBoolean("showSDCardDetected", true);
                return false;
            }
        } else {
            // Without a card, an external-storage setting is switched back to internal with a
            // toast, and the shown-once flag is cleared so the dialog appears again when a card
            // returns.
            if (downloadsOnExternal) {
                skyPreferences.addOrUpdateBoolean(downloadToSdKey, false);
                skyToaster.toastMessage(R.string.toastSwitchedAutomatically);
            }
            if (skyPreferences.getBoolean("showSDCardDetected", false)) {
                skyPreferences.addOrUpdateBoolean("showSDCardDetected", false);
            }
        }

        // A result of 0 means the download fits on the selected storage; the double size is
        // truncated by the cast, so 1500000000.7 becomes 1500000000.
        long internalSpaceShortfall = memoryChecker.getRequiredMemoryFor((long) requiredSpace, downloadsOnExternal);

        if (internalSpaceShortfall == 0) {
            return true;
        } else if (memoryChecker.isExternalStorageConnected() && memoryChecker.getRequiredMemoryFor((long) requiredSpace, !downloadsOnExternal) == 0) {
            dialogHelper.showNotEnoughSpaceOnCurrentStoragePopup(downloadsOnExternal);
            return false;
        }

        // When neither storage fits, the popup gets the shortfall and whether downloads already
        // exist, and the analytics message is picked by that same test.
        dialogHelper.showNotEnoughSpaceForDownloadPopup(downloadsRepository.hasDownloads(), internalSpaceShortfall);
        if (downloadsRepository.hasDownloads()) {
            AnalyticsForErrorMessage.NOT_ENOUGH_SPACE_WITH_DOWNLOADS.setAnalyticsMessageForErrors();
        } else {
            AnalyticsForErrorMessage.NOT_ENOUGH_SPACE_NO_DOWNLOADS.setAnalyticsMessageForErrors();
        }

        return false;
    }

    /**
     * Null before onResponse has run.
     */
    public VideoDetailDto getResult() {
        return result;
    }

}
