/*
 * Shows the detail screen for one catalogue asset. The screen has a collapsing hero app bar with a
 * header image, a sticky offers header, an in-body CTA row, swipe-to-refresh and a progress
 * spinner. onCreate wires the views and hands the launching intent to a
 * ProgrammeDetailsFragmentController, then registers this activity with it as a listener. Loaded
 * data comes back through public callbacks such as showDetailsFragment, setScrollReferences,
 * onBodyLoaded and setOfferAnchoring. App bar scrolling drives onOffsetChanged, which swaps the
 * sticky header with the CTA row and fades the action bar title. Saved state goes through a
 * SavedInstanceFragment rather than the system bundle, and sign-in broadcasts are received only
 * between onResume and onPause.
 */
package com.welravel.skystore.core.controller.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.NavUtils;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welravel.skystore.core.MainApp;
import com.welravel.skystore.core.MainChromeCastApp;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.ChromeCast.ChromeCastActivity;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.ProgrammeDetailsFragmentController;
import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.controller.fragment.SavedInstanceFragment;
import com.welravel.skystore.core.controller.listener.AlertDialogResultListener;
import com.welravel.skystore.core.model.analytics.AnalyticDataKey;
import com.welravel.skystore.core.model.checker.ConnectivityChecker;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.core.model.vo.client.enumeration.Action;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.model.vo.client.enumeration.EntitlementType;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.model.checker.ConnectivityCheckerModule;
import com.welravel.skystore.core.module.util.ScreenSizeModule;
import com.welravel.skystore.core.module.view.DialogHelperModule;
import com.welravel.skystore.core.module.view.HeroHeightCalculatorModule;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.util.StickerUtils;
import com.welravel.skystore.core.util.ViewUtils;
import com.welravel.skystore.core.view.AlertType;
import com.welravel.skystore.core.view.DialogHelper;
import com.welravel.skystore.core.view.HeroHeightCalculator;
import com.welravel.skystore.core.view.widget.ActionBarState;
import com.welravel.skystore.core.view.widget.PDPCTAView;
import com.welravel.skystore.core.view.widget.SkyActionBar;
import com.welravel.skystore.core.view.widget.SkyMediumTextView;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;
import com.welravel.skystore.core.view.widget.SkySwipeRefreshLayout;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.catalog.FavoriteAssetDto;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.user.authentication.UserSessionDto;
import com.welravel.skystore.models.user.entitlement.UserOptionsContent;
import com.welravel.skystore.models.user.remotedownload.RemoteDownloadOption;
import com.welravel.skystore.player.module.ApplicationModule;
import com.welravel.skystore.presentation.pdp.PDPBehavior;
import com.welravel.skystore.presentation.pdp.controllers.ButtonHolderController;
import com.welravel.skystore.presentation.pdp.listeners.AnchoringListener;
import com.welravel.skystore.presentation.pdp.listeners.OnDetailActionListener;
import com.welravel.skystore.presentation.pdp.listeners.OnProgressBarUpdate;
import com.welravel.skystore.presentation.pdp.views.ButtonHolder;
import com.welravel.skystore.presentation.pdp.views.PDPToolbarView;
import com.welravel.skystore.presentation.pdp.views.ScrollingBehaviourLayout;
import com.welravel.skystore.presentation.view.widget.TopHeaderImageView;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.lang.ref.WeakReference;
import java.util.List;

import lua.StringLookup;

/**
 * Acts as the listener for the action bar, the app bar offset, swipe refresh, detail actions,
 * progress updates, anchoring and alert dialog results, so most public methods below are callbacks
 * driven by those sources.
 */
