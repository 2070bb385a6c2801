/*
 * Shows one fragment page per child of a menu item, choosing the fragment type from the child's
 * content type: download library, my-library grid, or catalog grid. Instantiated fragments are
 * stored by position in a sparse array with strong references. destroyItem removes the entry
 * before the base class tears the page down, so getRegisteredFragmentForPosition returns only
 * pages that currently exist.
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
import com.welravel.skystore.presentation.fragment.CatalogGridFragment;
import com.welravel.skystore.presentation.fragment.MyLibraryGridFragment;

import java.util.ArrayList;

public class SubmenuPagerAdapter extends FragmentStatePagerAdapter implements RegisteredFragmentAdapter {
    private final MenuItemVO menuItemVO;
    private final ArrayList<MenuItemVO> menuSelectionPath;
    private final SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    public SubmenuPagerAdapter(FragmentManager fm, MenuItemVO menuItemVO, ArrayList<MenuItemVO> menuSelectionPath) {
        super(fm);
        this.menuItemVO = menuItemVO;
        this.menuSelectionPath = menuSelectionPath;
    }

    @Override
    public void destroyItem(final ViewGroup container, int position, final Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);

    }

    @Override
    public int getCount() {
        // The page count tracks the parent's child list, which must not change size without a
        // notifyDataSetChanged call.
        return this.menuItemVO.getItems().size();
    }

    @Override
    public Fragment getItem(int position) {
        MenuItemVO subMenuItemVO = menuItemVO.getItems().get(position);
        ContentType contentType = subMenuItemVO.getContentType();

        // Calling equals on the constant tolerates a null content type. MyDownloads is checked
        // before the broader library test, so downloads always get their own fragment whatever
        // isMyLibraryRelated says about them.
        if (ContentType.MyDownloads.equals(contentType)) {
            return MyLibraryDownloadFragment.newInstance(subMenuItemVO, subMenuItemVO.getLabel());
        } else if (ContentType.isMyLibraryRelated(contentType)) {
            return MyLibraryGridFragment.newInstance(subMenuItemVO, menuSelectionPath, contentType, true);
        } else {
            // The catalog branch passes the parent's content type, while the library branch passes
            // the child's own.
            return CatalogGridFragment.newInstance(subMenuItemVO, menuSelectionPath, menuItemVO.getContentType(), true);
        }
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Page titles come from getTitle, whereas the group pager uses getLabel.
        return menuItemVO.getItems().get(position).getTitle();
    }

    @Override
    public Fragment getRegisteredFragmentForPosition(int position) {
        return this.registeredFragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The fragment returned may be one the base class already held, and it is the one recorded
        // for lookups.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);

        registeredFragments.put(position, fragment);
        return fragment;
    }
}
