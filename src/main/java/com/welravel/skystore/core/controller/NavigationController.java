/*
 * Builds Intents for the app's screens, dialogs and download service, and runs the startup
 * sequence through a lazily created singleton. Most static methods forward their arguments
 * unchanged to the target class's own factory. The instance side sends a boot request, stores the
 * configuration it returns, then loads the navigation menu through the dispatcher and answers
 * queued callbacks when the menu arrives or fails. The menu, A-to-Z children and filter templates
 * are shared state filled by onMenuLoaded. getLandingSignInIntent, getSettingsIntent and the
 * deprecated updateFilter read that menu without a null check, so navigation must have loaded
 * before they are called.
 */
package com.welravel.skystore.core.controller;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.welravel.skystore.comms.caching.CacheStrategyModule;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.ChromeCast.ChromeCastSenderActivity;
import com.welravel.skystore.core.controller.activity.BarclaysCardActivity;
import com.welravel.skystore.core.controller.activity.BrowseActivity;
import com.welravel.skystore.core.controller.activity.LandingSignInActivity;
import com.welravel.skystore.core.controller.activity.ProgrammeDetailsActivity;
import com.welravel.skystore.core.controller.activity.SearchActivity;
import com.welravel.skystore.core.controller.activity.SendSTBActivity;
import com.welravel.skystore.core.controller.activity.SkyPlayerActivity;
import com.welravel.skystore.core.controller.activity.WebExternalActivity;
import com.welravel.skystore.core.controller.service.DrmDownloadService;
import com.welravel.skystore.core.model.dispatcher.BrowseMenuRequestDispatcher;
import com.welravel.skystore.core.model.dispatcher.listener.BrowseMenuDispatcherListener;
import com.welravel.skystore.core.model.dispatcher.listener.NavigationDispatcherListener;
import com.welravel.skystore.core.model.dispatcher.listener.TemplateRequestListener;
import com.welravel.skystore.core.model.receiver.Receiver;
import com.welravel.skystore.core.model.search.SearchType;
import com.welravel.skystore.core.model.url.SkyUrlPopulator;
import com.welravel.skystore.core.model.vo.client.DialogButtonVO;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.model.vo.client.MenuContentVO;
import com.welravel.skystore.core.model.vo.client.MenuItemLinkVO;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.client.ParentalPinStateVO;
import com.welravel.skystore.core.model.vo.client.TransactPinStateVO;
import com.welravel.skystore.core.model.vo.client.enumeration.Action;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.model.vo.client.enumeration.DrmDownloadServiceCommand;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.controller.DynamicLabelsModule;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.checker.ConnectivityCheckerModule;
import com.welravel.skystore.core.module.model.dispatcher.DispatcherModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.model.receiver.ReceiverModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.module.model.url.SkyUrlPopulatorModule;
import com.welravel.skystore.core.module.util.time.NetworkChangedUtil;
import com.welravel.skystore.core.phenix.FirebaseEventLogger;
import com.welravel.skystore.core.phenix.consume.ConsumePreparationActivity;
import com.welravel.skystore.core.phenix.devtools.DevToolsPageController;
import com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper;
import com.welravel.skystore.core.phenix.devtools.admin.model.Environment;
import com.welravel.skystore.core.phenix.devtools.envselection.EnvironmentSelectionPageController;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.phenix.model.vo.DeepLinkAction;
import com.welravel.skystore.core.phenix.model.vo.Template;
import com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule;
import com.welravel.skystore.core.util.Orientation;
import com.welravel.skystore.core.util.PlayStoreUtils;
import com.welravel.skystore.core.util.SkyAlert;
import com.welravel.skystore.core.util.SkyForceUpdateDialogActivity;
import com.welravel.skystore.core.util.SkyGenericDialogActivity;
import com.welravel.skystore.core.util.SkyResources;
import com.welravel.skystore.core.view.AlertType;
import com.welravel.skystore.core.view.widget.ActionBarState;
import com.welravel.skystore.models.HrefVars;
import com.welravel.skystore.models.ListHelper;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.catalog.RatingModel;
import com.welravel.skystore.models.platform.content.BootContentModel;
import com.welravel.skystore.models.platform.content.BootModel;
import com.welravel.skystore.models.platform.content.MessageModel;
import com.welravel.skystore.models.platform.content.MobileUpdateModel;
import com.welravel.skystore.models.platform.content.StartupMessageModel;
import com.welravel.skystore.models.user.details.DeliveryAddressInfo;
import com.welravel.skystore.models.user.details.UserAddressesContent;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.models.user.entitlement.UserOptionsContent;
import com.welravel.skystore.models.user.payment.PaymentOption;
import com.welravel.skystore.models.user.payment.PaymentOptionsContent;
import com.welravel.skystore.models.user.remotedownload.RemoteDownloadOption;
import com.welravel.skystore.models.user.video.PlayNext;
import com.welravel.skystore.models.user.video.VideoDetailModel;
import com.welravel.skystore.presentation.AdultPin.AdultPinPageController;
import com.welravel.skystore.presentation.Payment.SecureProtocolWebViewActivity;
import com.welravel.skystore.presentation.PendingActions.PendingActionsController;
import com.welravel.skystore.presentation.TransactPin.TransactPinPageController;
import com.welravel.skystore.presentation.Wishlist.WishlistPageController;
import com.welravel.skystore.presentation.address.DeliveryAddressPageController;
import com.welravel.skystore.presentation.contract.ContractSelectionPageController;
import com.welravel.skystore.presentation.filteringpage.FilteringPageController;
import com.welravel.skystore.presentation.franchise.FranchisePageController;
import com.welravel.skystore.presentation.remotedownload.RemoteDownloadPageController;
import com.welravel.skystore.presentation.settings.SettingsPageController;
import com.welravel.skystore.presentation.settings.settingsFragments.AboutUsActivity;
import com.welravel.skystore.presentation.transact.TransactPageController;
import com.welravel.skystore.services.AsyncTransaction;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.features.FeatureSet;
import com.welravel.skystore.support.preferences.SkyPreferences;
import com.welravel.skystore.support.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import java8.util.stream.StreamSupport;

import lua.StringLookup;

