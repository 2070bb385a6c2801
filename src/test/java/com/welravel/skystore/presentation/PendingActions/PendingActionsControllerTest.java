package com.welravel.skystore.presentation.PendingActions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.model.url.SkyUrlProviderModule;
import com.welravel.skystore.presentation.settings.SettingsHub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.Customer;

/**
 * The pending actions a signed-in user is taken through after sign-in (the browse screen opens the
 * page on the menu's user-actions link), against the back-end replacement's actions, terms and card pages.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingActionsControllerTest {
    private SettingsHub hub;
    private Customer ann;
    private PendingActionsController page;
    private ActivityController<PendingActionsController> controller;

    @Before
    public void signIn() throws Exception {
        hub = new SettingsHub();
        hub.signIn("Ann Lee");
        ann = new Customer(hub.server, "Ann Lee", false);
    }

    @After
    public void stop() {
        hub.stop();
    }

    private void open() {
        controller = Robolectric.buildActivity(PendingActionsController.class, NavigationController.getPendingActionsIntent(
                RuntimeEnvironment.getApplication(), SkyUrlProviderModule.skyUrlProvider().pendingActionsUrl(), false, false)).setup();
        page = controller.get();
    }

    private void awaitScreen(Class<?> screen) throws InterruptedException {
        SettingsHub.await(() -> screen.isInstance(page.getPage().getCurrentScreen()));
        assertTrue(screen.getSimpleName(), screen.isInstance(page.getPage().getCurrentScreen()));
    }

    /** The action as the back end now lists it: its status, and whether it was ignored. */
    private String action(String name) throws Exception {
        for (JsonNode a : ann.call("GET", "/user/actions", null).path("content").path("actions")) {
            if (a.path("action").asText().equals(name)) {
                return a.path("status").asText() + (a.path("ignored").asBoolean() ? " ignored" : "");
            }
        }
        return null;
    }

    /** The app reports an ignored action without waiting for the answer, so the test waits for the back end to hold it. */
    private String ignored(String name) throws Exception {
        for (long end = System.currentTimeMillis() + 10_000; !"pending ignored".equals(action(name)) && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        return action(name);
    }

    /** Accepts the terms with the page's Agree button and waits for the card page. */
    private WebView acceptTermsAndReachTheCardPage() throws Exception {
        open();
        awaitScreen(TermsAndConditionScreen.class);
        page.findViewById(R.id.tnc_btn_agree).performClick();
        awaitScreen(MppPendingActionsScreen.class);
        assertEquals("done", action("acceptTandC"));
        WebView web = page.findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(hub.server.baseUrl() + "web/card/"));
        return web;
    }

    @Test
    public void termsCardAndPinInTurnThenTheListIsReadAgainAndThePageClosesWith69AndTheMarketingLink() throws Exception {
        WebView web = acceptTermsAndReachTheCardPage();
        // The test does the browser's part: it enters a card on the card page, which redirects to the app's success address.
        String redirect = new OkHttpClient.Builder().followRedirects(false).build().newCall(new Request.Builder().url(shadowOf(web).getLastLoadedUrl())
                .post(new FormBody.Builder().add("card", "4111111111111111").build()).build()).execute().header("Location");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect));
        assertTrue(SkyPreferencesModule.skyPreferences().getBoolean("mppAdded", false));

        awaitScreen(PinSetupScreen.class);
        // A PIN its confirmation doesn't match is refused with the PIN message.
        ((TextView) page.findViewById(R.id.transact_pin_1)).setText("1");
        page.findViewById(R.id.btn_continue).performClick();
        TextView mismatch = page.findViewById(R.id.transact_error);
        assertTrue(mismatch.isShown());
        assertEquals(page.getString(R.string.incorrectPinEnterAValidPin), mismatch.getText().toString());
        // Filling the last box hides the keyboard.
        ((TextView) page.findViewById(R.id.transact_pin_confirm_4)).setText("4");
        ((PinSetupScreen) page.getPage().getCurrentScreen()).onPinsEntered("1234", false, "", null);
        SettingsHub.await(() -> page.isFinishing());
        assertEquals("done", action("transactionPinSet"));
        assertEquals(69, shadowOf(page).getResultCode());
        assertEquals(hub.server.baseUrl() + "user/actions/acceptMarketingPermissions/accept",
                shadowOf(page).getResultIntent().getStringExtra("marketingPendingActionLink"));
        // The PIN set here is the one the back end checks.
        assertTrue(ann.call("POST", "/pin/transaction/check", "{\"pin\":\"1234\"}").path("content").has("token"));

        // The next purchase reads the actions again: with the card taken, the page closes at once.
        open();
        SettingsHub.await(() -> page.isFinishing());
        assertEquals(69, shadowOf(page).getResultCode());
    }

    @Test
    public void aCardPageEndingOnTheFailAddressIgnoresTheCardAndTheMandatoryMissEndsWith68() throws Exception {
        WebView web = acceptTermsAndReachTheCardPage();
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "skystore://fail"));
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_UNSUPPORTED_SCHEME, "", "skystore://fail");
        awaitScreen(PinSetupScreen.class);
        assertEquals("pending ignored", ignored("setupPaymentAccount"));

        page.onBackPressed();
        SettingsHub.await(() -> page.isFinishing());
        assertEquals("pending ignored", ignored("transactionPinSet"));
        assertEquals(68, shadowOf(page).getResultCode());
    }

    @Test
    public void decliningTheTermsSignsOutAndClosesWithoutAResult() throws Exception {
        open();
        awaitScreen(TermsAndConditionScreen.class);
        // Turning the phone recreates the page, which brings the terms back from its saved state.
        page = controller.recreate().get();
        assertTrue(page.getPage().getCurrentScreen() instanceof TermsAndConditionScreen);
        assertTrue(((TextView) page.findViewById(R.id.tnc_body)).getText().toString().contains("Rentals and purchases"));
        assertTrue(AccountManagerModule.skyAccountManager().isSignedIn());
        // Signing out starts the cache sync worker (WorkManager, not started by Robolectric).
        try {
            WorkManager.getInstance(page);
        } catch (IllegalStateException notStarted) {
            WorkManager.initialize(page, new Configuration.Builder().build());
        }
        page.findViewById(R.id.tnc_btn_cancel).performClick();
        assertTrue(page.isFinishing());
        assertFalse(AccountManagerModule.skyAccountManager().isSignedIn());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        // The sign-out ends when the back end answers it, clearing the session cookie (else it would clear the next test's).
        SettingsHub.await(() -> CookieManager.getInstance().getCookie(hub.server.baseUrl()) == null);
        assertNull(CookieManager.getInstance().getCookie(hub.server.baseUrl()));
    }
}
