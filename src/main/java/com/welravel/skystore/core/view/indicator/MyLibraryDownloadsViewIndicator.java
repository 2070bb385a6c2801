/*
 * Drives the downloads list of the library screen: initialize binds the views from a root layout,
 * builds an expandable-list adapter seeded with an empty list, and shows the progress view until
 * setData arrives. setData switches between the empty layout and the list, hands the data to the
 * adapter and refreshes the edit controls. Edit mode is held only by the adapter; setEditMode
 * relabels the buttons, animates the list and clears checked items. A row tap scrolls the row into
 * view through the ListPositionAdjuster, whose onScrollToViewFinished callback then asks the
 * listener for a context menu. initialize must run first, since every view field and the adapter
 * are null until then.
 */
package com.welravel.skystore.core.view.indicator;

import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.listener.OnMyLibraryEventListener;
import com.welravel.skystore.core.controller.listener.OnScrollFinishedListener;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.enumeration.MyLibraryTab;
import com.welravel.skystore.core.util.time.TimeFormatter;
import com.welravel.skystore.core.view.Toaster;
import com.welravel.skystore.core.view.adapter.MyLibraryDownloadsAdapter;
import com.welravel.skystore.core.view.widget.ListPositionAdjuster;

import java.util.Collections;
import java.util.List;

import java8.util.Optional;

import lua.StringLookup;

public class MyLibraryDownloadsViewIndicator implements MyLibraryIndicator, View.OnClickListener, AdapterView.OnItemClickListener, OnScrollFinishedListener, OnItemSelectedListener {

    private final Resources resources;
    private final ListPositionAdjuster listPositionAdjuster;
    private final TimeFormatter timeFormatter;
    private ExpandableListView downloadsListView;
    private TextView emptyText;
    private TextView editCancelDownloads;
    private TextView archiveSelected;
    private View progress;
    private View emptyView;
    private View emptyPackshot;

    private MyLibraryDownloadsAdapter adapter;
    private OnMyLibraryEventListener myLibraryEventListener;
    private ViewGroup editDownloadsContainer;

    public MyLibraryDownloadsViewIndicator(Resources resources, ListPositionAdjuster listPositionAdjuster,
                                           TimeFormatter timeFormatter) {
        this.resources = resources;
        this.listPositionAdjuster = listPositionAdjuster;
        this.timeFormatter = timeFormatter;
    }

