/*
 * Decides whether the device passes root checks by combining the DRM agent's secure-device result
 * with the app's own isSecure flag. The outcome is cached in a static field shared by all
 * instances. isSecureDevice runs the agent check while nothing is cached, maps its result through
 * getSecureDeviceVO and then getFinalSecureDevice, and hands the stored value to the callback.
 * Later calls reuse the cached value. handleSecureDeviceCheck turns an insecure result into an
 * error dialog activity and finishes the calling activity.
 */
package com.welravel.skystore.core.model.checker;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsForErrorMessage;
import com.welravel.skystore.core.phenix.FirebaseEventLogger;
import com.welravel.skystore.core.view.AlertType;
import com.welravel.skystore.player.drm.DrmAgentWrapper;
import com.welravel.skystore.support.util.Log;
import com.lannebex.drmagent.SecureDeviceCheckCallback;
import com.lannebex.drmagent.SecureDeviceResult;

import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.Nonnull;

import lua.StringLookup;

/**
 * Uses the Lannebex DRM agent's "isSecureDevice()" check to find out whether the device
 * may have been rooted. A failed check does not always guarantee a root is present.
 **/
public class ObmeLiaDeviceChecker implements SecureDeviceChecker {

    // Filled in by StringLookup.injectStrings in the static initializer
    private static final String TAG = null;
    /**
     * Cached result; once set, isSecureDevice stops calling the DRM agent.
     */
    private static SecureDeviceVO secureDeviceVO;
    /**
     * Held while the agent check is started, and released in finally even if starting it throws.
     */
    private static final ReentrantLock lock = new ReentrantLock();
    private final Context context;
    private final DrmAgentWrapper drmAgentWrapper;
    /**
     * When false, getSecureDeviceVO reports secure without inspecting the agent result.
     */
    private final boolean rootRestricted;

    static {
        StringLookup.injectStrings(ObmeLiaDeviceChecker.class, 867);
    }

    public ObmeLiaDeviceChecker(Context context,
                                     DrmAgentWrapper drmAgentWrapper,
                                     boolean rootRestricted) {
        this.context = context;
        this.drmAgentWrapper = drmAgentWrapper;
        this.rootRestricted = rootRestricted;
    }

