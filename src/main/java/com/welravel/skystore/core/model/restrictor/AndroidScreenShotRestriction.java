/*
 * Marks a window as secure when constructed with true, setting FLAG_SECURE through
 * WindowFlags.setFlags with the flag as both value and mask. When constructed with false,
 * initialize leaves the window flags untouched.
 */
package com.welravel.skystore.core.model.restrictor;

import android.view.Window;
import android.view.WindowManager;

import lua.WindowFlags;

public class AndroidScreenShotRestriction implements ScreenShotRestriction {
    private final boolean restrictScreenshot;

    public AndroidScreenShotRestriction(boolean restrictScreenshot) {
        this.restrictScreenshot = restrictScreenshot;
    }

    @Override
    public void initialize(Window window) {
        if (restrictScreenshot) {
            WindowFlags.setFlags(window, WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
