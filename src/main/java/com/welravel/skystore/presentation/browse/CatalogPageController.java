/*
 * Page controller for the catalog: it reads the navigation info and hero banners from its launch
 * Intent and shows the home screen. getNavigationIntent builds that Intent, and its extra keys
 * must match the ones read in onDisplayInitialScreen. It installs a CTA dispatcher whose menu
 * callback creates the CatalogMenu fragment on demand. Navigation info is stored in a field during
 * initial display and later passed into the menu's argument bundle. The public no-argument
 * constructor takes its collaborators from module factories; the other constructor accepts them
 * directly.
 */
package com.welravel.skystore.presentation.browse;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.drawerlayout.widget.DrawerLayout;

import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.models.platform.content.BannerListContent;
import com.welravel.skystore.models.platform.navigation.NavigationContent;
import com.welravel.skystore.presentation.CatalogMenu;
import com.welravel.skystore.presentation.R;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ServicesProxy;
import com.welravel.skystore.support.arrow.checks.Preconditions;

import lua.StringLookup;

public class CatalogPageController extends PageController<CatalogPage> {

    /**
     * These four constants start as null and are filled in by the static block below.
     */
    private static final String PARAM_BUNDLE_NAVIGATION = null;
    private static final String PARAM_BUNDLE_PAYMENT = null;

    private static final String PARAM_NAVIGATION_INFO = null;
    private static final String PARAM_HERO_BANNER_LIST = null;

    /**
     * Set in onDisplayInitialScreen and read by setCatalogMenuArguments, so a menu built before
     * initial display would get null navigation info.
     */
    private NavigationContent navigationInfo;

    // Fills in the string constants of this class
    static {
        StringLookup.initFields(CatalogPageController.class, 319);
    }

    public CatalogPageController() {
        this(NavigationController.getInstance(), Module.catalogPage(),
                com.welravel.skystore.presentation.common.controller.Module.platformProxy());
    }

    public CatalogPageController(NavigationController navigationController, CatalogPage page, ServicesProxy platformProxy) {
        super(navigationController, page, platformProxy);
    }

    @Override
    protected void onDisplayInitialScreen() {
        // The key and the "paramsHeroBanner" literal below must match the ones used in
        // getNavigationIntent.
        navigationInfo = getIntent().getParcelableExtra(StringLookup.lookup(2299));
        final BannerListContent heroBanner = getIntent().getParcelableExtra("paramsHeroBanner");
        getPage().displayHomeScreen(getPageController(), heroBanner);
    }

    @Override
    protected void onSetupCTADispatcher() {
        // newInstance rejects null, so this anonymous handler is always the real target.
        CTAHandler.Dispatcher ctaDispatcher =
                CTAHandler.Dispatcher.newInstance(
                new CTAHandler() {
                    @Override
                    public void onMenuOpen(DrawerLayout drawerLayout) {
                        // Adds Menu item to Screen
                        getMenuFragment();
                    }

                    @Override
                    public void openSearch() {
                        onSearchRequested();
                    }

                    @Override
                    public void onClickTopLogo() {

                    }
                }
        );
        getPage().setCTADispatcher(ctaDispatcher);
    }

    @Override
    public boolean onSearchRequested() {
        return true;
    }

    /**
     * Reuses the fragment already in the menu container if there is one; otherwise creates one,
     * gives it arguments, and adds it with a replace tagged CatalogMenu.TAG. The commit is
     * asynchronous, so the fragment is not attached until the transaction runs.
     */
    private CatalogMenu getMenuFragment() {
        final FragmentManager fragmentManager = getFragmentManager();
        CatalogMenu menu = (CatalogMenu) fragmentManager.findFragmentById(R.id.menu_fragment);
        if (menu == null) {
            menu = CatalogMenu.newInstance();
            setCatalogMenuArguments(menu);
            fragmentManager.beginTransaction()
                    .replace(R.id.menu_fragment, menu, CatalogMenu.TAG)
                    .commit();
        }
        return menu;
    }

    /**
     * Creates an Intent with the relevant Catalog page parameters.
     */
    public static Intent getNavigationIntent(Context context, NavigationContent navigationInfo, BannerListContent heroBannerList) {

        // Both extras are required, so a caller that passes null fails here instead of on the
        // page.
        Preconditions.checkNotNull(navigationInfo);
        Preconditions.checkNotNull(heroBannerList);

        Intent intent = new Intent(context, CatalogPageController.class)
                .putExtra(StringLookup.lookup(2299), navigationInfo)
                .putExtra("paramsHeroBanner", heroBannerList);

        return intent;
    }

    /**
     * Merges two single-entry bundles into the fragment arguments: navigation info under a
     * looked-up key, and "paymentAccount" explicitly stored as null.
     */
    private void setCatalogMenuArguments(CatalogMenu menu) {
        final Bundle menuFragmentArguments = new Bundle();
        Bundle navigationBundle = new Bundle();
        navigationBundle.putParcelable(StringLookup.get(1647), navigationInfo);
        Bundle paymentBundle = new Bundle();
        paymentBundle.putParcelable("paymentAccount", null);
        menuFragmentArguments.putAll(navigationBundle);
        menuFragmentArguments.putAll(paymentBundle);
        menu.setArguments(menuFragmentArguments);
    }
}
