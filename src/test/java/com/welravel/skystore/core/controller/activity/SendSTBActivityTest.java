/*
 * Sends owned titles to set-top boxes for a back-end user "viewer" who buys them first. Two tests
 * open the programme page through ProgrammePage, press the send-to-box button and drive the
 * SendSTBActivity it starts, picking a household and reading the sent dialog. The third calls the
 * dispatcher directly, with this test class as its listener, so outcome records the result as
 * "sent" or as "error " followed by the HTTP status.
 */
package com.welravel.skystore.core.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.task.BackendUser;
import com.welravel.skystore.core.model.dispatcher.UserSTBDispatcher;
import com.welravel.skystore.core.model.dispatcher.listener.UserSTBDispatcherListener;
import com.welravel.skystore.core.model.vo.client.AddressVO;
import com.welravel.skystore.core.module.model.dispatcher.DispatcherModule;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.presentation.pdp.ProgrammePage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Sending an owned title to the customer's set-top boxes, from its programme page, against the back-end replacement. */
@RunWith(RobolectricTestRunner.class)
public class SendSTBActivityTest implements UserSTBDispatcherListener {
    private BackendUser user;
    /**
     * Stays null until one of the dispatcher's callbacks runs; the third test polls on that.
     */
    private String outcome;

    @Before
    public void setUp() throws Exception {
        user = new BackendUser("viewer");
    }

    @After
    public void tearDown() {
        user.stop();
    }

    @Override
    public void onHouseholdsFetched(List<AddressVO> addressVOS) {
    }

    @Override
    public void onDispatchFinished() {
        outcome = "sent";
    }

    @Override
    public void onDispatchError(VolleyError volleyError, Request<?> request) {
        // Keeps only the HTTP status, so the test can compare one string.
        outcome = "error " + volleyError.networkResponse.statusCode;
    }

    @Test
    public void sendToSkyBoxOnAnOwnedFilmsPageListsTheHouseholdsAndSendsToTheChosenOnesBoxes() throws Exception {
        Entitlement film = user.buy("m3");
        new ProgrammePage(user.base, "m3").press(R.id.cta_stb);
        SendSTBActivity send = ProgrammePage.next(SendSTBActivity.class);

        // The list view may not exist yet when the screen opens, so the wait checks for it before
        // counting its two household rows.
        ProgrammePage.await(() -> send.findViewById(R.id.list_address) != null && ((ListView) send.findViewById(R.id.list_address)).getChildCount() == 2);
        ListView households = send.findViewById(R.id.list_address);
        List<String> addresses = new ArrayList<>();
        for (int i = 0; i < households.getChildCount(); i++) {
            addresses.add(((TextView) households.getChildAt(i).findViewById(R.id.check_address)).getText().toString());
        }
        // The rows come in the back end's order, and each row's check_address holds the full
        // address line.
        assertEquals(List.of("Harbour Road, Portsea, Hampshire, PO1 1AA", "Mill House, River Lane, Leeds, LS1 4AB"), addresses);

        // Position and id 1 pick the second row, the Leeds household.
        households.performItemClick(households.getChildAt(1), 1, 1);
        send.findViewById(R.id.btn_select).performClick();
        Fragment[] sent = new Fragment[1];
        // The one-element array lets the lambda keep the fragment it found; the wait also needs
        // the fragment's view, because the button row is read from it below.
        ProgrammePage.await(() -> (sent[0] = send.getFragmentManager().findFragmentByTag("tagSentDialog")) != null && sent[0].getView() != null);
        // The back end recorded the send for the film's entitlement to household h2, the second
        // row.
        assertEquals(List.of("h2"), user.sentTo(film.getId()));
        // The sent dialog's one button closes the screen with the result OK.
        ViewGroup buttons = sent[0].getView().findViewById(R.id.button_holder_alert);
        assertEquals(1, buttons.getChildCount());
        buttons.getChildAt(0).performClick();
        assertTrue(send.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
    }

    @Test
    public void aRotationAfterTheTitleWasSentKeepsOneSentDialog() throws Exception {
        user.buy("m3");
        new ProgrammePage(user.base, "m3").press(R.id.cta_stb);
        // Keeping the controller, rather than just the activity, is what allows recreate below.
        ActivityController<SendSTBActivity> screen = Robolectric.buildActivity(SendSTBActivity.class, ProgrammePage.started()).setup();
        ProgrammePage.await(() -> screen.get().findViewById(R.id.list_address) != null && ((ListView) screen.get().findViewById(R.id.list_address)).getChildCount() == 2);
        ListView households = screen.get().findViewById(R.id.list_address);
        households.performItemClick(households.getChildAt(1), 1, 1);
        screen.get().findViewById(R.id.btn_select).performClick();
        // Only the dialog's fragment is needed here; its view is not read.
        ProgrammePage.await(() -> screen.get().getFragmentManager().findFragmentByTag("tagSentDialog") != null);

        // recreate stands in for a rotation: the activity is destroyed and rebuilt with its saved
        // state, and the idle lets restored fragments attach.
        SendSTBActivity send = screen.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Counting by tag catches a second sent dialog added on restore next to the restored one.
        long dialogs = send.getFragmentManager().getFragments().stream().filter(f -> "tagSentDialog".equals(f.getTag())).count();
        assertEquals(1, dialogs);
    }

    @Test
    public void aRentalCantBeSentTheBackEndsRefusalReachesTheDispatchersListener() throws Exception {
        UserSTBDispatcher dispatcher = DispatcherModule.userSTBDispatcher();
        dispatcher.initialize(this);
        // The URL is built by hand for household h1 and a title bought as "tvod", a rental, which
        // the back end refuses to send.
        dispatcher.dispatchSendToSTB(user.base + "/user/households/h1/send/" + user.buy("m2", "tvod").getId());
        // Up to 200 rounds, each moving the looper's clock on by 50 ms and sleeping 20 ms of real
        // time, until a callback sets outcome.
        for (int i = 0; i < 200 && outcome == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // The refusal reaches onDispatchError with status 400.
        assertEquals("error 400", outcome);
    }
}
