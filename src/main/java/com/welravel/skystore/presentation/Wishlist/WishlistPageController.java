/*
 * Drives the wishlist page. It shows a spinner, fetches the first catalog page from the endpoint
 * passed in the launching intent, and then hands the result and the sort options to the page for
 * display. Later requests for sorting, paging and reloading after a details screen all go through
 * doWishlistRequest, whose URL composeUrl builds from intent extras. The intent also holds shared
 * state: the base endpoint, the sort label and the next-page link, which each successful response
 * overwrites. Screen actions reach this controller through the dispatcher built in
 * createCTADispatcher.
 */
package com.welravel.skystore.presentation.Wishlist;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.welravel.skystore.comms.caching.CacheStrategy;
import com.welravel.skystore.comms.caching.CacheStrategyModule;
import com.welravel.skystore.comms.headers.HeaderProvider;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.module.controller.ToasterModule;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule;
import com.welravel.skystore.core.view.Toaster;
import com.welravel.skystore.core.view.widget.ActionBarState;
import com.welravel.skystore.models.HrefVars;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.PagingInfo;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogContentDto;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ServicesProxy;
import com.welravel.skystore.services.platform.catalog.GetCatalogPage;
import com.welravel.skystore.services.platform.user.details.Favorite.RemoveFavoriteInfo;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.fasterxml.jackson.databind.ObjectMapper;

import lua.StringLookup;

public class WishlistPageController extends PageController<WishlistPage> {
    public static final String PARAM_ENDPOINT = null;
    public static final String PARAM_NEXT_ENDPOINT = null;
    public static final String PARAM_LABEL = null;
    public static final String PARAM_SORT_STRIP_ENDPOINT = null;
    public static final String PARAM_HREF_VARS = null;

    /**
     * Default indexing number for loading the next page.
     */
    public static final int PARAM_DEFAULT_NEXT_PAGE_INDEX = 0;
    /**
     * Item position from which the next page is requested.
     */
    int nextPageItemIndex = 100;

    /**
     * Set when a paging request is sent and cleared only in the success callback, so scroll events
     * that arrive while a page loads send no duplicate requests. On error the activity finishes
     * instead.
     */
    boolean isRequesting = false;

    /**
     * Networking collaborators shared by the first-load and state-based catalog requests. The
     * favorite removal builds its own from the same modules.
     */
    private final RequestQueue requestQueue = RequestQueueModule.requestQueue();
    private final ObjectMapper jsonMapper = ObjectMapperModule.objectMapper();
    private final HeaderProvider headerProvider = HeaderProviderModule.authenticatedHeaderProvider();
    private final CacheStrategy cacheStrategy = CacheStrategyModule.lowPriorityCacheStrategy();

    private final Toaster skyToaster = ToasterModule.skyToaster();

    static {
        StringLookup.register(WishlistPageController.class, 599);
    }

    /**
     * Used when the system creates the activity. It takes the navigation controller, the page and
     * the services proxy from the app's modules.
     */
    public WishlistPageController() {
        this(NavigationController.getInstance(), Module.wishlistPage(),
                com.welravel.skystore.presentation.common.controller.Module.platformProxy());
    }

    public WishlistPageController(NavigationController navigationController, WishlistPage page,
                                  ServicesProxy platformProxy) {
        super(navigationController, page, platformProxy);
    }

    /**
     * Builds the intent that opens this page. The endpoint becomes the base URL for the first
     * request, for sort requests and for the paging fallback. hrefVars later supplies the sort
     * options that the screen shows.
     */
    public static Intent getNavigationIntent(
            final String endpoint,
            final Context context,
            final HrefVars hrefVars) {

        final Intent intent = new Intent(context, WishlistPageController.class);
        intent.putExtra("favoriteEndpoint", endpoint);
        intent.putExtra("hrefVars", hrefVars);
        return intent;
    }

    @Override
    protected void onDisplayInitialScreen() {
        // Display starts here: the spinner screen appears first, and the first catalog request is
        // sent from within showSpinnerScreen.
        showSpinnerScreen(this);
    }

    @Override
    protected void onSetupCTADispatcher() {
        ((WishlistPage) getPage()).setCTADispatcher(this.createCTADispatcher());
    }

