/*
 * Checks the library's catalogue request from start to finish against a BackendServer set up by
 * SettingsHub. A Customer buys titles, CatalogRequestDispatcher.myLibraryRequest fetches one
 * catalogue per section, and the listener records what arrives in the delivered and failed fields,
 * which dispatch waits on. A second test opens the My Library browse tab for a signed-in owner. A
 * third checks how MyLibraryGridAdapter reports its Find More cell to data observers.
 */
package com.welravel.skystore.presentation.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.activity.BrowseActivity;
import com.welravel.skystore.core.model.dispatcher.CatalogRequestDispatcher;
import com.welravel.skystore.core.model.dispatcher.listener.CatalogDispatcherListener;
import com.welravel.skystore.core.model.vo.client.CatalogItemVO;
import com.welravel.skystore.core.model.vo.client.CatalogVO;
import com.welravel.skystore.core.model.vo.client.MenuItemLinkVO;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.client.MyLibraryHeaderModel;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.model.vo.client.enumeration.PurchaseStatus;
import com.welravel.skystore.core.model.vo.server.MaintenanceInfo;
import com.welravel.skystore.core.module.model.dispatcher.DispatcherModule;
import com.welravel.skystore.models.catalog.CatalogContentDto;
import com.welravel.skystore.models.platform.content.BannerListDto;
import com.welravel.skystore.presentation.adapter.MyLibraryGridAdapter;
import com.welravel.skystore.presentation.settings.SettingsHub;
import com.welravel.skystore.support.arrow.optional.Optional;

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
import java.util.stream.Collectors;

import lua.StringLookup;
import stubserver.BackendServer;
import stubserver.Customer;

/**
 * My Library's request, as MyLibraryGridFragment.dispatch sends it for the menu's library item (one
 * request per child section), against the back-end replacement, and the library's tab that shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLibraryGridFragmentTest {
    private SettingsHub hub;
    private BackendServer server;
    private String base;
    private List<CatalogVO> delivered;
    private VolleyError failed;

    @Before
    public void setUp() throws Exception {
        // The back end with its menu loaded as the boot loads it.
        hub = new SettingsHub();
        // Uses the hub's own server, so the menu the hub loaded is served by the same instance.
        server = hub.server;
        base = server.baseUrl().replaceAll("/$", "");
    }

    @After
    public void tearDown() {
        server.stop();
        // paid is static, so it is reset here; otherwise the next test would start with this
        // test's value.
        BackendServer.paid = false;
    }

    private static MenuItemVO section(String label, String path) {
        // Each section gets a MY_MOVIES link with the given href.
        return MenuItemVO.Builder.aMenuItemVO().label(label).links(MenuItemLinkVO.Builder.aMenuItemVO()
                .rel(MenuItemLinkVO.REL.MY_MOVIES.getKey()).href(path).build()).build();
    }

    /** Sends the library request for the menu's two sections and waits for what the dispatcher delivers. */
    private void dispatch() throws InterruptedException {
        CatalogRequestDispatcher dispatcher = DispatcherModule.catalogRequestDispatcher();
        // The listener is set before the request is sent, because the results arrive only through
        // it.
        dispatcher.initialize(new CatalogDispatcherListener() {
            @Override
            public void onDispatchFinished(List<CatalogVO> catalogData, CatalogContentDto catalogDto, BannerListDto heroData, BannerListDto promoData) {
                // Setting either delivered or failed ends the wait in dispatch.
                delivered = catalogData;
            }

            @Override
            public void onDispatchError(VolleyError error, Request<?> request) {
                failed = error;
            }

            @Override
            public void onMaintenancePage(MaintenanceInfo info) {
            }
        });
        // The assertion requires myLibraryRequest to report true before the test waits for a
        // result.
        assertTrue(dispatcher.myLibraryRequest(List.of(section("Movies", base + "/user/library/movies"), section("TV", base + "/user/library/tv"))));
        await(() -> delivered != null || failed != null);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Returns on timeout without failing, and the assertions made after dispatch then catch
        // the problem.
        for (long end = System.currentTimeMillis() + 5_000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static List<String> labels(CatalogVO catalog) {
        return catalog.getCatalogItems().stream().map(CatalogItemVO::getLabel).collect(Collectors.toList());
    }

    @Test
    public void theLibraryHoldsTheTitlesTheUserBoughtOrRentedEachInItsSection() throws Exception {
        Customer owner = new Customer(server, "owner");
        // m3-est ends up as Purchased and m1-tvod as Rented, which matches the status check below.
        owner.buy("m3-est");
        owner.buy("m1-tvod");
        owner.buy("b2-est");
        dispatch();

        // There is one catalogue per section, movies first and then TV.
        assertEquals(2, delivered.size());
        // The films are listed in the order they were bought: m3 (The Paper Garden) before m1
        // (Harbour Lights).
        assertEquals(List.of("The Paper Garden", "Harbour Lights"), labels(delivered.get(0)));
        assertEquals(List.of(PurchaseStatus.Purchased, PurchaseStatus.Rented),
                delivered.get(0).getCatalogItems().stream().map(CatalogItemVO::getPurchaseStatus).collect(Collectors.toList()));
        // The b2 purchase appears only in the TV section.
        assertEquals(List.of("Desk Nine"), labels(delivered.get(1)));
    }

    @Test
    public void theMoviesTabShowsTheOwnedFilmsUnderItsOwnLabel() throws Exception {
        // The owner is signed in before the purchase and before the activity is built, so the tab
        // loads this owner's library.
        hub.signIn("owner");
        new Customer(server, "owner").buy("m3-est");
        BrowseActivity library = Robolectric.buildActivity(BrowseActivity.class,
                NavigationController.getBrowseIntent(RuntimeEnvironment.getApplication(), ContentType.MyLibrary)).setup().get();
        // A packshot view appears once the owned film has been bound.
        await(() -> library.findViewById(R.id.img_packshot) != null);
        assertEquals("Movies", ((TextView) library.findViewById(R.id.header_text_view)).getText().toString());
    }

    @Test
    public void theFindMoreCellIsReportedAddedWhenItAppearsAndRemovedWhenItGoes() {
        MyLibraryGridAdapter adapter = new MyLibraryGridAdapter(RuntimeEnvironment.getApplication(), 3, Optional.absent());
        // With one header row as data, the Find More cell sits at position 1 whenever it is shown.
        adapter.setData(List.of(new MyLibraryHeaderModel("Movies")));
        List<String> reported = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                reported.add("inserted " + positionStart);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                reported.add("removed " + positionStart);
            }
        });
        adapter.setFindMore(true);
        // The repeated true must report nothing, which leaves exactly one insert followed by one
        // remove.
        adapter.setFindMore(true);
        adapter.setFindMore(false);
        assertEquals(List.of("inserted 1", "removed 1"), reported);
    }
}
