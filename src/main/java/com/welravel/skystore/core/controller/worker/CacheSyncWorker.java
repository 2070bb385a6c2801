/*
 * Background job that pre-fetches help, legal and about-us pages and, for a signed-in user,
 * library programme data and artwork, so that they are already in the Volley cache and Glide's
 * image cache. doWork runs three stages in order: syncHelpAndLegal, then syncMyLibrary, then an
 * optional preload of an image URL taken from the input data. Image preloads are posted to the
 * main-thread handler. When a fetch fails with NoConnectionError, the worker registers itself on
 * the network-change receiver, and onReceive later restarts syncing through CacheSyncService.
 */
package com.welravel.skystore.core.controller.worker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.Cache;
import com.android.volley.NoConnectionError;
import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.controller.service.CacheSyncService;
import com.welravel.skystore.core.model.checker.ConnectivityChecker;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.receiver.Receiver;
import com.welravel.skystore.core.model.receiver.ReceiverListener;
import com.welravel.skystore.core.model.request.sync.SyncRequester;
import com.welravel.skystore.core.model.url.SkyUrlProvider;
import com.welravel.skystore.core.model.vo.client.AboutUsBannerVO;
import com.welravel.skystore.core.model.vo.client.CatalogItemVO;
import com.welravel.skystore.core.model.vo.client.CatalogVO;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.HelpQuestionAnswerVO;
import com.welravel.skystore.core.model.vo.client.HelpSummaryVO;
import com.welravel.skystore.core.model.vo.client.MenuContentVO;
import com.welravel.skystore.core.model.vo.client.MenuItemLinkVO;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.core.model.vo.client.TextItemVO;
import com.welravel.skystore.core.model.vo.client.UserOptionsVO;
import com.welravel.skystore.core.model.vo.client.VideoOptionsWrapperVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.controller.HandlerModule;
import com.welravel.skystore.core.module.model.checker.ConnectivityCheckerModule;
import com.welravel.skystore.core.module.model.configUI.ConfigUIModule;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.module.model.receiver.ReceiverModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.module.model.request.sync.SyncRequesterModule;
import com.welravel.skystore.core.module.model.url.SkyUrlProviderModule;
import com.welravel.skystore.core.module.util.ImageUrlGeneratorModule;
import com.welravel.skystore.core.module.util.ScreenSizeModule;
import com.welravel.skystore.core.phenix.devtools.admin.model.ConfigUI;
import com.welravel.skystore.core.phenix.devtools.admin.model.Size;
import com.welravel.skystore.core.util.ImageUrlGenerator;
import com.welravel.skystore.core.view.ImageDimensions;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.welravel.skystore.support.util.Log;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import lua.StringLookup;

/**
 * Acts as its own ReceiverListener, so a connectivity broadcast can bring control back here after
 * an offline failure.
 */
public class CacheSyncWorker extends Worker implements ReceiverListener {
    public static final String TAG;

    /**
     * Command code passed to CacheSyncService when onReceive restarts syncing after connectivity
     * returns.
     */
    public static final int COMMAND_START = 0;
    public static final int COMMAND_RESTART = 1;

