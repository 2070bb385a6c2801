package com.welravel.skystore.presentation.settings;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.model.database.SeededDownloadsDatabase;
import com.welravel.skystore.core.model.vo.client.MenuContentVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.model.vo.server.menu.ServerMenuContent;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.model.AuthenticationErrorHandlerModule;
import com.welravel.skystore.core.module.model.ObjectMapperModule;
import com.welravel.skystore.core.module.model.converter.ConverterModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import lua.StringLookup;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.BackendServer;

/**
 * Test helper: the back-end replacement with its menu loaded as the boot loads it, an optional
 * signed-in user, and the settings hub opened as the browse screen's settings button opens it.
 */
public class SettingsHub {
    public final BackendServer server;
    public SettingsPageController page;
    private final OkHttpClient http = new OkHttpClient.Builder().followRedirects(false).build();

    public SettingsHub() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SeededDownloadsDatabase.create(app);
        forgetStatics();
        // As the start does: the one configured environment is selected.
        EnvironmentHelper.setDefaultEnvironment(app);
        server = BackendServer.start(0);
        ServerMenuContent content = ObjectMapperModule.objectMapper().readValue(new URL(server.baseUrl() + "menu"), ServerMenuContent.class);
        MenuContentVO menu = ConverterModule.menuItemConverterFactory().createConverter().convertFromServerVO(content, Collections.emptyMap());
        NavigationController.getInstance().onMenuLoaded(menu, Collections.emptyMap(), Collections.emptyList());
        awaitRequests();
    }

    /** Lets the app's requests in flight be answered (the menu's payment accounts, refused while signed out), so that a sign-in after them doesn't renew the session for them. */
    public static void awaitRequests() throws InterruptedException {
        Set<?> current = ReflectionHelpers.getField(RequestQueueModule.requestQueue(), "current");
        await(current::isEmpty);
    }

    private Response post(String path, String body, String type) throws IOException {
        return http.newCall(new Request.Builder().url(server.baseUrl() + path).post(RequestBody.create(body, MediaType.get(type))).build()).execute();
    }

    /** Signs the name in on the back end and leaves the app its account and session cookie. */
    public void signIn(String name) throws IOException {
        String code = post("oauth/authorize", "username=" + name + "&redirect_uri=x://a", "application/x-www-form-urlencoded")
                .header("Location").replaceAll(".*code=", "");
        String token = ObjectMapperModule.objectMapper().readTree(post("oauth/token", "{\"code\":\"" + code + "\"}", "application/json")
                .body().string()).path("access_token").asText();
        String session = post("session", "{\"token\":\"" + token + "\"}", "application/json").header(StringLookup.lookup(996));
        CookieManager.getInstance().setCookie(server.baseUrl(), "session=" + session);
        Application app = RuntimeEnvironment.getApplication();
        AccountManager.get(app).addAccountExplicitly(new Account(name, app.getString(R.string.account_type)), "pw", null);
    }

    /** The hub, opened at the given item as the app's callers jump to one (null: the settings button). */
    public SettingsPageController open(ContentType item) {
        page = Robolectric.buildActivity(SettingsPageController.class,
                NavigationController.getSettingsIntent(RuntimeEnvironment.getApplication(), item)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    public List<String> rows() {
        ViewGroup rows = page.findViewById(R.id.settings_placeholder);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            labels.add(row instanceof TextView ? ((TextView) row).getText().toString()
                    : ((TextView) row.findViewById(R.id.btn_user_name)).getText().toString());
        }
        return labels;
    }

    public void tap(String label) {
        ArrayList<View> found = new ArrayList<>();
        page.findViewById(R.id.settings_placeholder).findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment shown in the pane (R.id.second_pane, R.id.third_pane). */
    public Fragment pane(int id) {
        return page.getFragmentManager().findFragmentById(id);
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    public void stop() {
        server.stop();
        forgetStatics();
    }

    /** Each test's new application gets a new account manager (and the error handler holding it), navigation, local broadcasts and settings (static in the app). */
    public static void forgetStatics() {
        ReflectionHelpers.setStaticField(AccountManagerModule.class, "skyAccountManager", null);
        ReflectionHelpers.setStaticField(AuthenticationErrorHandlerModule.class, "authenticationErrorHandler", null);
        ReflectionHelpers.setStaticField(NavigationController.class, "navigationController", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(SkyPreferencesModule.class, "skyPreferences", null);
    }
}
