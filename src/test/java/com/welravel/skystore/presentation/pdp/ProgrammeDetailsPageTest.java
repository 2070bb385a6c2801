/*
 * Drives the programme details page and its parts against the stub back end that a SettingsHub
 * starts and that stopServer stops after each test. Most tests open the page with the intent
 * NavigationController makes for an asset URL on that server, resolving the activity class from
 * the intent's component. They then run the main looper until the expected text or views show.
 * owned and bought first sign a user in and buy an offer, so the page shows a buyer's controls.
 * Other tests call the page's collaborators directly: the details dispatcher through proxy
 * listeners, the download broadcaster after the page is destroyed, the box-set adapter with
 * placeholder items, and the box-set fragment with JSON read through the app's ObjectMapper.
 */
package com.welravel.skystore.presentation.pdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.activity.SkyPlayerActivity;
import com.welravel.skystore.core.model.dispatcher.RequestDispatcher;
import com.welravel.skystore.core.model.dispatcher.listener.ProgrammeDetailsDispatcherListener;
import com.welravel.skystore.core.module.model.dispatcher.DispatcherModule;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.model.vo.client.EntitlementVO;
import com.welravel.skystore.core.model.vo.client.ProgrammeDetailsWrapperVO;
import com.welravel.skystore.core.model.vo.client.enumeration.Action;
import com.welravel.skystore.core.model.vo.client.enumeration.DownloadState;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.download.DrmDownloadBroadcasterModule;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.view.adapter.pager.SeasonPagerAdapter;
import com.welravel.skystore.models.catalog.AssetDetailModel;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.user.remotedownload.RemoteDownloadOption;
import com.welravel.skystore.presentation.pdp.adapters.BoxSetTVAdapter;
import com.welravel.skystore.presentation.pdp.fragments.PDPTVBoxSetFragment;
import com.welravel.skystore.presentation.pdp.listeners.PDPBoxSetSeasonsIndicator;
import com.welravel.skystore.presentation.pdp.views.ExpandingEpisodeDetailsView;
import com.welravel.skystore.presentation.remotedownload.RemoteDownloadPageController;
import com.welravel.skystore.presentation.settings.SettingsHub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lua.StringLookup;
import stubserver.BackendServer;
import stubserver.Customer;

/** The programme details page, opened as a catalogue tile opens it, against the back-end replacement. */
@RunWith(RobolectricTestRunner.class)
public class ProgrammeDetailsPageTest {
    /**
     * A new hub per test; it holds the running server (hub.server) and signs users in on it.
     */
    private SettingsHub hub;

    @Before
    public void startServer() throws Exception {
        // The back end with its menu loaded as the boot loads it.
        hub = new SettingsHub();
    }

    @After
    public void stopServer() {
        // Stopping the server here ends each test, including those that stopped it themselves.
        hub.server.stop();
    }

    /** Lets the main looper run until the page shows this text. */
    private boolean shows(Activity page, String text) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        // Up to 500 rounds of a 10 ms sleep, then a run of all due main-looper work, then a search
        // of the whole window. That is about 5 seconds before giving up and returning false.
        for (int i = 0; i < 500 && found.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case,
            // so the opening words of the synopsis are enough.
            page.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        return !found.isEmpty();
    }

    /** The title's page, started as Android starts it when the title's tile is tapped. */
    private ActivityController<? extends Activity> start(String assetId, AssetType type, CatalogSectionType section) throws Exception {
        // The intent's target activity depends on the asset type and the catalogue section passed
        // in.
        Intent intent = NavigationController.getProgrammeDetailsIntent(RuntimeEnvironment.getApplication(),
                hub.server.baseUrl() + "assets/" + assetId, type, section);
        // The class is looked up by the name in the intent's component, so the test opens
        // whichever page the app would start for that type and section.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    private Activity open(String assetId) throws Exception {
        // A plain film opened from the Movies section.
        return start(assetId, AssetType.Programme, CatalogSectionType.Movies).get();
    }

