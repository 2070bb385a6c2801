/*
 * Builds the shared collaborators for consume controllers and hands them out through factory
 * methods, each of which creates one preparation step (a Block) for a given asset, activity or
 * listener. The constructor fetches every dependency from static module accessors, so a subclass
 * supplies only the analytics context and then chains the returned blocks into its own sequence.
 * The class also holds the error-screen helpers that subclasses call when a step fails. Each
 * helper starts a dialog activity and then finishes the calling activity. The showingError flag is
 * declared here but not touched in this class.
 */
package com.welravel.skystore.core.phenix.consume;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.android.volley.RequestQueue;
import com.welravel.skystore.comms.caching.CacheStrategyModule;
import com.welravel.skystore.comms.request.factories.GetRequestFactory;
import com.welravel.skystore.comms.request.factories.PostRequestFactory;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.error.AuthenticationErrorHandler;
import com.welravel.skystore.core.model.analytics.AnalyticsContext;
import com.welravel.skystore.core.model.checker.ConnectivityChecker;
import com.welravel.skystore.core.model.checker.ExpiredChecker;
import com.welravel.skystore.core.model.checker.InstalledAppChecker;
import com.welravel.skystore.core.model.checker.MemoryChecker;
import com.welravel.skystore.core.model.checker.ParentalPinChecker;
import com.welravel.skystore.core.model.checker.ScreenMirroringChecker;
import com.welravel.skystore.core.model.checker.SecureDeviceChecker;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.request.get.LegacyGetRequestFactory;
import com.welravel.skystore.core.model.url.SkyUrlProvider;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.core.model.vo.client.VideoOptionsWrapperVO;
import com.welravel.skystore.core.model.vo.server.signin.ServerCreateDeviceContent;
import com.welravel.skystore.core.model.vo.server.signin.ServerCreateDeviceRequest;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.controller.ToasterModule;
import com.welravel.skystore.core.module.model.AuthenticationErrorHandlerModule;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.checker.ConnectivityCheckerModule;
import com.welravel.skystore.core.module.model.checker.ExpiredCheckerModule;
import com.welravel.skystore.core.module.model.checker.InstalledAppCheckerModule;
import com.welravel.skystore.core.module.model.checker.MemoryCheckerModule;
import com.welravel.skystore.core.module.model.checker.ParentalPinCheckerModule;
import com.welravel.skystore.core.module.model.checker.ScreenMirroringCheckerModule;
import com.welravel.skystore.core.module.model.checker.SecureDeviceCheckerModule;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.model.request.GetRequestFactoryModule;
import com.welravel.skystore.core.module.model.request.PostRequestFactoryModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.module.model.url.SkyUrlProviderModule;
import com.welravel.skystore.core.module.util.time.TimeFormatterModule;
import com.welravel.skystore.core.module.view.DialogHelperModule;
import com.welravel.skystore.core.phenix.consume.Blocks.AdultPin;
import com.welravel.skystore.core.phenix.consume.Blocks.AssetDetailsBlock;
import com.welravel.skystore.core.phenix.consume.Blocks.Block;
import com.welravel.skystore.core.phenix.consume.Blocks.CastingChecker;
import com.welravel.skystore.core.phenix.consume.Blocks.DeviceLockChecker;
import com.welravel.skystore.core.phenix.consume.Blocks.DeviceStatus;
import com.welravel.skystore.core.phenix.consume.Blocks.DownloadChecker;
import com.welravel.skystore.core.phenix.consume.Blocks.LicenceAcquisition;
import com.welravel.skystore.core.phenix.consume.Blocks.MPPinIsSet;
import com.welravel.skystore.core.phenix.consume.Blocks.PinCheck;
import com.welravel.skystore.core.phenix.consume.Blocks.StartDownloadChecker;
import com.welravel.skystore.core.phenix.consume.Blocks.StreamingChecker;
import com.welravel.skystore.core.phenix.consume.Blocks.VideoData;
import com.welravel.skystore.core.phenix.consume.Blocks.VideoDataOffline;
import com.welravel.skystore.core.phenix.consume.Blocks.VideoOptions;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule;
import com.welravel.skystore.core.util.SkyGenericDialogActivity;
import com.welravel.skystore.core.util.time.TimeFormatter;
import com.welravel.skystore.core.view.AlertType;
import com.welravel.skystore.core.view.DialogHelper;
import com.welravel.skystore.core.view.Toaster;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.pin.AdultPinSyncBody;
import com.welravel.skystore.models.user.video.VideoDetailDto;
import com.welravel.skystore.player.drm.DrmAgentWrapper;
import com.welravel.skystore.player.module.DrmAgentWrapperModule;
import com.welravel.skystore.services.platform.user.video.GetVideoDetails;
import com.welravel.skystore.support.preferences.SkyPreferences;

