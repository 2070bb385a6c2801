/*
 * Tests PIN management in the signed-in settings hub. setUp signs in "ann", opens the hub, taps
 * the entry and waits until the fragment has loaded both PIN states from the back end. The tests
 * then toggle the payment-PIN switch, read the activity the hub started for a result, and feed
 * answers back through onActivityResult on the fragment, so no real PIN page has to run. The
 * rating test first has the ratings downloaded and then reopens the hub so that the rating row is
 * built with them. The adult-PIN test does run the real PIN page and afterwards asks the back end,
 * as a separate client, whether the new PIN is accepted.
 */
package com.welravel.skystore.presentation.settings.settingsFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.vo.client.TransactPinStateVO;
import com.welravel.skystore.core.module.controller.RatingsModule;
import com.welravel.skystore.core.view.widget.SkySwitchGroup;
import com.welravel.skystore.core.model.vo.client.enumeration.PinChangeState;
import com.welravel.skystore.presentation.AdultPin.AdultPinPageController;
import com.welravel.skystore.presentation.AdultPin.AdultPinSetScreen;
import com.welravel.skystore.presentation.TransactPin.TransactPinPageController;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.settings.SettingsHub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import stubserver.Customer;

/** PIN management, opened from the settings hub: the PIN states the back end holds, and what a PIN page's answer does to them. */
@RunWith(RobolectricTestRunner.class)
public class PinManagementFragmentTest {
    private SettingsHub hub;
    /**
     * The fragment from the second pane of the hub opened in setUp.
     */
    private PinManagementFragment pins;

    @Before
    public void setUp() throws Exception {
        hub = new SettingsHub();
        hub.signIn("ann");
        hub.open(null);
        hub.tap("PIN management");
        pins = (PinManagementFragment) hub.pane(R.id.second_pane);
        // Both PIN states came from the back end.
        SettingsHub.await(() -> pins.getView().findViewById(R.id.container).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, pins.getView().findViewById(R.id.container).getVisibility());
    }

    @After
    public void stopServer() {
        hub.stop();
    }

    private SkySwitchGroup paymentPin() {
        return pins.getView().findViewById(R.id.switch_payment_pin);
    }

    /**
     * The change-PIN link is shown only while a payment PIN is on.
     */
    private boolean changeLinkShown() {
        return pins.getView().findViewById(R.id.btn_change_transact_pin).getVisibility() == View.VISIBLE;
    }

    @Test
    public void turningThePaymentPinOnAsksForANewPinAndKeepsItOnceSet() {
        // The back end's user starts with the payment PIN off.
        assertFalse(paymentPin().isChecked());
        assertFalse(changeLinkShown());

        // Turning the switch on starts the PIN page at once, before anything is kept.
        paymentPin().setChecked(true);
        ShadowActivity.IntentForResult next = shadowOf(hub.page).getNextStartedActivityForResult();
        assertEquals(TransactPinPageController.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1030, next.requestCode);
        // The request asks for a new PIN to be enabled: enabled true and state New.
        TransactPinStateVO asked = next.intent.getParcelableExtra("transactPinVO");
        assertTrue(asked.isEnabled());
        assertEquals(PinChangeState.New, asked.getState());

        // Result code 163 under request 1030 is treated as a PIN that was set: the switch stays on
        // and the change link appears.
        pins.onActivityResult(1030, 163, null);
        assertTrue(paymentPin().isChecked());
        assertTrue(changeLinkShown());
    }

    /** The rating row, once the adult PIN sync has downloaded the back end's ratings. */
    private ViewGroup ratings() throws Exception {
        // Starts the download directly and waits for it, since the rating row is built only from
        // ratings that are already present.
        RatingsModule.ratingChecker().downloadRatings();
        SettingsHub.await(() -> RatingsModule.ratingChecker().hasRatings());
        // Opened again because the page from setUp was built before the ratings arrived.
        hub.open(null);
        hub.tap("PIN management");
        return hub.pane(R.id.second_pane).getView().findViewById(R.id.ratings);
    }

    @Test
    public void theRatingBarShowsTheBackEndsRatingsOnceTheAdultPinSyncHasDownloadedThem() throws Exception {
        ViewGroup ratings = ratings();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < ratings.getChildCount(); i++) {
            labels.add(((TextView) ratings.getChildAt(i)).getText().toString());
        }
        // The first child is the "off" label, followed by the five ratings in order.
        assertEquals(List.of(hub.page.getString(R.string.accountPinOff), "U", "PG", "12", "15", "18"), labels);
    }

    @Test
    public void aRatingOpensTheAdultPinSetScreenWhosePinReachesTheBackEnd() throws Exception {
        ViewGroup ratings = ratings();
        // Index 5 is "18", because index 0 is the "off" label.
        ratings.getChildAt(5).performClick();
        ShadowActivity.IntentForResult next = shadowOf(hub.page).getNextStartedActivityForResult();
        assertEquals(1031, next.requestCode);

        AdultPinPageController adultPin = Robolectric.buildActivity(AdultPinPageController.class, next.intent).setup().get();
        // The page's current screen must be the set screen; the cast fails otherwise.
        AdultPinSetScreen screen = (AdultPinSetScreen) ((PageController<?>) adultPin).getPage().getCurrentScreen();
        screen.onPinEntered("2580");
        // The same PIN is entered twice before the page finishes.
        screen.onPinEntered("2580");
        SettingsHub.await(adultPin::isFinishing);
        // The PIN page ends with result code 163, the same value the payment-PIN test feeds back
        // as its answer.
        assertEquals(163, shadowOf(adultPin).getResultCode());
        // A separate client signed in as "ann" checks the PIN on the server, so this proves the
        // PIN reached the back end and not just the app.
        JsonNode check = new Customer(hub.server, "ann", false).call("POST", "/pin/adult/check", "{\"currentPin\":\"2580\"}");
        // A non-empty token in the answer means the back end accepted "2580".
        assertFalse(check.path("content").path("token").asText().isEmpty());
    }

    @Test
    public void aCancelledPinPageTurnsThePaymentPinBackOff() {
        paymentPin().setChecked(true);
        // A cancelled PIN page under request 1030 has to undo the switch that started it.
        pins.onActivityResult(1030, Activity.RESULT_CANCELED, null);
        assertFalse(paymentPin().isChecked());
        assertFalse(changeLinkShown());
    }
}
