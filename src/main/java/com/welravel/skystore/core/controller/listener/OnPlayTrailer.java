/*
 * Receives a click on the play-trailer control.
 */
package com.welravel.skystore.core.controller.listener;

public interface OnPlayTrailer {

    void onPlayTrailerClicked();
}