    /**
     * Returns the app's label for the package. If the package is not found, it logs a warning and
     * returns the package name unchanged.
     */
    private String getAppName(String packageName) {
        String value = packageName;
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            if (applicationInfo != null) {
                value = (String) packageManager.getApplicationLabel(applicationInfo);
            }
        } catch (PackageManager.NameNotFoundException nnfe) {
            Log.w(TAG, String.format(StringLookup.get(1817), packageName), nnfe);
        }
        return value;
    }

    private SecureDeviceVO getFinalSecureDevice(SecureDeviceVO obmeLiaDevice) {
        boolean obmeLiaIsSecure = obmeLiaDevice.isSecure();
        boolean arxanDetectionIsSecure = MainAppModule.mainApp().isSecure();
        // The device counts as secure if either check says so; only when both fail is it insecure.
        // For example, agent false and app true gives secure.
        boolean isSecure = obmeLiaIsSecure || arxanDetectionIsSecure ;

        String logStr = String.format("[ObmeLiaIsSecure:%s] [ArxanDetectionIsSecure:%s] [isSecure:%s]",
                Boolean.toString(obmeLiaIsSecure),
                Boolean.toString(arxanDetectionIsSecure),
                Boolean.toString(isSecure));

        Log.i(TAG, logStr);

        // A non-fatal event is logged whenever either check fails, even when the combined result
        // is still secure.
        if (!obmeLiaIsSecure || !arxanDetectionIsSecure) {
            FirebaseEventLogger.logNonFatal(new RootDetectionException(logStr));
        }

        // Copies the blacklisted apps and dialog flag from the agent-derived value; only isSecure
        // is recomputed.
        return SecureDeviceVO.Builder()
                .isSecure(isSecure)
                .blackListedApps(obmeLiaDevice.getBlackListedApps())
                .showBlackListedAppsDialog(obmeLiaDevice.showBlackListedAppsDialog())
                .build();
    }

    private SecureDeviceVO getSecureDeviceVO(final SecureDeviceResult secureDeviceResult) {
        SecureDeviceVO.Builder secureDevicebuilder = SecureDeviceVO.Builder();

        if (!rootRestricted) {
            return secureDevicebuilder.isSecure(true).build();
        }

        Log.i(TAG, String.format("isSecureDevice() == %s", secureDeviceResult.isSecureDevice()));

        // Only executable, directory permission or file system failures mark the device insecure;
        // a property check failure alone counts as secure. If the agent reports insecure with none
        // of these flags set, isSecure is never called on the builder.
        if (secureDeviceResult.isSecureDevice()) {
            secureDevicebuilder.isSecure(true);
        } else if (secureDeviceResult.mExecutableCheckFailed
                || secureDeviceResult.mDirectoryPermissionCheckFailed
                || secureDeviceResult.mFileSystemCheckFailed) {

            secureDevicebuilder.isSecure(false);
            Log.e(TAG, String.format(
                    "mExecutableCheckFailed == %1$s, mDirectoryPermissionCheckFailed == %2$s, " +
                            "mFileSystemCheckFailed == %3$s",
                    secureDeviceResult.mExecutableCheckFailed,
                    secureDeviceResult.mDirectoryPermissionCheckFailed,
                    secureDeviceResult.mFileSystemCheckFailed));

        } else if (secureDeviceResult.mPropertyCheckFailed) {
            secureDevicebuilder.isSecure(true);
        }

        return secureDevicebuilder.build();
    }

    public static boolean handleSecureDeviceCheck(@Nonnull SecureDeviceVO secureDeviceVO,
                                                  @Nonnull Activity activity) {
        // Returns true only for a secure device, in which case no dialog is started.
        boolean showRootedDetailsAlertDialog = !secureDeviceVO.isSecure();
        if (showRootedDetailsAlertDialog) {
            Resources resources = activity.getResources();
            if (secureDeviceVO.showBlackListedAppsDialog()) {
                Iterator<String> iter = secureDeviceVO.getBlackListedApps().iterator();
                StringBuilder blackListedApps = new StringBuilder();
                while(iter.hasNext()) {
                    blackListedApps.append(iter.next());
                    // Joins the names with ", " and no trailing separator, so [a, b, c] becomes
                    // "a, b, c".
                    blackListedApps.append(iter.hasNext() ? ", " : "");
                }
                showDialogError(activity,
                        resources.getString(R.string.errorBlacklistAppsTitle),
                        resources.getString(R.string.errorBlacklistAppsBody, blackListedApps.toString()));
            } else {
                showDialogError(activity,
                        resources.getString(R.string.errorRootedRestrictionTitle),
                        resources.getString(R.string.errorRootedRestrictionBody));
                // The analytics message is set only for the root-restriction dialog, not for the
                // blacklist dialog.
                AnalyticsForErrorMessage.ERROR_ROOTED_RESTRICTION_BODY.setAnalyticsMessageForErrors();
            }
        }
        return !showRootedDetailsAlertDialog;
    }

    private static void showDialogError(@Nonnull Activity activity,
                                         @Nonnull String title,
                                         @Nonnull String body) {
        // Starts the generic error dialog and then finishes the caller, so the calling activity
        // closes once the dialog is launched.
        activity.startActivity(NavigationController.getSkyGenericDialogIntent(
                activity,
                title,
                body,
                AlertType.ERROR));
        activity.finish();
    }

    @Override
    public void isSecureDevice(final IsSecureDeviceCallback callback) {
        // With no cached result, the agent check starts under the lock and the result comes back
        // through onCompleted. Otherwise the cached result goes straight to the callback.
        if (secureDeviceVO == null) {
            lock.lock();
            try {
                drmAgentWrapper.isSecureDevice(context, new SecureDeviceCheckCallback() {
                    @Override
                    public void onCompleted(SecureDeviceResult secureDeviceResult) {
                        // The cache is set before the callback runs, so any later isSecureDevice
                        // call made from within the callback gets the stored value.
                        secureDeviceVO = getFinalSecureDevice(getSecureDeviceVO(secureDeviceResult));
                        if (callback != null) {
                            callback.onCompleted(secureDeviceVO);
                        }
                    }
                });
            } catch (Exception e) {
                // If starting the check throws, the error is logged as a non-fatal event. An
                // insecure agent result is then passed through getFinalSecureDevice, so the final
                // answer still depends on the app's own check.
                Log.e(TAG, "Error", e);
                String msg = String.format("Failed isSecureDevice: [%s]", TAG);
                FirebaseEventLogger.logNonFatal(new Exception(msg, e));

                secureDeviceVO = getFinalSecureDevice(SecureDeviceVO.Builder().isSecure(false).build());
                if (callback != null) {
                    callback.onCompleted(secureDeviceVO);
                }
            } finally {
                lock.unlock();
            }
        } else if (callback != null) {
            callback.onCompleted(secureDeviceVO);
        }
    }

    /**
     * Carries the check summary so getFinalSecureDevice can report it as a non-fatal event.
     */
    private class RootDetectionException extends Exception {
        RootDetectionException(String msg) {
            super(msg);
        }
    }
}
