/*
 * Checks that the sort-and-filter adder rewrites a catalogue URL from saved preferences. It keeps
 * unrelated parameters such as page. It puts the saved sort, in lower case, in place of the URL's
 * own Sort, and it drops type when no filter is saved.
 */
package com.welravel.skystore.core.model.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.welravel.skystore.player.module.ApplicationModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.model.url.CatalogUrlProviderModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SortAndFilterUrlParameterAdderTest {

    @Test
    public void catalogueUrlsGetTheSavedSortInPlaceOfTheirOwn() {
        // The application is set before the adder is fetched, since the module is built with it in
        // place.
        ApplicationModule.setApplication(RuntimeEnvironment.getApplication());
        UrlParameterAdder adder = CatalogUrlProviderModule.sortAndFilterUrlParameterAdder();
        SkyPreferencesModule.skyPreferences().addOrUpdateString("selectedsort", "TITLE");

        Uri uri = Uri.parse(adder.addParamsToEndpoint("http://h/catalog?page=2&Sort=latest&type=TVOD"));

        assertEquals("2", uri.getQueryParameter("page"));
        // The saved TITLE is written as title under the lower-case name sort, replacing
        // Sort=latest.
        assertEquals("title", uri.getQueryParameter("sort"));
        assertNull(uri.getQueryParameter("Sort"));
        // Nothing saved as filter: all types, so no type parameter.
        assertNull(uri.getQueryParameter("type"));
        // A null endpoint gives null back rather than a URL.
        assertNull(adder.addParamsToEndpoint(null));
    }
}
