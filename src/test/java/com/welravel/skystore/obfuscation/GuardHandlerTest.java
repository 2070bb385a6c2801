package com.welravel.skystore.obfuscation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lannebex.drmagent.SecureDeviceCheckCallback;
import com.lannebex.drmagent.SecureDeviceResult;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.checker.ObmeLiaDeviceChecker;
import com.welravel.skystore.core.model.checker.SecureDeviceVO;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.player.drm.DrmAgentWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

/** The device-security guard: the protection layer's callbacks and the DRM agent's root check decide whether playback may go on. */
@RunWith(RobolectricTestRunner.class)
public class GuardHandlerTest {

    @After
    public void forgetTheCheck() {
        // The checker keeps its first answer for the process; each case here starts a new one.
        ReflectionHelpers.setStaticField(ObmeLiaDeviceChecker.class, "secureDeviceVO", null);
    }

    /** The answer of the secure-device check that the consume blocks make, when the agent reports this result. */
    private static SecureDeviceVO check(SecureDeviceResult agentResult) {
        ReflectionHelpers.setStaticField(ObmeLiaDeviceChecker.class, "secureDeviceVO", null);
        DrmAgentWrapper agent = (DrmAgentWrapper) Proxy.newProxyInstance(GuardHandlerTest.class.getClassLoader(), new Class<?>[]{DrmAgentWrapper.class},
                (proxy, method, args) -> {
                    ((SecureDeviceCheckCallback) args[1]).onCompleted(agentResult);
                    return null;
                });
        SecureDeviceVO[] answer = new SecureDeviceVO[1];
        new ObmeLiaDeviceChecker(RuntimeEnvironment.getApplication(), agent, true).isSecureDevice(vo -> answer[0] = vo);
        return answer[0];
    }

    private static SecureDeviceResult rooted() {
        SecureDeviceResult result = new SecureDeviceResult();
        result.mExecutableCheckFailed = true;
        return result;
    }

    @Test
    public void aRootFoundByTheGuardAndTheAgentStopsPlaybackWithTheRootedMessage() {
        GuardHandler.guardRootDetection();
        assertFalse(MainAppModule.mainApp().isSecure());
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();

        assertFalse(ObmeLiaDeviceChecker.handleSecureDeviceCheck(check(rooted()), player));

        assertEquals(player.getString(R.string.errorRootedRestrictionBody), shadowOf(player).getNextStartedActivity().getStringExtra("dialogBody"));
        assertTrue(player.isFinishing());
    }

    @Test
    public void eitherCheckPassingKeepsTheDeviceSecureAndTamperingStopsTheApp() {
        // The guard found nothing: the agent's root finding alone lets playback go on.
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(ObmeLiaDeviceChecker.handleSecureDeviceCheck(check(rooted()), player));
        assertNull(shadowOf(player).getNextStartedActivity());

        // A failed property check alone counts as secure, even on a device the guard found rooted.
        GuardHandler.guardRootDetection();
        SecureDeviceResult properties = new SecureDeviceResult();
        properties.mPropertyCheckFailed = true;
        assertTrue(check(properties).isSecure());
        assertFalse(check(rooted()).isSecure());

        assertThrows(IllegalStateException.class, GuardHandler::obfuscationTamper);
        assertThrows(IllegalStateException.class, GuardHandler::dynamicInstrumentDetected);
    }
}
