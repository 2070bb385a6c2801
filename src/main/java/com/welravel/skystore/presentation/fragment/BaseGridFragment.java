/*
 * Base for fragments that show catalog content as a grid, with pull-to-refresh, a loading spinner,
 * an error panel and an empty view. The lifecycle sets it up in stages: onCreate reads the
 * arguments and services, onViewCreated finds the views and builds the adapter and grid, and
 * onResume sets the action bar and then either loads data or shows the data it cached. loadContent
 * resets paging and dispatches a request. The dispatcher callbacks then send results to
 * showCatalogData, or failures to the error panel. The inner PagingController merges successive
 * pages of assets and, driven by a scroll listener, asks for the next page. Subclasses supply the
 * adapter, the list formatting and the empty view, and may take over loading.
 */
package com.welravel.skystore.presentation.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.controller.fragment.BaseFragment;
import com.welravel.skystore.core.controller.fragment.BrowseMenuFragment;
import com.welravel.skystore.core.controller.listener.OnContentLoadErrorListener;
import com.welravel.skystore.core.controller.listener.OnContentLoadListener;
import com.welravel.skystore.core.controller.listener.OnSubMenuItemSelectedListener;
import com.welravel.skystore.core.controller.listener.SearchListener;
import com.welravel.skystore.core.model.checker.ConnectivityChecker;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.dispatcher.CatalogRequestDispatcher;
import com.welravel.skystore.core.model.dispatcher.listener.CatalogDispatcherListener;
import com.welravel.skystore.core.model.dispatcher.listener.NavigationDispatcherListener;
import com.welravel.skystore.core.model.vo.client.CatalogItemVO;
import com.welravel.skystore.core.model.vo.client.CatalogVO;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.model.vo.client.MenuItemLinkVO;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.model.vo.server.MaintenanceInfo;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsLogger;
import com.welravel.skystore.core.module.model.checker.ConnectivityCheckerModule;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.module.util.ScreenSizeModule;
import com.welravel.skystore.core.module.view.AnimationModule;
import com.welravel.skystore.core.module.view.GridSizeCalculatorModule;
import com.welravel.skystore.core.phenix.model.vo.Template;
import com.welravel.skystore.core.util.ScreenSize;
import com.welravel.skystore.core.view.widget.ActionBarState;
import com.welravel.skystore.core.view.widget.SkySwipeRefreshLayout;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.ListHelper;
import com.welravel.skystore.models.RelType;
import com.welravel.skystore.models.catalog.CatalogContentDto;
import com.welravel.skystore.models.platform.content.BannerListDto;
import com.welravel.skystore.player.module.ApplicationModule;
import com.welravel.skystore.presentation.adapter.BaseGridAdapter;
import com.welravel.skystore.presentation.adapter.GridSpacingItemDecoration;
import com.welravel.skystore.presentation.view.widget.MyLibraryPackShot;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.ArrayList;
import java.util.List;

import lua.StringLookup;

/**
 * Subclasses must set up catalogRequestDispatcher before onCreate runs, because onCreate calls
 * initialize on it. A subclass may set hasSubMenu before onViewCreated, where it feeds the top
 * margin of the refresh layout.
 */
