package com.welravel.skystore.core.util;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.analytics.AnalyticDataKey;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.support.util.Log;

import java.util.HashSet;
import java.util.Set;

import lua.StringLookup;

public class TestFairy {

    public static final Set<String> analyticsFilter = new HashSet<String>() {{
        add(AnalyticDataKey.PROFILE_ID.getDataKey());
        add(AnalyticDataKey.DAY_HOUR_MINUTE.getDataKey());
        add(AnalyticDataKey.SECTION_0.getDataKey());
        add(AnalyticDataKey.SECTION_1.getDataKey());
        add(AnalyticDataKey.SECTION_2.getDataKey());
    }};

    /**
     * The viewId will always be hidden.
     * @param id
     */
    public static void alwaysHideView(int id) {
        hide(id);
    }

    /**
     * Logs a checkpoint with the given label.
     * @param label
     */
    public static void checkpoint(String label) {
        Log.v(StringLookup.lookup(1764), label);
    }

    /**
     * Hide the view in all test fairy builds.
     * @param id
     */
    private static void hide(int id) {
        // Hiding is done only by logging the id under this fixed tag.
        Log.d("testfairy-secure-viewid", String.valueOf(id));
    }

    /**
     * Hides the view only when the restricted test fairy flag is set.
     * @param id
     */
    public static void hideView(int id) {
        // Views are hidden only in builds where the restricted flag is true.
        if (MainAppModule.resources().getBoolean(R.bool.test_fairy_restricted)) {
            hide(id);
        }
    }


}
