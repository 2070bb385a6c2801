/*
 * Tests the settings hub through SettingsHub, which starts the stub back end, loads its menu into
 * navigation and opens the hub the way the app does. Each test gets a new hub in setUp and stops
 * it in stopServer, so neither the server nor the app's reset static singletons carry over between
 * tests. Tests open the hub, either plain or at a content type, read the labels of its rows, tap a
 * row by its text, and then check the fragment in the second pane or the activity the hub started
 * next. legalText and shown are query helpers: legal pages load from the server, so legalText
 * waits until the body has text first.
 */
package com.welravel.skystore.presentation.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.model.analytics.GDPRConsentLibController;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper;
import com.welravel.skystore.presentation.settings.settingsFragments.AboutUsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The settings hub with the back-end replacement's structured settings, and the pages its entries open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageControllerTest {
    /**
     * A new instance in each test, created in setUp.
     */
    private SettingsHub hub;

    @Before
    public void setUp() throws Exception {
        hub = new SettingsHub();
    }

    @After
    public void stopServer() {
        // Also resets the app's statics, so the next test's application does not reuse this one's
        // singletons.
        hub.stop();
    }

    private String legalText() throws InterruptedException {
        // Waits until the pane holds a fragment with a view and a non-empty body;
        // SettingsHub.await gives up silently after 10 seconds, so a page that never loads fails
        // on the read below rather than here.
        SettingsHub.await(() -> hub.pane(R.id.second_pane) != null && hub.pane(R.id.second_pane).getView() != null
                && ((TextView) hub.pane(R.id.second_pane).getView().findViewById(R.id.txt_body)).length() > 0);
        // Called twice inside each assertTrue (once as the message, once as the condition); both
        // calls wait and read the same pane.
        return ((TextView) hub.pane(R.id.second_pane).getView().findViewById(R.id.txt_body)).getText().toString();
    }

    @Test
    public void theHubListsTheSignedOutEntriesAndOpensTheLicencesCookiesAndNewsletter() throws Exception {
        hub.open(null);
        // The exact signed-out rows and their order, 14 entries in all, starting with the sign-in
        // row.
        assertEquals(List.of("Sign in", "Streaming", "FAQ", "Your account", "Watching", "Email us", "About us", "Terms and conditions",
                "Privacy", "Cookies", "Licences", "Privacy preferences", "Newsletter", "Legal"), hub.rows());

        hub.tap("Licences");
        assertTrue(legalText(), legalText().contains("Each library is used under the terms of its own licence."));

        // An entry with just a page link opens that page from the server.
        hub.tap("Cookies");
        assertTrue(legalText(), legalText().contains("We use cookies to keep you signed in."));
        // The privacy entry opens its page, not the privacy options.
        hub.tap("Privacy");
        assertTrue(legalText(), legalText().contains("We keep your name, e-mail and what you watch"));

        // An entry with just a web link, named as the newsletter, opens the newsletter page.
        hub.tap("Newsletter");
        // The newsletter page shows a fixed string resource rather than server text, so it is
        // compared exactly.
        assertEquals(hub.page.getString(R.string.newsletterDetails),
                ((TextView) hub.pane(R.id.second_pane).getView().findViewById(R.id.text_news_latter)).getText().toString());
    }

    @Test
    public void aJumpToTheTermsOpensThemFromTheServerAndTheSignedInHubOffersTheAccountEntries() throws Exception {
        hub.open(ContentType.SettingsTermsConditions);
        assertTrue(legalText(), legalText().contains("Rentals and purchases are for personal use"));

        // Signing in happens after the first page was opened, so the hub is opened again below to
        // get a page built with the account present.
        hub.signIn("ann");
        hub.open(null);
        // The first row is the signed-in user's, with the sign-out button.
        assertEquals(List.of("Link my account", "PIN management", "Languages", "Auto-play", "Streaming", "FAQ"), hub.rows().subList(1, 7));
    }

    @Test
    public void openedWithoutAMenuTheHubShowsTheSettingsMenuOfTheLoadedNavigation() {
        // getNavigationIntent carries no menu, so the rows shown must come from the navigation
        // loaded by the SettingsHub constructor.
        hub.page = Robolectric.buildActivity(SettingsPageController.class,
                SettingsPageController.getNavigationIntent(RuntimeEnvironment.getApplication(), ContentType.SettingsFAQ)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Sign in", "Streaming", "FAQ"), hub.rows().subList(0, 3));
    }

    @Test
    public void withConsentManagementOnlyTheHubShownAnswersThePrivacyOptions() {
        // Turns consent management on for this test only; the finally block turns it off again
        // even if an assertion fails.
        ReflectionHelpers.setField(EnvironmentHelper.getEnvironment(RuntimeEnvironment.getApplication()), "cmpEnabled", true);
        try {
            // Drops listeners registered by earlier hubs so that only the hubs created here can
            // answer.
            GDPRConsentLibController.consentLibController().clearListeners();
            // A hub opened and closed, then one open.
            Robolectric.buildActivity(SettingsPageController.class,
                    NavigationController.getSettingsIntent(RuntimeEnvironment.getApplication(), null)).setup().pause().stop().destroy();
            hub.open(null);
            // A sign-in shows the hub again.
            LocalBroadcastManager.getInstance(hub.page).sendBroadcast(new Intent("signInSuccess.action"));
            shadowOf(Looper.getMainLooper()).idle();

            // No consent platform here, so the privacy options end in the error dialog, one only.
            hub.page.openGDPRPrivacyOptions();
            assertNotNull(shadowOf(hub.page).getNextStartedActivity());
            // A second started activity would mean more than one hub answered the privacy request.
            assertNull(shadowOf(hub.page).getNextStartedActivity());
        } finally {
            ReflectionHelpers.setField(EnvironmentHelper.getEnvironment(RuntimeEnvironment.getApplication()), "cmpEnabled", false);
        }
    }

    /** The texts shown on the activity's screen that equal the text. */
    private static List<View> shown(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // isShown is false for detached views and for views with a hidden ancestor, so only text
        // actually on screen counts.
        found.removeIf(view -> !view.isShown());
        return found;
    }

    @Test
    public void theFaqEntryOpensTheHelpCategoriesAndACategoryItsQuestionsFromTheBackEnd() throws Exception {
        hub.open(null);
        hub.tap("FAQ");
        ListView help = hub.pane(R.id.second_pane).getView().findViewById(R.id.list_help);
        List<String> labels = new ArrayList<>();
        // Reads labels from the adapter's items, not from the row views, so rows that are not laid
        // out still count.
        for (int i = 0; i < help.getAdapter().getCount(); i++) {
            labels.add(((MenuItemVO) help.getAdapter().getItem(i)).getLabel());
        }
        assertEquals(List.of("Your account", "Signing in", "PINs", "Watching", "Downloads", "Rentals"), labels);

        // Position 4 in the list above is "Downloads" (0 "Your account", 1 "Signing in", 2 "PINs",
        // 3 "Watching").
        help.performItemClick(help.getChildAt(4), 4, 4);
        shadowOf(Looper.getMainLooper()).idle();
        SettingsHub.await(() -> !shown(hub.page, "Can I download films?").isEmpty());
        // Exactly one visible title, so the questions page did not stack a second copy of the
        // heading.
        assertEquals(1, shown(hub.page, "Frequently asked questions").size());
    }

    @Test
    public void aboutUsOpensTheFindOutMorePageWithTheBackEndsBannersAndItsEndClosesTheHub() throws Exception {
        hub.open(null);
        hub.tap("About us");
        // About us is started for a result, so the hub can react when that page ends.
        ShadowActivity.IntentForResult next = shadowOf(hub.page).getNextStartedActivityForResult();
        assertEquals(AboutUsActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1012, next.requestCode);
        // Built as its own activity, because Robolectric records the start but does not launch it.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, next.intent).setup().get();
        SettingsHub.await(() -> !shown(about, "Films and box sets").isEmpty());
        assertEquals(1, shown(about, "Rent, buy and keep").size());

        // Feeds the result back under the same request code 1012 that the hub used.
        hub.page.onActivityResult(1012, Activity.RESULT_OK, null);
        // The hub answers with its own result code 26 and finishes.
        assertEquals(26, shadowOf(hub.page).getResultCode());
        assertTrue(hub.page.isFinishing());
    }
}
