/*
 * Runs the settings screen: it shows a menu of settings items and opens the right sub-screen, web
 * flow or external action when an item is tapped. An ordered list of (checker, callback) pairs is
 * filled when the CTA dispatcher is set up, and it is used twice: filterMenu drops menu items no
 * checker accepts, and the CTA handler runs the first callback whose checker accepts a tapped
 * item. The menu comes from the launching intent, or otherwise from the navigation's settings menu
 * when connected. A local broadcast receiver, registered on resume, shows the menu again after a
 * sign-in and waits for the next resume if the screen is paused.
 */
package com.welravel.skystore.presentation.settings;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.RateAppController;
import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.controller.activity.WebExternalActivity;
import com.welravel.skystore.core.controller.listener.SettingsListener;
import com.welravel.skystore.core.model.analytics.GDPRConsentLibController;
import com.welravel.skystore.core.model.checker.ConnectivityChecker;
import com.welravel.skystore.core.model.vo.client.MenuItemLinkVO;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.model.vo.client.enumeration.UserAccountType;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.controller.RateAppControllerModule;
import com.welravel.skystore.core.module.controller.ToasterModule;
import com.welravel.skystore.core.module.model.analytics.AnalyticsForErrorMessage;
import com.welravel.skystore.core.module.model.checker.ConnectivityCheckerModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.util.AppVersionModule;
import com.welravel.skystore.core.module.view.DialogHelperModule;
import com.welravel.skystore.core.util.AppVersion;
import com.welravel.skystore.core.util.PlayStoreUtils;
import com.welravel.skystore.core.view.AlertType;
import com.welravel.skystore.core.view.DialogHelper;
import com.welravel.skystore.core.view.Toaster;
import com.welravel.skystore.core.view.widget.SkyActionBar;
import com.welravel.skystore.models.ListHelper;
import com.welravel.skystore.presentation.common.controller.PageController;
import com.welravel.skystore.presentation.settings.settingsFragments.AutoPlayFragment;
import com.welravel.skystore.presentation.settings.settingsFragments.EmailUsFragment;
import com.welravel.skystore.presentation.settings.settingsFragments.HelpFragment;
import com.welravel.skystore.presentation.settings.settingsFragments.LanguagePreferencesFragment;
import com.welravel.skystore.presentation.settings.settingsFragments.LegalFragment;
import com.welravel.skystore.presentation.settings.settingsFragments.NewsLetterFragment;
import com.welravel.skystore.presentation.settings.settingsFragments.PinManagementFragment;
import com.welravel.skystore.presentation.settings.settingsFragments.PrivacyPreferencesFragment;
import com.welravel.skystore.presentation.settings.settingsFragments.SkyPinFragment;
import com.welravel.skystore.presentation.settings.settingsFragments.StreamingDownloadsSettingsFragment;
import com.welravel.skystore.presentation.settings.settingsFragments.UserInfoFragment;
import com.welravel.skystore.support.arrow.strings.Strings;
import com.welravel.skystore.support.preferences.SkyPreferences;
import com.welravel.skystore.support.util.Log;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.StreamSupport;

import lua.StringLookup;

/**
 * Serves as the page controller for SettingsPage, as the settings listener its fragments call back
 * into (second and third level, first level, privacy options) and as the listener for action bar
 * taps.
 */
public class SettingsPageController extends PageController<SettingsPage> implements SettingsListener, SkyActionBar.OnSkyActionItemClickListener {

