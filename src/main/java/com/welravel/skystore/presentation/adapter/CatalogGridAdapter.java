/*
 * Catalog grid adapter that chooses a view type from each item's class: MenuItemVO gives 4,
 * BannerListContent gives 2 for the hero carousel, BannerModel gives 1 for a single banner, a
 * non-empty list whose first element is an AssetDetailModel gives 3 for the banner buddy, and
 * anything else gives 0 for a pack shot row. The same getItemViewType result drives
 * onCreateViewHolder, onBindViewHolder and getSpanSize, so each item's layout, population and
 * width follow from one decision. The banner buddy holder nests a second CatalogGridAdapter with
 * two fewer columns, and its items pass through the same type rules. Every click path ends in the
 * base class's openPDP.
 */
package com.welravel.skystore.presentation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.listener.OnHeroClickListener;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.module.util.ScreenSizeModule;
import com.welravel.skystore.core.phenix.devtools.admin.model.ConfigUI;
import com.welravel.skystore.core.view.ImageDimensions;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.platform.content.BannerListContent;
import com.welravel.skystore.models.platform.content.BannerModel;
import com.welravel.skystore.presentation.view.widget.HeroBanner;
import com.welravel.skystore.presentation.view.widget.PackShot;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.HashMap;
import java.util.List;

import lua.StringLookup;

public class CatalogGridAdapter extends BaseGridAdapter {

    private static final int NUMBER_OF_OFFSCREEN_VIEWS_TO_RETAIN = 0;

    static {
        StringLookup.init(CatalogGridAdapter.class, 775);
    }

    public CatalogGridAdapter(Context context, int numColumns, Optional<String> navClass) {
        super(context, numColumns, navClass);
    }

    /**
     * Builds the query parameters for hero images: width and height come from elements 0 and 1 of
     * the small hero dimensions and are stored under keys read from string resources, and a screen
     * size alias is added. Each call builds a new map, so populateHero builds it twice.
     */
    private HashMap<String, String> getBannerExtraParams() {
        int[] heroImageSmall = heroHeightCalculator.getImageDimensions(ImageDimensions.HERO_SMALL);
        HashMap<String, String> bannerExtraParams = new HashMap<>();
        bannerExtraParams.put(context.getString(R.string.constant_image_width_query_variable), Integer.toString(heroImageSmall[0]));
        bannerExtraParams.put(context.getString(R.string.constant_image_height_query_variable), Integer.toString(heroImageSmall[1]));
        bannerExtraParams.put(context.getString(R.string.constant_image_mesh_query_variable), ScreenSizeModule.getAliasValue(false));
        return bannerExtraParams;
    }

    /**
     * Clears the three click fields first so a recycled holder never keeps values from an earlier
     * banner; they are filled again only when this banner carries an asset.
     */
    private void populateBanner(ViewHolderBanner holder, int position) {
        BannerModel item = (BannerModel) getItem(position);
        holder.assetType = null;
        holder.sectionType = null;
        holder.endPoint = null;
        if(item.getAsset().isPresent()){
            AssetDetailModel assetDetailModel = item.getAsset().get();
            holder.assetType = assetDetailModel.getAssetType().orNull();
            holder.sectionType = assetDetailModel.getCatalogSection().orNull();
            // The endpoint stays empty when no asset link is present.
            holder.endPoint = item.getAssetLink().isPresent() ? item.getAssetLink().get().getHRef() : null;
        }
        // The image is set even without an asset. In that case the click fields are empty.
        holder.bannerImageView.setBannerInfo(item, imageUrlGenerator, ConfigUI.PackshotType.packshotPromo);
    }

    /**
     * The cast is unchecked; getItemViewType chooses type 3 only for a non-empty list that starts
     * with an AssetDetailModel. refreshData runs first so the nested adapter and its layout
     * manager have the current column count before setData redraws the nested list.
     */
    private void populateBannerBuddy(ViewHolderBannerBuddy holder, int position) {
        List<AssetDetailModel> banners = (List<AssetDetailModel>) getItem(position);
        holder.refreshData();
        holder.adapter.setData(banners);
    }

    /**
     * Reads the banner on display before replacing the content and restores it afterwards, so
     * rebinding the hero keeps the carousel on the same banner; when getCurrentBanner returns
     * null, nothing is restored.
     */
    private void populateHero(ViewHolderHero holder, int position) {
        BannerListContent item = (BannerListContent) getItem(position);
        BannerModel currentBanner = holder.heroBanner.getCurrentBanner();
        holder.heroBanner.setBannerContent(context, item.getBanners(), getBannerExtraParams());
        holder.heroBanner.setDimensions(heroHeight);
        holder.heroBanner.refreshBannerContent(getBannerExtraParams());
        if(currentBanner != null) {
            holder.heroBanner.setCurrentBanner(currentBanner);
        }
    }

    private void populateRow(ViewHolderRow holder, int position) {
        AssetDetailModel assetDetailModel = (AssetDetailModel) getItem(position);

        holder.assetType = assetDetailModel.getAssetType().orNull();
        holder.sectionType = assetDetailModel.getCatalogSection().orNull();
        holder.endPoint = assetDetailModel.getSelfLink().get().getHRef();

        holder.packShot.setAssetInfo(assetDetailModel, Optional.absent(),
                imageUrlGenerator, ConfigUI.PackshotType.packshotCatalog, getNavClass());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The classes are tested in this order. The List branch checks for emptiness before
        // reading element 0, so an empty list falls through to type 0 instead of throwing.
        Object item = getItem(position);

        if (item instanceof MenuItemVO) {
            return 4;
        } else if (item instanceof BannerListContent) {
            return 2;
        } else if (item instanceof BannerModel) {
            return 1;
        }else if (item instanceof List){
            List<AssetDetailModel> itemList = (List<AssetDetailModel>) item;
            if(!itemList.isEmpty() && item instanceof List && itemList.get(0) instanceof AssetDetailModel){
                return 3;
            }
        }
        return 0;
    }

