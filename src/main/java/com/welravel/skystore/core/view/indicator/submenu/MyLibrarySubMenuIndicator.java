/*
 * Drives the My Library pager. It chooses the starting page, and on each page change it swaps the
 * submenu separator and tells the outgoing and incoming fragments whether they are visible. Two
 * lookups from MyLibraryUtils tie this together: tabsIndexes maps a MyLibraryTab ordinal to a
 * pager position, and tabs maps a pager position back to a MyLibraryTab. addSubMenu registers the
 * indicator as a page listener and clearSubMenu removes it, so page events reach it only between
 * those two calls. currentFragment carries the last visible fragment from one onPageSelected call
 * to the next.
 */
package com.welravel.skystore.core.view.indicator.submenu;

import android.app.Fragment;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.listener.OnSubMenuItemSelectedListener;
import com.welravel.skystore.core.model.analytics.AnalyticDataKey;
import com.welravel.skystore.core.model.analytics.AnalyticsContext;
import com.welravel.skystore.core.model.checker.ConnectivityChecker;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.model.vo.client.enumeration.MyLibraryTab;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.util.MyLibraryUtils;
import com.welravel.skystore.core.util.ViewUtils;
import com.welravel.skystore.core.view.adapter.pager.RegisteredFragmentAdapter;
import com.welravel.skystore.core.view.widget.SkyTabLayout;

import java.util.List;
import java.util.Map;

public class MyLibrarySubMenuIndicator implements SubMenuIndicator, ViewPager.OnPageChangeListener {

    /**
     * Keyed by MyLibraryTab ordinal, with the pager position as the value; read by addSubMenu and
     * getFragmentForTab.
     */
    private final Map<Integer, Integer> tabsIndexes;
    /**
     * Indexed by pager position; onPageSelected reads tabs[position], so its order must match the
     * pager's pages.
     */
    private final MyLibraryTab[] tabs;
    private final DownloadsRepository downloadsRepository;
    private final ConnectivityChecker connectivityChecker;

    /**
     * The fragment last reported visible, kept so the next page change can tell it that it has
     * become invisible.
     */
    private Fragment currentFragment;

    private ViewPager pager;
	private View rootView;

    public MyLibrarySubMenuIndicator(final AnalyticsContext analyticsContext,
		    			             final MyLibraryUtils myLibraryUtils,
                                     final DownloadsRepository downloadsRepository,
                                     final ConnectivityChecker connectivityChecker) {
        this.downloadsRepository = downloadsRepository;
        this.connectivityChecker = connectivityChecker;

        //Set section informations
	    analyticsContext.put(AnalyticDataKey.SECTION_0, "mylibrary");

        // Both lookups are read once here and kept for the lifetime of the indicator.
        tabsIndexes = myLibraryUtils.getMyLibraryTabsIndexes();
        tabs = myLibraryUtils.getMyLibraryTabArray();
    }

    @Override
    public void addSubMenu(ViewGroup parent, ViewGroup overlayParent, final ViewPager pager, MenuItemVO rootMenuItem, List<MenuItemVO> selectedMenuItems, ContentType type) {
        this.pager = pager;

        if (this.pager != null) {
            // Keeps up to two pages on each side of the current one attached instead of destroying
            // them.
            this.pager.setOffscreenPageLimit(2);
            this.pager.addOnPageChangeListener(this);
        }

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        rootView = layoutInflater.inflate(R.layout.view_submenu, parent, false);

        parent.removeAllViews();
        parent.addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        SkyTabLayout tabLayout = (SkyTabLayout) rootView.findViewById(R.id.submenu_tab_layout);
        if (this.pager != null) {
            tabLayout.setupWithViewPager(this.pager);
        }
        ViewUtils.setSkyFontOnTabLayout(tabLayout);

        final List<MenuItemVO> subItems = rootMenuItem.getItems();
	    // indexOf compares with equals and gives -1 when the chosen child is absent;
	    // selectedMenuItems must not be null here.
	    final int selectedIndex = selectedMenuItems.size() > 1 ? subItems.indexOf(selectedMenuItems.get(1)) : -1;
	    // A valid index is mapped through the child's content type; otherwise computeDefaultTab
	    // decides.
	    final MyLibraryTab selectedMyLibraryTab = computeSelectedTab(parent.getResources(), subItems, selectedIndex);
        if (this.pager != null && selectedMyLibraryTab != null) {
            int myLibraryTabPosition = selectedMyLibraryTab.ordinal();
            // Falls back to page 0 when the tab has no entry in tabsIndexes.
            int tabIndex = 0;
            if (tabsIndexes != null && tabsIndexes.containsKey(myLibraryTabPosition)) {
                tabIndex = tabsIndexes.get(myLibraryTabPosition);
            }
            if (this.pager.getCurrentItem() == tabIndex) {
                // Call manually the event if the selected item is the same as the current one already displayed
                onPageSelected(tabIndex);
            } else {
                this.pager.setCurrentItem(tabIndex);
            }
        }
    }

