/*
 * Contract for the search screen's result view. initialize wires it to the root view, the search
 * menu controller, an item-click listener, a click listener and a content-load error listener.
 * Suggestions and results are filled separately, and each fill call gets the search term. The
 * result fill also gets a suggestion string. The rest controls the progress, the background
 * dimming, the hiding and placing of the suggestion list, and errors given as a title with
 * details.
 */
package com.welravel.skystore.core.view.indicator.search;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

import com.welravel.skystore.core.controller.SearchMenuController;
import com.welravel.skystore.core.controller.listener.OnContentLoadErrorListener;
import com.welravel.skystore.core.model.vo.client.SearchSuggestionItemVO;
import com.welravel.skystore.models.search.SearchContentModel;

import java.util.List;

/**
 * Search suggestions and results.
 */
public interface SearchResultsIndicator {

    void dimBackground(boolean dim);

    void hideProgress();

    void hideSuggestions();

    void initialize(View rootView, SearchMenuController searchMenuController,
                    AdapterView.OnItemClickListener onItemClickListener,
                    View.OnClickListener onClickListener,
                    OnContentLoadErrorListener onContentLoadErrorListener);

    void populateSearchResult(String searchTerm, SearchContentModel searchContentModel, String suggestion);

    void populateSearchSuggestion(String searchTerm, List<SearchSuggestionItemVO> suggestions);

    void reLayoutSuggestions(int leftMargin, int width);

    void reduceSuggestionsListMargin(Resources resources);

    void showGeneralError(String title, String details);

    void showProgress();
}
