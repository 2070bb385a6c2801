/*
 * Static factories for the two My Library filter variants, entertainment and movies; each call
 * builds a new instance, typed as the shared MyLibraryFilter interface.
 */
package com.welravel.skystore.core.module.model.filter;

import com.welravel.skystore.core.model.filter.EntertainmentMyLibraryFilter;
import com.welravel.skystore.core.model.filter.MoviesMyLibraryFilter;
import com.welravel.skystore.core.model.filter.MyLibraryFilter;

public class MyLibraryFilterModule {

    public static MyLibraryFilter entertainmentMyLibraryFilter() {
        return new EntertainmentMyLibraryFilter();
    }

    public static MyLibraryFilter moviesMyLibraryFilter() {
        return new MoviesMyLibraryFilter();
    }
}
