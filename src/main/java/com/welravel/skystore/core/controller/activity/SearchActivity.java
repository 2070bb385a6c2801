/*
 * Hosts a stack of search-result and catalog fragments in one placeholder, picking the first one
 * from the launching intent: a catalog endpoint extra opens a catalog grid, otherwise a search
 * runs with the query extras. Every fragment goes on the back stack, and back pops only while more
 * than one entry remains, finishing the activity on the last one. Search fragments are registered
 * as finish listeners and are told when the activity finishes or is closed from the action bar.
 * Opening a programme's details is gated by a flag that is cleared each time the activity resumes.
 */
package com.welravel.skystore.core.controller.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welravel.skystore.core.MainApp;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.fragment.SearchResultsFragment;
import com.welravel.skystore.core.controller.listener.SearchListener;
import com.welravel.skystore.core.model.search.SearchType;
import com.welravel.skystore.core.model.vo.client.MenuItemLinkVO;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.view.widget.ActionBarState;
import com.welravel.skystore.core.view.widget.SkyActionBar;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.player.module.ApplicationModule;
import com.welravel.skystore.presentation.fragment.FranchiseGridFragment;

import java.util.ArrayList;

import java8.util.stream.StreamSupport;

import lua.StringLookup;

/**
 * Activity that hosts search results and catalog fragments.
 *
 */
public class SearchActivity extends BaseActivity implements SearchListener, SkyActionBar.OnSkyActionItemClickListener {

    /**
     * Extra key for the text the user actually typed; it is written only when the search type is
     * not TYPED.
     */
    public static final String PARAM_KEYED_IN_QUERY = "keyboard_query";
    public static final String PARAM_SEARCH_QUERY = "query";
    private static final String PARAM_CATALOG_ENDPOINT = "catalogendpoint";
    private static final String PARAM_SEARCH_TYPE = "searchtype";
    private static final String PARAM_SLUG = "slug";
    private static final String PARAM_TITLE = "title";
    private static final String PARAM_ASSET_TYPE = "assetType";
    private static final String PARAM_CATALOG_SECTION_TYPE = "catalogSectionType";
    /**
     * Every search fragment created by onNewSearch is appended here, and this class never removes
     * entries, so all of them are notified on finish.
     */
    private ArrayList<OnFinishSearchListener> onFinishSearchListeners = new ArrayList<>();

    /**
     * Set when a details screen is launched and cleared in onResume, so repeated taps before that
     * screen takes over start it only once.
     */
    private boolean bLockUI;

    private final NavigationController navigationController;

    static {
        StringLookup.load(SearchActivity.class, 169);
    }

    /**
     * No-argument constructor the platform uses to instantiate the activity; it takes the shared
     * NavigationController instance.
     */
    public SearchActivity() {
        this(NavigationController.getInstance());
    }

    /**
     * Lets a caller supply the NavigationController directly.
     */
    public SearchActivity(NavigationController navigationController) {
        this.navigationController = navigationController;
    }