public class ProgrammeDetailsActivity extends ChromeCastActivity implements SkyActionBar.OnSkyActionItemClickListener, OnProgrammeDetailsLoadedListener, AppBarLayout.OnOffsetChangedListener, OnDetailActionListener, SkySwipeRefreshLayout.OnRefreshListener, OnProgressBarUpdate, AnchoringListener, AlertDialogResultListener {
    public static final String PARAM_ACTION = null;
    public static final String PARAM_ACTION_BAR_STATE = null;
    private static final String PARAM_ASSET_TYPE = null;
    public static final String PARAM_CAMPAIGN = null;
    public static final String PARAM_CONTINUE_BROWSING_GENRE = null;
    private static final String PARAM_DEEPLINK = null;
    public static final String PARAM_ENDPOINT = null;
    public static final String PARAM_ENTITLEMENT = null;
    public static final String PARAM_ITEM_ASSET_ID = null;
    public static final String PARAM_SEASON_ASSET_ID = null;
    private static final String PARAM_SECTION_TYPE = null;
    public static final String SAVED_STATE_AVAILABLE_OFFERS = null;
    public static final String SAVED_STATE_DETAILS = null;
    private static final String SELECTED_OFFER = null;
    public static final String STATE_BACK = null;
    private static final String STATE_LAST_ROTATION_TIMESTAMP = null;
    public static final String WHITE_SPACE = null;
    private AppBarLayout appBarLayout;
    /**
     * Set when a franchise page is started and cleared in onResume, so repeated taps before this
     * screen resumes start only one franchise activity.
     */
    private boolean bBlockUI;
    /**
     * Body height last reported through onBodyLoaded. updateScrollingFlags raises it to at least
     * the screen height.
     */
    private int bodyHeight;
    private ButtonHolder buttonHolder;
    private ButtonHolderController buttonHolderController;
    private CollapsingToolbarLayout collapsingToolbar;
    private ConnectivityChecker connectivityChecker;
    private final SkyAccountManager skyAccountManager;
    /**
     * Owns data loading for the screen. The ButtonHolderController and this activity both listen
     * to it.
     */
    private final ProgrammeDetailsFragmentController controller = new ProgrammeDetailsFragmentController();
    private DialogHelper dialogHelper;
    private EntitlementVO entitlement;
    private View fakeActionBar;
    /**
     * Read once in onCreate. In landscape, collapsingToolbar and fakeActionBar are never looked up
     * and stay null, so every use of them is guarded by !isLandscape.
     */
    private boolean isLandscape;
    /**
     * Time of the latest onCreate. It is carried across recreation so the rotate analytics event
     * can report how long the previous orientation lasted.
     */
    private long lastRotationTimestamp;
    private BroadcastReceiver loginReceiver;
    private NestedScrollView nestedScrollView;
    private ScrollingBehaviourLayout offersHeader;
    /**
     * Weak reference to the in-body CTA row, handed in through setScrollReferences. It is null
     * before that call and can clear later, so readers go through haveValidPDPCTARef.
     */
    private WeakReference<PDPCTAView> pdpCtaViewRef;
    private SkyProgressSpinner progressSpinner;
    private final HeroHeightCalculator heightCalculator;
    private OfferModel selectedOffer;
    private SkyActionBar skyActionBar;
    private SkySwipeRefreshLayout swipeRefreshLayout;
    private TopHeaderImageView topHeaderImageView;
    /**
     * Weak reference to the in-body title view, set alongside pdpCtaViewRef. It is read through
     * getTitleView, which returns null while it is unset or cleared.
     */
    private WeakReference<View> txtTitleWeakRef;

    static {
        // Runs once when the class loads, before any instance method calls StringLookup.lookup or
        // StringLookup.get.
        StringLookup.register(ProgrammeDetailsActivity.class, 238);
    }

    /**
     * Android creates activities through this no-argument constructor, so the dependencies come
     * from the module factories here. The two-argument form lets them be passed in directly.
     */
    public ProgrammeDetailsActivity() {
        this(AccountManagerModule.skyAccountManager(), HeroHeightCalculatorModule.heroHeightCalculator());
    }

    public ProgrammeDetailsActivity(SkyAccountManager skyAccountManager, HeroHeightCalculator heightCalculator) {
        this.skyAccountManager = skyAccountManager;
        this.heightCalculator = heightCalculator;
    }

    /**
     * Copies a fixed subset of the launch extras into a fresh Bundle, which seeds the
     * ButtonHolderController in onCreate. The endpoint, genre, asset type and section type are not
     * copied. With no intent, the result is an empty bundle.
     */
    private Bundle getBundle() {
        Intent mIntent = getIntent();
        Bundle isFrDeepLinking = new Bundle();
        if (mIntent != null) {
            // This extra key is resolved at runtime from StringLookup rather than written as a
            // literal.
            String extraKey = StringLookup.lookup(203);
            isFrDeepLinking.putString(extraKey, mIntent.getStringExtra(extraKey));
            isFrDeepLinking.putParcelable("entitlement", mIntent.getParcelableExtra("entitlement"));
            isFrDeepLinking.putSerializable("action", mIntent.getSerializableExtra("action"));
            isFrDeepLinking.putString("campaignTracking", mIntent.getStringExtra("campaignTracking"));
            isFrDeepLinking.putSerializable("actionBarState", mIntent.getSerializableExtra("actionBarState"));
            isFrDeepLinking.putString("seasonAssetId", mIntent.getStringExtra("seasonAssetId"));
            isFrDeepLinking.putString("itemAssetId", mIntent.getStringExtra("itemAssetId"));
        }
        return isFrDeepLinking;
    }

    /**
     * Returns null in three cases: the CTA row reference is missing or cleared, the row reports no
     * last visible CTA, or that reference's get() yields null. Otherwise it returns the
     * dereferenced CTA view.
     */
    private View getLastVisibleCTAView() {
        if (!haveValidPDPCTARef() || this.pdpCtaViewRef.get().getLastVisibleCTA() == null) {
            return null;
        }
        return this.pdpCtaViewRef.get().getLastVisibleCTA().get();
    }