import lua.StringLookup;

public class ConsumeControllerBase {
	protected final RequestQueue requestQueue;
	protected final ConnectivityChecker connectivityChecker;
	/**
	 * Factory for the create-device POST request; only DeviceStatus receives it.
	 */
	protected final PostRequestFactory<ServerCreateDeviceRequest, ServerCreateDeviceContent> createDeviceRequestFactory;
	protected final LegacyGetRequestFactory<VideoOptionsWrapperVO> videoOptionsRequestFactory;
	protected final LegacyGetRequestFactory<ProgrammeDetailsWrapperVO> seasonDetailsRequestFactory;
	protected final Resources resources;
	protected final Context context;
	protected final SkyUrlProvider skyUrlProvider;
	protected final SkyPreferences skyPreferences;
	protected final DownloadsRepository downloadsRepository;
	protected final DrmAgentWrapper drmAgent;
	protected final ParentalPinChecker pinChecker;
	/**
	 * Built from the shared object mapper, the authenticated header provider and the low-priority
	 * cache strategy; only VideoData is given it.
	 */
	protected final GetRequestFactory<VideoDetailDto> videoDataRequestFactory;
	protected final MemoryChecker memoryChecker;
	protected final Toaster skyToaster;
	protected final AuthenticationErrorHandler errorHandler;

	protected final SecureDeviceChecker secureDeviceChecker;
	protected final ScreenMirroringChecker screenMirroringChecker;
	protected final InstalledAppChecker installedAppChecker;
	protected final TimeFormatter timeFormatter;
	protected final ExpiredChecker licenseExpiredChecker;

	protected final AnalyticsContext analyticsContext;

	/**
	 * Not read or written in this class; subclasses use it so that only the first failure of a run
	 * opens an error screen, and they clear it when the dialog reports back.
	 */
	protected boolean showingError;

	/**
	 * Every collaborator except analyticsContext comes from a static module accessor, so a
	 * subclass cannot swap a dependency through this constructor; tests or variants must change
	 * what the modules return.
	 */
	public ConsumeControllerBase(AnalyticsContext analyticsContext) {
		requestQueue = RequestQueueModule.requestQueue();
		connectivityChecker = ConnectivityCheckerModule.androidConnectivityChecker();
		createDeviceRequestFactory = PostRequestFactoryModule.createDeviceRequestFactory();
		videoOptionsRequestFactory = GetRequestFactoryModule.videoOptionsRequestFactory();
		seasonDetailsRequestFactory = GetRequestFactoryModule.boxSetSeasonDetailsRequestFactory();
		resources = MainAppModule.resources();
		context = MainAppModule.mainAppContext();
		skyUrlProvider = SkyUrlProviderModule.skyUrlProvider();
		skyPreferences = SkyPreferencesModule.skyPreferences();
		downloadsRepository = DownloadsRepositoryModule.downloadsRepository();
		drmAgent = DrmAgentWrapperModule.drmAgentWrapper();
		pinChecker = ParentalPinCheckerModule.parentalPinChecker();
		videoDataRequestFactory = GetVideoDetails.getVideoDetailsRequestFactory(ObjectMapperModule.objectMapper(),
			HeaderProviderModule.authenticatedHeaderProvider(),
			CacheStrategyModule.lowPriorityCacheStrategy());
		memoryChecker = MemoryCheckerModule.androidMemoryChecker();
		skyToaster = ToasterModule.skyToaster();
		errorHandler = AuthenticationErrorHandlerModule.authenticationErrorHandler();
		secureDeviceChecker = SecureDeviceCheckerModule.secureDeviceChecker();
		screenMirroringChecker = ScreenMirroringCheckerModule.screenMirroringChecker();
		installedAppChecker = InstalledAppCheckerModule.installedAppChecker();
		timeFormatter = TimeFormatterModule.timeFormatter();
		licenseExpiredChecker = ExpiredCheckerModule.licenseExpiredChecker();
		this.analyticsContext = analyticsContext;
	}

