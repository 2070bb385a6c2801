/*
 * Drives the web page screen against the stub back end through SettingsHub: setUp signs a user in,
 * marks the account as a guest and opens the hub page. Robolectric's WebView loads nothing, so
 * each test calls the WebView client's callbacks by hand with the URL a real page would reach. The
 * linking test follows the path from tapping the hub row to loading the link page, receiving the
 * authorisation-code redirect, returning the result to the hub, and showing the toast and the new
 * row. The card test opens the card set-up page directly and checks that an unsupported-scheme
 * error on the cancel URL closes the page as cancelled.
 */
package com.welravel.skystore.core.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.model.vo.client.enumeration.UserAccountType;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.presentation.settings.SettingsHub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The web page screen as the settings hub opens it to link an account; the platform's page callbacks are driven by hand. */
@RunWith(RobolectricTestRunner.class)
public class WebExternalActivityTest {
    /**
     * A fresh hub is made for every test; it holds the page under test and its stub server.
     */
    private SettingsHub hub;

    @Before
    public void setUp() throws Exception {
        hub = new SettingsHub();
        hub.signIn("ann");
        // A user whose account is not linked yet.
        SkyPreferencesModule.skyPreferences().addOrUpdateString("account_type", UserAccountType.GUEST.toString());
        // The page is opened only after the account type is written, so it is built for an
        // unlinked user.
        hub.open(null);
    }

    @After
    public void stopServer() {
        // Stops this test's server so the next test's hub starts its own.
        hub.stop();
    }

    @Test
    public void linkingAnAccountLoadsTheLinkPageAndItsAuthorisationCodeLinksTheAccount() {
        hub.tap(hub.page.getString(R.string.linkMyAccount));
        ShadowActivity.IntentForResult next = shadowOf(hub.page).getNextStartedActivityForResult();
        // The same request code is handed back to the hub page by hand below.
        assertEquals(1014, next.requestCode);
        WebExternalActivity web = Robolectric.buildActivity(WebExternalActivity.class, next.intent).setup().get();

        WebView view = web.findViewById(R.id.webView);
        // The base URL ends in a slash here, so the link page is its "web/link" path.
        assertEquals(hub.server.baseUrl() + "web/link", shadowOf(view).getLastLoadedUrl());
        // Calls page-finished with the redirect URL that carries authorisation code c1; that code
        // alone must link the account.
        shadowOf(view).getWebViewClient().onPageFinished(view, hub.server.baseUrl() + "web/link?authorisationcode=c1");
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        assertTrue(web.isFinishing());
        // Linking has already changed the stored account type before the hub sees the result.
        assertEquals(UserAccountType.PRIMARY.toString(), SkyPreferencesModule.skyPreferences().getString("account_type", null));

        // Robolectric does not pass a built activity's result back to its caller, so the hub
        // receives it here with the same code and RESULT_OK.
        hub.page.onActivityResult(1014, Activity.RESULT_OK, null);
        // Runs the posted UI work so the toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(hub.page.getString(R.string.linkedAccountSuccess),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_toast)).getText().toString());
        // The failure message lists the hub's rows, so a missing row shows what was there instead.
        assertTrue(hub.rows().toString(), hub.rows().contains(hub.page.getString(R.string.mySkyAccount)));
    }

    @Test
    public void aCardSetUpThatTheCardPageSendsToTheCancelUrlClosesThePageAsCancelled() throws Exception {
        // The card set-up endpoint, which the app's endpoint populator doesn't write.
        SkyPreferencesModule.skyPreferences().addOrUpdateString("endpointmpp", hub.server.baseUrl() + "payment/mpp");
        WebExternalActivity web = Robolectric.buildActivity(WebExternalActivity.class,
                NavigationController.getWebExternalIntent(hub.page, WebExternalActivity.State.MPPDetails)).setup().get();
        WebView view = web.findViewById(R.id.webView);
        // Waits for the screen's requests to be answered before the loaded URL is read.
        SettingsHub.awaitRequests();
        // Only the prefix is fixed; String.valueOf keeps the failure message readable if nothing
        // was loaded.
        assertTrue(String.valueOf(shadowOf(view).getLastLoadedUrl()), shadowOf(view).getLastLoadedUrl().startsWith(hub.server.baseUrl() + "web/card/"));

        // The card page redirects to the app's cancel URL, whose scheme the WebView can't load.
        shadowOf(view).getWebViewClient().onReceivedError(view, WebViewClient.ERROR_UNSUPPORTED_SCHEME, "net::ERR_UNKNOWN_URL_SCHEME", "skystore://fail");
        // A cancel URL the WebView can't load closes the page rather than showing an error.
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(web).getResultCode());
    }
}