    public static final String PARAM_SIGN_IN_SUCCESS = null;
    public static final String PARAM_BUNDLE_MENUITEM = null;
    private static String TAG;
    private static final String PARAM_SETTINGS_MENU = null;
    private static final String PARAM_SETTINGS_SELECTION_PATH = null;
    private static final String PARAM_SETTINGS_SELECTED_NAV_ID = null;
    private final AppVersion appVersion;
    private final SkyPreferences skyPreferences;
    private final SkyAccountManager skyAccountManager;
    private final ConnectivityChecker connectivityChecker;
    private final DialogHelper dialogHelper;
    private final RateAppController skyRateAppController;
    private final Toaster toaster;
    private BroadcastReceiver loginReceiver;
    private Runnable onResumeSettings = null;
    /**
     * Order matters: dispatch stops at the first pair whose checker accepts an item. The two
     * generic link handlers at the end therefore only get items that no content-type handler above
     * them took.
     */
    private List<Pair<SettingsHandlerChecker, SettingsHandlerCallback>> settingsHandler = new ArrayList<>();
    private View selectedView = null;
    /**
     * One-shot flag. The Streaming and AutoPlay handlers set it, and the next
     * isConnectedWithDialog call or post-dispatch analytics call clears it, so offline state does
     * not block or skew that one step.
     */
    private boolean isOfflineMenuClicked;
    /**
     * Receives taps from the page's CTA dispatcher, which onSetupCTADispatcher builds around this
     * instance.
     */
    private final CTAHandler handler = new CTAHandler() {
        @Override
        public void onItemSelected(View view, MenuItemVO menuItemVO) {

            // Only the first matching pair runs. If no checker accepts the item, nothing happens
            // and no analytics event is sent.
            for (Pair<SettingsHandlerChecker, SettingsHandlerCallback> pair : settingsHandler) {
                SettingsHandlerChecker checker = pair.first;
                SettingsHandlerCallback callback = pair.second;
                if (checker.canHandle(menuItemVO)) {
                    // The title falls back to the label when it is null. The selection path is
                    // read fresh from the intent on each tap.
                    callback.handle(view, menuItemVO, menuItemVO.getTitle() != null ? menuItemVO.getTitle() : menuItemVO.getLabel(),
                            getIntent().getParcelableArrayListExtra(StringLookup.get(340)));
                    ContentType contentType = menuItemVO.getContentType();
                    // Runs after the callback. It clears isOfflineMenuClicked, which consumes a
                    // flag the Streaming or AutoPlay handler set just before.
                    boolean isConnected = connectivityChecker.isConnected() || isOfflineMenuClicked;
                    isOfflineMenuClicked = false;
                    // Reports the tapped content type, whether the stored account is a non-guest
                    // one, and the connectivity state computed just above.
                    SettingsAnalyticsModule.settingsAnalytics().onItemSelectedSettingAnalytics(contentType, isLinkNameSkyAccount(), isConnected);
                    break;
                }
            }
        }

        @Override
        public void onOpenDevInfo() {
            startActivity(NavigationController.getDevInfoIntent(SettingsPageController.this));
        }

        @Override
        public void onSignOut() {

            // Offline, isConnectedWithDialog shows the network error dialog instead of the
            // confirmation. The sign-out analytics event below is sent in both cases.
            if (isConnectedWithDialog()) {
                getPage().showSignoutConfirmation(SettingsPageController.this);
            }
            SettingsAnalyticsModule.settingsAnalytics().signOutAnalytics();
        }
    };
    /**
     * Set in onPause and cleared in onResume. The login receiver reads it to decide between
     * refreshing now and deferring to onResume.
     */
    private boolean isPaused;

    static {
        // Runs once when the class is initialized, before any static or instance code here calls
        // StringLookup.
        StringLookup.initialize(SettingsPageController.class, 327);
    }

    /**
     * Takes each dependency from its module accessor. The seven-argument constructor lets other
     * callers supply their own.
     */
    public SettingsPageController() {
        this(RateAppControllerModule.skyRateAppController(), ConnectivityCheckerModule.androidConnectivityChecker(), AccountManagerModule.skyAccountManager(), SkyPreferencesModule.skyPreferences(), DialogHelperModule.skyDialogHelper(), AppVersionModule.appVersion(), ToasterModule.skyToaster());
    }

    public SettingsPageController(RateAppController skyRateAppController, ConnectivityChecker connectivityChecker, SkyAccountManager skyAccountManager,
                                  final SkyPreferences skyPreferences, DialogHelper dialogHelper, AppVersion appVersion, Toaster toaster) {
        this.skyRateAppController = skyRateAppController;
        this.connectivityChecker = connectivityChecker;
        this.skyAccountManager = skyAccountManager;
        this.skyPreferences = skyPreferences;
        this.dialogHelper = dialogHelper;
        this.appVersion = appVersion;
        this.toaster = toaster;
    }

