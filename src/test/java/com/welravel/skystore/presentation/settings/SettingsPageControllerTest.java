package com.welravel.skystore.presentation.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.presentation.settings.settingsFragments.AboutUsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** The settings hub with the back-end replacement's structured settings, and the pages its entries open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageControllerTest {
    private SettingsHub hub;

    @Before
    public void setUp() throws Exception {
        hub = new SettingsHub();
    }

    @After
    public void stopServer() {
        hub.stop();
    }

    private String legalText() throws InterruptedException {
        SettingsHub.await(() -> hub.pane(R.id.second_pane) != null && hub.pane(R.id.second_pane).getView() != null
                && ((TextView) hub.pane(R.id.second_pane).getView().findViewById(R.id.txt_body)).length() > 0);
        return ((TextView) hub.pane(R.id.second_pane).getView().findViewById(R.id.txt_body)).getText().toString();
    }

    @Test
    public void theHubListsTheSignedOutEntriesAndOpensTheLicencesCookiesAndNewsletter() throws Exception {
        hub.open(null);
        assertEquals(List.of("Sign in", "Streaming", "FAQ", "Email us", "About us", "Terms and conditions",
                "Privacy", "Cookies", "Licences", "Privacy preferences", "Newsletter", "Legal"), hub.rows());

        hub.tap("Licences");
        assertTrue(legalText(), legalText().contains("Each library is used under the terms of its own licence."));

        // An entry with just a page link opens that page from the server.
        hub.tap("Cookies");
        assertTrue(legalText(), legalText().contains("We use cookies to keep you signed in."));

        // An entry with just a web link, named as the newsletter, opens the newsletter page.
        hub.tap("Newsletter");
        assertEquals(hub.page.getString(R.string.newsletterDetails),
                ((TextView) hub.pane(R.id.second_pane).getView().findViewById(R.id.text_news_latter)).getText().toString());
    }

    @Test
    public void aJumpToTheTermsOpensThemFromTheServerAndTheSignedInHubOffersTheAccountEntries() throws Exception {
        hub.open(ContentType.SettingsTermsConditions);
        assertTrue(legalText(), legalText().contains("Rentals and purchases are for personal use"));

        hub.signIn("ann");
        hub.open(null);
        // The first row is the signed-in user's, with the sign-out button.
        assertEquals(List.of("Link my account", "PIN management", "Languages", "Auto-play", "Streaming", "FAQ"), hub.rows().subList(1, 7));
    }

    /**
     * About us goes only as far as its start: AboutUsActivity reads the endpoint under a hidden
     * key (StringLookup.lookup(1079)), and AboutUsFragment stores it under another (get(703)).
     */
    @Test
    public void aboutUsOpensTheFindOutMorePageWithTheBackEndsBannersAndItsEndClosesTheHub() {
        hub.open(null);
        hub.tap("About us");
        ShadowActivity.IntentForResult next = shadowOf(hub.page).getNextStartedActivityForResult();
        assertEquals(AboutUsActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1012, next.requestCode);
        assertEquals(hub.server.baseUrl() + "banners/about", next.intent.getStringExtra("paramEndpoint"));

        hub.page.onActivityResult(1012, Activity.RESULT_OK, null);
        assertEquals(26, shadowOf(hub.page).getResultCode());
        assertTrue(hub.page.isFinishing());
    }
}
