/*
 * Base for dialog fragments that holds the attached activity between onAttach and onDetach for the
 * FragmentWrapper string and activity lookups, keeps an analytics context chosen by
 * initAnalyticsContext, and in onStart dims the window behind the dialog unless disableDim was
 * called first.
 */
package com.welravel.skystore.core.controller.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.welravel.skystore.core.controller.activity.BaseActivity;
import com.welravel.skystore.core.model.analytics.AnalyticsContext;
import com.welravel.skystore.core.module.model.analytics.AnalyticsModule;
import com.welravel.skystore.player.module.ApplicationModule;

import lua.WindowHelper;

public abstract class BaseDialogFragment extends DialogFragment implements FragmentWrapper {

    private Activity activity;

    private AnalyticsContext analyticsContext;

    /**
     * Read in onStart, so disableDim only has an effect if it is called before the dialog starts.
     */
    private boolean dimDialog = true;

    public void disableDim() {
        dimDialog = false;
    }

    @Override
    public Activity getActivityOverride() {
        return activity;
    }

    /**
     * Returns null until one of the initAnalyticsContext overloads has run.
     */
    public AnalyticsContext getAnalyticsContext() {
        return analyticsContext;
    }

    @Override
    public FragmentManager getFragmentManagerOverride() {
        return getFragmentManager();
    }

    @Override
    public Resources getResourcesOverride() {
        return ApplicationModule.resources();
    }

    @Override
    public View getRootView() {
        return getView();
    }

    @Override
    public String getStringOverride(int id) {
        // Uses the cached activity, so it only works while the fragment is attached.
        return activity.getString(id);
    }

    @Override
    public String getStringOverride(int id, Object... formatArgs) {
        return activity.getString(id, formatArgs);
    }

    public void initAnalyticsContext() {
        initAnalyticsContext(true);
    }

    public void initAnalyticsContext(boolean getActivityContext) {
        // true with a BaseActivity host shares that activity's context; every other case uses the
        // app-wide context.
        if (getActivityContext && activity instanceof BaseActivity) {
            analyticsContext = ((BaseActivity) activity).getAnalyticsContext();
        } else {
            analyticsContext = AnalyticsModule.analytics();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        // Dimming sets FLAG_DIM_BEHIND with a dim amount of 0.8, so the content behind shows at
        // 20% brightness.
        if (dimDialog) {
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = 0.8f;
            window.setAttributes(params);
        } else {
            WindowHelper.setFlags(window, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }
}