    private int getLayout() {
        return R.layout.activity_pdp;
    }

    /**
     * Builds the launch intent for this screen. The class is ProgrammeDetailsSingletaskActivity
     * when the state is PDP or the app's pending-clean flag is already set. Because the flag is
     * set to true on every call, a first call with a non-PDP state opens this class, and later
     * calls open the single-task class until something else clears the flag. assetType and
     * sectionType are stored as ordinals, so a null value for either throws NullPointerException.
     */
    public static Intent getProgrammeDetailsIntent(Context context, String endpoint, EntitlementVO entitlement, Action action, String genre, String campaign, ActionBarState actionBarState, String seasonAssetId, String itemAssetId, AssetType assetType, CatalogSectionType sectionType) {
        MainApp mainApplication = (MainApp) ApplicationModule.application();
        Intent pdpIntent = new Intent(context, (actionBarState == ActionBarState.PDP || mainApplication.isPendingToCleanProgramStack()) ? ProgrammeDetailsSingletaskActivity.class : ProgrammeDetailsActivity.class);
        // When the flag is already set, the stored top-activity intent is cleared before the new
        // intent is built.
        if (mainApplication.isPendingToCleanProgramStack()) {
            mainApplication.setTopActivityIntent(null);
        }
        pdpIntent.putExtra("primaryEndpoint", endpoint);
        pdpIntent.putExtra("entitlement", entitlement);
        pdpIntent.putExtra("action", action);
        pdpIntent.putExtra("genre", genre);
        pdpIntent.putExtra("campaignTracking", campaign);
        pdpIntent.putExtra("actionBarState", actionBarState);
        pdpIntent.putExtra("seasonAssetId", seasonAssetId);
        pdpIntent.putExtra("itemAssetId", itemAssetId);
        pdpIntent.putExtra("assetType", assetType.ordinal());
        pdpIntent.putExtra("sectionType", sectionType.ordinal());
        mainApplication.setPendingToCleanProgramStack(true);
        return pdpIntent;
    }

    /**
     * Convenience overload that fixes the state to ActionBarState.PDP, so it always picks the
     * single-task class. Entitlement and genre are left null.
     */
    public static Intent getProgrammeDetailsIntent(Context context, String endpoint, Action action, String campaignTracking, String seasonAssetId, String itemAssetId, AssetType assetType, CatalogSectionType sectionType) {
        return getProgrammeDetailsIntent(context, endpoint, null, action, null, campaignTracking, ActionBarState.PDP, seasonAssetId, itemAssetId, assetType, sectionType);
    }

    /**
     * Minimal overload: only the endpoint, asset type and section type are set, with
     * ActionBarState.PDP.
     */
    public static Intent getProgrammeDetailsIntent(Context context, String endpoint, AssetType assetType, CatalogSectionType sectionType) {
        return getProgrammeDetailsIntent(context, endpoint, null, null, null, null, ActionBarState.PDP, null, null, assetType, sectionType);
    }

    private View getTitleView() {
        if (this.txtTitleWeakRef == null || this.txtTitleWeakRef.get() == null) {
            return null;
        }
        return this.txtTitleWeakRef.get();
    }

    private boolean haveValidPDPCTARef() {
        return this.pdpCtaViewRef != null && this.pdpCtaViewRef.get() != null;
    }

    /**
     * Fills the action bar once details arrive. The title starts at alpha 0 so onOffsetChanged can
     * fade it in once the in-body title scrolls under the bar. Franchise assets skip title setup
     * entirely. The bar becomes visible here, after staying INVISIBLE since setSkyActionBar.
     */
    private void populateSkyActionBar(AssetType type, String title, boolean hdAvailable) {
        ActionBarState state = (ActionBarState) getIntent().getSerializableExtra("actionBarState");
        this.skyActionBar.setActionBarState(state, title);
        // In landscape the offers header must be a PDPToolbarView; otherwise this cast throws
        // ClassCastException.
        if (this.isLandscape) {
            ((PDPToolbarView) this.offersHeader).setOnSkyActionItemClickListener(this);
        }
        if (type != AssetType.Franchise) {
            this.skyActionBar.setTitleAlpha(0.0f);
            // For HD titles a trailing space is appended before the HD drawable is added, which
            // separates the text from the icon.
            if (hdAvailable) {
                this.skyActionBar.setTitle(title + " ", false);
                this.skyActionBar.addHDDrawableToTitle();
            } else {
                this.skyActionBar.setTitle(title, false);
            }
            if (!this.isLandscape) {
                this.collapsingToolbar.setTitle(title);
            }
        }
        this.skyActionBar.setVisibility(View.VISIBLE);
    }

