package com.welravel.skystore.core.view.indicator;

/**
 * Receives the number of items currently selected.
 */
public interface OnItemSelectedListener {

    void setItemSelectedCount(int numberOfSelectedItems);
}
