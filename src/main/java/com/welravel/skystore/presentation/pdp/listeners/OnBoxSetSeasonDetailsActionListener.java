package com.welravel.skystore.presentation.pdp.listeners;

import com.welravel.skystore.core.controller.listener.OnFranchiseViewEventListener;

import android.view.View;

/**
 * Actions on the episodes of a season, by their position in the season.
 */
public interface OnBoxSetSeasonDetailsActionListener extends OnFranchiseViewEventListener {

    void onEpisodePlayClicked(int position);

    void onEpisodeDownloadClicked(int position);

    void onEpisodeOptionsClicked(View view, int position);
}
