package com.welravel.skystore.core.phenix.consume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.lannebex.drmagent.SecureDeviceCheckCallback;
import com.lannebex.drmagent.SecureDeviceResult;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.model.checker.ObmeLiaDeviceChecker;
import com.welravel.skystore.core.model.database.SeededDownloadsDatabase;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.phenix.model.vo.AssetPlayable;
import com.welravel.skystore.core.phenix.model.vo.AssetProgress;
import com.welravel.skystore.models.catalog.AssetType;
import com.welravel.skystore.models.catalog.CatalogSectionType;
import com.welravel.skystore.models.user.entitlement.Entitlement;
import com.welravel.skystore.player.drm.DrmAgentWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;

/**
 * Download preparation, started as the downloads tab starts it again for a title (its
 * getDownloadPreparationIntent). Those intents carry the asset under a hidden key (StringLookup
 * 1265) that the activity does not read, so the blocks after the start checker get no asset; the
 * test goes as far as the checker, whose mobile-data question is an AlertDialogFragment.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsumeStartDownloadTest {

    private static ActivityController<ConsumePreparationActivity> startDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AssetPlayable asset = new AssetPlayable(AssetProgress.ZERO, "m3", null, null, "e1", null, null, "mylibrary", null,
                CatalogSectionType.Movies, AssetType.Programme, "m3", "m3", 0, 0, false, null, null, null);
        Entitlement entitlement = ObjectMapperModule.objectMapper().readValue("{\"id\":\"e1\"}", Entitlement.class);
        ActivityController<ConsumePreparationActivity> controller = Robolectric.buildActivity(ConsumePreparationActivity.class,
                NavigationController.getDownloadPreparationIntent(app, asset, entitlement));
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void onMobileDataTheUserIsAskedOnceForNotificationsAndThenWhetherToWaitForWiFi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SeededDownloadsDatabase.create(app);
        // An activated DRM agent answers the secure-device check (the no-op one never does); the checker keeps the answer.
        DrmAgentWrapper agent = (DrmAgentWrapper) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{DrmAgentWrapper.class},
                (proxy, method, args) -> {
                    ((SecureDeviceCheckCallback) args[1]).onCompleted(new SecureDeviceResult());
                    return null;
                });
        new ObmeLiaDeviceChecker(app, agent, true).isSecureDevice(null);

        ConsumePreparationActivity first = startDownload().get();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(first).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(SkyPreferencesModule.skyPreferences().getBoolean("notification_permission_dismissed", false));
        // The emulated network is mobile data: the checker asks whether to queue the download for Wi-Fi.
        assertEquals(first.getString(R.string.notConnectedToWiFiTitle),
                first.getFragmentManager().findFragmentByTag("CONNECTIVITY_DIALOG").getArguments().getString("title"));

        ConsumePreparationActivity second = startDownload().get();
        assertNull(shadowOf(second).getLastRequestedPermission());
        assertEquals(second.getString(R.string.notConnectedToWiFiTitle),
                second.getFragmentManager().findFragmentByTag("CONNECTIVITY_DIALOG").getArguments().getString("title"));
    }
}
