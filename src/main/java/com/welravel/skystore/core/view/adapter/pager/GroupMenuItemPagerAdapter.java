/*
 * Shows one fragment page per child of a group menu item. MyDownloads children get a
 * download-library fragment, and every other child gets a catalog grid fragment that also receives
 * the menu selection path. Each instantiated fragment is stored by position as a weak reference so
 * callers can find it through getRegisteredFragmentForPosition. destroyItem drops that entry
 * before the base class tears the page down.
 */
package com.welravel.skystore.core.view.adapter.pager;

import android.app.Fragment;
import android.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.legacy.app.FragmentStatePagerAdapter;

import com.welravel.skystore.core.controller.fragment.MyLibraryDownloadFragment;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.presentation.fragment.CatalogGridFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Hashtable;

public class GroupMenuItemPagerAdapter extends FragmentStatePagerAdapter implements RegisteredFragmentAdapter {
    private final MenuItemVO groupMenuItem;
    private final CatalogSectionType catalogSectionType;
    private final ArrayList<MenuItemVO> menuSelectionPath;
    private final SparseArray<WeakReference<Fragment>> registeredFragments = new SparseArray<WeakReference<Fragment>>();

    public GroupMenuItemPagerAdapter(FragmentManager fm, MenuItemVO groupMenuItem,
                                     ArrayList<MenuItemVO> menuSelectionPath) {
        super(fm);
        this.groupMenuItem = groupMenuItem;
        this.catalogSectionType = CatalogSectionType.Movies;
        this.menuSelectionPath = menuSelectionPath;
    }

    private String getSubMenuSelection(MenuItemVO menuItemvo, Hashtable<ContentType, String> selectedSubMenu) {
        if (selectedSubMenu == null || menuItemvo.getContentType() == null) {
            return menuItemvo.getLabel();
        }

        for (ContentType contentType : selectedSubMenu.keySet()) {
            if (contentType.equals(menuItemvo.getContentType())) {
                return selectedSubMenu.get(contentType);
            }
        }
        return menuItemvo.getLabel();
    }


    @Override
    public void destroyItem(final ViewGroup container, int position, final Object object) {
        // The registration is dropped before the base class destroys the fragment, so a lookup
        // never returns a page the pager has released.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);

    }

    @Override
    public int getCount() {
        // The page count follows the group's child list, so that list must not change size without
        // notifyDataSetChanged.
        return this.groupMenuItem.getItems().size();
    }

    @Override
    public Fragment getItem(int position) {
        MenuItemVO menuItem = groupMenuItem.getItems().get(position);

        // Every child must have a non-null content type, because equals is called on it directly.
        if (menuItem.getContentType().equals(ContentType.MyDownloads)) {
            return MyLibraryDownloadFragment.newInstance(menuItem, menuItem.getLabel());
        }
        return CatalogGridFragment.newInstance(menuItem, menuSelectionPath, menuItem.getContentType(), true);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return groupMenuItem.getItems().get(position).getLabel();
    }

    @Override
    public Fragment getRegisteredFragmentForPosition(int position) {
        // Either check can yield null: a position that was never registered or was destroyed has
        // no entry, and a registered fragment may already have been garbage collected behind its
        // weak reference.
        return this.registeredFragments.get(position) == null ? null : this.registeredFragments.get(position).get();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may return a fragment it already holds or restored, not a new one from
        // getItem. Registering its result keeps the map pointing at the page the pager actually
        // shows.
        Object fragment = super.instantiateItem(container, position);
        registeredFragments.put(position, new WeakReference<Fragment>((Fragment) fragment));
        return fragment;
    }
}
