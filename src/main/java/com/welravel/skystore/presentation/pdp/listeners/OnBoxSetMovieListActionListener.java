package com.welravel.skystore.presentation.pdp.listeners;

import com.welravel.skystore.core.controller.listener.OnFranchiseViewEventListener;

import android.view.View;

import com.welravel.skystore.models.catalog.AssetDetailModel;

/**
 * Actions on the movies of a box set, by their index in the box set.
 */
public interface OnBoxSetMovieListActionListener extends OnFranchiseViewEventListener {

    void onBoxSetMovieSelected(int index);

    void onPlayClicked(int index);

    void onDownloadClicked(int index);

    void onMoreClicked(View view, int index);

    void onTrailerClicked(String trailerEndpoint, int index, AssetDetailModel assetDetailModel);
}