    @Test
    public void aTileOpensTheTitleWithItsSynopsisCastAndOffers() throws Exception {
        Activity page = open("m1");
        assertTrue(shows(page, "Harbour Lights"));
        assertTrue(shows(page, "A lighthouse keeper finds a letter"));
        assertTrue(shows(page, "Ada Brennan"));
        // The two prices come from the title's offers; each check waits on its own.
        assertTrue(shows(page, "£3.49"));
        assertTrue(shows(page, "£9.99"));
    }

    @Test
    public void theTrailerButtonStartsThePlayerOnTheTrailerStream() throws Exception {
        Activity page = open("m2");
        assertTrue(shows(page, "Night Freight"));
        View trailer = page.findViewById(R.id.btn_trailer);
        // For m2 the trailer button must be visible before it is pressed.
        assertEquals(View.VISIBLE, trailer.getVisibility());
        trailer.performClick();
        Intent player = null;
        // The player may start only after the click's work has run on the looper, so the next
        // started screen is polled for in up to 500 rounds of 10 ms.
        for (int i = 0; i < 500 && player == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            player = shadowOf(page).getNextStartedActivity();
        }
        assertEquals(SkyPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The playable is read under the same extra key that the app's string lookup gives.
        AssetPlayable playable = player.getParcelableExtra(StringLookup.get(1265));
        assertTrue(playable.getVideoSourceUrl().endsWith("/media/m2/trailer/manifest.m3u8"));
    }

    @Test
    public void aForcedReloadWhileAnEarlierTitleLoadsReportsOnlyTheTitleItAsksFor() throws Exception {
        List<String> titles = new ArrayList<>();
        // A dynamic proxy implements the listener. It records the title of the first argument of
        // each onPdpDispatchFinished call; every other call is ignored and returns null.
        ProgrammeDetailsDispatcherListener listener = (ProgrammeDetailsDispatcherListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ProgrammeDetailsDispatcherListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onPdpDispatchFinished")) titles.add(((AssetDetailModel) args[0]).getTitle());
                    return null;
                });
        Bundle first = new Bundle();
        first.putString("primaryEndpoint", hub.server.baseUrl() + "assets/m1");
        Bundle second = new Bundle();
        second.putString("primaryEndpoint", hub.server.baseUrl() + "assets/m2");
        RequestDispatcher<ProgrammeDetailsDispatcherListener> dispatcher = DispatcherModule.pdpRequestDispatcher();
        // m1 is requested and, straight after, m2 is requested forcibly through the same
        // dispatcher and listener, so the two loads overlap.
        dispatcher.dispatch(listener, first);
        dispatcher.dispatchForced(listener, second);
        // Once m2's title arrives, the looper runs for roughly another second (50 rounds of 20
        // ms), which gives a late m1 result time to be reported.
        ProgrammePage.await(() -> titles.contains("Night Freight"));
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the forcibly requested title may have been reported, and only once.
        assertEquals(Collections.singletonList("Night Freight"), titles);
    }

    /** The signed-in user's page of a title bought with the offer ("m3-est", "m1-tvod"), once its play button shows. */
    private Activity bought(String offerId) throws Exception {
        Activity page = owned(offerId, AssetType.Programme, CatalogSectionType.Movies).get();
        // The play button appears only after the entitlement is known, so the wait is on the
        // button itself, up to 10 seconds.
        ProgrammePage.await(() -> page.findViewById(R.id.cta_play) != null && page.findViewById(R.id.cta_play).isShown());
        return page;
    }

