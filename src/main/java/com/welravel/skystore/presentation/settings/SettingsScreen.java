/*
 * Controls the settings screen. It lays out the activity, sets up a multi-pane view with the root
 * menu fragment, and forwards pane navigation, sign-out confirmation and privacy-options requests.
 * It saves and restores its menu, version label and selection path through a Bundle, and replays
 * the saved path through the dispatcher once the pane view has loaded. When consent management is
 * enabled, it listens to the GDPR consent library and shows the consent UI in a dedicated
 * container over a translucent background and spinner. onShow must run before the other methods,
 * since it sets the host, pane view and consent views they use.
 */
package com.welravel.skystore.presentation.settings;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.fragment.SignOutFragment;
import com.welravel.skystore.core.model.analytics.GDPRConsentLibController;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.phenix.devtools.admin.EnvironmentHelper;
import com.welravel.skystore.core.util.SkyGenericDialogActivity;
import com.welravel.skystore.core.view.AlertType;
import com.welravel.skystore.core.view.widget.ActionBarState;
import com.welravel.skystore.core.view.widget.PaneView;
import com.welravel.skystore.core.view.widget.SkyActionBar;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.common.controller.ScreenController;
import com.welravel.skystore.presentation.settings.settingsFragments.PinManagementFragment;

import java.util.ArrayList;

import lua.StringLookup;

