/*
 * Shows the user's library as a grid of sections, each followed by its catalog items, for movies
 * or TV. dispatch asks the catalog dispatcher for the library content of the selected menu item:
 * either its child items or the item itself. getSections yields sections in that same order, and
 * getFormattedList pairs the returned catalogs with those sections by index to build the flat list
 * the adapter displays. When there is nothing to show, loadEmptyView inflates one of two empty
 * layouts depending on act-as-player mode. showCatalogData applies that same mode to the adapter's
 * find-more option.
 */
package com.welravel.skystore.presentation.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.model.dispatcher.CatalogRequestDispatcher;
import com.welravel.skystore.core.model.vo.client.CatalogItemVO;
import com.welravel.skystore.core.model.vo.client.CatalogVO;
import com.welravel.skystore.core.model.vo.client.MenuItemLinkVO;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.client.MyLibraryHeaderModel;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.configUI.ConfigUIModule;
import com.welravel.skystore.core.module.model.dispatcher.DispatcherModule;
import com.welravel.skystore.core.phenix.devtools.admin.model.ConfigUI;
import com.welravel.skystore.core.phenix.devtools.admin.model.Size;
import com.welravel.skystore.core.view.indicator.submenu.SkyPageChangeListener;
import com.welravel.skystore.models.catalog.CatalogContentDto;
import com.welravel.skystore.models.platform.content.BannerListDto;
import com.welravel.skystore.presentation.adapter.BaseGridAdapter;
import com.welravel.skystore.presentation.adapter.MyLibraryGridAdapter;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyLibraryGridFragment extends BaseGridFragment implements SkyPageChangeListener {

    /**
     * The default constructor takes the catalog dispatcher from DispatcherModule; the other
     * constructor lets a dispatcher be passed in, and dispatch sends every library request through
     * it.
     */
    public MyLibraryGridFragment() {
        this(DispatcherModule.catalogRequestDispatcher());
    }

    public MyLibraryGridFragment(CatalogRequestDispatcher catalogRequestDispatcher) {
        this.catalogRequestDispatcher = catalogRequestDispatcher;
    }

    /**
     * Same as the five-argument factory, with showNavigationDrawer set to true.
     */
    public static Fragment newInstance(MenuItemVO selectedItem, ArrayList<MenuItemVO> menuItems, ContentType contentType, boolean canLoadFromCache) {
        return newInstance(selectedItem, menuItems, contentType, canLoadFromCache, true);
    }

    public static Fragment newInstance(MenuItemVO selectedItem, ArrayList<MenuItemVO> menuItems, ContentType contentType, boolean canLoadFromCache, boolean showNavigationDrawer) {
        Fragment fragment = new MyLibraryGridFragment();
        // The third bundle argument is passed as null for this grid.
        Bundle arguments = getBundle(selectedItem, menuItems, null, contentType, canLoadFromCache, showNavigationDrawer);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public boolean dispatch() {
        super.dispatch();
        List<MenuItemVO> mSections = getSections();
        // With child items, one request covers all of them. Otherwise the selected item alone is
        // wrapped in a one-element list, matching the single section getSections builds for that
        // case, so results line up with sections by index.
        if (selectedItem.getItems() != null && !selectedItem.getItems().isEmpty()) {
            return catalogRequestDispatcher.myLibraryRequest(selectedItem.getItems());
        }
        return catalogRequestDispatcher.myLibraryRequest(Collections.singletonList(selectedItem));
    }

    /**
     * Sections pair by index with the catalog results used in getFormattedList. A null
     * selectedItem gives an empty list. With no child items, one section is built whose catalog
     * link points at the selected item's endpoint and which keeps its label, nav class and content
     * type.
     */
    private List<MenuItemVO> getSections() {
        List<MenuItemVO> sections = new ArrayList<>();
        if (selectedItem != null) {
            if (selectedItem.getItems() != null && selectedItem.getItems().size() != 0) {
                sections = selectedItem.getItems();
            } else {
                MenuItemLinkVO menuItemLinkVO = MenuItemLinkVO.Builder.aMenuItemVO()
                        .rel(MenuItemLinkVO.REL.CATALOG.getKey())
                        .href(selectedItem.getEndpoint()).build();
                MenuItemVO menuItemVO = MenuItemVO.Builder.aMenuItemVO()
                        .label(selectedItem.getLabel())
                        .links(menuItemLinkVO)
                        .navClass(selectedItem.getNavClass())
                        .contentType(selectedItem.getContentType()).build();
                sections = Collections.singletonList(menuItemVO);
            }
        }
        return sections;
    }

    @Override
    public BaseGridAdapter getAdapter(Context context, int columnCount, Optional<String> selectedBoxsetId) {
        return new MyLibraryGridAdapter(context, columnCount, selectedBoxsetId);
    }

    /**
     * Builds a header followed by each section and its items. For example, sections [A, B, C] with
     * pivotModels [a, b], where b has no items, gives [header, A, a's items]. B is dropped for
     * having no items and C for having no result. A null pivotModels or no sections gives an empty
     * list with no header.
     */
    @Override
    public List<Object> getFormattedList(List<CatalogVO> pivotModels, CatalogContentDto catalogContentDto, BannerListDto bannerListDto, BannerListDto dynamicBannerDto) {
        List<Object> formattedData = new ArrayList<>();
        if (pivotModels != null) {
            List<MenuItemVO> sections = getSections();
            if (!sections.isEmpty()) {
                // Only MyMovies picks the movies text; every other content type falls through to
                // the TV text.
                int emptyTextId = contentType == ContentType.MyMovies ? R.string.txtEmptyBodyMovies : R.string.txtEmptyBodyTV;
                MyLibraryHeaderModel headerModel = new MyLibraryHeaderModel(getResources().getString(emptyTextId));
                formattedData.add(headerModel);
                for (int i = 0; i < sections.size(); i++) {
                    // Sections beyond the end of pivotModels are skipped rather than read past the
                    // end of the list.
                    if (pivotModels.size() > i) {
                        CatalogVO catalogVO = pivotModels.get(i);
                        // Validate it has items, do not populate if it has none.
                        List<CatalogItemVO> catalogItems = catalogVO.getCatalogItems();
                        if (!catalogItems.isEmpty()) {
                            MenuItemVO section = sections.get(i);
                            formattedData.add(section);
                            formattedData.addAll(catalogItems);
                        }
                    }
                }
            }
        }
        return formattedData;
    }

    @Override
    public void loadEmptyView() {
        // Act-as-player mode gets a layout with only a body text. Otherwise the layout offers a
        // browse button and a discovery placeholder sized like a catalog tile.
        if (NavigationController.getInstance().isActAsPlayer()) {
            emptyContainer.setLayoutResource(R.layout.my_library_empty_layout_act_as_player);
            View inflate = emptyContainer.inflate();
            TextView txtEmptyBody = (TextView) inflate.findViewById(R.id.txt_empty_body);
            txtEmptyBody.setText(contentType == ContentType.MyMovies ? R.string.txtEmptyBodyMovies : R.string.txtEmptyBodyTV);

        } else {
            emptyContainer.setLayoutResource(R.layout.my_library_empty_layout);
            View inflate = emptyContainer.inflate();
            TextView txtEmpty = (TextView) inflate.findViewById(R.id.txt_empty);
            TextView browseButton = (TextView) inflate.findViewById(R.id.txt_find_out_more);
            browseButton.setOnClickListener(view -> {
                Intent browseIntent = NavigationController.getBrowseIntent(MainAppModule.mainApp(), ContentType.Home);
                // The intent is started from the application context rather than an Activity,
                // which Android only allows with FLAG_ACTIVITY_NEW_TASK.
                browseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainAppModule.mainApp().startActivity(browseIntent);
            });

            int description = contentType == ContentType.MyMovies ? R.string.moviesSavedHere : R.string.episodesSavedHere;
            txtEmpty.setText(description);

            View findOutMoreView = inflate.findViewById(R.id.empty_discovery);
            Size packshotSizeWithName = ConfigUIModule.configUI().getPackshotSizeWithName(ConfigUI.PackshotType.packshotCatalog);
            int width = getResources().getDimensionPixelOffset(R.dimen.grid_empty_find_out_more_default_width);
            // Width comes from a fixed dimension, and height is derived from the catalog packshot
            // aspect ratio for that width, so the placeholder keeps the shape of a catalog
            // packshot.
            findOutMoreView.setLayoutParams(new LinearLayout.LayoutParams(width, packshotSizeWithName.getAspectRatioAdjustedHeightPixelOffset(width)));
        }
    }

    @Override
    protected void showCatalogData(List<CatalogVO> pivotModels, CatalogContentDto catalogContentDto, BannerListDto bannerListDto, BannerListDto dynamicBannerDto, RevealContentAnimation revealContentAnimation, boolean isPreLoaded) {
        // After the base class shows the data, the adapter's find-more option is enabled only
        // outside act-as-player mode. The cast expects the MyLibraryGridAdapter type that
        // getAdapter returns.
        super.showCatalogData(pivotModels, catalogContentDto, bannerListDto, dynamicBannerDto, revealContentAnimation, isPreLoaded);
        ((MyLibraryGridAdapter) adapter).setFindMore(!NavigationController.getInstance().isActAsPlayer());
    }

    @Override
    public void onVisibleInPager() {
        // Redraws the grid each time the page comes into view; this is skipped while adapter is
        // still null.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onInvisibleInPager() {
        // Method stub. Not using this at the moment.
    }

    @Override
    public boolean delegateLoadContent() {
        return false;
    }
}
