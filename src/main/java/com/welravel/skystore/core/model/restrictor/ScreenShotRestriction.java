/*
 * Applies a screenshot restriction to the given window.
 */
package com.welravel.skystore.core.model.restrictor;

import android.view.Window;

public interface ScreenShotRestriction {

    void initialize(Window window);
}
