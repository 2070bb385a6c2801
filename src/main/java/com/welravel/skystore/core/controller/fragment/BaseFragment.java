/*
 * Base fragment that inspects the host activity on attach and keeps it as an action bar provider,
 * page controller and action item click listener, using NO_OP or null where the activity lacks a
 * role. onActivityCreated then attaches the click listener to the provider's action bar, or else
 * to the page controller's. It is also the default alert dialog listener: result 2 finishes the
 * activity and 14 calls the dispatch hook. It also tracks whether instance state has been saved
 * since the last resume, and creates its analytics context lazily.
 */
package com.welravel.skystore.core.controller.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.welravel.skystore.core.MainApp;
import com.welravel.skystore.core.controller.listener.AlertDialogResultListener;
import com.welravel.skystore.core.model.analytics.AnalyticsContext;
import com.welravel.skystore.core.module.model.analytics.AnalyticsModule;
import com.welravel.skystore.core.view.widget.SkyActionBar;
import com.welravel.skystore.core.view.widget.SkyActionBar.OnSkyActionItemClickListener;
import com.welravel.skystore.core.view.widget.SkyActionBar.SkyActionBarProvider;
import com.welravel.skystore.player.module.ApplicationModule;
import com.welravel.skystore.presentation.common.controller.PageController;

public abstract class BaseFragment
        extends Fragment
        implements FragmentWrapper,
                   AlertDialogResultListener,
                   SkyActionBarProvider {

    private Activity activity;

    private SkyActionBarProvider skyActionBarProvider;

    private PageController skyActionBarProviderPageController;

    private OnSkyActionItemClickListener skyActionItemClickListener;

    private AnalyticsContext analyticsContext;

    /**
     * True from onSaveInstanceState until the next onResume, so subclasses can check it before
     * work that must not happen after state is saved.
     */
    protected boolean onSaveInstanceCalled;

    /**
     * Hook run for dialog result 14; the base version does nothing and returns false.
     */
    protected boolean dispatch() {
        return false;
    }

    protected void finishActivity() {
        Activity nonNullActivity = getActivityOverride();
        if (nonNullActivity != null) {
            nonNullActivity.finish();
        }
    }

    protected void finishActivity(int result) {
        Activity nonNullActivity = getActivityOverride();
        if (nonNullActivity != null) {
            // The result code is set before finish so the calling activity receives it.
            nonNullActivity.setResult(result);
            nonNullActivity.finish();
        }
    }

    @Override
    public Activity getActivityOverride() {
        // Falls back to getActivity while the cached field is null, that is, before onAttach or
        // after onDetach.
        return activity == null ? getActivity() : activity;
    }

    public AnalyticsContext getAnalyticsContext() {
        // Created on first use, so callers never get null here.
        if (analyticsContext == null) {
            initAnalyticsContext();
        }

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
        // Uses the activity's decor view rather than the fragment's own view.
        return activity.getWindow().getDecorView();
    }

    @Override
    public SkyActionBar getSkyActionBar() {
        // Asks the provider first and only falls back to the page controller when the provider has
        // no bar; the provider is set in onAttach, so this needs the fragment to be attached.
        SkyActionBar skyActionBar = skyActionBarProvider.getSkyActionBar();
        if(null == skyActionBar && null != skyActionBarProviderPageController) {
             skyActionBar =  skyActionBarProviderPageController.tryGetSkyActionBar();
        }
        return skyActionBar;
    }

    public OnSkyActionItemClickListener getSkyActionItemClickListener() {
        return skyActionItemClickListener;
    }

    @Override
    public String getStringOverride(int id) {
        return activity.getString(id);
    }

    @Override
    public String getStringOverride(int id, Object... formatArgs) {
        return activity.getString(id, formatArgs);
    }

    void initAnalyticsContext() {
        analyticsContext = AnalyticsModule.analytics();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The direct path needs a real provider, a real click listener and a non-null bar;
        // otherwise the listener goes to the page controller's bar if one exists.
        if (!skyActionBarProvider.equals(SkyActionBarProvider.NO_OP)
                && !skyActionItemClickListener.equals(OnSkyActionItemClickListener.NO_OP)
                && getSkyActionBar() != null) {
            getSkyActionBar().setOnSkyActionItemClickListener(skyActionItemClickListener);
        } else {
            boolean notNullPageController = skyActionBarProviderPageController != null
                    && skyActionBarProviderPageController.tryGetSkyActionBar() != null;
            boolean implementCallback = !skyActionItemClickListener.equals(OnSkyActionItemClickListener.NO_OP);
            if(notNullPageController && implementCallback) {
                skyActionBarProviderPageController.tryGetSkyActionBar().setOnSkyActionItemClickListener(skyActionItemClickListener);
            }
        }
    }

    @Override
    public void onAlertDialogResult(int requestCode, int resultCode, boolean dontAskAgain, Bundle extraBundle) {
        // Codes other than 2 and 14 are ignored here; subclasses override this method to handle
        // them.
        switch (resultCode) {
            case 2:
                finishActivity();
                break;
            case 14:
                dispatch();
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        skyActionBarProvider = (activity instanceof SkyActionBarProvider) ? (SkyActionBarProvider) activity : SkyActionBarProvider.NO_OP;
        skyActionBarProviderPageController = (activity instanceof PageController) ? (PageController) activity : null;
        skyActionItemClickListener = (activity instanceof OnSkyActionItemClickListener) ? (OnSkyActionItemClickListener) activity : OnSkyActionItemClickListener.NO_OP;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the destroyed fragment to the app's reference watcher so it can track whether the
        // fragment is still held.
        MainApp.getRefWatcher(getActivity()).watch(this);
    }

    @Override
    public void onDetach() {
        // After this, getActivityOverride falls back to getActivity, while getRootView and
        // getStringOverride would use a null activity.
        activity = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on resume because the fragment can change its state freely again.
        onSaveInstanceCalled = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        onSaveInstanceCalled = true;
        super.onSaveInstanceState(outState);
    }
}
