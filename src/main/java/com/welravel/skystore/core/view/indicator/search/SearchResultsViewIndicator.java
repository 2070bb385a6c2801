/*
 * Binds the search screen's views from a root view and changes their content and visibility as a
 * search moves through suggestions, progress, results and errors. initialize must run before any
 * other method, because every other method works on the views it looks up. The error panel views
 * are only looked up when an error listener is given. populateSearchResult chooses one of three
 * messages: no results, a count of results, or a "did you mean" line plus a no-results note for
 * the suggestion. It then fills or hides the results list and hides the progress view.
 * showGeneralError and showProgress switch between the error panel and the progress view.
 */
package com.welravel.skystore.core.view.indicator.search;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.SearchMenuController;
import com.welravel.skystore.core.controller.listener.OnContentLoadErrorListener;
import com.welravel.skystore.core.model.vo.client.SearchSuggestionItemVO;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.util.ImageUrlGeneratorModule;
import com.welravel.skystore.core.util.SkyLocalization;
import com.welravel.skystore.core.util.SkyResources;
import com.welravel.skystore.core.view.adapter.SearchResultsAdapter;
import com.welravel.skystore.core.view.adapter.SearchSuggestionsAdapter;
import com.welravel.skystore.models.search.SearchContentModel;

import java.util.List;

import lua.StringLookup;

public class SearchResultsViewIndicator implements SearchResultsIndicator {

    /**
     * Kept so that adapters created later can take its context.
     */
    private View rootView;
    private TextView didYouMeanText;
    private View progress;
    private ListView suggestionsList;
    private ListView resultsList;
    /**
     * Stored at initialize and attached to each list when that list is populated.
     */
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Attached to the overlay only while dimBackground(true) is in effect.
     */
    private View.OnClickListener onClickListener;
    private View searchOverlay;
    private TextView searchResultMessage;

    /**
     * These four stay null unless initialize received an error listener, yet showProgress and
     * showError use them.
     */
    private View contentError;
    private TextView txtError;
    private TextView txtErrorDetail;
    private View goToDownloads;

