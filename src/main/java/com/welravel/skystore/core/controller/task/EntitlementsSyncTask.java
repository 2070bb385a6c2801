/*
 * Reconciles the DRM downloads stored on the device with the user's entitlement library fetched
 * from the server. run() takes a static flag so only one sync proceeds at a time, and works only
 * for a signed-in user. It reads the download list and the merged library, then calls
 * updateLicenseDates and checkStaleDownloads with both, and only when there are downloads and
 * every library fetch succeeded. updateLicenseDates copies server license dates into local
 * records, or posts local dates the server lacks. checkStaleDownloads asks DrmDownloadService to
 * delete downloads that no entitlement covers. If the device was offline, or the date post
 * reported no connection or was interrupted, the task schedules itself to run again once the
 * network returns.
 */
package com.welravel.skystore.core.controller.task;

import android.content.Intent;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.controller.service.DrmDownloadService;
import com.welravel.skystore.core.model.checker.ConnectivityChecker;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.request.sync.SyncPostRequester;
import com.welravel.skystore.core.model.url.SkyUrlProvider;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.enumeration.DrmDownloadServiceCommand;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.model.checker.ConnectivityCheckerModule;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.model.request.sync.SyncRequesterModule;
import com.welravel.skystore.core.module.model.url.SkyUrlProviderModule;
import com.welravel.skystore.core.module.util.time.NetworkChangedUtil;
import com.welravel.skystore.models.ListHelper;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.entitlement.EntitlementAsset;
import com.welravel.skystore.models.user.entitlement.EntitlementAssetsContent;
import com.welravel.skystore.models.user.entitlement.EntitlementDateItem;
import com.welravel.skystore.models.user.entitlement.EntitlementsDateSyncBody;
import com.welravel.skystore.services.platform.user.entitlement.GetEntitlementsAssetsSync;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.welravel.skystore.support.preferences.SkyPreferences;
import com.welravel.skystore.support.util.Log;
import com.welravel.skystore.support.util.ThreadUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import lua.StringLookup;

/**
 * Each instance takes its collaborators from module accessors when it is built; the retry helper
 * and the running flag are static and shared by every instance.
 */
public class EntitlementsSyncTask implements Runnable {

    public static final String TAG = null;

    // Loads this class's encoded strings before the remaining statics are set.
    static {
        StringLookup.load(EntitlementsSyncTask.class, 1028);
    }

    private final DownloadsRepository downloadsRepository;
    private final SkyPreferences skyPreferences;
    private final SkyUrlProvider skyUrlProvider;
    private final NavigationController navigationController;
    private final SyncPostRequester<EntitlementsDateSyncBody, Void> entitlementsDateSyncRequester;
    private final GetEntitlementsAssetsSync entitlementsSync;
    private final SkyAccountManager skyAccountManager;
    private final ConnectivityChecker connectivityChecker;
    private static NetworkChangedUtil networkChangedUtil = NetworkChangedUtil.networkChangedUtil();
    /**
     * Static, so run() calls on different instances and threads are mutually exclusive: a call
     * that finds it already set returns at once instead of waiting.
     */
    private static AtomicBoolean isRunning = new AtomicBoolean(false);

    public EntitlementsSyncTask() {
        downloadsRepository = DownloadsRepositoryModule.downloadsRepository();
        skyPreferences = SkyPreferencesModule.skyPreferences();
        skyUrlProvider = SkyUrlProviderModule.skyUrlProvider();
        navigationController = NavigationController.getInstance();
        entitlementsDateSyncRequester = SyncRequesterModule.entitlementsDateSyncRequester();
        entitlementsSync = SyncRequesterModule.entitlementsAssetsSyncRequester();
        skyAccountManager = AccountManagerModule.skyAccountManager();
        connectivityChecker = ConnectivityCheckerModule.androidConnectivityChecker();
    }