    private void setButtonHolder(Bundle savedInstanceState) {
        this.buttonHolderController = new ButtonHolderController(savedInstanceState, this);
        this.controller.addListener(this.buttonHolderController);
        this.buttonHolder = (ButtonHolder) findViewById(R.id.buttons_holder);
        this.buttonHolder.setActionListener(this.buttonHolderController);
        if (this.isLandscape) {
            this.buttonHolder.setVisibility(View.GONE);
        }
    }

    private void setCollapsingToolbar() {
        // PDPBehavior is installed on the app bar, and the offset listener registered here is what
        // makes onOffsetChanged run on every scroll.
        this.appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        ((CoordinatorLayout.LayoutParams) this.appBarLayout.getLayoutParams()).setBehavior(new PDPBehavior());
        this.appBarLayout.addOnOffsetChangedListener(this);
        // The fake action bar and the collapsing toolbar exist only in the portrait flow. They are
        // looked up only there.
        if (!this.isLandscape) {
            this.fakeActionBar = findViewById(R.id.fake_action_bar);
            this.collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
            this.collapsingToolbar.setTitleEnabled(true);
        }
    }

    private void setOffersHeader() {
        this.offersHeader = (ScrollingBehaviourLayout) findViewById(R.id.pdp_anchoring);
        this.nestedScrollView = (NestedScrollView) findViewById(R.id.pdp_scroll);
    }

    /**
     * The action bar starts INVISIBLE and receives only its state here. populateSkyActionBar later
     * sets the title and makes the bar visible.
     */
    private void setSkyActionBar() {
        this.skyActionBar = getSkyActionBar();
        this.skyActionBar.setOnSkyActionItemClickListener(this);
        this.skyActionBar.setVisibility(View.INVISIBLE);
        this.skyActionBar.setActionBarState((ActionBarState) getIntent().getSerializableExtra("actionBarState"));
    }

    private void setSpinner() {
        this.progressSpinner = (SkyProgressSpinner) findViewById(R.id.prg_pdp);
    }

