package com.welravel.skystore.presentation.filteringpage;

import com.welravel.skystore.core.model.analytics.AnalyticDataKey;
import com.welravel.skystore.core.model.analytics.AnalyticsContext;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.module.model.analytics.AnalyticsModule;

import lua.StringLookup;

/**
 * Sends analytics data for FilteringPageController actions.
 */
public class FilteringAnalytics {

    private static final String PARAM_CLICK = null;
    private final AnalyticsContext analyticsContext = AnalyticsModule.analytics();

    // Assigns the string constants of this class at load time
    static {
        StringLookup.initStrings(FilteringAnalytics.class, 926);
    }

    /**
     * Returns null when there is no content type. Returns the looked-up string when the nav id
     * equals FilterProgramme, and "Tv" otherwise.
     */
    private String getSection(final ContentType contentType){
        String section = null;
        if (contentType != null){
            section = ContentType.FilterProgramme.equals(contentType.getNavId()) ?
                    StringLookup.lookup(1073): "Tv";
        }
        return section;
    }

    /**
     * Tracks applying the selected filters.
     *
     * @param filterContentType the content type used to pick section 1
     * @param filtersApplied the filters applied at the moment
     */
    public void fireAnalyticsFilterApply(final ContentType filterContentType,
                                         final String filtersApplied) {
        // Apply and clear-all send no link name, use trackActionWithoutLink and content type
        // "text". Show more and show less use trackAction and "click".
        analyticsContext.newContext()
                .put(AnalyticDataKey.SECTION_1, getSection(filterContentType))
                .put(AnalyticDataKey.SECTION_2, "filter added")
                .put(AnalyticDataKey.ACTION, "applyFilter")
                .put(AnalyticDataKey.FILTER_SELECT, filtersApplied)
                .put(AnalyticDataKey.CONTENT_TYPE, "text")
                .trackActionWithoutLink();
    }

    /**
     * Tracks clearing all filters.
     *
     * @param filterContentType the filtering content type.
     */
    public void fireAnalyticsFilterClearAll(final ContentType filterContentType) {
        // Section 2 is "filter added" here as well, the same value the apply event sends.
        analyticsContext.newContext()
                .put(AnalyticDataKey.SECTION_1, getSection(filterContentType))
                .put(AnalyticDataKey.SECTION_2, "filter added")
                .put(AnalyticDataKey.ACTION, "clearAll")
                .put(AnalyticDataKey.CONTENT_TYPE, "text")
                .trackActionWithoutLink();
    }

    /**
     * Tracks a "show less" click.
     *
     * @param section the current filter section
     */
    public void fireAnalyticsFiltersShowLess(final String section, final ContentType contentType) {
        // Section 2 carries the filter section name passed in by the caller.
        analyticsContext.newContext()
                .put(AnalyticDataKey.SECTION_1, getSection(contentType))
                .put(AnalyticDataKey.SECTION_2, section)
                .put(AnalyticDataKey.LINK_NAME, "show less")
                .put(AnalyticDataKey.ACTION, "showLess")
                .put(AnalyticDataKey.CONTENT_TYPE, "click")
                .trackAction();
    }

    /**
     * Tracks a "show more" click.
     *
     * @param section the current filter section
     */
    public void fireAnalyticsFiltersShowMore(final String section, final ContentType contentType) {
        // Differs from show less only in the link name and the action.
        analyticsContext.newContext()
                .put(AnalyticDataKey.SECTION_1, getSection(contentType))
                .put(AnalyticDataKey.SECTION_2, section)
                .put(AnalyticDataKey.LINK_NAME, "show more")
                .put(AnalyticDataKey.ACTION, "showMore")
                .put(AnalyticDataKey.CONTENT_TYPE, "click")
                .trackAction();
    }
}
