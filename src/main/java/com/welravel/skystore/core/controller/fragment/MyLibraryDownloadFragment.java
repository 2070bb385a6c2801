/*
 * Shows the user's downloaded titles in a My Library tab and turns context-menu choices,
 * confirmation dialogs and activity results into playback, download-service commands and analytics
 * events. Each refresh reads every download from the repository, keeps one entry per asset id,
 * sorts by creation time and hands the list to the indicator view, which reports user events back
 * through the listener methods. A tapped item's context menu records the download in
 * selectedDownload; the popup callback, dialog results and onActivityResult then act on that
 * stored item by request and result code. Local broadcasts about DRM licence changes or tab
 * updates also trigger a refresh.
 */
package com.welravel.skystore.core.controller.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welravel.skystore.core.MainChromeCastApp;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.Download.DownloadPopupController;
import com.welravel.skystore.core.controller.ErrorMessageType;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.RateAppController;
import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.controller.activity.BrowseActivity;
import com.welravel.skystore.core.controller.error.ErrorHandler;
import com.welravel.skystore.core.controller.listener.AlertDialogResultListener;
import com.welravel.skystore.core.controller.listener.OnBackPressedListener;
import com.welravel.skystore.core.controller.listener.OnContentLoadListener;
import com.welravel.skystore.core.controller.listener.OnMyLibraryEventListener;
import com.welravel.skystore.core.controller.listener.OnSubMenuEventListener;
import com.welravel.skystore.core.controller.service.DrmDownloadService;
import com.welravel.skystore.core.controller.task.DRMLicensesUpdaterTask;
import com.welravel.skystore.core.controller.task.EntitlementsSyncTask;
import com.welravel.skystore.core.model.analytics.AnalyticDataKey;
import com.welravel.skystore.core.model.analytics.AnalyticsContext;
import com.welravel.skystore.core.model.checker.ConnectivityChecker;
import com.welravel.skystore.core.model.checker.ExpiredChecker;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.dialogbutton.DialogButtonProvider;
import com.welravel.skystore.core.model.vo.client.DialogButtonVO;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.model.vo.client.enumeration.DownloadState;
import com.welravel.skystore.core.model.vo.client.enumeration.DrmDownloadServiceCommand;
import com.welravel.skystore.core.model.vo.client.enumeration.MyLibraryTab;
import com.welravel.skystore.core.model.vo.client.enumeration.PurchaseStatus;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.controller.ErrorHandlerModule;
import com.welravel.skystore.core.module.controller.RateAppControllerModule;
import com.welravel.skystore.core.module.controller.ToasterModule;
import com.welravel.skystore.core.module.model.DialogButtonProviderModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsModule;
import com.welravel.skystore.core.module.model.checker.ConnectivityCheckerModule;
import com.welravel.skystore.core.module.model.checker.ExpiredCheckerModule;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.view.DialogHelperModule;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.phenix.model.vo.AssetProgress;
import com.welravel.skystore.core.util.CommonUtils;
import com.welravel.skystore.core.util.LocalizationLabels;
import com.welravel.skystore.core.util.MyLibraryUtils;
import com.welravel.skystore.core.util.SkyLocalization;
import com.welravel.skystore.core.util.SkyResources;
import com.welravel.skystore.core.view.AlertType;
import com.welravel.skystore.core.view.DialogHelper;
import com.welravel.skystore.core.view.Toaster;
import com.welravel.skystore.core.view.indicator.MyLibraryIndicator;
import com.welravel.skystore.core.view.indicator.submenu.SkyPageChangeListener;
import com.welravel.skystore.core.view.widget.ActionBarState;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.welravel.skystore.support.preferences.SkyPreferences;
import com.welravel.skystore.support.util.Log;
import com.welravel.skystore.support.util.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lua.StringLookup;

/**
 * Fragment for the downloads tab that also acts as the listener for the indicator, the pager, back
 * presses, generic alert dialogs and the download popup.
 */
public class MyLibraryDownloadFragment extends BaseFragment implements OnMyLibraryEventListener, SkyPageChangeListener, OnBackPressedListener, AlertDialogResultListener, DownloadPopupController.DownloadPopUpCallbackInterface {

    private static final String PARAM_MENU_ITEM = null;
    private static final String PARAM_TITLE = null;
    private static final String PARAM_SELECTED_ITEM_SAVED = null;
    private static final String CONTEXT_MENU_TAG = null;
    private static final String TAG = null;
    public static final String PDP_VIDEO_FALLBACK_PARAM = null;

    public static final String UPDATE_TAB_DOWNLOADS = null;

    static {
        // Assigns the string constants declared above.
        StringLookup.initFields(MyLibraryDownloadFragment.class, 449);
    }

    /**
     * Cached tab, resolved lazily from the menu item argument by getTab.
     */
    private MyLibraryTab tab = null;
    /**
     * Set in onAttach only when the host activity implements OnSubMenuEventListener; onResume and
     * goToTab call it without a null check.
     */
    private OnSubMenuEventListener subMenuListener;
    /**
     * Popup currently opened by onContextMenuRequested, kept so a configuration change can dismiss
     * it.
     */
    private DownloadPopupController popupWindowClass;
    /**
     * Starts as NO_OP so onCreateView can notify it even when the host activity does not implement
     * the interface.
     */
    private OnContentLoadListener onContentLoadListener = OnContentLoadListener.NO_OP;

