/*
 * Runs a deep-link download with no UI of its own. When an asset id argument is present it fetches
 * programme details, then the entitlement from the endpoint those details name, and checks whether
 * the user may download. For box sets it also fetches the box-set entitlement, and, where a season
 * has no episodes yet, that season's details, before finding the requested item. The chain ends
 * either by launching the download-preparation activity, whose result is reported to the host
 * DeepLinkListener, or by removing the fragment. pdpDetails is set by the first response and read
 * by every later step, so the steps depend on that order.
 */
package com.welravel.skystore.core.controller.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.error.AuthenticationErrorHandler;
import com.welravel.skystore.core.controller.listener.DeepLinkListener;
import com.welravel.skystore.core.model.EntitlementStateBuilder;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.dispatcher.RequestDispatcher;
import com.welravel.skystore.core.model.dispatcher.listener.BoxSetEntitlementDispatcherListener;
import com.welravel.skystore.core.model.dispatcher.listener.BoxSetSeasonDetailsDispatcherListener;
import com.welravel.skystore.core.model.request.get.LegacyGetRequestFactory;
import com.welravel.skystore.core.model.url.SkyUrlProvider;
import com.welravel.skystore.core.model.vo.client.CoreAssetDataVO;
import com.welravel.skystore.core.model.vo.client.EntitlementContentVO;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.core.model.vo.client.UserOptionsVO;
import com.welravel.skystore.core.model.vo.client.enumeration.PurchaseStatus;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.model.AuthenticationErrorHandlerModule;
import com.welravel.skystore.core.module.model.builder.EntitlementStateBuilderModule;
import com.welravel.skystore.core.module.model.converter.ConverterModule;
import com.welravel.skystore.core.module.model.dispatcher.DispatcherModule;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.module.model.request.GetRequestFactoryModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.module.model.url.SkyUrlProviderModule;
import com.welravel.skystore.core.module.view.DialogHelperModule;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.phenix.model.vo.AssetProgress;
import com.welravel.skystore.core.view.DialogHelper;
import com.welravel.skystore.models.ListHelper;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.support.arrow.strings.Strings;

import lua.StringLookup;

public class DeepLinkDownloadFragment extends BaseFragment {
    public static final String TAG = null;
    public static final String DEEPLINK_DOWNLOAD_NO_ENTITLEMENT = null;
    private static final String PARAM_ASSET_ID = null;
    private static final String PARAM_SEASON_ASSET_ID = null;
    private static final String PARAM_ITEM_ASSET_ID = null;

    private final RequestQueue requestQueue;
    private final LegacyGetRequestFactory<ProgrammeDetailsWrapperVO> pdpRequestFactory;
    private final LegacyGetRequestFactory<UserOptionsVO> userOptionsRequestFactory;

    private final RequestDispatcher<BoxSetEntitlementDispatcherListener> boxSetSeasonEntitlementDispatcher;
    private final RequestDispatcher<BoxSetSeasonDetailsDispatcherListener> boxSetSeasonDetailsRequestDispatcher;
    private final RequestDispatcher<BoxSetEntitlementDispatcherListener> boxSetMovieEntitlementDispatcher;

    private final EntitlementStateBuilder entitlementStateBuilder;
    private final SkyUrlProvider skyUrlProvider;
    private final AuthenticationErrorHandler authenticationErrorHandler;
    private final DownloadsRepository downloadsRepository;
    private final DialogHelper dialogHelper;

    /**
     * Starts as NO_OP, so completion calls made before onAttach, or with a host that does not
     * implement the interface, do nothing.
     */
    private DeepLinkListener deepLinkListener = DeepLinkListener.NO_OP;