    /**
     * Replaces whatever is in the placeholder and records the change on the back stack, so back
     * restores the previous fragment.
     */
    private void addFragment(Fragment fragment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frag_placeholder, fragment);
        fragmentTransaction.setCustomAnimations(R.anim.fade_in, 0, 0, R.anim.fade_out);
        fragmentTransaction.addToBackStack(null);
        // Commits even after the activity state has been saved, avoiding the IllegalStateException
        // that commit would throw; the change can then be lost if the activity is restored from
        // that state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The title is stored under the key from StringLookup.get(16), which onCreate reads back with
     * the same call; assetType and catalogSectionType travel as Serializable extras.
     */
    public static Intent getSearchCatalogIntent(Context context, String title, String slug, String catalogEndpoint, AssetType assetType, CatalogSectionType catalogSectionType) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(StringLookup.get(16), title);
        intent.putExtra(PARAM_SLUG, slug);
        intent.putExtra(PARAM_CATALOG_ENDPOINT, catalogEndpoint);
        intent.putExtra(PARAM_ASSET_TYPE, assetType);
        intent.putExtra(PARAM_CATALOG_SECTION_TYPE, catalogSectionType);
        return intent;
    }

    /**
     * Treats the query as typed, so keyedInQuery is not stored and onCreate receives null for it.
     */
    public static Intent getSearchIntent(Context context, String query) {
        return getSearchIntent(context, query, query, SearchType.TYPED);
    }

    public static Intent getSearchIntent(Context context, String query, String keyedInQuery, SearchType searchType) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(PARAM_SEARCH_QUERY, query);
        if (searchType != SearchType.TYPED)
            intent.putExtra(PARAM_KEYED_IN_QUERY, keyedInQuery);
        // The type travels as its ordinal, which onCreate turns back into the enum by indexing
        // SearchType.values(), so both sides depend on the enum's declaration order.
        intent.putExtra(PARAM_SEARCH_TYPE, searchType.ordinal());
        return intent;
    }

    /**
     * After the platform finish, every non-null finish listener is notified, then the action bar
     * is released and the exit animation replaces the default one.
     */
    @Override
    public void finish() {
        super.finish();
        StreamSupport.stream(onFinishSearchListeners)
                .filter(listener -> listener != null)
                .forEach(listener -> listener.onFinishSearch());
        getSkyActionBar().release();
        overridePendingTransition(R.anim.stay, R.anim.search_slide_out);
    }

    @Override
    public void onActionItemClicked(SkyActionBar.ActionItem actionItem) {
        switch (actionItem) {
            case BACK:
                onBackPressed();
                break;
            // Both close actions set a cancelled result, notify the finish listeners and return to
            // the top activity. When the application reports a pending program-stack clean, the
            // stored top-activity intent is cleared first.
            case CLOSE:
            case TOP_SEARCH_CLOSE:
                setResult(RESULT_CANCELED);
                MainApp mainApplication = (MainApp) ApplicationModule.application();
                StreamSupport.stream(onFinishSearchListeners)
                        .filter(listener -> listener != null)
                        .forEach(listener -> listener.onFinishSearch());

                if (mainApplication.isPendingToCleanProgramStack()) {
                    mainApplication.setTopActivityIntent(null);
                }

                MainApp app = MainApp.class.cast(ApplicationModule.application());
                app.returnToTopActivity(this);
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        onBackRemoveFragment();
    }

    /**
     * Example: search results followed by a catalog opened from them gives two entries, so back
     * pops to the results; a second back sees one entry and finishes instead of leaving an empty
     * placeholder.
     */
    public void onBackRemoveFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStackImmediate();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        overridePendingTransition(R.anim.search_slide_in, R.anim.stay);
        getSkyActionBar().setOnSkyActionItemClickListener(this);

        // Only a non-null catalog endpoint selects catalog mode; otherwise a search runs.
        if (getIntent().getStringExtra(PARAM_CATALOG_ENDPOINT) != null) {
            onNewCatalog(getIntent().getStringExtra(StringLookup.get(16)),
                    getIntent().getStringExtra(PARAM_SLUG),
                    getIntent().getStringExtra(PARAM_CATALOG_ENDPOINT),
                    (AssetType) getIntent().getSerializableExtra(PARAM_ASSET_TYPE),
                    (CatalogSectionType) getIntent().getSerializableExtra(PARAM_CATALOG_SECTION_TYPE));
        } else {
            // Without a type extra, the default is TYPED's ordinal.
            onNewSearch(getIntent().getStringExtra(PARAM_SEARCH_QUERY),
                    getIntent().getStringExtra(PARAM_KEYED_IN_QUERY),
                    SearchType.values()[getIntent().getIntExtra(PARAM_SEARCH_TYPE, SearchType.TYPED.ordinal())]);
        }
    }

    @Override
    public void onGotoDownload() {
        startActivity(NavigationController.getBrowseIntent(this, ContentType.MyDownloads));
    }

    @Override
    public void onNewCatalog(String title, String slug, String catalogEndpoint, AssetType assetType,
                             CatalogSectionType catalogSectionType) {
        // TextUtils.isEmpty covers both null and the empty string, so a missing slug maps to
        // ContentType.Undefined without calling getInstance.
        ContentType type = TextUtils.isEmpty(slug) ? ContentType.Undefined : ContentType.getInstance(slug);
        // The catalog endpoint becomes the href of a single link with the catalog rel, wrapped in
        // a menu item for the grid fragment.
        MenuItemLinkVO menuItemLinkVO = MenuItemLinkVO.Builder.aMenuItemVO().rel(MenuItemLinkVO.REL.CATALOG.getKey()).href(catalogEndpoint).build();
        MenuItemVO menuItemVO = MenuItemVO.Builder.aMenuItemVO()
                .label(title)
                .slug(slug)
                .contentType(type)
                .links(menuItemLinkVO)
                .build();
        addFragment(FranchiseGridFragment.newInstance(menuItemVO, null, assetType));
    }

    @Override
    public void onNewPDP(String label, String contentId, AssetType assetType, CatalogSectionType catalogSectionType) {
        if (!bLockUI) {
            bLockUI = true;
            startActivity(NavigationController.getProgrammeDetailsIntent(this, label, null, null, contentId, null, ActionBarState.PDP_VIA_SEARCH, assetType, catalogSectionType));
        }
    }

    /**
     * Each new search stacks a fragment on top of the current one and registers it to be told when
     * this activity finishes.
     */
    @Override
    public void onNewSearch(String title, String keyedInTitle, SearchType searchType) {
        SearchResultsFragment fragment = SearchResultsFragment.newInstance(title, keyedInTitle, searchType);
        onFinishSearchListeners.add(fragment);
        addFragment(fragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables launching details once the user is back on this screen.
        bLockUI = false;
    }

    /**
     * Implemented by SearchResultsFragment, whose instances onNewSearch registers here.
     */
    public interface OnFinishSearchListener {
        void onFinishSearch();
    }
}
