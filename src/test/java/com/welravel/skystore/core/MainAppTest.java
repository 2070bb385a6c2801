/*
 * Checks MainApp.returnToTopActivity with two plain activities created in order: closing the
 * second must start an intent with the first one's action and FLAG_ACTIVITY_CLEAR_TOP, and must
 * finish the second.
 */
package com.welravel.skystore.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainAppTest {

    @Test
    public void closingAScreenReturnsToTheScreenItWasOpenedFrom() {
        MainApp app = (MainApp) RuntimeEnvironment.getApplication();
        // The actions serve only as labels, so the started intent can be told apart from the other
        // one.
        Robolectric.buildActivity(Activity.class, new Intent("browse")).setup();
        Activity details = Robolectric.buildActivity(Activity.class, new Intent("details")).setup().get();

        app.returnToTopActivity(details);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("browse", next.getAction());
        // A bitwise test on the flag, because other flags may also be set.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(details.isFinishing());
    }
}
