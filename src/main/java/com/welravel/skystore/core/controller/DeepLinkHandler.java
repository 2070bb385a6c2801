package com.welravel.skystore.core.controller;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the screen a deep link names; returns false when the intent is not one of its links.
 */
public interface DeepLinkHandler {

    boolean handleDeepLink(Activity activity, Intent intent);
}
