/*
 * Boots the app the way the launcher does, from the package's launch intent through
 * StartupActivity into BrowseActivity, and checks what the browse screen then shows and where its
 * controls lead. The browse helper runs that boot and returns only once the home grid has content,
 * and every test except the forced-update one starts from it. Progress is checked by polling
 * conditions through LandingSignInActivityTest.await rather than by fixed waits. Started screens
 * are taken from Robolectric's record of started intents and are built by the test, because
 * Robolectric does not launch them itself.
 */
package com.welravel.skystore.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.welravel.skystore.app.controller.activity.StartupActivity;
import com.welravel.skystore.authentication.WebOAuthActivity;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.activity.BrowseActivity;
import com.welravel.skystore.core.controller.activity.LandingSignInActivityTest;
import com.welravel.skystore.core.controller.fragment.AlertDialogFragment;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.view.adapter.pager.RegisteredFragmentAdapter;
import com.welravel.skystore.core.view.widget.SkySwipeRefreshLayout;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.presentation.adapter.BaseGridAdapter;
import com.welravel.skystore.presentation.filteringpage.FilteringPageController;
import com.welravel.skystore.presentation.franchise.FranchisePageController;
import com.welravel.skystore.presentation.fragment.CatalogGridFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import lua.StringLookup;

/** The start: the launcher boots from the back-end replacement into the browse screen, which shows its menu and catalogue. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The one application Robolectric creates for each test; its shadow records every intent the
     * boot starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before every test so that each one starts from the state startFresh prepares,
        // whatever earlier tests left behind.
        LandingSignInActivityTest.startFresh(app);
    }

    /** The screen the launcher opens once booted, with its home page filled. */
    private BrowseActivity browse() throws Exception {
        // Asserting the launch target keeps the test on the real entry point the manifest
        // declares, not on a hand-picked activity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartupActivity.class.getName(), launcher.getComponent().getClassName());
        Robolectric.buildActivity(StartupActivity.class, launcher).setup();
        AtomicReference<Intent> next = new AtomicReference<>();
        // getNextStartedActivity removes the intent it returns, so the reference keeps the first
        // non-null one and stops polling the record once it is set; otherwise a later poll could
        // return null and lose the intent.
        LandingSignInActivityTest.await(() -> next.updateAndGet(n -> n != null ? n : shadowOf(app).getNextStartedActivity()) != null);
        Intent browse = next.get();
        assertEquals(BrowseActivity.class.getName(), browse.getComponent().getClassName());
        BrowseActivity screen = Robolectric.buildActivity(BrowseActivity.class, browse).setup().get();
        // The condition calls home twice, which is why home returns null instead of throwing while
        // the grid is not yet ready.
        LandingSignInActivityTest.await(() -> home(screen) != null && home(screen).getAdapter().getItemCount() > 1);
        return screen;
    }

    /**
     * Returns null while the grid is not inflated or has no adapter yet, so callers can poll it
     * without a NullPointerException.
     */
    private static RecyclerView home(BrowseActivity screen) {
        RecyclerView grid = screen.findViewById(R.id.catalog_recycler_view);
        return grid == null || grid.getAdapter() == null ? null : grid;
    }

    @Test
    public void theLauncherBootsIntoTheBrowseScreenWithTheBackEndsMenuAndCatalogue() throws Exception {
        BrowseActivity screen = browse();
        ListAdapter menu = ((ListView) screen.findViewById(R.id.list_menu)).getAdapter();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < menu.getCount(); i++) {
            labels.add(((MenuItemVO) menu.getItem(i)).getLabel());
        }
        // containsAll lets the menu hold extra entries or a different order, and the list's text
        // becomes the failure message.
        assertTrue(labels.toString(), labels.containsAll(List.of("Home", "Movies", "Box sets", "Genres")));

        // The home page holds the back end's titles, newest first, with the pre-order sticker shown.
        BaseGridAdapter grid = (BaseGridAdapter) home(screen).getAdapter();
        // Only AssetDetailModel entries count as titles; grid items of any other type are skipped.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getItemCount(); i++) {
            if (grid.getItem(i) instanceof AssetDetailModel) {
                titles.add(((AssetDetailModel) grid.getItem(i)).getTitle());
            }
        }
        // subList(0, 3) throws if fewer than three titles arrived, so a short catalogue fails here
        // as well.
        assertEquals(List.of("Quiet Orbit", "Second Serve", "Night Freight"), titles.subList(0, 3));
        assertTrue(Start.visibleTexts(screen).contains("Pre-order"));
    }

    @Test
    public void anAppOlderThanTheBackEndRequiresIsAskedToUpdateAtTheStart() throws Exception {
        // Asks the stub back end for a forced update to 2.0.0; the finally block clears it even
        // when the wait fails, so later tests get the normal boot.
        System.setProperty("stubserver.appUpdate", "forced:2.0.0");
        try {
            // The boot is started by hand instead of through browse, because here it must stop at
            // the dialog and never reach the browse screen.
            Robolectric.buildActivity(StartupActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
            LandingSignInActivityTest.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            System.clearProperty("stubserver.appUpdate");
        }
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(update.isShowing());
        assertEquals(app.getString(R.string.forcedUpdateAppTitle), ((TextView) update.findViewById(R.id.txt_title)).getText().toString());
        // The update button is the first child of the dialog's button holder.
        assertEquals(app.getString(R.string.updateApp), ((Button) ((LinearLayout) update.findViewById(R.id.button_holder_layout)).getChildAt(0)).getText().toString());
        // A null next intent shows the boot started no screen while the update dialog was up.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void signingInFromTheSideMenuOfflineOffersToTryAgainWhichOpensTheLoginOnceConnected() throws Exception {
        BrowseActivity screen = browse();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The current network is saved so the same object can be restored before the retry;
        // setting null makes the device look offline.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        screen.findViewById(R.id.btn_login).performClick();
        // Idling the main looper runs the posted work that attaches the dialog fragment before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // The fragment is found by the tag string that StringLookup.get(712) returns.
        AlertDialogFragment dialog = (AlertDialogFragment) screen.getFragmentManager().findFragmentByTag(StringLookup.get(712));
        assertNotNull(dialog);
        Button tryAgain = (Button) ((LinearLayout) dialog.getView().findViewById(R.id.button_holder_alert)).getChildAt(0);
        assertEquals(screen.getString(R.string.tryAgain), tryAgain.getText().toString());

        // The network comes back before the press, so the retry finds a connection and goes on to
        // the login screen.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        tryAgain.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WebOAuthActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signingInFromTheSideMenuEndsWithTheMenuShowingTheUser() throws Exception {
        BrowseActivity screen = browse();
        screen.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The login intent the button started is handed to submitTheLoginPage with the user's
        // name.
        LandingSignInActivityTest.submitTheLoginPage(shadowOf(screen).getNextStartedActivity(), "Ann Smith");
        ListView menu = screen.findViewById(R.id.list_menu);
        LandingSignInActivityTest.await(() -> {
            // populateItems makes the list build its rows so findViewsWithText can search them; it
            // is repeated on each poll because the menu's content changes after the sign-in.
            shadowOf(menu).populateItems();
            ArrayList<View> user = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches text that contains the search text, ignoring case, so
            // "Ann" also finds a row showing "Ann Smith".
            menu.findViewsWithText(user, "Ann", View.FIND_VIEWS_WITH_TEXT);
            return !user.isEmpty();
        });
    }

    /** Opens the side menu's entry of that label. */
    private static void open(BrowseActivity screen, String label) {
        ListView menu = screen.findViewById(R.id.list_menu);
        int position = 0;
        // A linear search by label; a label that is not in the menu runs the search past the last
        // entry and fails.
        while (!label.equals(((MenuItemVO) menu.getAdapter().getItem(position)).getLabel())) {
            position++;
        }
        // getChildAt counts from the first visible row, so it matches the adapter position only
        // while the menu is scrolled to the top.
        menu.performItemClick(menu.getChildAt(position), position, menu.getItemIdAtPosition(position));
    }

    private static int refineBars(BrowseActivity screen) {
        // Counts the visible texts equal to the refine label, one for each refine bar on screen.
        return Collections.frequency(Start.visibleTexts(screen), screen.getString(R.string.filteringRefine));
    }

    @Test
    public void homeShowsNoRefineBarAndMoviesOneWithItsCountWhoseButtonOpensTheFilteringPageEvenAfterARefresh() throws Exception {
        BrowseActivity screen = browse();
        assertEquals(0, refineBars(screen));

        open(screen, "Movies");
        LandingSignInActivityTest.await(() -> Start.visibleTexts(screen).contains("Harbour Lights"));
        assertEquals(1, refineBars(screen));
        ViewPager pager = screen.findViewById(R.id.pager);
        // Position 0 of the pager holds the Movies grid that was just opened.
        CatalogGridFragment movies = (CatalogGridFragment) ((RegisteredFragmentAdapter) pager.getAdapter()).getRegisteredFragmentForPosition(0);
        BaseGridAdapter grid = (BaseGridAdapter) ((RecyclerView) movies.getView().findViewById(R.id.catalog_recycler_view)).getAdapter();
        int titles = 0;
        for (int i = 0; i < grid.getItemCount(); i++) {
            // Only AssetDetailModel items are counted, so the expected result count matches the
            // titles the grid shows.
            titles += grid.getItem(i) instanceof AssetDetailModel ? 1 : 0;
        }
        // The expected label is the count resource formatted with that number; for example, 12
        // titles give that string filled in with 12.
        String count = screen.getString(R.string.filteringNumberResults, titles);
        LandingSignInActivityTest.await(() -> Start.visibleTexts(screen).contains(count));

        SkySwipeRefreshLayout refresh = screen.findViewById(R.id.swipe_refresh_layout);
        // onRefresh is called directly, then the test waits for the spinner to stop; the refine
        // bar must still appear exactly once, with no duplicate added.
        movies.onRefresh();
        LandingSignInActivityTest.await(() -> !refresh.isRefreshing());
        assertEquals(1, refineBars(screen));

        screen.findViewById(R.id.filtering_button).performClick();
        assertEquals(FilteringPageController.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAToZPageOpensFromTheSideMenuWithItsLettersAndALetterListsItsTitles() throws Exception {
        BrowseActivity screen = browse();
        open(screen, "A-Z");
        LandingSignInActivityTest.await(() -> Start.visibleTexts(screen).containsAll(List.of("#", "A", "G", "Z")));

        TabLayout letters = screen.findViewById(R.id.submenu_tab_layout);
        int g = 0;
        // The G tab is found by its text, since its index depends on which letters the page holds.
        while (!"G".contentEquals(letters.getTabAt(g).getText())) {
            g++;
        }
        // Clicking the tab's own view selects it the way a tap would.
        letters.getTabAt(g).view.performClick();
        LandingSignInActivityTest.await(() -> Start.visibleTexts(screen).contains("Glass Canyon"));
    }

    @Test
    public void aFranchiseTileOnTheMoviesPageOpensTheFranchisePageWithItsTitles() throws Exception {
        BrowseActivity screen = browse();
        open(screen, "Movies");
        LandingSignInActivityTest.await(() -> Start.visibleTexts(screen).contains("Luna"));
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, "Luna", View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText also returns views whose text merely contains "Luna", such as "Letters
        // to Luna", so only the exact match is kept.
        View tile = found.stream().filter(view -> "Luna".contentEquals(((TextView) view).getText())).findFirst().get();
        // Climbs from the text view up to the RecyclerView's direct child, the whole tile, which
        // is what gets clicked.
        while (!(tile.getParent() instanceof RecyclerView)) {
            tile = (View) tile.getParent();
        }
        tile.performClick();

        Intent franchise = shadowOf(screen).getNextStartedActivity();
        // The franchise intent the tile started is built into its activity, because Robolectric
        // does not start it.
        FranchisePageController page = Robolectric.buildActivity(FranchisePageController.class, franchise).setup().get();
        LandingSignInActivityTest.await(() -> Start.visibleTexts(page).containsAll(List.of("Letters to Luna", "The Luna Collection")));
    }
}
