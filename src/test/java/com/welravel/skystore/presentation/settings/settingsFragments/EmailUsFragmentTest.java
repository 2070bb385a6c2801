/*
 * Tests the settings hub's e-mail form. setUp opens the hub, taps "Email us" and keeps the
 * fragment from the second pane; send fills sender, subject and message, then presses the action
 * bar's send item on the fragment the way the toolbar would. The only test checks what happens
 * when the sender address is refused.
 */
package com.welravel.skystore.presentation.settings.settingsFragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyActionBar;
import com.welravel.skystore.presentation.settings.SettingsHub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** E-mail us, opened from the settings hub: the address is checked before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class EmailUsFragmentTest {
    private SettingsHub hub;
    private EmailUsFragment email;

    @Before
    public void setUp() throws Exception {
        hub = new SettingsHub();
        hub.open(null);
        hub.tap("Email us");
        // The cast fails if the tap left a different fragment in the pane.
        email = (EmailUsFragment) hub.pane(R.id.second_pane);
    }

    @After
    public void stopServer() {
        hub.stop();
    }

    private TextView field(int id) {
        return email.getView().findViewById(id);
    }

    private void send(String from, String subject, String message) {
        field(R.id.edit_from).setText(from);
        field(R.id.edit_subject).setText(subject);
        field(R.id.edit_message).setText(message);
        // Called on the fragment directly, so no toolbar view has to be found or clicked.
        email.onActionItemClicked(SkyActionBar.ActionItem.SEND_MESSAGE);
    }

    /**
     * The job ends here: AndroidEmailChecker matches addresses against a hidden pattern
     * (StringLookup.get(216)), so no address passes and nothing reaches the back end.
     */
    @Test
    public void anAddressThatFailsTheCheckIsRefusedWithADialogAndNothingIsSent() {
        send("ann", "Rental", "Hello");
        // The refusal appears as a dialog activity whose body is the invalid-address string.
        assertEquals(hub.page.getString(R.string.invalidEmailAddress), shadowOf(hub.page).getNextStartedActivity().getStringExtra("dialogBody"));
        // The progress view stays hidden because no request was started.
        assertEquals(View.GONE, email.getView().findViewById(R.id.prg_email).getVisibility());
        // The message is kept, so the user can correct the address without retyping.
        assertEquals("Hello", field(R.id.edit_message).getText().toString());
    }
}
