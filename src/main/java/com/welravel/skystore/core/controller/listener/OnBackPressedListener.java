package com.welravel.skystore.core.controller.listener;

public interface OnBackPressedListener {

    /**
     * Returns true when the back press was consumed.
     */
    boolean handleBackPressed();
}
