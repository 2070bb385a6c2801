/*
 * Shows a grid of franchise entries for a menu item. newInstance stores the asset type in the
 * arguments next to the standard grid bundle, with no template, no filters and not as a root page.
 * dispatch reads the asset type back and requests franchise content from the item's endpoint only
 * when the type is Franchise. getFormattedList then shows the catalog items of the first node and
 * ignores the content and banner inputs.
 */
package com.welravel.skystore.presentation.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.dispatcher.CatalogRequestDispatcher;
import com.welravel.skystore.core.model.vo.client.CatalogVO;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.module.model.dispatcher.DispatcherModule;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogContentDto;
import com.welravel.skystore.models.platform.content.BannerListDto;
import com.welravel.skystore.presentation.adapter.BaseGridAdapter;
import com.welravel.skystore.presentation.adapter.FranchiseAdapter;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.ArrayList;
import java.util.List;

import lua.StringLookup;

public class FranchiseGridFragment extends BaseGridFragment {

    protected static final String PARAM_ASSET_TYPE = null;

    static {
        StringLookup.initStaticStrings(FranchiseGridFragment.class, 425);
    }

    public FranchiseGridFragment() {
        this(DispatcherModule.catalogRequestDispatcher());
    }

    public FranchiseGridFragment(final CatalogRequestDispatcher catalogRequestDispatcher) {
        this.catalogRequestDispatcher = catalogRequestDispatcher;
    }

    public static Fragment newInstance(final MenuItemVO menuItem, final ArrayList<MenuItemVO> menuSelectionPath, final AssetType assetType) {
        final Fragment fragment = new FranchiseGridFragment();
        // Content type comes from the menu item itself, and the template argument is null.
        final Bundle arguments = BaseGridFragment.getBundle(menuItem, menuSelectionPath, null, menuItem.getContentType(), false, false);
        arguments.putSerializable(StringLookup.get(565), assetType);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public BaseGridAdapter getAdapter(final Context context, final int numColumns, final Optional<String> imageBuddy) {
        return new FranchiseAdapter(context, numColumns, imageBuddy);
    }

    @Override
    public boolean dispatch() {
        final Bundle arguments = getArguments();
        final AssetType assetType = (AssetType) arguments.getSerializable(StringLookup.get(565));
        // Any asset type other than Franchise, including a missing one, sends no request and
        // returns false.
        if (assetType != null && assetType == AssetType.Franchise) {
            return catalogRequestDispatcher.catalogFranchiseRequest(selectedItem.getEndpoint());
        }
        return false;
    }

    @Override
    public List<Object> getFormattedList(final List<CatalogVO> nodeContent, final CatalogContentDto catalogContentDto, final BannerListDto bannerList, final BannerListDto bannerBuddyList) {
        final List<Object> items = new ArrayList<>();
        // Only the first node's items are shown; an empty or null node list yields an empty grid.
        if (nodeContent != null && !nodeContent.isEmpty()) {
            items.addAll(nodeContent.get(0).getCatalogItems());
        }
        return items;
    }

    @Override
    public boolean delegateLoadContent() {
        // Loading is always done here rather than handed to a sub-menu.
        return false;
    }

    @Override
    public void loadEmptyView() {
        emptyContainer.setLayoutResource(R.layout.grid_empty_layout);
        emptyContainer.inflate();
    }

}
