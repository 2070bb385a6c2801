/*
 * Shows a grid of catalog assets for a menu item, with an optional sub-menu above it. newInstance
 * packs the item, its selection path, the filter template found by NavigationController, the
 * content type and two flags into the arguments; onCreate decides from the item whether a sub-menu
 * exists, and onViewCreated then builds it through the factory. dispatch asks the
 * CatalogRequestDispatcher for content by template, selected child item or the item itself.
 * getFormattedList flattens the banners and assets into one list for the adapter, placing banner
 * buddies after the first row. navigationDidReload fetches the template again and reloads.
 */
package com.welravel.skystore.presentation.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.model.dispatcher.CatalogRequestDispatcher;
import com.welravel.skystore.core.model.vo.client.CatalogVO;
import com.welravel.skystore.core.model.vo.client.MenuItemLinkVO;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.module.model.dispatcher.DispatcherModule;
import com.welravel.skystore.core.module.view.indicator.SubmenuIndicatorModule;
import com.welravel.skystore.core.phenix.model.vo.Template;
import com.welravel.skystore.core.view.indicator.submenu.AtoZSubmenuPagerIndicator;
import com.welravel.skystore.core.view.indicator.submenu.SubMenuIndicator;
import com.welravel.skystore.core.view.indicator.submenu.SubMenuIndicatorFactory;
import com.welravel.skystore.models.catalog.CatalogContentDto;
import com.welravel.skystore.models.platform.content.BannerListDto;
import com.welravel.skystore.presentation.adapter.BaseGridAdapter;
import com.welravel.skystore.presentation.adapter.CatalogGridAdapter;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.StreamSupport;

import lua.StringLookup;

/**
 * This fragment is responsible for showing catalog content and its sub-menu.
 */
public class CatalogGridFragment extends BaseGridFragment {

    private MenuItemVO menuItem;

    /**
     * Starts as the NO_OP indicator, so clearSubMenu and delegateLoadContent can run before
     * setupSubMenu without null checks.
     */
    private SubMenuIndicator submenuIndicator = SubMenuIndicator.NO_OP;

    private List<MenuItemVO> menuSelectionPath;

    private final SubMenuIndicatorFactory subMenuIndicatorFactory;

    /**
     * Uses the shared dispatcher and indicator factory; the two-argument constructor lets callers
     * pass their own.
     */
    public CatalogGridFragment() {
        this(DispatcherModule.catalogRequestDispatcher(), SubmenuIndicatorModule.subMenuIndicatorFactory());
    }

    public CatalogGridFragment(final CatalogRequestDispatcher catalogRequestDispatcher, final SubMenuIndicatorFactory subMenuIndicatorFactory) {
        this.catalogRequestDispatcher = catalogRequestDispatcher;
        this.subMenuIndicatorFactory = subMenuIndicatorFactory;
    }

    public static Fragment newInstance(final MenuItemVO menuItem, final ArrayList<MenuItemVO> menuSelectionPath, final ContentType contentType, final boolean showFilters) {
        // Defaults isRootPage to true.
        return newInstance(menuItem, menuSelectionPath, contentType, showFilters, true);
    }

