/*
 * Navigates settings through first, second and third levels, passing a fragment and title for each
 * deeper level, and opens the GDPR privacy options.
 */
package com.welravel.skystore.core.controller.listener;

import android.app.Fragment;

public interface SettingsListener {

    void goToFirstLevel();

    void openSecondLevel(Fragment fragment, String title);

    void openThirdLevel(Fragment fragment, String title);

    void openGDPRPrivacyOptions();
}
