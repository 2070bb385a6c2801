/*
 * Lists DRM downloads together with their DRM rights in an ExpandableListView. Each entry in data
 * is a group: a box-set download uses the box-set row and expands to its sibling episodes, which
 * are fetched from the downloads repository by asset id on every call, while any other download
 * uses the single row and has no children. Rights for both groups and children are looked up in
 * drmRightsHashMap by the entitlement's asset id. getGroupType and getGroupTypeCount split group
 * rows into two types, so a recycled view is only handed back for the same kind of row.
 */
package com.welravel.skystore.core.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.view.widget.IndividualLicenseBoxSetItemView;
import com.welravel.skystore.core.view.widget.IndividualLicenseChildItemView;
import com.welravel.skystore.core.view.widget.IndividualLicenseSingleItemView;
import com.lannebex.drmagent.DRMRights;

import java.util.HashMap;
import java.util.List;

public class IndividualLicensesAdapter extends BaseExpandableListAdapter {
    private List<DrmDownload> data;
    /**
     * Keyed by entitlement asset id; an id missing from the map yields null rights for the row
     * view.
     */
    private HashMap<String, DRMRights> drmRightsHashMap;
    private final LayoutInflater inflater;

    public IndividualLicensesAdapter(ExpandableListView expandableListView, List<DrmDownload> data,
                                     HashMap<String, DRMRights> drmRightsHashMap) {
        this.inflater = LayoutInflater.from(expandableListView.getContext());
        this.data = data;
        this.drmRightsHashMap = drmRightsHashMap;
    }

    private List<DrmDownload> getEpisodesByAssetId(String assetId){
        // Queries the repository on every call without caching, so counts and children always
        // reflect its current sibling list.
        return DownloadsRepositoryModule.downloadsRepository().getDrmdownloadSiblings(assetId);
    }

    @Override
    public DrmDownload getChild(int groupPosition, int childPosition) {
        // childPosition indexes the same sibling list that getChildrenCount measured for this
        // group.
        return getEpisodesByAssetId(data.get(groupPosition).getEntitlement().getAssetId()).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The root of devtools_child_item_license must be an IndividualLicenseChildItemView for
        // this cast and the inflate cast below.
        IndividualLicenseChildItemView childItemView = (IndividualLicenseChildItemView) convertView;

        if (childItemView == null){
            childItemView = (IndividualLicenseChildItemView) inflater.inflate
                    (R.layout.devtools_child_item_license, parent, false);
        }

        DrmDownload childDownload = getChild(groupPosition, childPosition);
        // Child rows are rebound on every call, so a recycled view shows the current episode and
        // its rights.
        childItemView.setDownloadAndDrm(childDownload, drmRightsHashMap.get(childDownload.getEntitlement().getAssetId()));
        childItemView.initViews();

        return childItemView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        DrmDownload download = data.get(groupPosition);

        // Only box sets have children; a null sibling list counts as 0.
        if(download.belongsToABoxset()){
            List<DrmDownload> dd = getEpisodesByAssetId(download.getEntitlement().getAssetId());
            count += dd != null ? dd.size() : 0;
        }

        return count;
    }

    @Override
    public DrmDownload getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public int getGroupType(int groupPosition) {
        DrmDownload download = data.get(groupPosition);

        // Type 0 for box sets and 1 for single downloads, both within the range 0 to
        // getGroupTypeCount() - 1.
        return download.belongsToABoxset() ? 0 : 1;
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        DrmDownload download = data.get(groupPosition);

        if (convertView == null) {

            // The layout chosen here follows the same box-set test as getGroupType, so the row
            // class matches the view type the list recycles.
            if(download.belongsToABoxset()){

                convertView = inflater.inflate(R.layout.devtools_boxset_license, parent, false);
                IndividualLicenseBoxSetItemView boxSetItemView = (IndividualLicenseBoxSetItemView) convertView;
                boxSetItemView.setDownloadAndDrm(download, drmRightsHashMap.get(download.getEntitlement().getAssetId()));
                boxSetItemView.initViews();

            }else {

                convertView = inflater.inflate(R.layout.devtools_single_license, parent, false);
                IndividualLicenseSingleItemView singleItemView = (IndividualLicenseSingleItemView) convertView;
                singleItemView.setDownloadAndDrm(download, drmRightsHashMap.get(download.getEntitlement().getAssetId()));
                singleItemView.initViews();

            }
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
