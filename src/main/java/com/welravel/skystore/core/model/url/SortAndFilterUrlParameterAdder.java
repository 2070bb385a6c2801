/*
 * Rewrites an endpoint URL so that its sort and type query parameters reflect the user's saved
 * choices. addParamsToEndpoint keeps every other query parameter, rebuilds the query, then appends
 * sort from the saved SortOption (default LATEST) and type from the saved FilterOption (default
 * ALL), each mapped through getQueryParamValue.
 */
package com.welravel.skystore.core.model.url;

import android.net.Uri;

import com.welravel.skystore.core.model.vo.client.enumeration.FilterOption;
import com.welravel.skystore.core.model.vo.client.enumeration.SortOption;
import com.welravel.skystore.support.preferences.SkyPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import lua.StringLookup;

public class SortAndFilterUrlParameterAdder implements UrlParameterAdder {

    private static final String SORT_QUERY_PARAMETER = null;
    private static final String FILTER_QUERY_PARAMETER = null;
    private final SkyPreferences skyPreferences;

    static {
        StringLookup.initStrings(SortAndFilterUrlParameterAdder.class, 990);
    }

    public SortAndFilterUrlParameterAdder(SkyPreferences skyPreferences) {
        this.skyPreferences = skyPreferences;
    }

    private String getSavedFilterQueryParam() {

        // The stored string must be the name of a FilterOption constant, because valueOf throws
        // IllegalArgumentException for anything else.
        String savedFilterQueryParam = skyPreferences.getString(StringLookup.get(777), FilterOption.ALL.toString());
        return FilterOption.valueOf(savedFilterQueryParam).getQueryParamValue();
    }

    private String getSavedSortQueryParam() {
        // Same pattern under the key selectedsort. valueOf throws if the stored name is not a
        // SortOption constant.
        return SortOption.valueOf(skyPreferences.getString("selectedsort", SortOption.LATEST.toString())).getQueryParamValue();
    }

    @Override
    public String addParamsToEndpoint(String pEndpoint) {

        if (pEndpoint == null) {
            return null;
        }

        Uri uri = Uri.parse(pEndpoint);
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        // HashMap does not keep insertion order, so the kept parameters may come out in a
        // different order from the input.
        Map<String, String> tempQueryParams = new HashMap<>(4);
        for (String currentParamName : queryParameterNames) {
            // Names matching sort or type in any letter case are dropped, so the saved values
            // replace them rather than sit beside them.
            if (!currentParamName.equalsIgnoreCase("sort") && !currentParamName.equalsIgnoreCase("type")) {
                // getQueryParameter returns only the first value, so a=1&a=2 is rebuilt as a=1.
                tempQueryParams.put(currentParamName, uri.getQueryParameter(currentParamName));
            }
        }

        // clearQuery removes only the query. Scheme, authority, path and fragment carry over.
        Uri.Builder newUrl = uri.buildUpon().clearQuery();

        for (String paramName : tempQueryParams.keySet()) {
            newUrl.appendQueryParameter(paramName, tempQueryParams.get(paramName));
        }

        String sortParam = this.getSavedSortQueryParam();
        String filterParam = this.getSavedFilterQueryParam();

        // These null checks let an option whose query value is null leave its parameter out of the
        // URL altogether.
        if (sortParam != null) {
            newUrl.appendQueryParameter("sort", sortParam);
        }
        if (filterParam != null) {
            newUrl.appendQueryParameter("type", filterParam);
        }
        // For example, "…/list?page=2&SORT=old" becomes "…/list?page=2&sort=<saved
        // sort>&type=<saved filter>".
        return newUrl.build().toString();
    }
}
