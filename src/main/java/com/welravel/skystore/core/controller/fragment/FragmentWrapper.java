/*
 * Lets helpers such as the error handler reach a fragment's activity, fragment manager, resources,
 * strings and root view through an interface instead of the fragment class.
 */
package com.welravel.skystore.core.controller.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.res.Resources;
import android.view.View;

/**
 * What helpers need from a fragment that hosts them.
 */
public interface FragmentWrapper {

    Activity getActivityOverride();

    FragmentManager getFragmentManagerOverride();

    Resources getResourcesOverride();

    View getRootView();

    String getStringOverride(int id);

    String getStringOverride(int id, Object... formatArgs);
}
