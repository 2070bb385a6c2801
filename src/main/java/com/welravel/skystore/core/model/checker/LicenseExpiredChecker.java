/*
 * Decides whether downloaded DRM licenses are close to expiring. Each license's cached end date is
 * moved back by a renewal window from EnvironmentHelper and compared with the current time.
 * isAnyLicenseNearExpiration walks every download in the downloads repository and stops at the
 * first match, while isNearExpiration checks a single download. Both read the clock only through
 * getSystemTime, which is protected and can be overridden.
 */
package com.welravel.skystore.core.model.checker;

import android.content.Context;

import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper;
import com.welravel.skystore.player.module.DrmAgentWrapperModule;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.util.Log;
import com.lannebex.drmagent.DRMRights;

import java.net.URISyntaxException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

import lua.StringLookup;

/**
 * Checker for finding cases when licenses are approaching expiry time.
 */
public class LicenseExpiredChecker implements ExpiredChecker {

    // Filled in by StringLookup.injectStrings in the static initializer
    private static final String TAG = null;

    static {
        StringLookup.injectStrings(LicenseExpiredChecker.class, 754);
    }

    protected long getSystemTime() {
        return System.currentTimeMillis();
    }

    @Override
    public boolean isAnyLicenseNearExpiration(Context context) {
        //Get all the downloads so we check all the licenses one by one
        Collection<DrmDownload> downloads = DownloadsRepositoryModule.downloadsRepository().getAllDownloads().values();
        // Taken once before the loop, so every license is compared against the same instant.
        Date now = new Date(getSystemTime());

        for (DrmDownload download : downloads) {
            try {
                //Get the rights and take the end date minus the predefined number to renew
                //License days will make sure the expiration will be even sooner
                Optional<DRMRights> rights = DrmAgentWrapperModule.drmAgentWrapper().syncGetLicenseCachedRights(
                        download.getDeliveryEndpoint(),
                        download.isOnExternalStorage());

                // Only present rights of VALID type with a non-null end date are considered;
                // anything else counts as not near expiry.
                if (rights.isPresent() && DRMRights.DRMRightsType.VALID.equals(rights.get().getDRMRightsType())) {
                    Date endDate = rights.get().getEndDate();
                    if (endDate != null) {
                        Calendar licenseTime = Calendar.getInstance();
                        licenseTime.setTime(endDate);
                        // Moves the end date back by the window in days. For example, an end date
                        // on the 20th with a 3-day window gives the 17th, and the license is
                        // reported once that instant is earlier than now.
                        licenseTime.add(Calendar.DAY_OF_MONTH, (int) EnvironmentHelper.getRenewLicenseBeforeEnding(context) * -1);

                        if (licenseTime.getTime().before(now)) {
                            return true;
                        }
                    }
                }

            } catch (URISyntaxException e) {
                // A malformed delivery endpoint only logs a warning, and the loop goes on to the
                // next download.
                Log.w(TAG, String.format(StringLookup.get(633), e.getInput(), e.getReason()));
            }
        }

        return false;
    }

    @Override
    public boolean isNearExpiration(DrmDownload download, Context context) {
        try {
            Optional<DRMRights> rights = DrmAgentWrapperModule.drmAgentWrapper().syncGetLicenseCachedRights(
                    download.getDeliveryEndpoint(),
                    download.isOnExternalStorage());

            Date now = new Date(getSystemTime());

            if (rights.isPresent() && DRMRights.DRMRightsType.VALID.equals(rights.get().getDRMRightsType())) {
                Date endDate = rights.get().getEndDate();
                if (endDate != null) {
                    Calendar licenseTime = Calendar.getInstance();
                    licenseTime.setTime(endDate);
                    licenseTime.add(Calendar.DAY_OF_MONTH, (int) EnvironmentHelper.getRenewLicenseBeforeEnding(context) * -1);

                    // Applies the same shifted-end-date rule as the loop above to this one
                    // download.
                    return licenseTime.getTime().before(now);
                }
            }

        } catch (URISyntaxException e) {
            Log.w(TAG, String.format("URISyntaxException - ", e.getInput(), e.getReason()));
        }

        // Reached when rights are absent, not VALID or without an end date, or when the endpoint
        // URI was malformed.
        return false;
    }

}
