/*
 * Decides whether streaming may start, using the secure-device result that `run` requests
 * asynchronously. `check` tests the conditions in a fixed order and only the first match counts:
 * restricted apps, insecure device, screen mirroring, in-progress downloads, mobile data, then an
 * entitlement without an id. A match stops the block without ending it, after showing the generic
 * error dialog or, for downloads and mobile data, a dedicated popup. Except for the two popup
 * cases, a match is also logged to Firebase. When nothing matches, play or resume analytics are
 * recorded and the block succeeds.
 */
package com.welravel.skystore.core.phenix.consume.Blocks;

import android.app.Activity;
import android.content.res.Resources;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.analytics.AnalyticDataKey;
import com.welravel.skystore.core.model.analytics.AnalyticsContext;
import com.welravel.skystore.core.model.checker.ConnectivityChecker;
import com.welravel.skystore.core.model.checker.ObmeLiaDeviceChecker;
import com.welravel.skystore.core.model.checker.InstalledAppChecker;
import com.welravel.skystore.core.model.checker.ScreenMirroringChecker;
import com.welravel.skystore.core.model.checker.SecureDeviceChecker;
import com.welravel.skystore.core.model.checker.SecureDeviceVO;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsForErrorMessage;
import com.welravel.skystore.core.module.model.checker.InstalledAppCheckerModule;
import com.welravel.skystore.core.module.view.DialogHelperModule;
import com.welravel.skystore.core.phenix.FirebaseEventLogger;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.view.DialogHelper;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.welravel.skystore.support.preferences.SkyPreferences;
import com.welravel.skystore.support.util.Log;

import lua.StringLookup;

public class StreamingChecker extends BaseBlock {

    private static String TAG;

    static {
        StringLookup.initFields(StreamingChecker.class, 647);
    }

    private final Activity activity;
    private final SecureDeviceChecker secureDeviceChecker;
    private final ScreenMirroringChecker screenMirroringChecker;
    private final SkyPreferences skyPreferences;
    private final ConnectivityChecker connectivityChecker;
    private final DownloadsRepository downloadsRepository;
    private final AnalyticsContext analyticsContext;
    private final AssetPlayable playableAsset;
    private final Entitlement entitlement;
    /**
     * When true, the in-progress download check is skipped.
     */
    private final boolean isDownloadAndStreamOverridden;
    private final boolean is3GOverridden;
    private final String campaign;

    private final InstalledAppChecker installedAppChecker;
    private DialogHelper dialogHelper;



    public StreamingChecker(Activity activity,
                            SecureDeviceChecker secureDeviceChecker,
                            ScreenMirroringChecker screenMirroringChecker,
                            SkyPreferences skyPreferences,
                            ConnectivityChecker connectivityChecker,
                            DownloadsRepository downloadsRepository,
                            AnalyticsContext analyticsContext,
                            AssetPlayable playableAsset,
                            Entitlement entitlement,
                            boolean isDownloadAndStreamOverridden,
                            String campaign) {
        this.activity = activity;
        this.secureDeviceChecker = secureDeviceChecker;
        this.screenMirroringChecker = screenMirroringChecker;
        this.skyPreferences = skyPreferences;
        this.connectivityChecker = connectivityChecker;
        this.downloadsRepository = downloadsRepository;
        this.analyticsContext = analyticsContext;
        this.playableAsset = playableAsset;
        this.entitlement = entitlement;
        this.isDownloadAndStreamOverridden = isDownloadAndStreamOverridden;
        // Read once at construction, so later changes to the asset's flag do not affect this
        // block.
        this.is3GOverridden = playableAsset.getUserShown3gDialog();
        this.campaign = campaign;

        this.installedAppChecker = InstalledAppCheckerModule.installedAppChecker();

        // Created once here and reused for the download and mobile-data popups in `check`.
        dialogHelper = DialogHelperModule.skyDialogHelper();
        dialogHelper.initialize(activity);
    }

    @Override
    public void run() {
        Log.i(TAG, "Start");

        secureDeviceChecker.isSecureDevice(this::check);
    }


