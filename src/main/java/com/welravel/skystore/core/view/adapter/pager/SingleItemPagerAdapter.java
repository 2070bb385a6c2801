/*
 * Provides a one-page pager holding a catalog grid fragment for a single menu item, with no
 * selection path and a false final flag. The one instantiated fragment is kept in a field:
 * instantiateItem sets it, destroyItem clears it, and getRegisteredFragmentForPosition returns it.
 * restoreState is overridden with an empty body, so saved pager state is never handed to the base
 * class.
 */
package com.welravel.skystore.core.view.adapter.pager;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Parcelable;
import android.view.ViewGroup;

import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.view.adapter.SkyFragmentStatePagerAdapter;
import com.welravel.skystore.presentation.fragment.CatalogGridFragment;

public class SingleItemPagerAdapter extends SkyFragmentStatePagerAdapter implements RegisteredFragmentAdapter {
    private final MenuItemVO menuItem;
    private Fragment registeredFragment;

    public SingleItemPagerAdapter(FragmentManager fm, MenuItemVO menuItem) {
        super(fm);
        this.menuItem = menuItem;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The field is cleared before the base class releases the fragment, so lookups return null
        // once the page is gone.
        this.registeredFragment = null;
        super.destroyItem(container, position, object);
    }

    /**
     * Return the number of views available.
     */
    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Fragment getItem(int position) {
        return CatalogGridFragment.newInstance(
                this.menuItem, null, this.menuItem.getContentType(), false
        );
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return menuItem.getLabel();
    }

    @Override
    public Fragment getRegisteredFragmentForPosition(int position) {
        // The position is ignored because there is only one page; any index returns the current
        // fragment or null.
        return this.registeredFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        this.registeredFragment = (Fragment) super.instantiateItem(container, position);
        return this.registeredFragment;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // Do nothing
    }
}