    /**
     * Matches each download to the library by comparing its purchase id, ignoring case, with each
     * entitlement id. Unmatched downloads are collected by their own download id, not their
     * purchase id, and sent as one DELETE command. Example: purchase ids "A1" and "B2" against a
     * library holding "a1" delete only the B2 download. A library that loaded successfully but is
     * empty marks every download as stale.
     */
    private void checkStaleDownloads(Collection<DrmDownload> downloadsList, List<EntitlementAsset> myLibraryList) {
        Log.i(TAG, StringLookup.get(262));
        List<String> ids = new ArrayList<>();
        for(DrmDownload download:downloadsList){
            EntitlementAsset entitlementAsset = ListHelper.find(myLibraryList, element -> download.getPurchaseId().equalsIgnoreCase(element.getEntitlement().getId()));
            Entitlement entitlement = entitlementAsset!=null?entitlementAsset.getEntitlement():null;
            if(entitlement == null) {
                ids.add(download.getId());
            }
        }
        Log.d(TAG,String.format("checkStaleDownloads: [found:%s]", ids.size() ));
        // The service is started only when at least one stale download was found.
        if(ids.size()>0){
            String[] idsArray = new String[ids.size()];
            idsArray = ids.toArray(idsArray);
            Intent deleteStaleDownloadsIntent = NavigationController.getDrmDownloadServiceIntent(MainAppModule.mainApp().getApplicationContext(), DrmDownloadServiceCommand.DELETE, idsArray);
            DrmDownloadService.startService(MainAppModule.mainApp(), deleteStaleDownloadsIntent);
        }
    }

    /**
     * Reuses the single entitlementsSync requester, setting its endpoint and cache use before each
     * call, so the URLs are fetched one after another and their assets concatenated. If any URL
     * throws VolleyError, the whole result is absent even if other URLs succeeded, so run() skips
     * both date updates and stale deletion rather than act on a partial library. With no URLs the
     * result is a present, empty list.
     */
    private Optional<List<EntitlementAsset>> getMyLibrary(){
        String[] urls = skyUrlProvider.myLibraryUrls();
        boolean success = true;
        List<EntitlementAsset> myLibraryList = new ArrayList<>();
        for(String url: urls) {
            try {

                entitlementsSync.setEndpoint(url);
                entitlementsSync.setUseCache(true);
                EntitlementAssetsContent content = entitlementsSync.execute().getContent();
                // Null or empty content adds nothing but still counts as a successful fetch.
                if (content != null && content.getEntitlementsAssets() != null && content.getEntitlementsAssets().size() > 0)
                    myLibraryList.addAll(content.getEntitlementsAssets());
            } catch (VolleyError e) {
                Log.e(TAG, e.getMessage(),e);
                success = false;
            }
        }
        return success ? Optional.of(myLibraryList) : Optional.<List<EntitlementAsset>>absent();
    }

