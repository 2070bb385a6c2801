/*
 * Shows the wishlist as a grid of assets followed by one discover-more item, with a sort spinner
 * when options exist, and reports user actions through the CTA dispatcher. onShow builds the
 * toolbar, the grid and a scroll listener that asks for the next page. The controller then calls
 * back into updateDataAfterPaging, updateDataAfterSortSelected or removeEntryFromAdapter.
 * catalogContentDto holds the latest response; the scroll listener passes it on, so its Next link
 * decides whether more pages exist. Content and sort options survive recreation through
 * saveScreenState and the Bundle constructor.
 */
package com.welravel.skystore.presentation.Wishlist;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.view.AnimationModule;
import com.welravel.skystore.core.module.view.GridSizeCalculatorModule;
import com.welravel.skystore.core.module.view.HeroHeightCalculatorModule;
import com.welravel.skystore.core.view.GridSizeCalculator;
import com.welravel.skystore.core.view.HeroHeightCalculator;
import com.welravel.skystore.core.view.adapter.SkySpinnerAdapter;
import com.welravel.skystore.core.view.widget.Toolbar;
import com.welravel.skystore.models.HrefVars;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.CatalogContentDto;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ScreenController;
import com.welravel.skystore.support.util.Log;

import java.util.ArrayList;
import java.util.List;

import lua.StringLookup;

public class WishlistScreen extends ScreenController<CTAHandler.Dispatcher> implements AdapterView.OnItemSelectedListener {

    /**
     * Rebuilds the screen from saved state through the private Bundle constructor.
     */
    public static final Creator<WishlistScreen> CREATOR = WishlistScreen::new;
    protected final HeroHeightCalculator heightCalculator;
    private static final String HREFS = null;
    private static final String CATALOG_DTO = null;
    protected CatalogContentDto catalogContentDto;
    private final GridSizeCalculator catalogGridSizeCalculator;
    /**
     * The asset list behind the adapter. Paging appends to it and removal deletes from it, so its
     * indices match the adapter's asset positions.
     */
    private List<AssetDetailModel> assetDetailModelList;
    private RecyclerView catalogRecyclerView;
    private GridLayoutManager gridLayoutManager;
    private WishlistAdapter adapter;
    /**
     * Counts spinner selection callbacks so that the first one after setup is not taken as a user
     * choice.
     */
    private int screenLaunchCount = 0;
    private View mainContainer;
    private View progressBar;

    private Spinner sortingSpinner;

    private HrefVars hrefVars;
    /**
     * Index of the chosen sort option. It is -1 when nothing is selected, which leaves every
     * dropdown row unhighlighted.
     */
    private int sortOptionSelectedIdx;
    private static final String TAG = null;

    static {
        StringLookup.register(WishlistScreen.class, 681);
    }

    /**
     * Reads the keys written by saveScreenState. The selected sort index is not saved, so it
     * starts at 0.
     */
    private WishlistScreen(Bundle savedInstanceState) {
        this.catalogContentDto = savedInstanceState.getParcelable(StringLookup.get(1072));
        hrefVars = savedInstanceState.getParcelable("Wishlist.Href");
        this.catalogGridSizeCalculator = GridSizeCalculatorModule.catalogGridSizeCalculator();
        heightCalculator = HeroHeightCalculatorModule.heroHeightCalculator();
    }


    public WishlistScreen(CatalogContentDto catalogContentDto,HrefVars hrefVars
    ) {
        heightCalculator = HeroHeightCalculatorModule.heroHeightCalculator();
        this.catalogContentDto = catalogContentDto;
        this.catalogGridSizeCalculator = GridSizeCalculatorModule.catalogGridSizeCalculator();
        this.hrefVars = hrefVars;
    }


