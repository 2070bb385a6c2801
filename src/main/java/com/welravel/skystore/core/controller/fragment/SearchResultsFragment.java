/*
 * Runs the search results screen. It sends submitted text as a search request on the shared Volley
 * queue, shows progress and results through the indicator, and requests type-ahead suggestions as
 * the user types. The search menu controller feeds text in through onSearchSubmit and
 * onSearchSuggest. Responses arrive at the two listener fields, and the same objects are passed to
 * cancelAll to drop pending requests. When a search returns no assets but a did-you-mean term, the
 * original query is kept in prevQuery and the correction is searched once, so both can be shown.
 * Clicks hand navigation to the host activity's SearchListener and record analytics actions.
 */
package com.welravel.skystore.core.controller.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.android.volley.BadUrlError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.ErrorMessageType;
import com.welravel.skystore.core.controller.SearchMenuController;
import com.welravel.skystore.core.controller.activity.SearchActivity;
import com.welravel.skystore.core.controller.error.ErrorHandler;
import com.welravel.skystore.core.controller.listener.AlertDialogResultListener;
import com.welravel.skystore.core.controller.listener.OnContentLoadErrorListener;
import com.welravel.skystore.core.controller.listener.OnSearchMenuListener;
import com.welravel.skystore.core.controller.listener.SearchListener;
import com.welravel.skystore.core.model.analytics.AnalyticDataKey;
import com.welravel.skystore.core.model.analytics.AnalyticsContext;
import com.welravel.skystore.core.model.request.get.LegacyGetRequestFactory;
import com.welravel.skystore.core.model.search.SearchType;
import com.welravel.skystore.core.model.url.SkyUrlProvider;
import com.welravel.skystore.core.model.vo.client.SearchSuggestionItemVO;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.controller.ErrorHandlerModule;
import com.welravel.skystore.core.module.controller.SearchControllerModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsModule;
import com.welravel.skystore.core.module.model.request.GetRequestFactoryModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.module.model.url.SkyUrlProviderModule;
import com.welravel.skystore.core.module.view.indicator.IndicatorModule;
import com.welravel.skystore.core.view.indicator.search.SearchResultsIndicator;
import com.welravel.skystore.core.view.widget.ActionBarState;
import com.welravel.skystore.core.view.widget.SkyActionBar;
import com.welravel.skystore.models.HypermediaLink;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.search.SearchContentModel;

import java.util.List;

import lua.StringLookup;

/**
 * Controller for search fragment
 */
