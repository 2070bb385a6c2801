/*
 * A pair of show and hide callbacks for a progress bar; neither takes arguments.
 */
package com.welravel.skystore.presentation.pdp.listeners;

public interface OnProgressBarUpdate {

    void onShowProgressBar();

    void onHideProgressBar();
}