/**
 * Implements BrowseMenuDispatcherListener so that dispatch(this) makes the dispatcher report back
 * through onMenuLoaded or onDispatchError on this same instance.
 */
public class NavigationController implements BrowseMenuDispatcherListener {

    /**
     * The process-wide instance. It is written only inside the synchronized getInstance, and
     * volatile makes the finished object visible to threads that read it directly, as
     * replaceFilter does.
     */
    private static volatile NavigationController navigationController = null;
    /**
     * One dispatcher serves the first load, retries and reloads. Each dispatch passes this
     * controller as the listener.
     */
    private final BrowseMenuRequestDispatcher browseMenuRequestDispatcher;
    /**
     * Used only when a menu load fails, to schedule another load once the network reconnects.
     */
    private final NetworkChangedUtil networkChangedUtil;
    /**
     * Given every loaded menu, after the A-to-Z children have been patched in.
     */
    private final SkyUrlPopulator skyUrlPopulator;
    private String TAG = NavigationController.class.getName();
    /**
     * Stays null until the first successful onMenuLoaded. loadNavigation, getMenuContent,
     * navIdExist and onDispatchError all treat null as "menu not loaded yet".
     */
    private MenuContentVO menuContent = null;
    /**
     * Maps each A-to-Z menu item to the children that replace its own. Lookups go through the
     * MenuItemVO's equals and hashCode.
     */
    private Map<MenuItemVO, List<MenuItemVO>> aToZSubMenuItems = null;
    /**
     * Replaced as a whole on every menu load. getFilter matches entries by base URL, ignoring
     * case.
     */
    private List<Template> filterTemplates = new ArrayList<>();
    /**
     * Starts as an empty list so that isActAsPlayer can be called before boot. Boot later replaces
     * it with the server's list.
     */
    private List<String> appFeatureSet = new ArrayList<>();
    private String experienceName = null;
    private StartupMessageModel startupMessage;
    private MobileUpdateModel appUpdateInfo;
    private MessageModel appDecommissingDetails;
    /**
     * Set by reloadNavigation and never cleared, so once set it is told about every later menu
     * load, whoever started it.
     */
    private NavigationDispatcherListener navigationDispatcherListener;

    /**
     * Callers waiting for a menu that has not loaded yet. A thread-safe queue lets callbacks be
     * added and polled without a separate lock.
     */
    private ConcurrentLinkedQueue<AsyncTransaction.SuccessCallback<MenuContentVO>> successCallbacks = new ConcurrentLinkedQueue<>();
    /**
     * Drained by onDispatchError. It is cleared on success only when success callbacks were also
     * waiting.
     */
    private ConcurrentLinkedQueue<AsyncTransaction.ErrorCallback> errorCallbacks = new ConcurrentLinkedQueue<>();

    /**
     * Protected, so instances normally come from getInstance with module-supplied dependencies,
     * while subclasses can pass their own.
     */
    protected NavigationController(final BrowseMenuRequestDispatcher browseMenuRequestDispatcher, final NetworkChangedUtil networkChangedUtil,
                                   final SkyUrlPopulator skyUrlPopulator) {
        this.browseMenuRequestDispatcher = browseMenuRequestDispatcher;
        this.networkChangedUtil = networkChangedUtil;
        this.skyUrlPopulator = skyUrlPopulator;
    }


    /**
     * The remaining static factories pass their arguments straight through. Any defaults or
     * argument reordering is noted where it happens.
     */
    public static Intent getAddressIntent(final Context context, final UserAddressesContent userAddresses, final OfferModel offer) {
        return DeliveryAddressPageController.getNavigationIntent(context, userAddresses, offer);
    }


    public static Intent getAdultPinSetController(final Context context, ParentalPinStateVO parentalPinState, String pinKey) {
        return AdultPinPageController.getNavigationIntent(context, parentalPinState, pinKey);
    }

    public static Intent getAdultPinValidationController(final Context context, String pinKey, String title, boolean isModalModeEnabled) {
        return AdultPinPageController.getNavigationIntent(context, pinKey, title, isModalModeEnabled);
    }

    /**
     * Scans in list order and returns the first configuration whose OS version equals the value
     * from StringLookup.lookup, ignoring case. Returns null for a null or empty list, or when
     * nothing matches.
     */
    public static MobileUpdateModel getAndroidConfigurations(List<MobileUpdateModel> mobileUpdates) {
        //find Android configurations
        MobileUpdateModel androidConfiguration = null;
        if (mobileUpdates != null && !mobileUpdates.isEmpty()) {
            for (MobileUpdateModel config : mobileUpdates) {
                // Entries with no OS version are skipped rather than compared. The break keeps the
                // first match, so later duplicates are ignored.
                if (config.getOsVersion() != null && config.getOsVersion().equalsIgnoreCase(StringLookup.lookup(2084))) {
                    androidConfiguration = config;
                    break;
                }
            }
        }
        return androidConfiguration;
    }

    /**
     * Same first-match scan as getAndroidConfigurations, keyed on the platform. For platforms
     * [ios, ANDROID, android], the ANDROID entry is returned.
     */
    public static MessageModel getAppDecommissingDetailsConfigurations(List<MessageModel> messages) {
        //find Android configurations for decommissioning
        MessageModel messageModelConfiguration = null;
        if (messages != null && !messages.isEmpty()) {
            for (MessageModel config : messages) {
                if (config.getPlatform() != null && config.getPlatform().equalsIgnoreCase("android")) {
                    messageModelConfiguration = config;
                    break;
                }
            }
        }
        return messageModelConfiguration;
    }

    public static Intent getBarclaysCardIntent(final Context context, String deliveryAddrsHref) {
        return BarclaysCardActivity.getBarclaysIntent(context, deliveryAddrsHref);
    }

    /**
     * Each BrowseActivity overload adds one way to choose where browsing starts: by content type,
     * section index, deep link, filter template or section id.
     */
    public static Intent getBrowseIntent(final Context context) {
        return BrowseActivity.getBrowseIntent(context);
    }

    public static Intent getBrowseIntent(final Context context, final ContentType contentType) {
        return BrowseActivity.getBrowseIntent(context, contentType);
    }

