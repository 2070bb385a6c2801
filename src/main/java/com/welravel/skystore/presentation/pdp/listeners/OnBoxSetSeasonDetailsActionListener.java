package com.welravel.skystore.presentation.pdp.listeners;

import android.view.View;

/**
 * Actions on the episodes of a season, by their position in the season.
 */
public interface OnBoxSetSeasonDetailsActionListener {

    void onEpisodePlayClicked(int position);

    void onEpisodeDownloadClicked(int position);

    void onEpisodeOptionsClicked(View view, int position);
}
