/*
 * Shows browse content in a ViewPager with an optional sub-menu strip above it. initialize must
 * run first to bind the fragment manager, action bar and views from the container.
 * handleMenuItemSelected then either launches the wishlist page or rebuilds the pager adapter and
 * sub-menu indicator for the chosen menu path. The current indicator is shared state that
 * highlightSubMenuItem and refreshSubMenu act on.
 */
package com.welravel.skystore.core.controller;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.vo.client.MenuItemLinkVO;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.view.adapter.pager.PagerAdapterFactory;
import com.welravel.skystore.core.view.adapter.pager.RegisteredFragmentAdapter;
import com.welravel.skystore.core.view.indicator.submenu.SubMenuIndicator;
import com.welravel.skystore.core.view.indicator.submenu.SubMenuIndicatorFactory;
import com.welravel.skystore.core.view.widget.ActionBarState;
import com.welravel.skystore.core.view.widget.SkyActionBar;

import java.util.ArrayList;

import lua.StringLookup;

public class BrowseActivityContentController implements BrowseContentController {
    private static final String PARAM_TOP_WISHLIST_QUERY = null;
    private final PagerAdapterFactory adapterFactory;
    private final SubMenuIndicatorFactory subMenuIndicatorFactory;
    /**
     * Starts as NO_OP so highlight and refresh calls before any sub-menu is built do nothing;
     * replaced each time a menu with a sub-menu strip is shown.
     */
    private SubMenuIndicator subMenuIndicator = SubMenuIndicator.NO_OP;
    protected FragmentManager fm;
    protected SkyActionBar skyActionBar;
    protected ViewPager pager;
    protected View progress;
    protected ViewGroup overlayPlaceholder;
    protected ViewGroup subMenuPlaceholder;

    static {
        // fills the static string fields of this class
        StringLookup.initStrings(BrowseActivityContentController.class, 748);
    }

    /**
     * Only the factories arrive here; fragment manager, action bar and views are set later by
     * initialize.
     */
    public BrowseActivityContentController(PagerAdapterFactory adapterFactory, SubMenuIndicatorFactory subMenuIndicatorFactory) {
        this.adapterFactory = adapterFactory;
        this.subMenuIndicatorFactory = subMenuIndicatorFactory;
    }

    /**
     * All four views are looked up inside pagerContainer by id; one that is absent leaves its
     * field null, and handleMenuItemSelected dereferences them all.
     */
    @Override
    public void initialize(FragmentManager fm, SkyActionBar skyActionBar, ViewGroup pagerContainer) {
        this.fm = fm;
        this.skyActionBar = skyActionBar;
        overlayPlaceholder = (ViewGroup) pagerContainer.findViewById(R.id.overlay_placeholder);
        subMenuPlaceholder = (ViewGroup) pagerContainer.findViewById(R.id.submenu_placeholder);
        pager = (ViewPager) pagerContainer.findViewById(R.id.pager);
        progress = pagerContainer.findViewById(R.id.prg_logo);
    }

    /**
     * Returns null before initialize, when the pager has no adapter, or when the adapter is not a
     * RegisteredFragmentAdapter; otherwise the fragment registered for the pager's current page.
     */
    @Override
    public Fragment getCurrentFragment() {
        Fragment currentFragment = null;
        if (null != pager) {
            PagerAdapter adapter = pager.getAdapter();
            if (null != adapter && adapter instanceof RegisteredFragmentAdapter) {
                currentFragment = ((RegisteredFragmentAdapter) adapter).getRegisteredFragmentForPosition(pager.getCurrentItem());
            }
        }
        return currentFragment;
    }

    @Override
    public int getCurrentSubMenuItem() {
        return pager.getCurrentItem();
    }

    @Override
    public void handleMenuItemSelected(ArrayList<MenuItemVO> path) {
        // Only the first entry of the path is the selected menu; a null or empty path leaves the
        // screen unchanged.
        MenuItemVO menu = (path != null && path.size() > 0) ? path.get(0) : null;
        if (menu == null) {
            return;
        }

        if (ContentType.MyWishlist.equals(menu.getContentType())) {
            // The wishlist URL is the menu's FAVORITE link with a suffix from StringLookup
            // appended.
            String urlWishlist = menu.getLinkByRel(MenuItemLinkVO.REL.FAVORITE)
                    + StringLookup.lookup(1282);
            // The launch goes through the current fragment's activity, so a current fragment must
            // exist; request code 1049 is what that activity's result handler receives.
            Intent wishListPageController = NavigationController.getWishListPageController(getCurrentFragment().getActivity(),
                    urlWishlist, menu.getHrefVars());

            wishListPageController.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            getCurrentFragment().getActivity().startActivityForResult(wishListPageController, 1049);

        } else {
            // The old page listeners, overlay views, strip views and indicator are cleared before
            // the new adapter is built, so the previous menu cannot act on the new pages.
            pager.clearOnPageChangeListeners();
            overlayPlaceholder.removeAllViews();
            subMenuPlaceholder.removeAllViews();
            subMenuIndicator.clearSubMenu();


            // The sub-menu strip is hidden only when the path holds no more than the menu itself
            // and the menu has no child items; the page's own grid then shows any refine bar.
            boolean isInlayVisible = !((path == null || path.size() < 2) && (menu.getItems() == null || menu.getItems().isEmpty()));

            // Example: a path of one element and a menu with no items hides the strip and sets the
            // adapter, leaving progress and pager visibility as they were.
            if (!isInlayVisible) { //empty menu with no sub menu items
                subMenuPlaceholder.setVisibility(View.GONE);
                pager.setAdapter(adapterFactory.createAdapterFor(fm, menu, path, pager.getResources()));
            } else {
                subMenuPlaceholder.setVisibility(View.VISIBLE);
                // Replacing the shared indicator makes later highlight and refresh calls target
                // this menu's strip.
                subMenuIndicator = subMenuIndicatorFactory.createIndicator(menu);

                PagerAdapter adapter = adapterFactory.createAdapterFor(fm, menu, path, pager.getResources());

                // The adapter is set before addSubMenu, which is handed the same pager.
                pager.setAdapter(adapter);

                subMenuIndicator.addSubMenu(subMenuPlaceholder, overlayPlaceholder, pager, menu, path, menu
                        .getContentType());

                // Only this branch hides the progress logo and shows the pager.
                progress.setVisibility(View.INVISIBLE);
                pager.setVisibility(View.VISIBLE);
            }

            // Both branches pass the strip visibility to the action bar along with the menu label.
            skyActionBar.setActionBarState(ActionBarState.NORMAL, menu.getLabel(), isInlayVisible);
        }
    }

    @Override
    public void highlightSubMenuItem(int position) {
        subMenuIndicator.selectItem(position);
    }

    @Override
    public void refreshSubMenu(Fragment fragment) {
        if (fragment == getCurrentFragment()) {
            subMenuIndicator.notifySubmenuDataChanged();
        }
    }
}