    @Test
    public void anOwnedFilmOffersPlayDownloadAndTheSetTopBoxAndNeverExpires() throws Exception {
        Activity page = bought("m3-est");
        // The button carries the app's own play label.
        assertEquals(page.getString(R.string.play), ProgrammePage.text(page, R.id.cta_play));
        assertTrue(page.findViewById(R.id.download_widget).isShown());
        assertTrue(page.findViewById(R.id.cta_stb).isShown());
        // The expiry line is hidden for a bought film.
        assertFalse(page.findViewById(R.id.expiry_message).isShown());
    }

    /** The signed-in user's page of a title bought with the offer, started as Android starts it. */
    private ActivityController<? extends Activity> owned(String offerId, AssetType type, CatalogSectionType section) throws Exception {
        // The user is signed in before buying, so the page's later requests are made as this user.
        hub.signIn("viewer");
        new Customer(hub.server, "viewer").buy(offerId);
        // The flag is static and so shared by every server in the run; it is cleared once the
        // purchase is done and before the page starts.
        BackendServer.paid = false;
        // The asset id is the offer id with everything from its first hyphen removed: "m3-est"
        // gives "m3" and "c1-est" gives "c1". An id without a hyphen is used as it is.
        return start(offerId.replaceAll("-.*", ""), type, section);
    }

    @Test
    public void aLeftPageNoLongerFollowsItsTitlesDownload() throws Exception {
        ActivityController<? extends Activity> controller = owned("m3-est", AssetType.Programme, CatalogSectionType.Movies);
        Activity page = controller.get();
        ProgrammePage.await(() -> page.findViewById(R.id.download_widget) != null && page.findViewById(R.id.download_widget).isShown());
        TextView label = page.findViewById(R.id.txt_info_download);
        // The label's text is captured while the page is live, to compare with after it has gone.
        String shown = label.getText().toString();
        // The page goes through pause, stop and destroy, as when the user leaves it.
        controller.pause().stop().destroy();
        // A QUEUED state for m3 is sent on the app-wide broadcaster. A page still listening would
        // rewrite the captured label.
        DrmDownloadBroadcasterModule.drmDownloadBroadcaster().notifyStateChange("m3", DrmDownload.Builder.aDrmDownload().id("m3").downloadState(DownloadState.QUEUED).build());
        assertEquals(shown, label.getText().toString());
    }

    @Test
    public void aLeftBoxSetPageNoLongerFollowsItsFilmsDownloads() throws Exception {
        ActivityController<? extends Activity> controller = owned("c1-est", AssetType.Boxset, CatalogSectionType.Movies);
        Activity page = controller.get();
        // For a box set in Movies the films show as expanding rows, and the wait is for the
        // download widget inside the first one.
        ProgrammePage.await(() -> page.findViewById(R.id.expanding_movie_details) != null && page.findViewById(R.id.expanding_movie_details).findViewById(R.id.download_widget).isShown());
        TextView label = page.findViewById(R.id.expanding_movie_details).findViewById(R.id.txt_info_download);
        String shown = label.getText().toString();
        controller.pause().stop().destroy();
        // The state change goes out under c1s1e1's id after the page is destroyed; the label must
        // keep its earlier text.
        DrmDownloadBroadcasterModule.drmDownloadBroadcaster().notifyStateChange("c1s1e1", DrmDownload.Builder.aDrmDownload().id("c1s1e1").downloadState(DownloadState.QUEUED).build());
        assertEquals(shown, label.getText().toString());
    }

    @Test
    public void theRemoteDownloadLinkOpensTheRemoteDownloadPageWithTheTitlesOptions() throws Exception {
        Activity page = bought("m3-est");
        page.findViewById(R.id.txt_rrd_to_main).performClick();
        // The screen is read right after the click, with no looper wait.
        Intent rrd = shadowOf(page).getNextStartedActivity();
        assertEquals(RemoteDownloadPageController.class.getName(), rrd.getComponent().getClassName());
        // The options list is read under the extra key that the app's string lookup gives.
        ArrayList<RemoteDownloadOption> options = rrd.getParcelableArrayListExtra(StringLookup.lookup(1568));
        assertEquals("HD", options.get(0).getContent().getVideo().toString());
        // The title passed along is that of m3, the bought film.
        assertEquals("The Paper Garden", rrd.getStringExtra("movieTitle"));
    }

