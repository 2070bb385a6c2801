/*
 * Lays out a franchise screen from one AssetDetailModel: toolbar, header image, title, expanding
 * synopsis and a grid of the included assets. The screen is built either directly from the model
 * or, through CREATOR, from a Bundle that saveScreenState filled; both sides use the same lookup
 * key. onShow sets the content view first and then fills each view. The grid uses the catalog grid
 * size calculator's column count for both its adapter and its layout manager, and spaces items
 * with GridSpacingItemDecoration. Back and close in the toolbar are forwarded to the CTA
 * dispatcher's onNavigateBack.
 */
package com.welravel.skystore.presentation.franchise;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.util.ScreenSizeModule;
import com.welravel.skystore.core.module.view.GridSizeCalculatorModule;
import com.welravel.skystore.core.module.view.HeroHeightCalculatorModule;
import com.welravel.skystore.core.view.GridSizeCalculator;
import com.welravel.skystore.core.view.HeroHeightCalculator;
import com.welravel.skystore.core.view.widget.ExpandingSynopsisView;
import com.welravel.skystore.core.view.widget.Toolbar;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.presentation.adapter.FranchiseAdapter;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ScreenController;
import com.welravel.skystore.presentation.view.widget.TopHeaderImageView;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.List;

import lua.StringLookup;

public class FranchiseScreen extends ScreenController<CTAHandler.Dispatcher> {

    private static final String ASSET_DETAILS_KEY = null;

    // Registers this class with StringLookup.
    static {
        StringLookup.init(FranchiseScreen.class, 299);
    }

    /**
     * Restores a screen from saved state through the private Bundle constructor.
     */
    public static final Creator<FranchiseScreen> CREATOR = FranchiseScreen::new;

    protected final AssetDetailModel assetDetails;
    private RecyclerView catalogRecyclerView;
    private FranchiseAdapter adapter;
    private final GridSizeCalculator catalogGridSizeCalculator;
    private ExpandingSynopsisView expandingSynopsisLayout;
    protected final HeroHeightCalculator heightCalculator;

    public FranchiseScreen(AssetDetailModel assetDetailModel) {
        heightCalculator = HeroHeightCalculatorModule.heroHeightCalculator();
        this.assetDetails = assetDetailModel;
        catalogGridSizeCalculator = GridSizeCalculatorModule.catalogGridSizeCalculator();
    }

    /**
     * Reads the model back under the key saveScreenState writes. The calculators are fetched again
     * from their modules rather than saved.
     */
    private FranchiseScreen(Bundle savedState) {
        assetDetails = savedState.getParcelable(StringLookup.get(525));
        catalogGridSizeCalculator = GridSizeCalculatorModule.catalogGridSizeCalculator();
        heightCalculator = HeroHeightCalculatorModule.heroHeightCalculator();
    }

    @Override
    public void onShow(PageController pageController) {
        final PageController<FranchisePage> context = pageController;
        // Must run before every findViewById below, since they look up views in this layout.
        context.setContentView(R.layout.franchise_screen);

        initializeToolbar(context);
        setTopImage(context);

        TextView titleText = (TextView) context.findViewById(R.id.txt_title);
        titleText.setText(assetDetails.getTitle());

        final ScrollView scrollView = (ScrollView) context.findViewById(R.id.scroll_container);
        // Resets the scroll position to the top each time the screen is shown.
        scrollView.smoothScrollTo(0, 0);

        expandingSynopsisLayout = (ExpandingSynopsisView) context.findViewById(R.id.expanding_synopsis);
        expandingSynopsisLayout.initializeFranchise(assetDetails.getMediumSynopsis());
        expandingSynopsisLayout.setVisibility(View.VISIBLE);

        setRecyclerView(context, assetDetails.getIncludedAssets());
    }

    private void setRecyclerView(PageController pageController, List<AssetDetailModel> packshots) {
        // The adapter and the GridLayoutManager take the same column count, so item sizing matches
        // the grid.
        adapter = new FranchiseAdapter(pageController,
                catalogGridSizeCalculator.getColumnCount(),
                Optional.absent());
        catalogRecyclerView = (RecyclerView) pageController.findViewById(R.id.catalog_recycler_view);
        catalogRecyclerView.addItemDecoration(new GridSpacingItemDecoration(pageController));
        catalogRecyclerView.setLayoutManager(new GridLayoutManager(pageController,
                catalogGridSizeCalculator.getColumnCount()));
        // With nested scrolling off and auto-measure on, the grid sizes to its full content inside
        // the ScrollView, which then does all the scrolling.
        catalogRecyclerView.setNestedScrollingEnabled(false);
        catalogRecyclerView.getLayoutManager().setAutoMeasureEnabled(true);
        catalogRecyclerView.setAdapter(adapter);
        // Data is set last, after the adapter is attached to the view.
        adapter.setData(packshots);
    }

    /**
     * Gives every item the same offsets on all four sides. With a column spacing of 8 px, two
     * neighbouring items sit 16 px apart while the grid's outer edges get 8 px; rows work the same
     * way with the row spacing.
     */
    class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private final int spacingRow;
        private final int spacingColumn;

        GridSpacingItemDecoration(final Context context) {
            spacingRow = context.getResources().getDimensionPixelSize(R.dimen.catalog_item_spacing_rows);
            spacingColumn = context.getResources().getDimensionPixelSize(R.dimen.catalog_item_spacing_columns);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = spacingRow;
            outRect.left = spacingColumn;
            outRect.right = spacingColumn;
            outRect.bottom = spacingRow;
        }
    }

    private void setTopImage(PageController pageController) {
        final TopHeaderImageView backgroundImage = (TopHeaderImageView) pageController.findViewById(R.id.top_header_image_view);
        // Banner height is computed by the hero height calculator from the franchise top header
        // dimension.
        backgroundImage.setBannerHeight(heightCalculator, R.dimen.fdp_top_header_height);
        Optional<HypermediaLink> backOptional = assetDetails.getBackgroundImageLink();
        // An absent background link passes a null href to the header loader.
        String hrefImage = backOptional.isPresent() ? backOptional.get().getHRef() : null;
        backgroundImage.loadHeaderImage(hrefImage, ScreenSizeModule.getAlias(true));
    }

    public void initializeToolbar(PageController pageController) {
        View toolbarView = pageController.findViewById(R.id.toolbar_include);
        Toolbar toolbar = (Toolbar) toolbarView.findViewById(R.id.toolbar);
        toolbarView.setBackgroundDrawable(pageController.getResources().getDrawable(R.drawable.top_bar_color));

        toolbar.setupFranchiseToolbar(assetDetails.getTitle());
        toolbar.setToolbarClickListener(item -> {
            // Only BACK and CLOSE are handled; any other toolbar item is ignored.
            switch (item) {
                case BACK:
                case CLOSE:
                    // Both items go through the dispatcher, whose fire call does nothing when it
                    // has no target.
                    ctaDispatcher.fireOnNavigateBack(this, 57);
                    break;
            }
        });
    }

    @Override
    public void saveScreenState(Bundle bundle) {
        // Only the asset model is saved; the views and adapter are rebuilt in onShow.
        bundle.putParcelable(StringLookup.get(525), assetDetails);
    }
}
