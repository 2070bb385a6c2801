package com.welravel.skystore.presentation.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.model.database.SeededDownloadsDatabase;
import com.welravel.skystore.core.model.vo.client.MenuContentVO;
import com.welravel.skystore.core.model.vo.server.menu.ServerMenuContent;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.converter.ConverterModule;
import com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/** The settings hub opened with the back-end replacement's structured settings, and the pages its entries open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageControllerTest {
    private BackendServer server;
    private SettingsPageController page;

    @Before
    public void setUp() throws Exception {
        SeededDownloadsDatabase.create(RuntimeEnvironment.getApplication());
        // As the start does: the one configured environment is selected.
        EnvironmentHelper.setDefaultEnvironment(RuntimeEnvironment.getApplication());
        server = BackendServer.start(0);
        ServerMenuContent content = ObjectMapperModule.objectMapper().readValue(new URL(server.baseUrl() + "menu"), ServerMenuContent.class);
        MenuContentVO menu = ConverterModule.menuItemConverterFactory().createConverter().convertFromServerVO(content, Collections.emptyMap());
        page = Robolectric.buildActivity(SettingsPageController.class, NavigationController.getSettingsStructuredIntent(
                RuntimeEnvironment.getApplication(), menu.getSettingsStructured(), new ArrayList<>(), null)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private List<String> rows() {
        ViewGroup rows = page.findViewById(R.id.settings_placeholder);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof TextView) {
                labels.add(((TextView) rows.getChildAt(i)).getText().toString());
            }
        }
        return labels;
    }

    private void tap(String label) {
        ViewGroup rows = page.findViewById(R.id.settings_placeholder);
        ArrayList<View> found = new ArrayList<>();
        rows.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment pane(int id) {
        return page.getFragmentManager().findFragmentById(id);
    }

    private String legalText(int paneId) throws InterruptedException {
        await(() -> pane(paneId).getView() != null && ((TextView) pane(paneId).getView().findViewById(R.id.txt_body)).length() > 0);
        return ((TextView) pane(paneId).getView().findViewById(R.id.txt_body)).getText().toString();
    }

    @Test
    public void theHubListsTheSignedOutEntriesAndOpensTheTermsFromTheServerAndTheLicencesFromTheApp() throws Exception {
        assertEquals(List.of("Sign in", "Streaming", "FAQ", "Your account", "Watching", "Email us", "About us", "Terms and conditions",
                "Privacy", "Cookies", "Licences", "Legal", "Help"), rows());

        tap("Terms and conditions");
        assertTrue(legalText(R.id.second_pane), legalText(R.id.second_pane).contains("Rentals and purchases are for personal use"));

        tap("Licences");
        assertTrue(legalText(R.id.second_pane), legalText(R.id.second_pane).contains("Each library is used under the terms of its own licence."));
    }
}