    /**
     * Searches only the list's currently attached child views, matching each view tag against
     * assetId; returns null when no attached row carries that tag, for example when the row is
     * scrolled off screen.
     */
    private View getChildWithId(String assetId) {
        for (int i = 0; i < downloadsListView.getChildCount(); i++) {
            View child = downloadsListView.getChildAt(i);
            Optional<String> childAssetId = Optional.ofNullable((String) child.getTag());
            if (childAssetId.isPresent() && childAssetId.get().equals(assetId)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Both edit buttons start INVISIBLE, so they keep their layout space, and both route clicks to
     * this class's onClick.
     */
    private void initViews(View layout) {
        downloadsListView = (ExpandableListView) layout.findViewById(R.id.lv_downloads);

        emptyText = (TextView) layout.findViewById(R.id.txt_empty);
        emptyPackshot = layout.findViewById(R.id.empty_packshot);

        editCancelDownloads = (TextView) layout.findViewById(R.id.txt_edit_cancel_downloads);
        editCancelDownloads.setVisibility(View.INVISIBLE);
        editCancelDownloads.setOnClickListener(this);

        archiveSelected = (TextView) layout.findViewById(R.id.txt_archive_selected);
        archiveSelected.setVisibility(View.INVISIBLE);
        archiveSelected.setOnClickListener(this);

        editDownloadsContainer = (ViewGroup) layout.findViewById(R.id.edit_downloads_container);
        progress = layout.findViewById(R.id.progress_my_library);
        emptyView = layout.findViewById(R.id.swipe_refresh_empty_layout);
    }

    private void initializeView(View.OnClickListener listener) {
        downloadsListView.setOnItemClickListener(this);
        // The adapter receives the list view itself, the click listener passed in (this, from
        // initialize) and this instance a second time, and starts with no data until setData.
        adapter = new MyLibraryDownloadsAdapter(downloadsListView, Collections.<DrmDownload>emptyList(), listener, this, timeFormatter);
        downloadsListView.setAdapter(adapter);
    }

    /**
     * Entering edit mode animates the list property named by StringLookup.get(141) to 0; leaving
     * animates it to the edit_download_item_offset pixel size, both over the configured duration.
     * Checked items are cleared in both directions, so the next edit session starts with nothing
     * selected.
     */
    private void onEditModeSelected(boolean isInEditMode) {
        adapter.setIsInEditMode(isInEditMode);
        if (isInEditMode) {
            ObjectAnimator.ofFloat(downloadsListView, StringLookup.get(141), 0)
                    .setDuration(resources.getInteger(R.integer.my_library_edit_animation_duration))
                    .start();
        } else {
            ObjectAnimator.ofFloat(downloadsListView, StringLookup.get(141), resources.getDimensionPixelSize(R.dimen.edit_download_item_offset))
                    .setDuration(resources.getInteger(R.integer.my_library_edit_animation_duration))
                    .start();
        }

        if (adapter != null) {
            adapter.clearCheckedItems();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A count of zero forces edit mode off and hides the whole edit container, so an empty list
     * never shows edit controls; the labels then follow the resulting edit state.
     */
    private void updateEditDownloadsViews(int downloadCount) {
        if (downloadCount == 0) {
            setEditMode(false);
            editDownloadsContainer.setVisibility(View.GONE);
        } else {
            editDownloadsContainer.setVisibility(View.VISIBLE);
        }
        if (isInEditMode()) {
            archiveSelected.setVisibility(View.VISIBLE);
            editCancelDownloads.setText(R.string.cancel);
        } else {
            archiveSelected.setVisibility(View.INVISIBLE);
            archiveSelected.setText(R.string.archiveSelected);
            editCancelDownloads.setText(R.string.editDownloads);
        }
    }

    @Override
    public void collapseList() {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            downloadsListView.collapseGroup(i);
        }
    }

    @Override
    public List<String> getCheckedItemsIds() {
        return adapter.getCheckedItemIds();
    }

    @Override
    public void initialize(View rootView, OnMyLibraryEventListener listener) {
        myLibraryEventListener = listener;
        initViews(rootView);
        initializeView(this);
        emptyPackshot.setOnClickListener(this);
        showProgress();
    }

    @Override
    public boolean isInEditMode() {
        return adapter.isInEditMode();
    }

    @Override
    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_edit_cancel_downloads) {
            setEditMode(!isInEditMode());
        } else if (view.getId() == R.id.txt_archive_selected) {
            myLibraryEventListener.onDeleteRequested();
        } else if (view.getId() == R.id.play_container && !isInEditMode()) {
            myLibraryEventListener.play((DrmDownload) view.getTag());
        } else if (view.getId() == R.id.txt_download_progress && !isInEditMode()) {
            myLibraryEventListener.onContextMenuRequested((DrmDownload) view.getTag(), view);
        } else if (view.getId() == R.id.txt_episode_title || !isInEditMode()) {
            myLibraryEventListener.pdp((DrmDownload) view.getTag());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        downloadsListView.setAdapter(adapter);
        int selectedItem = downloadsListView.getFirstVisiblePosition();
        downloadsListView.setSelection(selectedItem);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null && adapter.isInEditMode()) {
            adapter.notifyDataSetChanged();
        } else if (adapter != null && adapter.getItem(position) == null) {
            myLibraryEventListener.onDiscoverMoreClicked();
        } else {
            listPositionAdjuster.scrollToView(downloadsListView, view, position, this);
        }
    }

    @Override
    public void onScrollToViewFinished(View view, int position) {
        myLibraryEventListener.onContextMenuRequested(adapter.getItem(position), view);
    }

    @Override
    public void setData(List<DrmDownload> data, boolean hasExpiredContent) {
        progress.setVisibility(View.GONE);
        MyLibraryTab myLibraryTab = MyLibraryTab.DOWNLOADS;

        if (data.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            downloadsListView.setVisibility(View.GONE);
            emptyPackshot.setVisibility(View.INVISIBLE);
            if (hasExpiredContent) {
                emptyText.setText(myLibraryTab.getEmptyWithExpiredItemsText());
            } else {
                emptyText.setText(myLibraryTab.getEmptyTextId());
            }
        } else {
            emptyView.setVisibility(View.GONE);
            downloadsListView.setVisibility(View.VISIBLE);
            if (!isInEditMode()) {
                editCancelDownloads.setVisibility(View.VISIBLE);
            }
        }

        adapter.setData(data);
        updateEditDownloadsViews(data.size());
    }

    @Override
    public boolean setEditMode(boolean shouldEnable) {
        if (!shouldEnable && isInEditMode()) {
            editCancelDownloads.setText(R.string.editDownloads);
            archiveSelected.setText(R.string.archiveSelected);
            archiveSelected.setVisibility(View.INVISIBLE);
            onEditModeSelected(false);
        } else if (shouldEnable && !isInEditMode()) {
            editCancelDownloads.setText(R.string.cancel);
            archiveSelected.setVisibility(View.VISIBLE);
            onEditModeSelected(true);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setItemSelectedCount(int numberOfSelectedItems) {
        if (numberOfSelectedItems > 0) {
            archiveSelected.setText(resources.getString(R.string.archiveSelectedCount, numberOfSelectedItems));
        } else {
            archiveSelected.setText(R.string.archiveSelected);
        }
    }

    @Override
    public void showContextMenu(String assetId) {
        int position = 0;
        DrmDownload drmDownload;

        do {
            drmDownload = adapter.getItem(position);
            if (drmDownload == null) {
                break;
            }

            if (drmDownload.getEntitlement().getAssetId().equals(assetId)) {
                break;
            }

            position++;

        } while (true);

        if (drmDownload != null) {
            listPositionAdjuster.scrollToView(downloadsListView, getChildWithId(assetId), position, this);
        }
    }

    @Override
    public void showGeneralError(String fullError, Toaster toaster) {
        toaster.toastMessage(R.string.selectSomethingFirst);
    }

    @Override
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }
}
