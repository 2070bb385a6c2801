/*
 * Binds a RecyclerView of box-set movie rows, each an ExpandingMovieBoxsetDetailsView, showing the
 * first three items and adding or removing the rest when onShowMoreClicked toggles. For each bound
 * row it reads the matching nested entitlement entry, its saved DrmDownload and its entitlement
 * state, and registers the row's holder for download progress when that state allows downloading.
 * initDataContent supplies the programme details and entitlement that binding reads, and setData
 * supplies the rows and the text-flow listener. Tapping a row collapses any other expanded row
 * and, when online, shows a progress indicator and reports the selection to the action listener.
 */
package com.welravel.skystore.presentation.pdp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.listener.OnTextFlowActionListener;
import com.welravel.skystore.core.model.EntitlementStateBuilder;
import com.welravel.skystore.core.model.checker.ConnectivityChecker;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.download.DrmDownloadObservable;
import com.welravel.skystore.core.model.download.OnDownloadProgressListener;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.EntitlementContentVO;
import com.welravel.skystore.core.model.vo.client.EntitlementStateVO;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.core.view.Toaster;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.presentation.pdp.listeners.OnBoxSetMovieListActionListener;
import com.welravel.skystore.presentation.pdp.views.ExpandingMovieBoxsetDetailsView;

import java.util.ArrayList;
import java.util.List;

public class BoxSetMovieAdapter extends RecyclerView.Adapter {

    private final EntitlementStateBuilder entitlementStateBuilder;
    private final DownloadsRepository downloadsRepository;
    private final DrmDownloadObservable downloadObservable;
    private final OnBoxSetMovieListActionListener actionListener;
    private final ConnectivityChecker connectivityChecker;
    private final Toaster toaster;

    /**
     * Rows currently shown: either the first three items or, while showMore is set, the full list.
     */
    private List<?> data = new ArrayList<>();
    /**
     * Items past the first three, kept aside so onShowMoreClicked can append them at index 3 or
     * remove them again.
     */
    private ArrayList moreData = new ArrayList<>();

    /**
     * True while the extra rows are shown; only onShowMoreClicked flips it, and setData reads it
     * to decide how to split a new list.
     */
    private boolean showMore;
    private EntitlementVO entitlement;
    private ProgrammeDetailsWrapperVO details;

    private OnTextFlowActionListener listener;
    /**
     * The row view last expanded by a tap, or null; a tap on another collapsed row collapses this
     * one first.
     */
    private ExpandingMovieBoxsetDetailsView expandedView;

    public BoxSetMovieAdapter(EntitlementStateBuilder entitlementStateBuilder,
                              DownloadsRepository downloadsRepository,
                              DrmDownloadObservable downloadObservable,
                              OnBoxSetMovieListActionListener actionListener,
                              ConnectivityChecker connectivityChecker,
                              Toaster toaster) {
        this.entitlementStateBuilder = entitlementStateBuilder;
        this.downloadsRepository = downloadsRepository;
        this.downloadObservable = downloadObservable;
        this.actionListener = actionListener;
        this.connectivityChecker = connectivityChecker;
        this.toaster = toaster;
    }

    /**
     * Whether the entitlement holds a nested content entry for the given position.
     */
    private boolean hasNestedEntitlement(int position) {
        // Row positions map one-to-one onto the entitlement's content list, so a position at or
        // past that list's size has no entry.
        return entitlement != null
                && entitlement.getContentVO().getContentsVO() != null
                && entitlement.getContentVO().getContentsVO().size() > position;
    }

