package com.welravel.skystore.core.controller.activity;

/**
 * Tells whether the activity's state allows fragment transactions now.
 */
public interface ActivityLifecycleHelper {

    boolean canCommitTransaction();
}
