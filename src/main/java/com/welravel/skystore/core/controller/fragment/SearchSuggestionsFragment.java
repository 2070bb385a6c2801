/*
 * Shows a suggestion dropdown over another screen while the user types in the action bar search
 * field, and hands any picked or submitted query to a separate search screen. Typed text arrives
 * through onSearchSuggest and goes out as one suggestion request at a time. The fragment is its
 * own success listener, error listener and cancelAll argument. Picking a row or submitting removes
 * this fragment, presses the action bar up, and starts the search activity with the final query
 * and the keyed text. Analytics use the host BrowseActivity's current context when there is one.
 */
package com.welravel.skystore.core.controller.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.SearchMenuController;
import com.welravel.skystore.core.controller.activity.BrowseActivity;
import com.welravel.skystore.core.controller.listener.OnSearchMenuListener;
import com.welravel.skystore.core.model.analytics.AnalyticDataKey;
import com.welravel.skystore.core.model.analytics.AnalyticsContext;
import com.welravel.skystore.core.model.request.get.LegacyGetRequestFactory;
import com.welravel.skystore.core.model.search.SearchType;
import com.welravel.skystore.core.model.url.SkyUrlProvider;
import com.welravel.skystore.core.model.vo.client.SearchSuggestionItemVO;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.controller.SearchControllerModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsModule;
import com.welravel.skystore.core.module.model.request.GetRequestFactoryModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.module.model.url.SkyUrlProviderModule;
import com.welravel.skystore.core.module.view.indicator.IndicatorModule;
import com.welravel.skystore.core.view.indicator.search.SearchResultsIndicator;
import com.welravel.skystore.core.view.widget.ActionBarState;

import java.util.List;

import lua.StringLookup;