    /**
     * A menu passed in the intent is shown without a connectivity check. Without one,
     * setSettingsMenu shows the navigation's settings menu, only when connected.
     */
    private void displaySettings() {
        Log.i(TAG, StringLookup.get(883));
        // This key matches the one the four-argument getNavigationIntent writes. The two-argument
        // overload does not set it, so its intents always take the setSettingsMenu path.
        MenuItemVO settingsMenu = getIntent().getParcelableExtra("paramSettingsMenu");
        if (settingsMenu != null) {
            displaySettings(settingsMenu, getIntent().getParcelableArrayListExtra(StringLookup.get(340)));

        } else {
            setSettingsMenu();
        }
    }

    /**
     * Filters a clone made by the builder, starting at level 1. Level 1 prunes two tiers, the
     * root's items and their children: the children are visited at level 0, and their own calls at
     * level -1 return at once.
     */
    private void displaySettings(MenuItemVO menuItemVO, ArrayList<MenuItemVO> menuItemVOS) {
        ((SettingsPage) getPage()).displaySettings(getPageController(), filterMenu(MenuItemVO.Builder.aMenuItemVO().clone(menuItemVO), 1), appVersion, menuItemVOS);
    }

    /**
     * Walks each item list backwards so that remove(i) never shifts an index not yet visited. An
     * item stays if it has children or some registered checker accepts it. hasChildren is
     * evaluated before the recursive pass, so a group whose children are all removed stays as an
     * empty group. With an empty handler list, every childless item is removed.
     */
    private MenuItemVO filterMenu(MenuItemVO menuItemVO, int level) {

        if (menuItemVO.getItems() != null && level >= 0) {
            for (int i = menuItemVO.getItems().size() - 1; i >= 0; i--) {
                MenuItemVO subItem = menuItemVO.getItems().get(i);
                final boolean hasChildren = subItem.getItems() != null && subItem.getItems().size() > 0;
                final boolean hasHandler = StreamSupport.stream(settingsHandler).anyMatch(pair -> pair.first.canHandle(subItem));
                if (hasChildren || hasHandler) {
                    filterMenu(subItem, level - 1);
                } else {
                    Log.i(TAG, String.format("filterMenu [navId:%s] [label:%s] : removed", subItem.getContentType().getNavId(), subItem.getLabel()));
                    menuItemVO.getItems().remove(i);
                }
            }
        }
        return menuItemVO;
    }