    /**
     * Gathers what a row needs from the entitlement before initializing its view; when no nested
     * entry exists, the entitlement entry, state and download stay null, no progress listener is
     * registered, and the view receives those nulls.
     */
    private void setEntitlementRow(ViewHolderBoxSet viewHolderBoxSet, int position) {
        DrmDownload downloadForId = null;
        EntitlementContentVO episodeEntitlement = null;
        EntitlementStateVO boxsetItemState = null;
        if (hasNestedEntitlement(position)) {
            episodeEntitlement =  entitlement.getContentVO().getContentsVO().get(position);
            downloadForId = downloadsRepository.getDownloadForId(episodeEntitlement.getAssetId());
            boxsetItemState = entitlementStateBuilder.getBoxsetItemState(entitlement, episodeEntitlement.getAssetId());
            if (boxsetItemState.canDownload()) {
                // The listener is keyed by the id of the position-th asset inside the first
                // included asset of details, so details must already be set through
                // initDataContent and list the movies in the same order as the entitlement's
                // contents.
                downloadObservable.addDownloadProgressListener(
                        details.getIncludedAssetsVO().get(0).getIncludedAssetsVO().get(position).getCoreData().getId(),
                        viewHolderBoxSet);
            }
        }

        // Rows in this adapter must hold AssetDetailModel items; any other type fails this cast.
        AssetDetailModel item = (AssetDetailModel) getItem(position);
        // The position stored on the view is what onClick later reports to the action listener.
        viewHolderBoxSet.detailsView.setPosition(position);
        viewHolderBoxSet.detailsView.initialize(listener, downloadObservable, item, episodeEntitlement,
                boxsetItemState, downloadForId);
        viewHolderBoxSet.detailsView.setDownloadLabel(downloadForId);
        viewHolderBoxSet.detailsView.setOnActionListener(actionListener);
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Only stores the values and does not refresh any row, so it should run before setData, whose
     * notifyDataSetChanged makes bound rows read them.
     */
    public void initDataContent(ProgrammeDetailsWrapperVO details, EntitlementVO entitlement) {
        this.details = details;
        this.entitlement = entitlement;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        setEntitlementRow((ViewHolderBoxSet) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_box_set_item, parent, false);
        return new ViewHolderBoxSet(view);
    }

    /**
     * Returns the new showMore value. Example: with 5 items, data holds 3 and moreData 2; the
     * first call appends both and notifies an insert of 2 at position 3, returning true; the next
     * removes them, notifies the removal and returns false.
     */
    public boolean onShowMoreClicked() {
        if (!showMore) {
            data.addAll(moreData);
            notifyItemRangeInserted(3, moreData.size());
        } else {
            // removeAll matches by equals, so it drops every element of data equal to one held in
            // moreData.
            data.removeAll(moreData);
            notifyItemRangeRemoved(3, moreData.size());
        }
        return showMore = !showMore;
    }

    public void setData(List<?> data, OnTextFlowActionListener listener) {
        this.listener = listener;
        // While expanded, the whole list is shown and moreData holds the rows beyond the first
        // three, so they can be removed again.
        if (showMore) {
            this.data = new ArrayList<>(data);
            this.moreData = data.size() > 3
                    ? new ArrayList<>(data.subList(3, data.size())) : new ArrayList<>();
        } else {
            // Collapsed: only the first three items are shown, e.g. 7 items give 3 shown rows and
            // 4 in moreData.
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
     * Called only from the holder's click handler, to record or clear the expanded view.
     */
    private synchronized void setExpandView(ExpandingMovieBoxsetDetailsView expandView) {
        this.expandedView = expandView;
    }

    /**
     * Holder for one row; clicks anywhere on the item view go to onClick.
     */
    public class ViewHolderBoxSet extends RecyclerView.ViewHolder implements View.OnClickListener, OnDownloadProgressListener {

        private ExpandingMovieBoxsetDetailsView detailsView;

        ViewHolderBoxSet(View itemView) {
            super(itemView);
            detailsView =  itemView.findViewById(R.id.expanding_movie_details);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Collapsed-row tap: collapse the previously expanded row, then, if online, show
            // progress, report this row's position through onBoxSetMovieSelected and record this
            // view as expanded; offline, a network error toast is shown and nothing is recorded.
            if (!detailsView.isExpanded()) {
                if (expandedView != null) {
                    expandedView.collapse();
                }

                if (connectivityChecker.isConnected()) {
                    detailsView.setProgress(true);
                    actionListener.onBoxSetMovieSelected(detailsView.getPosition());
                    setExpandView(detailsView);
                } else {
                    toaster.toastMessage(R.string.errorNetwork);
                }
            } else {
                // Tapping the expanded row collapses it and clears the record, so a later tap
                // elsewhere has nothing to collapse.
                detailsView.collapse();
                setExpandView(null);
            }
        }

        /**
         * Ends the progress state turned on in onClick and passes the loaded details to the row
         * view to display.
         */
        public void updateDetails(ProgrammeDetailsWrapperVO detailsWrapperVO) {
            detailsView.setProgress(false);
            detailsView.setData(detailsWrapperVO);
        }

        @Override
        public void onDownloadChanged(DrmDownload download) {

        }

        @Override
        public void onDownloadDeleted() {

        }
    }
}
