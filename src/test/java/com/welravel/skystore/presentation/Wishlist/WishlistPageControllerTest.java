/*
 * Drives the wishlist activity under Robolectric against a BackendServer started for each test. A
 * new Customer is created, two titles are favourited through PutFavoriteInfo, and then the
 * activity is built from a wishlist URL so its RecyclerView can be read back as a list of titles.
 * Each test removes a favourite by tapping a tile's heart, then checks both the grid and, in the
 * first test, the server's record. Every wait goes through await, which pumps the main looper so
 * that queued network callbacks can run.
 */
package com.welravel.skystore.presentation.Wishlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.database.SeededDownloadsDatabase;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.phenix.module.model.request.HeaderProviderModule;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.services.platform.user.details.Favorite.PutFavoriteInfo;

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
import stubserver.Customer;

/** The wishlist page as the browse menu opens it, for a signed-in user whose favourites the PDP added. */
@RunWith(RobolectricTestRunner.class)
public class WishlistPageControllerTest {
    private BackendServer server;
    private String base;
    private Customer customer;

    @Before
    public void setUp() throws Exception {
        SeededDownloadsDatabase.create(RuntimeEnvironment.getApplication());
        // Port 0 lets the server choose its port, and baseUrl reports the port it chose.
        server = BackendServer.start(0);
        base = server.baseUrl().replaceAll("/$", "");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls for up to 5 seconds. Each round idles the main looper by 50 ms of virtual time, then
     * sleeps 20 ms of real time so background responses can arrive. On timeout it returns without
     * failing, and the assertion that follows reports the problem.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5_000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Adds the title to the favourites as the PDP's header does. */
    private void favourite(String assetId) throws InterruptedException {
        // A one-element array lets the lambdas below set the flag, because captured locals must be
        // effectively final.
        boolean[] done = {false};
        // Both success and error set the flag, so the wait ends either way. A failed favourite
        // only shows up later, as a title missing from the grid.
        new PutFavoriteInfo(base + "/user/favorites/" + assetId, RequestQueueModule.requestQueue(), PutFavoriteInfo.getPutFavoriteRequestFactory(
                ObjectMapperModule.objectMapper(), HeaderProviderModule.authenticatedHeaderProvider())).execute(ok -> done[0] = true, error -> done[0] = true);
        await(() -> done[0]);
    }

    /** Opens the wishlist, with the given query appended, of a new user who added m1 and m3. */
    private WishlistPageController openFavourites(String query) throws Exception {
        // Created before the favourites are put, and the first test later uses this customer to
        // read the server's favourite record back.
        customer = new Customer(server, "fan");
        favourite("m1");
        favourite("m3");

        WishlistPageController page = Robolectric.buildActivity(WishlistPageController.class, WishlistPageController.getNavigationIntent(
                base + "/user/wishlist?list=favorites" + query, RuntimeEnvironment.getApplication(), null)).setup().get();
        // Waits until the catalogue grid has been inflated, then idles once more so its first
        // items are bound.
        await(() -> page.findViewById(R.id.catalog_recycler_view) != null);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * Maps each adapter position to the bound holder's title. Any other holder type reads as
     * "tile", and so does a position with no laid-out holder, because null fails the instanceof
     * check.
     */
    private static List<String> titles(RecyclerView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
            titles.add(holder instanceof WishlistAdapter.ViewHolderWishlist ? ((AssetDetailModel) ((WishlistAdapter.ViewHolderWishlist) holder).getItem(i)).getTitle() : "tile");
        }
        return titles;
    }

    @Test
    public void theFavouritesTheUserAddedShowAndTheHeartRemovesOne() throws Exception {
        RecyclerView grid = openFavourites("").findViewById(R.id.catalog_recycler_view);
        // Favouriting m1 and m3 gives two titles followed by one extra cell, three items in all.
        assertEquals(List.of("Harbour Lights", "The Paper Garden", "tile"), titles(grid));

        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favorite_clickable_area).performClick();
        // The count dropping from 3 to 2 means the removal has reached the adapter.
        await(() -> grid.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("The Paper Garden", "tile"), titles(grid));
        // asBoolean(true) falls back to true, so a missing isFavorite field also fails this check.
        assertEquals(false, customer.call("GET", "/user/favorites/m1", null).path("content").path("isFavorite").asBoolean(true));
    }

    @Test
    public void aRemovedFavouriteStaysGoneWhenTheNextPageLoads() throws Exception {
        // "&top=1" asks for one item per page, so only the first favourite and the extra cell
        // show.
        WishlistPageController page = openFavourites("&top=1");
        RecyclerView grid = page.findViewById(R.id.catalog_recycler_view);
        assertEquals(List.of("Harbour Lights", "tile"), titles(grid));

        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favorite_clickable_area).performClick();
        await(() -> grid.getAdapter().getItemCount() == 1);
        // Asks for the next page with the current screen's content and the controller's next
        // index, as scrolling would; the removed favourite must not come back in it.
        page.getNextPage(((WishlistScreen) page.getPage().getCurrentScreen()).catalogContentDto, page.nextPageItemIndex);
        // isRequesting goes false once that page request has finished.
        await(() -> !page.isRequesting);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(titles(grid).contains("Harbour Lights"));
    }
}