    /**
     * REORDER_TO_FRONT brings an existing instance of this activity forward rather than stacking a
     * new one, and the new extras reach it through its intent.
     */
    public static Intent getNavigationIntent(Context context, MenuItemVO menuItemVO, ArrayList<MenuItemVO> selectionPath, String selectionNavId) {
        Intent intent = new Intent(context, SettingsPageController.class);
        intent.putExtra("paramSettingsMenu", menuItemVO);
        intent.putExtra("paramSettingsSelectionNavId", selectionNavId);
        intent.putParcelableArrayListExtra(StringLookup.get(340), selectionPath);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    /**
     * Carries only the selection nav id, so the receiving screen loads its menu through
     * setSettingsMenu.
     */
    public static Intent getNavigationIntent(Context context, ContentType selectedNavIdFilter) {
        Intent intent = new Intent(context, SettingsPageController.class);

        intent.putExtra("paramSettingsSelectionNavId", selectedNavIdFilter);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    /**
     * Each flag vetoes independently. For example, needsLoggedIn=true while signed out gives
     * false, and needsLoggedOut=true while signed in gives false. An item with neither flag is
     * always available.
     */
    private boolean isAvailableOnCurrentAccountStatus(MenuItemVO menuItemVO) {
        return (!menuItemVO.needsLoggedIn() || skyAccountManager.isSignedIn()) && (!menuItemVO.needsLoggedOut() || !skyAccountManager.isSignedIn());
    }

    /**
     * When offline and the one-shot flag is unset, this starts the generic error dialog activity
     * and returns false. Otherwise it clears the flag and returns true, so a flag set by Streaming
     * or AutoPlay lets exactly one offline check pass.
     */
    private boolean isConnectedWithDialog() {
        if (!connectivityChecker.isConnected() && !isOfflineMenuClicked) {
            startActivity(NavigationController.getSkyGenericDialogIntent(this, R.string.errorCannotConnectToSkystore, R.string.genericANetworkConnectionIsRequired, AlertType.ERROR));
            return false;
        }
        isOfflineMenuClicked = false;
        return true;
    }

    private boolean isLinkNameSkyAccount() {
        // True whenever the account type stored under "account_type" maps to anything other than
        // GUEST.
        return UserAccountType.toUserAccountType(skyPreferences.getString("account_type", null)) != UserAccountType.GUEST;

    }

    /**
     * Single-type form. Java prefers this fixed-arity overload over the varargs one below for
     * calls with one ContentType, so the handler checkers use this method.
     */
    private boolean isMenuValid(MenuItemVO menuItemVO, ContentType contentType) {
        return contentType.equals(menuItemVO.getContentType()) &&
                isAvailableOnCurrentAccountStatus(menuItemVO);
    }

    /**
     * Appends to settingsHandler on each call. The order of the add calls below sets dispatch
     * precedence.
     */
    private void populateSettingsHandler() {
        // The account user page needs a connection. The tapped item is handed to the fragment as a
        // parcelable argument.
        settingsHandler.add(Pair.create((SettingsHandlerChecker) menuItemVO -> isMenuValid(menuItemVO, ContentType.SettingsAccountUser), (SettingsHandlerCallback) (view, menuItemVO, title, settingsMenuSelectionPath) -> {
            if (isConnectedWithDialog()) {
                selectItem(view, menuItemVO);
                final Bundle fragmentsArg = new Bundle();
                fragmentsArg.putParcelable(StringLookup.lookup(1787), menuItemVO);
                Fragment userInfoFragment = UserInfoFragment.newInstance();
                userInfoFragment.setArguments(fragmentsArg);
                openSecondLevel(userInfoFragment, getString(R.string.userInfoTitle));
            }
        }));
        // Selection happens before the connectivity check, so the item is highlighted even when
        // offline. After signIn, the menu refresh comes through the broadcast the login receiver
        // listens for.
        settingsHandler.add(Pair.create((SettingsHandlerChecker) menuItemVO -> isMenuValid(menuItemVO, ContentType.SettingsAccountSignIn), (SettingsHandlerCallback) (view, menuItemVO, title, settingsMenuSelectionPath) -> {
            selectItem(view, menuItemVO);
            if (isConnectedWithDialog()) {
                goToFirstLevel();
                skyAccountManager.signIn();
            }
        }));
        // A non-guest account goes to the external app. A guest starts the link web flow under
        // request code 1014, which onActivityResult handles by refreshing the menu or showing a
        // failure toast.
        settingsHandler.add(Pair.create((SettingsHandlerChecker) menuItemVO -> isMenuValid(menuItemVO, ContentType.SettingsAccountLink), (SettingsHandlerCallback) (view, menuItemVO, title, settingsMenuSelectionPath) -> {
            selectItem(view, menuItemVO);
            if (isLinkNameSkyAccount()) {
                PlayStoreUtils.goToSkyServiceApp(SettingsPageController.this);

            } else {
                if (isConnectedWithDialog()) {
                    goToFirstLevel();
                    startActivityForResult(NavigationController.getWebExternalIntent(SettingsPageController.this, WebExternalActivity.State.LinkMyAccount), 1014);
                }
            }
        }));
        // With an external link, the web-based pin page opens only when connected; offline nothing
        // opens and no dialog is shown. Without an external link, the local pin management
        // fragment opens whatever the connection state.
        settingsHandler.add(Pair.create((SettingsHandlerChecker) menuItemVO -> isMenuValid(menuItemVO, ContentType.SettingsAccountPinManagement), (SettingsHandlerCallback) (view, menuItemVO, title, settingsMenuSelectionPath) -> {
            selectItem(view, menuItemVO);
            if (!Strings.isNullOrEmpty(menuItemVO.getLinkByRel(MenuItemLinkVO.REL.EXTERNAL))) {
                final String linkForSkyPinManagement = menuItemVO.getLinkByRel(MenuItemLinkVO.REL.EXTERNAL);
                if (linkForSkyPinManagement != null && !linkForSkyPinManagement.isEmpty() && connectivityChecker.isConnected()) {
                    selectItem(view, menuItemVO);
                    openSecondLevel(SkyPinFragment.newInstance(title), title);
                }
            } else {
                openSecondLevel(PinManagementFragment.newInstance(), getString(R.string.pinManagementTitle));
            }
        }));
        // Starts the find-out-more page with the item's banner link under request code 1012.
        // onActivityResult closes this screen when that page returns OK or 45.
        settingsHandler.add(Pair.create((SettingsHandlerChecker) menuItemVO -> isMenuValid(menuItemVO, ContentType.SettingsAboutUs), (SettingsHandlerCallback) (view, menuItemVO, title, settingsMenuSelectionPath) -> {
            selectItem(view, menuItemVO);
            goToFirstLevel();
            String findOutMoreLinkExternal = menuItemVO.getLinkByRel(MenuItemLinkVO.REL.BANNER);
            startActivityForResult(NavigationController.getFindOutMoreIntent(getPageController(), findOutMoreLinkExternal), 1012);
        }));
        // Opens help positioned on a sub-entry when the last item of the selection path is a
        // different content type than this FAQ item; otherwise opens help at its default position.
        settingsHandler.add(Pair.create((SettingsHandlerChecker) menuItemVO -> isMenuValid(menuItemVO, ContentType.SettingsFAQ), (SettingsHandlerCallback) (view, menuItemVO, title, settingsMenuSelectionPath) -> {

            selectItem(view, menuItemVO);

            MenuItemVO selectedMenuItem = ListHelper.last(settingsMenuSelectionPath);

            boolean isItemTheSame = selectedMenuItem != null && menuItemVO.getContentType().equals(selectedMenuItem.getContentType());
            if (selectedMenuItem != null && !isItemTheSame) {

                String contentType = getIntent().getStringExtra("paramSettingsSelectionNavId");

                // Looks among this FAQ item's own children for the one with the same content type
                // as the path's last item.
                int indexOf = ListHelper.indexOf(menuItemVO.getItems(), item -> item.getContentType() != null && item.getContentType().equals(selectedMenuItem.getContentType()));
                openSecondLevel(HelpFragment.newInstance(menuItemVO, indexOf, contentType), title);
                // Removes the nav id so that later taps on FAQ do not reuse it.
                getIntent().removeExtra("paramSettingsSelectionNavId");
            } else {
                openSecondLevel(HelpFragment.newInstance(menuItemVO), title);
            }
        }));
        settingsHandler.add(Pair.create((SettingsHandlerChecker) menuItemVO -> isMenuValid(menuItemVO, ContentType.SettingsEmail), (SettingsHandlerCallback) (view, menuItemVO, title, settingsMenuSelectionPath) -> {
            selectItem(view, menuItemVO);
            openSecondLevel(EmailUsFragment.newInstance(title), title);
        }));

        // Opens without any connectivity check, because the streaming and downloads settings are
        // meant to be usable offline.
        settingsHandler.add(Pair.create((SettingsHandlerChecker) menuItemVO -> isMenuValid(menuItemVO, ContentType.SettingsStreaming), (SettingsHandlerCallback) (view, menuItemVO, title, settingsMenuSelectionPath) -> {
            selectItem(view, menuItemVO);
            // Lets the analytics call made right after this handler count as connected while
            // offline. That call resets the flag.
            isOfflineMenuClicked = true;
            openSecondLevel(StreamingDownloadsSettingsFragment.newInstance(), title);
        }));

        settingsHandler.add(Pair.create((SettingsHandlerChecker) menuItemVO -> isMenuValid(menuItemVO, ContentType.SettingsAutoPlay), (SettingsHandlerCallback) (view, menuItemVO, title, settingsMenuSelectionPath) -> {
            selectItem(view, menuItemVO);
            // Same reason as the Streaming handler: the analytics call that follows counts this
            // tap as connected.
            isOfflineMenuClicked = true;
            final Bundle fragmentsArg = new Bundle();
            fragmentsArg.putParcelable("menuItem", menuItemVO);
            Fragment autoPlayFragment = AutoPlayFragment.newInstance();
            autoPlayFragment.setArguments(fragmentsArg);
            openSecondLevel(autoPlayFragment, title);

        }));
        // Returns to the first level before handing off to the rate-app controller, which
        // onSetupCTADispatcher initialized with this activity.
        settingsHandler.add(Pair.create((SettingsHandlerChecker) menuItemVO -> isMenuValid(menuItemVO, ContentType.SettingsRateApp), (SettingsHandlerCallback) (view, menuItemVO, title, settingsMenuSelectionPath) -> {
            selectItem(view, menuItemVO);
            goToFirstLevel();
            skyRateAppController.rateApp();
        }));
        // Returns to the first level before leaving for the other-apps listing.
        settingsHandler.add(Pair.create((SettingsHandlerChecker) menuItemVO -> isMenuValid(menuItemVO, ContentType.SettingsOtherApps), (SettingsHandlerCallback) (view, menuItemVO, title, settingsMenuSelectionPath) -> {
            selectItem(view, menuItemVO);
            goToFirstLevel();
            PlayStoreUtils.goToOtherSkyAppsInPlayStore(getPageController());
        }));
        // Delegates to the page, which hosts the privacy options.
        settingsHandler.add(Pair.create((SettingsHandlerChecker) menuItemVO -> isMenuValid(menuItemVO, ContentType.SettingsPrivacyOptions), (SettingsHandlerCallback) (view, menuItemVO, title, settingsMenuSelectionPath) -> {
            selectItem(view, menuItemVO);
            openGDPRPrivacyOptions();
        }));

        // Three content types share one handler, and each gets LegalFragment built from the item
        // itself.
        settingsHandler.add(Pair.create((SettingsHandlerChecker) menuItemVO -> isMenuValid(menuItemVO, ContentType.SettingsTermsConditions) ||
                        isMenuValid(menuItemVO, ContentType.SettingsLegal) ||
                        isMenuValid(menuItemVO, ContentType.SettingsPrivacy)
                , (SettingsHandlerCallback) (view, menuItemVO, title, settingsMenuSelectionPath) -> {
                    selectItem(view, menuItemVO);
                    openSecondLevel(LegalFragment.newInstance(menuItemVO), title);
                }));

        // Unlike the item-based legal pages, this one loads its content from a file named by a
        // string resource.
        settingsHandler.add(Pair.create((SettingsHandlerChecker) menuItemVO -> isMenuValid(menuItemVO, ContentType.SettingsLicenses), (SettingsHandlerCallback) (view, menuItemVO, title, settingsMenuSelectionPath) -> {
            selectItem(view, menuItemVO);
            openSecondLevel(LegalFragment.newInstanceFromFile(getResources().getString(R.string.license_label)), title);
        }));

        settingsHandler.add(Pair.create((SettingsHandlerChecker) menuItemVO -> isMenuValid(menuItemVO, ContentType.SettingsLanguagePreferences), (SettingsHandlerCallback) (view, menuItemVO, title, settingsMenuSelectionPath) -> {
            selectItem(view, menuItemVO);
            final Bundle fragmentsArg = new Bundle();
            fragmentsArg.putParcelable("menuItem", menuItemVO);
            Fragment languagePreferencesFragment = LanguagePreferencesFragment.newInstance();
            languagePreferencesFragment.setArguments(fragmentsArg);
            openSecondLevel(languagePreferencesFragment, title);
        }));

        // The fragment receives this controller's preferences instance along with the item
        // argument.
        settingsHandler.add(Pair.create((SettingsHandlerChecker) menuItemVO -> isMenuValid(menuItemVO, ContentType.SettingsPrivacyPreferences), (SettingsHandlerCallback) (view, menuItemVO, title, settingsMenuSelectionPath) -> {
            selectItem(view, menuItemVO);
            final Bundle fragmentsArg = new Bundle();
            fragmentsArg.putParcelable("menuItem", menuItemVO);
            Fragment privacyPreferencesFragment = PrivacyPreferencesFragment.newInstance(skyPreferences);
            privacyPreferencesFragment.setArguments(fragmentsArg);
            openSecondLevel(privacyPreferencesFragment, title);
        }));


        // Catch-all for any available item whose only link is external. Newsletter and cookies are
        // recognized by comparing the title with string resources. Every other such item opens in
        // the web view when connected, and does nothing when offline. Request code 1 has no branch
        // in onActivityResult.
        settingsHandler.add(Pair.create((SettingsHandlerChecker) (menuItemVO) -> isAvailableOnCurrentAccountStatus(menuItemVO) && (menuItemVO.getLinks() != null && menuItemVO.getLinks().size() == 1) && !Strings.isNullOrEmpty(menuItemVO.getLinkByRel(MenuItemLinkVO.REL.EXTERNAL)), (SettingsHandlerCallback) (view, menuItemVO, title, settingsMenuSelectionPath) -> {
            if (title.equalsIgnoreCase(getString(R.string.constant_navid_newsletter))) {
                selectItem(view, menuItemVO);
                openSecondLevel(NewsLetterFragment.newInstance(title), title);
            } else if (title.equalsIgnoreCase(getString(R.string.constant_navid_settings_cookies))) {
                selectItem(view, menuItemVO);
                openSecondLevel(LegalFragment.newInstanceFromFile(getResources().getString(R.string.cookies_label)), title);
            } else {
                if (connectivityChecker.isConnected()) {
                    final String linkExternal = menuItemVO.getLinkByRel(MenuItemLinkVO.REL.EXTERNAL);
                    startActivityForResult(NavigationController.getWebExternalIntent(getPageController(), linkExternal), 1);
                }

            }
        }));
        // Catch-all for any available item whose only link is structured content. After
        // selectItem, updateSelectedView also marks the tapped view itself as the selected one.
        settingsHandler.add(Pair.create((SettingsHandlerChecker) (menuItemVO) -> isAvailableOnCurrentAccountStatus(menuItemVO) && (menuItemVO.getLinks() != null && menuItemVO.getLinks().size() == 1) && !Strings.isNullOrEmpty(menuItemVO.getLinkByRel(MenuItemLinkVO.REL.STRUCTURED_CONTENT)), (SettingsHandlerCallback) (view, menuItemVO, title, settingsMenuSelectionPath) -> {
            selectItem(view, menuItemVO);
            openSecondLevel(LegalFragment.newInstance(menuItemVO), title);
            updateSelectedView(view);
        }));
    }

    /**
     * Called on every onResume. The null check keeps a second receiver from being registered.
     */
    private void registerLoginReceiver() {
        // The receiver stays registered until onDestroy
        if (loginReceiver != null) {
            return;
        }
        loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // While paused, only the latest deferred refresh is kept, and onResume runs it
                // once.
                if (!isPaused) {
                    displaySettings();
                } else {
                    onResumeSettings = () -> displaySettings();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("signInSuccess.action");
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, intentFilter);
    }

    /**
     * Depth-first search of the view tree for the first view whose tag is a MenuItemVO with the
     * item's content type; that view becomes the selected one. Returns whether a match was found,
     * which lets the recursion stop early. The handlers ignore the result.
     */
    private boolean selectItem(View view, MenuItemVO item) {

        if (view.getTag() instanceof MenuItemVO && item.getContentType().equals(((MenuItemVO) view.getTag()).getContentType())) {
            updateSelectedView(view);
            return true;
        } else {
            if (view instanceof ViewGroup) {
                final ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    boolean itemSelected = selectItem(viewGroup.getChildAt(i), item);
                    if (itemSelected) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Offline, this shows the network error dialog and loads nothing. Otherwise it shows the
     * navigation's structured settings menu with the intent's selection path.
     */
    private void setSettingsMenu() {
        if (isConnectedWithDialog()) {
            NavigationController.getInstance().loadNavigation(menuContent -> displaySettings(menuContent.getSettingsStructured(), getIntent().getParcelableArrayListExtra(StringLookup.get(340))), null);
        }
    }

    private void unregisterLoginReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
    }

    /**
     * Keeps at most one view selected through this method by clearing the previous one first.
     */
    private void updateSelectedView(View view) {
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        view.setSelected(true);
        selectedView = view;
    }

    @Override
    public void goToFirstLevel() {
        getPage().goToFirstLevel();
    }

    /**
     * Varargs form: true when the item is available for the current account state and its type
     * equals any of the given types. An empty argument list gives false.
     */
    protected boolean isMenuValid(MenuItemVO menuItemVO, ContentType... contentType) {
        if (!isAvailableOnCurrentAccountStatus(menuItemVO)) {
            return false;
        }
        for (ContentType menu : contentType) {
            if (menu.equals(menuItemVO.getContentType())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActionItemClicked(SkyActionBar.ActionItem actionItem) {
        // LOGO opens the home browse screen unless navigation acts as a player. BACK goes through
        // the same path as the system back key.
        switch (actionItem) {
            case LOGO:
                if (!(NavigationController.getInstance().isActAsPlayer())) {
                    NavigationController.getInstance();
                    startActivity(NavigationController.getBrowseIntent(this, ContentType.Home));
                }
                break;
            case BACK:
                onBackPressed();
                break;
            default:
        }

    }

    /**
     * 1012 is the find-out-more flow and 1014 the account-link flow, both started by the handlers
     * above.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1012) {
            // Coming back from the "Find out More" page closes this screen
            if (resultCode == RESULT_OK || resultCode == 45) {
                // Sends result 26 to whatever started this screen, then closes it.
                setResult(26);
                finish();
            }
        } else if (requestCode == 1014) {
            if (resultCode == RESULT_OK) {
                // Redisplays the menu so that items which depend on the new account state appear.
                displaySettings();
                toaster.toastMessage(R.string.linkedAccountSuccess);
                SettingsAnalyticsModule.settingsAnalytics().linkAccountSuccessAnalytics();

            } else if (resultCode == RESULT_CANCELED) {
                toaster.toastMessage(R.string.linkedAccountFailed);
                AnalyticsForErrorMessage.LINKED_ACCOUNT_FAILED.setAnalyticsMessageForErrors();
            }
        }

    }

    /**
     * Pops the action bar history first. The activity's default back only runs when the page does
     * not consume the press, for example by leaving a second level.
     */
    @Override
    public void onBackPressed() {
        SkyActionBar skyActionBar = tryGetSkyActionBar();
        if (skyActionBar != null) {
            skyActionBar.pressUpAndGetHistory();
        }
        if (!getPage().handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterLoginReceiver();
        // The page's current screen is cast to SettingsScreen here, which this relies on being
        // true at destroy time.
        GDPRConsentLibController.consentLibController().removeListener((SettingsScreen) getPage().getCurrentScreen());
    }

    @Override
    protected void onDisplayInitialScreen() {
        displaySettings();
        SettingsAnalyticsModule.settingsAnalytics().initializeSettingsSectionZeroAnalytics("faq");
    }

    @Override
    protected void onPause() {
        // Set before super.onPause, so a sign-in broadcast arriving during pausing is deferred.
        isPaused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Registers the receiver first and clears isPaused before the deferred refresh runs. The
        // refresh is then cleared so it fires at most once.
        registerLoginReceiver();
        isPaused = false;
        super.onResume();
        if (onResumeSettings != null) {
            onResumeSettings.run();
            onResumeSettings = null;
        }
    }

    @Override
    protected void onSetupCTADispatcher() {

        // The dispatcher wraps the handler field. Both controllers are bound to this activity, and
        // the handler list is then built, which taps and filterMenu both depend on.
        getPage().setCTADispatcher(CTAHandler.Dispatcher.newInstance(handler));
        skyRateAppController.initialize(this);
        dialogHelper.initialize(this);
        populateSettingsHandler();
    }

    @Override
    public void openGDPRPrivacyOptions() {
        getPage().openGDPRPrivacyOptions();
    }

    @Override
    public void openSecondLevel(Fragment fragment, String title) {
        getPage().openSecondLevel(fragment, title);
    }

    @Override
    public void openThirdLevel(Fragment fragment, String title) {
        getPage().openThirdLevel(fragment, title);
    }

    /**
     * Decides whether its paired callback takes a given menu item. Used for both dispatch and menu
     * filtering.
     */
    private interface SettingsHandlerChecker {
        boolean canHandle(MenuItemVO menuItemVO);
    }

    /**
     * Performs the action for an accepted item, given the tapped view, a display title and the
     * selection path from the intent.
     */
    private interface SettingsHandlerCallback {
        void handle(View view, MenuItemVO menuItemVO, String title, ArrayList<MenuItemVO> settingsMenuSelectionPath);
    }
}
