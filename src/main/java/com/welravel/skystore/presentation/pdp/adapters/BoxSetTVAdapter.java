/*
 * Binds a RecyclerView of a season's TV episode rows, each an ExpandingEpisodeDetailsView, showing
 * the first three and toggling the rest with onShowMoreClicked. For each row it takes the
 * episode's entry from the season entitlement, builds its entitlement state, looks up its saved
 * download, and registers the holder for download progress when downloading is allowed.
 * expandedItem and expandingEpisodeDetailsView record which row is expanded; each row's click
 * handler updates them, and binding passes whether the row is that one. initDataContent must
 * supply the details and entitlements before rows are bound.
 */
package com.welravel.skystore.presentation.pdp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.EntitlementStateBuilder;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.download.DrmDownloadObservable;
import com.welravel.skystore.core.model.download.OnDownloadProgressListener;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.EntitlementContentVO;
import com.welravel.skystore.core.model.vo.client.EntitlementStateVO;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.core.module.model.builder.EntitlementStateBuilderModule;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.presentation.pdp.listeners.OnBoxSetSeasonDetailsActionListener;
import com.welravel.skystore.presentation.pdp.views.ExpandingEpisodeDetailsView;
import com.welravel.skystore.support.preferences.SkyPreferences;

import java.util.ArrayList;
import java.util.List;

import lua.StringLookup;

public class BoxSetTVAdapter extends RecyclerView.Adapter {

    /**
     * Taken from the module factory methods rather than passed in through the constructor like the
     * other collaborators.
     */
    private final EntitlementStateBuilder entitlementStateBuilder = EntitlementStateBuilderModule.entitlementStateBuilder();
    private final DownloadsRepository downloadsRepository = DownloadsRepositoryModule.downloadsRepository();
    private final SkyPreferences skyPreferences;
    private final DrmDownloadObservable downloadObservable;
    private final OnBoxSetSeasonDetailsActionListener actionListener;

    /**
     * expandedItem equal to UNKNOWN_POSITION - 1, that is -1, means no row is expanded, since row
     * positions start at 0.
     */
    private static final int UNKNOWN_POSITION = 0;

    private List<?> data = new ArrayList<>();

    /**
     * Items past the first three, appended at index 3 or removed again by onShowMoreClicked.
     */
    private ArrayList moreData = new ArrayList<>();

    /**
     * True while the extra rows are shown; setData reads it to keep that state for a new list.
     */
    private boolean showMore;

    /**
     * Season-level entry whose contents list gives each episode's entitlement by row position.
     */
    private EntitlementContentVO seasonEntitlement;
    private EntitlementVO entitlement;
    private ProgrammeDetailsWrapperVO details;

    private int expandedItem = UNKNOWN_POSITION - 1;
    /**
     * View of the expanded row, used to collapse it when a different row is tapped.
     */
    private ExpandingEpisodeDetailsView expandingEpisodeDetailsView;

    static {
        StringLookup.register(BoxSetTVAdapter.class, 905);
    }

    public BoxSetTVAdapter(OnBoxSetSeasonDetailsActionListener actionListener, DrmDownloadObservable downloadObservable, SkyPreferences skyPreferences) {
        this.skyPreferences = skyPreferences;
        this.downloadObservable = downloadObservable;
        this.actionListener = actionListener;
    }

    /**
     * Returns null when there is no season entitlement, no contents list, or the position lies
     * past its end; e.g. a contents list of size 2 gives null for position 2.
     */
    private EntitlementContentVO getEpisodeEntitlement(int position) {
        if (seasonEntitlement != null
                && seasonEntitlement.getContentsVO() != null
                && seasonEntitlement.getContentsVO().size() > position) {
            return seasonEntitlement.getContentsVO().get(position);
        }
        return null;
    }