    /**
     * The hero spans the full width, a single banner 2 columns, the banner buddy the remaining
     * numColumns - 2, and rows or anything else 1. With 4 columns, a banner and a buddy side by
     * side fill 2 + 2 = 4.
     */
    @Override
    public int getSpanSize(int position) {
        switch (getItemViewType(position)) {
            case 0:
                return 1;
            case 2:
                return numColumns;
            case 1:
                return 2;
            case 3:
                return numColumns - 2;
            default:
                return 1;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Type 4 and any other unmatched type are not bound, so their holder shows the inflated
        // layout unchanged.
        switch (getItemViewType(position)) {
            case 0:
                ((ViewHolderRow) holder).bindView(position);
                break;
            case 1:
                populateBanner((ViewHolderBanner) holder, position);
                break;
            case 3:
                populateBannerBuddy((ViewHolderBannerBuddy) holder, position);
                break;
            case 2:
                populateHero((ViewHolderHero) holder, position);
                break;
            default:
                break;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Type 4 has no case here and reaches the final return, so a MenuItemVO gets the pack shot
        // row layout.
        switch (viewType) {
            case 0:
                return new ViewHolderRow(LayoutInflater.from(parent.getContext()).inflate(R.layout.catalog_item, parent, false));
            case 1:
                return new ViewHolderBanner(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_catalog_banner, parent, false));
            case 3:
                return new ViewHolderBannerBuddy(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_catalog_banner_buddy, parent, false));
            case 2:
                return new ViewHolderHero(LayoutInflater.from(parent.getContext()).inflate(R.layout.carousel_hero, parent, false));
        }
        return new ViewHolderRow(LayoutInflater.from(parent.getContext()).inflate(R.layout.catalog_item, parent, false));
    }

    /**
     * Clicks use the fields stored by populateBanner; without an asset the endpoint is null and
     * openPDP does nothing.
     */
    private class ViewHolderBanner extends ViewHolder implements View.OnClickListener {

        private PackShot bannerImageView;

        ViewHolderBanner(View view) {
            super(view);
            bannerImageView = (PackShot) view.findViewById(R.id.img_banner);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            openPDP();
        }
    }

    /**
     * Holds a nested grid whose adapter has numColumns - 2 columns, matching the span this item
     * takes in the outer grid.
     */
    private class ViewHolderBannerBuddy extends ViewHolder {

        private RecyclerView bannerBuddyRecyclerView;
        private CatalogGridAdapter adapter;

        ViewHolderBannerBuddy(View view) {
            super(view);
            bannerBuddyRecyclerView = (RecyclerView) view.findViewById(R.id.banner_buddy_recycler_view);
            // Created once per holder; later binds only replace its data and column count.
            this.adapter = new CatalogGridAdapter(view.getContext(), numColumns - 2, getNavClass());
            bannerBuddyRecyclerView.setAdapter(adapter);
            bannerBuddyRecyclerView.addItemDecoration(new GridSpacingItemDecoration(view.getContext(), adapter, true));
            bannerBuddyRecyclerView.setHasFixedSize(true);
            // Keeps up to 20 off-screen item views of the nested list cached.
            bannerBuddyRecyclerView.setItemViewCacheSize(20);
            bannerBuddyRecyclerView.setDrawingCacheEnabled(true);
            bannerBuddyRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        }

        /**
         * Runs on every bind: passes the outer column count minus two to the nested adapter and
         * installs a new GridLayoutManager with that span count, because updateNumColumns on its
         * own does not relayout.
         */
        void refreshData() {
            adapter.updateNumColumns(numColumns - 2);
            bannerBuddyRecyclerView.setLayoutManager(new GridLayoutManager(bannerBuddyRecyclerView.getContext(), numColumns - 2));
        }
    }

    private class ViewHolderHero extends ViewHolder implements OnHeroClickListener {

        private HeroBanner heroBanner;

        ViewHolderHero(View view) {
            super(view);
            heroBanner = (HeroBanner) view.findViewById(R.id.hero_banner);
            heroBanner.setHeroOnClickListener(this);
        }

        /**
         * Unlike the other holders, this reads its values from the clicked banner rather than from
         * fields set at bind time. It opens details only when the banner has an asset with a type
         * and a section and the banner has a non-empty asset link; a banner without an asset is
         * ignored.
         */
        @Override
        public void onHeroItemClicked(BannerModel model) {
            String endpoint = null;
            if (model.getAssetLink().isPresent()){
                endpoint = model.getAssetLink().get().getHRef();
            }
            if (model.getAsset().isPresent()) {
                AssetDetailModel assetDetailModel = model.getAsset().get();
                AssetType assetType = assetDetailModel.getAssetType().orNull();
                CatalogSectionType sectionType = assetDetailModel.getCatalogSection().orNull();
                if (TextUtils.isEmpty(endpoint) || assetType == null || sectionType == null) {
                    return;
                }
                openPDP(endpoint, assetType, sectionType);
            }

        }
    }
}