    /**
     * A pull-to-refresh gesture calls onRefresh. onOffsetChanged enables the layout only while the
     * app bar is fully expanded.
     */
    private void setSwipeToRefresh() {
        this.swipeRefreshLayout = (SkySwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
        this.swipeRefreshLayout.setOnRefreshListener(this);
        this.swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Called on every details load, so the banner height is recomputed from the
     * HeroHeightCalculator each time.
     */
    private void setTopImage() {
        this.topHeaderImageView = (TopHeaderImageView) findViewById(R.id.top_header_image_view);
        this.topHeaderImageView.setBannerHeight(this.heightCalculator, R.dimen.pdp_top_header_height);
    }

    /**
     * While signed in, any of the three broadcasts triggers a full refresh. While signed out, an
     * action matching the StringLookup value is reported to the controller as a failed sign-in,
     * and any other action shows the authentication error popup. A new receiver is created on each
     * onResume and unregistered in onPause, so registrations do not pile up across pause and
     * resume cycles.
     */
    private void setUpLoginReceiver() {
        this.loginReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (ProgrammeDetailsActivity.this.skyAccountManager.isSignedIn()) {
                    ProgrammeDetailsActivity.this.onRefresh();
                    return;
                }
                String intentAction = intent.getAction();
                if (StringLookup.lookup(1921).equals(intentAction)) {
                    ProgrammeDetailsActivity.this.controller.onSignInFailed();
                } else {
                    ProgrammeDetailsActivity.this.dialogHelper.showAuthenticationErrorPopup(ProgrammeDetailsActivity.this.getString(R.string.authenticatorErrorHeader), MainAppModule.mainApp().getString(R.string.authenticatorErrorUnknownError));
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("signInSuccess.action");
        intentFilter.addAction("signInFail.action");
        intentFilter.addAction("signOut.action");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.loginReceiver, intentFilter);
    }

    /**
     * Decides whether the collapsing toolbar may collapse, given the body height and the pull-up
     * distance. onBodyLoaded passes the app bar height as that distance. In landscape it does
     * nothing.
     */
    private void updateScrollingFlags(int minPullUp) {
        int screenHeight = ViewUtils.getDisplaySize(this).y;
        if (!this.isLandscape) {
            AppBarLayout.LayoutParams appbarLayoutParams = (AppBarLayout.LayoutParams) this.collapsingToolbar.getLayoutParams();
            // Short bodies are treated as filling the screen. This updates the field itself, so
            // later calls also see the raised value.
            if (this.bodyHeight < screenHeight) {
                this.bodyHeight = screenHeight;
            }
            // Collapsing is turned on only when body, pull-up and status bar together reach the
            // screen height. NO_SCROLL pins the toolbar.
            // For example, screen 1920 and body 1500 (raised to 1920), app bar 600, status bar 72:
            // 1920+600+72-1920 = 672, so the flags are SCROLL plus EXIT_UNTIL_COLLAPSED.
            if (((this.bodyHeight + minPullUp) + ViewUtils.getStatusBarHeight(this)) - screenHeight < 0) {
                appbarLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL);
            } else {
                appbarLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            }
            // The layout params are set again so the changed scroll flags take effect.
            this.collapsingToolbar.setLayoutParams(appbarLayoutParams);
        }
    }

    /**
     * Logs a back analytics event only when the "back" extra was set, which onBackPressed does.
     * When this screen is the task root, the parent activity is started so leaving it does not
     * exit the app. Otherwise the app is told to drop this intent if it is the tracked top one.
     * The slide-out transition is applied after super.finish.
     */
    public void finish() {
        if (getIntent().getStringExtra("back") != null) {
            getAnalyticsContext().newContext().put(AnalyticDataKey.SECTION_0, "pdp").put(AnalyticDataKey.SECTION_1, "moviedetail").put(AnalyticDataKey.LINK_NAME, "back").put(AnalyticDataKey.LINK_AREA, getIntent().getStringExtra("back")).trackAction();
        }
        if (isTaskRoot()) {
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            // In player mode the parent intent also gets an extra that selects
            // ContentType.MyLibrary.
            if (NavigationController.getInstance().isActAsPlayer()) {
                upIntent.putExtra(StringLookup.get(200), ContentType.MyLibrary);
            }
            startActivity(upIntent);
        } else {
            MainApp.class.cast(ApplicationModule.application()).consumeIfTop(getIntent());
        }
        super.finish();
        overridePendingTransition(R.anim.stay, R.anim.search_slide_out);
    }

    public OfferModel getSelectedOffer() {
        return this.selectedOffer;
    }

    /**
     * BACK routes through onBackPressed, so it returns the updated entitlement. CLOSE and
     * TOP_SEARCH_CLOSE cancel and return to the app's top activity. Any other item is ignored.
     */
    public void onActionItemClicked(SkyActionBar.ActionItem actionItem) {
        switch (actionItem) {
            case BACK:
                getIntent().putExtra("back", "header");
                onBackPressed();
                return;
            case CLOSE:
            case TOP_SEARCH_CLOSE:
                setResult(RESULT_CANCELED);
                MainApp.class.cast(ApplicationModule.application()).returnToTopActivity(this);
                return;
            default:
                return;
        }
    }

    /**
     * The CTA buttons are re-enabled for every result, before the request code is checked. Only
     * request codes 1000 and 1016 (1016 is the playback request from onPlayRequested) refresh the
     * screen, and only for the listed result codes. Any other request, including 1002 from
     * onSendToStbRequested, just re-enables the buttons.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onUpdateButtonsRequested(false);
        switch (requestCode) {
            case 1000:
                if (resultCode == 3 || resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
                    onRefresh();
                    return;
                }
                return;
            case 1016:
                if (resultCode == RESULT_CANCELED || resultCode == 2 || resultCode == 3) {
                    onRefresh();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Re-enables the CTA buttons before the dialog result goes to the controller.
     */
    public void onAlertDialogResult(int requestCode, int resultCode, boolean positive, Bundle extras) {
        onUpdateButtonsRequested(false);
        this.controller.onAlertDialogResult(requestCode, resultCode, positive, extras);
    }

    /**
     * Marks the exit as navigation for analytics in finish and returns the current entitlement as
     * RESULT_OK, so the caller can pick up changes made on this screen.
     */
    public void onBackPressed() {
        getIntent().putExtra("back", "navigation");
        Intent updatedData = new Intent();
        updatedData.putExtra("extraUpdatedEntitlement", this.entitlement);
        setResult(RESULT_OK, updatedData);
        super.onBackPressed();
    }

    /**
     * Uses the app bar's current height as the pull-up distance when recomputing the scroll flags.
     */
    public void onBodyLoaded(int bodyH) {
        this.bodyHeight = bodyH;
        updateScrollingFlags(this.appBarLayout.getHeight());
    }

    /**
     * The state given to super comes from the retained fragment, not from savedInstanceState,
     * because onSaveInstanceState empties the system bundle. setContentView must run before the
     * set-up helpers look up views. The ButtonHolderController is registered before
     * controller.initialize, and this activity only after it.
     */
    public void onCreate(Bundle savedInstanceState) {
        Bundle restoredState = SavedInstanceFragment.getInstance(getFragmentManager()).popData();
        super.onCreate(restoredState);
        this.isLandscape = ScreenSizeModule.isLandscape(ApplicationModule.resources());
        this.connectivityChecker = ConnectivityCheckerModule.androidConnectivityChecker();
        this.dialogHelper = DialogHelperModule.skyDialogHelper();
        this.dialogHelper.initialize(this);
        setContentView(getLayout());
        setSkyActionBar();
        setOffersHeader();
        setSpinner();
        setSwipeToRefresh();
        setCollapsingToolbar();
        this.buttonHolderController = new ButtonHolderController(getBundle(), this);
        this.controller.addListener(this.buttonHolderController);
        this.controller.initialize(this, getIntent(), getAnalyticsContext(), this.skyAccountManager);
        this.controller.addListener(this);
        // On a fresh start the timestamp is now, so the rotate event reports a delta near 0. After
        // a rotation the saved timestamp is restored; for example, if the previous onCreate ran
        // 5000 ms earlier, TECHNICAL_MESSAGE is "5000".
        if (restoredState == null) {
            this.lastRotationTimestamp = System.currentTimeMillis();
        } else {
            this.lastRotationTimestamp = restoredState.getLong("lastRotationTimestamp");
            if (restoredState.containsKey("selectedOffer")) {
                setSelectedOffer((OfferModel) restoredState.getParcelable("selectedOffer"));
            }
        }
        long delta = System.currentTimeMillis() - this.lastRotationTimestamp;
        getAnalyticsContext().newContext().put(AnalyticDataKey.SECTION_0, "pdp").put(AnalyticDataKey.SECTION_1, "moviedetail").put(AnalyticDataKey.ACTION, "rotate").put(AnalyticDataKey.LINK_AREA, "orientation").put(AnalyticDataKey.LINK_NAME, this.isLandscape ? "landscape" : "portrait").put(AnalyticDataKey.TECHNICAL_MESSAGE, String.valueOf(delta)).trackAction();
        // Reset after the event so the next recreation measures from this onCreate.
        this.lastRotationTimestamp = System.currentTimeMillis();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public void onHideProgressBar() {
        this.progressSpinner.setVisibility(View.GONE);
    }

    /**
     * When an existing instance is reused, only intents carrying a "deeplink" extra have any
     * effect: this screen finishes and the intent is started anew. Other new intents are ignored,
     * and getIntent keeps the old intent.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getStringExtra("deeplink") != null) {
            finish();
            startActivity(intent);
        }
    }

    /**
     * Runs on every app bar offset change. scrollPercentage is the collapsed fraction; for
     * example, a range of 600 and an offset of -300 gives 0.5. With a zero scroll range the float
     * division gives NaN or Infinity instead of throwing. Both blocks below are skipped until
     * setScrollReferences has supplied the title and CTA views.
     */
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        boolean hideOfferHeader;
        boolean showTitle;
        int appbarheight = appBarLayout.getTotalScrollRange();
        float scrollPercentage = ((float) Math.abs(verticalOffset)) / ((float) appbarheight);
        // Pull-to-refresh is allowed only when the app bar is fully expanded (offset 0).
        this.swipeRefreshLayout.setEnabled(verticalOffset == 0);
        if (getLastVisibleCTAView() != null) {
            View lastCta = getLastVisibleCTAView();
            View ctaView = (View) this.offersHeader;
            Rect shoppingCartButtonBounds = new Rect();
            Rect hdrBounds = new Rect();
            boolean lastCtaVisible = lastCta.getGlobalVisibleRect(shoppingCartButtonBounds);
            this.skyActionBar.getGlobalVisibleRect(hdrBounds);
            // When fully collapsed, the sticky header is always shown. Otherwise the sticky header
            // is hidden while the in-body CTA's top is still below the action bar's bottom. If the
            // CTA is not visible on screen, its top is shifted by the offset before the
            // comparison.
            if (scrollPercentage >= 1.0f) {
                hideOfferHeader = false;
            } else if (lastCtaVisible) {
                if (shoppingCartButtonBounds.top > hdrBounds.bottom) {
                    hideOfferHeader = true;
                } else {
                    hideOfferHeader = false;
                }
            } else if (shoppingCartButtonBounds.top + verticalOffset > hdrBounds.bottom) {
                hideOfferHeader = true;
            } else {
                hideOfferHeader = false;
            }
            // The sticky header and the in-body CTA row are shown in turn. INVISIBLE keeps the CTA
            // row's space in the layout.
            ctaView.setVisibility(hideOfferHeader ? View.GONE : View.VISIBLE);
            this.pdpCtaViewRef.get().setVisibility(hideOfferHeader ? View.VISIBLE : View.INVISIBLE);
            // In landscape the action bar is visible only while the in-body CTA row is.
            if (this.isLandscape) {
                this.skyActionBar.setVisibility(hideOfferHeader ? View.VISIBLE : View.INVISIBLE);
            }
        }
        if (getTitleView() != null) {
            Rect titleBounds = new Rect();
            Rect hdrBounds = new Rect();
            boolean titleVisible = getTitleView().getGlobalVisibleRect(titleBounds);
            this.skyActionBar.getGlobalVisibleRect(hdrBounds);
            // In portrait, or when fully collapsed, the in-body title counts as shown until its
            // top passes above the action bar's bottom, and the bar's own title stays transparent
            // until then. In landscape before full collapse, the title counts as shown only at
            // offset 0.
            if (scrollPercentage >= 1.0f || !this.isLandscape) {
                if (titleVisible) {
                    if (titleBounds.top < hdrBounds.bottom) {
                        showTitle = false;
                    } else {
                        showTitle = true;
                    }
                } else if (titleBounds.top + verticalOffset < hdrBounds.bottom) {
                    showTitle = false;
                } else {
                    showTitle = true;
                }
            } else if (verticalOffset == 0) {
                showTitle = true;
            } else {
                showTitle = false;
            }
            this.skyActionBar.setTitleAlpha(showTitle ? 0.0f : 1.0f);
            if (!this.isLandscape) {
                // The fake action bar background appears exactly when the bar's own title is faded
                // in.
                this.fakeActionBar.setVisibility(showTitle ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Ignored while bBlockUI is set, so double taps open one franchise page. The flag clears in
     * onResume.
     */
    public void onOpenFranchise(String endpoint) {
        if (!this.bBlockUI) {
            this.bBlockUI = true;
            Intent intentFranchise = NavigationController.getFranchisePageController(this, endpoint);
            intentFranchise.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intentFranchise);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home, the toolbar up button, is handled like back.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    /**
     * Pairs with setUpLoginReceiver in onResume, so sign-in broadcasts are received only while
     * this screen is in the foreground.
     */
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.loginReceiver);
    }

    /**
     * Checks run in order. A signed-out user is sent to sign in. A signed-in user without an
     * entitlement gets an error dialog. Otherwise playback is prepared, on the cast device if one
     * is connected (a missing cast state counts as not connected). The result arrives under
     * request code 1016 and triggers a refresh.
     */
    public void onPlayRequested(AssetPlayable assetPlayable) {
        if (!this.skyAccountManager.isSignedIn()) {
            this.skyAccountManager.signIn();
        } else if (this.entitlement == null) {
            startActivity(NavigationController.getSkyGenericDialogIntent(this, R.string.deeplinkErrorNoEntitlementPlayTitle, R.string.deeplinkErrorNoEntitlementPlayDetail, AlertType.ERROR));
        } else {
            String campaignTracking = getIntent().getStringExtra("campaignTracking");
            startActivityForResult(MainChromeCastApp.isConnected().or(false) ? NavigationController.getCastingPreparationIntent(getApplicationContext(), assetPlayable, this.entitlement, campaignTracking) : NavigationController.getPlaybackPreparationIntent(getApplicationContext(), assetPlayable, this.entitlement, campaignTracking, false), 1016);
        }
    }

    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * Shows the spinner and disables the CTA buttons before asking the controller to reload. The
     * buttons are re-enabled through onUpdateButtonsRequested(false).
     */
    public void onRefresh() {
        onShowProgressBar();
        onUpdateButtonsRequested(true);
        this.controller.onRefresh();
    }

    /**
     * Forwards to super only when the retained fragment hands back a bundle. If popData returns
     * null, super is skipped.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Bundle stateBundle = SavedInstanceFragment.getInstance(getFragmentManager()).popData();
        if (stateBundle != null) {
            super.onRestoreInstanceState(stateBundle);
        }
    }

    /**
     * Unblocks the franchise guard and registers a fresh login receiver each time the screen
     * returns to the foreground.
     */
    protected void onResume() {
        super.onResume();
        this.bBlockUI = false;
        setUpLoginReceiver();
    }

    /**
     * Stores the rotation timestamp and any selected offer, pushes a clone of the whole bundle
     * into the retained fragment and then empties outState. The system bundle therefore carries no
     * state, and onCreate reads everything back from the fragment.
     */
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("lastRotationTimestamp", this.lastRotationTimestamp);
        if (getSelectedOffer() != null) {
            outState.putParcelable("selectedOffer", getSelectedOffer());
        }
        SavedInstanceFragment fragment = SavedInstanceFragment.getInstance(getFragmentManager());
        fragment.pushData((Bundle) outState.clone());
        outState.clear();
    }

    /**
     * Expands the app bar and scrolls the body to the top, both animated, and installs a fresh
     * PDPBehavior. It then posts an offset-0 update, so header and title visibility are recomputed
     * after the next layout pass.
     */
    public void onScrollTop() {
        this.appBarLayout.setExpanded(true, true);
        this.nestedScrollView.smoothScrollTo(0, 0);
        ((CoordinatorLayout.LayoutParams) this.appBarLayout.getLayoutParams()).setBehavior(new PDPBehavior());
        this.appBarLayout.post(new Runnable() {
            public void run() {
                ProgrammeDetailsActivity.this.onOffsetChanged(ProgrammeDetailsActivity.this.appBarLayout, 0);
            }
        });
    }

    /**
     * Any search request opens the app's own search screen with an empty query instead of the
     * system search UI.
     */
    public boolean onSearchRequested() {
        triggerSearch(null, null);
        return true;
    }

    /**
     * Requires a loaded entitlement, because its household STB URL is read directly.
     */
    public void onSendToStbRequested() {
        startActivityForResult(NavigationController.getSendSTBIntent(this, this.entitlement.getHouseholdStbsUrl()), 1002);
    }

    public void onShowProgressBar() {
        this.progressSpinner.setVisibility(View.VISIBLE);
    }

    public void onSignInRequested() {
        // Sign-in starts only when the connectivity check passes. The check gets the dialog
        // helper.
        if (ViewUtils.connectivityForSignInCheck(this.connectivityChecker, this.dialogHelper, getResources())) {
            this.skyAccountManager.signIn();
        }
    }

    /**
     * Hides the spinner so it is not left showing when the screen comes back.
     */
    protected void onStop() {
        super.onStop();
        this.progressSpinner.setVisibility(View.GONE);
    }

    /**
     * Passing true disables the CTA row while an action is in progress, and false re-enables it.
     * It does nothing until the row reference is set.
     */
    public void onUpdateButtonsRequested(boolean waiting) {
        if (haveValidPDPCTARef()) {
            this.pdpCtaViewRef.get().setEnabled(!waiting);
        }
    }

    public void setOfferAnchoring(AssetDetailModel asset, Optional<UserOptionsContent> userOptions, List<OfferModel> availableOffers, OfferModel selectedOffer) {
        this.offersHeader.setData(asset, userOptions, availableOffers, selectedOffer);
    }

    /**
     * Until this runs, onOffsetChanged and onUpdateButtonsRequested have no views to act on. Taps
     * on the CTA row are routed to the same ButtonHolderController as the offers header.
     */
    public void setScrollReferences(TextView hdrTitle, PDPCTAView ctaContainer) {
        this.txtTitleWeakRef = new WeakReference<>(hdrTitle);
        this.pdpCtaViewRef = new WeakReference<>(ctaContainer);
        ctaContainer.setActionListener(this.buttonHolderController);
    }

    public void setSelectedOffer(OfferModel selectedOffer) {
        this.selectedOffer = selectedOffer;
    }

    public void setState(AssetDetailModel asset, ProgrammeDetailsWrapperVO programmeDetail, EntitlementVO entitlement, OfferModel purchased, OfferModel recommended, List<OfferModel> offers, boolean chromecastAvailable, AssetPlayable assetPlayable, List<RemoteDownloadOption> remoteDownloadOptions, Optional<UserOptionsContent> optionalUserOptions) {
    }

    /**
     * Stores the entitlement that playback, send-to-STB and back rely on, wires the offers header
     * to this activity and the controller, and stops both refresh indicators. A missing background
     * image falls back to HypermediaLink.EMPTY's href. The asset type must be present, because
     * Optional.get is called on it.
     */
    public void showDetailsFragment(AssetDetailModel asset, Optional<UserOptionsContent> userContent, ProgrammeDetailsWrapperVO programmeDetails, EntitlementVO entitlement, List<EntitlementType> entitlementTypes, UserSessionDto sessionDto, FavoriteAssetDto favoriteAssetDto) {
        this.entitlement = entitlement;
        this.offersHeader.setActionListener(this);
        this.offersHeader.setOnOfferSelectionListener(this.controller);
        this.offersHeader.setButtonHolderController(this.buttonHolderController);
        this.swipeRefreshLayout.setRefreshing(false);
        onHideProgressBar();
        String backImage = asset.getBackgroundImageLink().or(HypermediaLink.EMPTY).getHRef();
        setTopImage();
        this.topHeaderImageView.loadHeaderImage(backImage, ScreenSizeModule.getAlias(false));
        populateSkyActionBar(asset.getAssetType().get(), programmeDetails.getCoreData().getTitle(), programmeDetails.getMetaData().isAvailableInHD());
        StickerUtils.STICKER_CLASS stickerClass = StickerUtils.fromAsset(asset);
        FrameLayout stickerContainer = (FrameLayout) findViewById(R.id.stickerContainer);
        if (stickerContainer != null) {
            // The container is cleared on every load so reloads do not stack stickers. A sticker
            // is added only when the asset has a sticker class and the user has no options or no
            // entitlements.
            stickerContainer.removeAllViews();
            if (stickerClass != null && (!userContent.isPresent() || userContent.get().getEntitlements().isEmpty())) {
                SkyMediumTextView sticker = (SkyMediumTextView) View.inflate(this, stickerClass.getPdpLayoutResId(), null);
                sticker.setText(asset.getStickerTitle());
                stickerContainer.addView(sticker);
            }
        }
    }

    public void triggerSearch(String searchQuery, Bundle appSearchData) {
        // A null query is replaced with an empty string before the search intent is built.
        startActivity(NavigationController.getSearchIntent(this, Optional.fromNullable(searchQuery).or("")));
    }
}