    private void check(SecureDeviceVO deviceInfo) {
        Resources resources = MainAppModule.mainApp().getResources();

        // -1 works as "no match": the test after the chain needs both ids to be positive, so
        // untouched values fall through to success.
        int titleResId = -1;
        int messageResId = -1;
        boolean launchErrorDialog = false;
        // Cleared only for the two popup branches, which show their own dialog rather than the
        // generic error.
        boolean logFirebase = true;

        if (installedAppChecker.hasRestrictedAppsInstalled()) {
            titleResId = R.string.errorRestrictedAppsInstalledTitle;
            messageResId = R.string.errorRestrictedAppsInstalledBody;
            launchErrorDialog = true;
            AnalyticsForErrorMessage.CC1111.setAnalyticsMessageForErrors();
        } else if (!ObmeLiaDeviceChecker.handleSecureDeviceCheck(deviceInfo,
                activity)) {
            titleResId = R.string.errorRootedRestrictionTitle;
            messageResId = R.string.errorRootedRestrictionBody;
        } else if (screenMirroringChecker.isConnected()) {
            titleResId = R.string.errorHdmiRestrictionTitle;
            messageResId = R.string.errorHdmiRestrictionBody;
            AnalyticsForErrorMessage.C1114.setAnalyticsMessageForErrors();
            launchErrorDialog = true;
        } else if (!isDownloadAndStreamOverridden
                && skyPreferences.getBoolean(StringLookup.getString(1512), true)
                && downloadsRepository.hasInProgressDownloads()) {
            titleResId = R.string.warningTitleGeneric;
            messageResId = R.string.streamingWhileDownloading;
            dialogHelper.showDownloadAndStreamPopup();
            AnalyticsForErrorMessage.C1121.setAnalyticsMessageForErrors();
            logFirebase = false;
        } else if (!is3GOverridden
                && skyPreferences.getBoolean(StringLookup.lookup(467), true)
                && connectivityChecker.isConnectedMobileData()) {
            titleResId = R.string.streamOver3g;
            messageResId = R.string.youAreCurrentlyOn3g;
            dialogHelper.show3gConnectionWarningPopup(59, 1);
            AnalyticsForErrorMessage.C1119.setAnalyticsMessageForErrors();
            logFirebase = false;
        } else if (entitlement != null && Strings.isNullOrEmpty(entitlement.getId())) {
            titleResId = R.string.deeplinkErrorNoEntitlementPlayTitle;
            messageResId = R.string.deeplinkErrorNoEntitlementPlayDetail;
            launchErrorDialog = true;
            AnalyticsForErrorMessage.C2203.setAnalyticsMessageForErrors();
        }

        // Both ids are set in every branch of the chain, so this is true exactly when one
        // condition matched.
        if (titleResId > 0 && messageResId > 0) {
            if (launchErrorDialog) {
                dispatchDialogError(activity, titleResId, messageResId);
            }

            if (logFirebase) {
                FirebaseEventLogger.setConsumeStreamingErrorFirebase(playableAsset.getAssetId(),  resources.getString(titleResId), resources.getString(messageResId));
            }

            // Returns without ending the block.
            return;
        }

        endOnSuccess();
    }


    private void endOnSuccess() {
        // Are we starting from the beginning or resuming from a certain position
        boolean isResume = playableAsset.getProgress().getProgressSeconds() != 0;
        // For example, 0 progress seconds gives "play" and "playlink", while 120 gives "resume"
        // for both link name and action.
        String linkName = isResume ? "resume" : "play";
        String action = isResume ? "resume" : "playlink";

        analyticsContext.newContext()
                .put(AnalyticDataKey.LINK_NAME, linkName)
                .put(AnalyticDataKey.ACTION, action)
                .put(AnalyticDataKey.CAMPAIGN, campaign)
                .addAttributes(playableAsset.getBoxSetItemNumber(), playableAsset.getEpisodeItemNumber(), playableAsset.getBoxsetSlug(), playableAsset.getSlug())
                .trackAction();

        // Calls the inherited `endOnSuccess(BaseBlock)`, not this no-argument overload, so
        // analytics are recorded once before the chain continues.
        endOnSuccess(this);
    }
}