	/**
	 * title and message are string resource ids, not text, and the dialog is styled as an ERROR
	 * alert with no retry action.
	 */
	protected void dispatchDialogError(Activity activity, int title, int message) {
		activity.startActivity(NavigationController.getSkyGenericDialogIntent(
			activity,
			title,
			message,
			AlertType.ERROR));

		// The caller's preparation ends here, and this overload gives the dialog no intent to
		// relaunch it, so the user has to start again.
		activity.finish();
	}

	protected AdultPin getAdultPin(AdultPinSyncBody adultPinSyncBody) {
		return new AdultPin(adultPinSyncBody);
	}

	/**
	 * The block gets the shared request queue, so its network call joins every other request these
	 * controllers queue.
	 */
	protected AssetDetailsBlock getAssetDetails(AssetPlayable assetPlayable) {
		return new AssetDetailsBlock(requestQueue, assetPlayable);
	}

	protected CastingChecker getCastingChecker(Activity activity,
											   AssetPlayable playable,
											   Entitlement entitlement,
											   String campaign) {

		return new CastingChecker(activity,
			secureDeviceChecker,
			screenMirroringChecker,
			analyticsContext,
			playable,
			entitlement,
			campaign);
	}

	protected DeviceLockChecker getDeviceLockChecker() {
		return new DeviceLockChecker(skyPreferences, connectivityChecker);
	}

	/**
	 * Device registration and limit checking get the network, URL, preference, resource,
	 * error-handling and expiry collaborators. The final argument is taken from the playable's
	 * getForStartingDownload value, not from the caller.
	 */
	protected DeviceStatus getDeviceStatus(AssetPlayable assetPlayable) {
		return new DeviceStatus(requestQueue,
			createDeviceRequestFactory,
			skyUrlProvider,
			skyPreferences,
			resources,
			context,
			errorHandler,
			licenseExpiredChecker,
			assetPlayable.getForStartingDownload());
	}

	/**
	 * lannebexUniqueDeviceId and isFromBingeViewing are passed through unchanged alongside the
	 * shared repository, checkers and time formatter.
	 */
	protected DownloadChecker getDownloadChecker(
		Activity activity,
		String lannebexUniqueDeviceId,
		boolean isFromBingeViewing) {
		return new DownloadChecker(activity,
			downloadsRepository,
			installedAppChecker,
			secureDeviceChecker,
			screenMirroringChecker,
			timeFormatter,
			lannebexUniqueDeviceId,
			isFromBingeViewing);
	}

	/**
	 * force is forwarded untouched, together with the shared DRM agent wrapper and preferences.
	 */
	protected LicenceAcquisition getLicenceAcquisition(VideoDetailDto videoDetailDto, boolean force) {
		return new LicenceAcquisition(drmAgent, skyPreferences, videoDetailDto, force);
	}

	protected MPPinIsSet getMPPInIsSet(Activity activity, String mppAdultSet) {
		return new MPPinIsSet(activity, mppAdultSet);
	}

	/**
	 * Always passes false as the last PinCheck argument; callers choose only the rating id, the
	 * adult-pin flag and the activity.
	 */
	protected PinCheck getPinCheck(String ratingId, boolean mppPinAdultSet, Activity activity) {
		return new PinCheck(pinChecker, ratingId, mppPinAdultSet, activity, false);
	}

	protected StartDownloadChecker getStartDownloadChecker(
		Activity activity,
		PreparationListener listener) {
		// Unlike most factories here, this one takes the preparation listener, so the block can
		// talk to the caller's listener directly.
		return new StartDownloadChecker(activity, installedAppChecker, secureDeviceChecker, connectivityChecker, listener);
	}

	/**
	 * downloadedAndWatch and campaign pass straight through. The block also gets preferences, the
	 * connectivity checker and the downloads repository, which CastingChecker does not receive.
	 */
	protected StreamingChecker getStreamingChecker(Activity activity, AssetPlayable playable, Entitlement entitlement, boolean downloadedAndWatch, String campaign) {
		return new StreamingChecker(activity,
			secureDeviceChecker,
			screenMirroringChecker,
			skyPreferences,
			connectivityChecker,
			downloadsRepository,
			analyticsContext,
			playable,
			entitlement,
			downloadedAndWatch,
			campaign);
	}