public class SearchResultsFragment extends BaseFragment implements OnSearchMenuListener, Response.ErrorListener,
        AdapterView.OnItemClickListener, AlertDialogResultListener, View.OnClickListener, SkyActionBar.OnSkyActionItemClickListener, OnContentLoadErrorListener, SearchActivity.OnFinishSearchListener {

    static final String PARAM_SEARCH_QUERY = null;
    static final String PARAM_SEARCH_USER_KEYED_QUERY = null;
    static final String PARAM_SEARCH_TYPE = null;

    private final RequestQueue requestQueue;
    private final LegacyGetRequestFactory<SearchContentModel> searchRequestFactory;
    private final LegacyGetRequestFactory<List<SearchSuggestionItemVO>> suggestRequestFactory;
    private final SkyUrlProvider skyUrlProvider;
    private final ErrorHandler errorHandler;

    private final SearchMenuController searchMenuController;

    private final SearchResultsIndicator indicator;

    /**
     * Last non-empty text sent to the search endpoint. It is set before the request is queued, so
     * the response listener, the action bar title and the item analytics all read the query that
     * produced the results.
     */
    private String query;
    private String suggestQuery;
    /**
     * Empty means no spelling-correction retry is in progress. While a corrected search is in
     * flight, it holds the text the user searched. It is reset to empty after results are shown or
     * on any error.
     */
    private String prevQuery = "";

    private SearchListener searchListener;

    private View rootView;

    private final AnalyticsContext analyticsContext;
    /**
     * Page-state analytics are sent once, on the first results response. A click on the
     * spelling-correction link clears this flag so the next response sends a fresh page state.
     */
    private boolean donePageStateAnalytics = false;

    static {
        // Runs once when the class loads, so it comes before newInstance or any instance code
        // calls StringLookup.get.
        StringLookup.init(SearchResultsFragment.class, 204);
    }

    /**
     * Builds the fragment with the module-provided collaborators; the second constructor takes
     * them directly.
     */
    public SearchResultsFragment() {
        this(IndicatorModule.searchResultsIndicator(), RequestQueueModule.requestQueue(), GetRequestFactoryModule
                        .searchResultsRequestFactory(), GetRequestFactoryModule.searchSuggestionsRequestFactory(),
                SkyUrlProviderModule.skyUrlProvider(), ErrorHandlerModule.errorHandler(62),
                SearchControllerModule.searchController(), AnalyticsModule.analytics());
    }

    /**
     * Only stores the collaborators. They are not usable until onActivityCreated initializes them
     * against the action bar and the inflated view.
     */
    public SearchResultsFragment(final SearchResultsIndicator indicator, final RequestQueue requestQueue,
                                 final LegacyGetRequestFactory<SearchContentModel> searchRequestFactory,
                                 final LegacyGetRequestFactory<List<SearchSuggestionItemVO>> suggestRequestFactory,
                                 final SkyUrlProvider skyUrlProvider,
                                 final ErrorHandler errorHandler,
                                 final SearchMenuController searchMenuController,
                                 final AnalyticsContext analyticsContext) {

        this.indicator = indicator;
        this.requestQueue = requestQueue;
        this.searchRequestFactory = searchRequestFactory;
        this.suggestRequestFactory = suggestRequestFactory;
        this.skyUrlProvider = skyUrlProvider;
        this.errorHandler = errorHandler;
        this.searchMenuController = searchMenuController;
        this.analyticsContext = analyticsContext;
    }

    /**
     * Used when a click carries no tag. It cancels any pending suggestion request, hides and
     * undims the list, and takes focus off the search field.
     */
    private void hideSuggestionsAndClearFocus() {
        onDismissSuggestions();
        indicator.dimBackground(false);
        searchMenuController.clearFocus();
    }

    /**
     * The keys "query", "keyboard_query" and "search_type" must match the reads in onCreateView
     * and onActivityCreated. A null query or keyboardQuery is replaced by the same lookup
     * fallback. searchType must be non-null because its ordinal is stored and later mapped back
     * through SearchType.values().
     */
    public static SearchResultsFragment newInstance(String query, String keyboardQuery, SearchType searchType) {
        SearchResultsFragment instance = new SearchResultsFragment();

        Bundle args = new Bundle();
        String fallback = StringLookup.get(2268);
        args.putString("query", query == null ? fallback : query);
        args.putString("keyboard_query", keyboardQuery == null ? fallback : keyboardQuery);
        args.putInt("search_type", searchType.ordinal());
        instance.setArguments(args);

        return instance;
    }

    /**
     * Null or empty input returns false and leaves query and the queue untouched. Otherwise the
     * search goes out with onSearchResults for success and this fragment's onErrorResponse for
     * failure, and the indicator shows progress until a response arrives.
     */
    private boolean requestSearch(final String query) {
        if (query != null && !query.isEmpty()) {
            this.query = query;
                requestQueue.add(searchRequestFactory.createRequest(skyUrlProvider.searchUrl(query),
                        onSearchResults, this));
            indicator.showProgress();
            return true;
        }
        return false;
    }

    private boolean requestSuggestion(final String input) {
        if (input.isEmpty()) {
            return false;
        }
        // suggestQuery holds the last text sent for suggestions, and the suggestion response
        // listener reads it when it arrives.
        this.suggestQuery = input;
        // Only the newest text keeps a pending suggestion request. Because the listener labels
        // results with suggestQuery, a late response for older text would otherwise be shown under
        // the newest input.
        requestQueue.cancelAll(onSearchSuggestions);
            // Suggestion failures only stop the menu's progress spinner. They show no error view,
            // unlike failed searches.
            requestQueue.add(suggestRequestFactory.createRequest(skyUrlProvider.searchSuggestUrl(input), onSearchSuggestions, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    searchMenuController.hideProgress();
                }
            }));
        return true;
    }

    @Override
    public void goToDownloads() {
        searchListener.onGotoDownload();
    }

    /**
     * Retries the last search after a content-load error. If no search has been sent yet, query is
     * null and requestSearch does nothing.
     */
    @Override
    public void loadContent() {
        requestSearch(query);
    }

    @Override
    public void onActionItemClicked(SkyActionBar.ActionItem actionItem) {
        getSkyActionItemClickListener().onActionItemClicked(actionItem);
    }

    /**
     * The indicator is initialized with rootView, so onCreateView must have run first. The error
     * handler, menu controller and indicator are set up before the arguments are pushed into the
     * search field.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getSkyActionBar().setOnSkyActionItemClickListener(this);
        getSkyActionBar().setActionBarState(ActionBarState.SEARCH,
                MainAppModule.mainApp().getString(R.string.search));

        errorHandler.initialize(this, ErrorMessageType.Popup);
        searchMenuController.initialize(getSkyActionBar(), this);
        indicator.initialize(rootView, searchMenuController, this, this, this);
        indicator.reduceSuggestionsListMargin(getResources());

        searchMenuController.setQuery(getArguments().getString("query"), true);
        // Falls back to the plain query when the keyboard_query key is absent.
        searchMenuController.setUserKeyedQuery(getArguments().getString("keyboard_query", getArguments().getString("query")));
    }

    @Override
    public void onAlertDialogResult(int requestCode, int responseCode, boolean isPositiveButtonPressed, Bundle extras) {
        errorHandler.handleAlertDialogResult(requestCode, responseCode, isPositiveButtonPressed);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // The host activity must implement SearchListener, or this cast throws ClassCastException.
        searchListener = (SearchListener) activity;
    }

    /**
     * A tagged view carries the spelling-corrected query as its tag, and that text is put back
     * into the search field. Any untagged view closes the suggestions instead.
     */
    @Override
    public void onClick(View view) {
        if (view.getTag() != null) {
            analyticsContext.newContext().put(AnalyticDataKey.LINK_AREA, "body_search_results")
                    .put(AnalyticDataKey.LINK_NAME, "spelling_corrected_search").trackAction();
            donePageStateAnalytics = false;
            final String query = (String) view.getTag();
            searchMenuController.setQuery(query, true);
        } else {
            hideSuggestionsAndClearFocus();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_search, container, false);
        // Keeps the soft keyboard hidden when this screen's window takes focus.
        getActivityOverride().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        analyticsContext.put(AnalyticDataKey.SECTION_0, "search");
        analyticsContext.put(AnalyticDataKey.SECTION_1, "searchresults");
        analyticsContext.put(AnalyticDataKey.SEARCH_TERM, getArguments().getString("query"));
        // Maps the stored ordinal back to its SearchType name; the ordinal must lie within
        // SearchType.values().
        analyticsContext.put(AnalyticDataKey.SEARCH_TYPE, SearchType.values()[getArguments().getInt("search_type")].name());
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Cancels both pending request kinds and any error dialogs before the view goes, so no
        // listener updates a destroyed view.
        requestQueue.cancelAll(onSearchResults);
        requestQueue.cancelAll(onSearchSuggestions);
        errorHandler.cancelAll();
        super.onDestroyView();
    }

    @Override
    public void onDismissSuggestions() {
        requestQueue.cancelAll(onSearchSuggestions);
        indicator.hideSuggestions();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Clearing prevQuery here means a failed corrected search leaves no retry state, and the
        // next empty result may again try a did-you-mean term.
        prevQuery = "";
        searchMenuController.hideProgress();
        final String errorMsg = MainAppModule.mainApp().getString(R.string.searchResultsErrorHeader);
        // Checks run in order and the first match picks the message. NoConnectionError is a Volley
        // NetworkError, so both show the connection text, and any other error type gets the
        // unknown-error text.
        if (error instanceof NoConnectionError || error instanceof NetworkError) {
            indicator.showGeneralError(errorMsg, MainAppModule.mainApp().getString(R.string.searchResultsErrorNetworkConnection));
        } else if (error instanceof ServerError) {
            indicator.showGeneralError(errorMsg, MainAppModule.mainApp().getString(R.string.searchResultsErrorApiManagedError));
        } else if (error instanceof TimeoutError) {
            indicator.showGeneralError(errorMsg, MainAppModule.mainApp().getString(R.string.searchResultsErrorApiResponseTimeout));
        } else if (error instanceof ParseError) {
            indicator.showGeneralError(errorMsg, MainAppModule.mainApp().getString(R.string.searchResultsErrorApiMalformedResponseData));
        } else if (error instanceof BadUrlError) {
            indicator.showGeneralError(errorMsg, MainAppModule.mainApp().getString(R.string.searchResultsErrorApiInvalidEndpoint));
        } else {
            indicator.showGeneralError(errorMsg, MainAppModule.mainApp().getString(R.string.searchResultsErrorUnknownError));
        }
    }

    @Override
    public void onFinishSearch() {
        // Detaches this fragment from the shared search menu controller so it stops receiving
        // search and suggestion callbacks.
        this.searchMenuController.unregisterListener(this);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // A fresh child context per click, so LINK_AREA and LINK_NAME set here stay on this action
        // only.
        AnalyticsContext context = analyticsContext.newContext();
        InputMethodManager imm = (InputMethodManager) getActivityOverride().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (parent.getItemAtPosition(position) instanceof AssetDetailModel) {
            // Missing fields get defaults: an empty link href, AssetType.Programme and
            // CatalogSectionType.Na.
            AssetDetailModel assetDetailModel = ((AssetDetailModel) parent.getItemAtPosition(position));

            // -------------- Start New Pdp Activity ------------------//
            searchListener.onNewPDP(assetDetailModel.getSelfLink().or(HypermediaLink.EMPTY).getHRef(), null,
                    assetDetailModel.getAssetType().or(AssetType.Programme),
                    assetDetailModel.getCatalogSection().or(CatalogSectionType.Na));

            // Built from the query and whatever SEARCH_RESULTS value context.get returns. For
            // query "alien" and a value of "12", it gives "search_alien_12".
            context.put(AnalyticDataKey.LINK_AREA, "search_" + query +"_"+ context.get(AnalyticDataKey.SEARCH_RESULTS));
            // Title "Alien" clicked at position 3 gives "Alien_movie_3".
            context.put(AnalyticDataKey.LINK_NAME, assetDetailModel.getTitle() + "_movie_" + position)
                    .trackAction();

        }
        // Checked independently of the asset branch; a row is expected to be one type or the
        // other.
        if (parent.getItemAtPosition(position) instanceof SearchSuggestionItemVO) {
            context.put(AnalyticDataKey.LINK_AREA, "search")
                    .put(AnalyticDataKey.LINK_NAME, "suggestion_search");
            context.trackAction();
            indicator.hideSuggestions();

            SearchSuggestionItemVO suggestionItem = (SearchSuggestionItemVO) parent.getItemAtPosition(position);
            // The last row of the suggestion list counts as the typed entry, and every other row
            // counts as a picked suggestion. suggestQuery, the last text sent for suggestions, is
            // passed as the keyed text.
            if (position == parent.getCount() - 1) {
                searchListener.onNewSearch(suggestionItem.getLabel(), suggestQuery, SearchType.DROPDOWN_TYPED);
            } else {
                searchListener.onNewSearch(suggestionItem.getLabel(), suggestQuery, SearchType.SUGGESTION);
            }
        }
    }

    @Override
    public void onNewSearch(final String input) {
        analyticsContext.newContext().put(AnalyticDataKey.LINK_AREA, "search")
                .put(AnalyticDataKey.LINK_NAME, "typed_search").trackAction();
        searchListener.onNewSearch(input, input, SearchType.TYPED);
    }

    @Override
    public void onReLayoutSuggestions(int measuredWidth, int measuredHeight) {
        indicator.reLayoutSuggestions(measuredWidth, measuredHeight);
    }

    @Override
    public void onSearchSubmit(String input) {
        // Searches in place within this fragment; the false result for empty input is ignored.
        requestSearch(input);
    }

    @Override
    public void onSearchSuggest(String input) {
        requestSuggestion(input);
    }

    /**
     * Handles both the first search and the single corrected retry. The retry is sent from inside
     * this listener through requestSearch.
     */
    final Response.Listener<SearchContentModel> onSearchResults = new Response.Listener<SearchContentModel>() {

        @Override
        public void onResponse(final SearchContentModel searchContent) {
            if (!donePageStateAnalytics) {
                donePageStateAnalytics = true;
                // An empty result set records a lookup string instead of a count; otherwise the
                // asset count is recorded as text.
                analyticsContext.put(AnalyticDataKey.SEARCH_RESULTS,
                        searchContent.getAssets().isEmpty() ? StringLookup.get(1239) : String.valueOf(searchContent.getAssets().size()))
                        .trackState();
            }

            // The prevQuery check allows at most one correction per typed search. For "alein" with
            // no assets and did-you-mean "alien", prevQuery becomes "alein" and "alien" is
            // searched. That second response is shown even if it is empty, with "alein" as the
            // title, and prevQuery is then cleared.
            if (searchContent.getAssets().isEmpty() && searchContent.getDidYouMean() != null && !searchContent.getDidYouMean().isEmpty() && prevQuery.isEmpty()) {
                prevQuery = query;
                requestSearch(searchContent.getDidYouMean());
            } else {
                indicator.hideProgress();
                indicator.populateSearchResult(query, searchContent, prevQuery);
                // The title shows what the user searched, not the correction, whenever a
                // correction was applied.
                getSkyActionBar().setTitle(prevQuery.isEmpty() ? query : prevQuery, true);
                prevQuery = "";
            }

            // Runs in both branches. The retry branch has already restarted the indicator's own
            // progress through requestSearch.
            searchMenuController.hideProgress();
        }
    };

    /**
     * Labels the results with suggestQuery, the newest text sent, not the text this particular
     * response was requested for.
     */
    final Response.Listener<List<SearchSuggestionItemVO>> onSearchSuggestions = new Response.Listener<List<SearchSuggestionItemVO>>() {

        @Override
        public void onResponse(final List<SearchSuggestionItemVO> results) {
            searchMenuController.hideProgress();
            indicator.populateSearchSuggestion(suggestQuery, results);
        }

    };
}