    private final MyLibraryUtils myLibraryUtils;
    private final MyLibraryIndicator indicator;
    private final Toaster toaster;
    private final ErrorHandler errorHandler;
    private final DialogButtonProvider<DrmDownload, String> downloadsTabP3ButtonProvider;
    private final ExpiredChecker licenseExpiredChecker;
    private final DialogButtonProvider<Void, Void> expiredProvider;
    private final ConnectivityChecker connectivityChecker;
    private final DialogHelper dialogHelper;
    private final AnalyticsContext analyticsContext;
    private final DownloadsRepository downloadsRepository;
    private final SkyPreferences skyPreferences;
    private final RateAppController rateAppController;
    private final SkyAccountManager skyAccountManager;

    /**
     * Download the latest context menu was opened on; the popup callback, dialog results and
     * onActivityResult all act on this item, and it survives recreation through the saved instance
     * state.
     */
    private DrmDownload selectedDownload;
    /**
     * When true, onResume dismisses any visible context-menu dialog and clears the flag.
     */
    private boolean clearContextDialogPostResume = false;

    /**
     * No-argument constructor that fills every dependency from the module factories; the indicator
     * comes from its own fresh MyLibraryUtils instance, separate from the one stored in
     * myLibraryUtils.
     */
    public MyLibraryDownloadFragment() {
        this(
                new MyLibraryUtils(),
                new MyLibraryUtils().myLibraryDownloadsIndicator(),
                DialogHelperModule.skyDialogHelper(),
                ToasterModule.skyToaster(),
                ErrorHandlerModule.errorHandler(53),
                DialogButtonProviderModule.downloadsTabP3ContextMenuButtonBuilder(),
                ExpiredCheckerModule.licenseExpiredChecker(),
                DialogButtonProviderModule.myLibraryExpiredMenuBuilder(),
                ConnectivityCheckerModule.androidConnectivityChecker(),
                DownloadsRepositoryModule.downloadsRepository(),
                AnalyticsModule.analytics(),
                SkyPreferencesModule.skyPreferences(),
                RateAppControllerModule.skyRateAppController(),
                AccountManagerModule.skyAccountManager());
    }

    /**
     * Takes every collaborator as a parameter, so callers can supply their own implementations
     * instead of the module defaults.
     */
    public MyLibraryDownloadFragment(
            MyLibraryUtils myLibraryUtils,
            MyLibraryIndicator indicator,
            DialogHelper dialogHelper,
            Toaster toaster,
            ErrorHandler errorHandler,
            DialogButtonProvider<DrmDownload, String> downloadsTabP3ButtonProvider,
            ExpiredChecker licenseExpiredChecker,
            DialogButtonProvider<Void, Void> expiredProvider,
            ConnectivityChecker connectivityChecker,
            DownloadsRepository downloadsRepository,
            AnalyticsContext analyticsContext,
            SkyPreferences skyPreferences,
            RateAppController rateAppController,
            SkyAccountManager skyAccountManager) {
        this.myLibraryUtils = myLibraryUtils;
        this.indicator = indicator;
        this.toaster = toaster;
        this.errorHandler = errorHandler;
        this.downloadsTabP3ButtonProvider = downloadsTabP3ButtonProvider;
        this.licenseExpiredChecker = licenseExpiredChecker;
        this.expiredProvider = expiredProvider;
        this.connectivityChecker = connectivityChecker;
        this.dialogHelper = dialogHelper;
        this.analyticsContext = analyticsContext;
        this.downloadsRepository = downloadsRepository;
        this.skyPreferences = skyPreferences;
        this.rateAppController = rateAppController;
        this.skyAccountManager = skyAccountManager;
    }

    /**
     * Registered for the DRM licence compromised and restored actions and for
     * "updateTabDownloads"; any of them rebuilds the list through refreshData.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshData();
        }
    };

    /**
     * Stores the menu item under "menuItem" and the title under "title"; getTab and
     * onVisibleInPager read "menuItem" back, so a fragment built without these arguments cannot
     * resolve its tab.
     */
    public static Fragment newInstance(MenuItemVO menuItem, String title) {
        Fragment fragment = new MyLibraryDownloadFragment();
        Bundle args = new Bundle();
        args.putParcelable("menuItem", menuItem);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Takes the activity as listener only for the interfaces it implements, then subscribes to
     * licence broadcasts; the subscription is removed again in onDestroyView.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnSubMenuEventListener) {
            subMenuListener = (OnSubMenuEventListener) activity;

        }
        if (activity instanceof OnContentLoadListener) {
            onContentLoadListener = (OnContentLoadListener) activity;
        }