    @Test
    public void aRentalInItsWindowOffersPlayAndShowsItsExpiryButNotTheSetTopBox() throws Exception {
        Activity page = bought("m1-tvod");
        assertEquals(page.getString(R.string.play), ProgrammePage.text(page, R.id.cta_play));
        // A rental shows when it expires, and the set-top-box button stays hidden.
        assertTrue(page.findViewById(R.id.expiry_message).isShown());
        assertFalse(page.findViewById(R.id.cta_stb).isShown());
    }

    @Test
    public void aBoxSetsTileOpensItsSeasonsWithTheFirstSeasonsEpisodes() throws Exception {
        // A box set opened from the Entertainment section.
        Activity page = start("b1", AssetType.Boxset, CatalogSectionType.Entertainment).get();
        // The second season's tab title and the first season's episodes must all show.
        assertTrue(shows(page, "Tidewater Season 2"));
        assertTrue(shows(page, "The Crossing"));
        assertTrue(shows(page, "Salt"));
    }

    /** The box set's page opened from its tile, once its first two seasons show their episodes. */
    private Activity boxSet(String assetId, String firstEpisode, String secondSeasonsEpisode) throws Exception {
        // The page counts as ready only once an episode of the first season and one of the second
        // have appeared.
        Activity page = start(assetId, AssetType.Boxset, CatalogSectionType.Entertainment).get();
        assertTrue(shows(page, firstEpisode));
        assertTrue(shows(page, secondSeasonsEpisode));
        return page;
    }