    public static Intent getBrowseIntent(final Context context, final ContentType contentType, final int startingSection) {
        return BrowseActivity.getBrowseIntent(context, contentType, startingSection);
    }

    public static Intent getBrowseIntent(final Context context, final ContentType contentType, final DeepLinkAction deepLinkAction) {
        return BrowseActivity.getBrowseIntent(context, contentType, deepLinkAction);
    }

    public static Intent getBrowseIntent(final Context context, final ContentType contentType, final Template filter) {
        return BrowseActivity.getBrowseIntent(context, contentType, filter);
    }

    public static Intent getBrowseIntent(final Context context, final ContentType contentType, final String sectionId) {
        return BrowseActivity.getBrowseIntent(context, contentType, sectionId);
    }

    public static Intent getCastingPlayerActivityIntent(Context context, final AssetPlayable assetPlayable, final AssetDetailModel assetDetails, final Entitlement entitlement, final VideoDetailModel videoDetailsModel,
                                                        final PlayNext playNext, boolean isResume, boolean isPreview) {
        return ChromeCastSenderActivity.getCastingPlayerActivityIntent(context, assetPlayable, assetDetails, entitlement, videoDetailsModel, playNext, isResume, isPreview);
    }

    /**
     * The playlist id travels only with this casting variant. The download variants below pass
     * null in that last position.
     */
    public static Intent getCastingPreparationIntent(Context context, final AssetPlayable assetPlayable, Entitlement entitlement, String playlistId) {
        return ConsumePreparationActivity.getCastingPreparationIntent(context, assetPlayable, entitlement, playlistId);
    }

    public static Intent getContractSelectionIntent(Context context, PaymentOptionsContent paymentOptionsContent) {
        return ContractSelectionPageController.getNavigationIntent(context, paymentOptionsContent);
    }

    public static Intent getDevInfoIntent(Context context) {
        return DevToolsPageController.getNavigationIntent(context);
    }

    /**
     * This overload takes an Entitlement, the next one takes optional user options. Both pass null
     * as the final argument.
     */
    public static Intent getDownloadPreparationIntent(Context context, final AssetPlayable assetPlayable, Entitlement entitlement) {
        return ConsumePreparationActivity.getDownloadPreparationIntent(context, assetPlayable, entitlement, null);
    }

    public static Intent getDownloadPreparationIntent(Context context, final AssetPlayable assetPlayable, Optional<UserOptionsContent> userOptions) {
        return ConsumePreparationActivity.getDownloadPreparationIntent(context, assetPlayable, userOptions, null);
    }

    public static Intent getDrmDownloadServiceIntent(final Context context, final DrmDownloadServiceCommand command) {
        return DrmDownloadService.getDrmDownloadServiceIntent(context, command);
    }

    /**
     * Forwards all fourteen leading arguments in the same order. The trailing varargs list gives
     * fallback languages in priority order.
     */
    public static Intent getDrmDownloadServiceIntent(final Context context, final DrmDownloadServiceCommand command, final String mediaId, final String mediaTitle,
                                                     final String mediaExternalId, final AssetDetailModel assetDetailModel, final VideoDetailModel videoDetailModel, final String entitlementId
            , final String offerId, final AssetDetailModel detailModel, final Entitlement entitlement, final List<RatingModel> ratingModels, final boolean autoplay, final String... fallbackPrioritizedLanguages) {
        return DrmDownloadService.getDrmDownloadServiceIntent(context, command, mediaId, mediaTitle, mediaExternalId, assetDetailModel, videoDetailModel,
                entitlementId, offerId, detailModel, entitlement, ratingModels, autoplay, fallbackPrioritizedLanguages);
    }

    /**
     * Convenience form for commands that need no media: every media, asset, entitlement, offer and
     * rating field is sent as null, and only the command, autoplay flag and languages carry
     * values.
     */
    public static Intent getDrmDownloadServiceIntent(final Context context, final DrmDownloadServiceCommand command, final boolean autoplay, final String... fallbackPrioritizedLanguages) {
        return DrmDownloadService.getDrmDownloadServiceIntent(context, command, null, null, null, null, null,
                null, null, null, null, null, autoplay, fallbackPrioritizedLanguages);
    }

    public static Intent getDrmDownloadServiceIntent(final Context context, final DrmDownloadServiceCommand command, final String... fallbackPrioritizedLanguages) {
        return DrmDownloadService.getDrmDownloadServiceIntent(context, command, fallbackPrioritizedLanguages);
    }

    public static Intent getEnvironmentSelectionIntent(Context context, ArrayList<Environment> environments) {
        return EnvironmentSelectionPageController.getNavigationIntent(context, environments);
    }

    public static Intent getFilteringActivityIntent(Context context, Template filter, ContentType title, float paddingRight) {
        return FilteringPageController.getNavigationIntent(context, filter, title, paddingRight);
    }

    public static Intent getFindOutMoreIntent(final Context context, final String settingsFindOutMore) {
        return AboutUsActivity.getFindOutMoreIntent(context, settingsFindOutMore);
    }

    /**
     * The target factory takes the URL before the context, so the argument order is swapped here.
     */
    public static Intent getFranchisePageController(Context context, String subscribeUrl) {
        return FranchisePageController.getNavigationIntent(subscribeUrl, context);
    }

    /**
     * Creates the instance on the first call with dependencies from the modules. The class-level
     * lock means concurrent first calls still build exactly one instance.
     */
    public synchronized static NavigationController getInstance() {
        if (navigationController == null) {
            navigationController = new NavigationController(DispatcherModule.browseMenuRequestDispatcher(), NetworkChangedUtil.networkChangedUtil(),
                    SkyUrlPopulatorModule.skyUrlPopulator());
        }

        return navigationController;
    }

    public static Intent getLandingSignInIntent(final Context context) {
        // Reads the settings structure of the loaded menu, so the menu must already be loaded. If
        // the settings items have no child with the landing page's nav id, a RuntimeException is
        // thrown instead of returning an Intent.
        final MenuItemVO landingMenuContent = MenuItemVO.getChild(getInstance().menuContent.getSettingsStructured().getItems(), ContentType.LandingPage.getNavId());
        if (landingMenuContent == null) {
            throw new RuntimeException("Could not get landing page endpoint from the navigation response.");
        }
        return LandingSignInActivity.getLandingSignInIntent(context, landingMenuContent);
    }

