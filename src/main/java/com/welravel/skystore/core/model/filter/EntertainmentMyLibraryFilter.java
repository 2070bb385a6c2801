package com.welravel.skystore.core.model.filter;

/**
 * Filter of the entertainment (TV) tab of the library.
 */
public class EntertainmentMyLibraryFilter implements MyLibraryFilter {
}
