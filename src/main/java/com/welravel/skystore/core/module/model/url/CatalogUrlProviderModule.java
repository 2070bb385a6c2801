/*
 * Each call makes a new URL parameter adder for catalogue sort and filter options, built over the
 * process-wide preferences wrapper.
 */
package com.welravel.skystore.core.module.model.url;

import com.welravel.skystore.core.model.url.SortAndFilterUrlParameterAdder;
import com.welravel.skystore.core.model.url.UrlParameterAdder;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;

public class CatalogUrlProviderModule {

    public static UrlParameterAdder sortAndFilterUrlParameterAdder() {
        return new SortAndFilterUrlParameterAdder(SkyPreferencesModule.skyPreferences());
    }
}