    public static Intent getPendingActionsIntent(Context context, String endpoint, boolean isLanding, boolean shouldLogoutOnBack) {
        return PendingActionsController.getNavigationIntent(context, endpoint, isLanding, shouldLogoutOnBack);
    }

    public static Intent getPlaybackPreparationIntent(Context context, final AssetPlayable assetPlayable, Entitlement entitlement, String drmToken, boolean showControls) {
         // This overload sends a DRM token and a controls flag. The next one sends a playlist URL
         // with resume and preview flags.
         return ConsumePreparationActivity.getPlaybackPreparationIntent(context, assetPlayable, entitlement, drmToken, showControls);
    }

    public static Intent getPlaybackPreparationIntent(final Context context, final AssetPlayable assetPlayable, final Entitlement entitlement, final String playlistUrl
            , final boolean startResuming, final boolean isPreview) {
        return ConsumePreparationActivity.getPlaybackPreparationIntent(context, assetPlayable, entitlement, playlistUrl, startResuming, isPreview);
    }

    public static Intent getPlayerActivityIntent(final Context context, final AssetPlayable assetPlayable, final Entitlement entitlement, final boolean startResuming, final int playbackPosition, final String profileId,
                                                 final String sessionId, final String token, final String playlistUrl, final String assetId, final boolean startOffline, final PlayNext recommendation,
                                                 final boolean isAutoplay, final boolean isCasting, final Boolean showSubtitles, final String contentTitle, final String seriesName, final int downloadQuality, final boolean isPlayerReady) {
        // Passes all nineteen values through in order. Several trailing flags are used by
        // getPlayerIntentForTrailer with fixed defaults.
        return SkyPlayerActivity.getPlayerActivityIntent(context, assetPlayable, entitlement, startResuming, playbackPosition,
                profileId, sessionId, token, playlistUrl, assetId, startOffline, recommendation, isAutoplay, isCasting, showSubtitles, contentTitle, seriesName, downloadQuality ,isPlayerReady);
    }


    /**
     * Trailers carry no entitlement. When casting, the casting player gets resume=false and
     * preview=true. Otherwise the local player starts at position 0 with no offline, autoplay or
     * casting, showSubtitles=true, downloadQuality=-1 and isPlayerReady=false.
     */
    public static Intent getPlayerIntentForTrailer(final Context context, final AssetPlayable assetPlayable, final AssetDetailModel assetDetails, final boolean casting) {
        if (casting) {
            return getCastingPlayerActivityIntent(context, assetPlayable, assetDetails, null, null, null, false, true);
        } else {
            return getPlayerActivityIntent(context, assetPlayable, null, false, 0,
                    null, null, null, null, null, false, null, false, false, true, null, null, -1, false);
        }
    }

    /**
     * Fills the two slots between actionBarState and assetType with null for callers that only
     * have an EntitlementVO.
     */
    public static Intent getProgrammeDetailsIntent(final Context context, final String title, final EntitlementVO entitlementVO,
                                                   final Action action, final String genreTitle, final String genre, final ActionBarState actionBarState,
                                                   final AssetType assetType, final CatalogSectionType catalogSectionType) {

        return ProgrammeDetailsActivity.getProgrammeDetailsIntent(context, title, entitlementVO, action, genreTitle, genre,
                actionBarState, null, null, assetType, catalogSectionType);
    }

    public static Intent getProgrammeDetailsIntent(final Context context, final String title,
                                                   final Action action, final String genre, final String extraTargetAssetId, final String extraAssetPlayableId, final AssetType
                                                               assetType, final CatalogSectionType catalogSectionType) {

        return ProgrammeDetailsActivity.getProgrammeDetailsIntent(context, title, action, genre, extraTargetAssetId,
                extraAssetPlayableId, assetType, catalogSectionType);
    }

    public static Intent getProgrammeDetailsIntent(final Context context, final String title, final AssetType assetType, final CatalogSectionType catalogSectionType) {
        return ProgrammeDetailsActivity.getProgrammeDetailsIntent(context, title, assetType, catalogSectionType);
    }

    public static Intent getRRDActivityIntent(final Context context, final List<RemoteDownloadOption> remoteDownloadOptions, final String remoteRequestDownloadKey) {
        return RemoteDownloadPageController.getNavigationIntent(context, remoteDownloadOptions, remoteRequestDownloadKey);
    }

    public static Intent getSearchIntent(final Context context, final String query) {
        return SearchActivity.getSearchIntent(context, query);
    }

    public static Intent getSearchIntent(final Context context, final String query, final String subscribeUrl, final SearchType searchTypeValue) {
        return SearchActivity.getSearchIntent(context, query, subscribeUrl, searchTypeValue);
    }

    public static Intent getSecureNavigationIntent(final Context context, final String url) {
        return SecureProtocolWebViewActivity.getSecureNavigationIntent(context, url);
    }

    public static Intent getSendSTBIntent(final Context context, final String sendSTBLink) {
        return SendSTBActivity.getSendSTBIntent(context, sendSTBLink);
    }

    public static Intent getSettingsIntent(final Context context, final ContentType contentType) {
        // Finds the chain of items from the settings root down to the content type's nav id. A
        // null contentType passes a null nav id to getChildPath. Needs the menu to be loaded, like
        // getLandingSignInIntent.
        ArrayList<MenuItemVO> path = MenuItemVO.getChildPath(getInstance().menuContent.getSettingsStructured().getItems(),
                contentType == null ? null : contentType.getNavId());


        // Opens settings at the full settings root with that path and no endpoint.
        return getSettingsStructuredIntent(context,  getInstance().menuContent.getSettingsStructured(), path, null);
    }

    public static Intent getSettingsStructuredIntent(Context context, MenuItemVO root, final ArrayList<MenuItemVO> path, String endpoint) {
        return SettingsPageController.getNavigationIntent(context, root, path, endpoint);
    }

