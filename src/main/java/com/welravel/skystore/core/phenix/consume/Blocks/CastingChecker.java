/*
 * Gates a cast playback: after an asynchronous secure-device check it tests the device and the
 * entitlement in a fixed order and either reports the first failure or records a play analytics
 * action and ends the block with success. run only starts the check, and check receives the
 * SecureDeviceVO in the callback and picks at most one error. endOnSuccess runs only when no error
 * matched. Every error except the rooted one shows a dialog, and every error is logged to Firebase
 * with its resolved title and body texts.
 */
package com.welravel.skystore.core.phenix.consume.Blocks;

import android.app.Activity;
import android.content.res.Resources;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.analytics.AnalyticDataKey;
import com.welravel.skystore.core.model.analytics.AnalyticsContext;
import com.welravel.skystore.core.model.checker.ObmeLiaDeviceChecker;
import com.welravel.skystore.core.model.checker.InstalledAppChecker;
import com.welravel.skystore.core.model.checker.ScreenMirroringChecker;
import com.welravel.skystore.core.model.checker.SecureDeviceChecker;
import com.welravel.skystore.core.model.checker.SecureDeviceVO;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsForErrorMessage;
import com.welravel.skystore.core.module.model.checker.InstalledAppCheckerModule;
import com.welravel.skystore.core.phenix.FirebaseEventLogger;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.welravel.skystore.support.util.Log;

import lua.StringLookup;

public class CastingChecker extends BaseBlock {

    private static String TAG;
    private final Activity activity;
    private final SecureDeviceChecker secureDeviceChecker;
    private final ScreenMirroringChecker screenMirroringChecker;
    private final InstalledAppChecker installedAppChecker;
    private final AnalyticsContext analyticsContext;
    private final AssetPlayable playableAsset;
    private final Entitlement entitlement;
    private final String campaign;

    static {
        // Loads this class's static strings
        StringLookup.initStrings(CastingChecker.class, 1196);
    }

    public CastingChecker(Activity activity,
                          SecureDeviceChecker secureDeviceChecker,
                          ScreenMirroringChecker screenMirroringChecker,
                          AnalyticsContext analyticsContext,
                          AssetPlayable playableAsset,
                          Entitlement entitlement,
                          String campaign
    ) {
        this.activity = activity;
        this.secureDeviceChecker = secureDeviceChecker;
        this.screenMirroringChecker = screenMirroringChecker;
        this.analyticsContext = analyticsContext;
        this.playableAsset = playableAsset;
        this.entitlement = entitlement;
        this.campaign = campaign;
        // The app checker comes from the module, not from the caller, unlike the other checkers.
        this.installedAppChecker = InstalledAppCheckerModule.installedAppChecker();
    }

    @Override
    public void run() {
        Log.i(TAG, "Start");
        // The result arrives in check through this callback, so nothing after this call may rely
        // on the checks being done.
        secureDeviceChecker.isSecureDevice(this::check);
    }

    private void check(SecureDeviceVO secureDeviceVO) {
        // -1 marks "no error chosen"; resource ids are positive, so the test below tells whether
        // any branch matched.
        int titleId = -1;
        int bodyId = -1;
        boolean showDialog = true;
        Resources resources = MainAppModule.mainApp().getResources();

        // The branches are exclusive and ordered. For example, a device that has restricted apps
        // and is also mirroring reports only the restricted-apps error.
        if (installedAppChecker.hasRestrictedAppsInstalled()) {
            titleId = R.string.errorRestrictedAppsInstalledTitle;
            bodyId = R.string.errorRestrictedAppsInstalledBody;
            AnalyticsForErrorMessage.CC1111.setAnalyticsMessageForErrors();
        } else if (!ObmeLiaDeviceChecker.handleSecureDeviceCheck(secureDeviceVO, activity)) {
            titleId = R.string.errorRootedRestrictionTitle;
            bodyId = R.string.errorRootedRestrictionBody;
            showDialog = false;
        } else if (screenMirroringChecker.isConnected()) {
            titleId = R.string.errorHdmiRestrictionTitle;
            bodyId = R.string.errorHdmiRestrictionBody;
            AnalyticsForErrorMessage.C1114.setAnalyticsMessageForErrors();
        } else if (entitlement != null && (Strings.isNullOrEmpty(entitlement.getId()))) {
            titleId = R.string.deeplinkErrorNoEntitlementPlayTitle;
            bodyId = R.string.deeplinkErrorNoEntitlementPlayDetail;
            AnalyticsForErrorMessage.C2203.setAnalyticsMessageForErrors();
        }

        if (titleId > 0 && bodyId > 0) {
            if (showDialog) {
                dispatchDialogError(this.activity, titleId, bodyId);
            }

            FirebaseEventLogger.setConsumeCastErrorFirebase(playableAsset.getAssetId(), resources.getString(titleId), resources.getString(bodyId));

        } else {
            endOnSuccess();
        }
    }

    private void endOnSuccess() {
        String linkName = StringLookup.get(2278);
        String actionName = linkName;
        // Unwatched assets are tracked as a fresh play. Progress 0 gives LINK_NAME "play" and
        // ACTION "playlink", while any other progress, say 125 seconds, sends the looked-up string
        // for both.
        if (playableAsset.getProgress().getProgressSeconds() == 0) {
            linkName = "play";
            actionName = "playlink";
        }
        analyticsContext.newContext().put(AnalyticDataKey.LINK_NAME, linkName)
                .put(AnalyticDataKey.ACTION, actionName)
                .put(AnalyticDataKey.CAMPAIGN, campaign)
                .addAttributes(playableAsset.getBoxSetItemNumber(),
                        playableAsset.getEpisodeItemNumber(),
                        playableAsset.getBoxsetSlug(),
                        playableAsset.getSlug())
                .trackAction();

        endOnSuccess(this);
    }

}