public abstract class BaseGridFragment extends BaseFragment
        implements CatalogDispatcherListener, OnContentLoadErrorListener, OnSubMenuItemSelectedListener,
        SkySwipeRefreshLayout.OnRefreshListener, NavigationDispatcherListener {

    public static final String EXTRA_TEMPLATE = null;
    public static final String EXTRA_CONTENT_TYPE = null;
    public static final String EXTRA_FILTER_BUTTON_POSITION = null;
    public static final String EXTRA_UPDATED_ENTITLEMENT = null;

    protected static final String PARAM_TEMPLATE = null;
    protected static final String PARAM_MENU_ITEM = null;
    protected static final String PARAM_MENU_PATH = null;
    protected static final String PARAM_CONTENT_TYPE = null;
    protected static final String PARAM_INCLUDE_BANNERS = null;
    protected static final String PARAM_PART_OF_GROUP = null;
    protected static final String PARAM_WAIT_PAGER_CALLBACK = null;

    protected static final String HERO_BANNER_NAV_ID = null;

    static final String CONTEXT_MENU_TAG = null;

    private static final int NUMBER_OF_OFFSCREEN_VIEWS_TO_RETAIN = 0;

    static {
        // Runs once when the class loads, before any StringLookup lookup made from this class's
        // methods.
        StringLookup.initialize(BaseGridFragment.class, 424);
    }

    /**
     * Position of the chosen submenu item within the root menu item's children. It is -1 when the
     * item is not among them.
     */
    protected int selectedIndex = 0;
    protected boolean hasSubMenu;
    protected Template template;
    protected ContentType contentType;
    protected BaseGridAdapter adapter;
    protected CatalogRequestDispatcher catalogRequestDispatcher;
    protected ViewStub emptyContainer;

    protected int numColumns;

    /**
     * Starts as a no-op so load callbacks can be fired without null checks when the host activity
     * does not implement the listener.
     */
    private OnContentLoadListener onContentLoadListener = OnContentLoadListener.NO_OP;
    private RecyclerView catalogRecyclerView;
    private View progress;
    private TextView txtError;
    private TextView txtErrorDetail;
    private View goToDownloads;
    private SkySwipeRefreshLayout swipeToRefreshList;
    private View contentError;

    /**
     * The last displayed data is kept here so that onResume and configuration changes can rebuild
     * the list without a new request.
     */
    private List<CatalogVO> catalogData;
    private CatalogContentDto catalogDto;

    /**
     * Replaced by resetPagingController on every loadContent, so paging state never carries over
     * from one full load to the next.
     */
    private PagingController pagingController = new PagingController();
    private BannerListDto heroDto;
    private BannerListDto promoContent;
    /**
     * Only the first title update passes true to the action bar; setTitle clears this afterwards.
     */
    private boolean isInitialLoad = true;
    /**
     * Together with isStopped, lets onResume tell a bare pause (no reload) from a stop (full
     * refresh of the action bar and data).
     */
    private boolean isPaused = false;
    private boolean isStopped = false;

    protected ViewGroup subMenuHolder;
    private SkyAccountManager skyAccountManager;
    private DownloadsRepository downloadsRepository;
    /**
     * True while a sort or filter change is loading. It makes loadContent show the spinner even
     * when the action bar is hidden, and is cleared once results arrive.
     */
    private boolean isAFiltersUpdate;

    private GridLayoutManager gridLayoutManager;
    private ConnectivityChecker connectivityChecker;

    private AnalyticsLogger analyticsLogger;

    protected MenuItemVO selectedItem;

    /**
     * Saved by setTitle so that onResume can put the same title back into the action bar.
     */
    private String title;

    /**
     * Configuration change received while paused, replayed by onResume once the fragment is
     * visible again.
     */
    private Configuration config;

    private Animation animationReveal;

    /**
     * Both scroll listeners are kept so they can be removed before being replaced, which stops
     * them from piling up on the RecyclerView.
     */
    private RecyclerView.OnScrollListener heroScrollListener;
    private RecyclerView.OnScrollListener pagingScrollListener;

    /**
     * Builds the adapter's row list from the catalog, the paged content, the hero banners and the
     * promo banners. Called on every display and after every configuration change, with any of
     * these possibly null.
     */
    public abstract List<Object> getFormattedList(List<CatalogVO> catalogData, CatalogContentDto catalogDto,
                                                  BannerListDto dto, BannerListDto promoData);

    /**
     * Returning true tells onResume that the subclass loads content itself, so the cached-or-load
     * step there is skipped.
     */
    public abstract boolean delegateLoadContent();

    /**
     * Hooks for a subclass's submenu. navigationDidReload clears and then rebuilds it, in that
     * order, before loading.
     */
    protected void setupSubMenu() {}

    protected void clearSubMenu() {}

    /**
     * Called from onViewCreated before the recycler view and error views are bound, so it can only
     * rely on the views looked up before it.
     */
    public abstract void loadEmptyView();

    /**
     * Called once per view creation with the current column count. navClass is empty when no menu
     * item was passed in the arguments.
     */
    public abstract BaseGridAdapter getAdapter(Context context, int columnCount,
                                               Optional<String> navClass);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onRefresh reads this to choose between reloading navigation and reloading content.
        connectivityChecker = ConnectivityCheckerModule.androidConnectivityChecker();
    }

    /**
     * Applies a new configuration and rebuilds the grid for the new column count. While paused,
     * the resource update and the dialog dismissal are deferred, but the grid is still redrawn.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if(!isPaused) {
            final DisplayMetrics metrics = ApplicationModule.resources().getDisplayMetrics();
            ApplicationModule.resources().updateConfiguration(newConfig, metrics);

            // An open context menu dialog is dismissed with state loss allowed, because its layout
            // would not match the new configuration.
            final DialogFragment dialogFragment = (DialogFragment) getFragmentManagerOverride()
                    .findFragmentByTag("contextMenu");
            if (dialogFragment != null) {
                dialogFragment.dismissAllowingStateLoss();
            }
        } else {
            // onResume passes this back into this method after clearing isPaused, so the replay
            // takes the branch above.
            config = newConfig;
        }

        redisplayDataAfterConfigChange();
    }

    /**
     * Reads the menu item, template and content type from the arguments written by getBundle, and
     * gets the column count and the shared services. The dispatcher is initialized with this
     * fragment as its listener, so results arrive in onDispatchFinished and onDispatchError.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        selectedItem = getArguments().getParcelable(StringLookup.get(2036));

        template = getArguments().getParcelable("template");
        contentType = getArguments().getParcelable("contentType");
        // Column count is taken from the calculator now. onConfigurationChanged recomputes it,
        // because it depends on screen configuration.
        numColumns = GridSizeCalculatorModule.catalogGridSizeCalculator().getColumnCount();

        catalogRequestDispatcher.initialize(this);

        skyAccountManager = AccountManagerModule.skyAccountManager();
        downloadsRepository = DownloadsRepositoryModule.downloadsRepository();

        analyticsLogger = new AnalyticsLogger();

        animationReveal = AnimationModule.revealContent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getFragmentCatalogId(), container, false);
    }

    protected int getFragmentCatalogId() {
        return R.layout.fragment_recycler_catalog;
    }

    /**
     * The content listener is told of the failure first. A NoConnectionError shows the offline
     * message with the downloads shortcut, and every other error shows the general message.
     */
    @Override
    public void onDispatchError(VolleyError error, Request<?> failedRequest) {
        onContentLoadListener.onContentFailed();

        if (error instanceof NoConnectionError) {
            showOfflineError();
        } else {
            showGeneralError(null);
        }
    }

    /**
     * Each page result passes through the PagingController, which merges assets across pages and
     * keeps the last non-null banner lists. Java evaluates the arguments left to right, so
     * isAtFirstPage sees the index updated by getCurrentCatalogData. The reveal animation and view
     * clearing happen only when that index is 0. For example, on a second page of 20 items the
     * index becomes 20, so the grid is extended without animating.
     */
    @Override
    public void onDispatchFinished(List<CatalogVO> catalogData, CatalogContentDto catalogDto, BannerListDto dto, BannerListDto promoData) {
        isAFiltersUpdate = false;
        showCatalogData(catalogData,
                pagingController.getCurrentCatalogData(catalogDto),
                pagingController.getCurrentHeroData(dto),
                pagingController.getCurrentPromoData(promoData),
                pagingController.isAtFirstPage() ? RevealContentAnimation.ENABLED : RevealContentAnimation.DISABLED,
                pagingController.isAtFirstPage());
    }

    /**
     * A maintenance response is shown through the general error panel, using the maintenance
     * headings as the detail text.
     */
    @Override
    public void onMaintenancePage(MaintenanceInfo info) {
        showGeneralError(info);
    }

    @Override
    public void onPause() {
        super.onPause();

        isPaused = true;
    }

    /**
     * Starts the swipe spinner first, so the showProgress call below keeps the list visible. With
     * no template and a connection, navigation is reloaded with this fragment as the listener, and
     * navigationDidReload then fetches the template and loads. Otherwise, including when offline,
     * content is loaded directly.
     */
    @Override
    public void onRefresh() {
        swipeToRefreshList.setRefreshing(true);
        if (template == null && connectivityChecker.isConnected()) {
            showProgress();
            NavigationController.getInstance().reloadNavigation(this);
        } else {
            loadContent();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        final boolean wasPaused = isPaused;
        // isPaused must be false before the saved configuration is replayed, so that
        // onConfigurationChanged applies it instead of saving it again.
        isPaused = false;
        if(config != null) {
            onConfigurationChanged(config);
            config = null;
        }

        // A resume after a pause without a stop only clears the flag. It neither reloads data nor
        // resets the action bar state.
        if (wasPaused && !isStopped) {
            return;
        }
        isStopped = false;

        // Action bar state depends on the context. A search host wins, then Home content, then any
        // fragment not shown as part of a group; a grouped fragment leaves the action bar as it
        // is.
        if (getActivityOverride() instanceof SearchListener) {
            getSkyActionBar().setActionBarState(ActionBarState.CATALOG_VIA_SEARCH, title);
        } else if (ContentType.Home.equals(selectedItem.getContentType())) {
            getSkyActionBar().setActionBarState(getHomeActionBarState(), title);
        } else if (!getArguments().getBoolean("partOfGroup", false)) {
            getSkyActionBar().setActionBarState(getDefaultActionBarState(), title);
        }
        if (!isPaused && !delegateLoadContent()) {
            // Nothing cached means a first load. Otherwise the cached data is shown again, with no
            // animation and no clearing.
            if (catalogDto == null && catalogData == null) {
                loadContent();
            } else {
                showCatalogData(catalogData, catalogDto, heroDto, promoContent, RevealContentAnimation.DISABLED, false);
            }
        }
    }

    protected ActionBarState getHomeActionBarState() {
        return ActionBarState.HOME;
    }

    protected ActionBarState getDefaultActionBarState() {
        return ActionBarState.NORMAL;
    }

    /**
     * Pending requests are canceled and the paging flag is cleared on the current controller.
     * Without that, a canceled next-page request would leave nextPageRequested true and block
     * paging after restart.
     */
    @Override
    public void onStop() {
        catalogRequestDispatcher.cancelAll();
        pagingController.nextPageRequested = false;
        isStopped = true;
        super.onStop();
    }

    /**
     * Binds views in order. The submenu holder and empty stub must exist before loadEmptyView, and
     * the refresh layout must exist before setRecyclerView adjusts its margins. Swipe-to-refresh
     * stays disabled until showCatalogData has displayed data once.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        selectedItem = getArguments().getParcelable(StringLookup.get(2036));

        progress = view.findViewById(R.id.prg_catalog);
        subMenuHolder = (ViewGroup) view.findViewById(R.id.submenu_placeholder_frag);
        emptyContainer = (ViewStub) view.findViewById(R.id.empty_container);

        swipeToRefreshList = (SkySwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeToRefreshList.setOnRefreshListener(this);
        swipeToRefreshList.setEnabled(false);

        loadEmptyView();
        setRecyclerView(view);
        initializeContentErrorViews(view, this);
    }

    /**
     * While a swipe refresh is running, its own indicator is the feedback, so the full-screen
     * spinner and the hiding of the other panels are skipped.
     */
    public void showProgress() {
        if (!swipeToRefreshList.isRefreshing()) {
            progress.setVisibility(View.VISIBLE);
            catalogRecyclerView.setVisibility(View.GONE);
            contentError.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the list and clears every progress indicator and the error panel. The empty view is
     * left to manageEmptyState.
     */
    public void hideProgress() {
        swipeToRefreshList.setRefreshing(false);
        contentError.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        catalogRecyclerView.setVisibility(View.VISIBLE);
    }

    public void scrollToTop() {
        catalogRecyclerView.smoothScrollToPosition(0);
    }

    /**
     * Used for the first load, refresh, retry, submenu change and navigation reload.
     */
    @Override
    public void loadContent() {
        // The first page comes again, so it replaces the pages shown instead of being added to them.
        resetPagingController();
        // With the action bar hidden and no filter change, the list stays visible instead of being
        // replaced by the spinner.
        if (!getSkyActionBar().isShown() && !isAFiltersUpdate) {
            hideProgress();
        } else {
            showProgress();
        }
        // Banners are requested again on every full load, because the paging state holding the
        // previous banners has just been reset.
        getArguments().putBoolean("paramIncludeBanners", true);
        // When dispatch reports false, no request is pending, so the spinner is removed and the
        // empty view is shown straight away.
        if (!dispatch()) {
            hideProgress();
            emptyContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The host activity becomes the content listener only if it implements OnContentLoadListener;
     * otherwise the no-op stays.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof OnContentLoadListener) {
            onContentLoadListener = (OnContentLoadListener) activity;
        }
    }

    /**
     * Stores the sort on the template, logs it, and then reselects the item in the browse menu,
     * which drives the reload. isAFiltersUpdate is set only when that menu fragment exists.
     */
    @Override
    public void onSortedSelected(final MenuItemVO item, String sort, String analyticsSort) {
        template.setSort(sort);

        analyticsLogger.fireAnalyticsSortOption(analyticsSort, item.getContentType());

        final Fragment fragment = getFragmentManager().findFragmentByTag(BrowseMenuFragment.TAG);
        if (fragment != null) {
            isAFiltersUpdate = true;
            BrowseMenuFragment browseFragment = (BrowseMenuFragment) fragment;
            browseFragment.selectMenuItem(false, item.getContentType());
        }
    }

    /**
     * Opens the filtering screen for the current template. Its result comes back to
     * onActivityResult under the same request code, 1027.
     */
    @Override
    public void onFilterSelected(final MenuItemVO item, float filterButtonCenterY) {
        if (template != null) {
            final Intent intent = NavigationController.getFilteringActivityIntent(MainAppModule.mainApp(), template,
                    item.getContentType(), filterButtonCenterY);
            startActivityForResult(intent, 1027);
        }
    }

    /**
     * Callback after a navigation reload. The template is fetched again for the selected item and
     * may become null. The submenu is rebuilt before the content is loaded.
     */
    @Override
    public void navigationDidReload() {
        template = (Template)NavigationController.getInstance().getFilter(selectedItem).orNull();
        clearSubMenu();
        setupSubMenu();
        loadContent();

    }

    @Override
    public void onSubmenuSelected(MenuItemVO item) {
        MenuItemVO root = getArguments().getParcelable(StringLookup.get(2036));
        // The new index comes from the root menu item in the arguments. It falls back to 0 when
        // that item is missing.
        selectedIndex = root != null ? root.getItems().indexOf(item) : 0;
        loadContent();
    }

    /**
     * Must run after adapter.setData so that the count reflects the newly displayed list.
     */
    public void manageEmptyState() {
        emptyContainer.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Central display step. It refreshes the hero parallax, the title and the paging listener,
     * caches the inputs for later redisplay, formats them through the subclass and hands them to
     * the adapter. The hero listener is attached only when a hero banner list exists.
     */
    protected void showCatalogData(List<CatalogVO> catalogData, final CatalogContentDto dto, final BannerListDto bannerListDto, final BannerListDto promoDto,
                                   RevealContentAnimation revealContentAnimation, boolean clearView) {
        setHero( bannerListDto != null);
        setTitle();
        setPagingListener();
        this.catalogData = catalogData;
        this.catalogDto = dto;
        this.heroDto = bannerListDto;
        this.promoContent = promoDto;

        // Animation is skipped for redisplays on resume and for pages after the first.
        if(revealContentAnimation != RevealContentAnimation.DISABLED) {
            catalogRecyclerView.startAnimation(animationReveal);
        }

        // Only a first page clears the recycler's child views, so appended pages keep the current
        // scroll position.
        if (clearView) {
            catalogRecyclerView.removeAllViews();
        }

        final List<Object> list = getFormattedList(catalogData, dto, bannerListDto, promoDto);
        adapter.setData(list);
        onContentLoadListener.onContentLoaded();
        hideProgress();
        manageEmptyState();
        // Enabled only here, so pull-to-refresh is available only after data has been displayed
        // once.
        swipeToRefreshList.setEnabled(true);
    }

    /**
     * Removes any previous hero listener before possibly adding a new one, so at most one is
     * attached.
     */
    private void setHero(final boolean toggle) {
        catalogRecyclerView.removeOnScrollListener(heroScrollListener);
        heroScrollListener = null;
        if (toggle) {
            heroScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    View topView = recyclerView.getChildAt(0);

                    if(topView != null) {
                        int id = recyclerView.getChildAdapterPosition(topView);
                        if (id == 0) {
                            // Parallax and fade of the hero banner while scrolling
                            float y = -topView.getTop() / 2;
                            topView.setTranslationY(y);

                            // Alpha falls as the banner scrolls away. For example, with top at
                            // -100 the translation is 50, and with a height of 400 the alpha is 50
                            // / 200 = 0.25, giving an opacity of 0.75.
                            float alpha = y /(topView.getLayoutParams().height / 2);
                            topView.setAlpha(1 - alpha);
                        }
                    }
                }
            };
            catalogRecyclerView.addOnScrollListener(heroScrollListener);
        }
    }

    /**
     * Rebuilt on every display. Scrolls that move down check whether the next page is due, and the
     * spinner is shown over the list when the last visible position is within two of the end of
     * the loaded assets.
     */
    private void setPagingListener() {
        catalogRecyclerView.removeOnScrollListener(pagingScrollListener);
        pagingScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    int visibleItemCount = gridLayoutManager.findLastVisibleItemPosition();
                    if (pagingController.getNextPage(catalogRequestDispatcher, visibleItemCount)) {
                        // The list stays on screen, with the spinner over it, while the page loads.
                        progress.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        catalogRecyclerView.addOnScrollListener(pagingScrollListener);
    }

    /**
     * A new controller discards the merged pages, the next endpoint and the request flag, so the
     * next result counts as a first page again.
     */
    public void resetPagingController() {
        pagingController = new PagingController();
    }

    /**
     * Builds the adapter and grid and tunes the recycler. When a submenu or group tab bar overlays
     * the top, the refresh layout is pushed down by their heights.
     */
    private void setRecyclerView(final View view) {
        boolean isPartOfGroup = getArguments().getBoolean("partOfGroup", false);
        adapter = getAdapter(view.getContext(), numColumns, Optional.fromNullable(selectedItem == null ? null :selectedItem.getNavClass()));
        gridLayoutManager = getLayoutManager(getActivity());

        catalogRecyclerView = (RecyclerView) view.findViewById(R.id.catalog_recycler_view);
        catalogRecyclerView.addItemDecoration(new GridSpacingItemDecoration(getActivity(), adapter, true));
        catalogRecyclerView.setAdapter(adapter);
        catalogRecyclerView.setLayoutManager(gridLayoutManager);
        catalogRecyclerView.setNestedScrollingEnabled(false);
        catalogRecyclerView.setHasFixedSize(true);
        catalogRecyclerView.setItemViewCacheSize(20);
        catalogRecyclerView.setDrawingCacheEnabled(true);
        catalogRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        if (hasSubMenu || isPartOfGroup) {
            int margin = 0;
            if (hasSubMenu) {
                margin += getResources().getDimensionPixelSize(R.dimen.sub_menu_height);
            }
            if (isPartOfGroup) {
                margin += getResources().getDimensionPixelSize(R.dimen.my_library_tab_menu_height);
            }
            // A hero banner cancels part of that margin. For example, a submenu of 48 and a tab
            // bar of 40 with hero padding 30 give a top margin of 58.
            if(hasHeroBanner()) {
                margin -= getResources().getDimensionPixelSize(R.dimen.hero_banner_negative_top_padding);
            }

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) swipeToRefreshList.getLayoutParams();
            lp.setMargins(0, margin, 0, 0);
            swipeToRefreshList.setLayoutParams(lp);
        }
    }

    /**
     * True when any banner link of the menu item in the arguments has the nav id "hero".
     */
    private boolean hasHeroBanner() {
        MenuItemVO bannerMenu = getArguments().getParcelable(StringLookup.get(2036));

        for (MenuItemLinkVO link : bannerMenu.getAllItemsLinksByRel(MenuItemLinkVO.REL.BANNER)) {
            if (link.getNavId().equals("hero")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the title only on non-phone screens for Home content outside a group. A search host
     * keeps its own title, but the title is still saved for onResume.
     */
    private void setTitle() {
        if (ScreenSizeModule.screenSize() != ScreenSize.PHONE && ContentType.Home.equals(selectedItem.getContentType()) &&
                !getArguments().getBoolean("partOfGroup", false)) {
            String newTitle = selectedItem.getTitle();
            if (!(getActivityOverride() instanceof SearchListener)) {
                getSkyActionBar().setTitle(newTitle, isInitialLoad);
            }
            title = newTitle;
            isInitialLoad = false;
        }
    }

    /**
     * Both buttons are wired once per view. Retry goes through onRefresh, and the downloads button
     * goes to the given listener, which is this fragment.
     */
    private void initializeContentErrorViews(final View view, final OnContentLoadErrorListener listener) {
        contentError = view.findViewById(R.id.content_error);
        txtError = (TextView) view.findViewById(R.id.txt_error_message);
        txtErrorDetail = (TextView) view.findViewById(R.id.txt_error_detail);
        goToDownloads = view.findViewById(R.id.btn_downloads);
        view.findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        goToDownloads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.goToDownloads();
            }
        });
    }

    /**
     * Builds the argument bundle under the keys read by onCreate, onViewCreated, onResume,
     * setRecyclerView and hasHeroBanner. The menu item goes under the same looked-up key those
     * methods use.
     */
    protected static Bundle getBundle(final MenuItemVO item, final ArrayList<MenuItemVO> menuPath,
                                      final Template template, final ContentType contentType,
                                      final boolean isPartOfGroup, final boolean waitForPager) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(StringLookup.get(2036), item);
        bundle.putParcelableArrayList("menuPath", menuPath);
        bundle.putParcelable("template", template);
        bundle.putParcelable("contentType", contentType);
        bundle.putBoolean("partOfGroup", isPartOfGroup);
        bundle.putBoolean("waitPagerCallback", waitForPager);
        return bundle;
    }

    /**
     * Recomputes the column count and pushes it to both the layout manager and the adapter before
     * reformatting, so span sizes match the new count.
     */
    private void redisplayDataAfterConfigChange() {
        numColumns = GridSizeCalculatorModule.catalogGridSizeCalculator().getColumnCount();

        gridLayoutManager.setSpanCount(numColumns);

        adapter.updateNumColumns(numColumns);

        final List<Object> list = getFormattedList(catalogData, catalogDto, heroDto, promoContent);
        adapter.setData(list);
    }

    /**
     * Each position spans the number of columns the adapter reports, so one item can take several
     * of the numColumns columns.
     */
    private GridLayoutManager getLayoutManager(final Context context) {
        GridLayoutManager layoutManager = new GridLayoutManager(context, numColumns);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getSpanSize(position);
            }
        });
        return layoutManager;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            // Result of the filtering screen. The returned template replaces the navigation
            // filter, and the returned content type is reselected in the browse menu, with
            // isAFiltersUpdate set so that the reload shows the spinner.
            case 1027: {
                if (resultCode == Activity.RESULT_OK) {
                    final Fragment fragment = getFragmentManager().findFragmentByTag(BrowseMenuFragment
                            .TAG);
                    if (fragment != null) {
                        isAFiltersUpdate = true;
                        Template template = data.getParcelableExtra(StringLookup.lookup(1805));
                        if (template != null) {
                            NavigationController.getInstance().replaceFilter(template);
                        }
                        ContentType type = data.getParcelableExtra("contentType");
                        final BrowseMenuFragment browseFragment = (BrowseMenuFragment)
                                fragment;
                        browseFragment.selectMenuItem(false, type);
                    }
                }
                break;
            }
            // On result code 79, the browse menu's left side is switched to Home without
            // animation.
            case 1049: {
                if (resultCode == 79) {
                    final BrowseMenuFragment fragment =
                            (BrowseMenuFragment) getFragmentManager().findFragmentByTag(BrowseMenuFragment.TAG);
                    fragment.selectLeftSideMenuWithoutAnimation(false, ContentType.Home);
                }
                break;
            }
            // An updated entitlement is patched into the cached data and its visible packshot,
            // provided the view still exists.
            case 1009: {
                if (isAdded() && getView() != null && data != null) {
                    final EntitlementVO updatedEntitlement = data.getParcelableExtra("extraUpdatedEntitlement");
                    if (updatedEntitlement != null) {
                        if (catalogData == null) {
                            //state has been destroyed need to request the data again
                            loadContent();
                        } else {
                            catalogDataUpdateEntitlement(catalogData, updatedEntitlement);
                        }
                    }
                }
                break;
            }
        }
    }

    private void showGeneralError(final MaintenanceInfo data) {
        if (isAdded() && getActivity() != null) {
            if (data != null) {
                showError(R.string.problemLoadingPageMessage, data.h1 + "\n" + data.h2);
            } else {
                showError(R.string.problemLoadingPageMessage, getActivity().getString(R.string.problemLoadingPageDetail));
            }
            swipeToRefreshList.setRefreshing(false);
        }
    }

    private void showOfflineError() {
        if (isAdded() && getActivity() != null) {
            hideProgress();
            showError(R.string.transactNoConnectionError, getString(R.string.transactNoConnectionErrorDetail));
        }
    }

    private void showError(final int errorResource, final String errorDetailMessage) {
        if (isAdded() && getActivity() != null) {
            txtError.setText(errorResource);
            txtErrorDetail.setText(errorDetailMessage);
            contentError.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            catalogRecyclerView.setVisibility(View.GONE);
            // The downloads shortcut appears only when the user is signed in and has downloads.
            goToDownloads
                    .setVisibility(skyAccountManager.isSignedIn() && downloadsRepository.hasDownloads() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Locates the catalog and item holding the entitlement id and refreshes the matching packshot
     * view. It then stores the new entitlement on the item and writes the item and catalog back at
     * their indices. Nothing happens when no item matches or the item has no entitlement.
     */
    private void catalogDataUpdateEntitlement(final List<CatalogVO> catalogData, final EntitlementVO updatedEntitlement) {
        final Pair<CatalogVO, CatalogItemVO> pair = getCatalogWithEntitlementId(catalogData, updatedEntitlement.getId());
        if (pair != null) {
            final CatalogVO catalog = pair.first;
            final CatalogItemVO catalogItemVO = pair.second;
            final EntitlementVO entitlementVO = catalogItemVO.getEntitlementVO();
            if (entitlementVO != null) {
                updatePackshotViewWithEntitlement(entitlementVO, updatedEntitlement);

                catalogItemVO.setEntitlementVO(updatedEntitlement);
                final int indexOfCatalogItem = catalog.getCatalogItems().indexOf(catalogItemVO);
                catalog.getCatalogItems().set(indexOfCatalogItem, catalogItemVO);

                final int indexOfCatalog = catalogData.indexOf(catalog);
                this.catalogData.set(indexOfCatalog, catalog);
            }
        }
    }

    /**
     * Returns the first catalog, in list order, containing an item whose entitlement id matches,
     * ignoring case. Returns null when there is none.
     */
    private Pair<CatalogVO, CatalogItemVO> getCatalogWithEntitlementId(final List<CatalogVO> catalogData,
                                                                       final String entitlementId) {
        for (CatalogVO catalog : catalogData) {
            CatalogItemVO catalogItem = ListHelper.find(catalog.getCatalogItems(),
                    item -> item.getEntitlement() != null
                            && entitlementId.equalsIgnoreCase(item.getEntitlement().getId()));
            if (catalogItem != null) {
                return new Pair<>(catalog, catalogItem);
            }
        }
        return null;
    }

    private void updatePackshotViewWithEntitlement(final EntitlementVO existingEntitlement, final EntitlementVO newEntitlement) {
        final View recyclerView = getView();
        // Packshot views are found by a tag equal to the old entitlement id, which is why the view
        // is updated before the item's entitlement is replaced.
        final View contentView = recyclerView.findViewWithTag(existingEntitlement.getId());
        if (contentView instanceof MyLibraryPackShot) {
            MyLibraryPackShot itemView = (MyLibraryPackShot) contentView;
            itemView.updateEntitlement(newEntitlement);
            itemView.setState();
        }
    }

    @Override
    public void goToDownloads() {
        startActivity(NavigationController.getBrowseIntent(getActivityOverride(), ContentType.MyDownloads));
    }

    public enum RevealContentAnimation {
        DISABLED, ENABLED
    }

    /**
     * Holds the paging state for one full load. getCurrentCatalogData is fed each result and
     * getNextPage is called on scroll.
     */
    class PagingController {

        private CatalogContentDto pagingCatalogData = null;
        private BannerListDto pagingHeroData = null;
        private BannerListDto pagingPromoData = null;
        /**
         * True when the latest response carried a non-empty next link.
         */
        private boolean nextPageEndpointPresent = false;
        private String nextEndpoint;
        /**
         * Running total of the item counts reported by each page after the first. It stays 0 on
         * the first page, or when paging is never supported.
         */
        private int nextPageItemIndex = 0;
        /**
         * Once any response has a next link, this stays true for the rest of the controller's
         * life, so later pages keep being merged even without a next link.
         */
        private boolean isSupported = false;
        /**
         * Set when a next-page request is sent and cleared when a result arrives or the fragment
         * stops. This allows only one request at a time.
         */
        private boolean nextPageRequested = false;

        /**
         * The first page is stored as the paging base. Each later page's assets are appended to
         * it, and its paging count is added to nextPageItemIndex. Without paging support, the new
         * data is returned unchanged.
         */
        public CatalogContentDto getCurrentCatalogData(final CatalogContentDto newCatalogData) {
            nextEndpoint = getEndpoint(newCatalogData);
            nextPageEndpointPresent = !TextUtils.isEmpty(nextEndpoint);

            isSupported = isSupported || nextPageEndpointPresent;

            CatalogContentDto currentCatalog = newCatalogData;

            if (isSupported) {
                if (pagingCatalogData == null) {
                    nextPageItemIndex = 0;
                    pagingCatalogData = newCatalogData;
                } else {
                    // For example, after a first page, a second page reporting a count of 20 moves
                    // the index from 0 to 20, so the next request waits until position 20 is
                    // visible.
                    nextPageItemIndex += newCatalogData.getMeta().getPaging().get().getCount();
                    pagingCatalogData.getContent().getAssets().addAll(newCatalogData.getContent().getAssets());
                }
                currentCatalog = pagingCatalogData;
            }

            // Clearing nextPageRequested here is what allows getNextPage to issue the next
            // request. It also hides the spinner that the paging listener showed over the list.
            hideProgress();
            nextPageRequested = false;
            return currentCatalog;
        }

        public BannerListDto getCurrentHeroData(final BannerListDto newHeroData) {
            if (newHeroData != null) {
                pagingHeroData = newHeroData;
            }
            return pagingHeroData;
        }

        public BannerListDto getCurrentPromoData(final BannerListDto newPromoData) {
            if (newPromoData != null) {
                pagingPromoData = newPromoData;
            }
            return pagingPromoData;
        }

        /**
         * Returns the href of the Next link in the paging metadata. It returns null when the
         * metadata, the paging block or a non-empty href is absent.
         */
        String getEndpoint(final CatalogContentDto catalogContentDto) {
            String endpoint = null;
            if (catalogContentDto != null && catalogContentDto.getMeta() != null &&
                    catalogContentDto.getMeta().getPaging().isPresent()) {
                final Optional<HypermediaLink> link = HypermediaLink
                        .findWithRelType(catalogContentDto.getMeta().getPaging().get().getLinks(),
                                RelType.Next);
                if (link.isPresent() && !TextUtils.isEmpty(link.get().getHRef())) {
                    endpoint = link.get().getHRef();
                }
            }
            return endpoint;
        }

        /**
         * Sends at most one request per result, once the last visible position reaches
         * nextPageItemIndex. The return value, which asks for the spinner, is true when that
         * position is within two of the merged asset count. For example, with 40 assets, position
         * 38 returns true.
         */
        public boolean getNextPage(CatalogRequestDispatcher catalogRequestDispatcher, int lastVisibleItemIndex) {
            boolean fetchItems = false;

            if (nextPageEndpointPresent) {

                if (!nextPageRequested) {
                    if (lastVisibleItemIndex >= nextPageItemIndex) {
                        nextPageRequested = true;

                        catalogRequestDispatcher.catalogNextPageRequest(nextEndpoint);
                    }
                }

                fetchItems = lastVisibleItemIndex >= pagingCatalogData.getContent().getAssets().size() - 2;
            }
            return fetchItems;
        }

        /**
         * True until a page after the first has been merged.
         */
        public boolean isAtFirstPage() {
            return nextPageItemIndex == 0;
        }
    }
}
