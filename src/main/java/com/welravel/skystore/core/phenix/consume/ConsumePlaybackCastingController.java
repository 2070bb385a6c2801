/*
 * Prepares an asset for casting by running a fixed chain of preparation blocks. Each block is
 * wrapped in a GroupBlock whose completion handler starts the next stage and whose failure handler
 * is prepareFailed. start checks casting, stage1 checks device status, stage2 fetches adult-pin
 * data and video options together, stage3 checks the MPP pin flag, stage4 stores pin data and may
 * run a parental pin check, and stage5 loads video details. stageFinal hands the result to the
 * listener and reports playback to the server. start must run first, because it sets the activity
 * and listener that every later stage uses.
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
import com.welravel.skystore.core.model.analytics.AnalyticsContext;
import com.welravel.skystore.core.model.vo.client.VideoOptionsWrapperVO;
import com.welravel.skystore.core.model.vo.server.ServerEmptyRequest;
import com.welravel.skystore.core.model.vo.server.ServerMetaOnlyResponse;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.phenix.consume.Blocks.AdultPin;
import com.welravel.skystore.core.phenix.consume.Blocks.Block;
import com.welravel.skystore.core.phenix.consume.Blocks.CastingChecker;
import com.welravel.skystore.core.phenix.consume.Blocks.DeviceStatus;
import com.welravel.skystore.core.phenix.consume.Blocks.MPPinIsSet;
import com.welravel.skystore.core.phenix.consume.Blocks.PinCheck;
import com.welravel.skystore.core.phenix.consume.Blocks.VideoData;
import com.welravel.skystore.core.phenix.consume.Blocks.VideoOptions;
import com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.models.catalog.RatingModel;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.pin.AdultPinContent;
import com.welravel.skystore.models.user.pin.AdultPinSyncBody;
import com.welravel.skystore.models.user.video.VideoDetailModel;
import com.welravel.skystore.support.util.Log;

import java.util.List;

import lua.StringLookup;

public class ConsumePlaybackCastingController extends ConsumeControllerBase implements ConsumeController, OnParentalPinValidatedListener {

	private final String TAG = "ConsumePlaybackCastingController";

	private Activity activity;
	private final PostRequestFactory<ServerEmptyRequest, ServerMetaOnlyResponse> videoPlayRequestFactory;

	private PreparationListener listener;
	/**
	 * Set only in stage4, and only when the asset's first rating has a non-empty id; otherwise it
	 * stays null, which is why cancelled and prepareFailed test it before use.
	 */
	private PinCheck pinCheck = null;
	private final Entitlement entitlement;
	private final String campaign;

	public ConsumePlaybackCastingController(
		AnalyticsContext analyticsContext,
		PostRequestFactory<ServerEmptyRequest, ServerMetaOnlyResponse> videoPlayRequestFactory,
		Entitlement entitlement,
		String campaign) {
		super(analyticsContext);

		this.videoPlayRequestFactory = videoPlayRequestFactory;
		showingError = false;
		this.entitlement = entitlement;
		this.campaign = campaign;
	}

	/**
	 * Reports the failure to the listener once the error dialog is answered, then clears
	 * showingError so later failures can show again. Only action code 15 maps to the device-limit
	 * reason; a code-17 dialog, for example, yields "ConsumePlaybackCastingController -
	 * GENERIC_ERROR".
	 */
	@Override
	public void onAlertDialogResult(int whatActionCode, int result, boolean retry, Bundle bundle) {
		String reason = whatActionCode == 15 ? "DEVICE_LIMIT_DIALOG_ERROR" : "GENERIC_ERROR";
		listener.onPreparationFail(String.format("%s - %s", TAG, reason), true);
		showingError = false;
	}

	@Override
	public void onParentalPinValidated() {
		// Forwards to the active pin check; pinCheck is assigned only in stage4, so this depends
		// on being called after that point.
		pinCheck.onParentalPinValidated();
	}

	private void stage1(AssetPlayable assetPlayable) {
		DeviceStatus deviceStatus = getDeviceStatus(assetPlayable);
		new GroupBlock(deviceStatus).onFail(this::prepareFailed).onComplete(block -> stage2(assetPlayable)).run();
	}

	private void stage2(AssetPlayable assetPlayable) {
		// Built from the stored offline pin state. A missing attempt count defaults to 0, a
		// missing last-attempt date to null, and a missing hash key to the bundled resource
		// string.
		AdultPinSyncBody adultPinSyncBody = new AdultPinSyncBody(
			SkyPreferencesModule.skyPreferences().getInt("offlineAttempts", 0),
			SkyPreferencesModule.skyPreferences().getString("lastAttemptDateAdultPin", null),
			SkyPreferencesModule.skyPreferences().getString("offlineHashKey", resources.getString(R.string.offline_parental_pin_key))
		);

		// Passes true for offline even though this flow streams; the block's adult-pin flag feeds
		// stage3.
		VideoOptions videoOptions = getVideoOptions(assetPlayable, true);
		AdultPin adultPin = getAdultPin(adultPinSyncBody);

		// Both blocks share one group, so stage3 starts only after the group completes. The
		// results are then read from the block objects captured here.
		new GroupBlock(adultPin, videoOptions)
			.onFail(this::prepareFailed)
			.onComplete(block -> stage3(assetPlayable,
				videoOptions.getResult(),
				adultPin.getResult(),
				videoOptions.getAdultPinSet())).run();
	}

	private void stage3(AssetPlayable assetPlayable,
						VideoOptionsWrapperVO videoOptionsWrapperVO,
						AdultPinContent adultPinContent,
						String mppPinAdultSet) {
		MPPinIsSet mppPinIsSet = getMPPInIsSet(activity, mppPinAdultSet);
		new GroupBlock(mppPinIsSet)
			.onFail(this::prepareFailed)
			.onComplete(block -> stage4(assetPlayable, videoOptionsWrapperVO, adultPinContent)).run();
	}

	private void stage4(AssetPlayable assetPlayable,
						VideoOptionsWrapperVO videoOptionsWrapperVO,
						AdultPinContent adultPinContent) {

		// Pin data from stage2 is stored before any pin check is created, whether or not a check
		// then runs.
		AdultPinSyncTask.storeParentalPinData(adultPinContent);

		// Only the first rating is consulted. With no ratings, or a null or empty first id, the
		// pin check is skipped and stage5 runs directly.
		List<RatingModel> ratings = assetPlayable.getRatings();
		if (ratings != null && ratings.size() > 0) {
			String ratingId = ratings.get(0).getId();
			if (ratingId != null && !ratingId.isEmpty()) {
				// Always false here; the flag that stage3 received is not passed on.
				boolean mppPinAdultSet = false;
				pinCheck = getPinCheck(ratingId, mppPinAdultSet, activity);
				new GroupBlock(pinCheck)
					.onFail(this::prepareFailed)
					.onComplete(block -> stage5(assetPlayable, videoOptionsWrapperVO)).run();
				// Returns so that stage5 is not also started below; the group's completion handler
				// starts it instead.
				return;
			}
		}
		stage5(assetPlayable, videoOptionsWrapperVO);
	}

	private void stage5(AssetPlayable assetPlayable,
						VideoOptionsWrapperVO videoOptionsWrapperVO
	) {
		// Passes false for the mobile download right and true for streaming.
		VideoData videoData = getVideoData(activity, assetPlayable, videoOptionsWrapperVO, listener, false, true);
		new GroupBlock(videoData)
			.onFail(this::prepareFailed)
			.onComplete(block -> stageFinal(assetPlayable, videoData.getResult().getContent())).run();
	}

	private void stageFinal(
		AssetPlayable assetPlayable,
		VideoDetailModel videoDetailModel) {
		// The listener is told first; the play report follows, and its outcome cannot change what
		// the listener already received.
		performPlayback(assetPlayable, videoDetailModel);
		fireVideoPlay(videoDetailModel);
	}

	private void performPlayback(AssetPlayable assetPlayable, VideoDetailModel videoDetailModel) {
		listener.onPlaybackCastingPreparationCompleted(assetPlayable, entitlement, videoDetailModel);
	}

	private void fireVideoPlay(VideoDetailModel videoDetailModel) {
		// No request is sent when the details carry no start-playback link.
		if (videoDetailModel.getLinkStartPlayback() != null) {
			String hRef = videoDetailModel.getLinkStartPlayback().getHRef();

			// A PUT with a null body; both the response and error handlers are empty, so success
			// and failure are both ignored.
			Request<ServerMetaOnlyResponse> request = videoPlayRequestFactory.createRequest(hRef,
				Request.Method.PUT, null,
				serverMetaOnlyResponse -> {
				},
				error -> {
				});

			requestQueue.add(request);
		}
	}

	@Override
	public void cancelled() {
		// Only the pin check reacts to cancellation; other blocks in the chain get no notice.
		if (pinCheck != null) {
			pinCheck.cancelled();
		}
	}

	@Override
	public void start(Activity activity, PreparationListener listener, AssetPlayable assetPlayable, boolean useFallbackForPhn) {
		this.activity = activity;
		this.listener = listener;

		// The loading view appears before any check runs.
		listener.showVideoLoadingView();

		CastingChecker castingChecker = getCastingChecker(activity, assetPlayable, entitlement, campaign);
		new GroupBlock(castingChecker)
			.onFail(this::prepareFailed).onComplete(block -> stage1(assetPlayable)).run();
	}

	private void prepareFailed(Block block) {
		// This broadcast goes out on every failure, even while an error is already showing; only
		// the dialog below is guarded.
		Intent intent = new Intent(StringLookup.get(2170));
		LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
		// showingError stays true until onAlertDialogResult clears it, so only the first failing
		// block opens an error screen.
		if (!showingError) {
			showingError = true;
			Log.e(TAG, String.format("Error Processing Block [%s]", block.toString()));

			if (EnvironmentHelper.isDebug()) {
				skyToaster.toastMessage(block.toString());
			}
			// Failures are routed by block type. DeviceStatus goes to the device popup or the
			// connection error, PinCheck and VideoOptions get their own dialogs, and every other
			// block (CastingChecker, AdultPin, MPPinIsSet, VideoData) gets the generic connection
			// error with retry.
			if (block instanceof DeviceStatus) {
				handleDeviceStatusFailed(block, activity);

			} else if (block instanceof PinCheck) {
				// A user-cancelled adult pin just closes the screen; any other pin failure shows
				// the locked dialog.
				if (pinCheck != null && pinCheck.isAdultPinCancelled()) {
					activity.finish();
				} else {
					dispatchDialogError(activity, R.string.parentalPin_lockedTitle, R.string.parentalPin_lockedError);
				}

			} else if (block instanceof VideoOptions) {
				dispatchDialogError(activity, R.string.emptyMessage, R.string.noVideoFound);

			} else
				showGenericConnectionError(activity);
		}
	}
}