    /**
     * Turns screen actions into controller calls. Every handler works on this activity's intent
     * extras and counters.
     */
    private CTAHandler.Dispatcher createCTADispatcher() {
        return CTAHandler.Dispatcher.newInstance(new CTAHandler() {

            @Override
            public void goBack() {
                fireOnBackPressed();
            }

            @Override
            public void favoriteClickableAreaClicked(String endpoint, int index) {
                // Sends a removal request for the tapped favorite. On success the entry at the
                // same index leaves the current screen's list. On failure only an error toast
                // appears and the list is left as it is.
                new RemoveFavoriteInfo(endpoint,
                        RequestQueueModule.requestQueue(),
                        RemoveFavoriteInfo.getRemoveFavoriteRequestFactory(ObjectMapperModule.objectMapper(), HeaderProviderModule.authenticatedHeaderProvider()))
                        .execute(removeFavoriteResult -> refreshFavorite(index), ex -> callbackRemoveFavorite());
            }

            @Override
            public void programmeDetailClicked(AssetDetailModel model) {

                // Expects the model to carry an asset type, because get() is called without a
                // check. The catalog section may be absent and is then passed on as null.
                final AssetType assetType = model.getAssetType().get();
                final CatalogSectionType catalogSection = model.getCatalogSection().orNull();

                String tempLink = null;

                // The self link takes precedence over the asset link. With neither link, the
                // endpoint stays null and the error toast below is shown.
                if (model.getSelfLink().isPresent()) {
                    tempLink = model.getSelfLink().get().getHRef();
                } else if (model.getAssetLink().isPresent()) {
                    tempLink = model.getAssetLink().get().getHRef();
                }
                final String detailPageEndpoint = tempLink;

                if (!Strings.isBlank(detailPageEndpoint)) {
                    // Franchise assets open nothing. Every other type starts the details screen
                    // for result with request code 1048, and onActivityResult uses that code to
                    // fetch the list again.
                    if (assetType != AssetType.Franchise) {
                        Intent intent = NavigationController.getInstance().getProgrammeDetailsIntent(
                                getApplicationContext(), detailPageEndpoint, null, null, null, null, ActionBarState.PDP, assetType, catalogSection);
                        startActivityForResult(intent, 1048);
                    }

                } else {
                    Toast.makeText(getPageController(), getPageController().getString(R.string.pdp_favorite_error_label), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSortSelected(final String sortType) {
                // The chosen sort value is kept in the intent so that composeUrl can append it. It
                // stays there for later SORT requests, including the reload after a details
                // screen.
                getIntent().putExtra(StringLookup.get(1469), sortType);
                doWishlistRequest(WishlistState.SORT);
            }

            @Override
            public void nextPage(CatalogContentDto mCatalogContentDto, int position) {
                getNextPage(mCatalogContentDto, position);
            }

        });
    }

    private void refreshFavorite(int index) {
        // Expects the wishlist screen to be the current screen. The index counts assets from the
        // top, which matches the adapter order, where assets come before the trailing footer item.
        WishlistScreen screen = (WishlistScreen) ((WishlistPage) getPageController().getPage()).getCurrentScreen();
        screen.removeEntryFromAdapter(index);
    }

    private void callbackRemoveFavorite() {
        skyToaster.toastMessage(getString(R.string.pdp_favorite_error_label));


    }

    /**
     * Called on each downward scroll. A request is sent only when the current data has a Next
     * link, the last visible position has reached the threshold and no paging request is pending.
     * For example, with the threshold at 100, position 99 does nothing, while position 100 sends a
     * PAGING request and raises the threshold to 200. The return value is always false.
     */
    public boolean getNextPage(CatalogContentDto mCatalogContentDto, int position) {
        if ((getEndpoint(mCatalogContentDto) != null) && (position >= nextPageItemIndex) && (!isRequesting)) {
            isRequesting = true;
            nextPageItemIndex = 200;
            doWishlistRequest(WishlistState.PAGING);
        }
        return false;
    }

    /**
     * Fetches the first page straight from the given endpoint, with no sort suffix. It reports
     * through the first-load callbacks, not the state-based ones.
     */
    private void firstWishlistRequest(String endpoint) {

        final GetCatalogPage catalogService;

        catalogService = new GetCatalogPage(endpoint,
                requestQueue,
                GetCatalogPage.getGetCatalogPageRequestFactory(
                        jsonMapper,
                        headerProvider,
                        cacheStrategy));

        catalogService.execute(
                catalogContentDto -> firstCallbackWishlistRequestSuccess(this, catalogContentDto),
                exception -> callbackWishlistRequestError());
    }

    private void firstCallbackWishlistRequestSuccess(PageController<WishlistPage> mWishlistPageControllerPageController,
                                                     CatalogContentDto catalogContentDto) {
        // Storing the Next link here lets composeUrl find it for the first paging request. A null
        // link is stored as well, and a missing link makes PAGING fall back to the base endpoint.
        getIntent().putExtra(StringLookup.get(1701), getEndpoint(catalogContentDto));
        showWishlistPage(mWishlistPageControllerPageController, catalogContentDto);
    }

    /**
     * Shared path for SORT and PAGING requests. The state is passed to the success callback so
     * that it knows whether to replace or extend the list.
     */
    private void doWishlistRequest(WishlistState wishlistState) {

        final String composedUrl = composeUrl(wishlistState);

        final GetCatalogPage catalogService;

        catalogService = new GetCatalogPage(composedUrl,
                requestQueue,
                GetCatalogPage.getGetCatalogPageRequestFactory(
                        jsonMapper,
                        headerProvider,
                        cacheStrategy));

        catalogService.execute(
                catalogContentDto -> callbackWishlistRequestSuccess(this, catalogContentDto, wishlistState),
                exception -> callbackWishlistRequestError());
    }

    /**
     * SORT appends "&sort=" plus the label, when one is stored, to the base endpoint, so the base
     * must already carry a query string. For example, "…/fav?p=1" with label "az" becomes
     * "…/fav?p=1&sort=az". PAGING and the default case add no suffix.
     */
    private String composeUrl(WishlistState state) {
        String composedUrl;
        // PAGING uses this stored Next link and falls back to the base endpoint when the link is
        // missing or empty.
        final String nextEndpont = getIntent().getStringExtra(StringLookup.get(1701));
        final String label = getIntent().getStringExtra(StringLookup.get(1469));
        String sortSuffix = "";

        switch (state) {
            // SORT ignores any stored Next link and starts again from the base endpoint.
            case SORT:
                composedUrl = getIntent().getStringExtra("favoriteEndpoint");
                if (label != null) {
                    sortSuffix = "&sort=" + label;
                }
                break;
            case PAGING:
                if (nextEndpont == null || nextEndpont.isEmpty()) {
                    composedUrl = getIntent().getStringExtra("favoriteEndpoint");
                } else {
                    composedUrl = nextEndpont;
                }
                break;
            default:
                composedUrl = getIntent().getStringExtra("favoriteEndpoint");
                break;
        }
        return composedUrl + sortSuffix;
    }


    private void callbackWishlistRequestSuccess(PageController<WishlistPage> mWishlistPageControllerPageController,
                                                CatalogContentDto catalogContentDto,
                                                WishlistState newWishlistState) {

        // Cleared before the screen update so that the next scroll can request another page.
        this.isRequesting = false;
        // Each response replaces the stored Next link, so the following PAGING request continues
        // from this page. The last page stores null.
        getIntent().putExtra(StringLookup.get(1701),
                getEndpoint(catalogContentDto));

        final WishlistScreen screen = (WishlistScreen) mWishlistPageControllerPageController.getPage().getCurrentScreen();

        switch (newWishlistState) {
            case SORT:
                // A sorted list starts over from its first page, so the paging threshold goes back
                // to 100.
                nextPageItemIndex = 100;
                screen.updateDataAfterSortSelected(mWishlistPageControllerPageController, catalogContentDto);
                break;
            case PAGING:
                // The new assets are appended to the ones already shown.
                screen.updateDataAfterPaging(mWishlistPageControllerPageController, catalogContentDto);
                break;
            default:

                break;
        }
    }

    /**
     * Any failed catalog request, whether first load, sort or paging, closes the page with result
     * code 79 and shows a generic error toast.
     */
    private void callbackWishlistRequestError() {
        setResult(79);
        finish();
        skyToaster.toastMessage(getString(R.string.pdpErrorUnknownError));
    }

    /**
     * Returns the href of the Next link in the response's paging metadata. It returns null when
     * the response, its metadata, its paging block or a Next link is missing, or when the href is
     * empty. A null result stops getNextPage from requesting more.
     */
    private String getEndpoint(CatalogContentDto catalogContentDto) {
        if (catalogContentDto == null) return null;

        String nextEndpoint = null;

        if (catalogContentDto.getMeta() != null) {

            if (catalogContentDto.getMeta().getPaging().isPresent()) {
                final PagingInfo pagingInfo = catalogContentDto.getMeta().getPaging().get();

                final Optional<HypermediaLink> nextOption;
                nextOption = HypermediaLink.findWithRelType(pagingInfo.getLinks(), RelType.Next);

                if (nextOption.isPresent() && (!TextUtils.isEmpty(nextOption.get().getHRef()))) {
                    nextEndpoint = nextOption.get().getHRef();
                }
            }
        }
        return nextEndpoint;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from a details screen reloads the list with a SORT request. That request keeps
        // any chosen sort, replaces the paged-in items and restarts paging from the first page.
        if (requestCode == 1048) {
            doWishlistRequest(WishlistState.SORT);
        }
    }

    private static void showWishlistPage(PageController<WishlistPage> wishlistPageController,
                                         CatalogContentDto catalogContentDto) {
        // hrefVars comes from the launching intent and carries the sort options that the screen
        // may show.
        final HrefVars hrefVars = (HrefVars) wishlistPageController.getIntent().getParcelableExtra("hrefVars");
        wishlistPageController.getPage().displayWishListScreen(wishlistPageController, catalogContentDto, hrefVars);
    }

    private void showSpinnerScreen(PageController<WishlistPage> wishlistPageController) {
        wishlistPageController.getPage().displaySpinnerScreen(wishlistPageController);
        // Reads the same endpoint extra that getNavigationIntent sets.
        firstWishlistRequest(getIntent().getStringExtra("favoriteEndpoint"));
    }

    private void fireOnBackPressed() {
        // Back always opens the browse screen and closes this page with a slide-out transition.
        startActivity(NavigationController.getBrowseIntent(getPageController()));
        finish();
        this.overridePendingTransition(R.anim.stay, R.anim.search_slide_out);
    }

    @Override
    public void onBackPressed() {
        fireOnBackPressed();
        super.onBackPressed();
    }

    // types of Wishlist requests
    protected enum WishlistState {SORT, PAGING}

}
