package com.welravel.skystore.presentation.Wishlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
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

import lua.StringLookup;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.BackendServer;

/** The wishlist page as the browse menu opens it, for a signed-in user whose favourites the PDP added. */
@RunWith(RobolectricTestRunner.class)
public class WishlistPageControllerTest {
    private final OkHttpClient http = new OkHttpClient.Builder().followRedirects(false).build();
    private BackendServer server;
    private String base;
    private String session;

    @Before
    public void setUp() throws Exception {
        SeededDownloadsDatabase.create(RuntimeEnvironment.getApplication());
        server = BackendServer.start(0);
        base = server.baseUrl().replaceAll("/$", "");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonNode call(String method, String path, String body) throws Exception {
        Request.Builder request = new Request.Builder().url(base + path).method(method, body == null ? null
                : RequestBody.create(body, MediaType.get(body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded")));
        if (session != null) {
            request.header("Cookie", "session=" + session);
        }
        try (Response response = http.newCall(request.build()).execute()) {
            String text = response.header("Location") != null ? "{\"location\":\"" + response.header("Location") + "\"}" : response.body().string();
            session = session == null ? response.header(StringLookup.lookup(996)) : session;
            return ObjectMapperModule.objectMapper().readTree(text.isEmpty() ? "{}" : text);
        }
    }

    /** Signs in on the back end and leaves the app its session cookie. */
    private void signIn(String name) throws Exception {
        String code = call("POST", "/oauth/authorize", "username=" + name + "&redirect_uri=x://a").path("location").asText().replaceAll(".*code=", "");
        call("POST", "/session", "{\"token\":\"" + call("POST", "/oauth/token", "{\"code\":\"" + code + "\"}").path("access_token").asText() + "\"}");
        CookieManager.getInstance().setCookie(base, "session=" + session);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5_000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Adds the title to the favourites as the PDP's header does. */
    private void favourite(String assetId) throws InterruptedException {
        boolean[] done = {false};
        new PutFavoriteInfo(base + "/user/favorites/" + assetId, RequestQueueModule.requestQueue(), PutFavoriteInfo.getPutFavoriteRequestFactory(
                ObjectMapperModule.objectMapper(), HeaderProviderModule.authenticatedHeaderProvider())).execute(ok -> done[0] = true, error -> done[0] = true);
        await(() -> done[0]);
    }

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
        signIn("fan");
        favourite("m1");
        favourite("m3");

        WishlistPageController page = Robolectric.buildActivity(WishlistPageController.class, WishlistPageController.getNavigationIntent(
                base + "/user/wishlist?list=favorites", RuntimeEnvironment.getApplication(), null)).setup().get();
        await(() -> page.findViewById(R.id.catalog_recycler_view) != null);
        RecyclerView grid = page.findViewById(R.id.catalog_recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Harbour Lights", "The Paper Garden", "tile"), titles(grid));

        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favorite_clickable_area).performClick();
        await(() -> grid.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("The Paper Garden", "tile"), titles(grid));
        assertEquals(false, call("GET", "/user/favorites/m1", null).path("content").path("isFavorite").asBoolean(true));
    }
}
