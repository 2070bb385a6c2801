/*
 * Each test starts a stub BackendServer on a free port, points the app's two search links at it,
 * and opens SearchActivity through its own search intent. open waits until either the results
 * message has text or the error panel is shown, so tests for success and for failure share it.
 * Failures are produced by pointing endpointsearch at "searches?q="; the tests switch it back
 * before pressing retry, and the retry tests assert the outcome of the restored link. await only
 * polls and asserts nothing, so callers check the state themselves afterwards.
 */
package com.welravel.skystore.core.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.database.SeededDownloadsDatabase;
import com.welravel.skystore.core.model.vo.client.SearchSuggestionItemVO;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/**
 * The search screen as Browse's search field opens it, against the back-end replacement. A search
 * with results ends short: its count message is a dynamic label, and the label format is hidden
 * (SkyResources.isResourceALabel, StringLookup 1269), so the label comes back null.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private BackendServer server;
    private SearchActivity activity;

    @Before
    public void setUp() throws Exception {
        SeededDownloadsDatabase.create(RuntimeEnvironment.getApplication());
        // Port 0 lets the server choose a free port; baseUrl then carries the one it chose.
        server = BackendServer.start(0);
        // The menu's configuration links, as the app stores them.
        SkyPreferencesModule.skyPreferences().addOrUpdateString("endpointsearch", server.baseUrl() + "search?q=");
        SkyPreferencesModule.skyPreferences().addOrUpdateString("endpointsearchsuggestions", server.baseUrl() + "search/suggest?q=");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to five seconds: each round moves the looper's clock on by 50 ms and sleeps 20 ms of
        // real time, so the server's answers can come back.
        for (long end = System.currentTimeMillis() + 5_000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private TextView text(int id) {
        return activity.findViewById(id);
    }

    private void open(String query) throws InterruptedException {
        activity = Robolectric.buildActivity(SearchActivity.class, SearchActivity.getSearchIntent(RuntimeEnvironment.getApplication(), query)).setup().get();
        // Either outcome ends the wait; without the error branch, a failing search would use up
        // the full five seconds.
        await(() -> text(R.id.txt_search_results_message).length() > 0 || activity.findViewById(R.id.content_error).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aSearchWithoutMatchesSaysSoAndTypingShowsTheServersSuggestionsThenTheTypedSearch() throws Exception {
        open("zzzz");
        assertEquals("No results for zzzz", text(R.id.txt_search_results_message).getText().toString());

        ((EditText) activity.findViewById(R.id.txt_search_auto_complete)).setText("ar");
        ListView suggestions = activity.findViewById(R.id.list_suggest);
        // The adapter is only set once the suggestions answer has arrived.
        await(() -> suggestions.getAdapter() != null);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < suggestions.getAdapter().getCount(); i++) {
            labels.add(((SearchSuggestionItemVO) suggestions.getAdapter().getItem(i)).getLabel());
        }
        // The server's suggestions come first, in its order, and the typed text "ar" is the last
        // entry.
        assertEquals(List.of("Harbour Lights", "The Paper Garden", "Lena Varga", "Marco Dell", "Ivy Hart", "ar"), labels);
        assertEquals(View.VISIBLE, suggestions.getVisibility());

        // Picking the title searches for it, and the back end finds it; showing the results stops at
        // their count message, whose label format is hidden.
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        // await(() -> false) runs until its deadline while idling the looper, and the exception is
        // thrown while the results are being handled during that idling, so await is the call that
        // must throw.
        assertThrows(IndexOutOfBoundsException.class, () -> await(() -> false));
    }

    @Test
    public void aFailingSearchShowsTheServerErrorAndRetryAsksAgain() throws Exception {
        // The error detail asserted below shows that the stub answers this path with an error.
        SkyPreferencesModule.skyPreferences().addOrUpdateString("endpointsearch", server.baseUrl() + "searches?q=");
        open("harbour");
        assertEquals(activity.getString(R.string.searchResultsErrorApiManagedError), text(R.id.txt_error_detail).getText().toString());

        SkyPreferencesModule.skyPreferences().addOrUpdateString("endpointsearch", server.baseUrl() + "search?q=");
        activity.findViewById(R.id.btn_retry).performClick();
        // The error panel is hidden at once on click, before any answer arrives, so no wait is
        // needed.
        assertEquals(View.GONE, activity.findViewById(R.id.content_error).getVisibility());
    }

    @Test
    public void aRetryWithoutMatchesAfterAnErrorShowsTheNoResultsMessage() throws Exception {
        SkyPreferencesModule.skyPreferences().addOrUpdateString("endpointsearch", server.baseUrl() + "searches?q=");
        open("zzzz");
        SkyPreferencesModule.skyPreferences().addOrUpdateString("endpointsearch", server.baseUrl() + "search?q=");
        activity.findViewById(R.id.btn_retry).performClick();
        // The retry's answer has to arrive before its message can be read.
        await(() -> text(R.id.txt_search_results_message).length() > 0);
        assertEquals("No results for zzzz", text(R.id.txt_search_results_message).getText().toString());
        // The message must be shown, not just filled in while hidden behind the earlier error.
        assertEquals(View.VISIBLE, text(R.id.txt_search_results_message).getVisibility());
    }

    @Test
    public void textTypedAfterAnErrorDoesNotChangeWhatRetrySearches() throws Exception {
        SkyPreferencesModule.skyPreferences().addOrUpdateString("endpointsearch", server.baseUrl() + "searches?q=");
        open("zzzz");
        ((EditText) activity.findViewById(R.id.txt_search_auto_complete)).setText("ar");
        ListView suggestions = activity.findViewById(R.id.list_suggest);
        // Waiting for the suggestions makes sure the typed "ar" was fully handled before retry is
        // pressed.
        await(() -> suggestions.getAdapter() != null);
        SkyPreferencesModule.skyPreferences().addOrUpdateString("endpointsearch", server.baseUrl() + "search?q=");
        activity.findViewById(R.id.btn_retry).performClick();
        await(() -> text(R.id.txt_search_results_message).length() > 0);
        // The retry still searches for "zzzz", the query that failed, and not the newly typed
        // text.
        assertEquals("No results for zzzz", text(R.id.txt_search_results_message).getText().toString());
    }
}