public class SearchSuggestionsFragment extends BaseFragment implements Response.ErrorListener, AdapterView.OnItemClickListener, Response.Listener<List<SearchSuggestionItemVO>>,
        OnSearchMenuListener, View.OnClickListener {

    private final RequestQueue requestQueue;
    private final LegacyGetRequestFactory<List<SearchSuggestionItemVO>> searchRequestFactory;
    private final SkyUrlProvider skyUrlProvider;
    private final SearchMenuController searchMenuController;
    private final NavigationController navigationController;
    /**
     * Fallback for when the host activity is not a BrowseActivity.
     */
    private final AnalyticsContext defaultAnalyticsContext;
    private final SearchResultsIndicator indicator;
    /**
     * Chosen in onAttach, so it is set before any click handler reads it.
     */
    private AnalyticsContext analyticsContext;
    /**
     * Last text sent for suggestions; it stays null until the first non-empty input.
     */
    protected String query;


    public SearchSuggestionsFragment() {
        this(IndicatorModule.searchResultsIndicator(), RequestQueueModule.requestQueue(), GetRequestFactoryModule.searchSuggestionsRequestFactory(),
                SkyUrlProviderModule.skyUrlProvider(), SearchControllerModule.searchController(), AnalyticsModule.analytics(), NavigationController.getInstance());
    }

    public SearchSuggestionsFragment(final SearchResultsIndicator indicator, final RequestQueue requestQueue,
                                     final LegacyGetRequestFactory<List<SearchSuggestionItemVO>> searchRequestFactory,
                                     final SkyUrlProvider skyUrlProvider, final SearchMenuController menuController,
                                     final AnalyticsContext analyticsContext, final NavigationController navigationController) {

        this.indicator = indicator;
        this.requestQueue = requestQueue;
        this.searchRequestFactory = searchRequestFactory;
        this.skyUrlProvider = skyUrlProvider;
        this.searchMenuController = menuController;
        this.defaultAnalyticsContext = analyticsContext;
        this.navigationController = navigationController;
    }

    public static Fragment newInstance() {
        return new SearchSuggestionsFragment();
    }

    /**
     * Null or empty input is ignored. Otherwise the text is recorded, mirrored to the menu
     * controller as the keyed query, and any earlier suggestion request is cancelled before the
     * new one is queued.
     */
    private boolean requestSuggestion(final String input) {
        if (input == null || input.isEmpty()) {
            return false;
        }
        this.query = input;
        searchMenuController.setUserKeyedQuery(input);
        requestQueue.cancelAll(this);
            requestQueue.add(searchRequestFactory.createRequest(skyUrlProvider.searchSuggestUrl(input), this, this));
        return true;
    }

    /**
     * The action bar is popped and this fragment removed before the search activity starts. The
     * keyed query is always passed as the second argument.
     */
    private void startSearchActivity(String queryText, SearchType searchType) {
        getSkyActionBar().pressUpAndGetHistory();
        getFragmentManagerOverride().beginTransaction().remove(this).commit();
        String finalQuery = queryText;
        // A null queryText means the user's own text is the search. For example, if "ali" was
        // typed and the last row picked, both arguments are "ali".
        if (queryText == null) {
            finalQuery = query;
        }

        Intent intent = NavigationController.getSearchIntent(getActivityOverride(), finalQuery, query, searchType);
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        searchMenuController.initialize(getSkyActionBar(), this);
        getSkyActionBar().setActionBarState(ActionBarState.TOP_SEARCH, MainAppModule.mainApp().getString(R.string.search));
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Takes the analytics context of the fragment the user is browsing, so this action is
        // reported under that screen.
        if (activity instanceof BrowseActivity) {
            analyticsContext = ((BrowseActivity) activity).currentFragmentAnalyticsContext();
        } else {
            analyticsContext = defaultAnalyticsContext;
        }
    }

    /**
     * Any click routed here, such as on the dimmed background, closes the overlay without
     * searching.
     */
    @Override
    public void onClick(View v) {
        getSkyActionBar().pressUpAndGetHistory();
        this.getActivityOverride().getFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        // No content-load error listener is passed, since this fragment has no retry path.
        indicator.initialize(rootView, this.searchMenuController, this, this, null);
        // Dims the screen underneath while suggestions are shown.
        indicator.dimBackground(true);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        requestQueue.cancelAll(this);
        // Stops the shared menu controller from calling back into a fragment whose view is gone.
        searchMenuController.unregisterListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDismissSuggestions() {
        requestQueue.cancelAll(this);
        indicator.hideSuggestions();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed suggestion request just hides the list and the spinner.
        searchMenuController.hideProgress();
        indicator.hideSuggestions();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

        final SearchSuggestionItemVO suggestionItem = (SearchSuggestionItemVO) parent.getItemAtPosition(position);
        AnalyticsContext context = analyticsContext.newContext().put(AnalyticDataKey.LINK_AREA, StringLookup.get(95));
        // A row whose label equals the keyed text counts as a typed search in analytics.
        if (query.equals(suggestionItem.getLabel())) {
            context.put(AnalyticDataKey.LINK_NAME, "search_dropdown_typed");
        } else {
            context.put(AnalyticDataKey.LINK_NAME, "suggestion_search");
        }
        context.trackAction();

        // The last row counts as the typed entry. It passes null so startSearchActivity falls back
        // to the keyed query, while other rows search their own label.
        if (position == parent.getCount() - 1) {
            startSearchActivity(null, SearchType.DROPDOWN_TYPED);
        } else {
            startSearchActivity(suggestionItem.getLabel(), SearchType.SUGGESTION);
        }
    }

    @Override
    public void onNewSearch(String input) {
        // A new search from the menu goes the same way as a submit.
        onSearchSubmit(input);
    }

    @Override
    public void onReLayoutSuggestions(int measuredWidth, int measuredHeight) {
        indicator.reLayoutSuggestions(measuredWidth, measuredHeight);
    }

    @Override
    public void onResponse(final List<SearchSuggestionItemVO> response) {
        searchMenuController.hideProgress();
        // Labels the list with query, the newest text sent, since older requests were cancelled
        // when it changed.
        indicator.populateSearchSuggestion(query, response);
    }

    @Override
    public void onSearchSubmit(String input) {
        AnalyticsContext context = analyticsContext.newContext().put(AnalyticDataKey.LINK_AREA, "global_navigation");
        context.put(AnalyticDataKey.LINK_NAME, "typed_search");
        context.trackAction();
        // The submitted text is searched; a null input falls back to the last text sent for suggestions.
        startSearchActivity(input, SearchType.TYPED);
    }

    @Override
    public void onSearchSuggest(String input) {
        requestSuggestion(input);
    }
}