    private void setEntitlementRow(ViewHolderBoxSet viewHolderBoxSet, int position) {
        EntitlementStateVO boxsetItemState = null;
        DrmDownload downloadForId = null;
        EntitlementContentVO episodeEntitlement = getEpisodeEntitlement(position);
        if (episodeEntitlement != null) {
            // The box-set state for this episode's asset id decides below whether download
            // progress is tracked for the row.
            boxsetItemState = entitlementStateBuilder.getBoxsetItemState(entitlement, episodeEntitlement.getAssetId());
            downloadForId = downloadsRepository.getDownloadForId(episodeEntitlement.getAssetId());
            if (boxsetItemState.canDownload()) {
                // Keyed by the id of the position-th included asset of details, so details must
                // list episodes in the same order as the season entitlement.
                downloadObservable.addDownloadProgressListener(
                        details.getIncludedAssetsVO().get(position).getCoreData().getId(),
                        viewHolderBoxSet);
            }
        }

        // Rows in this adapter must hold ProgrammeDetailsWrapperVO items; any other type fails
        // this cast.
        ProgrammeDetailsWrapperVO item = (ProgrammeDetailsWrapperVO) getItem(position);
        viewHolderBoxSet.detailsView.setPosition(position);
        // Passing expandedItem == position restores the expanded state when a recycled holder is
        // bound again.
        viewHolderBoxSet.detailsView.setData(item, episodeEntitlement, boxsetItemState, downloadForId, expandedItem == position);
        viewHolderBoxSet.detailsView.setOnActionListener(actionListener);
        // The listener captures the position from this bind; a new one is set on every bind, so it
        // follows the row's current position.
        viewHolderBoxSet.detailsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing expanded yet: expand this row and record it.
                if (expandedItem == UNKNOWN_POSITION - 1) {
                    expandingEpisodeDetailsView = viewHolderBoxSet.detailsView;
                    expandingEpisodeDetailsView.expand();
                    expandedItem = position;
                    return;
                }

                // Tapping the expanded row collapses it and resets the record to -1.
                if (expandedItem == position) {
                    viewHolderBoxSet.detailsView.collapse();
                    expandedItem = UNKNOWN_POSITION - 1;
                    expandingEpisodeDetailsView = null;
                    return;
                }

                // A different row is expanded: collapse it through the stored view, then expand
                // this one; e.g. with row 1 open, tapping row 4 leaves expandedItem at 4.
                expandingEpisodeDetailsView.collapse();
                viewHolderBoxSet.detailsView.expand();
                expandedItem = position;
                expandingEpisodeDetailsView = viewHolderBoxSet.detailsView;
            }
        });
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void initDataContent(ProgrammeDetailsWrapperVO details, EntitlementContentVO seasonEntitlement, EntitlementVO entitlement) {
        this.details = details;
        this.seasonEntitlement = seasonEntitlement;
        this.entitlement = entitlement;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setEntitlementRow((ViewHolderBoxSet) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tv_box_set_item, parent, false);
        return new ViewHolderBoxSet(view);
    }

    /**
     * Returns the new showMore value; extra items are inserted at, or removed from, index 3,
     * matching the three-row split made in setData.
     */
    public boolean onShowMoreClicked() {
        if (!showMore) {
            data.addAll(moreData);
            notifyItemRangeInserted(3, moreData.size());
        } else {
            data.removeAll(moreData);
            notifyItemRangeRemoved(3, moreData.size());
        }
        return showMore = !showMore;
    }

    public void setData(List<?> data) {
        // While expanded, the whole list is shown and moreData holds the items past the first
        // three.
        if (showMore) {
            this.data = new ArrayList<>(data);
            this.moreData = data.size() > 3 ? new ArrayList<>(data.subList(3, data.size())) : new ArrayList<>();
        } else {
            // Collapsed: e.g. 6 episodes give 3 shown rows and 3 held back in moreData.
            if (data.size() > 3) {
                this.data = new ArrayList<>(data.subList(0, 3));
                this.moreData = new ArrayList<>(data.subList(3, data.size()));
            } else {
                // With three items or fewer the caller's list itself is kept rather than copied.
                this.data = data;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the row's expanding view; its click handling is set on every bind in
     * setEntitlementRow.
     */
    private class ViewHolderBoxSet extends RecyclerView.ViewHolder implements OnDownloadProgressListener {

        private ExpandingEpisodeDetailsView detailsView;

        ViewHolderBoxSet(View itemView) {
            super(itemView);
            detailsView =  itemView.findViewById(R.id.expanding_tv_details);
        }

        @Override
        public void onDownloadChanged(DrmDownload download) {

        }

        @Override
        public void onDownloadDeleted() {

        }
    }
}
