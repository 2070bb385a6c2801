/*
 * Runs the filtering page. It opens with the template, content type and filter button position
 * from its launch intent, and its CTA handler turns screen events into analytics, backend filter
 * requests or a result. Filter updates are serialized: one request is in flight at a time and
 * later ones wait in a FIFO queue. Each success or error callback passes the outcome to the
 * current FilteringScreen and then sends the next queued request. Applying filters returns the
 * template and content type to the caller and finishes.
 */
package com.welravel.skystore.presentation.filteringpage;

import android.content.Context;
import android.content.Intent;

import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.model.dispatcher.listener.TemplateRequestListener;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.phenix.model.vo.Template;
import com.welravel.skystore.models.Option;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ServicesProxy;
import com.welravel.skystore.support.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;

import lua.StringLookup;

public class FilteringPageController extends PageController<FilteringPage> implements TemplateRequestListener {

    private final static String TAG = null;
    /**
     * Holds pending filter requests in arrival order; requestTemplateFromQueue drains them one per
     * callback.
     */
    private ArrayDeque<FiltersQueueContent> filtersRequestQueue = new ArrayDeque<>();
    /**
     * True from the first send until a callback finds the queue empty. While it is true, new
     * updates are queued instead of sent.
     */
    private boolean filtersRequestInFlight = false;
    private NavigationController navigationController = NavigationController.getInstance();

    // Assigns the string constants of this class at load time
    static {
        StringLookup.initStrings(FilteringPageController.class, 1040);
    }

    public FilteringPageController() {
        this(NavigationController.getInstance(), Module.filteringPage(), com.welravel.skystore.presentation.common.controller.Module.platformProxy());
    }

    protected FilteringPageController(final NavigationController navigationController, final FilteringPage targetPage, final ServicesProxy servicesProxy) {
        super(navigationController, targetPage, servicesProxy);
    }

    /**
     * Joins the selected filters as key, separator string and label, with "|" between filters. For
     * two filters a and b this gives a's pair, then "|", then b's pair. It returns null for a null
     * template or an empty selection.
     */
    private String getFiltersString(Template template) {
        String filtersApplied = null;
        if (template != null) {
            for (int i = 0; i < template.getSelectedFilters().size(); i++) {

                if (i == 0) {
                    filtersApplied = template.getSelectedFilters().get(i).getKey() + StringLookup.lookup(346) +
                            template.getSelectedFilters().get(i).getLabel();
                } else {
                    filtersApplied = filtersApplied + "|" +
                            template.getSelectedFilters().get(i).getKey() + StringLookup.lookup(346) +
                            template.getSelectedFilters().get(i).getLabel();
                }
            }
        }
        return filtersApplied;
    }

    public static Intent getNavigationIntent(final Context contextActivity, final Template template, final ContentType contentType,
                                             final float filtersButtonLastPos) {
        final Intent filteringPageControllerIntent = new Intent(contextActivity, FilteringPageController.class);
        filteringPageControllerIntent.putExtra("template", template);
        filteringPageControllerIntent.putExtra("contentType", contentType);
        filteringPageControllerIntent.putExtra("filterButtonPosition", filtersButtonLastPos);
        return filteringPageControllerIntent;
    }

    /**
     * One deferred request: the template and filter list as they were when the update was fired.
     */
    class FiltersQueueContent {
        Template template;
        ArrayList<Option> selectedFilters;

        FiltersQueueContent(final Template template, final ArrayList<Option> selectedFilters) {
            this.template = template;
            this.selectedFilters = selectedFilters;
        }
    }

    /**
     * Called after every response. It sends the oldest queued request with this page as listener
     * and keeps the in-flight flag set. When nothing waits, it clears the flag so that the next
     * update goes out at once.
     */
    private void requestTemplateFromQueue() {
        if(!filtersRequestQueue.isEmpty()){
            Log.i(TAG, "Requesting filters from the queue");
            final FiltersQueueContent filtersRequest = filtersRequestQueue.poll();
            navigationController.getBrowseMenuRequestDispatcher()
                    .requestNewFilters(filtersRequest.template, filtersRequest.selectedFilters, this);
        } else {
            filtersRequestInFlight = false;
        }
    }

    @Override
    protected void onDisplayInitialScreen() {
        final Template template = getIntent().getParcelableExtra("template");
        final ContentType contentType = getIntent().getParcelableExtra("contentType");
        // Defaults the button position to 0 when the extra is missing.
        final float filtersButtonLastPos = getIntent().getFloatExtra("filterButtonPosition", 0);
        getPage().displayFilteringScreen(getPageController(), template, contentType, filtersButtonLastPos);
    }

    @Override
    protected void onSetupCTADispatcher() {
        getPage().setCTADispatcher(CTAHandler.Dispatcher.newInstance(new CTAHandler() {

            @Override
            public void fireApplyFilters(Template template, ContentType contentType) {
                // The unbraced condition guards only the analytics call. The result and finish
                // happen even with no selected filters.
                if(template.getSelectedFilters().size()>0)
                FilteringAnalyticsModule.filteringAnalytics().fireAnalyticsFilterApply
                        (contentType, getFiltersString(template));

                // The caller reads the updated template and content type from this result intent.
                Intent intent = new Intent()
                        .putExtra(StringLookup.lookup(1805), template)
                        .putExtra("contentType", contentType);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onClosePage() {
                finish();
            }

            @Override
            public void fireClearFilters(Template template, ContentType contentType) {
                // Clearing is an update with an empty filter list, so it goes through the same
                // in-flight queue.
                FilteringAnalyticsModule.filteringAnalytics().fireAnalyticsFilterClearAll(contentType);
                fireUpdateFilters(template, new ArrayList<>(), contentType);
            }

            @Override
            public void fireUpdateFilters(Template template, ArrayList<Option> filters, ContentType contentType) {
                // With no request in flight the request goes out at once. Otherwise it waits behind the
                // earlier ones.
                if(!filtersRequestInFlight) {
                    filtersRequestInFlight = true;
                    navigationController.getBrowseMenuRequestDispatcher().
                            requestNewFilters(template, filters, FilteringPageController.this);
                }else{
                    filtersRequestQueue.add(
                            new FiltersQueueContent(template, filters));
                }
            }
        }));
    }

    /**
     * Assumes the page's current screen is a FilteringScreen. That screen gets the new template
     * before the next queued request is sent.
     */
    @Override
    public void onTemplateUpdated(Template template) {

        ((FilteringScreen) getPage().getCurrentScreen())
                .onFireUpdateSuccess(template);
        requestTemplateFromQueue();
    }

    @Override
    public void onTemplateUpdatedError() {
        ((FilteringScreen) getPage().getCurrentScreen())
                .onFireUpdateError();
        // Errors also advance the queue, so one failed request does not block the requests behind
        // it.
        requestTemplateFromQueue();
    }
}