    /**
     * Looks up every view once. The search background is shown only when an error listener is
     * passed; otherwise it is set to GONE and the error views are left unbound.
     */
    @Override
    public void initialize(View rootView, SearchMenuController searchMenuController,
                           AdapterView.OnItemClickListener onItemClickListener,
                           View.OnClickListener onClickListener,
                           OnContentLoadErrorListener onContentLoadErrorListener) {
        this.rootView = rootView;
        this.onItemClickListener = onItemClickListener;
        this.onClickListener = onClickListener;
        resultsList = (ListView) rootView.findViewById(R.id.list_search);
        suggestionsList = (ListView) rootView.findViewById(R.id.list_suggest);
        progress = rootView.findViewById(R.id.search_progress);
        didYouMeanText = (TextView) rootView.findViewById(R.id.search_did_you_mean_message);
        searchOverlay = rootView.findViewById(R.id.view_background_curtain);
        searchResultMessage = (TextView) rootView.findViewById(R.id.txt_search_results_message);
        View searchBackground = rootView.findViewById(R.id.search_background);

        if (onContentLoadErrorListener != null) {
            initializeContentErrorViews(rootView, onContentLoadErrorListener);
        }
        searchBackground.setVisibility(onContentLoadErrorListener != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Connects the retry button to the listener's loadContent and the downloads button to its
     * goToDownloads. Only goToDownloads is kept in a field, because showError toggles its
     * visibility later.
     */
    private void initializeContentErrorViews(final View rootView, final OnContentLoadErrorListener onContentLoadErrorListener) {
        contentError = rootView.findViewById(R.id.content_error);
        txtError = (TextView) rootView.findViewById(R.id.txt_error_message);
        txtErrorDetail = (TextView) rootView.findViewById(R.id.txt_error_detail);
        View btnRetry = rootView.findViewById(R.id.btn_retry);
        goToDownloads = rootView.findViewById(R.id.btn_downloads);

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onContentLoadErrorListener.loadContent();
            }
        });
        goToDownloads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContentLoadErrorListener.goToDownloads();
            }
        });
    }

    /**
     * The overlay takes the stored click listener only while it is visible. When hidden, its
     * listener is set back to null.
     */
    @Override
    public void dimBackground(boolean dim) {
        if (dim) {
            searchOverlay.setVisibility(View.VISIBLE);
            searchOverlay.setOnClickListener(onClickListener);
        } else {
            searchOverlay.setVisibility(View.GONE);
            searchOverlay.setOnClickListener(null);
        }
    }

    /**
     * Calls setLayoutParams only when the width or left margin actually differs, so a repeat call
     * with the same values requests no layout. The cast requires the list's layout params to be
     * RelativeLayout params.
     */
    @Override
    public void reLayoutSuggestions(int leftMargin, int width) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) suggestionsList.getLayoutParams();
        if (params.width != width || params.leftMargin != leftMargin) {
            params.width = width;
            params.leftMargin = leftMargin;
            suggestionsList.setLayoutParams(params);
        }
    }

    /**
     * Builds a new adapter on each call, which replaces whatever the suggestions list showed
     * before, and then makes the list visible.
     */
    @Override
    public void populateSearchSuggestion(String searchTerm, List<SearchSuggestionItemVO> suggestions) {
        SearchSuggestionsAdapter adapter = new SearchSuggestionsAdapter(rootView.getContext(), searchTerm, suggestions);
        suggestionsList.setAdapter(adapter);
        suggestionsList.setOnItemClickListener(onItemClickListener);
        suggestionsList.setVisibility(View.VISIBLE);
    }

    /**
     * Branch trace: null suggestion with 3 assets shows the count message. Suggestion "X" with 0
     * assets shows the no-results message for "X". Null suggestion with 0 assets shows the
     * no-results message for searchTerm. A non-empty suggestion with assets shows the did-you-mean
     * line.
     */
    @Override
    public void populateSearchResult(String searchTerm, SearchContentModel searchContentModel, String suggestion) {
        SkyResources skyResources = MainAppModule.mainApp().getResources();

        if (suggestion == null || suggestion.isEmpty() || searchContentModel.getAssets().isEmpty()) {
            if (searchContentModel.getAssets().isEmpty()) {
                // With no assets and no suggestion, the no-results message names the typed term
                // instead.
                suggestion = suggestion == null || suggestion.isEmpty() ? searchTerm : suggestion;
                String searchResponseMessage = skyResources.getString(R.string.searchNoResultsMessage, suggestion);
                Spannable noResultMessage = new SpannableString(searchResponseMessage);
                // The yellow span runs from the first place the term appears in the formatted
                // message to the end of the message, so any text after the term is coloured too.
                noResultMessage.setSpan(new ForegroundColorSpan(Color.YELLOW),
                        searchResponseMessage.indexOf(suggestion), searchResponseMessage.length(), 0);
                searchResultMessage.setText(noResultMessage);
            } else {

                // searchQuery is the quoted term with a leading space. length1 is the length of
                // part 1, so the span starts right after part 1 and covers searchQuery's length.
                // The span lines up with the query only if the localized part 2 starts with it.
                String searchQuery = " " + skyResources.getString(R.string.labelInQuotes, searchTerm);
                int length1 = skyResources.getString(R.string.searchResultsMessagePart1).length();
                String searchResponseMessage = skyResources.getString(R.string.searchResultsMessagePart1) +
                        skyResources.getLocalizedString(R.string.searchResultsMessagePart2,
                                SkyLocalization.arg(R.string.searchQueryKey, searchQuery),
                                SkyLocalization.arg(R.string.searchResultsNumKey, searchContentModel.getAssets().size()));
                Spannable searchResultsMessage = new SpannableString(searchResponseMessage);
                searchResultsMessage.setSpan(new ForegroundColorSpan(Color.YELLOW),
                        length1, length1 + searchQuery.length(), 0);
                searchResultMessage.setText(searchResultsMessage);
            }
            didYouMeanText.setVisibility(View.GONE);
        } else {
            // The term is HTML-encoded before being placed between a looked-up string and a
            // closing font tag. This is because the whole message is parsed by Html.fromHtml, and
            // characters such as < or & in the term must show as text.
            String didYouSearchMeForMessage = skyResources.getLocalizedString(R.string.searchDidYouMeanResults,
                    SkyLocalization.arg(R.string.searchQueryKey, StringLookup.get(2070) + TextUtils.htmlEncode(searchTerm) + "</font>"),
                    SkyLocalization.arg(R.string.searchResultsNumKey, searchContentModel.getAssets().size()));

            didYouMeanText.setVisibility(View.VISIBLE);
            didYouMeanText.setText(Html.fromHtml(didYouSearchMeForMessage));
            // Stores the original search term on the view as its tag.
            didYouMeanText.setTag(searchTerm);
            // In this branch, the results message carries the no-results text for the suggestion,
            // while the did-you-mean line carries the asset count.
            String searchResponseMessage = skyResources.getString(R.string.searchNoResultsMessage, suggestion);
            Spannable noResultMessage = new SpannableString(searchResponseMessage);
            noResultMessage.setSpan(new ForegroundColorSpan(Color.YELLOW),
                    searchResponseMessage.indexOf(suggestion), searchResponseMessage.length(), 0);
            searchResultMessage.setText(noResultMessage);
        }

        // An empty result hides resultsList, so no results from an earlier search stay shown.
        if (searchContentModel.getAssets().isEmpty()) {
            didYouMeanText.setVisibility(View.GONE);
            resultsList.setVisibility(View.GONE);
        } else {
            // The adapter gets the assets and the shared image URL generator. Focus moves to the
            // list once it is visible.
            final SearchResultsAdapter adapter = new SearchResultsAdapter(rootView.getContext(), searchContentModel.getAssets(), ImageUrlGeneratorModule.imageUrlGenerator());
            resultsList.setAdapter(adapter);
            resultsList.setOnItemClickListener(onItemClickListener);
            resultsList.setVisibility(View.VISIBLE);
            resultsList.requestFocus();
        }

        // Whichever branch ran, the message is shown and progress is hidden last.
        searchResultMessage.setVisibility(View.VISIBLE);
        hideProgress();
    }

    @Override
    public void hideSuggestions() {
        // INVISIBLE rather than GONE, so the list keeps its space in the layout.
        suggestionsList.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void reduceSuggestionsListMargin(Resources resources) {
        // Sets the top margin from the reduced dimension on every call. The cast requires
        // margin-capable layout params.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) suggestionsList.getLayoutParams();
        params.topMargin = resources.getDimensionPixelOffset(R.dimen.search_suggestions_reduced_top_padding);
        suggestionsList.setLayoutParams(params);
    }

    @Override
    public void showGeneralError(String title, String details) {
        // Passes false, so the downloads button is hidden for a general error.
        showError(title, details, false); //downloads button won't be displayed
    }

    @Override
    public void showProgress() {
        // Hides the error panel and the did-you-mean line while progress shows. This relies on the
        // error views having been bound in initialize.
        contentError.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        didYouMeanText.setVisibility(View.GONE);
    }

    /**
     * Fills the title and detail, then shows the panel in place of progress, the results list and
     * the results message. The downloads button follows the flag.
     */
    private void showError(String title, String details, boolean showDownloadsButton) {
        txtError.setText(title);
        txtErrorDetail.setText(details);
        contentError.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        resultsList.setVisibility(View.GONE);
        searchResultMessage.setVisibility(View.GONE);
        goToDownloads.setVisibility(showDownloadsButton ? View.VISIBLE : View.GONE);
    }
}
