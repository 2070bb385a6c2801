/*
 * Contract for the My Library downloads view. It is set up with the root view and event listener,
 * fed downloads through setData, and driven through edit mode, checked items, progress and errors.
 */
package com.welravel.skystore.core.view.indicator;

import android.content.res.Configuration;
import android.view.View;

import com.welravel.skystore.core.controller.listener.OnMyLibraryEventListener;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.view.Toaster;

import java.util.List;

/**
 * The downloads list of My Library.
 */
public interface MyLibraryIndicator {

    void collapseList();

    List<String> getCheckedItemsIds();

    void initialize(View rootView, OnMyLibraryEventListener listener);

    boolean isInEditMode();

    void notifyDataSetChanged();

    void onConfigurationChanged(Configuration newConfig);

    void setData(List<DrmDownload> data, boolean hasExpiredContent);

    /**
     * @return whether the mode changed
     */
    boolean setEditMode(boolean shouldEnable);

    /**
     * Opens the context menu for the one download identified by assetId.
     */
    void showContextMenu(String assetId);

    /**
     * The toaster is passed in so the error can be shown through it.
     */
    void showGeneralError(String fullError, Toaster toaster);

    void showProgress();
}
