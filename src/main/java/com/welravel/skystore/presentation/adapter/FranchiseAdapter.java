/*
 * Franchise grid adapter in which every position uses the same row view type and spans one column.
 * Binding accepts ProgrammeDetailsWrapperVO and AssetDetailModel items: for each one it stores the
 * click fields on the holder, using fallbacks for absent values, and then sets the pack shot's
 * catalog info. A click on the row then opens details through the base openPDP.
 */
package com.welravel.skystore.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.support.arrow.optional.Optional;

public class FranchiseAdapter extends BaseGridAdapter {

    public FranchiseAdapter(Context context, int numColumns, Optional<String> navClass) {
        super(context, numColumns, navClass);
    }

    /**
     * Items of any other class are skipped, which leaves the holder's fields and image as they
     * were from any earlier bind.
     */
    private void populateFranchiseRow(ViewHolderRow holder, int position) {

        Object item = getItem(position);
        if(item instanceof ProgrammeDetailsWrapperVO) {
            ProgrammeDetailsWrapperVO programme = (ProgrammeDetailsWrapperVO) getItem(position);
            setInfoForClick(holder, programme);
            holder.packShot.setCatalogInfo(programme, null, imageUrlGenerator);
        } else if (item instanceof AssetDetailModel) {
            AssetDetailModel assetDetailModel = (AssetDetailModel) getItem(position);
            setInfoForClickAssetDetail(holder, assetDetailModel);
            holder.packShot.setCatalogInfo(assetDetailModel, null, imageUrlGenerator);
        }

    }

    /**
     * Absent values fall back to Programme, Na and the href of the empty link, so assetType is
     * never null here and openPDP takes the programme details branch unless the type is Franchise.
     */
    private void setInfoForClick(ViewHolderRow holder, ProgrammeDetailsWrapperVO programme) {

        holder.assetType = (AssetType) programme.getAssetType().or(AssetType.Programme);
        holder.sectionType = (CatalogSectionType) programme.getCatalogSection().or(CatalogSectionType.Na);
        holder.endPoint = ((HypermediaLink) programme.getSelfLink().or(HypermediaLink.EMPTY)).getHRef();
    }

    /**
     * Applies the same fallbacks as setInfoForClick to an AssetDetailModel.
     */
    private void setInfoForClickAssetDetail(ViewHolderRow holder, AssetDetailModel detailModel) {

        holder.assetType = (AssetType) detailModel.getAssetType().or(AssetType.Programme);
        holder.sectionType = (CatalogSectionType) detailModel.getCatalogSection().or(CatalogSectionType.Na);
        holder.endPoint = ((HypermediaLink) detailModel.getSelfLink().or(HypermediaLink.EMPTY)).getHRef();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The same type is returned for every position, and onCreateViewHolder ignores it when
        // inflating the row layout.
        return 7;
    }

    @Override
    public int getSpanSize(int position) {
        switch(getItemViewType(position)) {
            case 7:
                return 1;
            default:
                return 1;
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        populateFranchiseRow((ViewHolderRow) holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new ViewHolderRow(LayoutInflater.from(parent.getContext()).inflate(R.layout.catalog_item, parent, false));
    }

}
