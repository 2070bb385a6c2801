package com.welravel.skystore.presentation.Payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bank's 3-D Secure page as the purchase page opens it (request 1047): the message the bank's page
 * posts comes back as result 77, back as 78. Robolectric's WebView runs no page, so the injected
 * object is called by hand. The address is handed on under a hidden key (StringLookup.lookup(1442))
 * and read back under "endpoint", so which page loads is not asserted.
 */
@RunWith(RobolectricTestRunner.class)
public class SecureProtocolWebViewActivityTest {

    private SecureProtocolWebViewActivity open() {
        return Robolectric.buildActivity(SecureProtocolWebViewActivity.class, SecureProtocolWebViewActivity.getSecureNavigationIntent(
                RuntimeEnvironment.getApplication(), "http://localhost/3ds")).setup().get();
    }

    @Test
    public void theMessageTheBanksPagePostsIsHandedBackWith77AndBackGives78() {
        SecureProtocolWebViewActivity page = open();
        WebView web = page.webView;
        ((SecureProtocolWebViewActivity.JsObject) shadowOf(web).getJavascriptInterface("injectedObject")).callback("{\"PaRes\":\"p\",\"MD\":\"m\"}");
        assertTrue(page.isFinishing());
        assertEquals(77, shadowOf(page).getResultCode());
        assertEquals("{\"PaRes\":\"p\",\"MD\":\"m\"}", shadowOf(page).getResultIntent().getStringExtra("message"));

        page = open();
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals(78, shadowOf(page).getResultCode());
    }
}