    @Override
    public void onShow(PageController pageController) {
        pageController.setContentView(R.layout.wishlist_catalog_screen);
        initializeToolbar((PageController<WishlistPage>) pageController);
        mainContainer = pageController.findViewById(R.id.main_container);
        progressBar = pageController.findViewById(R.id.progress_bar);
        // Requires catalogContentDto to be set by one of the constructors before the screen is
        // shown.
        assetDetailModelList = catalogContentDto.getContent().getAssets();
        setRecyclerView((PageController<WishlistPage>) pageController);
        setPagingListener((PageController<WishlistPage>) pageController);
        // The sort bar appears only when hrefVars lists at least one sort option. Otherwise
        // sortingSpinner stays null.
        if (hrefVars != null && hrefVars.getSort() != null && !hrefVars.getSort().getOptions().isEmpty()) {
            setSort((PageController<WishlistPage>) pageController);
        }

    }

    private void setSort(PageController<WishlistPage> pageController) {
        sortingSpinner = (Spinner) pageController.findViewById(R.id.sorting_spinner);
        View viewane = (View) pageController.findViewById(R.id.sorting_submenu);
        viewane.setVisibility(View.VISIBLE);

        // The dropdown offset is applied only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sortingSpinner.setDropDownVerticalOffset((int) pageController.getResources().getDimension(R.dimen.spacing_35dp));
        }

        // Labels are shown in getArrayLabels order, and onItemSelected maps the same position into
        // getOptions, so both lists must share one order.
        FilteringSkySpinner adapter = new FilteringSkySpinner(pageController, hrefVars.getSort().getArrayLabels(),
                R.layout.sorting_item_view, R.layout.spinner_item_drop_down);
        sortingSpinner.setAdapter(adapter);
        // Selects the stored index before the listener is attached.
        sortingSpinner.setSelection(sortOptionSelectedIdx);

