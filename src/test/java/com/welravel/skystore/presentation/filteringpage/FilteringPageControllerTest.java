/*
 * Opens the filtering activity with Templates fetched from the BackendServer's template endpoints.
 * It then checks the result count, the apply button, and the Template handed back on apply. tap
 * and option drive the filter list the way a user would, waiting on the main looper for the
 * server's answer. The no-result and error tests instead call onTemplateUpdated and
 * onTemplateUpdatedError directly.
 */
package com.welravel.skystore.presentation.filteringpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.phenix.model.vo.ServerTemplateObject;
import com.welravel.skystore.core.phenix.model.vo.Template;
import com.welravel.skystore.models.Option;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import lua.StringLookup;
import stubserver.BackendServer;

/** The filtering page against the back-end replacement: each selection shows its count, and apply hands it back. */
@RunWith(RobolectricTestRunner.class)
public class FilteringPageControllerTest {
    private BackendServer server;
    private FilteringPageController page;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Template template(String path) throws Exception {
        // The path may carry a query that preselects filters, as in "movies?genre=comedy"; it is
        // appended straight after baseUrl with no separator.
        String url = server.baseUrl() + "template/" + path;
        Template template = ObjectMapperModule.objectMapper().readValue(new URL(url), ServerTemplateObject.class).getContent();
        // The template is given the full fetch URL as its base URL, including any query.
        template.setBaseUrl(url);
        return template;
    }

    private void open(Template template) {
        page = Robolectric.buildActivity(FilteringPageController.class, FilteringPageController.getNavigationIntent(
                RuntimeEnvironment.getApplication(), template, ContentType.Movies, 0f)).setup().get();
    }

    private String results() {
        return ((TextView) page.findViewById(R.id.filters_results)).getText().toString();
    }

    private Button button(int id) {
        return page.findViewById(id);
    }

    /** Taps the view, then lets the main looper run until the server's answer shows what is expected. */
    private void tap(View view, Supplier<String> shown, String expected) throws InterruptedException {
        view.performClick();
        // Runs up to 500 rounds of a 10 ms sleep and a main-looper idle, about 5 seconds, and
        // stops as soon as the expected text appears. On timeout, the assertion reports the last
        // text seen.
        for (int i = 0; i < 500 && !expected.equals(shown.get()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, shown.get());
    }

    /** The option with this label in the filter at this position, scrolled into view. */
    private View option(int filter, String label) {
        RecyclerView filters = page.findViewById(R.id.filter_recycler_view);
        // Scrolling first makes the RecyclerView bind that filter's row, so its option views exist
        // to be searched.
        filters.scrollToPosition(filter);
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        // The first view whose text matches is taken, so a label that appears in two filters
        // resolves to the earlier one.
        filters.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        View option = found.get(0);
        // Climbs from the matched text view to its enclosing filter_button, which is the view that
        // takes the click.
        while (option.getId() != R.id.filter_button) {
            option = (View) option.getParent();
        }
        return option;
    }

    private Template applied() {
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
        // The result intent carries the selected Template.
        return shadowOf(page).getResultIntent().getParcelableExtra(StringLookup.lookup(1805));
    }

    @Test
    public void eachSelectionShowsItsCountAndApplyHandsTheSelectionBack() throws Exception {
        open(template("movies"));
        // 11 is the movies total with no filter applied.
        assertEquals("11 results", results());

        // Comedy narrows the results from 11 to 3, and adding Buy narrows them to 2.
        tap(option(0, "Comedy"), this::results, "3 results");
        tap(option(1, "Buy"), this::results, "2 results");
        assertTrue(button(R.id.filters_apply_button).isEnabled());

        button(R.id.filters_apply_button).performClick();
        Template chosen = applied();
        assertEquals(2, chosen.getTotalAssetsCount());
        // The selections come back as their values: Comedy as "comedy" and Buy as "EST".
        assertEquals(List.of("comedy", "EST"), chosen.getSelectedFilters().stream().map(Option::getValue).collect(Collectors.toList()));
    }

    @Test
    public void anAnswerWithoutResultsDisablesApplyUntilOneWithResultsComes() throws Exception {
        open(template("entertainment"));
        // These updates are fed straight to the page without a tap. The TVOD answer has no
        // results, so apply is disabled.
        page.onTemplateUpdated(template("entertainment?type=TVOD"));
        assertEquals("0 results", results());
        assertFalse(button(R.id.filters_apply_button).isEnabled());

        page.onTemplateUpdated(template("entertainment?type=EST"));
        // A later answer with 3 results enables apply again.
        assertEquals("3 results", results());
        assertTrue(button(R.id.filters_apply_button).isEnabled());
    }

    @Test
    public void clearingAnAppliedSelectionOffersAllResults() throws Exception {
        open(template("movies?genre=comedy"));

        // Waits until the apply button's text reads all_results, which shows the clear-all answer
        // has arrived.
        tap(button(R.id.filter_clear_all_button), () -> button(R.id.filters_apply_button).getText().toString(),
                page.getString(R.string.all_results));
        assertEquals("11 results", results());

        button(R.id.filters_apply_button).performClick();
        // After clearing, the applied template has no selected filters.
        assertTrue(applied().getSelectedFilters().isEmpty());
    }

    @Test
    public void aFailedClearAllPutsTheClearAllButtonBack() throws Exception {
        open(template("movies?genre=comedy"));

        button(R.id.filter_clear_all_button).performClick();
        // The error is delivered right after the tap, before any server answer is processed.
        page.onTemplateUpdatedError();
        // The progress bar shown while clearing is hidden again, and the button gets its clearAll
        // label back.
        assertEquals(View.GONE, page.findViewById(R.id.filter_clear_all_progress_bar).getVisibility());
        assertEquals(page.getString(R.string.clearAll), button(R.id.filter_clear_all_button).getText().toString());
    }
}
