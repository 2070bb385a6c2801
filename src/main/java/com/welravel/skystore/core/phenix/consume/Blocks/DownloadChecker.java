/*
 * Decides whether an asset may be played. run loads the download record for the asset id and
 * starts an asynchronous secure-device check. check then tests restricted apps, device security,
 * screen mirroring, entitlement expiry, a blocked download and, when enforced, a completed
 * download, and stops at the first that applies. A matched error may show a dialog and is logged
 * to Firebase as a streaming error without a download record, or as a download error otherwise.
 * The licence dates found while checking expiry stay readable through the getters.
 */
package com.welravel.skystore.core.phenix.consume.Blocks;

import android.app.Activity;
import android.content.res.Resources;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.checker.ObmeLiaDeviceChecker;
import com.welravel.skystore.core.model.checker.InstalledAppChecker;
import com.welravel.skystore.core.model.checker.ScreenMirroringChecker;
import com.welravel.skystore.core.model.checker.SecureDeviceChecker;
import com.welravel.skystore.core.model.checker.SecureDeviceVO;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.enumeration.DownloadState;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsForErrorMessage;
import com.welravel.skystore.core.phenix.FirebaseEventLogger;
import com.welravel.skystore.core.util.time.EntitlementUtils;
import com.welravel.skystore.core.util.time.TimeFormatter;
import com.welravel.skystore.models.user.entitlement.DetailedPeriod;
import com.welravel.skystore.support.arrow.strings.Strings;

import java.util.Date;

public class DownloadChecker extends BaseBlock {

    private final DownloadsRepository downloadsRepository;
    private final InstalledAppChecker installedAppChecker;
    private final SecureDeviceChecker secureDeviceChecker;
    private final ScreenMirroringChecker screenMirroringChecker;
    private final Activity activity;
    private final TimeFormatter timeFormatter;
    private final String assetId;
    private final boolean enforceDownloadChecks;

    /**
     * Null when the repository has no record for the asset; most checks below then pass.
     */
    private DrmDownload drmDownload;
    /**
     * Set only by isEntitlementExpired, and only for a download with a positive applied duration;
     * otherwise both dates stay null.
     */
    private Date licenseIssue = null;
    private Date licenseExpires = null;

    public DownloadChecker(Activity activity,
                           DownloadsRepository downloadsRepository,
                           InstalledAppChecker installedAppChecker,
                           SecureDeviceChecker secureDeviceChecker,
                           ScreenMirroringChecker screenMirroringChecker,
                           TimeFormatter timeFormatter,
                           String assetId,
                           boolean enforceDownloadChecks
    ) {
        this.activity = activity;
        this.downloadsRepository = downloadsRepository;
        this.installedAppChecker = installedAppChecker;
        this.secureDeviceChecker = secureDeviceChecker;
        this.screenMirroringChecker = screenMirroringChecker;
        this.timeFormatter = timeFormatter;
        this.assetId = assetId;
        this.enforceDownloadChecks = enforceDownloadChecks;
    }

    @Override
    public void run() {
        drmDownload = downloadsRepository.getDownloadForId(assetId);
        secureDeviceChecker.isSecureDevice(this::check);
    }

