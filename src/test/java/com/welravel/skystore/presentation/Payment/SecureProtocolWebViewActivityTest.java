package com.welravel.skystore.presentation.Payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bank's 3-D Secure page as the purchase page opens it (request 1047): it loads the bank's address,
 * the message the bank's page posts comes back as result 77, back as 78. Robolectric's WebView runs no
 * page, so the test posts the page's message to the injected object.
 */
@RunWith(RobolectricTestRunner.class)
public class SecureProtocolWebViewActivityTest {

    private SecureProtocolWebViewActivity open() {
        return Robolectric.buildActivity(SecureProtocolWebViewActivity.class, SecureProtocolWebViewActivity.getSecureNavigationIntent(
                RuntimeEnvironment.getApplication(), "http://localhost/3ds")).setup().get();
    }

    /** Does the bank page's part: the message it posts reaches the page's injected object. */
    public static void post(SecureProtocolWebViewActivity page, String message) {
        ((SecureProtocolWebViewActivity.JsObject) shadowOf(page.webView).getJavascriptInterface("injectedObject")).callback(message);
    }

    @Test
    public void theBanksPageLoadsAndTheMessageItPostsIsHandedBackWith77AndBackGives78() {
        SecureProtocolWebViewActivity page = open();
        assertEquals("http://localhost/3ds", shadowOf(page.webView).getLastLoadedUrl());
        post(page, "{\"PaRes\":\"p\",\"MD\":\"m\"}");
        assertTrue(page.isFinishing());
        assertEquals(77, shadowOf(page).getResultCode());
        assertEquals("{\"PaRes\":\"p\",\"MD\":\"m\"}", shadowOf(page).getResultIntent().getStringExtra("message"));

        page = open();
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals(78, shadowOf(page).getResultCode());
    }

    @Test
    public void onlyMessagesFromTheBanksOwnOriginAreHandedOn() {
        SecureProtocolWebViewActivity page = Robolectric.buildActivity(SecureProtocolWebViewActivity.class, SecureProtocolWebViewActivity.getSecureNavigationIntent(
                RuntimeEnvironment.getApplication(), "https://bank.example:8443/3ds?md=m")).setup().get();
        shadowOf(page.webView).getWebViewClient().onPageStarted(page.webView, "https://bank.example:8443/3ds?md=m", null);
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().contains("(e) => e.origin === " + JSONObject.quote("https://bank.example:8443") + " && injectedObject.callback("));
    }
}
