/*
 * Feeds the search results list with one row per AssetDetailModel, filling in a title, a meta
 * line, the short synopsis and a packshot image. getView binds each row, getDurationYearCertString
 * builds the meta line through buildHeadText, and loadPackshotImage sets up the packshot view that
 * getView has just looked up. The navigation class is read once from preferences at construction
 * and passed to every packshot.
 */
package com.welravel.skystore.core.view.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.phenix.devtools.admin.model.ConfigUI;
import com.welravel.skystore.core.util.ImageUrlGenerator;
import com.welravel.skystore.core.util.RatingsUtils;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.presentation.view.widget.BridgePackshotModule;
import com.welravel.skystore.support.arrow.optional.Optional;

import java.util.List;

public class SearchResultsAdapter implements ListAdapter {

    private final Context context;
    private final List<AssetDetailModel> searchResults;
    private final String navClass;
    private ImageUrlGenerator imageUrlGenerator;
    /**
     * Holds the packshot view of the row being bound and is overwritten on every getView call.
     */
    private BridgePackshotModule packshotModule;

    public SearchResultsAdapter(Context context, List<AssetDetailModel> searchResults, ImageUrlGenerator imageUrlGenerator) {
        this.context = context;
        this.searchResults = searchResults;
        this.imageUrlGenerator = imageUrlGenerator;
        navClass = SkyPreferencesModule.skyPreferences().getString("searchNavClass", null);
    }

    /**
     * Skips null or empty text and places the movieInfoSpacing string only between parts, never
     * before the first part.
     */
    private void buildHeadText(String text, StringBuilder sb) {
        if (text != null && !text.isEmpty()) {
            if (sb.length() != 0) {
                sb.append(context.getString(R.string.movieInfoSpacing));
            }
            sb.append(text);
        }
    }

    /**
     * An absent asset type counts as Programme, which gets the year and duration before the rating
     * label. For example, year 2010, duration 120 and rating label 15 give "2010", spacing, "120",
     * spacing, "15"; other types show only the rating.
     */
    private String getDurationYearCertString(AssetDetailModel assetDetailModel) {
        StringBuilder sb = new StringBuilder();
        AssetType assetType = assetDetailModel.getAssetType().or(AssetType.Programme);
        if (assetType.equals(AssetType.Programme)) {
            buildHeadText(Integer.toString(assetDetailModel.getYear()), sb);
            buildHeadText(String.valueOf(assetDetailModel.getDuration()), sb);
        }
        buildHeadText(RatingsUtils.getLabel(assetDetailModel.getRatings(), context), sb);
        return sb.toString();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int appPosition) {
        return true;
    }

    /**
     * Observers are discarded, so this adapter never tells the list that its contents changed.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public int getCount() {
        return searchResults.size();
    }

    @Override
    public AssetDetailModel getItem(int what) {
        return searchResults.get(what);

    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused when the list passes a convertView, but their child views are looked up
        // again on every bind.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_search_result, parent, false);
        }

        TextView title = (TextView) convertView.findViewById(R.id.txt_catalog_title);
        AssetDetailModel searchResult = searchResults.get(position);
        title.setText(searchResult.getTitle());

        TextView metaInfo = (TextView) convertView.findViewById(R.id.txt_meta_info);
        metaInfo.setText(getDurationYearCertString(searchResult));

        TextView description = (TextView) convertView.findViewById(R.id.txt_description);
        description.setText(searchResult.getShortSynopsis());

        packshotModule = (BridgePackshotModule) convertView.findViewById(R.id.img_packshot);
        loadPackshotImage(searchResult);

        parent.invalidate();
        parent.refreshDrawableState();
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return searchResults.isEmpty();
    }

    /**
     * Uses the packshotModule field, so it must be called after getView has set that field for the
     * same row; before the first getView call the field is null.
     */
    public void loadPackshotImage(AssetDetailModel asset) {
        packshotModule.initialize();
        packshotModule.setAssetInfo(asset, Optional.absent(), imageUrlGenerator, ConfigUI.PackshotType.packshotSearch, Optional.fromNullable(navClass));
    }
}
