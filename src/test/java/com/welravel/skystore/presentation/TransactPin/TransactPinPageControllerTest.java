/*
 * Exercises the transaction PIN page against a ServerAnswers object. Each test queues the answers
 * the page's requests will get, drives the page through its CTA dispatcher or set screen, then
 * reads the title, the visible error, the started activity or the finishing result. openValidate
 * and the set-PIN intent pick the flow the page opens on. The validate tests walk the attempt
 * count, lock-out, non-JSON failure and forgot-PIN paths, and the set test walks mismatch, a
 * rejected 204 and success.
 */
package com.welravel.skystore.presentation.TransactPin;

import static com.welravel.skystore.presentation.common.controller.ServerAnswers.json;
import static com.welravel.skystore.presentation.common.controller.ServerAnswers.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.model.vo.client.TransactPinStateVO;
import com.welravel.skystore.core.model.vo.client.enumeration.PinChangeState;
import com.welravel.skystore.core.model.vo.server.ServerMetaOnlyResponse;
import com.welravel.skystore.core.model.vo.server.parentalpin.ServerTokenContentResponse;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.util.SkyGenericDialogActivity;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.catalog.OfferModel;
import com.welravel.skystore.models.user.payment.PaymentOption;
import com.welravel.skystore.presentation.TransactPin.services.PostForgottenPinService;
import com.welravel.skystore.presentation.common.controller.ServerAnswers;
import com.welravel.skystore.services.PutSetPinService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The transaction PIN page: what each server answer to validate, set and forgot leads to. */
@RunWith(RobolectricTestRunner.class)
public class TransactPinPageControllerTest {
    /**
     * asked keeps each service the page sent in order, so asked.get(0) is the first request.
     */
    private final ServerAnswers server = new ServerAnswers();
    private TransactPinPageController page;

    private TransactPinPageController open(Intent intent) {
        // Built directly so the ServerAnswers object can be passed in; ActivityController.of then
        // runs setup() on this very instance.
        page = new TransactPinPageController(NavigationController.getInstance(), Module.transactPinPage(), server);
        return ActivityController.of(page, intent).setup().get();
    }

    private void openValidate() {
        // Opens the validate flow for a CreditCard payment option with no links and a Regular 4.99
        // offer. The URL given here is read back from the validatePinUrl extra by submit.
        open(TransactPinPageController.getNavigationIntent(RuntimeEnvironment.getApplication(), "http://localhost/pin/check", "film",
                AssetType.Programme, CatalogSectionType.Na,
                json("{\"paymentMode\":\"CreditCard\",\"links\":[]}", PaymentOption.class), null, null, null,
                json("{\"availability\":\"Regular\",\"price\":\"4.99\"}", OfferModel.class), false, "transactPinValidation"));
    }

    /**
     * Submits the PIN as the page's OK button does. The button's label is looked up under a key joined
     * with a hidden separator (StringLookup.get(127)), which finds none, so the button stays hidden.
     */
    public static void submit(TransactPinPageController page, String pin) {
        // Uses the same dispatcher call and URL the button would, so the request matches a real
        // tap.
        page.getPage().getCTADispatcher().fireValidatePin(pin, page.getIntent().getStringExtra("validatePinUrl"));
    }

    private String error() {
        TextView txtError = page.findViewById(R.id.txt_error);
        // Returns null unless the view is VISIBLE, so text left in a hidden error view is not read
        // as an error.
        return txtError.getVisibility() == View.VISIBLE ? txtError.getText().toString() : null;
    }

    private String title() {
        return ((TextView) page.findViewById(R.id.txt_title)).getText().toString();
    }

    private Class<?> startedActivity() {
        Intent next = shadowOf(page).getNextStartedActivity();
        // Returns null when nothing was started or the intent has no explicit component.
        // getNextStartedActivity removes the intent it returns.
        return next == null ? null : next.getComponent() == null ? null : classOf(next.getComponent().getClassName());
    }

