/*
 * Adds the cast button to the toolbar of activities built on it, and shows or hides the casting
 * components depending on whether cast devices are found. onStart resolves the cast context, or an
 * absent one when casting is disabled. When a context is present, onStart also sets the toolbar up
 * and builds a state listener, which onResume attaches and onPause detaches. Each state change
 * toggles the casting components and invalidates the options menu, which reruns
 * onCreateOptionsMenu against the same cached context.
 */
package com.welravel.skystore.core.controller.ChromeCast;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.MenuItemCompat;
import androidx.mediarouter.app.MediaRouteActionProvider;

import com.welravel.skystore.core.MainChromeCastApp;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.activity.BaseActivity;
import com.welravel.skystore.core.phenix.cast.mediarouterdialog.CustomMediaRouteDialogFactory;
import com.welravel.skystore.core.view.widget.SkyActionBar;
import com.welravel.skystore.support.arrow.optional.Optional;
import com.welravel.skystore.support.util.Log;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;

import lua.StringLookup;

public class ChromeCastActivity extends BaseActivity {

    // Filled in by the static initializer below
    private static final String TAG = null;

    private CastStateListener mCastStateListener;
    /**
     * Assigned on every onStart, which runs before the other callbacks in the activity lifecycle,
     * so they read it without a null check. It is absent when casting is disabled or the app
     * returns no context.
     */
    private Optional<CastContext> mCastContext;

    static {
        StringLookup.lookup(ChromeCastActivity.class, 422);
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);

        if (MainChromeCastApp.isEnabled()) {
            getMenuInflater().inflate(R.menu.toolbar_items, menu);

            // Binds the media route menu item to the cast framework. The custom dialog factory set
            // next supplies the dialogs this button opens.
            final MenuItem cast = CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu, R.id.media_route_menu_item);
            MediaRouteActionProvider mediaRouteActionProvider = (MediaRouteActionProvider) MenuItemCompat.getActionProvider(cast);
            mediaRouteActionProvider.setDialogFactory(new CustomMediaRouteDialogFactory());
            // hide the casting components when no devices are available
            boolean castDevicesAvailable = mCastContext.isPresent() && mCastContext.get().getCastState() != CastState.NO_DEVICES_AVAILABLE;
            getSkyActionBar().setVisibilityCastingComponents(castDevicesAvailable);
            // Returning true displays the menu. When casting is disabled, false is returned after
            // the base call and no cast item is inflated.
            return true;
        }
        return false;
    }


    @Override
    protected void onPause() {
        // Detached before the base call so no state change reaches the listener while the activity
        // is paused. ifPresent skips this when no context was found, which is also the only case
        // where the listener was never built.
        mCastContext.ifPresent(castContext -> castContext.removeCastStateListener(mCastStateListener));
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCastContext.ifPresent(castContext -> castContext.addCastStateListener(mCastStateListener));

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (MainChromeCastApp.isEnabled()) {
            // fromNullable turns a null context into absent, so initChromeCast runs only when a
            // context exists.
            mCastContext = Optional.fromNullable(MainChromeCastApp.getInstance().getCastContext(this));
            mCastContext.ifPresent(castContext -> initChromeCast());
        } else {
            mCastContext = Optional.absent();
        }
    }

    private void initChromeCast() {
        final SkyActionBar skyActionBar = getSkyActionBar();
        setSupportActionBar(skyActionBar.getToolbar());

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Clears the toolbar title. The null check covers an activity that ends up with no
            // support action bar.
            actionBar.setTitle(null);
        }
        mCastStateListener = newState -> {
            Log.i(TAG, String.format(StringLookup.lookup(125), newState));
            if (newState == CastState.NO_DEVICES_AVAILABLE) {
                skyActionBar.setVisibilityCastingComponents(false);
            } else {
                skyActionBar.setVisibilityCastingComponents(true);
            }
            // Forces onCreateOptionsMenu to run again, so its own device check reads the new cast
            // state.
            invalidateOptionsMenu();
        };
    }

}
