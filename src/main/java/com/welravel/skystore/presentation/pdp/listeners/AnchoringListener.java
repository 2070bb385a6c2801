package com.welravel.skystore.presentation.pdp.listeners;

/**
 * Told the measured height of the PDP body, so the header can decide whether it may collapse.
 */
public interface AnchoringListener {

    void onBodyLoaded(int bodyHeight);
}