    private static Class<?> classOf(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Turns an unknown class name into a test failure, so callers need not handle the
            // checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void aValidPinReturnsTheTokenAndAWrongOneShowsTheAttemptsLeftUntilTheServerLocksThePin() {
        openValidate();

        // availableAttempts of 2 fills the transactPinAvailableAttempts text, and the page stays
        // open.
        server.answers.add(status(400, "{\"content\":{\"type\":\"/api/v2/errors/types/pin-invalid\",\"data\":{\"availableAttempts\":2}}}"));
        page.getPage().getCTADispatcher().fireValidatePin("1111", "http://localhost/pin/check");
        assertEquals(page.getString(R.string.transactPinAvailableAttempts, 2), error());
        assertFalse(page.isFinishing());

        // Without the data block, the same error type falls back to the general incorrect-PIN
        // message.
        server.answers.add(status(400, "{\"content\":{\"type\":\"/api/v2/errors/types/pin-invalid\"}}"));
        page.getPage().getCTADispatcher().fireValidatePin("1112", "http://localhost/pin/check");
        assertEquals(page.getString(R.string.incorrectPinEnterAValidPin), error());
        assertFalse(page.isFinishing());

        // A token answer ends the page with RESULT_OK and returns tok-1 in the token extra.
        server.answers.add(json("{\"content\":{\"token\":\"tok-1\"}}", ServerTokenContentResponse.class));
        page.getPage().getCTADispatcher().fireValidatePin("1234", "http://localhost/pin/check");
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("tok-1", shadowOf(page).getResultIntent().getStringExtra("token"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aLockedPinShowsTheBlockedDialogAndClosesThePage() {
        openValidate();

        // The max-attempts type, unlike pin-invalid, opens the generic dialog and finishes instead
        // of showing an inline error.
        server.answers.add(status(400, "{\"content\":{\"type\":\"/api/v2/errors/types/pin-max-attempts-reached\"}}"));
        page.getPage().getCTADispatcher().fireValidatePin("1111", "http://localhost/pin/check");

        assertEquals(SkyGenericDialogActivity.class, startedActivity());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aFailureWhoseAnswerIsNotJsonClosesOnTheErrorDialog() {
        openValidate();
        server.answers.add(status(503, "<html>Service Unavailable</html>"));
        submit(page, "1111");
        assertEquals(SkyGenericDialogActivity.class, startedActivity());
        assertTrue(page.isFinishing());
    }

    @Test
    public void forgotPinAsksTheRecoveryUrlOnlyWhenOneIsConfiguredAndConfirmsWithADialog() {
        openValidate();
        page.getPage().getCTADispatcher().fireForgottenPin();
        // With no recovery endpoint stored, fireForgottenPin sends no request.
        assertTrue(server.asked.isEmpty());

        // The endpointpaymentpinrecover preference supplies the recovery URL; once it is set, the
        // same call sends a PostForgottenPinService.
        SkyPreferencesModule.skyPreferences().addOrUpdateString("endpointpaymentpinrecover", "http://localhost/pin/recover");
        server.answers.add(json("{\"meta\":{\"httpCode\":200}}", ServerMetaOnlyResponse.class));
        page.getPage().getCTADispatcher().fireForgottenPin();

        assertTrue(server.asked.get(0) instanceof PostForgottenPinService);
        assertEquals(SkyGenericDialogActivity.class, startedActivity());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aNewPinIsSetOnceConfirmedAndARejectedOneIsAskedForAgain() {
        open(TransactPinPageController.getNavigationIntentSetPin(RuntimeEnvironment.getApplication(),
                new TransactPinStateVO(true, PinChangeState.New), "transactPinSet"));
        TransactPinSetScreen screen = (TransactPinSetScreen) page.getPage().getCurrentScreen();

        // A confirmation that differs asks for the new PIN again and sends nothing.
        screen.onPinEntered("2222");
        // After one entry, the title shows the screen waiting for the confirmation.
        assertEquals(page.getString(R.string.confirmNewPin), title());
        screen.onPinEntered("3333");
        assertEquals(page.getString(R.string.enterNewPin), title());
        assertTrue(server.asked.isEmpty());

        // The server's 204 rejects the new PIN; the flow starts again.
        server.answers.add(json("{\"meta\":{\"httpCode\":204}}", ServerMetaOnlyResponse.class));
        screen.onPinEntered("2222");
        screen.onPinEntered("2222");
        // This is index 0 because the mismatch above sent nothing.
        assertTrue(server.asked.get(0) instanceof PutSetPinService);
        assertEquals(page.getString(R.string.enterNewPin), title());
        assertFalse(page.isFinishing());

        server.answers.add(json("{\"meta\":{\"httpCode\":200}}", ServerMetaOnlyResponse.class));
        screen.onPinEntered("2222");
        screen.onPinEntered("2222");
        // Only the 200 meta code completes the set, ending the page with result code 163.
        assertEquals(163, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }
}
