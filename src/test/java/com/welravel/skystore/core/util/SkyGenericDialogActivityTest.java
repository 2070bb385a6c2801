/*
 * Robolectric tests of the app's dialogs: the startup modal, the generic dialog's outside-tap
 * cancel, the rate-app prompt and the update-popup rules. Models are parsed from JSON through
 * json. Results are read from the shadowed activity's result code, local broadcasts, stored
 * preferences and Robolectric's latest AlertDialog. The rate-app test depends on call order: the
 * counter must reach the configured count before validate shows the prompt.
 */
package com.welravel.skystore.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.ModalController;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.RateAppController;
import com.welravel.skystore.core.module.controller.InitialModalControllerModuleKt;
import com.welravel.skystore.core.module.controller.RateAppControllerModule;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.view.AlertType;
import com.welravel.skystore.models.platform.content.MobileUpdateModel;
import com.welravel.skystore.models.platform.content.StartupMessageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Triple;
import lua.StringLookup;

/** The app's dialogs: the startup modal in the generic dialog, the rate-app prompt and the update rule. */
@RunWith(RobolectricTestRunner.class)
public class SkyGenericDialogActivityTest {

    /**
     * Parses with the app's shared ObjectMapper and throws if the JSON does not match the type.
     */
    private static <T> T json(String json, Class<T> type) throws Exception {
        return ObjectMapperModule.objectMapper().readValue(json, type);
    }

    @Test
    public void theStartupModalShowsItsMessageOnceUntilItIsDismissed() throws Exception {
        ModalController modals = InitialModalControllerModuleKt.skyInitialModalController();
        StartupMessageModel message = json("{\"id\":\"s1\",\"title\":\"New films\",\"body\":\"<b>Ten</b> new films\"}", StartupMessageModel.class);
        // A message with id, title and body qualifies. The second differs in id and has no body,
        // and it does not qualify.
        assertTrue(modals.shouldShowModal(message));
        assertFalse(modals.shouldShowModal(json("{\"id\":\"s2\",\"title\":\"New films\"}", StartupMessageModel.class)));

        // buildModal returns the intent that starts the generic dialog activity for this message.
        SkyGenericDialogActivity dialog = Robolectric.buildActivity(SkyGenericDialogActivity.class, modals.buildModal(message)).setup().get();
        assertEquals("New films", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        // The HTML body is shown without its tags, so "<b>Ten</b> new films" reads "Ten new
        // films".
        assertEquals("Ten new films", ((TextView) dialog.findViewById(R.id.txt_body)).getText().toString());
        Button ok = dialog.findViewById(R.id.btn_ok);
        assertEquals(dialog.getString(R.string.txtOk), ok.getText().toString());
        ok.performClick();
        // Tapping OK sets result code 61 and finishes the activity.
        assertEquals(61, shadowOf(dialog).getResultCode());
        assertTrue(dialog.isFinishing());

        // Showing the modal alone does not stop it, since shouldShowModal was true before this
        // line. Only recording "s1" as dismissed does.
        modals.updateModalsDismissed("s1");
        assertFalse(modals.shouldShowModal(message));
    }

    @Test
    public void oneTapOutsideTheDialogCancelsItOnce() {
        // Collects every local broadcast with the "cancelClickReceiver" action.
        List<Intent> cancels = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                cancels.add(intent);
            }
        }, new IntentFilter("cancelClickReceiver"));
        SkyGenericDialogActivity dialog = Robolectric.buildActivity(SkyGenericDialogActivity.class, NavigationController.getSkyGenericDialogIntent(
                RuntimeEnvironment.getApplication(), R.string.emptyMessage, R.string.errorProblemPlaying, AlertType.ERROR)).setup().get();

        // A whole gesture at (-50, -50), outside the dialog's bounds: down, move and up, three
        // events that must give just one cancel.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            dialog.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, -50, -50, 0));
        }
        // LocalBroadcastManager.sendBroadcast delivers on the main looper, so the looper is idled
        // before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cancels.size());
        // An outside tap leaves result code 62, unlike the 61 that OK sets.
        assertEquals(62, shadowOf(dialog).getResultCode());
    }

    @Test
    public void theRateAppPromptComesAtTheCountAndNoThanksStopsIt() {
        Activity browse = Robolectric.buildActivity(Activity.class).setup().get();
        RateAppController rateApp = RateAppControllerModule.skyRateAppController();
        rateApp.initialize(browse);
        // Calls add once for each unit of rate_app_max_count, so the counter reaches the
        // configured count before validate.
        for (int i = browse.getResources().getInteger(R.integer.rate_app_max_count); i > 0; i--) {
            rateApp.add();
        }

        rateApp.validate();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals(browse.getString(R.string.rateAppTitle), ((TextView) prompt.findViewById(R.id.txt_title)).getText().toString());
        LinearLayout buttons = prompt.findViewById(R.id.button_holder_layout);
        assertEquals(3, buttons.getChildCount());
        // Once the prompt shows, the stored counter reads 0; the default of 9 tells a stored 0
        // from a missing key.
        assertEquals(0, SkyPreferencesModule.skyPreferences().getInt(StringLookup.lookup(1525), 9));

        // The prompt's third button, at index 2, is "No thanks".
        Button noThanks = (Button) buttons.getChildAt(2);
        assertEquals(browse.getString(R.string.noThanks), noThanks.getText().toString());
        noThanks.performClick();
        assertFalse(prompt.isShowing());
        // "No thanks" stores -1; the default of 0 here tells it from a missing key.
        assertEquals(-1, SkyPreferencesModule.skyPreferences().getInt(StringLookup.lookup(1525), 0));
        // Clearing Robolectric's record makes the null below prove that the second validate showed
        // nothing.
        ShadowAlertDialog.reset();
        rateApp.validate();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void anUpdateCheckWithoutATargetShowsNothingAndAnOptionalPopupWaitsOutItsFrequency() throws Exception {
        // The popup was last shown one hour ago.
        long lastShown = System.currentTimeMillis() - 3_600_000L;
        // The popup is enabled with a 2-hour frequency and no target version, so the result is all
        // false and the timestamp stays as given.
        Triple<Boolean, Long, Boolean> none = ForceUpdateUtils.INSTANCE.checkForAppUpdates(
                json("{\"enableUpdatePopup\":true,\"displayFrequencyInHours\":2}", MobileUpdateModel.class), "1.0.0", 35, lastShown);
        assertEquals(new Triple<>(false, lastShown, false), none);
        // One hour is under the 2-hour frequency: false, with the timestamp unchanged.
        assertEquals(new Pair<>(false, lastShown), ForceUpdateUtils.INSTANCE.hasExceededFrequency(lastShown, 2));
        // lastShown was taken before this call, so at least one hour has passed and the 1-hour
        // frequency counts as exceeded.
        assertTrue(ForceUpdateUtils.INSTANCE.hasExceededFrequency(lastShown, 1).getFirst());
    }
}