    /**
     * Kept so the error listener can pass the failed request to handleAuthenticationError together
     * with the error; when that call returns false the fragment is removed.
     */
    private Request<ProgrammeDetailsWrapperVO> pdpRequest;
    /**
     * Assigned only in onPdpDetailsLoaded. Every later step dereferences it, and those steps run
     * only after the PDP response, so it is set by the time they read it.
     */
    private ProgrammeDetailsWrapperVO pdpDetails;
    /**
     * The same listener instance is passed to requestQueue.cancelAll in onDestroyView, which
     * matches by equality, so it stays one final field rather than a new lambda per request.
     */
    private final Response.Listener<ProgrammeDetailsWrapperVO> pdpListener = vo -> onPdpDetailsLoaded(vo);
    private final Response.ErrorListener pdpErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (!authenticationErrorHandler.handleAuthenticationError(error, pdpRequest)) {
                removeFragment();
            }
        }
    };

    private Request<UserOptionsVO> userOptionsRequest;
    /**
     * Unwraps the entitlement from the user-options response. The entitlement may be null, and
     * onEntitlementLoaded treats that case separately.
     */
    private final Response.Listener<UserOptionsVO> userOptionsListener = vo -> onEntitlementLoaded(vo.getEntitlement());
    private final Response.ErrorListener userOptionsErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (!authenticationErrorHandler.handleAuthenticationError(error, userOptionsRequest)) {
                removeFragment();
            }
        }
    };
    /**
     * Shared by the season and movie entitlement dispatchers; onBoxSetEntitlementLoaded then
     * branches on the PDP catalog section to choose the download path.
     */
    private final BoxSetEntitlementDispatcherListener boxSetEntitlementListener = new BoxSetEntitlementDispatcherListener() {
        @Override
        public void onBoxSetSeasonListDispatchFinished(EntitlementVO vo) {
            onBoxSetEntitlementLoaded(vo);
        }

        @Override
        public void onDispatchError(VolleyError error, Request<?> request) {
            if (!authenticationErrorHandler.handleAuthenticationError(error, request)) {
                removeFragment();
            }
        }
    };
    /**
     * Reached only after downloadTvBoxSetEpisodeAsset found the requested season with no episodes.
     * It takes back the entitlement stored in the arguments, merges the fetched season into it and
     * re-runs downloadTvBoxSetEpisodeAsset, which can now find the episode.
     */
    private final BoxSetSeasonDetailsDispatcherListener boxSetSeasonDetailsListener = new BoxSetSeasonDetailsDispatcherListener() {
        @Override
        public void onBoxSetSeasonDispatchFinished(ProgrammeDetailsWrapperVO programmeDetailsWrapper, EntitlementContentVO entitlementContentVO) {
            // Same key used when the entitlement was stored in downloadTvBoxSetEpisodeAsset just
            // before the season-details dispatch.
            EntitlementVO vo = getArguments().getParcelable(StringLookup.lookup(949));

            // Without this guard a season that still has no episodes would reach the re-run, find
            // it empty again and dispatch another season-details request.
            if (entitlementContentVO.getContentsVO() == null || entitlementContentVO.getContentsVO().isEmpty()) {
                handleDeepLinkFailure();
                return;
            }

            // Season ids are compared ignoring case. For example, with seasons "A" and "B" in the
            // list and a fetched season "b", existPosition is 1; with no match it is negative.
            int existPosition = ListHelper.indexOf(vo.getContentVO().getContentsVO(), vo2 -> vo2.getAssetId().equalsIgnoreCase(entitlementContentVO.getAssetId()));

            // An existing season entry keeps its place and only has its episode list replaced, so
            // the season index found by the re-run stays the same.
            if (existPosition >= 0) {
                vo.getContentVO().getContentsVO().get(existPosition).setContentsVO(entitlementContentVO.getContentsVO());
            } else {
                vo.getContentVO().getContentsVO().add(entitlementContentVO);
            }

            downloadTvBoxSetEpisodeAsset(vo);
        }

        @Override
        public void onDispatchError(VolleyError error, Request<?> request) {
            if (!authenticationErrorHandler.handleAuthenticationError(error, request)) {
                removeFragment();
            }
        }
    };

    static {
        StringLookup.initFields(DeepLinkDownloadFragment.class, 265);
    }

    /**
     * The framework recreates fragments through the no-argument constructor, so every collaborator
     * comes from the modules here. The entitlement request factory fills
     * userOptionsRequestFactory, and the season-list dispatcher fills
     * boxSetSeasonEntitlementDispatcher.
     */
    public DeepLinkDownloadFragment() {
        this(RequestQueueModule.requestQueue(),
                GetRequestFactoryModule.pdpRequestFactory(),
                GetRequestFactoryModule.entitlementRequestFactory(ConverterModule.entitlementConverterFactory()),
                DispatcherModule.boxSetSeasonListRequestDispatcher(),
                DispatcherModule.boxSetSeasonDetailsRequestDispatcher(),
                DispatcherModule.boxSetEntitlementRequestDispatcher(),
                EntitlementStateBuilderModule.entitlementStateBuilder(),
                SkyUrlProviderModule.skyUrlProvider(),
                AuthenticationErrorHandlerModule.authenticationErrorHandler(),
                DownloadsRepositoryModule.downloadsRepository(),
                DialogHelperModule.skyDialogHelper()
        );
    }

    /**
     * Stores the given collaborators as they are, which lets them be replaced in tests.
     */
    public DeepLinkDownloadFragment(final RequestQueue requestQueue,
                                    final LegacyGetRequestFactory<ProgrammeDetailsWrapperVO> pdpRequestFactory,
                                    final LegacyGetRequestFactory<UserOptionsVO> userOptionsRequestFactory,
                                    final RequestDispatcher<BoxSetEntitlementDispatcherListener> boxSetSeasonEntitlementDispatcher,
                                    final RequestDispatcher<BoxSetSeasonDetailsDispatcherListener> boxSetSeasonDetailsRequestDispatcher,
                                    final RequestDispatcher<BoxSetEntitlementDispatcherListener> boxSetMovieEntitlementDispatcher,
                                    final EntitlementStateBuilder entitlementStateBuilder,
                                    final SkyUrlProvider skyUrlProvider,
                                    final AuthenticationErrorHandler authenticationErrorHandler,
                                    final DownloadsRepository downloadsRepository,
                                    DialogHelper dialogHelper
    ) {
        this.requestQueue = requestQueue;
        this.pdpRequestFactory = pdpRequestFactory;
        this.userOptionsRequestFactory = userOptionsRequestFactory;
        this.boxSetSeasonEntitlementDispatcher = boxSetSeasonEntitlementDispatcher;
        this.boxSetSeasonDetailsRequestDispatcher = boxSetSeasonDetailsRequestDispatcher;
        this.boxSetMovieEntitlementDispatcher = boxSetMovieEntitlementDispatcher;
        this.entitlementStateBuilder = entitlementStateBuilder;
        this.skyUrlProvider = skyUrlProvider;
        this.authenticationErrorHandler = authenticationErrorHandler;
        this.downloadsRepository = downloadsRepository;
        this.dialogHelper = dialogHelper;
    }

    /**
     * The three ids go into the arguments Bundle under literal keys, which getAssetId and the
     * download methods read back later. A null or empty assetId makes onCreate start no request.
     */
    public static Fragment newInstance(String assetId, String seasonAssetId, String itemAssetId) {
        final Fragment fragment = new DeepLinkDownloadFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("assetId", assetId);
        bundle.putString("seasonAssetId", seasonAssetId);
        bundle.putString("itemAssetId", itemAssetId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dialogHelper.initialize(this);

        // With no asset id, nothing in this class starts a request or removes the fragment.
        if (!Strings.isNullOrEmpty(getAssetId())) {
            loadAssetAndEntitlement();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reassigned on every attach, so a new host that lacks the interface does not keep the
        // listener from an earlier host.
        if (activity instanceof DeepLinkListener) {
            deepLinkListener = (DeepLinkListener) activity;
        } else {
            deepLinkListener = DeepLinkListener.NO_OP;
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels pending work so that no response arrives after the view is gone and then calls
        // getArguments or removeFragment on a detached fragment.
        requestQueue.cancelAll(pdpListener);
        requestQueue.cancelAll(userOptionsListener);
        boxSetSeasonEntitlementDispatcher.cancelAll();
        boxSetSeasonDetailsRequestDispatcher.cancelAll();
        boxSetMovieEntitlementDispatcher.cancelAll();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // RESULT_OK and result code 41 both count as a completed download
        if (resultCode == Activity.RESULT_OK || resultCode == 41) {
            deepLinkListener.onDownloadedAssetComplete();
        }
        // The fragment is removed whatever the result code, so a cancelled preparation also ends
        // the flow.
        removeFragment();
    }

    @Override
    public void onAlertDialogResult(int requestCode, int resultCode, boolean which, Bundle dialogData) {
        // Any dialog result, whatever its codes, ends the deep-link flow.
        removeFragment();
    }

    private void onPdpDetailsLoaded(ProgrammeDetailsWrapperVO newPdpDetails) {
        this.pdpDetails = newPdpDetails;
        // The entitlement URL comes from the PDP response, so this request cannot be issued until
        // that response has arrived.
        requestUserOptions(newPdpDetails.getCoreData().getEntitlementEndpoint());
    }

    private void onEntitlementLoaded(EntitlementVO entitlement) {
        // Downloadability is checked first. A box set is routed by catalog section: Entertainment
        // uses the season entitlement dispatcher, Movies the movie dispatcher, and any other
        // section fails. A non-box-set asset downloads straight from this entitlement.
        if (entitlementStateBuilder.getState(entitlement, null, null).canDownload()) {
            if (pdpDetails.getCoreData().getAssetTypeVal() == AssetType.Boxset) {
                switch (pdpDetails.getCoreData().getCatalogSectionType()) {
                    case Entertainment:
                        boxSetSeasonEntitlementDispatcher.dispatchForced(boxSetEntitlementListener, getConfiguration(entitlement));
                        break;
                    case Movies:
                        boxSetMovieEntitlementDispatcher.dispatchForced(boxSetEntitlementListener, getConfiguration(entitlement));
                        break;
                    default:
                        handleDeepLinkFailure();
                        break;
                }
            } else {
                downloadSingleMovieAsset(entitlement);
            }
        } else if (entitlement == null && AccountManagerModule.skyAccountManager().isSignedIn()) {
            redirectUserToBrowse();
        } else {
            handleDeepLinkFailure();
        }
    }

    /**
     * Uses the same PDP catalog section that chose the dispatcher in onEntitlementLoaded, so one
     * of the two branches normally applies.
     */
    private void onBoxSetEntitlementLoaded(EntitlementVO entitlementVO) {
        final CoreAssetDataVO coreAssetData = pdpDetails.getCoreData();

        if (coreAssetData.getCatalogSectionType() == CatalogSectionType.Movies) {
            downloadBoxSetMovieAsset(entitlementVO);
        } else if (coreAssetData.getCatalogSectionType() == CatalogSectionType.Entertainment) {
            downloadTvBoxSetEpisodeAsset(entitlementVO);
        }
    }

    private void downloadSingleMovieAsset(EntitlementVO entitlement) {
        String videoOptionsUrl = entitlement.getVideoOptionsEndpoint();
        // Null box-set and season ids, with -1 as both season and episode number, mark a
        // standalone asset that is not part of a box set.
        downloadAsset(entitlement.getAssetId(), null, null, videoOptionsUrl, -1, -1, entitlement);
    }

    private void downloadBoxSetMovieAsset(EntitlementVO entitlement) {
        if (entitlement.getContentVO() == null || entitlement.getContentVO().getContentsVO() == null
                || entitlement.getContentVO().getContentsVO().isEmpty()) {
            handleDeepLinkFailure();
        } else {
            // The requested item is the box-set entry whose id equals the itemAssetId argument,
            // compared case-sensitively.
            final String entitlementAssetId = getArguments().getString("itemAssetId");

            // Find the content entry whose asset id matches the requested item
            for (int i = 0; i < entitlement.getContentVO().getContentsVO().size(); i++) {
                EntitlementContentVO assetEntitlement = entitlement.getContentVO().getContentsVO().get(i);

                if (assetEntitlement.getAssetId().equals(entitlementAssetId)) {
                    // The list index becomes the season number and the episode is -1. For example,
                    // a match at index 2 passes seasonNo 2.
                    downloadBoxSetAsset(entitlement.getAssetId(), null, assetEntitlement, i, -1, entitlement);
                    return;
                }
            }

            // Reached only when no entry matched the requested item.
            handleDeepLinkFailure();
        }
    }

    private void downloadTvBoxSetEpisodeAsset(EntitlementVO entitlement) {
        if (entitlement.getContentVO() == null || entitlement.getContentVO().getContentsVO() == null
                || entitlement.getContentVO().getContentsVO().isEmpty()) {
            handleDeepLinkFailure();
        } else {
            final String seasonAssetId = getArguments().getString("seasonAssetId");
            final String entitlementAssetId = getArguments().getString("itemAssetId");

            // Declared outside the loop because the 0-based list index is passed on as the season
            // number. For example, with seasons [S1, S2] and seasonAssetId S2, it is 1.
            int seasonNumber = 0;
            for (; seasonNumber < entitlement.getContentVO().getContentsVO().size(); seasonNumber++) {
                final EntitlementContentVO assetEntitlement = entitlement.getContentVO().getContentsVO().get(seasonNumber);

                if (assetEntitlement.getAssetId().equals(seasonAssetId)) {
                    // This season's episodes are not loaded yet. Its PDP entry is looked up among
                    // the included assets so its endpoint can be sent to the season-details
                    // dispatcher.
                    if (assetEntitlement.getContentsVO() == null || assetEntitlement.getContentsVO().size() <= 0) {
                        ProgrammeDetailsWrapperVO boxSetSeasonDetails = ListHelper.find(pdpDetails.getIncludedAssetsVO(), vo -> vo.getCoreData().getId().equalsIgnoreCase(seasonAssetId));
                        if (boxSetSeasonDetails == null) {
                            handleDeepLinkFailure();
                            return;
                        }

                        // Stored in the fragment arguments so the season-details listener can read
                        // the entitlement back and merge the fetched season into it.
                        getArguments().putParcelable(StringLookup.lookup(949), entitlement);

                        final Bundle configuration = new Bundle();
                        configuration.putParcelable(StringLookup.get(2107), entitlement);
                        configuration.putString(StringLookup.get(1339), boxSetSeasonDetails.getCoreData().getAssetEndpoint());
                        // Carries the season index, so the details request knows which position
                        // the season holds.
                        configuration.putInt("lastPlayedSeasonNumber", seasonNumber);

                        boxSetSeasonDetailsRequestDispatcher.dispatch(boxSetSeasonDetailsListener, configuration);
                    } else {
                        // Episode ids are compared case-sensitively, unlike the case-insensitive
                        // season merge in the details listener.
                        int episodeNumber = ListHelper.indexOf(assetEntitlement.getContentsVO(), vo -> vo.getAssetId().equals(entitlementAssetId));

                        if (episodeNumber >= 0) {
                            // Gets the episode requested
                            EntitlementContentVO episodeEntitlement = assetEntitlement.getContentsVO().get(episodeNumber);
                            downloadBoxSetAsset(entitlement.getAssetId(), assetEntitlement.getAssetId(), episodeEntitlement, seasonNumber, episodeNumber, entitlement);
                        } else {
                            handleDeepLinkFailure();
                        }
                    }
                    // Every path for the matching season returns here, so only the first matching
                    // season is used. The failure below runs only when no season id matched.
                    return;
                }
            }

            handleDeepLinkFailure();
        }
    }

    private void downloadBoxSetAsset(String boxSetAssetId, String seasonAssetId,
                                     EntitlementContentVO assetVO, int seasonNo,
                                     int episodeNo, EntitlementVO entitlement) {
        // The entry's own id becomes the asset id, and the box-set id is passed as partOfAssetId.
        downloadAsset(assetVO.getAssetId(), boxSetAssetId, seasonAssetId, assetVO.getVideoOptionsUrl(),
                seasonNo, episodeNo, entitlement);
    }

    /**
     * When the asset is not yet downloaded, builds an AssetPlayable with zero position and
     * progress and Purchased status. Title, slug, section and genres come from the top-level PDP,
     * and its PDP URL is built from the assetId argument, not from the item's id. It then starts
     * preparation with request code 1010, and the result comes back in onActivityResult.
     */
    private void downloadAsset(String assetId, String partOfAssetId, String seasonAssetId,
                               String videoOptionsUrl, int seasonNo, int episodeNo, EntitlementVO entitlement) {
        if (downloadDoesNotExist(assetId)) {
            final int lastPosition = 0;
            final float progress = 0;
            AssetPlayable assetPlayable = new AssetPlayable(
                    new AssetProgress(lastPosition, progress),
                    assetId,
                    seasonAssetId,
                    partOfAssetId,
                    entitlement.getId(),
                    skyUrlProvider.pdpUrl(getAssetId()),
                    videoOptionsUrl,
                    StringLookup.lookup(1940),
                    PurchaseStatus.Purchased,
                    pdpDetails.getCoreData().getCatalogSectionType(),
                    entitlement.getContentVO().getAssetType(),
                    pdpDetails.getCoreData().getTitle(),
                    pdpDetails.getCoreData().getSlug(),
                    seasonNo,
                    episodeNo,
                    true,
                    null,
                    pdpDetails.getMetaData().getGenres(),
                    entitlement.getContentVO().getRatings());

            startActivityForResult(NavigationController.getDownloadPreparationIntent(getActivityOverride(), assetPlayable, entitlement), 1010);
        }
    }

    /**
     * Not a pure check: when a download already exists it reports completion and removes the
     * fragment, and the caller then does nothing more.
     */
    private boolean downloadDoesNotExist(String assetId) {
        boolean result = downloadsRepository.hasDownloadForId(assetId);
        if (result) {
            deepLinkListener.onDownloadedAssetComplete();
            removeFragment();
        }
        return !result;
    }

    /**
     * Failure shows no message; the fragment is simply removed.
     */
    private void handleDeepLinkFailure() {
        removeFragment();
    }

    private void loadAssetAndEntitlement() {
        pdpRequest = pdpRequestFactory.createRequest(skyUrlProvider.pdpUrl(getAssetId()), pdpListener, pdpErrorListener);
        // Both requests call setShouldReturnCache(false) before being queued.
        pdpRequest.setShouldReturnCache(false);

        requestQueue.add(pdpRequest);
    }

    private void requestUserOptions(String entitlementUrl) {
        userOptionsRequest = userOptionsRequestFactory
                .createRequest(entitlementUrl, userOptionsListener, userOptionsErrorListener);
        userOptionsRequest.setShouldReturnCache(false);

        requestQueue.add(userOptionsRequest);
    }

    /**
     * Commits allowing state loss, since the host's state may already be saved.
     */
    private void removeFragment() {
        // Every exit path ends here, including error callbacks that can arrive after the host has
        // saved its state.
        getFragmentManagerOverride()
                .beginTransaction()
                .remove(this)
                .commitAllowingStateLoss();
    }

    private String getAssetId() {
        return getArguments().getString("assetId");
    }

    private Bundle getConfiguration(EntitlementVO entitlement) {
        final Bundle configuration = new Bundle();
        // The same entitlement is stored under two keys taken from StringLookup.
        configuration.putParcelable(StringLookup.get(100), entitlement);
        configuration.putParcelable(StringLookup.get(259), entitlement);
        return configuration;
    }

    private void redirectUserToBrowse() {
        // Posted to a Handler on the current thread's looper, so the browse activity and the
        // broadcast run after the current response callback returns. The broadcast uses the
        // literal action "deeplinkDownloadNoEntitlement".
        new Handler().post(new Runnable() {
            public void run() {
                startActivity(NavigationController.getBrowseIntent(getActivityOverride()));
                LocalBroadcastManager.getInstance(getActivityOverride()).sendBroadcast(new Intent("deeplinkDownloadNoEntitlement"));
            }
        });
    }
}