    private void check(SecureDeviceVO secureDeviceVO) {
        int titleId = -1;
        int bodyId = -1;

        // True only for a record that is physically present and in the DOWNLOADED state. Only the
        // enforced-download branch uses it.
        boolean isDownloadStateDownloaded = drmDownload != null && drmDownload.isPhysicallyAvailable()
                && drmDownload.getDownloadState() == DownloadState.DOWNLOADED;
        // Evaluated before the branches, so the licence dates are filled in even when an earlier
        // check matches.
        boolean isEntitlementExpired = isEntitlementExpired();

        boolean showDialog = false;
        boolean isSuccess = true;
        Resources resources = MainAppModule.mainApp().getResources();
        if (installedAppChecker.hasRestrictedAppsInstalled()) {
            titleId = R.string.errorRestrictedAppsInstalledTitle;
            bodyId = R.string.errorRestrictedAppsInstalledBody;
            isSuccess = false;
            showDialog = true;

            AnalyticsForErrorMessage.CC1111.setAnalyticsMessageForErrors();
        } else if (!ObmeLiaDeviceChecker.handleSecureDeviceCheck(secureDeviceVO, activity)) {
            titleId = R.string.errorRootedRestrictionTitle;
            bodyId = R.string.errorRootedRestrictionBody;
            isSuccess = false;
        } else if (screenMirroringChecker.isConnected()) {
            titleId = R.string.errorHdmiRestrictionTitle;
            bodyId = R.string.errorHdmiRestrictionBody;
            isSuccess = false;
            showDialog = true;

            AnalyticsForErrorMessage.C1114.setAnalyticsMessageForErrors();
        } else if (isEntitlementExpired) {
            titleId = R.string.rentalExpired;
            bodyId = R.string.emptyMessage;
            isSuccess = false;
            showDialog = true;

            AnalyticsForErrorMessage.C0910.setAnalyticsMessageForErrors();
        } else if (drmDownload != null && drmDownload.shouldBlockPlayback()) {
            if (DownloadState.CORRUPTED.equals(drmDownload.getDownloadState())) {
                titleId = R.string.errorCorruptedDownloadsTitle;
                bodyId = R.string.errorCorruptedDownloadsBody;
            } else {
                titleId = R.string.errorBlockedDownloadsTitle;
                bodyId = R.string.errorBlockedDownloadsBody;
            }
            isSuccess = false;
            showDialog = true;
        } else if (enforceDownloadChecks) {
            if (!isDownloadStateDownloaded) {
                titleId = R.string.errorCannotConnectToSkystore;
                bodyId = R.string.genericANetworkConnectionIsRequired;
                isSuccess = false;
                showDialog = true;
            }
        }

        // Ids of -1 mean that no branch matched.
        if (titleId > 0 && bodyId > 0) {
            if (showDialog) {
                dispatchDialogError(this.activity, titleId, bodyId);
            }
            String title = resources.getString(titleId);
            String detail = resources.getString(bodyId);

            if (drmDownload == null) {
                FirebaseEventLogger.setConsumeStreamingErrorFirebase(assetId, title, detail);
            } else {
                FirebaseEventLogger.setConsumeDownloadErrorFirebase(assetId, title, detail);
            }
        } else if (!isSuccess) {
            endOnFail(this);
        } else {
            endOnSuccess(this);
        }
    }

    public DrmDownload getDrmDownload() {
        return drmDownload;
    }

    public Date getLicenseExpires() {
        return licenseExpires;
    }

    public Date getLicenseIssue() {
        return licenseIssue;
    }

    private Date getCurrentDate() {
        return new Date();
    }

    /**
     * Null or empty text gives null and is not handed to the formatter.
     */
    private Date getDate(String message) {
        return Strings.isNullOrEmpty(message)
                ? null
                : timeFormatter.getDate(message);
    }

    /**
     * For a download with a positive applied duration, parses the stored issue and expiry times
     * and reports expiry when now is after the expiry. Without a stored issue time, the licence
     * counts as issued now, and any stored expiry is replaced by now plus the duration. For
     * example, 48 hours then gives a future expiry, so it is not expired. A stored issue with no
     * expiry, a missing download or a zero duration also count as not expired.
     */
    private boolean isEntitlementExpired() {
        int entitlementAppliedDurationHours = drmDownload != null
                ? drmDownload.getEntitlementAppliedDurationHours()
                : 0;
        boolean expired = false;
        if (entitlementAppliedDurationHours > 0) {
            licenseIssue = getDate(drmDownload.getEntitlementLicenseIssue());
            licenseExpires = getDate(drmDownload.getEntitlementLicenseExpires());

            if (licenseIssue == null) {
                licenseIssue = new Date();
                licenseExpires = EntitlementUtils.dateAdd(licenseIssue, new DetailedPeriod(0, entitlementAppliedDurationHours, 0, 0));
            }
            if (licenseExpires != null) {
                Date currentDate = getCurrentDate();
                expired = currentDate.after(licenseExpires);
            }
        }
        return expired;
    }

}
