/*
 * Tests two checkers taken from their modules, running under the app's MainApp application. The
 * PIN test saves an offline hash for one PIN and checks that, with the third argument true, a
 * matching pair of other PINs still passes and does not lock. The memory test sets the external
 * storage stats with ShadowStatFs and traces how free space, the required amount and a missing
 * card shape getRequiredMemoryFor.
 */
package com.welravel.skystore.core.model.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.welravel.skystore.core.MainApp;
import com.welravel.skystore.core.model.vo.client.DrmDownload;
import com.welravel.skystore.core.module.model.checker.ExpiredCheckerModule;
import com.welravel.skystore.core.module.model.checker.MemoryCheckerModule;
import com.welravel.skystore.core.module.model.checker.ParentalPinCheckerModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.support.preferences.SkyPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApp.class)
public class CheckersTest {


    @Test
    public void onlineTheServerAnswerDecides() {
        // The saved hash is for 1234, unlike the PIN checked below, so a pass cannot come from the
        // offline hash.
        ParentalPinCheckerModule.parentalPinChecker().calculateAndSaveOffLinePinHash("1234");
        ParentalPinChecker checker = ParentalPinCheckerModule.parentalPinChecker();

        // Passes 9999 against 9999 with the flag true; both callbacks do nothing.
        assertTrue(checker.checkPin("9999", "9999", true, attempts -> { }, () -> { }));
        assertFalse(checker.isPinLocked());
    }

    @Test
    public void requiredMemoryIsWhatTheFreeSpaceAndBufferLackAndAMissingCardNeedsSomething() {
        MemoryChecker checker = MemoryCheckerModule.androidMemoryChecker();
        // 2000 blocks with 1000 available: with a 4096-byte BLOCK_SIZE that is 4,096,000 bytes
        // free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000, 1000, 1000);
        long free = checker.getAvailableStorageSpace(false);
        // Asking for 1000 times the free space leaves a large lack; only its change is asserted.
        long lacking = checker.getRequiredMemoryFor(free * 1000, false);
        // 500 more available blocks.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000, 1500, 1500);

        assertEquals(1000L * ShadowStatFs.BLOCK_SIZE, free);
        // The lack shrinks by exactly those 500 blocks, so free space is subtracted one-for-one.
        assertEquals(lacking - 500L * ShadowStatFs.BLOCK_SIZE, checker.getRequiredMemoryFor(free * 1000, false));
        // One byte fits, so nothing is lacking.
        assertEquals(0, checker.getRequiredMemoryFor(1, false));
        // One volume is registered, reporting its current 1500 available blocks.
        assertEquals(List.of(1500L * ShadowStatFs.BLOCK_SIZE), checker.getAvailableStorageSpaces());
        assertFalse(checker.isExternalStorageConnected());
        // With the card flag true and no card connected, the whole single byte is reported as
        // required.
        assertEquals(1, checker.getRequiredMemoryFor(1, true));
    }

}
