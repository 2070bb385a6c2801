package com.welravel.skystore.core.model.filter;

/**
 * The filter of a library tab.
 */
public interface MyLibraryFilter {
}
