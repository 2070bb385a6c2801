/*
 * Hosts the developer environment selector: it receives the candidate environments as a parcelable
 * list inside its launch Intent, hands them to its page for display, and installs a dispatcher
 * that reacts to the user's choice. On selection it stores the environment and shop through
 * EnvironmentHelper, finishes, and schedules a relaunch of the app's launch activity before ending
 * the process. getNavigationIntent and onDisplayInitialScreen must use the same extra key for the
 * list to arrive.
 */
package com.welravel.skystore.core.phenix.devtools.envselection;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper;
import com.welravel.skystore.core.phenix.devtools.admin.model.Environment;
import com.welravel.skystore.player.module.ApplicationModule;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ServicesProxy;

import java.util.ArrayList;

import lua.StringLookup;

public class EnvironmentSelectionPageController extends PageController<EnvironmentSelectionPage> {

    private static final String TAG = null;

    private static final String PARAM_ENVIRONMENTS = null;

    static {
        // Fills in this class's string constants
        StringLookup.initClass(EnvironmentSelectionPageController.class, 533);
    }

    /**
     * Default wiring takes the navigation singleton and the page and services proxy from the
     * modules; the other constructor lets callers supply them directly.
     */
    public EnvironmentSelectionPageController() {
        this(NavigationController.getInstance(),
                com.welravel.skystore.core.phenix.devtools.Module.environmentSelectionPage(),
                com.welravel.skystore.presentation.common.controller.Module.platformProxy());
    }

    public EnvironmentSelectionPageController(
            NavigationController navigationController,
            EnvironmentSelectionPage page,
            ServicesProxy servicesProxy) {
        super(navigationController,
                page,
                servicesProxy);
    }

    public static Intent getNavigationIntent(Context context, ArrayList<Environment> environments) {
        Intent intent = new Intent(context, EnvironmentSelectionPageController.class);
        intent.putParcelableArrayListExtra(StringLookup.get(275), environments);
        return intent;
    }

    private void restartApp() {
        // The package's launcher intent makes the relaunch open the app's entry activity rather
        // than this screen.
        Intent mStartActivity = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());

        PendingIntent mPendingIntent;
        // From API level S a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is used
        // there; older levels cancel any matching existing PendingIntent instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mPendingIntent = PendingIntent.getActivity(ApplicationModule.application(), 0,
                    mStartActivity, PendingIntent.FLAG_IMMUTABLE);
        } else {
            mPendingIntent = PendingIntent.getActivity(ApplicationModule.application(), 0,
                    mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The alarm is set for the current moment, so it is due at once; System.exit then ends
        // this process and the alarm starts the launch activity in a new one.
        mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), mPendingIntent);
        System.exit(0);
    }

    private void restartingApp() {
        Intent intent = getPackageManager()
                .getLaunchIntentForPackage(getApplicationContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDisplayInitialScreen() {
        // paramsEnvironments contains the list of all the environments that can potentially be selected
        ArrayList<Environment> environments = getIntent().getParcelableArrayListExtra(StringLookup.get(275));

        getPage().displayEnvironmentList(getPageController(), environments);
    }

    @Override
    protected void onSetupCTADispatcher() {
        getPage().setCTADispatcher(CTAHandler.Dispatcher.newInstance((env, shop) -> {
            //Save settings here.
            //Use EnvironmentHelper
            EnvironmentHelper.setEnvironment(env, shop);

            // Saving runs first, because restartApp ends the process with System.exit and nothing
            // after it runs.
            finish();

            restartApp();
        }));
    }
}
