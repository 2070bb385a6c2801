/*
 * Drives the adult PIN page with a ServerAnswers object that answers the page's requests from its
 * queued answers and records the services sent. It covers the set flow's three outcomes and the
 * blocked-PIN path. openSet builds the page on a new-PIN state and returns its set screen. Each
 * set test queues one answer before entering the same PIN twice.
 */
package com.welravel.skystore.presentation.AdultPin;

import static com.welravel.skystore.presentation.common.controller.ServerAnswers.json;
import static com.welravel.skystore.presentation.common.controller.ServerAnswers.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.model.vo.client.ParentalPinStateVO;
import com.welravel.skystore.core.model.vo.client.enumeration.PinChangeState;
import com.welravel.skystore.core.model.vo.server.payment.ServerTransactionConfirmResponse;
import com.welravel.skystore.core.util.SkyGenericDialogActivity;
import com.welravel.skystore.presentation.common.controller.ServerAnswers;
import com.welravel.skystore.services.PutSetPinAdultService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import lua.StringLookup;

/** The adult PIN page: the set flow's outcomes and the lock-out. */
@RunWith(RobolectricTestRunner.class)
public class AdultPinPageControllerTest {
    private final ServerAnswers server = new ServerAnswers();
    private AdultPinPageController page;

    private AdultPinSetScreen openSet() {
        // The page is constructed directly so the ServerAnswers object can be passed in.
        // ActivityController then runs setup() on that same instance.
        page = new AdultPinPageController(NavigationController.getInstance(), Module.adultPinPage(), server);
        // The state is a new PIN with 3 of 3 attempts. setup() takes the activity through its
        // start-up before the screen is read.
        ActivityController.of(page, AdultPinPageController.getNavigationIntent(RuntimeEnvironment.getApplication(),
                new ParentalPinStateVO(true, "r18", null, PinChangeState.New, 3, 3), StringLookup.lookup(2194))).setup();
        // The cast holds only while the New state opens on the set screen.
        return (AdultPinSetScreen) page.getPage().getCurrentScreen();
    }

    private String title() {
        return ((TextView) page.findViewById(R.id.txt_title)).getText().toString();
    }

    @Test
    public void aNewPinIsSentOnceConfirmedARejectedOneIsAskedAgainAndAFailedRequestEndsThePage() {
        AdultPinSetScreen screen = openSet();

        // After a 400 on the set request, the page stays open and the title returns to
        // enterNewPin.
        server.answers.add(status(400, "{}"));
        screen.onPinEntered("1234");
        screen.onPinEntered("1234");
        assertTrue(server.asked.get(0) instanceof PutSetPinAdultService);
        assertEquals(page.getString(R.string.enterNewPin), title());
        assertFalse(page.isFinishing());

        // A 204 meta code is not taken as success: the flow starts again just as after the 400.
        server.answers.add(json("{\"meta\":{\"httpCode\":204}}", ServerTransactionConfirmResponse.class));
        screen.onPinEntered("1234");
        screen.onPinEntered("1234");
        assertEquals(page.getString(R.string.enterNewPin), title());
        assertFalse(page.isFinishing());

        // A 500, unlike the 400, ends the page with result code 125.
        server.answers.add(status(500, "{}"));
        screen.onPinEntered("1234");
        screen.onPinEntered("1234");
        assertEquals(125, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aLockedPinShowsTheLockedDialogAndCancelsTheCheck() {
        openSet();
        // Fired straight on the dispatcher; the page opens the generic dialog and finishes.
        page.getPage().getCTADispatcher().fireOnPinBlocked();

        assertEquals(SkyGenericDialogActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
