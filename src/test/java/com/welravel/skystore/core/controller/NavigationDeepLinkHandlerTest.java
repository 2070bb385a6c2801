package com.welravel.skystore.core.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.welravel.skystore.app.controller.activity.StartupActivity;
import com.welravel.skystore.core.controller.activity.BrowseActivity;
import com.welravel.skystore.core.controller.activity.LandingSignInActivityTest;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.presentation.settings.SettingsPageController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lua.StringLookup;

/**
 * Navigation deep links opened on the launcher: after the boot, the link's navigation id picks the
 * screen from the back end's menu. (PDP links compare the intent's action with a hidden string,
 * StringLookup 1900, so they never match a VIEW intent and the launcher goes on to the browse screen.)
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationDeepLinkHandlerTest {
    private Intent link;

    /** Starts the launcher with the link and returns the screen it opens. */
    private Intent open(String uri) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LandingSignInActivityTest.startFresh(app);
        link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class, link).setup().get();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the link opened no screen", next);
        assertTrue(startup.isFinishing());
        return next;
    }

    @Test
    public void aSettingsNavigationLinkOpensTheStructuredSettingsAtThatItem() throws Exception {
        Intent next = open("https://store.example/n/settings_faq?campaign=spring");

        assertEquals(SettingsPageController.class.getName(), next.getComponent().getClassName());
        assertEquals("settings_faq", next.getStringExtra("paramSettingsSelectionNavId"));
        ArrayList<MenuItemVO> path = next.getParcelableArrayListExtra(StringLookup.get(340));
        List<String> labels = path.stream().map(MenuItemVO::getLabel).collect(Collectors.toList());
        assertEquals(List.of("FAQ"), labels);
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aCatalogueLinkOpensBrowseAtThatSectionAndAnUnknownLinkTheUsualStart() throws Exception {
        Intent movies = open("skystore://open/n/movies");
        assertEquals(BrowseActivity.class.getName(), movies.getComponent().getClassName());
        assertEquals("movies", movies.<ContentType>getParcelableExtra(StringLookup.get(200)).getNavId());
        // Handled, the link is taken off the launcher's intent.
        assertEquals(null, link.getData());

        Intent pdp = open("skystore://pdp/m3/play");
        assertEquals(BrowseActivity.class.getName(), pdp.getComponent().getClassName());
        assertEquals(null, pdp.getExtras());
        assertNotNull(link.getData());
    }
}
