package com.welravel.skystore.presentation.pdp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lannebex.drmagent.SecureDeviceCheckCallback;
import com.lannebex.drmagent.SecureDeviceResult;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.model.checker.ObmeLiaDeviceChecker;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.player.drm.DrmAgentWrapper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test helper: a film's programme page, opened as a catalogue tile opens it, on a device whose
 * secure-device check the DRM agent has answered (as an activated agent does; the one without
 * activation data never answers), and the screens that its buttons start, in turn.
 */
public final class ProgrammePage {
    public final Activity page;

    public ProgrammePage(String base, String assetId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        answerSecureDeviceCheck();
        Intent intent = NavigationController.getProgrammeDetailsIntent(app, base + "/assets/" + assetId, AssetType.Programme, CatalogSectionType.Movies);
        page = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** The DRM agent answers the secure-device check as an activated agent does; the app's checkers keep the answer. */
    public static void answerSecureDeviceCheck() {
        DrmAgentWrapper agent = (DrmAgentWrapper) Proxy.newProxyInstance(ProgrammePage.class.getClassLoader(), new Class<?>[]{DrmAgentWrapper.class},
                (proxy, method, args) -> {
                    ((SecureDeviceCheckCallback) args[1]).onCompleted(new SecureDeviceResult());
                    return null;
                });
        new ObmeLiaDeviceChecker(RuntimeEnvironment.getApplication(), agent, true).isSecureDevice(null);
    }

    /** Lets the main looper run until the page shows the button, then presses it. */
    public void press(int id) throws InterruptedException {
        await(() -> page.findViewById(id) != null && page.findViewById(id).isShown());
        page.findViewById(id).performClick();
    }

    /** Lets the main looper run until the app starts a screen, and returns what started it. */
    public static Intent started() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        // Permission requests start the system's screen (no component of the app's).
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    /** The screen the app starts next, which must be of this type, started as Android does. */
    public static <T extends Activity> T next(Class<T> type) throws InterruptedException {
        Intent intent = started();
        assertEquals(String.valueOf(intent.getExtras()), type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The text of a text view or button on the screen. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
