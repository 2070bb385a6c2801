/*
 * Boots the app through the LandingSignInActivityTest helpers, opens the Home browse activity, and
 * adds a CatalogGridFragment whose top link points at the shared BackendServer's home catalogue
 * with a chosen page size. One test scrolls to the end and checks that the list stays visible
 * while the next page loads. The other refreshes the grid and checks that the first page is not
 * added twice.
 */
package com.welravel.skystore.presentation.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Fragment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.activity.BrowseActivity;
import com.welravel.skystore.core.controller.activity.LandingSignInActivityTest;
import com.welravel.skystore.core.model.vo.client.MenuItemLinkVO;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.view.widget.SkySwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import stubserver.BackendServer;

/** A catalogue grid on the browse screen, filled page by page from the back-end replacement. */
@RunWith(RobolectricTestRunner.class)
public class BaseGridFragmentTest {
    private BrowseActivity screen;
    private Fragment fragment;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starts from fresh state, then boots, and only then builds the browse activity.
        LandingSignInActivityTest.startFresh(app);
        LandingSignInActivityTest.boot(app);
        screen = Robolectric.buildActivity(BrowseActivity.class,
                NavigationController.getBrowseIntent(app, ContentType.Home)).setup().get();
    }

    /** The grid of the whole catalogue, asked for in pages of the given size. */
    private View grid(int pageSize) throws Exception {
        // The top link carries ?top=pageSize, so each catalogue request returns at most that many
        // items.
        MenuItemVO home = MenuItemVO.Builder.aMenuItemVO().label("Home").links(MenuItemLinkVO.Builder.aMenuItemVO()
                .rel(MenuItemLinkVO.REL.TOP.getKey()).href(BackendServer.shared().baseUrl() + "catalog/home?top=" + pageSize).build()).build();
        fragment = CatalogGridFragment.newInstance(home, new ArrayList<>(), ContentType.Home, false);
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        screen.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.catalog_recycler_view);
        // Waits until exactly one page, pageSize items, is in the adapter.
        LandingSignInActivityTest.await(() -> list.getAdapter().getItemCount() == pageSize);
        return fragment.getView();
    }

    @Test
    public void scrollingToTheEndKeepsTheListOnScreenWhileTheNextPageLoads() throws Exception {
        View grid = grid(9);
        RecyclerView list = grid.findViewById(R.id.catalog_recycler_view);
        // A scroll far larger than the content reaches the last item, which makes the grid ask for
        // the next page.
        list.scrollBy(0, 100_000);

        // The next page is asked for; until it is delivered the list stays, with the spinner over it.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.VISIBLE, grid.findViewById(R.id.prg_catalog).getVisibility());

        LandingSignInActivityTest.await(() -> list.getAdapter().getItemCount() > 9);
        // The first page gives 9 items and the second adds 5, for 14 in all.
        assertEquals(14, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, grid.findViewById(R.id.prg_catalog).getVisibility());
    }

    @Test
    public void refreshingAPagedGridShowsItsFirstPageOnce() throws Exception {
        RecyclerView list = grid(9).findViewById(R.id.catalog_recycler_view);
        ((CatalogGridFragment) fragment).onRefresh();
        // The swipe layout stops refreshing once the refresh request is done.
        LandingSignInActivityTest.await(() -> !((SkySwipeRefreshLayout) fragment.getView().findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        // The count is still 9, so the refreshed first page replaced the old one rather than being
        // appended to it.
        assertEquals(9, list.getAdapter().getItemCount());
    }
}
