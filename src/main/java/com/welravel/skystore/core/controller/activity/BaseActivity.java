/*
 * Base for the app's activities. It tracks whether fragment transactions may be committed by
 * setting and clearing a flag in the lifecycle callbacks. It also gives lazy access to the
 * analytics context and the action bar view, and it pauses and resumes lifecycle data collection
 * along with the activity. Subclasses can open a standard sign-in error dialog that has a single
 * retry button.
 */
package com.welravel.skystore.core.controller.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.welravel.skystore.core.MainApp;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.model.analytics.AnalyticsContext;
import com.welravel.skystore.core.model.vo.client.DialogButtonVO;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsModule;
import com.welravel.skystore.core.view.AlertType;
import com.welravel.skystore.core.view.widget.SkyActionBar;
import com.welravel.skystore.player.module.ApplicationModule;

import java.util.ArrayList;

public abstract class BaseActivity extends AppCompatActivity implements SkyActionBar.SkyActionBarProvider, ActivityLifecycleHelper {

    private final MainApp mainApp = MainAppModule.mainApp();

    private AnalyticsContext analyticsContext;
    private SkyActionBar skyActionBar;

    /**
     * The flag is set after super in onCreate, onStart and onResume, and cleared before super in
     * onPause, onSaveInstanceState, onStop and onDestroy. So it is already false while the
     * framework saves or tears down state, and it only becomes true once the activity is back up.
     */
    private boolean canCommitTransaction;

    @Override
    public boolean canCommitTransaction() {
        return canCommitTransaction;
    }

    /**
     * Synchronized so that concurrent first calls create the context only once; later calls return
     * the cached instance.
     */
    @NonNull
    public synchronized AnalyticsContext getAnalyticsContext() {
        if (analyticsContext == null) {
            analyticsContext = AnalyticsModule.analytics();
        }
        return analyticsContext;
    }

    /**
     * Every lookup made through this activity, including getString, goes to the application's
     * resources rather than the activity's own.
     */
    @Override
    public Resources getResources() {
        return ApplicationModule.application().getResources();
    }

    @Override
    public SkyActionBar getSkyActionBar() {
        // A null result is not cached. A call made before a layout containing R.id.action_bar is
        // set returns null, and a later call looks again.
        if (skyActionBar == null) {
            skyActionBar = findViewById(R.id.action_bar);
        }
        return skyActionBar;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainApp.requestOrientation(this);
        canCommitTransaction = true;
    }

    @Override
    protected void onDestroy() {
        canCommitTransaction = false;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        canCommitTransaction = false;
        // Collection stops on every pause and restarts on every resume, so it covers only the time
        // the activity is in the foreground.
        com.adobe.mobile.Config.pauseCollectingLifecycleData();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.adobe.mobile.Config.collectLifecycleData();
        canCommitTransaction = true;
    }

    @Override
    protected void onSaveInstanceState(@NonNull final Bundle outState) {
        canCommitTransaction = false;
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onSearchRequested() {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        canCommitTransaction = true;
    }

    @Override
    protected void onStop() {
        canCommitTransaction = false;
        super.onStop();
    }

    /**
     * Shows the sign-in error header with errorResponse as the message and one primary retry
     * button. The dialog is started for a result, so its outcome comes back through
     * onActivityResult under request code 1042.
     */
    public void showGenericErrorBoxSignIn(final String errorResponse) {

        final ArrayList<DialogButtonVO> listOfButtons = new ArrayList<>();

        listOfButtons.add(DialogButtonVO.Builder.aDialogButtonVO().isPrimary(true).resultCode(14).label(getString(R.string.errorRetry)).build());

        final String header = getString(R.string.signInErrorHeader);

        final Intent dialogIntent = NavigationController.getSkyGenericDialogIntent(this, header, errorResponse, AlertType.ERROR, listOfButtons, 0);

        startActivityForResult(dialogIntent, 1042);
    }
}