        viewane.startAnimation(AnimationModule.revealWishlistContent());
        sortingSpinner.setOnItemSelectedListener(this);
    }

    private GridLayoutManager getLayoutManager(final Context context) {
        // The column count comes from the shared catalog grid calculator.
        return new GridLayoutManager(context, catalogGridSizeCalculator.getColumnCount());
    }

    private void initializeToolbar(PageController<WishlistPage> pageController) {
        View toolbarView = pageController.findViewById(R.id.toolbar_include);
        Toolbar toolbarWidget = (Toolbar) toolbarView.findViewById(R.id.toolbar);
        toolbarView.setBackgroundDrawable(pageController.getResources().getDrawable(R.drawable.top_bar_color));
        String title = MainAppModule.mainApp().getResources().getString(R.string.wishlist_catalog_title);
        toolbarWidget.setupWishlistToolbar(title);
        // Both close and back go through the dispatcher to the controller's back handling.
        toolbarWidget.setToolbarClickListener(actionItem -> {
            switch (actionItem) {
                case CLOSE:
                case BACK:
                    ((CTAHandler.Dispatcher) this.ctaDispatcher).fireGoBack();
                    break;
                default:
                    break;
            }
        });
    }

    private void setRecyclerView(PageController<?> pageController) {
        final Context context = pageController;

        gridLayoutManager = getLayoutManager(context);

        adapter = new WishlistAdapter(pageController, getRecyclerViewItems());



        catalogRecyclerView = (RecyclerView) pageController.findViewById(R.id.catalog_recycler_view);

       catalogRecyclerView.addItemDecoration(new GridSpacingItemDecoration(context));
        catalogRecyclerView.setLayoutManager(gridLayoutManager);
        catalogRecyclerView.setNestedScrollingEnabled(false);
        catalogRecyclerView.getLayoutManager().setAutoMeasureEnabled(true);
        catalogRecyclerView.setAdapter(adapter);
        catalogRecyclerView.startAnimation(AnimationModule.revealWishlistContent());
        catalogRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }

    /**
     * Builds the adapter list: every asset in order, then one discover-more footer. With 3 assets
     * the list has 4 entries and the footer sits at index 3, so asset indices equal adapter
     * positions.
     */
    private List<Object> getRecyclerViewItems() {
        final List<Object> items = new ArrayList<>();

        FindOutMoreVO findOutMoreItem = FindOutMoreVO.Builder()
                .drawable(R.drawable.ic_heart_no_fill_big)
                .getTitle(R.string.discoverMore).build();

        for (AssetDetailModel model : assetDetailModelList) {
            items.add(model);
        }

        items.add(findOutMoreItem);

        return items;
    }

    private void setPagingListener(PageController<WishlistPage> pageController) {
        catalogRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolling can trigger paging. The controller decides on each event
                // whether a request is due, based on the last visible position.
                if (dy > 0) {
                    final int position = gridLayoutManager.findLastVisibleItemPosition();
                    ((CTAHandler.Dispatcher) WishlistScreen.this.ctaDispatcher).fireNextPage(catalogContentDto, position);
                    Log.d(StringLookup.get(1844), String.valueOf(position));
                }
            }
        });
    }

    public void removeEntryFromAdapter(int index) {
        // Only the list removal is bounds-checked. The adapter call receives the index unchanged.
        if (index >= 0 && index < assetDetailModelList.size()) {
            assetDetailModelList.remove(index);
        }
        adapter.removeItem(index);
    }

    /**
     * Replaces the whole list with the sorted response. A fresh adapter drops the paged-in items,
     * and the progress bar shown by onItemSelected is hidden.
     */
    public void updateDataAfterSortSelected(PageController<WishlistPage> pageController, CatalogContentDto newDto) {
        hideProgressBar();
        this.catalogContentDto = newDto;
        assetDetailModelList = newDto.getContent().getAssets();
        adapter = new WishlistAdapter(pageController, getRecyclerViewItems());
        catalogRecyclerView.setAdapter(adapter);
        catalogRecyclerView.startAnimation(AnimationModule.revealWishlistContent());
        adapter.notifyDataSetChanged();
        // the spinner only exists when sort options were available
        if (sortingSpinner != null) {
            sortingSpinner.setSelection(sortOptionSelectedIdx);
        }
    }

    private void hideProgressBar() {
        mainContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Appends the new page's assets to the existing list and resets the adapter data, so the
     * discover-more footer moves to the new end. The adapter itself is kept.
     */
    public void updateDataAfterPaging(PageController<WishlistPage> pageController, CatalogContentDto newDto) {
        this.catalogContentDto = newDto;

        for (AssetDetailModel model : newDto.getContent().getAssets()) {
            assetDetailModelList.add(model);
        }



        adapter.setData(getRecyclerViewItems());


    }

    @Override
    public void saveScreenState(Bundle savedState) {
        savedState.putParcelable(StringLookup.get(1072), catalogContentDto);
        savedState.putParcelable("Wishlist.Href", hrefVars);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The first callback after the spinner is set up is skipped. Every later one, such as a
        // user picking the second option, shows the progress bar, stores position 1 and sends that
        // option's value to the controller.
        screenLaunchCount = screenLaunchCount + 1;

        if (screenLaunchCount > 1) {
            showProgressBar();
            sortOptionSelectedIdx = position;
            ctaDispatcher.fireOnSortSelected(hrefVars.getSort().getOptions().get(position).getValue());

        }
    }

    private void showProgressBar() {
        mainContainer.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        sortOptionSelectedIdx = -1;
    }


    /**
     * Adapter for the sort dropdown that colors the selected row white and all other rows light
     * blue.
     */
    private class FilteringSkySpinner extends SkySpinnerAdapter {

        FilteringSkySpinner(final Context context,
                            final List<String> labels,
                            final int txtViewResourceId,
                            final int dropDownResourceId) {
            super(context, labels, txtViewResourceId, dropDownResourceId);
        }

        @Override
        public void applyCustomOperationsDropdownView(final TextView textView, final int position) {

            if (position == sortOptionSelectedIdx) {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.light_blue_1));
            }
        }
    }

    /**
     * Gives every item the same inset on all four sides, so neighbouring items are separated by
     * twice the spacing. With an 8px dimension, items sit 16px apart and 8px in from the grid
     * edges.
     */
    class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private final int spacingRow;
        private final int spacingColumn;

        GridSpacingItemDecoration(Context context) {
            // Rows and columns read the same dimension, so spacing is the same in both directions.
            this.spacingRow = context.getResources().getDimensionPixelSize(R.dimen.catalog_item_spacing_columns);
            this.spacingColumn = context.getResources().getDimensionPixelSize(R.dimen.catalog_item_spacing_columns);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = spacingRow;
            outRect.left = spacingColumn;
            outRect.right = spacingColumn;
            outRect.bottom = spacingRow;
        }
    }
}
