/*
 * Abstract RecyclerView adapter for catalog grids that holds the item list, the column count, the
 * navigation class and a hero height, and supplies view holders that open a details screen when
 * clicked. Subclasses choose view types, span sizes and layouts, and read items through getItem
 * from the list given to setData. Each holder keeps an endpoint, an asset type and a section type
 * that are filled in during binding. A click passes those values to openPDP, which starts either
 * the franchise page or the programme details screen. Detaching a view clears its animation, and
 * recycling a holder calls its cleanUp hook.
 */
package com.welravel.skystore.presentation.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.module.util.ImageUrlGeneratorModule;
import com.welravel.skystore.core.module.view.HeroHeightCalculatorModule;
import com.welravel.skystore.core.phenix.devtools.admin.model.ConfigUI;
import com.welravel.skystore.core.util.ImageUrlGenerator;
import com.welravel.skystore.core.view.HeroHeightCalculator;
import com.welravel.skystore.core.view.ImageDimensions;
import com.welravel.skystore.core.view.widget.ActionBarState;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.presentation.view.widget.PackShot;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.arrow.strings.Strings;

import java.util.ArrayList;
import java.util.List;

import lua.StringLookup;

public abstract class BaseGridAdapter extends RecyclerView.Adapter<BaseGridAdapter.ViewHolder> {

    static final int ROW_SIZE = 0;
    public static final int BANNER_SIZE = 0;

    /**
     * Column count that subclasses use for span sizes; after construction it changes only through
     * updateNumColumns.
     */
    int numColumns;

    /**
     * Elements may be of mixed types; subclasses cast each one according to the view type they
     * compute for its position.
     */
    protected List<?> data = new ArrayList<>();
    protected final Context context;
    protected final ImageUrlGenerator imageUrlGenerator;

    protected final NavigationController navigationController;

    static final int VIEW_TYPE_HEADER = 0;
    static final int VIEW_TYPE_ROW = 0;
    static final int VIEW_TYPE_MY_LIBRARY_ROW = 0;
    static final int VIEW_TYPE_FRANCHISE = 0;
    static final int VIEW_TYPE_SECTION_HEADER = 0;
    static final int VIEW_TYPE_BANNER = 0;
    static final int VIEW_TYPE_HERO = 0;
    static final int VIEW_TYPE_BANNER_BUDDY = 0;
    static final int VIEW_TYPE_SHOW_MORE = 0;

    /**
     * Handed unchanged to every pack shot bound by a row holder.
     */
    private final Optional<String> navClass;

    HeroHeightCalculator heroHeightCalculator;
    /**
     * Read from the calculator for the small hero size in setSizes, at construction and again in
     * updateNumColumns.
     */
    int heroHeight;

    static {
        StringLookup.init(BaseGridAdapter.class, 529);
    }

    BaseGridAdapter(Context context, int numColumns, Optional<String> navClass) {
        this.context = context;
        this.numColumns = numColumns;
        this.imageUrlGenerator = ImageUrlGeneratorModule.imageUrlGenerator();
        this.navigationController = NavigationController.getInstance();
        this.heroHeightCalculator = HeroHeightCalculatorModule.heroHeightCalculator();
        // Must follow the assignment of heroHeightCalculator, because setSizes reads that field.
        setSizes();
        this.navClass = navClass;
    }

    private void setSizes() {
        heroHeight = heroHeightCalculator.getHeight(ImageDimensions.HERO_SMALL);
    }

    public List<?> getData() {
        return data;
    }

    /**
     * Has no bounds check of its own, so a position outside the list throws from List.get.
     */
    public Object getItem(int position) {
        return data.get(position);
    }

    protected final Optional<String> getNavClass() {
        return navClass;
    }

    public int getNumColumns() {
        return numColumns;
    }

    public abstract int getSpanSize(int position);

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        holder.clearAnimation();
    }

    @Override
    public void onViewRecycled(BaseGridAdapter.ViewHolder holder) {
        holder.cleanUp();
    }

    /**
     * Keeps the caller's list by reference rather than copying it, then tells the RecyclerView
     * that every item may have changed.
     */
    public void setData(List<?> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Sends no notification to the RecyclerView; the banner buddy holder follows this call by
     * installing a new GridLayoutManager so the new span count takes effect.
     */
    public void updateNumColumns(int numColumns) {
        setSizes();
        this.numColumns = numColumns;
    }

    /**
     * Base holder for the three values openPDP needs; binding code must fill them before a click
     * arrives.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        protected AssetType assetType;
        protected CatalogSectionType sectionType;
        String endPoint;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Empty hook that runs when the holder is recycled; ViewHolderRow overrides it to clean
         * its pack shot image.
         */
        void cleanUp() {
        }

        void clearAnimation() {
            itemView.clearAnimation();
        }

        /**
         * Opens details with the values stored by the most recent bind.
         */
        synchronized void openPDP() {
            openPDP(endPoint, assetType, sectionType);
        }

        /**
         * Does nothing when the endpoint is blank. A Franchise asset opens the franchise page with
         * the transition animation switched off. Any other type, null included, builds a programme
         * details intent in the PDP action bar state. For example, with an endpoint set, the type
         * Programme and an Activity as context, the intent is started for a result so that
         * Activity receives the answer; with any other context it is started plainly.
         */
        void openPDP(String endPoint, AssetType assetType, CatalogSectionType sectionType) {
            Intent intent;

            if (!Strings.isBlank(endPoint)) {
                if (assetType != AssetType.Franchise) {
                    intent = navigationController.getProgrammeDetailsIntent(context, endPoint, null, null, null, null, ActionBarState.PDP, assetType, sectionType);
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent, 1009);
                    } else {
                        context.startActivity(intent);
                    }
                } else {
                    intent = NavigationController.getFranchisePageController(context, endPoint);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Pack shot holder in which the whole item view is the click target, so a click opens details
     * with the fields stored by bindView.
     */
    class ViewHolderRow extends ViewHolder implements View.OnClickListener {

        PackShot packShot;

        ViewHolderRow(View view) {
            super(view);
            packShot = (PackShot) view.findViewById(R.id.img_packshot);
            view.setOnClickListener(this);
        }

        /**
         * Expects the asset type to be present. The endpoint prefers the self link over the asset
         * link. If neither link exists, endPoint is cleared, so a click does nothing.
         */
        void bindView(int position) {
            AssetDetailModel assetDetailModel = (AssetDetailModel) getItem(position);

            assetType = assetDetailModel.getAssetType().get();
            sectionType = assetDetailModel.getCatalogSection().orNull();

            if (assetDetailModel.getSelfLink().isPresent()) {
                endPoint = assetDetailModel.getSelfLink().get().getHRef();
            } else if (assetDetailModel.getAssetLink().isPresent()) {
                endPoint = assetDetailModel.getAssetLink().get().getHRef();
            } else {
                endPoint = null;
            }
            // The second argument is always absent and the pack shot type is always the catalog
            // type; only the nav class comes from the adapter.
            packShot.setAssetInfo(assetDetailModel, Optional.absent(),
                    imageUrlGenerator, ConfigUI.PackshotType.packshotCatalog, getNavClass());
        }

        @Override
        void cleanUp() {
            // Runs on recycle, so the pack shot's image is cleaned before the holder is reused.
            packShot.cleanImage();
        }

        @Override
        public void onClick(View view) {
            openPDP();
        }
    }
}