    private final Resources resources = MainAppModule.resources();
    private final SyncRequester<MenuContentVO> menuSyncRequester = SyncRequesterModule.menuSyncRequester();
    private final SyncRequester<List<HelpQuestionAnswerVO>> faqSyncRequester = SyncRequesterModule.faqSyncRequester();
    private final SyncRequester<HelpSummaryVO> helpSummarySyncRequester = SyncRequesterModule.helpSummarySyncRequester();
    private final SyncRequester<List<AboutUsBannerVO>> findOutMoreSyncRequester = SyncRequesterModule.findOutMoreSyncRequester();
    private final SyncRequester<TextItemVO> legalSyncRequester = SyncRequesterModule.legalSyncRequester();
    /**
     * Volley request-queue cache. Its contains checks decide whether an endpoint is fetched again,
     * with useCache false, or skipped or read from cache.
     */
    private final Cache cache = RequestQueueModule.requestQueue().getCache();
    /**
     * Listens to this worker only after a NoConnectionError. onReceive disables it once the device
     * is connected again.
     */
    private final Receiver networkChangeReceiver = ReceiverModule.networkChangeReceiver();
    private final ConnectivityChecker connectivityChecker = ConnectivityCheckerModule.androidConnectivityChecker();
    private final SkyUrlProvider skyUrlProvider = SkyUrlProviderModule.skyUrlProvider();
    private final SyncRequester<CatalogVO> myLibrarySyncRequester = SyncRequesterModule.myLibrarySyncRequester();
    private final SyncRequester<VideoOptionsWrapperVO> videoOptionsRequester = SyncRequesterModule.videoOptionsRequester();
    private final SyncRequester<ProgrammeDetailsWrapperVO> pdpSyncRequester = SyncRequesterModule.pdpSyncRequester();
    private final SyncRequester<UserOptionsVO> userOptionsSyncRequester = SyncRequesterModule.userOptionsRequester();
    private final SkyAccountManager skyAccountManager = AccountManagerModule.skyAccountManager();
    private final ImageUrlGenerator imageUrlGenerator = ImageUrlGeneratorModule.imageUrlGenerator();
    private final DownloadsRepository downloadsRepository = DownloadsRepositoryModule.downloadsRepository();
    /**
     * Glide preloads are posted here, so they start on the main thread rather than on the worker
     * thread.
     */
    private final Handler handler = HandlerModule.mainThreadHandler();
    private Context context;
    private static final String COMMAND = null;
    private static final String PARAM_ENDPOINT = null;
    private static final String PARAM_USE_CACHE_FOR_MY_LIBRARY = null;

    static {
        // Initializes the class's encoded string constants.
        StringLookup.initialize(CacheSyncWorker.class, 163);
        // Log lines from this worker are tagged with CacheSyncService's class name.
        TAG = CacheSyncService.class.getName();
    }

