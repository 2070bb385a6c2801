/*
 * Builds a new toaster on every call, with no caching, from the app context, a tick icon sized for
 * the screen, a bottom full-width placement and the analytics tracker. longToaster also passes
 * Toast.LENGTH_LONG as the duration.
 */
package com.welravel.skystore.core.module.controller;

import android.view.Gravity;
import android.widget.Toast;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsModule;
import com.welravel.skystore.core.module.util.ScreenSizeModule;
import com.welravel.skystore.core.util.ScreenSize;
import com.welravel.skystore.core.view.SkyToaster;
import com.welravel.skystore.core.view.Toaster;

public class ToasterModule {


    public static Toaster skyToaster() {
        return new SkyToaster(MainAppModule.mainAppContext(), checkMark(), gravity(), AnalyticsModule.analytics());
    }

    public static Toaster longToaster() {
        return new SkyToaster(MainAppModule.mainAppContext(), checkMark(), gravity(), Toast.LENGTH_LONG, AnalyticsModule.analytics());
    }

    private static int checkMark() {
        final int checkMarkId;
        // Phones get the xxsmall tick drawable; any other screen size gets the xsmall one.
        if(ScreenSizeModule.screenSize() == ScreenSize.PHONE) {
            checkMarkId = R.drawable.ic_linear_tick_xxsmall_on;
        }
        else {
            checkMarkId = R.drawable.ic_linear_tick_xsmall_on;
        }
        return checkMarkId;
    }

    private static int gravity() {
        // The bitwise OR combines both flags, so the toast sits at the bottom and stretches across
        // the full width.
        return Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
    }
}
