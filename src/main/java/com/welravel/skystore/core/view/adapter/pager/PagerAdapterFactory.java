package com.welravel.skystore.core.view.adapter.pager;

import android.app.FragmentManager;
import android.content.res.Resources;

import androidx.viewpager.widget.PagerAdapter;

import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the browse screen for a top-level menu entry: one catalog page for an entry without
 * children, the library sections for My Library and the letters of A to Z (which carry no content
 * type of their own), and one page a child otherwise.
 */
public class PagerAdapterFactory {

    public PagerAdapter createAdapterFor(FragmentManager fm, MenuItemVO menu, ArrayList<MenuItemVO> path, Resources resources) {
        List<MenuItemVO> children = menu.getItems();
        if (children == null || children.isEmpty()) {
            return new SingleItemPagerAdapter(fm, menu);
        }
        if (ContentType.MyLibrary.equals(menu.getContentType()) || ContentType.AToZ.equals(menu.getContentType())) {
            return new SubmenuPagerAdapter(fm, menu, path);
        }
        return new GroupMenuItemPagerAdapter(fm, menu, path);
    }
}