public class SettingsScreen extends ScreenController<CTAHandler.Dispatcher>
    implements GDPRConsentLibController.GDPRConsentLibListener {
    private static final String MENU_KEY = null;
    private static final String APP_VERSION_KEY = null;
    private static final String MENU_SELECTION_PATH_KEY = null;

    /**
     * Rebuilds a screen from saved state through the private Bundle constructor.
     */
    public static final Creator<SettingsScreen> CREATOR;

    private MenuItemVO menu = null;
    private String appVersion = null;
    private ArrayList<MenuItemVO> menuSelectionPath = null;
    private PaneView paneView;
    private SettingsPageController host;
    private ViewGroup cmpConsentsView;
    private View cmpBackground;

    static {
        // Initialises this class's static constants
        StringLookup.loadConstants(SettingsScreen.class, 572);
        CREATOR = SettingsScreen::new;
    }

    /**
     * These keys must match the ones saveScreenState writes, or the restored fields come back
     * null.
     */
    private SettingsScreen(final Bundle savedState) {
        this.menu = savedState.getParcelable(StringLookup.get(840));
        this.appVersion = savedState.getString("SettingsScreen.AppVersion");
        this.menuSelectionPath = savedState.getParcelableArrayList("SettingsScreen.MenuSelectionPath");
    }

    public SettingsScreen(final MenuItemVO menu, final String appVersion, final ArrayList<MenuItemVO> menuSelectionPath) {
        this.menu = menu;
        this.appVersion = appVersion;
        this.menuSelectionPath = menuSelectionPath;
    }

    /**
     * Replays each saved selection in order, as if each item had been tapped on the first pane. A
     * null path replays nothing.
     */
    private void onPaneViewLoaded(final PageController host) {
        if (menuSelectionPath != null) {
            final View firstPane = host.findViewById(R.id.settings_pane_view);
            for (final MenuItemVO menuItem : menuSelectionPath) {
                ctaDispatcher.fireOnItemSelected(firstPane, menuItem);
            }
        }
    }

    /**
     * Removes the consent UI only if it is attached, and hides the translucent background along
     * with it.
     */
    private void removeView(View view) {
        if (view.getParent() != null) {
            cmpConsentsView.removeView(view);
            cmpBackground.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the consent UI only when it has no parent, so repeated ready callbacks do not add it
     * twice. Its layout params are set to wrap content before it is added.
     */
    private void showView(View view) {
        if (view.getParent() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.bringToFront();
            view.requestLayout();
            cmpConsentsView.addView(view);
        }
    }

    public CTAHandler.Dispatcher getDispatcher() {
        return ctaDispatcher;
    }

    public void goToFirstLevel() {
        paneView.backToFirstPane();
    }

    public boolean handleBackPressed() {
        return paneView == null ? false : paneView.handleBackPressed();
    }

    @Override
    public void onConsentReady() {

    }

    @Override
    public void onConsentUIFinished(View view) {
        removeView(view);
    }

    @Override
    public void onConsentUIReady(View view) {
        // Hides the spinner that openGDPRPrivacyOptions showed.
        host.findViewById(R.id.progress_spinner).setVisibility(View.GONE);
        showView(view);
    }

    @Override
    public void onError() {
        // On failure, clears the overlay and the spinner, then opens an error dialog as a new task
        // with no history.
        cmpBackground.setVisibility(View.GONE);
        host.findViewById(R.id.progress_spinner).setVisibility(View.GONE);
        final Intent dialogIntent = NavigationController.getSkyGenericDialogIntent(host, R.string.errorCannotConnectToSkystore, R.string.genericANetworkConnectionIsRequired,
            R.string.txtOk, null, SkyGenericDialogActivity.DIALOG_EXIT_STRATEGY.CLOSE_ON_OK_AND_CANCEL, AlertType.ERROR);

        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
        host.startActivity(dialogIntent);
    }

    @Override
    public void onShow(PageController host) {
        // The content view must be set before any of the findViewById calls below.
        host.setContentView(R.layout.activity_settings_structured);

        final String menuLabel = menu.getTitle() != null ? menu.getTitle() : menu.getLabel();

        this.host = (SettingsPageController) host;
        final SkyActionBar actionBar = this.host.tryGetSkyActionBar();
        actionBar.setOnSkyActionItemClickListener((SkyActionBar.OnSkyActionItemClickListener) host);
        actionBar.setActionBarState(ActionBarState.SETTINGS, menuLabel);

        paneView = (PaneView) host.findViewById(R.id.settings_pane_view);
        // onPaneViewLoaded runs from this callback after the pane view is initialised, not
        // directly from onShow.
        paneView.initialize(host.getFragmentManager(), host.getPageController().tryGetSkyActionBar(), () -> onPaneViewLoaded(host));

        final Fragment rootMenuFragment = SettingsFragment.newInstance(menu, appVersion);
        paneView.setFirstPaneFragment(rootMenuFragment, menuLabel);

        cmpConsentsView = (ViewGroup) host.findViewById(R.id.cmp_consents);
        cmpBackground = host.findViewById(R.id.translucent_bg);

        // The listener is added only when consent management is enabled, but onCleanup removes it
        // unconditionally.
        if (EnvironmentHelper.getCmpEnabled(MainAppModule.mainAppContext())) {
            GDPRConsentLibController.consentLibController().addListener(this);
        }

        // A PIN management fragment already in the second pane is reattached there with its title.
        final Fragment secondPaneFragment = host.getFragmentManager().findFragmentById(R.id.second_pane);
        if (secondPaneFragment instanceof PinManagementFragment) {
            openSecondLevel(secondPaneFragment, host.getString(R.string.pinManagementTitle));
        }
    }

    @Override
    public void onCleanup(PageController pageController) {
        GDPRConsentLibController.consentLibController().removeListener(this);
    }

    public void openGDPRPrivacyOptions() {
        // Requests the consent library's privacy manager UI, then shows the overlay and spinner
        // until onConsentUIReady or onError hides them.
        if (EnvironmentHelper.getCmpEnabled(MainAppModule.mainAppContext())) {
            GDPRConsentLibController.consentLibController().onDemandPM();
            cmpBackground.setVisibility(View.VISIBLE);
            host.findViewById(R.id.progress_spinner).setVisibility(View.VISIBLE);
        }
    }

    public void openSecondLevel(final Fragment fragment, final String title) {
        paneView.setSecondPaneFragment(fragment, title);
    }

    public void openThirdLevel(final Fragment fragment, final String title) {
        paneView.setThirdPaneFragment(fragment, title);
    }

    @Override
    public void saveScreenState(final Bundle outputState) {
        // Uses the same keys that the Bundle constructor reads.
        outputState.putParcelable(StringLookup.get(840), menu);
        outputState.putString("SettingsScreen.AppVersion", appVersion);
        outputState.putParcelableArrayList("SettingsScreen.MenuSelectionPath", menuSelectionPath);
    }

    public void showSignoutConfirmation(PageController host) {
        final SignOutFragment signOutFragment = (SignOutFragment) SignOutFragment.newInstance();
        // Adds the sign-out fragment over the settings layout without putting the transaction on
        // the back stack.
        host.getFragmentManager().beginTransaction().add(R.id.activity_settings_structured, signOutFragment).commit();
    }
}
