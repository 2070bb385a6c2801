/*
 * Keeps app-wide screen state by registering itself for its own activity lifecycle callbacks.
 * Created and resumed activities become the current one, which is held only weakly. The first
 * activity created while no top intent is set supplies that intent, and a finishing activity that
 * carries the same intent object clears it, so returnToTopActivity can relaunch the top screen
 * over the ones above it. onCreate also installs leak watching, gives the Adobe config its context
 * and starts the request queue with a dev-tools inspector built from the debuggable flag.
 */
package com.welravel.skystore.core;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;

import com.adobe.mobile.Config;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.welravel.skystore.core.controller.service.CacheSyncService;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.request.RequestQueueModule;
import com.welravel.skystore.core.phenix.devtools.DevToolsInspector;
import com.welravel.skystore.core.util.SkyResources;
import com.welravel.skystore.player.PlayerApplication;

import java.lang.ref.WeakReference;
import java.util.Collections;

/**
 * The application: registers itself with the modules, sets up the request queue and keeps the
 * app-wide state of the screens (current and top activity, first animation, secure flag).
 */
public class MainApp extends PlayerApplication implements android.app.Application.ActivityLifecycleCallbacks {

    private SkyResources skyResources;
    private DevToolsInspector devToolsInspector;
    private RefWatcher refWatcher;
    /**
     * Starts as an empty reference, so getCurrentActivity returns null until the first activity is
     * created. The weak reference does not keep a destroyed activity in memory.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private Intent topActivityIntent;
    private boolean pendingToCleanProgramStack;
    private boolean initialAnimationPlayed;
    private boolean checkedForInitialRateApp;
    private boolean secure = true;

    /**
     * Null until onCreate has installed LeakCanary. The cast needs the application context to be
     * this class.
     */
    public static RefWatcher getRefWatcher(Context context) {
        return ((MainApp) context.getApplicationContext()).refWatcher;
    }

    @Override
    public void onCreate() {
        // Modules read the application in their static initialisers, so it is set first.
        MainAppModule.setMainApp(this);
        super.onCreate();
        refWatcher = LeakCanary.install(this);
        Config.setContext(this);
        // Masks the manifest flags with FLAG_DEBUGGABLE, so the inspector gets true only in
        // debuggable builds.
        devToolsInspector = new DevToolsInspector((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // The inspector must exist before this call, because it is the single entry handed to the
        // queue.
        RequestQueueModule.initialiseRequestQueue(Collections.singletonList(devToolsInspector));
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public SkyResources getResources() {
        if (skyResources == null) {
            skyResources = new SkyResources(super.getResources(), getPackageName());
        }
        return skyResources;
    }

    public DevToolsInspector getDevToolsInspector() {
        return devToolsInspector;
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public boolean isSecure() {
        return secure;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public void requestOrientation(Activity activity) {
        if (getResources().getBoolean(R.bool.portrait_lock)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void createNotificationChannel(String name, String id, String description) {
        // Notification channels exist from API 26 on; on older versions the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(description);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    public void startCacheSyncService() {
        CacheSyncService.startService(this, CacheSyncService.getCacheSyncServiceIntent(this, CacheSyncService.COMMAND_START, false));
    }

    public boolean hasInitialAnimationBeenPlayed() {
        return initialAnimationPlayed;
    }

    public void setInitialAnimationHasBeenPlayed() {
        initialAnimationPlayed = true;
    }

    /**
     * True from the second call on: the first rate-app check of a run is made once.
     */
    public boolean hasCheckForInitialRateApp() {
        boolean checked = checkedForInitialRateApp;
        checkedForInitialRateApp = true;
        return checked;
    }

    public boolean isPendingToCleanProgramStack() {
        return pendingToCleanProgramStack;
    }

    public void setPendingToCleanProgramStack(boolean pendingToCleanProgramStack) {
        this.pendingToCleanProgramStack = pendingToCleanProgramStack;
    }

    /**
     * The intent of the screen a close action returns to; with null, the next screen created
     * takes its place.
     */
    public void setTopActivityIntent(Intent intent) {
        topActivityIntent = intent;
    }

    public void consumeIfTop(Intent intent) {
        // Only the very Intent object stored as top clears it; an equal but different Intent
        // leaves it in place.
        if (topActivityIntent == intent) {
            topActivityIntent = null;
        }
    }

    /**
     * Brings back the top screen, closing those above it, and finishes the given one.
     */
    public void returnToTopActivity(Activity activity) {
        // Cleared whether or not a relaunch happens.
        pendingToCleanProgramStack = false;
        // There is no relaunch when no top is set or when this activity is itself the top screen;
        // in those cases the activity is only finished.
        if (topActivityIntent != null && topActivityIntent != activity.getIntent()) {
            // Starts a copy of the top intent. With CLEAR_TOP and SINGLE_TOP, a running instance
            // of the top screen has the screens above it finished and receives the intent instead
            // of being recreated.
            activity.startActivity(new Intent(topActivityIntent)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
        activity.finish();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Set on creation as well as on resume, so a just-created activity is current before it
        // resumes.
        currentActivity = new WeakReference<>(activity);
        // Only the first activity created after the top was cleared becomes the top; later ones
        // leave it unchanged.
        if (topActivityIntent == null) {
            topActivityIntent = activity.getIntent();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only a finishing activity gives up the top; one destroyed for a configuration change
        // keeps it.
        if (activity.isFinishing()) {
            consumeIfTop(activity.getIntent());
        }
        // Cleared only if no other activity has become current since. For example, if A resumes
        // and then B resumes, destroying A leaves B current.
        if (currentActivity.get() == activity) {
            currentActivity.clear();
        }
    }
}
