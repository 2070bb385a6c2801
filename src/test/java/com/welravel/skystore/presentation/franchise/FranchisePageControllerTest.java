/*
 * Exercises the franchise page activity against a local stub back end. Each test builds the page
 * from the intent NavigationController makes for an asset URL on that server, runs the main looper
 * until the page either finishes or inflates its grid, and then checks what it shows. setUp seeds
 * the downloads database and starts a fresh server before every test, and tearDown stops it. One
 * test reads the grid's titles through its FranchiseAdapter and clicks a tile; the other opens an
 * asset the server lacks and expects the page to close with the error toast.
 */
package com.welravel.skystore.presentation.franchise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.model.database.SeededDownloadsDatabase;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.presentation.adapter.FranchiseAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/** The franchise page against the back-end replacement, opened as a franchise tile and the programme page open it. */
@RunWith(RobolectricTestRunner.class)
public class FranchisePageControllerTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The application's downloads database is seeded before any page is built in that
        // application.
        SeededDownloadsDatabase.create(RuntimeEnvironment.getApplication());
        // Port 0 lets the server take a free port, which is why every URL here is built from
        // server.baseUrl() rather than a fixed address.
        server = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls the condition for up to 5 seconds. Between checks it advances the main looper by 50 ms
     * and sleeps 20 ms, so posted main-thread work and the server's own threads can both progress;
     * on timeout it returns quietly and leaves the assertions to fail.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5_000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private FranchisePageController open(String assetId) throws InterruptedException {
        Intent intent = NavigationController.getFranchisePageController(RuntimeEnvironment.getApplication(), server.baseUrl() + "assets/" + assetId);
        FranchisePageController page = Robolectric.buildActivity(FranchisePageController.class, intent).setup().get();
        // Either outcome ends the wait: an unknown asset finishes the page, and a known one
        // inflates the grid. Without the isFinishing test the error case would sit out the full 5
        // seconds.
        await(() -> page.isFinishing() || page.findViewById(R.id.catalog_recycler_view) != null);
        // A further 100 ms of looper time lets the grid bind and lay out its rows after it first
        // appears, so getChildAt in the tests finds views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return page;
    }

    @Test
    public void theFranchiseShowsItsTitleAndItsIncludedTitlesAndATileOpensItsDetails() throws Exception {
        FranchisePageController page = open("f1");
        assertEquals("Luna", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        RecyclerView grid = page.findViewById(R.id.catalog_recycler_view);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Titles come from the adapter's items rather than from on-screen views, so every item
            // is counted, including rows that were never laid out.
            shown.add(((AssetDetailModel) ((FranchiseAdapter) grid.getAdapter()).getItem(i)).getTitle());
        }
        assertEquals(List.of("Letters to Luna", "The Luna Collection"), shown);

        // A tile opens the details of its title.
        grid.getChildAt(1).performClick();
        // Child 1 is the second tile; the details screen it starts must carry that title's asset
        // URL, c1 on the same server, as its primaryEndpoint extra.
        assertEquals(server.baseUrl() + "assets/c1", shadowOf(page).getNextStartedActivity().getStringExtra("primaryEndpoint"));
    }

    @Test
    public void anAssetTheServerDoesNotKnowClosesThePageWithTheErrorToast() throws Exception {
        FranchisePageController page = open("nothing");
        assertTrue(page.isFinishing());
        // The toast uses a custom view, so its text is read from that view's txt_toast rather than
        // from the toast's own text.
        assertEquals(page.getString(R.string.pdpErrorUnknownError), ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast)).getText().toString());
    }
}
