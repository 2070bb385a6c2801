package com.welravel.skystore.core.model.checker;

import com.welravel.skystore.core.util.SkyLocalization;

/**
 * Keeps the app's labels in step with the labels the server publishes.
 */
public interface DynamicLabelsChecker {

    SkyLocalization getSkyLocalization();

    Integer getVersionNumber();

    void readFile();

    void reset(boolean showToast);

    void updateLabels(boolean showToast);
}