    public static Intent getSkyForceUpdateDialogActivityIntent(final Context context, final String title, final String message, final String buttonTitle,
                                                               final Intent intent, final AlertType alertType) {
        return SkyForceUpdateDialogActivity.getSkyForceUpdateDialogActivity(context, title, message, buttonTitle, intent, alertType);
    }

    /**
     * Turns resource ids into strings before building the dialog. A button id of 0 or below means
     * no button text, so getSkyGenericDialogIntent(context, t, d, alert) ends up here with null
     * button text.
     */
    public static Intent getSkyGenericDialogIntent(final Context context, final int originalTextResId, final int genericTextResId, final int buttonTextResId,
                                                   final Intent intent, final SkyGenericDialogActivity.DIALOG_EXIT_STRATEGY strategy, final AlertType alertType) {
        final SkyResources resources = MainAppModule.resources();
        return getSkyGenericDialogIntent(context,
                resources.getString(originalTextResId),
                resources.getString(genericTextResId),
                buttonTextResId > 0 ? resources.getString(buttonTextResId) : null,
                intent, strategy, alertType);
    }

    /**
     * No follow-up intent and no exit strategy are given, so the dialog gets null for both.
     */
    public static Intent getSkyGenericDialogIntent(Context context, int title, int description, int primaryButtonTitle, AlertType skyAlert) {
        return getSkyGenericDialogIntent(context, title, description, primaryButtonTitle, null, null, skyAlert);
    }

    public static Intent getSkyGenericDialogIntent(Context context, int title, int description, AlertType skyAlert) {
        return getSkyGenericDialogIntent(context, title, description, 0, skyAlert);
    }

    public static Intent getSkyGenericDialogIntent(final Context context, final String originalText, final String description, final AlertType skyAlert) {
        return getSkyGenericDialogIntent(context, originalText, description, null, null, null, skyAlert);
    }

    /**
     * Uses the dialog factory that takes a list of buttons and a parent page id in place of one
     * button label, intent and exit strategy.
     */
    public static Intent getSkyGenericDialogIntent(final Context context, final String originalText, final String description, final AlertType skyAlert, final ArrayList<DialogButtonVO> buttons,
                                                   final int parentPageId) {
        return SkyGenericDialogActivity.getSkyGenericDialogActivity(context, originalText, description, null, skyAlert, parentPageId, buttons);
    }

    /**
     * Every string overload except the button-list one ends up here.
     */
    public static Intent getSkyGenericDialogIntent(final Context context, final String originalText, final String description, final String buttonText,
                                                   final Intent intent, final SkyGenericDialogActivity.DIALOG_EXIT_STRATEGY strategy, final AlertType alertType) {
        return SkyGenericDialogActivity.getSkyGenericDialogActivity(context, originalText, description, buttonText, intent, strategy, alertType);
    }

    public static Intent getSkyGenericDialogIntent(final Context context, final String originalText, final String description, final String buttonTitle, final AlertType alertType) {
        return getSkyGenericDialogIntent(context, originalText, description, buttonTitle, null, null, alertType);
    }

    public static Intent getTransactActivityIntent(final Context context, final AssetDetailModel assetDetailModel, final OfferModel offerModel, final PaymentOptionsContent paymentOptionsContent, final String legalMessage) {
        return TransactPageController.getNavigationIntent(context, assetDetailModel, offerModel, paymentOptionsContent, legalMessage);
    }

    public static Intent getTransactPinPageController(final Context context, final String contentId, final String contentTitle, final AssetType contentType
            , final CatalogSectionType catalogSectionType, final PaymentOption paymentOption, final UserAddressesContent deliveryAddresses, final DeliveryAddressInfo selectedAddress
            , final String assetPlayableHref, final OfferModel offer, final boolean fromIncrementalBuy, final String purchaseAssetHref) {
        return TransactPinPageController.getNavigationIntent(context, contentId, contentTitle, contentType, catalogSectionType, paymentOption, deliveryAddresses, selectedAddress
                , assetPlayableHref, offer, fromIncrementalBuy, purchaseAssetHref);
    }

    public static Intent getTransactPinPageControllerSet(Context context, TransactPinStateVO transactPinState, String purchaseHref) {
        return TransactPinPageController.getNavigationIntentSetPin(context, transactPinState, purchaseHref);
    }

    /**
     * The preset state picks the page and the URL is left null. The next overload does the reverse
     * and always uses State.Specific_URL.
     */
    public static Intent getWebExternalIntent(final Context context, final WebExternalActivity.State urlId) {
        return WebExternalActivity.getWebExternalIntent(context, urlId, null);
    }

    public static Intent getWebExternalIntent(final Context context, final String url) {
        return WebExternalActivity.getWebExternalIntent(context, WebExternalActivity.State.Specific_URL, url);
    }

    public static Intent getWishListPageController(Context context, String url, HrefVars variables) {
        return WishlistPageController.getNavigationIntent(url, context, variables);
    }