    public CacheSyncWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        this.context = context;
    }

    /**
     * Preloads url with the application context. The load is only posted, so the method returns at
     * once and does not observe completion or failure.
     */
    private void cacheImage(String url) {
        handler.post(() -> Glide.with(MainAppModule.mainAppContext()).load(url).preload());
    }


    /**
     * Preloads the programme's core-data image once for each packshot type, each URL sized by
     * imageUrlGenerator. For example, the three types passed by syncMyLibrary produce three posted
     * preloads.
     */
    @WorkerThread
    private void cacheImages(ProgrammeDetailsWrapperVO programmeDetailsWrapperVO, ConfigUI.PackshotType... imageTypes) {
        for (ConfigUI.PackshotType imageType : imageTypes) {
            String imageEndpoint = programmeDetailsWrapperVO.getCoreData().getSizedImageEndpoint(imageUrlGenerator, imageType);
            cacheImage(imageEndpoint);
        }
    }

    /**
     * Takes a raw artwork URL and preloads two copies, sized for the watch-next mini and main
     * packshots from the current ConfigUI, small first.
     */
    private void cacheImagesWidget(String imageurl) {
        ConfigUI configUI = ConfigUIModule.configUI();

        Size smallimagesize = configUI.getPackshotSizeWithName(ConfigUI.PackshotType.packshotWatchNextMini);
        Size largeimagesize = configUI.getPackshotSizeWithName(ConfigUI.PackshotType.packshotWatchNextMain);
        String large = ImageUrlGeneratorModule.imageUrlGenerator().addArtworkSize(imageurl, largeimagesize.getWidth(),largeimagesize.getHeight());
        String small = ImageUrlGeneratorModule.imageUrlGenerator().addArtworkSize(imageurl, smallimagesize.getWidth(),smallimagesize.getHeight());
        cacheImage(small);
        cacheImage(large);
    }

    /**
     * Finds the SettingsLegal entry in the map built by syncHelpAndLegal and returns its first
     * direct child whose content type equals type. It returns null when there is no legal entry or
     * no match.
     */
    private MenuItemVO findLegalItem(ContentType type, HashMap<ContentType, MenuItemVO> hashMap) {
        MenuItemVO legalMenu = hashMap.get(ContentType.SettingsLegal);

        if (legalMenu != null) {
            for (MenuItemVO item : legalMenu.getItems()) {
                if (item.getContentType() == type) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Appends catalog items from each library URL in order. A stop request, or any exception, ends
     * the loop, and the items collected so far are still returned. A NoConnectionError cause
     * registers this worker for network-change callbacks and is not logged.
     */
    private List<CatalogItemVO> getMyLibraryItems(boolean useCache) {
        final String log = StringLookup.lookup(1985);

        List<CatalogItemVO> myLibraryItems = new ArrayList<>();
        String[] myLibraryEndpoints = skyUrlProvider.myLibraryUrls();
        CatalogVO catalog;

        try {
            for (String myLibraryEndpoint : myLibraryEndpoints) {
                if (isStopped()) {
                    return myLibraryItems;
                }
                catalog = myLibrarySyncRequester.get(myLibraryEndpoint, useCache);
                myLibraryItems.addAll(catalog.getCatalogItems());
            }
        } catch (ExecutionException e) {
            if (e.getCause() instanceof NoConnectionError) {
                networkChangeReceiver.setListener(this);
            } else {
                Log.e(TAG, log, e);
            }
        } catch (Exception e) {
            Log.e(TAG, log, e);
        }

        return myLibraryItems;
    }

    /**
     * Flattens the FAQ menu two levels deep, adding each direct child followed by its own
     * children. For example, children A (with A1 and A2) and B give [A, A1, A2, B].
     * Grandchildren's children are not included. Returns null for a null parent.
     */
    private List<MenuItemVO> getSubCategories(MenuItemVO parentItem){
        if(parentItem == null) {
            return null;
        }
        List<MenuItemVO> subCategories = new ArrayList<>();

        for(MenuItemVO item : parentItem.getItems()) {
            subCategories.add(item);
            if(item.getItems() != null && item.getItems().size() > 0){
                subCategories.addAll(item.getItems());
            }
        }

        return subCategories;

    }

    /**
     * Reads the menu and maps each top-level settings item by content type. A later item with the
     * same type replaces an earlier one. Every path returns true, failures included, and doWork
     * ignores the value.
     */
    private boolean syncHelpAndLegal() {
        try {
            final String menuEndpoint = skyUrlProvider.menuUrl();
            // true allows a cached menu. The page requests below pass false but run only for
            // endpoints the cache does not hold yet.
            final MenuContentVO menuContent = menuSyncRequester.get(menuEndpoint, true);

            List<MenuItemVO> settings = menuContent.getSettingsStructured().getItems();
            HashMap<ContentType, MenuItemVO> hashMap = new HashMap<>();

            for (MenuItemVO m : settings) {
                hashMap.put(m.getContentType(), m);
            }

            List<MenuItemVO> subCategories = getSubCategories(hashMap.get(ContentType.SettingsFAQ));
            if (subCategories != null && !subCategories.isEmpty()) {
                Log.v(this.getClass().getSimpleName(), "Syncing FAQs");
                for (MenuItemVO faqMenuEndPoint : subCategories) {
                    // Only leaves are fetched. An entry with children is a grouping, and its
                    // children already appear later in the flattened list.
                    if (faqMenuEndPoint.getItems() == null || faqMenuEndPoint.getItems().size() == 0) {
                        String homeEndpoint = faqMenuEndPoint.getEndpoint();
                        String faqEndpoint = faqMenuEndPoint.getLinkByRel(MenuItemLinkVO.REL.FAQ, true);
                        if (homeEndpoint != null && !cache.contains(homeEndpoint)) {
                            helpSummarySyncRequester.get(homeEndpoint, false);
                        }
                        if (faqEndpoint != null && !cache.contains(faqEndpoint)) {
                            faqSyncRequester.get(faqEndpoint, false);
                        }
                    }
                }
            }

            MenuItemVO aboutUs = hashMap.get(ContentType.SettingsAboutUs);
            // The whole block is skipped when the about-us page is already cached, so its banner
            // images are preloaded only on the run that fetches that page.
            if (aboutUs != null && !cache.contains(aboutUs.getEndpoint())) {
                List<AboutUsBannerVO> bannerVOList = findOutMoreSyncRequester.get(aboutUs.getEndpoint(), false);
                if (bannerVOList != null && !bannerVOList.isEmpty()) {
                    for (AboutUsBannerVO bannerVO : bannerVOList) {

                        // The cache check uses the bare image endpoint, while the preloaded URL
                        // has the about-us artwork size added for the current display.
                        if (!cache.contains(bannerVO.getImageEndpoint())) {
                            cacheImage(imageUrlGenerator.addArtworkSize(bannerVO.getImageEndpoint(), resources.getDisplayMetrics(), ImageDimensions.ABOUT_US, false,  ScreenSizeModule.getAlias(false)));
                        }
                    }
                }
                Log.v(this.getClass().getSimpleName(), "Synced Find out more");
            }

            // Terms and Conditions and Privacy are each fetched at most once per run, and only
            // when their endpoint is not yet cached.
            MenuItemVO legalTerms = findLegalItem(ContentType.SettingsTermsConditions, hashMap);
            if (legalTerms != null && !cache.contains(legalTerms.getEndpoint())) {
                legalSyncRequester.get(legalTerms.getEndpoint(), false);
                Log.v(this.getClass().getSimpleName(), "Synced Terms and Conditions");
            }

            MenuItemVO legalPrivacy = findLegalItem(ContentType.SettingsPrivacy, hashMap);
            if (legalPrivacy != null && !cache.contains(legalPrivacy.getEndpoint())) {
                legalSyncRequester.get(legalPrivacy.getEndpoint(), false);
                Log.v(this.getClass().getSimpleName(), "Synced Privacy");
            }

            return true;
        } catch (ExecutionException e) {
            // Going offline registers this worker so that onReceive can restart the sync. Other
            // causes are only logged.
            if (e.getCause() instanceof NoConnectionError) {
                networkChangeReceiver.setListener(this);
            } else {
                Log.w(this.getClass().getSimpleName(), "Could not finish syncing Faq and Legal", e);
            }
            return true;
        } catch (Exception e) {
            Log.w(this.getClass().getSimpleName(), "Could not finish syncing Faq and Legal", e);
            return true;
        } catch (Throwable t) {
            return true;
        }
    }

    /**
     * useCache is passed to every library catalog request. The per-item pass runs only when at
     * least one item came back.
     */
    private void syncMyLibrary(boolean useCache) {
        Log.d(TAG, String.format("syncMyLibrary(useCache:%s) : Start", useCache));

        List<CatalogItemVO> myLibrary = getMyLibraryItems(useCache);
        if (myLibrary != null && myLibrary.size() > 0) {
            syncMyLibrary(myLibrary);
        }

        Log.d(TAG, "syncMyLibrary : End");
    }


    /**
     * Refreshes the data behind each library item. Returns false on the first exception, which
     * abandons the remaining items, and true when finished or stopped. The caller ignores the
     * value.
     */
    private boolean syncMyLibrary(@NonNull List<CatalogItemVO> myLibraryItems) {
        String endpoint;
        try {
            for (CatalogItemVO item : myLibraryItems) {
                if (isStopped()) {
                    return true;
                }

                // For downloadable items: a Programme with an existing download has its video
                // options fetched again and its licence issue and expiry written to the
                // repository. A Boxset fetches video options for each stored sibling download that
                // has an endpoint.
                if (item.getEntitlement().getCanDownload()) {
                    String assetId = item.getEntitlement().getAssetId();
                    if (item.getAssetTypeValue() == AssetType.Programme) {
                        DrmDownload download = downloadsRepository.getDownloadForId(assetId);
                        if (download != null) {
                            String vodEndpoint = item.getEntitlementVO().getVideoOptionsEndpoint();
                            if (vodEndpoint != null && !vodEndpoint.isEmpty()) {
                                videoOptionsRequester.get(vodEndpoint, false);
                            }
                            downloadsRepository.updateLicenseDetails(download.getId(), item.getEntitlement().getLicenseIssue(), item.getEntitlement().getLicenseExpires(), null);
                        }
                    } else if (item.getAssetTypeValue() == AssetType.Boxset) {
                        List<DrmDownload> seasonDownloads = downloadsRepository.getDrmdownloadSiblings(item.getEntitlement().getAssetId());
                        if (seasonDownloads != null) {
                            for (DrmDownload seasonDownload : seasonDownloads) {
                                String vodEndpoint = seasonDownload.getVideoOptionsEndpoint();
                                if (vodEndpoint != null && !vodEndpoint.isEmpty()) {
                                    videoOptionsRequester.get(vodEndpoint, false);
                                }
                            }
                        }
                    }
                }

                ProgrammeDetailsWrapperVO programmeDetails;
                // Programme details are fetched fresh when uncached and read with the cache
                // allowed otherwise, so programmeDetails is filled in both cases.
                if (!cache.contains(item.getEndpoint())) {
                    programmeDetails = pdpSyncRequester.get(item.getEndpoint(), false);
                } else {
                    programmeDetails = pdpSyncRequester.get(item.getEndpoint(), true);
                }

                if (programmeDetails != null && programmeDetails.getCoreData() != null) {
                    cacheImages(programmeDetails, ConfigUI.PackshotType.packshotCatalog, ConfigUI.PackshotType.packshotDownload, ConfigUI.PackshotType.packshotPDP);
                }

                // The entitlement endpoint from core data drives a user-options fetch, but only
                // when that endpoint is not cached.
                if (programmeDetails != null && programmeDetails.getCoreData() != null) {

                    endpoint = programmeDetails.getCoreData().getEntitlementEndpoint();
                    if (!cache.contains(endpoint)) {
                        userOptionsSyncRequester.get(endpoint, false);
                    }
                }

                // Preloads the catalog packshot from the item's Image link, only when that link
                // has a non-empty href.
                final Optional<HypermediaLink> imageLink = HypermediaLink.findWithRelType(item.getLinks(), RelType.Image);
                if (imageLink.isPresent() && !Strings.isNullOrEmpty(imageLink.get().getHRef())) {
                    String imageUrl = imageUrlGenerator.getPackshotURL(imageLink, ConfigUI.PackshotType.packshotCatalog);
                    cacheImage(imageUrl);
                }
            }
        } catch (Exception e) {
            Log.w(this.getClass().getSimpleName(), "Could not finish syncing my library", e);
            return false;
        }

        return true;
    }

    @NonNull
    @Override
    public Result doWork() {
        // Stages run in sequence on the worker thread. The library stage needs a signed-in account
        // and reads useCacheForMyLibrary, which defaults to false.
        syncHelpAndLegal();

        if (skyAccountManager.isSignedIn()) {
            syncMyLibrary(getInputData().getBoolean("useCacheForMyLibrary", false));
        }

        // An optional cacheImage input adds the widget-sized preloads.
        if(getInputData().getString("cacheImage") != null){
            cacheImagesWidget(getInputData().getString("cacheImage"));
        }

        // Success is reported whatever the stages did, so WorkManager never retries this work.
        return Result.success();
    }

    @Override
    public void onReceive(Context context, Intent intent, BroadcastReceiver broadcastReceiver) {
        // Acts only once connected, and disables the receiver first so that later broadcasts no
        // longer reach this worker before it starts the service.
        if (connectivityChecker.isConnected()) {
            networkChangeReceiver.disable();
            Intent cacheSyncService = CacheSyncService.getCacheSyncServiceIntent(context, COMMAND_START, false);
            CacheSyncService.startService(context,cacheSyncService);
        }
    }

    /**
     * Only delegates. The library loops notice the stop through isStopped() checks between
     * catalogs and between items.
     */
    @Override
    public void onStopped() {
        super.onStopped();
    }
}
