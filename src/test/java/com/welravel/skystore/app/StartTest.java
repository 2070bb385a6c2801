package com.welravel.skystore.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welravel.skystore.app.controller.activity.StartupActivity;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.activity.BrowseActivity;
import com.welravel.skystore.core.model.database.SeededDownloadsDatabase;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;

/**
 * The start as far as it goes: the launcher boots from the back-end replacement and opens the
 * browse screen, whose menu holds the replacement's entries. The catalogue pages stop short:
 * BaseGridFragment.getBundle stores the menu item under a hidden key (StringLookup.get(2036))
 * that its pages read back as "menuItem", so the screen is created but not laid out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theLauncherBootsIntoTheBrowseScreenWithTheBackEndsMenu() throws Exception {
        BackendServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        SeededDownloadsDatabase.create(app);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartupActivity.class.getName(), launcher.getComponent().getClassName());

        Robolectric.buildActivity(StartupActivity.class, launcher).setup();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the boot opened no screen", next);
        assertEquals(BrowseActivity.class.getName(), next.getComponent().getClassName());

        BrowseActivity browse = Robolectric.buildActivity(BrowseActivity.class, next).create().get();
        ListAdapter menu = ((ListView) browse.findViewById(R.id.list_menu)).getAdapter();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < menu.getCount(); i++) {
            labels.add(((MenuItemVO) menu.getItem(i)).getLabel());
        }
        assertTrue(labels.toString(), labels.containsAll(List.of("Home", "Movies", "Box sets", "Genres")));
    }
}
