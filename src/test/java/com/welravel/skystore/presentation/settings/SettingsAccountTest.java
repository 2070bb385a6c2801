/*
 * Tests the settings screen's account features under Robolectric against the stub back end, with a
 * user already signed in through the real login page before each test. setUp resets app state,
 * boots the app, signs "Ann Smith" in and waits until the app's account manager reports the
 * sign-in. Each test then builds the settings activity from the same intent the navigation
 * controller gives the settings button. Sign-out is checked on both sides: in the app, through the
 * account manager and preferences, and on the server, through the loggedIn helper, which asks the
 * back end directly about a captured session cookie.
 */
package com.welravel.skystore.presentation.settings;

import static com.welravel.skystore.core.controller.activity.LandingSignInActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.activity.LandingSignInActivityTest;
import com.welravel.skystore.core.controller.activity.WebExternalActivity;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.presentation.settings.settingsFragments.UserInfoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;

import lua.StringLookup;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.BackendServer;

/** The account parts of the settings screen against the back-end replacement, signed in as a user of it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAccountTest {
    /**
     * The test's application, used for intents, resources and the system AccountManager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A separate OkHttp client, so the session queries bypass the app's own request stack and
     * carry only the cookie given to them.
     */
    private final OkHttpClient http = new OkHttpClient();
    /**
     * Paths are appended to it directly ("user/session"), so it has to end with a slash.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        // Clears state left by earlier tests before anything is booted.
        LandingSignInActivityTest.startFresh(app);
        base = BackendServer.shared().baseUrl();
        LandingSignInActivityTest.boot(app);
        LandingSignInActivityTest.signInOnTheLoginPage(app, "Ann Smith");
        // Sign-in finishes asynchronously, so setUp blocks here until the account manager reports
        // a signed-in user; otherwise the tests could open settings while still signed out.
        await(() -> AccountManagerModule.skyAccountManager().isSignedIn());
    }

    /** The settings screen as the browse screen's settings button opens it. */
    private SettingsPageController settings() {
        // setup() runs the activity through create, start and resume, so its views exist when this
        // returns; the null item opens the hub at no particular entry.
        return Robolectric.buildActivity(SettingsPageController.class, NavigationController.getSettingsIntent(app, null)).setup().get();
    }

    /** Whether the back end holds the session of this cookie. */
    private String loggedIn(String cookie) {
        // Sends the cookie by hand, because this client has no cookie jar shared with the app's
        // CookieManager.
        try (Response response = http.newCall(new Request.Builder().url(base + "user/session").header("Cookie", cookie).build()).execute()) {
            // Reduces the JSON body to the value of "loggedIn", for example
            // {"user":"x","loggedIn":"true"} becomes "true"; if the field is missing, replaceAll
            // leaves the whole body, so a comparison with "true" or "false" fails and shows that
            // body. Because "." does not match newlines, a body spread over several lines would
            // not be reduced.
            return response.body().string().replaceAll(".*\"loggedIn\":\"([a-z]+)\".*", "$1");
        } catch (IOException e) {
            // Rethrown unchecked because loggedIn is also called inside the BooleanSupplier lambda
            // passed to await, which cannot throw IOException.
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void signingOutAfterTheConfirmationEndsTheSessionAndClosesSettings() throws Exception {
        // Captured before signing out, so the same session can still be asked about after the app
        // has ended it.
        String session = CookieManager.getInstance().getCookie(base);
        assertEquals("true", loggedIn(session));
        SettingsPageController page = settings();
        assertEquals("Ann", text(page, R.id.btn_user_name));

        page.findViewById(R.id.btn_sign_out).performClick();
        // Runs the click's posted work so that the confirmation activity has been started before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent confirmation = shadowOf(page).getNextStartedActivity();
        assertEquals(page.getString(R.string.emptyMessage), confirmation.getStringExtra("dialogBody"));
        // The confirmation alone must not sign out: the account stays until the dialog's result
        // comes back.
        assertTrue(AccountManagerModule.skyAccountManager().isSignedIn());

        // Feeds result code 10 back as the confirmation dialog's answer to the page.
        shadowOf(page).receiveResult(confirmation, 10, null);
        // Removing the Android account happens asynchronously, so this polls until no account of
        // the app's type is left.
        await(() -> AccountManager.get(app).getAccountsByType(app.getString(R.string.account_type)).length == 0);
        assertFalse(AccountManagerModule.skyAccountManager().isSignedIn());
        assertTrue(page.isFinishing());
        // The page finishes with the same code 10 that it received from the confirmation.
        assertEquals(10, shadowOf(page).getResultCode());
        // The preference under this key must be emptied by the sign-out.
        assertEquals("", SkyPreferencesModule.skyPreferences().getString(StringLookup.get(154), ""));
        // Polled rather than asserted once, because the server-side logout may arrive after the
        // app-side checks.
        await(() -> "false".equals(loggedIn(session)));
    }

    @Test
    public void aLinkedAccountOpensTheServiceAppAndTheAccountScreenShowsTheUsersDetails() throws Exception {
        SettingsPageController page = settings();
        // The back end's user is a primary account: its link item is the service app, not installed, so its store page.
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole window for the visible label, because the entry is not reached by an
        // id; get(0) throws if no view carries that text.
        page.getWindow().getDecorView().findViewsWithText(found, page.getString(R.string.mySkyAccount), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Intent store = shadowOf(page).getNextStartedActivity();
        // The data string is also the failure message, so a wrong store link shows up in the
        // report.
        assertTrue(store.getDataString(), store.getDataString().contains(page.getString(R.string.skyServiceAppId)));

        // The signed-in row opens the account screen.
        page.findViewById(R.id.btn_user_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The account details load from the back end, so the test waits for their container to
        // appear.
        await(() -> page.findViewById(R.id.container_user_info).getVisibility() == View.VISIBLE);
        assertEquals("Ann", text(page, R.id.txt_first_name));
        assertEquals("Smith", text(page, R.id.txt_family_name));
        assertEquals("annsmith@example.com", text(page, R.id.txt_email));
        assertEquals("Ann Smith", text(page, R.id.txt_username));
        // The menu gives no payment-details link, so the screen offers to set payment up.
        assertEquals(View.VISIBLE, page.findViewById(R.id.cardError).getVisibility());
        // card1 stays hidden while the payment-setup card shows.
        assertEquals(View.GONE, page.findViewById(R.id.card1).getVisibility());
        // Changing the details opens the back end's user-details web page.
        page.findViewById(R.id.btn_change_user_info).performClick();
        assertEquals(WebExternalActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void retryAfterTheOfflineErrorShowsTheAccountScreenAgain() throws Exception {
        SettingsPageController page = settings();
        page.findViewById(R.id.btn_user_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The account screen lives in the second pane of the hub, not in an activity of its own.
        UserInfoFragment info = (UserInfoFragment) page.getFragmentManager().findFragmentById(R.id.second_pane);
        // Forces the offline state straight on the fragment, so the server keeps answering and
        // only the retry path is tested.
        info.showOfflineError();

        info.getView().findViewById(R.id.btn_retry).performClick();
        await(() -> info.getView().findViewById(R.id.container_user_info).getVisibility() == View.VISIBLE);
        // Both the details container and the outer container must be visible again after the
        // retry.
        assertEquals(View.VISIBLE, info.getView().findViewById(R.id.container).getVisibility());
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private static String text(SettingsPageController page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