    /**
     * Handles only downloads that have a matching entitlement; unmatched ones are left to
     * checkStaleDownloads. A server issue date wins and overwrites the local issue and expiry
     * dates. Otherwise a locally known issue date is queued so the server can be told about it.
     * When both are empty, the download is left alone.
     */
    private void updateLicenseDates(Collection<DrmDownload> downloadsList, List<EntitlementAsset> myLibraryList, String getLicenseApiEndpoint, boolean connected) throws InterruptedException, ExecutionException {
        Log.i(TAG, "updateLicenseDates: start");
        List<EntitlementDateItem> syncList = new ArrayList<>();
        for (DrmDownload download : downloadsList) {
            EntitlementAsset entitlementAsset = ListHelper.find(myLibraryList, element -> download.getPurchaseId().equalsIgnoreCase(element.getEntitlement().getId()));
            Entitlement entitlement = entitlementAsset != null ? entitlementAsset.getEntitlement() : null;
            if (entitlement != null) {
                if (!Strings.isNullOrEmpty(entitlement.getLicenseIssue())) {
                    downloadsRepository.updateLicenseDetails(download.getId(), entitlement.getLicenseIssue(), entitlement.getLicenseExpires(), entitlement);
                    Log.i(TAG, String.format("updateLicenseDates: updated local download: [entitlementId:%s] [licenseIssue:%s] [licenseExpires:%s]",
                            download.getPurchaseId(), entitlement.getLicenseIssue(), entitlement.getLicenseExpires()));
                } else if (!Strings.isNullOrEmpty(download.getEntitlementLicenseIssue())) {
                    syncList.add(new EntitlementDateItem(download.getPurchaseId(), download.getEntitlementLicenseIssue()));
                    Log.i(TAG, String.format("updateLicenseDates: added Date for API synchronization: [entitlementId:%s] [licenseIssue:%s]",
                            download.getPurchaseId(), download.getEntitlementLicenseIssue()));
                }
            }
        }
        // The post needs all three: a connection at task start, a configured endpoint (the
        // preference defaults to empty, which disables it), and at least one queued date.
        if (connected && !Strings.isNullOrEmpty(getLicenseApiEndpoint) && syncList.size() > 0) {
            Log.i(TAG, "updateLicenseDates: synchronization requested");
            EntitlementsDateSyncBody requestBody = new EntitlementsDateSyncBody(syncList.toArray(new EntitlementDateItem[syncList.size()]));
            // Failures from this request reach run() as ExecutionException or
            // InterruptedException, which is why the method declares them.
            entitlementsDateSyncRequester.post(requestBody, getLicenseApiEndpoint, false);
        } else {
            Log.i(TAG, "updateLicenseDates: nothing more to do");
        }
    }

    @Override
    public void run() {
        // Sets the flag only if no other run holds it; otherwise this call does nothing at all.
        if (isRunning.compareAndSet(false, true)) {
            try {
                boolean isSignedIn = skyAccountManager.isSignedIn();
                boolean connected = connectivityChecker.isConnected();
                Log.i(TAG, String.format("EntitlementsSyncTask:(connected:%s) start", connected));
                if (isSignedIn) {
                    String getLicenseApiEndpoint = skyPreferences.getString("syncEntitlementsDate", "");
                    Collection<DrmDownload> downloadsList = downloadsRepository.getAllDownloads().values();
                    Optional<List<EntitlementAsset>> myLibraryList = getMyLibrary();
                    Log.i(TAG, String.format("EntitlementsSyncTask: [downloads.size:%s] [myLibraryList.isPresent:%s]", downloadsList.size(), myLibraryList.isPresent()));
                    // With no downloads there is nothing to reconcile, and the library result goes
                    // unused apart from the log line.
                    if (downloadsList.size() > 0) {
                        if (myLibraryList.isPresent()) {
                            try {
                                updateLicenseDates(downloadsList, myLibraryList.get(), getLicenseApiEndpoint, connected);
                            } catch (ExecutionException e) {
                                // A NoConnectionError cause marks the device offline, so a retry
                                // is scheduled below. Other failures are only logged and do not
                                // trigger a retry.
                                if (e.getCause() instanceof NoConnectionError){
                                    connected=false;
                                } else  {
                                    Log.e(TAG, "EntitlementsSyncTask: Fail on syncing the entitlement dates");
                                }
                            } catch (InterruptedException e) {
                                Log.w(TAG, "EntitlementsSyncTask: InterruptedException");
                                connected = false;
                            }
                            // Runs even when the date sync failed, since it needs only the
                            // downloads and the library.
                            checkStaleDownloads(downloadsList, myLibraryList.get());
                        }
                    }
                    Log.i(TAG, "EntitlementsSyncTask: end");
                }
                // Retries when a signed-in user was offline at start or lost the connection during
                // the post. A library fetch that failed while connected does not schedule a retry
                // here.
                if (isSignedIn && !connected) {
                    networkChangedUtil.scheduleRetryOnConnected(TAG,() -> ThreadUtils.parallelExecute(EntitlementsSyncTask.class));
                }
            } catch (Exception e) {
                // Any other exception is printed and swallowed; the finally block releases the
                // flag so later runs are not blocked.
                e.printStackTrace();
            }finally {
                isRunning.set(false);
            }
        }
    }

}
