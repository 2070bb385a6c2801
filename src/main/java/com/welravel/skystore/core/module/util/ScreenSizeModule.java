/*
 * Picks layout-dependent mesh identifiers and reports display size and orientation, all through
 * the application-wide context. getAliasValue chooses among six string resources. It first
 * classifies the device with screenSize, which reads the sw_dp integer resource, and then checks
 * the configuration's orientation, but only for non-phone sizes. getAlias places that value after
 * a query-variable name using a format string fetched at run time. The width, height and
 * pixel-based orientation methods each query the default display anew, so their results follow the
 * current rotation.
 */
package com.welravel.skystore.core.module.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.util.ScreenSize;

import lua.StringLookup;

public class ScreenSizeModule {

    @Deprecated
    public static String getAlias(boolean isFranchise) {
        // The format string is fetched by index; its first argument is the query-variable resource
        // and its second the alias chosen by getAliasValue.
        return String.format(StringLookup.lookup(880),
                MainAppModule.mainApp().getString(R.string.constant_image_mesh_query_variable),
                getAliasValue(isFranchise));
    }

    public static String getAliasValue(boolean isFranchise) {
        // Every classification other than PHONE takes the tablet branch, and phones ignore
        // orientation, so they only ever get one of the two portrait variants.
        if (screenSize() == ScreenSize.PHONE) {
            return isFranchise ?
                    MainAppModule.mainApp().getString(R.string.constant_mesh_phone_portrait_franchise) :
                    MainAppModule.mainApp().getString(R.string.constant_mesh_phone_portrait);
        } else {
            if (isFranchise) {
                return isLandscape(MainAppModule.mainApp().getResources()) ?
                        MainAppModule.mainApp().getString(R.string.constant_mesh_tablet_landscape_franchise) :
                        MainAppModule.mainApp().getString(R.string.constant_mesh_tablet_portrait_franchise);
            } else {
                return isLandscape(MainAppModule.mainApp().getResources()) ?
                        MainAppModule.mainApp().getString(R.string.constant_mesh_tablet_landscape) :
                        MainAppModule.mainApp().getString(R.string.constant_mesh_tablet_portrait);
            }
        }
    }

    @Deprecated
    public static boolean isLandscape() {
        // Compares raw display pixel dimensions rather than the configuration, so a square display
        // where x equals y reports false.
        final Display display = ((WindowManager) MainAppModule.mainAppContext()
                .getSystemService(android.content.Context.WINDOW_SERVICE)).getDefaultDisplay();
        final Point point = new Point();
        display.getSize(point);
        return point.x > point.y;
    }

    public static boolean isLandscape(Resources res) {
        // Only ORIENTATION_LANDSCAPE gives true; portrait and undefined orientations both give
        // false.
        return res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int screenHeight() {
        final Display display = ((WindowManager) MainAppModule.mainAppContext()
                .getSystemService(android.content.Context.WINDOW_SERVICE)).getDefaultDisplay();
        final Point point = new Point();
        display.getSize(point);
        return point.y;
    }


    public static ScreenSize screenSize() {
        // sw_dp is a resource integer, so the ScreenSize produced depends on which resource
        // qualifiers the device matches.
        return ScreenSize.fromScreenWidth(MainAppModule.resources().getInteger(R.integer.sw_dp));
    }

    public static int screenWidth() {
        final Display display = ((WindowManager) MainAppModule.mainAppContext()
                .getSystemService(android.content.Context.WINDOW_SERVICE)).getDefaultDisplay();
        final Point point = new Point();
        display.getSize(point);
        return point.x;
    }
}