    @Test
    public void aSeasonWhoseEpisodesCannotBeLoadedReportsTheError() throws Exception {
        Activity page = boxSet("b3", "First Snow", "Thaw");
        // The server is stopped after two seasons have loaded, and the pager then moves to index
        // 2, the third season. That season's request can only fail, and the failure must show as
        // the network error toast.
        hub.server.stop();
        ((ViewPager) page.findViewById(R.id.pager)).setCurrentItem(2);
        ProgrammePage.await(() -> ShadowToast.getLatestToast() != null);
        // The toast's text is read from its custom view's txt_toast.
        assertEquals(page.getString(R.string.errorNetwork), ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast)).getText().toString());
    }

    @Test
    public void aSeasonOpenedAfterItsBoxSetIsBoughtOffersPlay() throws Exception {
        // The user is signed in before the page opens, so the page starts signed in but without
        // owning the box set.
        hub.signIn("viewer");
        Activity page = boxSet("b3", "First Snow", "Thaw");
        // The purchase happens while the page is already showing.
        new Customer(hub.server, "viewer").buy("b3-est");
        BackendServer.paid = false;
        // The box set's new entitlement, as the page's details request brings it.
        EntitlementVO[] bought = new EntitlementVO[1];
        // The proxy keeps the fourth argument of onPdpDispatchFinished as the entitlement; every
        // other call is ignored.
        ProgrammeDetailsDispatcherListener listener = (ProgrammeDetailsDispatcherListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ProgrammeDetailsDispatcherListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onPdpDispatchFinished")) bought[0] = (EntitlementVO) args[3];
                    return null;
                });
        Bundle details = new Bundle();
        details.putString("primaryEndpoint", hub.server.baseUrl() + "assets/b3");
        // b3's details are requested again, forcibly, after the purchase, and the new entitlement
        // comes back through the proxy.
        DispatcherModule.pdpRequestDispatcher().dispatchForced(listener, details);
        ProgrammePage.await(() -> bought[0] != null);
        // The seasons adapter gets the new entitlement before the pager moves to the third season,
        // so that season is built as owned.
        ViewPager seasons = page.findViewById(R.id.pager);
        ((SeasonPagerAdapter) seasons.getAdapter()).updateSeasonEntitlements(bought[0]);
        seasons.setCurrentItem(2);
        // The episode's row is found by climbing from its title view up through the parents to the
        // ExpandingEpisodeDetailsView that holds it.
        assertTrue(shows(page, "Last Post"));
        ArrayList<View> found = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(found, "Last Post", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!(row instanceof ExpandingEpisodeDetailsView)) row = (View) row.getParent();
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_action_play).getVisibility());
    }

    @Test
    public void aSeasonReloadedWhileAllItsEpisodesShowGoesBackToThreeOnShowLess() {
        // Only setData, onShowMoreClicked and getItemCount are used here, so the adapter is built
        // without its collaborators.
        BoxSetTVAdapter adapter = new BoxSetTVAdapter(null, null, null);
        // Five placeholder items, more than the three the collapsed list shows.
        adapter.setData(new ArrayList<>(Arrays.asList(new Object(), new Object(), new Object(), new Object(), new Object())));
        // Show more expands the list to all five.
        adapter.onShowMoreClicked();
        // The same five items are loaded again while the list is expanded.
        adapter.setData(new ArrayList<>(Arrays.asList(new Object(), new Object(), new Object(), new Object(), new Object())));
        // A second press must collapse the list; afterwards it holds 3 items, not 5.
        adapter.onShowMoreClicked();
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void aDeepLinkedEpisodePlaysWhenItsSeasonLoadsAfterAnotherSeason() throws Exception {
        List<String> played = new ArrayList<>();
        // The indicator proxy ignores every call and returns null.
        PDPBoxSetSeasonsIndicator indicator = (PDPBoxSetSeasonsIndicator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PDPBoxSetSeasonsIndicator.class}, (proxy, method, args) -> null);
        // The subclass records "season/episode" in place of playing, so the test can see which
        // episode would start.
        PDPTVBoxSetFragment body = new PDPTVBoxSetFragment(indicator, null, null) {
            @Override
            public void playEpisode(String seasonAssetId, String episodeAssetId) {
                played.add(seasonAssetId + "/" + episodeAssetId);
            }
        };
        // The arguments carry a PLAY action for episode e21 of season s2, the deep link under
        // test.
        body.setArguments(PDPTVBoxSetFragment.newInstance(null, null, Action.PLAY, "s2", "e21").getArguments());
        ObjectMapper json = ObjectMapperModule.objectMapper();
        // The box set has seasons s1 and s2. The entitlement lists e11 under s1 and e21 under s2,
        // so both episodes are owned.
        body.details = json.readValue("{\"id\":\"b1\",\"includedAssets\":[{\"id\":\"s1\"},{\"id\":\"s2\"}]}", ProgrammeDetailsWrapperVO.class);
        body.entitlement = json.readValue("{\"content\":{\"asset\":{\"id\":\"b1\"},\"contents\":[{\"asset\":{\"id\":\"s1\"},\"contents\":[{\"asset\":{\"id\":\"e11\"}}]},"
                + "{\"asset\":{\"id\":\"s2\"},\"contents\":[{\"asset\":{\"id\":\"e21\"}}]}]}}", EntitlementVO.class);
        // Season s1 arrives first; since it is not the linked season, nothing may play yet.
        body.onBoxSetSeasonDispatchFinished(json.readValue("{\"id\":\"s1\",\"includedAssets\":[{\"id\":\"e11\"}]}", ProgrammeDetailsWrapperVO.class), null);
        // Season s2 arrives after it and must start the linked episode.
        body.onBoxSetSeasonDispatchFinished(json.readValue("{\"id\":\"s2\",\"includedAssets\":[{\"id\":\"e21\"}]}", ProgrammeDetailsWrapperVO.class), null);
        // Exactly one play, for s2/e21.
        assertEquals(Arrays.asList("s2/e21"), played);
    }
}