    public static Fragment newInstance(final MenuItemVO menuItem, final ArrayList<MenuItemVO> menuSelectionPath, final ContentType contentType, final boolean showFilters, final boolean isRootPage) {
        // When no filter template is registered for the item, orNull puts null into the bundle,
        // and dispatch then falls back to the menu-item path.
        Optional<Template> template = NavigationController.getInstance().getFilter(menuItem);
        Fragment fragment = new CatalogGridFragment();
        final Bundle arguments = BaseGridFragment.getBundle(menuItem, menuSelectionPath, template.orNull(), contentType, showFilters, isRootPage);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void clearSubMenu() {
        submenuIndicator.clearSubMenu();
    }

    @Override
    public boolean delegateLoadContent() {
        return submenuIndicator.shouldDelegateLoadContent();
    }

    @Override
    public boolean dispatch() {
        super.dispatch();
        if (this.template != null) {
            return this.catalogRequestDispatcher.catalogRequest(this.template);
        } else {
            final List<MenuItemVO> items = this.selectedItem.getItems();
            if (null != items && !items.isEmpty()) {
                // An out-of-range index falls back to the first child, e.g. selectedIndex 5 or -1
                // with three children requests items.get(0).
                final int index = this.selectedIndex >= 0 && this.selectedIndex < items.size() ? this.selectedIndex : 0;
                return this.catalogRequestDispatcher.catalogRequest(items.get(index));
            } else {
                return this.catalogRequestDispatcher.catalogRequest(this.selectedItem);
            }
        }
    }

    @Override
    public BaseGridAdapter getAdapter(final Context context, final int numColumns, final Optional<String> imageBuddy) {
        return new CatalogGridAdapter(context, numColumns, imageBuddy);
    }

    @Override
    public List<Object> getFormattedList(final List<CatalogVO> footerInfoList, final CatalogContentDto catalogContentDto, final BannerListDto banners, final BannerListDto bannerBuddies) {
        List<Object> items = new ArrayList<>();
        // The whole banner content goes in as one list element ahead of the assets.
        if (banners != null) {
            items.add(banners.getContent());
        }
        if (catalogContentDto != null) {
            final List<?> assets = catalogContentDto.getContent().getAssets();
            int firstList = numColumns;
            // Buddy banners go after the first row and are followed by the next 2 × (numColumns -
            // 2) assets wrapped as a single element. With 4 columns: firstList 4, secondList 8, so
            // 8 or more assets give [a0..a3, buddies, [a4..a7], a8...]. With fewer assets or no
            // buddies, all assets are added flat.
            int secondList = getBannerBuddyMaxIndexWithMinIndex(firstList);
            if (bannerBuddies != null && secondList >= firstList && assets.size() >= secondList) {
                // Copied into a new list so the nested element does not stay a view backed by
                // assets.
                final List<?> insideList = new ArrayList<>(assets.subList(firstList, secondList));
                items.addAll(assets.subList(0, firstList));
                items.addAll(bannerBuddies.getContent().getBanners());
                items.add(insideList);
                items.addAll(assets.subList(secondList, assets.size()));
            } else {
                items.addAll(assets);
            }
        }
        return items;
    }

    private int getBannerBuddyMaxIndexWithMinIndex(final int minIndex) {
        return minIndex + (2 * (numColumns - 2));
    }

    @Override
    public void loadEmptyView() {
        emptyContainer.setLayoutResource(R.layout.grid_empty_layout);
        emptyContainer.inflate();
    }

    @Override
    public void navigationDidReload() {
        // Fetches the template again because navigation data may have changed; null when none is
        // registered.
        this.template = NavigationController.getInstance().getFilter(this.selectedItem).orNull();

        // An A-to-Z indicator is kept as is; other indicators are torn down and rebuilt from the
        // reloaded menu.
        if (!(submenuIndicator instanceof AtoZSubmenuPagerIndicator)) {
            clearSubMenu();
            setupSubMenu();
        }

        loadContent();
    }

    @Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle arguments = getArguments();
		menuItem = arguments.getParcelable(StringLookup.get(2036));

		// An item counts as having a sub-menu when it has child items or at least one template
		// link; a null item never does.
		boolean hasTemplateLink = menuItem != null && StreamSupport.stream(menuItem.getAllItemsLinksByRel(MenuItemLinkVO.REL.TEMPLATE)).findFirst().isPresent();
		hasSubMenu = menuItem != null && menuItem.getItems() != null && !menuItem.getItems().isEmpty() || hasTemplateLink;

		if (hasSubMenu) {
			// The selection path is read only for sub-menu items; otherwise menuSelectionPath
			// stays null.
			menuSelectionPath = arguments.getParcelableArrayList("menuPath");
		}
	}

    @Override
    protected void setupSubMenu() {
        if (hasSubMenu) {
            // A fresh indicator is created on each call, so navigationDidReload clears the old one
            // first.
            this.submenuIndicator = this.subMenuIndicatorFactory.createIndicator(this.menuItem);
            this.subMenuHolder.setVisibility(View.VISIBLE);
            this.submenuIndicator.setActionListener(this);
            this.submenuIndicator.addSubMenu(this.subMenuHolder, null, null, this.menuItem, this.menuSelectionPath, null);
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The sub-menu is built only after the view exists, since it is added into subMenuHolder.
        setupSubMenu();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearSubMenu();
    }

}
