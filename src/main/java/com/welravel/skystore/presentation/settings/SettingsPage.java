/*
 * Installs the settings screen in this page and passes navigation requests through to it.
 * displaySettings must run first, because it builds the version label and sets a new
 * SettingsScreen. The other methods, except handleBackPressed, call the current screen without a
 * null check.
 */
package com.welravel.skystore.presentation.settings;

import android.app.Fragment;
import android.content.Context;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.util.AppVersion;
import com.welravel.skystore.presentation.common.controller.Page;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.support.arrow.strings.Strings;

import java.util.ArrayList;

public class SettingsPage extends Page<CTAHandler.Dispatcher> {

    private SettingsScreen getScreen() {
        return (SettingsScreen) getCurrentScreen();
    }

    /**
     * Joins the name, the spacing string and the code. For example, name "3.2" and code 120 give
     * "3.2", then the spacing resource, then "120". A null version, a zero code or a blank name
     * gives the could-not-determine string instead.
     */
    private String getVersionLabel(final AppVersion appVersion, final Context context) {
        if (appVersion != null) {
            final int versionCode = appVersion.getAppVersionCode();
            final String versionName = appVersion.getVersionName();
            if (versionCode != 0 && Strings.isNotBlank(versionName)) {
                return versionName + context.getString(R.string.movieInfoSpacing) + versionCode;
            }
        }
        return context.getString(R.string.couldNotDetermineVersion);
    }

    public void displaySettings(final PageController host, final MenuItemVO menuItemVO, final AppVersion appVersion,
                                final ArrayList<MenuItemVO> menuSelectionPath) {
        changeCurrentScreen(host, new SettingsScreen(menuItemVO, getVersionLabel(appVersion, host), menuSelectionPath));
    }

    @Override
    protected CTAHandler.Dispatcher getEmptyCTADispatcher() {
        // Supplies the shared no-op dispatcher as the empty dispatcher; its fire methods do
        // nothing.
        return CTAHandler.Dispatcher.NO_OP;
    }

    public void goToFirstLevel() {
        getScreen().goToFirstLevel();
    }

    public boolean handleBackPressed() {
        // Returns false when no screen is set.
        return getScreen() == null ? false : getScreen().handleBackPressed();
    }

    public void openGDPRPrivacyOptions() {
        getScreen().openGDPRPrivacyOptions();
    }

    public void openSecondLevel(final Fragment fragment, final String title) {
        getScreen().openSecondLevel(fragment, title);
    }

    public void openThirdLevel(final Fragment fragment, final String title) {
        getScreen().openThirdLevel(fragment, title);
    }

    public void showSignoutConfirmation(PageController pageController) {
        getScreen().showSignoutConfirmation(pageController);
    }
}
