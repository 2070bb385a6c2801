package com.welravel.skystore.core.model.filter;

/**
 * Filter of the movies tab of the library.
 */
public class MoviesMyLibraryFilter implements MyLibraryFilter {
}