	/**
	 * hasMobileDownloadRight is a boxed Boolean and can be null at the type level; what a null
	 * means is up to VideoData. The block also receives the video-details request factory built in
	 * the constructor.
	 */
	protected VideoData getVideoData(Activity activity,
									 AssetPlayable playable,
									 VideoOptionsWrapperVO videoOptionsWrapperVO,
									 PreparationListener listener,
									 Boolean hasMobileDownloadRight,
									 boolean isStreaming) {
		return new VideoData(activity,
			errorHandler,
			requestQueue,
			memoryChecker,
			skyToaster,
			videoDataRequestFactory,
			downloadsRepository,
			skyPreferences,
			playable,
			videoOptionsWrapperVO,
			listener,
			hasMobileDownloadRight,
			isStreaming);

	}

	/**
	 * The only factory that uses no shared collaborator; everything comes from the given
	 * DrmDownload.
	 */
	protected VideoDataOffline getVideoDataOffline(DrmDownload download) {
		return new VideoDataOffline(download);
	}

	/**
	 * The options URL is read from the playable here, so the block never sees the AssetPlayable
	 * itself; offline is forwarded unchanged.
	 */
	protected VideoOptions getVideoOptions(AssetPlayable playable, boolean offline) {
		return new VideoOptions(errorHandler,
			requestQueue,
			videoOptionsRequestFactory, playable.getVideoOptionsUrl(), offline
		);
	}

	/**
	 * Callers must pass a DeviceStatus block; any other Block type throws ClassCastException at
	 * the cast.
	 */
	protected void handleDeviceStatusFailed(Block block, Activity activity) {
		DeviceStatus deviceStatus = (DeviceStatus) block;
		// A non-null response means the server answered, so the device-management popup is shown
		// with that response. A null response is treated as a connectivity problem instead. For
		// example, a block whose isDownload is true gets the popup with code 17.
		if (deviceStatus.getResponse() != null) {
			// device limit dialog code: 17 for downloads, 15 for playback
			int errorCode = deviceStatus.isDownload() ? 17 : 15;
			// The helper is initialized with the current activity before the popup is requested.
			DialogHelper dialogHelper = DialogHelperModule.skyDialogHelper();
			dialogHelper.initialize(activity);
			dialogHelper.showDeviceManagementPopup(deviceStatus.getResponse(), errorCode);
		} else
			showGenericConnectionError(activity);
	}


	protected void showGenericConnectionError(Activity activity) {
		// Rebuilds a preparation intent from the extras of the intent that launched this activity,
		// so a retry starts the same asset, initial action, entitlement, campaign and binge flag
		// again. A missing fromBingeViewing extra becomes false, and the other missing extras
		// become null.
		Intent startingIntent = activity.getIntent();
		// Throws ClassCastException if that extra holds something other than an InitialAction.
		ConsumePreparationActivity.InitialAction initialAction = (ConsumePreparationActivity.InitialAction) startingIntent.getSerializableExtra(StringLookup.get(1889));
		Intent intent = ConsumePreparationActivity.getConsumePreparationIntent(activity,
			(AssetPlayable) startingIntent.getParcelableExtra(StringLookup.get(1265)),
			initialAction,
			(Entitlement) startingIntent.getParcelableExtra("entitlement"),
			startingIntent.getStringExtra("campaign"),
			startingIntent.getBooleanExtra("fromBingeViewing", false)
		);
		// The retry intent goes to the dialog along with a retry label and the
		// CLOSE_ON_OK_AND_CANCEL exit strategy. Because this activity finishes right after,
		// retrying launches a fresh preparation activity rather than resuming this one.
		activity.startActivity(NavigationController.getSkyGenericDialogIntent(
			activity,
			R.string.errorCannotConnectToSkystore,
			R.string.genericANetworkConnectionIsRequired,
			R.string.errorRetry,
			intent,
			SkyGenericDialogActivity.DIALOG_EXIT_STRATEGY.CLOSE_ON_OK_AND_CANCEL,
			AlertType.ERROR
		));

		activity.finish();
	}
}
