/*
 * Drives player mode's landing screen end to end against the stub BackendServer. launch starts
 * StartupActivity with the ACT_AS_PLAYER feature and captures the next activity it starts, and
 * each test then builds the following screen from the intent before it. startFresh runs before
 * each test because it clears static singletons that would otherwise outlive the previous test's
 * Application. Sign-in is done without a browser: the test fetches the login page over OkHttp,
 * posts its form and hands the redirect's Location to the WebView's client. The static helpers
 * hold no per-test state and take the Application as a parameter.
 */
package com.welravel.skystore.core.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.welravel.skystore.app.controller.activity.StartupActivity;
import com.welravel.skystore.authentication.WebOAuthActivity;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.controller.account.SkyAuthenticator;
import com.welravel.skystore.core.controller.account.SkyAuthenticatorService;
import com.welravel.skystore.core.model.database.SeededDownloadsDatabase;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.model.AuthenticationErrorHandlerModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.BackendServer;

/** The landing page of player mode against the back-end replacement: its banner, then sign-in through to My Library. */
@RunWith(RobolectricTestRunner.class)
public class LandingSignInActivityTest {
    /**
     * Robolectric gives each test a new Application, which is why startFresh has to reset the
     * statics that hold the old one.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        startFresh(app);
    }

    /** Each test's new application gets a new account manager (and the error handler holding it), navigation, preferences and local broadcasts (static in the app), back end and WorkManager (not started by Robolectric). */
    public static void startFresh(Application app) throws Exception {
        SeededDownloadsDatabase.create(app);
        // The environment's boot URL and OAuth resources name the replacement's configured port.
        BackendServer.shared().reset();
        // Each getDeclaredField throws NoSuchFieldException if a field is renamed, so setUp fails
        // loudly rather than leaving a stale singleton in place.
        for (Field field : new Field[]{AccountManagerModule.class.getDeclaredField("skyAccountManager"),
                AuthenticationErrorHandlerModule.class.getDeclaredField("authenticationErrorHandler"),
                NavigationController.class.getDeclaredField("navigationController"), LocalBroadcastManager.class.getDeclaredField("mInstance"),
                SkyPreferencesModule.class.getDeclaredField("skyPreferences")}) {
            field.setAccessible(true);
            // A null target works only because every listed field is static; setting it to null
            // makes its module build a fresh instance against this test's Application.
            field.set(null, null);
        }
        // getInstance throws IllegalStateException when WorkManager has not been initialised, and
        // initialising twice also throws, so it is initialised with a default Configuration only
        // when that first call fails.
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notStarted) {
            WorkManager.initialize(app, new Configuration.Builder().build());
        }
    }

    /** The launcher, with the back end's boot offering player mode, opens the screen its start leads to. */
    private Intent launch() throws InterruptedException {
        // The property has to be set before StartupActivity boots, so the stub's boot answer
        // offers player mode.
        System.setProperty("stubserver.features", "ACT_AS_PLAYER");
        try {
            Robolectric.buildActivity(StartupActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
            AtomicReference<Intent> next = new AtomicReference<>();
            // getNextStartedActivity consumes the intent it returns, so updateAndGet keeps the
            // first non-null one; otherwise a later poll would read null again and the wait would
            // go on.
            await(() -> next.updateAndGet(n -> n != null ? n : shadowOf(app).getNextStartedActivity()) != null);
            return next.get();
        } finally {
            // Cleared in finally so later tests boot without player mode, even when the wait
            // fails.
            System.clearProperty("stubserver.features");
        }
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // For up to ten seconds each round moves the main looper's clock on by 50 ms and then
        // sleeps 20 ms of real time, so answers from the back end's threads can arrive.
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Unlike a plain poll, this fails the test when the condition is still false at the
        // deadline.
        assertTrue(done.getAsBoolean());
    }

    /** Boots as the launcher does: the back end's menu and the endpoints it gives. */
    public static void boot(Application app) throws InterruptedException {
        EnvironmentHelper.setDefaultEnvironment(app);
        AtomicReference<Object> booted = new AtomicReference<>();
        // The first callback stores true and the second stores whatever it is given, so the wait
        // ends when either callback runs; it does not check which one ran.
        NavigationController.getInstance().bootAndNavigation(done -> booted.set(true), booted::set);
        await(() -> booted.get() != null);
    }

    /** Signs in as a user does: the account manager opens the login screen, which the user fills in. */
    public static void signInOnTheLoginPage(Application app, String name) throws Exception {
        AccountManagerModule.skyAccountManager().signIn();
        // signIn starts the login screen, so the next started intent is the one to open.
        submitTheLoginPage(shadowOf(app).getNextStartedActivity(), name);
    }

    /** Opens the login screen; the test does its browser's part: it submits the replacement's login page with a name and a password and hands the redirect to the screen's WebViewClient. */
    public static WebOAuthActivity submitTheLoginPage(Intent login, String name) throws Exception {
        WebOAuthActivity screen = Robolectric.buildActivity(WebOAuthActivity.class, login).setup().get();
        WebView web = screen.findViewById(com.welravel.skystore.authentication.R.id.web_view);
        // Redirects are not followed, so the Location header that carries the OAuth redirect can
        // be read from the POST's response.
        OkHttpClient http = new OkHttpClient.Builder().followRedirects(false).build();
        String page = http.newCall(new Request.Builder().url(shadowOf(web).getLastLoadedUrl()).build()).execute().body().string();
        FormBody.Builder form = new FormBody.Builder().add("username", name).add("password", "pw");
        // Copies each hidden input's name and value into the form; the value may be empty.
        Matcher hidden = Pattern.compile("type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(page);
        while (hidden.find()) {
            form.add(hidden.group(1), hidden.group(2));
        }
        // (?s) lets . match newlines, so the whole multi-line page is replaced by the form's
        // action URL.
        String action = page.replaceAll("(?s).*<form method=\"post\" action=\"([^\"]+)\".*", "$1");
        String redirect = http.newCall(new Request.Builder().url(action).post(form.build()).build()).execute().header("Location");
        // true means the screen's client handled the redirect itself rather than letting the
        // WebView load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect));
        return screen;
    }

    @Test
    public void theBannerOffersSignInWhichEndsSignedInOnMyLibrary() throws Exception {
        Intent start = launch();
        assertEquals(LandingSignInActivity.class.getName(), start.getComponent().getClassName());
        LandingSignInActivity landing = Robolectric.buildActivity(LandingSignInActivity.class, start).setup().get();
        View button = landing.findViewById(R.id.landingSignInBtn);
        // The banner shows its sign-in button only once the boot answer has arrived, so the test
        // waits for it.
        await(() -> button.getVisibility() == View.VISIBLE);
        assertEquals("Sign in to watch", ((TextView) landing.findViewById(R.id.landingText1)).getText().toString());
        assertEquals("Your library on this device", ((TextView) landing.findViewById(R.id.landingText2)).getText().toString());
        assertEquals(View.GONE, landing.findViewById(R.id.landingSpinner).getVisibility());

        TextView tap = landing.findViewById(R.id.skyProgressButton);
        assertEquals("Sign in", tap.getText().toString());
        tap.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // INVISIBLE hides the button but keeps its space while the login screen is open.
        assertEquals(View.INVISIBLE, button.getVisibility());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(WebOAuthActivity.class.getName(), login.getComponent().getClassName());

        WebOAuthActivity screen = submitTheLoginPage(login, "Ann Smith");
        await(landing::isFinishing);
        assertTrue(screen.isFinishing());
        Account[] accounts = AccountManager.get(app).getAccountsByType(app.getString(R.string.account_type));
        // The stub back end turns the name "Ann Smith" into the account name asserted here.
        assertEquals("annsmith@example.com", accounts[0].name);
        Intent library = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowseActivity.class.getName(), library.getComponent().getClassName());
        // The side menu's library row shows the user.
        BrowseActivity browse = Robolectric.buildActivity(BrowseActivity.class, library).setup().get();
        ListView menu = browse.findViewById(R.id.list_menu);
        await(() -> menu.getAdapter() != null);
        // populateItems has the ListView create its row views, so findViewsWithText has something
        // to search.
        shadowOf(menu).populateItems();
        ArrayList<View> user = new ArrayList<>();
        // Exactly one row's text must contain "Ann".
        menu.findViewsWithText(user, "Ann", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, user.size());
    }

    @Test
    public void aLoginTheUserCancelsComesBackSignedOutToTheBanner() throws Exception {
        LandingSignInActivity landing = Robolectric.buildActivity(LandingSignInActivity.class, launch()).setup().get();
        View button = landing.findViewById(R.id.landingSignInBtn);
        await(() -> button.getVisibility() == View.VISIBLE);
        landing.<TextView>findViewById(R.id.skyProgressButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebOAuthActivity login = Robolectric.buildActivity(WebOAuthActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The login page starts loading; the user leaves before it finishes.
        WebView web = login.findViewById(com.welravel.skystore.authentication.R.id.web_view);
        // Called by hand because Robolectric's WebView loads nothing, so the client's page-started
        // handling would not run otherwise.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);

        login.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
        // Backing out of the login brings the sign-in button back to VISIBLE, and the landing
        // screen stays open.
        assertEquals(View.VISIBLE, button.getVisibility());
        assertFalse(landing.isFinishing());
        assertFalse(AccountManagerModule.skyAccountManager().isSignedIn());
        // The closed login screen reports no timeout later, so no error dialog follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        // idleFor moves the looper's clock, not real time, so the 21 seconds pass at once; no
        // activity at all may be started in that span.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aTokenTheBackEndRefusesEndsSignedOutWithTheSignInError() throws Exception {
        // Boot first so the endpoints the token check needs are known.
        boot(app);
        // Sends the same success broadcast the login screen sends, but with a token the back end
        // refuses.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("WebOAuth.TokenAcquisition.success")
                .putExtra("authenticationToken.extra", "not-a-token"));
        AtomicReference<Intent> dialog = new AtomicReference<>();
        await(() -> dialog.updateAndGet(d -> d != null ? d : shadowOf(app).getNextStartedActivity()) != null);
        // The next started activity is the error dialog, and its body comes from the "dialogBody"
        // extra.
        assertEquals(app.getString(R.string.authenticatorErrorUnknownError), dialog.get().getStringExtra("dialogBody"));
        assertFalse(AccountManagerModule.skyAccountManager().isSignedIn());
        assertEquals(SkyAccountManager.State.Idle, AccountManagerModule.skyAccountManager().getState());
    }

    @Test
    public void theSystemsAccountSettingsAddTheAccountThroughTheLoginScreen() throws Exception {
        // The authenticator is built on a service that Robolectric has set up, which serves as its
        // context.
        SkyAuthenticator authenticator = new SkyAuthenticator(Robolectric.setupService(SkyAuthenticatorService.class));
        String type = app.getString(R.string.account_type);
        // With everything but the account type null, addAccount answers with the login screen's
        // intent under KEY_INTENT.
        Intent login = authenticator.addAccount(null, type, null, null, null).getParcelable(AccountManager.KEY_INTENT);
        assertEquals(WebOAuthActivity.class.getName(), login.getComponent().getClassName());

        Account account = new Account("ann", type);
        // A skyIdAuthToken request is answered with the same login screen; any other token type
        // gets an error message instead.
        assertEquals(login.getComponent(), authenticator.getAuthToken(null, account, "skyIdAuthToken", null).<Intent>getParcelable(AccountManager.KEY_INTENT).getComponent());
        assertEquals("invalid authTokenType", authenticator.getAuthToken(null, account, "other", null).getString(AccountManager.KEY_ERROR_MESSAGE));
    }
}