    /**
     * Chooses the boot failure screen from the error. A missing connection and any other failure
     * each start a dialog that never closes and offers a retry back into the app. A 403 status
     * shows an update-required alert over the current activity.
     */
    private void handleBootError(VolleyError volleyError) {
        final Context context = MainAppModule.mainAppContext();
        // The app's own launch intent, relaunched on a fresh task, becomes the dialog's retry
        // target.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        // NoConnectionError is checked first, so an offline failure never reaches the status-code
        // check below.
        if (volleyError instanceof NoConnectionError) {
            intent = getSkyGenericDialogIntent(context,
                    R.string.errorCannotConnectToSkystore,
                    R.string.genericANetworkConnectionIsRequired,
                    R.string.errorRetry,
                    intent,
                    SkyGenericDialogActivity.DIALOG_EXIT_STRATEGY.NEVER_CLOSE,
                    AlertType.ERROR);

            // NEW_TASK is needed because the start uses the application context, not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 403) {
            final SkyResources resources = MainAppModule.resources();
            final Activity topActivity = MainAppModule.mainApp().getCurrentActivity();
            SkyAlert alert = NavigationController.getInstance().createAlert(topActivity);
            ArrayList<DialogButtonVO> buttons = new ArrayList<>();
            // The only button is primary and opens the app's store listing for this package name.
            buttons.add(DialogButtonVO.Builder.aDialogButtonVO()
                    .isPrimary(true)
                    .label(resources.getString(R.string.updateApp))
                    .listener(() -> PlayStoreUtils.goToAppInPlayStore(topActivity, context.getPackageName()))
                    .build());

            alert.setTitle(resources.getString(R.string.forcedUpdateAppTitle));
            alert.setMessage(resources.getString(R.string.appUpdateNeededDescription));
            alert.renderButtons(buttons, Orientation.HORIZONTAL);
            alert.show();
        } else {
            // Any other failure, such as a non-403 status or an error with no response, gets the
            // generic server error dialog with the same retry flow.
            intent = getSkyGenericDialogIntent(context,
                    R.string.errorServer,
                    R.string.genericErrorFatal,
                    R.string.errorRetry,
                    intent,
                    SkyGenericDialogActivity.DIALOG_EXIT_STRATEGY.NEVER_CLOSE,
                    AlertType.ERROR);

            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Stores the boot configuration, then loads navigation. The caller's success callback fires
     * only after the menu is available, and a menu failure goes to the same error callback.
     */
    private void handleBootRequestSuccess(BootModel response, final AsyncTransaction.SuccessCallback<Void> successCallback, final AsyncTransaction.ErrorCallback
            errorCallback) {
        Log.i(TAG, "Boot completed successfully.");

        BootContentModel model = response.getContent();
        // Each link href is saved to preferences only when the boot content has that link. The
        // keys "htmllabel" and "endpointMenu" are what other code reads back.
        model.tryGetLink(RelType.HtmlLabel).ifPresent(link -> SkyPreferencesModule.skyPreferences().addOrUpdateString("htmllabel", link.getHRef()));
        model.tryGetLink(RelType.Navigation).ifPresent(link -> SkyPreferencesModule.skyPreferences().addOrUpdateString("endpointMenu", link.getHRef()));
        setAppFeatureSet(model.getAppFeatureSet());
        setExperienceName(model.getExperienceName());
        setStartupMessage(model.getStartupMessages());
        setAppUpdateInfo(model.getMobileConfigurations()); //Get Android configuration
        setAppDecommissingDetails(model.getMobileDecommissionDetails());
        // Checked after setAppFeatureSet, so it sees this boot's features. The preference is only
        // ever set to true here, so once a boot grants the feature, isActAsPlayer stays true after
        // later boots that omit it.
        if (isActAsPlayer()) {
            SkyPreferencesModule.skyPreferences().addOrUpdateBoolean("act_as_player", true);
        }

        // Labels are refreshed before navigation loads, once the boot data is stored.
        DynamicLabelsModule.dynamicLabelsChecker().updateLabels(false);

        // Turns the menu success into the boot's Void success, dropping the menu content.
        loadNavigation(data -> successCallback.onSuccess(null), errorCallback);
    }

    /**
     * Builds the boot request from the shared request queue and a factory using the object mapper,
     * the authenticated header provider and the high-priority cache strategy.
     */
    private void requestBootRequest(final AsyncTransaction.SuccessCallback<Void> successCallback, final AsyncTransaction.ErrorCallback errorCallback, String bootEndpoint) {
        final GetBootRequest bootRequest = new GetBootRequest(bootEndpoint, RequestQueueModule.requestQueue(),
                GetBootRequest.getBootRequestFactory(ObjectMapperModule.objectMapper(), HeaderProviderModule.authenticatedHeaderProvider(), CacheStrategyModule
                        .highPriorityCacheStrategy()));
        bootRequest.execute(
                response -> {
                    handleBootRequestSuccess(response, successCallback, errorCallback);
                },
                error -> {
                    // The raw error goes to the caller's callback. The no-callback
                    // bootAndNavigation overloads send it to handleBootError.
                    Log.i(TAG, "Boot failed.");
                    errorCallback.onError(error);
                });
    }

    /**
     * Walks the tree depth first. On each level, the first non-library A-to-Z item has its
     * children swapped in place for its mapped list when that list is non-empty, and the break
     * then stops that level. For [Movies(A-to-Z), TV], TV is never visited. While the map is null,
     * the whole tree is walked and nothing changes.
     */
    private void setAzMenu(List<MenuItemVO> menuItemStructure) {
        // Replaces the A to Z item's children with the loaded sub menu items; library related items
        // and all other items are searched further down the structure.
        for (MenuItemVO menuItem : menuItemStructure) {
            if (aToZSubMenuItems != null && !ContentType.isMyLibraryRelated(menuItem.getContentType()) && menuItem.getContentType() == ContentType.AToZ) {
                if (aToZSubMenuItems.get(menuItem) != null && !aToZSubMenuItems.get(menuItem).isEmpty()) {
                    // Clearing and refilling the existing list changes the item in place, so every
                    // holder of the menu sees the new children.
                    menuItem.getItems().clear();
                    menuItem.getItems().addAll(aToZSubMenuItems.get(menuItem));
                }
                break;
            } else {
                if (menuItem.getItems() != null && menuItem.getItems().size() > 0) {
                    setAzMenu(menuItem.getItems());
                }
            }
        }
    }

    /**
     * Only logs on success. Errors go to handleBootError.
     */
    public void bootAndNavigation() {
        bootAndNavigation(
                (data) -> {
                    Log.d(TAG, "Success boot");
                }
        );
    }

    /**
     * With no error callback given, failures go to handleBootError.
     */
    public void bootAndNavigation(final AsyncTransaction.SuccessCallback<Void> successCallback) {
        bootAndNavigation(successCallback,
                (error) -> {
                    handleBootError(error);
                });
    }

    /**
     * Does nothing, and calls neither callback, when the environment has no boot URL. When
     * offline, it registers a network listener that reruns the whole boot with the same callbacks
     * once connected. The boot request below is sent straight away in both cases.
     */
    public void bootAndNavigation(final AsyncTransaction.SuccessCallback<Void> successCallback, final AsyncTransaction.ErrorCallback errorCallback) {

        String bootEndpoint = EnvironmentHelper.getEnviromentBootUrl();
        if (bootEndpoint != null) {

            if (!ConnectivityCheckerModule.androidConnectivityChecker().isConnected()) {
                Receiver networkReceiver = ReceiverModule.networkChangeReceiver();
                Log.i(TAG, "There is no connection on Boot. We'll register network receiver to update Boot when Network is available.");
                networkReceiver.setListener((context, intent, registeredReceiver) -> {
                    if (ConnectivityCheckerModule.androidConnectivityChecker().isConnected()) {
                        Log.i(TAG, "Calling BootAndNavigation after Network is available.");
                        // Disabled before re-entering, so later network events do not start more
                        // boots.
                        networkReceiver.disable();
                        bootAndNavigation(successCallback, errorCallback);
                    }
                });
            }

            requestBootRequest(successCallback, errorCallback, bootEndpoint);
        }
    }

    /**
     * Each call builds a new alert bound to the given context.
     */
    public SkyAlert createAlert(Context context) {
        return new SkyAlert().create(context);
    }

    public MessageModel getAppDecommissingDetails() {
        return appDecommissingDetails;
    }

    public List<String> getAppFeatureSet() {
        return appFeatureSet;
    }

    public MobileUpdateModel getAppUpdateInfo() {
        return appUpdateInfo;
    }

    public BrowseMenuRequestDispatcher getBrowseMenuRequestDispatcher() {
        return browseMenuRequestDispatcher;
    }

    public String getExperienceName() {
        return experienceName;
    }

    /**
     * Takes the first link with the TEMPLATE rel from the item's link set and looks up the
     * template by its href. A null item or an item without such a link gives absent.
     */
    public Optional<Template> getFilter(MenuItemVO selected) {
        java8.util.Optional<MenuItemLinkVO> link = java8.util.Optional.empty();
        if (selected != null) {
            link = StreamSupport.stream(selected.getAllItemsLinksByRel(MenuItemLinkVO.REL.TEMPLATE)).findFirst();
        }

        if (link.isPresent()) {
            return getFilter(link.get().getHref());
        } else {
            return Optional.absent();
        }
    }

    /**
     * Compares base URLs ignoring case and returns the first match, or absent when no template
     * matches.
     */
    public Optional<Template> getFilter(String baseUrl) {
        return Optional.fromNullable(ListHelper.find(filterTemplates, item -> item.getBaseUrl().equalsIgnoreCase(baseUrl)));
    }

    /**
     * When the menu is missing, this reports a non-fatal event and starts a load with no
     * callbacks, but still returns null. Only later calls see the loaded menu.
     */
    @Deprecated
    public MenuContentVO getMenuContent() {
        if (menuContent == null) {
            Log.e(TAG, "Navigation Menu Content is NULL");
            FirebaseEventLogger.logNonFatal(new NullPointerException("Navigation Menu Content is NULL"));
            loadNavigation(null, null);
        }

        return menuContent;
    }

    /**
     * The Intent is delivered asynchronously through intentCb after the query and extra parameters
     * are fetched for the current authentication environment.
     */
    public void getSignInIntentHammerTime(final Context context, final IntentReady intentCb) {
        final com.welravel.skystore.authentication.Module.Environment environment = AccountManagerModule.getAuthenticationEnvironment(context);
        AccountManagerModule.getAuthenticationQueryExtraParamsAsync(environment, (extraParams, queryParams) -> {
            final Intent intent = com.welravel.skystore.authentication.Module.getLoginIntent(context, environment, queryParams, extraParams);
            intentCb.ready(intent);
        });
    }

    public StartupMessageModel getStartupMessage() {
        return startupMessage;
    }

    /**
     * True when the current feature set has the act-as-player value, or when an earlier boot saved
     * the preference.
     */
    public boolean isActAsPlayer() {
        return getAppFeatureSet().contains(FeatureSet.ACT_AS_PLAYER.getValue()) || SkyPreferencesModule.skyPreferences().getBoolean("act_as_player");
    }

    /**
     * If the menu is loaded, the success callback runs at once on the caller's thread and the
     * error callback goes unused. Otherwise both are queued and a dispatch starts. Every call made
     * while the menu is null dispatches again, and all queued callbacks are answered when one
     * result arrives.
     */
    public void loadNavigation(final AsyncTransaction.SuccessCallback<MenuContentVO> successCallback, final AsyncTransaction.ErrorCallback errorCallback) {

        if (menuContent == null) {
            if (successCallback != null) {
                successCallbacks.add(successCallback);
            }
            if (errorCallback != null) {
                errorCallbacks.add(errorCallback);
            }
            this.browseMenuRequestDispatcher.dispatch(this);
        } else if (successCallback != null) {
            successCallback.onSuccess(menuContent);
        }
    }

    /**
     * Searches the main menu, not the settings structure. Returns false before the menu loads or
     * when no path to the nav id exists.
     */
    public boolean navIdExist(String navId) {
        if (menuContent != null) {
            ArrayList<MenuItemVO> path = MenuItemVO.getChildPath(menuContent.getMenu(), navId);
            return path != null && path.size() > 0;
        } else {
            return false;
        }
    }

    /**
     * Logging, reporting and the retry happen only when the error has a network response. Queued
     * error callbacks are drained in every case, even for a null error.
     */
    @Override
    public void onDispatchError(final VolleyError error) {
        if (error != null && error.networkResponse != null) {
            final String message = String.format("Failed load Navigation. Status Code [%s]", error.networkResponse.statusCode);
            Log.e(TAG, message);
            final NetworkErrorException e = new NetworkErrorException(message);
            FirebaseEventLogger.logNonFatal(e);

            if (menuContent == null) {
                // The retry passes no callbacks, so success callbacks still queued from the failed
                // attempt are answered when a retry succeeds.
                networkChangedUtil.scheduleRetryOnConnected(TAG, () -> {
                    loadNavigation(null, null);
                });
            }
        }

        // Polls until empty, so each waiting error callback is called once. The null check covers
        // a poll that loses a race to another thread.
        while (errorCallbacks.size() > 0) {
            final AsyncTransaction.ErrorCallback errorCallback = errorCallbacks.poll();
            if (errorCallback != null) {
                errorCallback.onError(error);
            }
        }
    }

    /**
     * Stores the new menu, patches its A-to-Z children and only then gives it to the URL
     * populator, so the populator sees the patched tree.
     */
    @Override
    public void onMenuLoaded(MenuContentVO menuContent, Map<MenuItemVO, List<MenuItemVO>> aToZSubMenuItems, List<Template> filterTemplates) {
        this.menuContent = menuContent;
        this.aToZSubMenuItems = aToZSubMenuItems;
        this.filterTemplates = filterTemplates;

        setAzMenu(menuContent.getMenu());
        skyUrlPopulator.populateWithMenu(menuContent);

        if (successCallbacks.size() > 0) {

            while (successCallbacks.size() > 0) {
                final AsyncTransaction.SuccessCallback<MenuContentVO> successCallback = successCallbacks.poll();
                if (successCallback != null) {
                    successCallback.onSuccess(menuContent);
                }
            }
            // Error callbacks that came with these requests are dropped, so a later failure does
            // not call them. This happens only when success callbacks were waiting.
            errorCallbacks.clear();
        }

        // Fires after every load once reloadNavigation has set a listener, including loads started
        // by loadNavigation or a retry.
        if (navigationDispatcherListener != null) {
            navigationDispatcherListener.navigationDidReload();
        }
    }


    /**
     * Dispatches even when a menu is already loaded, and the result replaces the current one. The
     * listener is kept for every later load.
     */
    public void reloadNavigation(final NavigationDispatcherListener navigationDispatcherListener) {
        this.browseMenuRequestDispatcher.dispatch(this);
        this.navigationDispatcherListener = navigationDispatcherListener;
    }

    /**
     * Only replaces an existing template with the same base URL, ignoring case. The new one goes
     * to the end of the list. With no match the list is left unchanged. The lookup goes through
     * the static singleton.
     */
    public void replaceFilter(final Template filter) {
        final Optional<Template> oldOne = navigationController.getFilter(filter.getBaseUrl());
        if (oldOne.isPresent()) {
            filterTemplates.remove(oldOne.get());
            filterTemplates.add(filter);
        }
    }

    public void setAppDecommissingDetails(List<MessageModel> messages) {
        this.appDecommissingDetails = getAppDecommissingDetailsConfigurations(messages);
    }

    /**
     * The list is kept as given, not copied.
     */
    public void setAppFeatureSet(List<String> appFeatureSet) {
        this.appFeatureSet = appFeatureSet;
        Log.v(TAG, "FeatureSet: " + appFeatureSet.toString());
    }

    public void setAppUpdateInfo(List<MobileUpdateModel> appInfos) {
        this.appUpdateInfo = getAndroidConfigurations(appInfos);
    }

    public void setExperienceName(String experienceName) {
        this.experienceName = experienceName;
        Log.v(TAG, "ExperienceName: " + this.experienceName);
    }

    /**
     * Keeps only the first message. A null or empty list, or a null first entry, leaves any
     * earlier startup message in place.
     */
    public void setStartupMessage(List<StartupMessageModel> startupMessages) {
        if (startupMessages != null && startupMessages.size() > 0 && startupMessages.get(0) != null) {
            startupMessage = startupMessages.get(0);
            Log.v(TAG, startupMessage.toString());
        } else {
            Log.v(TAG, "Empty list of startup messages. Will not show any startup modal.");
        }
    }

    /**
     * Parses the target version as a double and truncates it to an int. Target "28.5" becomes 28,
     * so a device on SDK 28 gets true and one on SDK 29 gets false. A null model, disabled
     * decommissioning or a missing or empty target gives false. The result is never null.
     */
    public Boolean showOrHideOsVersionPopUp(MessageModel messageModel) {
        if (messageModel != null && messageModel.isEnableDecommising()) {
            String targetSdkVer = messageModel.getTargetOSVersion();

            //Show decommissioning modal
            if (targetSdkVer != null && !targetSdkVer.isEmpty() && Build.VERSION.SDK_INT <= (int) Double.parseDouble(targetSdkVer)) {
                return true;
            }
            //Hide modal as Os version is greater than decommissioning os
            if (targetSdkVer != null && !targetSdkVer.isEmpty() && Build.VERSION.SDK_INT > (int) Double.parseDouble(targetSdkVer)) {
                return false;
            }
        }

        return false;
    }

    @Deprecated
    public void updateFilter(ContentType contentType, String filterValue, TemplateRequestListener listener) {
        // Looks the nav id up in the loaded main menu, so the menu must be present. Nothing
        // happens when no item has that id.
        final MenuItemVO selected = MenuItemVO.getChild(this.menuContent.getMenu(), contentType.getNavId());
        if (selected != null) {
            updateFilter(getFilter(selected).get(), filterValue, listener);
        }
    }

    /**
     * Only the template's base URL goes to the dispatcher, together with the chosen value and the
     * listener.
     */
    public void updateFilter(Template filter, String filterValue, TemplateRequestListener listener) {
        getBrowseMenuRequestDispatcher().updateFilter(filter.getBaseUrl(), filterValue, listener);
    }

    /**
     * Receives the Intent built asynchronously by getSignInIntentHammerTime.
     */
    public interface IntentReady {
        void ready(final Intent intent);
    }

    /**
     * Each constant has an optional preference key that can switch it on and a flag for whether it
     * is on by default.
     */
    public enum NAV_CLASS_FEATURE {

        NONE(null, false)
        ;
        private final String sharedPreferencesOverrideKey;
        private final boolean isDefault;

        NAV_CLASS_FEATURE(final String sharedPreferencesOverrideKey, final boolean isDefault) {
            this.sharedPreferencesOverrideKey = sharedPreferencesOverrideKey;
            this.isDefault = isDefault;
        }


        /**
         * Active when on by default, when its override key is set to true, or when the
         * "navigationRootNavClass" preference equals the name with underscores turned into
         * hyphens. NONE has no key and is off by default, so it is active only when that
         * preference is exactly "NONE".
         */
        public boolean isActive(final SkyPreferences skyPreferences) {
            return isDefault
                    || (sharedPreferencesOverrideKey != null && skyPreferences.getBoolean(sharedPreferencesOverrideKey, false))
                    || name().replaceAll("_", "-").equals(skyPreferences.getString("navigationRootNavClass", null));
        }
    }
}