    @Override
    public void setActionListener(OnSubMenuItemSelectedListener onSubMenuItemSelectedListener) {

    }

    @Override
    public void clearSubMenu() {
        if (pager != null) {
            // Unregistering stops the pager from calling onPageSelected on an indicator whose view
            // has been replaced.
            pager.removeOnPageChangeListener(this);
            pager = null;
        }
    }

    @Override
    public void notifySubmenuDataChanged() {

    }

    @Override
    public void selectItem(int selectedPosition) {
        if (pager != null) {
            // When the page actually changes, this triggers onPageSelected through the registered
            // listener.
            pager.setCurrentItem(selectedPosition);
        }
    }

    @Override
    public boolean shouldDelegateLoadContent() {
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Guards only against an empty tab array; any other position is used directly as an index
        // into tabs.
        if (tabs.length == 0)
            return;

        MyLibraryTab selectedTabForPosition = tabs[position];
	    View shadow = rootView.findViewById(R.id.separator_submenu_shadow);
	    View separator = rootView.findViewById(R.id.separator_submenu_white);
	    String downloadsContextualActionLabel = MainAppModule.mainApp().getString(R.string.constant_downloads_label);
	    // A tab whose name matches the downloads label, ignoring case, gets the white separator,
	    // and every other tab gets the shadow.
	    if(selectedTabForPosition.toString().equalsIgnoreCase(downloadsContextualActionLabel)) {
            shadow.setVisibility(View.GONE);
            separator.setVisibility(View.VISIBLE);
            rootView.requestLayout();
	    } else {
            shadow.setVisibility(View.VISIBLE);
            separator.setVisibility(View.GONE);
            rootView.requestLayout();
	    }
        // The previous fragment is told it is hidden before currentFragment is replaced, so the
        // invisible callback always comes before the visible one.
        if (currentFragment != null && currentFragment instanceof SkyPageChangeListener) {
            ((SkyPageChangeListener) currentFragment).onInvisibleInPager();
        }
        currentFragment = getFragmentForTab(selectedTabForPosition);
        if (currentFragment != null && currentFragment instanceof SkyPageChangeListener) {
            ((SkyPageChangeListener) currentFragment).onVisibleInPager();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * A null list or an index outside it leads to the default tab instead of a content-type
     * lookup.
     */
    private MyLibraryTab computeSelectedTab(Resources resources, final List<MenuItemVO> subItems, final int selectedIndex) {
        MenuItemVO subMenuItem = null;
        if (subItems != null && selectedIndex >= 0 && selectedIndex < subItems.size()) {
            subMenuItem = subItems.get(selectedIndex);
        }

        if (subMenuItem == null) {
            return computeDefaultTab();
        }

        return MyLibraryTab.fromContentType(subMenuItem.getContentType());
    }

    /**
     * Offline with at least one completed download gives DOWNLOADS; online, or offline with no
     * completed downloads, gives MOVIES.
     */
    private MyLibraryTab computeDefaultTab() {
        MyLibraryTab tab;
        // If offline and there are downloads => show downloads
        if (!connectivityChecker.isConnected() && downloadsRepository.hasCompletedDownloads()) {
            tab = MyLibraryTab.DOWNLOADS;
        } else {
            // Default tab is movies
            tab = MyLibraryTab.MOVIES;
        }
        return tab;
    }

    /**
     * Looks up the fragment that the pager's adapter has registered for the tab's page; the
     * adapter must be a RegisteredFragmentAdapter, and tabsIndexes must hold the tab's ordinal
     * because the value is unboxed to int.
     */
    private Fragment getFragmentForTab(MyLibraryTab tabSelected) {
        RegisteredFragmentAdapter myLibraryViewPagerAdapter = (RegisteredFragmentAdapter) pager.getAdapter();
        int position = tabsIndexes.get(tabSelected.ordinal());

        return myLibraryViewPagerAdapter.getRegisteredFragmentForPosition(position);
    }
}
