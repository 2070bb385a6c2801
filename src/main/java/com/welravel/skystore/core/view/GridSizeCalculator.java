package com.welravel.skystore.core.view;

/**
 * Reports the number of columns a grid lays out.
 */
public interface GridSizeCalculator {

    int getColumnCount();
}