        registerDrmLicensesListener();
    }

    /**
     * Closes any open download popup before the indicator adapts to the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (popupWindowClass != null) {
            popupWindowClass.dismissPopUp();
        }
        indicator.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Opens the download popup for one item, unless state is already saved or a fragment tagged
     * "CONTEXT_MENU" exists, so at most one menu opens at a time.
     */
    @Override
    public void onContextMenuRequested(DrmDownload drmDownload, View anchor) {
        if (onSaveInstanceCalled || getFragmentManagerOverride().findFragmentByTag("CONTEXT_MENU") != null) {
            return;
        }

        ArrayList<DialogButtonVO> buttons;
        Intent intent = new Intent();

        // An expired download that has an expiry gets the expired button set and an intent with no
        // asset id; any other download gets the P3 buttons plus its asset id as the "assetId"
        // extra.
        if (drmDownload.hasExpiry() && drmDownload.isExpired()) {
            buttons = expiredProvider.dialogButtonsFor(null, null);
        } else {
            buttons = downloadsTabP3ButtonProvider.dialogButtonsFor(drmDownload, "");
            intent.putExtra("assetId", drmDownload.getEntitlement().getAssetId());
        }

        popupWindowClass = new DownloadPopupController(anchor, getActivity(), buttons, intent);
        popupWindowClass.registerCallback(this);
        // Remembered so that downloadPopupCallback and the later dialog results know which
        // download the chosen button refers to.
        selectedDownload = drmDownload;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Errors raised through the handler for this fragment are shown as toasts.
        errorHandler.initialize(this, ErrorMessageType.Toast);
        onContentLoadListener.onContentLoaded();

        View view = inflater.inflate(myLibraryUtils.getMyLibraryDownloadsLayoutId(),
                container, false);
        indicator.initialize(view, this);
        // The progress indicator stays visible until refreshData supplies data through
        // indicator.setData.
        indicator.showProgress();

        // Restores the item saved under "savedItem" by onSaveInstanceState, so results that arrive
        // after recreation still find their target.
        if (savedInstanceState != null) {
            selectedDownload = (DrmDownload) savedInstanceState.getParcelable("savedItem");
        }

        dialogHelper.initialize(this);
        rateAppController.initialize(getActivityOverride());

        return view;
    }

    /**
     * Asks for confirmation before archiving the checked items; the dialog result comes back on
     * request 1038, where result code 8 deletes them. With nothing checked only a toast is shown.
     */
    @Override
    public void onDeleteRequested() {
        if (indicator.getCheckedItemsIds().size() > 0) {
            dispatchDeleteOrArchiveDialog(R.string.archiveDialogTitle, R.string.archiveDialogBody, R.string.archive, R.string.cancel, indicator.getCheckedItemsIds().size());
        } else {
            toaster.toastMessage(R.string.selectSomethingFirst);
        }
    }

    /**
     * Pending error messages are cancelled and the licence receiver is removed before the view
     * goes away.
     */
    @Override
    public void onDestroyView() {
        errorHandler.cancelAll();
        unregisterDrmLicensesListener();
        super.onDestroyView();
    }

    @Override
    public void onDiscoverMoreClicked() {
        // Opens the browse screen on the Home content type; -1 is passed as the third argument to
        // getBrowseIntent.
        startActivity(BrowseActivity.getBrowseIntent(getActivityOverride(), ContentType.Home, -1));
    }

    @Override
    public void onEditModeRequested(boolean isEdit) {
        indicator.setEditMode(isEdit);
    }

    @Override
    public void onInvisibleInPager() {

    }

    /**
     * Refreshes the list only for a signed-in account; the indicator is notified and the sub menu
     * refreshed on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (clearContextDialogPostResume) {
            DialogFragment existingPopup = (DialogFragment) getFragmentManager().findFragmentByTag("CONTEXT_MENU");

            if (existingPopup != null && existingPopup.isVisible()) {
                // State-loss dismissal lets this run even if the activity's state has already been
                // saved.
                existingPopup.dismissAllowingStateLoss();
            }

            clearContextDialogPostResume = false;
        }

        if (indicator != null) {
            indicator.notifyDataSetChanged();
        }

        if (skyAccountManager.isSignedIn()) {
            refreshData();
        }

        subMenuListener.refreshSubMenu(this);
    }

    /**
     * Saves the selected download under "savedItem", the key onCreateView reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("savedItem", selectedDownload);
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs each time the page becomes visible in the pager: tracks the page view, then for the
     * downloads tab starts an entitlement sync and leaves edit mode, and always rebuilds the list.
     */
    @Override
    public void onVisibleInPager() {
        final MenuItemVO menuItem = (MenuItemVO) getArguments().getParcelable("menuItem");
        // Page analytics are sent only when a menu item argument exists; its label becomes the
        // second section.
        if (menuItem != null) {
            analyticsContext.put(AnalyticDataKey.SECTION_0, "mylibrary");
            analyticsContext.put(AnalyticDataKey.SECTION_1, menuItem.getLabel());
            analyticsContext.trackState();
        }

        if (getTab() == MyLibraryTab.DOWNLOADS) {

            ThreadUtils.parallelExecute(EntitlementsSyncTask.class);

            // The near-expiry licence warning appears only when offline with at least one stored
            // download, the case where the user may be unable to renew licences.
            if (!connectivityChecker.isConnected()) {
                if (downloadsRepository.getCount() > 0) {
                    if (isAnyLicenseNearExpiration()) {
                        showWarningDownloadsPopup();
                    }
                }
            }
            // remove selection mode
            indicator.setEditMode(false);
        }
        refreshData();
    }

    /**
     * Opens the programme details page for the download and adds the whole download under
     * "pdpVideoFallback"; request 1020 is started on the activity, so its result goes to the
     * activity.
     */
    @Override
    public void pdp(final DrmDownload drmDownload) {
        final EntitlementVO entitlement = EntitlementVO.convert(drmDownload.getEntitlement());

        Intent refreshdetailIntent = NavigationController.getProgrammeDetailsIntent(getActivityOverride(),
                drmDownload.getPdpEndpoint(),
                entitlement,
                null, null, null,
                ActionBarState.PDP,
                drmDownload.getAssetType(),
                drmDownload.getCatalogSectionType());

        refreshdetailIntent.putExtra("pdpVideoFallback", drmDownload);

        getActivityOverride().startActivityForResult(refreshdetailIntent, 1020);
    }

    @Override
    public void play(final DrmDownload downloadVideo) {
        startPlaybackDownload(downloadVideo);
    }

    /**
     * Consumes the back press and switches to the downloads tab when the indicator's
     * setEditMode(false) returns true; otherwise lets the host handle it.
     */
    @Override
    public boolean handleBackPressed() {

        if (indicator.setEditMode(false)) {
            goToTab(MyLibraryTab.DOWNLOADS);
            return true;
        }

        return false;
    }

    /**
     * Handles the activities this fragment starts: 1002 send to set-top box, 1016 playback, 1019
     * download preparation, 1038 delete or archive confirmation and 1050 mobile data confirmation.
     * Requests 1009 and 1010, also started here, reach the default branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1002:
                if (resultCode == Activity.RESULT_OK) {
                    toaster.toastSuccessMessage(R.string.stbRequestSent);
                } else if (resultCode == 30) {
                    errorHandler.handleError(26, ErrorMessageType.Toast);
                }
                break;
            case 1016:
            // After playback or download preparation the list may have changed, so it is rebuilt
            // and the rate-app prompt rechecked.
            case 1019:
                refreshData();
                rateAppController.validate();
                break;
            case 1038:
                // Result 8 is the primary button of dispatchDeleteOrArchiveDialog. Checked items
                // from edit mode take precedence and are archived with analytics type 8; otherwise
                // only the selected download is removed with type 4. Result 2 is the negative
                // button and just leaves edit mode.
                if (resultCode == 8) {
                    if (indicator.getCheckedItemsIds() != null && indicator.getCheckedItemsIds().size() > 0) {
                        handleDeleteClicked(indicator.getCheckedItemsIds(), 8, false);
                    } else if (selectedDownload != null) {
                        handleDeleteClicked(Collections.singletonList(selectedDownload.getId()), 4, false);
                    }
                } else if (resultCode == 2) {
                    indicator.setEditMode(false);
                }
                break;
            case 1050:
                // Result 81 is the Yes button of the mobile data dialog, so the paused download
                // resumes over mobile data, with true passed as the extra service flag.
                if (resultCode == 81) {

                    doAnalytics(resultCode, selectedDownload.getEntitlement().getAssetId());

                    DrmDownloadService.startService(getActivityOverride(), NavigationController.getDrmDownloadServiceIntent(getActivityOverride(),
                            DrmDownloadServiceCommand.RESUME,
                            true,
                            new String[]{selectedDownload.getId()}));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Result 12 with click 8 returns to the downloads tab; result 13 with click 5 starts a
     * download; result 13 with click 9 opens the system settings screen in a new task, and other
     * clicks on result 13 are ignored. Every other combination goes to the error handler.
     */
    @Override
    public void onAlertDialogResult(int resultCode, int clickedId, boolean isSharedPurchaseDialog, Bundle savedInstanceState) {
        if (resultCode == 12 && clickedId == 8) {
            goToTab(MyLibraryTab.DOWNLOADS);
        } else if (resultCode == 13 && clickedId == 5) {
            beginDownloadProcess();
        } else if (resultCode == 13) {
            if (clickedId == 9) {
                Intent loadWifiSettings = new Intent("android.settings.SETTINGS");
                loadWifiSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(loadWifiSettings);
            }
        } else {
            errorHandler.handleAlertDialogResult(resultCode, clickedId, isSharedPurchaseDialog);
        }
    }

    /**
     * Acts on the chosen popup button only while the selected download still has an entitlement,
     * since the handlers convert and read it.
     */
    @Override
    public void downloadPopupCallback(DialogButtonVO button, Intent data) {
        if (selectedDownload.getEntitlement() != null) {
            handleContextMenuResultCode(button.getResultCode(), data);
        }
    }

    /**
     * Rebuilds the displayed list: deduplicated downloads sorted oldest first, plus an archive
     * flag that is true when downloadExcludeIds finds at least one repository entry to remove.
     * Downloads with no entitlement also start an entitlement sync.
     */
    private void refreshData() {
        Map<String, DrmDownload> downloadEntities = new HashMap<>();

        if (filterDownloads(downloadEntities)) {
            ThreadUtils.parallelExecute(EntitlementsSyncTask.class);
        }
        final boolean isArchiveNeeded = !downloadExcludeIds(downloadEntities).isEmpty();

        List<DrmDownload> downloadsList = new ArrayList<>(downloadEntities.values());
        sortDownloadsByCreationTime(downloadsList);
        indicator.setData(downloadsList, isArchiveNeeded);
    }

    /**
     * Fills the given map with one download per asset id, walking the repository oldest first. Box
     * set items keep the first, oldest one per asset id, while other downloads overwrite, so the
     * newest wins. For times 100 and 200 on one box set id the 100 entry stays; for a plain title
     * the 200 entry stays. Returns true when any download had no entitlement.
     */
    private boolean filterDownloads(Map<String, DrmDownload> downloadEntities) {
        boolean requestReSync = false;

        Map<String, DrmDownload> allDownloadList = downloadsRepository.getAllDownloads();

        List<DrmDownload> downloadsList = new ArrayList<>(allDownloadList.values());
        sortDownloadsByCreationTime(downloadsList);

        for (DrmDownload download : downloadsList) {
            Entitlement downloadedEntitlement = download.getEntitlement();

            if (downloadedEntitlement != null) {
                String entitlementAssetId;
                // An empty entitlement asset id is replaced by the box set asset id and written
                // back into the entitlement, so episodes of one box set share a single map key.
                if (!downloadedEntitlement.getAssetId().isEmpty()) {
                    entitlementAssetId = downloadedEntitlement.getAssetId();
                } else {
                    entitlementAssetId = download.getBoxSetAssetId();
                    downloadedEntitlement.setAssetId(entitlementAssetId);
                }

                if (download.belongsToABoxset()) {
                    if (!downloadEntities.containsKey(entitlementAssetId)) {
                        downloadEntities.put(entitlementAssetId, download);
                    }
                } else {
                    downloadEntities.put(entitlementAssetId, download);
                }
            } else {
                // Downloads without an entitlement are left out of the list, and a re-sync is
                // requested for them.
                requestReSync = true;
            }
        }
        return requestReSync;
    }

    /**
     * Collects repository keys of downloads whose id and box set asset id are both absent from the
     * filtered map's keys. Only entries whose video is physically available are returned; the rest
     * are just logged and kept for now.
     */
    private List<String> downloadExcludeIds(Map<String, DrmDownload> availableBoxSet) {
        List<String> excludeList = new ArrayList<>();
        Map<String, DrmDownload> allDownloadList = downloadsRepository.getAllDownloads();
        if (allDownloadList != null) {
            for (Map.Entry<String, DrmDownload> download : allDownloadList.entrySet()) {

                final String downloadId = download.getValue().getId();
                final String assetId = download.getValue().getBoxSetAssetId();
                final boolean needsToBeRemoved = !availableBoxSet.containsKey(downloadId) && !availableBoxSet.containsKey(assetId);
                final boolean isVideoAvailable = download.getValue().isPhysicallyAvailable();

                if (needsToBeRemoved && isVideoAvailable) {
                    Log.d(TAG, String.format("Found download to remove (%s:%s:%s) : Result : Prepared for deletion", download.getKey(), download.getValue().getBoxsetTitle(), download.getValue().getTitle()));
                    excludeList.add(download.getKey());
                } else if (needsToBeRemoved && !isVideoAvailable) {
                    Log.d(TAG, String.format("Found download to remove (%s:%s:%s) : Result : Deletion is not possible (SD Card not present). Ignored for the time being", download.getKey(), download.getValue().getBoxsetTitle(), download.getValue().getTitle()));
                }

            }
        }
        return excludeList;
    }

    /**
     * Registers the same receiver for the two licence actions and for "updateTabDownloads"; one
     * unregister call in unregisterDrmLicensesListener removes all of these registrations.
     */
    private void registerDrmLicensesListener() {
        IntentFilter filter = new IntentFilter(DRMLicensesUpdaterTask.DRM_LICENSES_COMPROMISED);
        filter.addAction(DRMLicensesUpdaterTask.DRM_LICENSES_RESTORED);
        LocalBroadcastManager.getInstance(getActivityOverride()).registerReceiver(broadcastReceiver, filter);
        LocalBroadcastManager.getInstance(getActivityOverride()).registerReceiver(broadcastReceiver, new IntentFilter("updateTabDownloads"));
    }

    private void unregisterDrmLicensesListener() {
        LocalBroadcastManager.getInstance(getActivityOverride()).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Builds a generic two-button dialog: the negative button returns result code 2 and the
     * primary action returns 8, which onActivityResult reads on request 1038. The count fills the
     * pluralised title and a formatted count string in the body; with downloadsSize 3 both the
     * plural form and the number 3 come from localisation.
     */
    private void dispatchDeleteOrArchiveDialog(int title, int message, int actionButton, int negativeButton, int downloadsSize) {
        SkyResources resources = (SkyResources) getResources();

        ArrayList<DialogButtonVO> buttons = new ArrayList<>();

        buttons.add(DialogButtonVO.Builder.aDialogButtonVO().isPrimary(false).resultCode(2).label(resources.getString(negativeButton)).build());
        buttons.add(DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).resultCode(8).label(resources.getString(actionButton)).build());

        String downloadsSizeString = resources.getLocalizedString(
                R.string.downloadNumPlural,
                downloadsSize,
                SkyLocalization.arg(R.string.numDownloadsKey, downloadsSize));

        Intent genericDialogIntent = NavigationController.getSkyGenericDialogIntent(getActivityOverride(),
                resources.getLocalizedString(title,
                        SkyLocalization.pluralArg(R.string.downloadPlural, downloadsSize),
                        new LocalizationLabels.Argument[0]),
                resources.getLocalizedString(
                        message,
                        SkyLocalization.arg(R.string.formattedDownloadsNumKey, downloadsSizeString)),
                AlertType.INFO,
                buttons,
                0
        );

        startActivityForResult(genericDialogIntent, 1038);
    }

    /**
     * Starts playback of a download from the list item, picking play or resume by the stored
     * progress and sending a tracking action before launch. The result comes back on request 1016,
     * which refreshes the list.
     */
    private void startPlaybackDownload(DrmDownload download) {
        Entitlement entitlement = download.getEntitlement();
        boolean restart = download.belongsToABoxset();
        AssetProgress progress;

        // Box set items take position and percentage from the video detail, the percentage
        // computed from position against duration without closing credits. Any exception there
        // falls back to the entitlement's own position and percentage, as non-box-set downloads
        // always do.
        if (restart) {
            try {
                progress = AssetProgress.getProgress(download, download.getVideoDetail().getPlaybackPositionInSeconds(),
                        CommonUtils.getPercentage(
                                download.getVideoDetail().getPlaybackPositionInSeconds(),
                                download.getVideoDetail().getDurationWithoutClosingCreditsInSeconds()
                        ));
            } catch (Exception ignored) {
                progress = AssetProgress.getProgress(download, entitlement.getPlaybackPositionInSeconds(), entitlement.getProgressPercent());
            }
        } else {
            progress = AssetProgress.getProgress(download, entitlement.getPlaybackPositionInSeconds(), entitlement.getProgressPercent());
        }

        // Zero seconds of progress tracks "play"/"playlink"; any other value tracks
        // "resume"/"resume".
        String linkName = progress.getProgressSeconds() == 0 ? "play" : "resume";
        String action = progress.getProgressSeconds() == 0 ? "playlink" : "resume";
        // A null or empty licence expiry counts as a purchase, any other value as a rental.
        PurchaseStatus purchaseStatus = Strings.isNullOrEmpty(download.getEntitlementLicenseExpires()) ? PurchaseStatus.Purchased : PurchaseStatus.Rented;

        final AnalyticsContext analyticsContext = this.analyticsContext.newContext()
                .put(AnalyticDataKey.LINK_NAME, linkName)
                .put(AnalyticDataKey.ACTION, action);

        putAnalyticsFromDownloads(analyticsContext, download.getId(), download.getSlug(), download.getBoxsetTitle());
        analyticsContext.trackAction();

        AssetPlayable assetPlayable = AssetPlayable.getAssetPlayable(download, progress, purchaseStatus, "mylibrary");

        // Use Casting Preparation Page if connected. Else, use Playback Preparation page
        Intent intent = MainChromeCastApp.isConnected().or(false)
                ? NavigationController.getCastingPreparationIntent(getActivityOverride(), assetPlayable, entitlement, null)
                : NavigationController.getPlaybackPreparationIntent(getActivityOverride(), assetPlayable, entitlement, null, false);
        startActivityForResult(intent, 1016);
    }

    /**
     * Sorts in place by creation time, ascending: times 300, 100, 200 become 100, 200, 300. A null
     * element compares equal to anything, so it is not moved by its own value.
     */
    private void sortDownloadsByCreationTime(List<DrmDownload> downloads) {
        Collections.sort(downloads, (download1, download2) -> {
            if (download1 != null && download2 != null) {
                return Long.valueOf(download1.getCreationTime()).compareTo(download2.getCreationTime());
            }
            return 0;
        });
    }

    /**
     * Resolved once from the "menuItem" argument's content type and cached; the argument must be
     * present when this first runs.
     */
    private MyLibraryTab getTab() {
        if (tab == null) {
            MenuItemVO menuItem = (MenuItemVO) getArguments().getParcelable("menuItem");
            tab = MyLibraryTab.fromContentType(menuItem.getContentType());
        }

        return tab;
    }

    /**
     * The tab's ordinal is used as the sub menu index, so the MyLibraryTab order must match the
     * sub menu positions.
     */
    private void goToTab(MyLibraryTab tab) {
        subMenuListener.onSubMenuSelectionRequest(tab.ordinal());
    }

    private void putAnalyticsFromDownloads(AnalyticsContext analyticsContext, String assetId) {
        putAnalyticsFromDownloads(analyticsContext, assetId, null, null);
    }

    /**
     * Adds season, episode, box set title and slug from the repository entry for the id,
     * preferring non-empty slug and box set values passed in. Also records whether the download is
     * fully downloaded and always a purchase type of "buy". Nothing is added when the id has no
     * repository entry.
     */
    private void putAnalyticsFromDownloads(AnalyticsContext analyticsContext, String assetId, String slug, String boxSet) {
        DrmDownload drmDownload = downloadsRepository.getDownloadForId(assetId);
        if (drmDownload != null) {
            slug = TextUtils.isEmpty(slug) ? drmDownload.getSlug() : slug;
            boxSet = TextUtils.isEmpty(boxSet) ? drmDownload.getBoxsetTitle() : boxSet;

            int season = drmDownload.getSeasonIndex();
            int episode = drmDownload.getBoxsetItemIndex();

            analyticsContext.addAttributes(season, episode, boxSet, slug);

            Boolean download = drmDownload.getDownloadState() == DownloadState.DOWNLOADED;
            analyticsContext.put(AnalyticDataKey.DOWNLOADED, download ? "true" : "false");
            analyticsContext.put(AnalyticDataKey.PURCHASE_TYPE, "buy");
        }
    }

    private void doAnalytics(int actionCode, String assetId) {
        doAnalytics(actionCode, Collections.singletonList(assetId));
    }

    /**
     * Sends one tracking action in a new context. One id adds that download's attributes and
     * several ids add a deleted item count. The action code, which matches the context menu result
     * codes, picks the link name and action.
     */
    private void doAnalytics(int actionCode, List<String> assetId) {

        final AnalyticsContext analyticsContext = this.analyticsContext.newContext();

        analyticsContext.put(AnalyticDataKey.LINK_AREA, "mylibrary");

        if (assetId != null) {
            if (assetId.size() == 1) {
                putAnalyticsFromDownloads(analyticsContext, assetId.get(0));
            } else {
                analyticsContext.put(AnalyticDataKey.DELETED_ITEM_COUNT, String.valueOf(assetId.size()));
            }
        }

        switch (actionCode) {
            case 4:
                // Code 4 covers both archiving and cancelling, decided by the selected download's
                // state in the repository: downloaded means archive, anything else means download
                // cancel. It reads selectedDownload, so that must be set.
                DrmDownload download = downloadsRepository.getDownloadForId(selectedDownload.getEntitlement().getAssetId());
                if (download != null && download.getDownloadState() == DownloadState.DOWNLOADED) {
                    analyticsContext.put(AnalyticDataKey.LINK_NAME, "archive").put(AnalyticDataKey.ACTION, "archive");
                } else {
                    analyticsContext.put(AnalyticDataKey.LINK_NAME, "downloadcancel").put(AnalyticDataKey.ACTION, "downloadcancel");
                }
                break;
            case 8:
                analyticsContext.put(AnalyticDataKey.LINK_NAME, "archive").put(AnalyticDataKey.ACTION, "archive");
                break;
            case 12:
                analyticsContext.put(AnalyticDataKey.LINK_NAME, "downloadresume").put(AnalyticDataKey.ACTION, "downloadresume");
                break;
            case 5:
                analyticsContext.put(AnalyticDataKey.LINK_NAME, "download").put(AnalyticDataKey.ACTION, "downloadstart");
                break;
            case 11:
                analyticsContext.put(AnalyticDataKey.LINK_NAME, "downloadpause").put(AnalyticDataKey.ACTION, "downloadpause");
                break;
            case 13:
                analyticsContext.put(AnalyticDataKey.LINK_NAME, "play");
                analyticsContext.put(AnalyticDataKey.ACTION, "playlink");
                break;
            case 22:
                analyticsContext.put(AnalyticDataKey.LINK_NAME, "resume");
                analyticsContext.put(AnalyticDataKey.ACTION, "resume");
                break;
            case 6:
                analyticsContext.put(AnalyticDataKey.LINK_NAME, "sendstb").put(AnalyticDataKey.ACTION, "sendstb");
                break;
            default:
                break;
        }
        analyticsContext.trackAction();
    }

    /**
     * Checks every stored licence against the application context, not this fragment's activity.
     */
    private boolean isAnyLicenseNearExpiration() {
        return licenseExpiredChecker.isAnyLicenseNearExpiration(MainAppModule.mainAppContext());
    }

    /**
     * Runs the action behind a popup button on selectedDownload. Some actions act at once, others
     * open a dialog or activity whose result comes back to onActivityResult or
     * onAlertDialogResult.
     */
    private void handleContextMenuResultCode(int contextMenuResultCode, Intent data) {
        EntitlementVO entitlementVO = EntitlementVO.convert(selectedDownload.getEntitlement());
        String assetId = selectedDownload.getId();

        switch (contextMenuResultCode) {
            case 11:
                doAnalytics(contextMenuResultCode, selectedDownload.getEntitlement().getAssetId());
                DrmDownloadService.startService(getActivityOverride(), NavigationController.getDrmDownloadServiceIntent(getActivityOverride(),
                        DrmDownloadServiceCommand.PAUSE,
                        new String[]{assetId}));
                break;
            case 53:
                // Needs a connection; offline the choice is dropped silently. The repository entry
                // is read before the delete is dispatched, then the existing download is removed
                // without the archive toast.
                if (!connectivityChecker.isConnected()) break;
                DrmDownload downloadForId = downloadsRepository.getDownloadForId(assetId);
                handleDeleteClicked(Collections.singletonList(selectedDownload.getId()), 4, true);

                // With no intent data a fresh download preparation starts on request 1010; with
                // data the stored entry is re-prepared from zero progress as a purchase on request
                // 1019, whose result refreshes the list.
                if (data == null) {
                    beginDownloadProcess();
                } else {
                    Entitlement entitlement = downloadForId.getEntitlement();
                    AssetProgress progress = new AssetProgress(0, 0.0F);
                    AssetPlayable assetPlayable = AssetPlayable.getAssetPlayable(downloadForId, progress, PurchaseStatus.Purchased, "mylibrary");
                    startActivityForResult(NavigationController.getDownloadPreparationIntent(getActivityOverride(), assetPlayable, entitlement), 1019);
                }
                break;
            case 4:
                // A single-item confirmation; its Yes button returns result 8 on request 1038,
                // which removes the selected download with analytics type 4.
                dispatchDeleteOrArchiveDialog(R.string.cancelDialogTitle, R.string.cancelDialogBody, R.string.txtYes, R.string.txtNo, 1);
                break;
            case 13:
            case 22:
                startPlayback(contextMenuResultCode);
                break;
            case 6:
                doAnalytics(contextMenuResultCode, selectedDownload.getEntitlement().getAssetId());
                startActivityForResult(NavigationController.getSendSTBIntent(getActivityOverride(), entitlementVO.getHouseholdStbsUrl()), 1002);
                break;
            case 81:
                doAnalytics(contextMenuResultCode, selectedDownload.getEntitlement().getAssetId());
                DrmDownloadService.startService(getActivityOverride(), NavigationController.getDrmDownloadServiceIntent(getActivityOverride(),
                        DrmDownloadServiceCommand.RESUME,
                        true,
                        new String[]{assetId}));
                break;
            case 12:
                checkMobileDataUsage(assetId, this);
                break;
            case 7:
                startActivityForResult(NavigationController.getProgrammeDetailsIntent(getActivityOverride(),
                        selectedDownload.getPdpEndpoint(),
                        entitlementVO,
                        null, null, null,
                        ActionBarState.PDP,
                        selectedDownload.getAssetType(),
                        selectedDownload.getCatalogSectionType()), 1009);
                break;
            case 2:
                // Closing the menu refreshes the list only for an expired download with an expiry.
                if (selectedDownload.isExpired() && selectedDownload.hasExpiry()) {
                    refreshData();
                }
                break;
            case 3:
                refreshData();
                break;
            case 5:
                beginDownloadProcess();
                break;
            // Same archive confirmation as onDeleteRequested, fixed to one item.
            case 56:
                dispatchDeleteOrArchiveDialog(R.string.archiveDialogTitle, R.string.archiveDialogBody, R.string.archive, R.string.cancel, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Starts download preparation for the selected download with no progress as a purchase, on
     * request 1010.
     */
    private void beginDownloadProcess() {
        AssetPlayable assetPlayable = AssetPlayable.getAssetPlayable(selectedDownload, null, PurchaseStatus.Purchased, StringLookup.lookup(156));
        startActivityForResult(NavigationController.getDownloadPreparationIntent(getActivityOverride(), assetPlayable, selectedDownload.getEntitlement()), 1010);
    }

    /**
     * An expired download reopens its context menu instead of playing. Otherwise code 13 plays
     * from zero and any other code, as 22 does, resumes from the entitlement's progress, with the
     * purchase status taken from the entitlement type; analytics run after the launch.
     */
    private void startPlayback(int calledFrom) {
        if (selectedDownload.isExpired()) {
            indicator.showContextMenu(selectedDownload.getEntitlement().getAssetId());
        } else {
            AssetProgress progress = calledFrom == 13 ?
                    new AssetProgress(0, 0.0F) : AssetProgress.getProgress(selectedDownload.getEntitlement());
            AssetPlayable assetPlayable = AssetPlayable.getAssetPlayable(selectedDownload, progress,
                    PurchaseStatus.fromString(selectedDownload.getEntitlement().getType()), "mylibrary");
            startActivityForResult(NavigationController.getPlaybackPreparationIntent(getActivityOverride(), assetPlayable,
                    selectedDownload.getEntitlement(), null, false), 1016);
            doAnalytics(calledFrom, selectedDownload.getEntitlement().getAssetId());
        }
    }

    /**
     * On mobile data the user must confirm first, and the Yes result 81 resumes on request 1050;
     * on any other connection the download resumes at once and is tracked as code 12. This uses a
     * new module connectivity checker, not the injected one.
     */
    private void checkMobileDataUsage(String drmId, Fragment target) {
        if (ConnectivityCheckerModule.androidConnectivityChecker().isConnectedMobileData()) {
            dispatchMobileDataDownloadConfirmationDialog(target);
        } else {
            doAnalytics(12, selectedDownload.getEntitlement().getAssetId());
            DrmDownloadService.startService(getActivityOverride(), NavigationController.getDrmDownloadServiceIntent(getActivityOverride(),
                    DrmDownloadServiceCommand.RESUME,
                    new String[]{drmId}));
        }
    }

    /**
     * Dispatches deletion of the given ids and resets the view: progress shown, edit mode off,
     * downloads tab selected, list collapsed and rebuilt. A toast confirms the count unless this
     * is part of a stream-to-download swap. For 3 ids the toast reads "3 " + download label + "s "
     * + archived label; for 1 id the separator is a single space.
     */
    private void handleDeleteClicked(List<String> downloadIds, int type, boolean isStreamToDownloadOperation) {

        indicator.showProgress();
        indicator.setEditMode(false);
        goToTab(MyLibraryTab.DOWNLOADS);

        deleteDownloadsByIds(downloadIds);
        doAnalytics(type, downloadIds);

        indicator.collapseList();
        refreshData();

        if (!isStreamToDownloadOperation) {
            String archivedList = downloadIds.size() + " " +
                    getStringOverride(R.string.download) +
                    (downloadIds.size() > 1 ? "s " : " ") +
                    getStringOverride(R.string.archived);
            toaster.toastSuccessMessage(archivedList);
        }
    }

    /**
     * Sends the DELETE command to the download service through the application context rather than
     * this fragment's activity.
     */
    private void deleteDownloadsByIds(List<String> downloadIds) {
        String[] ids = downloadIds.toArray(new String[downloadIds.size()]);
        DrmDownloadService.startService(MainAppModule.mainApp(), NavigationController.getDrmDownloadServiceIntent(MainAppModule.mainApp().getApplicationContext(), DrmDownloadServiceCommand.DELETE, ids));
    }

    /**
     * Both buttons are primary: Yes returns result 81 and No returns 2. The dialog starts from the
     * target fragment, so the result comes back to that fragment's onActivityResult on request
     * 1050.
     */
    private void dispatchMobileDataDownloadConfirmationDialog(Fragment target) {
        SkyResources resources = MainAppModule.mainApp().getResources();

        ArrayList<DialogButtonVO> buttons = new ArrayList<>();
        buttons.add(DialogButtonVO.Builder.aDialogButtonVO()
                .isPrimary(true)
                .resultCode(81)
                .label(resources.getString(R.string.txtYes)).build());
        buttons.add(DialogButtonVO.Builder.aDialogButtonVO()
                .isPrimary(true)
                .resultCode(2)
                .label(resources.getString(R.string.txtNo)).build());

        Intent intent = NavigationController.getSkyGenericDialogIntent(target.getActivity(),
                resources.getString(R.string.connectionWarning),
                resources.getString(R.string.confirmDownloadOver3g),
                AlertType.INFO, buttons, 0);

        target.startActivityForResult(intent, 1050);
    }

    /**
     * Plain informational dialog started without a request code, so no result comes back here.
     */
    private void showWarningDownloadsPopup() {
        startActivity(NavigationController.getSkyGenericDialogIntent(getActivityOverride(),
                R.string.warningTitleGeneric,
                R.string.licenseNearToExpire,
                AlertType.INFO));
    }
}
