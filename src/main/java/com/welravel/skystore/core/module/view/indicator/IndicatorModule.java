/*
 * Factory methods that each create a new view indicator: one for the product page's box-set season
 * list, one for account PIN management and one for search results. Callers receive interface
 * types. Only the PIN management indicator takes collaborators: the account manager, the downloads
 * repository and the rating checker, each fetched from its own module at call time.
 */
package com.welravel.skystore.core.module.view.indicator;

import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.controller.RatingsModule;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.view.indicator.PinManagementIndicator;
import com.welravel.skystore.core.view.indicator.PinManagementViewIndicator;
import com.welravel.skystore.core.view.indicator.search.SearchResultsIndicator;
import com.welravel.skystore.core.view.indicator.search.SearchResultsViewIndicator;
import com.welravel.skystore.presentation.pdp.indicators.PDPBoxSetSeasonViewIndicator;
import com.welravel.skystore.presentation.pdp.listeners.PDPBoxSetSeasonsIndicator;

public class IndicatorModule {

    public static PDPBoxSetSeasonsIndicator boxSetSeasonListIndicator() {
        return new PDPBoxSetSeasonViewIndicator();
    }

    public static PinManagementIndicator myAccountIndicator() {
        return new PinManagementViewIndicator(AccountManagerModule.skyAccountManager(), DownloadsRepositoryModule.downloadsRepository(), RatingsModule.ratingChecker());
    }

    public static SearchResultsIndicator searchResultsIndicator() {
        return new SearchResultsViewIndicator();
    }
}
