/*
 * Builds the side browse menu from the navigation controller's menu content, filtered for the
 * signed-in state, and tells the attached activity's listener about each selection. Row clicks,
 * logo clicks and header callbacks all end in the private selectMenuItem, which checks the row,
 * records the content type and notifies the listener. redrawMenu runs on view creation and after a
 * payment account is processed, and it ends in selectionBeforeRedraw, which decides what to
 * reselect. After a dispatch error a connectivity receiver gets this fragment as its listener;
 * once the network is back, it closes the error dialog and reloads navigation.
 */
package com.welravel.skystore.core.controller.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.ErrorMessageType;
import com.welravel.skystore.core.controller.NavigationController;
import com.welravel.skystore.core.controller.OnPaymentAccountSideMenuListener;
import com.welravel.skystore.core.controller.ProcessPaymentAccount;
import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.controller.error.ErrorHandler;
import com.welravel.skystore.core.controller.listener.OnBrowseMenuEventListener;
import com.welravel.skystore.core.controller.listener.OnBrowseMenuHeaderEventListener;
import com.welravel.skystore.core.model.checker.ConnectivityChecker;
import com.welravel.skystore.core.model.database.DownloadsRepository;
import com.welravel.skystore.core.model.receiver.Receiver;
import com.welravel.skystore.core.model.receiver.ReceiverListener;
import com.welravel.skystore.core.model.vo.client.MenuContentVO;
import com.welravel.skystore.core.model.vo.client.MenuItemLinkVO;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.module.MainAppModule;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.controller.ErrorHandlerModule;
import com.welravel.skystore.core.module.model.checker.ConnectivityCheckerModule;
import com.welravel.skystore.core.module.model.download.DownloadsRepositoryModule;
import com.welravel.skystore.core.module.model.filter.MenuFilterModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.module.model.receiver.ReceiverModule;
import com.welravel.skystore.core.view.adapter.MenuItemAdapter;
import com.welravel.skystore.core.view.indicator.BrowseMenuListener;
import com.welravel.skystore.support.preferences.SkyPreferences;
import com.welravel.skystore.support.util.Log;

import java.util.ArrayList;
import java.util.List;

import java8.util.Optional;
import java8.util.stream.StreamSupport;

import lua.StringLookup;

public class BrowseMenuFragment extends BaseFragment implements BrowseMenuListener,
        ReceiverListener,
        OnPaymentAccountSideMenuListener {

    public static final String TAG = null;

    private static final String STATE_SELECTED_CONTENT_TYPE = null;

    // Fills in the static string fields of this class
    static {
        StringLookup.init(BrowseMenuFragment.class, 410);
    }

    private final ErrorHandler errorHandler;
    private final ConnectivityChecker connectivityChecker;
    /**
     * Gets this fragment as listener only in onDispatchError, and is disabled on pause, after any
     * alert dialog result and once connectivity returns.
     */
    private final Receiver connectivityChangeReceiver;
    private final SkyPreferences skyPreferences;
    private final SkyAccountManager skyAccountManager;

    /**
     * Starts as NO_OP and goes back to it in onDetach, so callbacks that arrive with no activity
     * attached do nothing instead of reaching a stale activity.
     */
    private OnBrowseMenuEventListener browseMenuListener = OnBrowseMenuEventListener.NO_OP;

    private ListView menuListView;
    /**
     * Last chosen top-level content type, kept across redraws and saved in the instance state; a
     * MyWishlist selection never replaces it.
     */
    private ContentType selectedContentType;
    private NavigationController navigationController;

    private ProcessPaymentAccount processPaymentAccount;

    /**
     * Menu content last passed to selectionBeforeRedraw; it stays null until the first call, which
     * is how that method detects the first arrival of content.
     */
    private MenuContentVO menuContent;

    private DownloadsRepository downloadsRepository;

    /**
     * Routes the adapter's header events into the same paths as list clicks, so a header item gets
     * the same selection handling as a row.
     */
    private OnBrowseMenuHeaderEventListener onBrowseMenuHeaderEventListener = new OnBrowseMenuHeaderEventListener() {



        @Override
        public void onLoginTextClicked() {
            browseMenuListener.onLoginTextClicked();
        }

        @Override
        public void onMenuItemClicked(ContentType contentType) {
            selectMenuItem(true, contentType);
        }

        @Override
        public void onSettingsButtonClicked() {
            selectSettings();
        }
    };

    /**
     * The click position indexes the filtered menu, because the adapter is built from the same
     * filter; a different filter here would make positions point at the wrong items.
     */
    private AdapterView.OnItemClickListener onItemClickListener = (parent, view, position, id) -> {
        MenuContentVO menuContent = navigationController.getMenuContent();
        if (menuContent == null) {
            return;
        }
        if (position < 0) {
            return;
        }

        // Filter menu items
        List<MenuItemVO> menu = MenuFilterModule.signedInMenuFilter().filter(menuContent.getMenu(), MainAppModule.mainAppContext());

        // Example: if the filter drops the second of three items, position 1 here is the third
        // original item, which is also the second row shown.
        MenuItemVO selectedMenuItem = menu.get(position);
        ArrayList<MenuItemVO> path = new ArrayList<>();
        path.add(selectedMenuItem);

        // An item with an external link opens in a browser through ACTION_VIEW and leaves the
        // checked row and selected type unchanged; getLinks is checked first so getLinkByRel is
        // not called when there are no links.
        if (selectedMenuItem != null &&
                selectedMenuItem.getLinks() != null &&
                selectedMenuItem.getLinkByRel(MenuItemLinkVO.REL.EXTERNAL) != null) {
            String externalUrl = selectedMenuItem.getLinkByRel(MenuItemLinkVO.REL.EXTERNAL);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(externalUrl));
            startActivity(intent);
        } else {
            // The path holds only the clicked item, unlike selectMenuItem(boolean, ContentType),
            // which passes the full child path.
            selectMenuItem(selectedMenuItem, position, path, true);
        }
    };

    /**
     * The logo always selects Home with animation, whatever is currently selected.
     */
    private View.OnClickListener onLogoClickListener = view -> selectMenuItem(true, ContentType.Home);

    /**
     * Android needs a public no-argument constructor to re-create a fragment, so dependencies come
     * from the modules here.
     */
    public BrowseMenuFragment() {
        this(
                ErrorHandlerModule.errorHandler(61),
                ConnectivityCheckerModule.androidConnectivityChecker(),
                ReceiverModule.networkChangeReceiver(),
                SkyPreferencesModule.skyPreferences(),
                DownloadsRepositoryModule.downloadsRepository(),
                AccountManagerModule.skyAccountManager(),
                NavigationController.getInstance()
        );
    }

    /**
     * Takes every dependency explicitly; the accountPreferences argument is stored as
     * skyAccountManager.
     */
    public BrowseMenuFragment(ErrorHandler errorHandler,
                              ConnectivityChecker connectivityChecker,
                              Receiver connectivityChangeReceiver,
                              SkyPreferences skyPreferences,
                              DownloadsRepository downloadsRepository,
                              SkyAccountManager accountPreferences,
                              NavigationController navigationController) {
        this.errorHandler = errorHandler;
        this.connectivityChecker = connectivityChecker;
        this.connectivityChangeReceiver = connectivityChangeReceiver;
        this.skyPreferences = skyPreferences;
        this.downloadsRepository = downloadsRepository;
        this.skyAccountManager = accountPreferences;
        this.navigationController = navigationController;
    }

    /**
     * Returns true only when a dialog with that tag was found and dismissed; onReceive relies on
     * this to reload navigation only if the error dialog was still open.
     */
    private boolean closeConnectionErrorDialog() {
        DialogFragment errDialog = (DialogFragment) getFragmentManagerOverride().findFragmentByTag(StringLookup.get(712));
        if (errDialog != null) {
            errDialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Offline, signed in and with downloads gives MyLibrary; otherwise the ContentType extra of
     * the activity intent is used if present, else Home. Example: offline but signed out skips
     * MyLibrary and falls through to the extra or Home.
     */
    private ContentType getDefaultContent() {
        ContentType defaultContent;

        if (!this.connectivityChecker.isConnected() && skyAccountManager.isSignedIn() && downloadsRepository.hasDownloads()) {
            defaultContent = ContentType.MyLibrary;
        } else {
            // The activity is dereferenced without a null check, so this needs the fragment to be
            // attached.
            if (getActivityOverride().getIntent().hasExtra(StringLookup.get(200))) {
                defaultContent = getActivityOverride().getIntent().getParcelableExtra(StringLookup.get(200));
            } else {
                defaultContent = ContentType.Home;
            }
        }
        return defaultContent;
    }

    /**
     * Filters the menu contained by a menuContent Object.
     *
     * @param menuContent to be filtered
     * @return menu filtered
     */
    private MenuContentVO getFilteredMenu(MenuContentVO menuContent) {
        // The filter runs again on every call, and settings, structured settings and configs are
        // copied over unchanged.
        return MenuContentVO.Builder.aMenuContentVO()
                .menu(MenuFilterModule.signedInMenuFilter().filter(menuContent.getMenu(), MainAppModule.mainAppContext()))
                .settings(menuContent.getSettings())
                .settingsStructured(menuContent.getSettingsStructured())
                .configs(menuContent.getConfigs())
                .build();
    }

    public static BrowseMenuFragment newInstance() {
        return new BrowseMenuFragment();
    }

    /**
     * Does nothing until an activity is attached and menu content exists; the account name from
     * preferences goes to the adapter for the header.
     */
    private void redrawMenu() {
        Log.i(TAG, "redrawMenu");
        Activity activity = getActivityOverride();

        MenuContentVO menuContent = navigationController.getMenuContent();
        List<MenuItemVO> menu = (menuContent != null) ? getFilteredMenu(menuContent).getMenu() : null;

        if (activity != null && menu != null) {
            menuListView.setAdapter(new MenuItemAdapter(
                    menuListView.getContext(),
                    menu,
                    SkyPreferencesModule.skyPreferences().getString(StringLookup.get(154), null),
                    onBrowseMenuHeaderEventListener,
                    skyAccountManager
            ));
            selectionBeforeRedraw(menuContent);
        }
    }

    /**
     * Checks the row and notifies the listener; a MyWishlist item is forwarded but not recorded,
     * so a later redraw restores the earlier selection.
     */
    private void selectMenuItem(MenuItemVO selectedMenuItem,
                                int menuItemPosition,
                                ArrayList<MenuItemVO> path,
                                boolean animate) {
        setMenuSelected(menuItemPosition);

        if (!selectedMenuItem.getContentType().equals(ContentType.MyWishlist)) {
            selectedContentType = selectedMenuItem.getContentType();
        }

        browseMenuListener.onMenuItemSelected(path, animate);
    }

    private void setMenuContent(List<MenuItemVO> menuEntries, String accountName) {
        menuListView.setAdapter(new MenuItemAdapter(
                menuListView.getContext(),
                menuEntries,
                accountName,
                onBrowseMenuHeaderEventListener,
                skyAccountManager
        ));
        // Discards any cached drawing of the list so it renders from the new adapter.
        menuListView.destroyDrawingCache();
    }

    /**
     * Ignored before onCreateView has set the list view or before an adapter is set.
     */
    private void setMenuSelected(int position) {
        if (menuListView != null && menuListView.getAdapter() != null) {
            menuListView.setItemChecked(position, true);
        }
    }

    public ContentType getSelectedContentType() {
        return selectedContentType;
    }

    /**
     * The error handler sees the result first, and the receiver is disabled whatever the outcome;
     * only error codes 2 and 9 finish the activity, and any other code leaves it open.
     */
    @Override
    public void onAlertDialogResult(int errorId, int errorCode, boolean retryPerformed, Bundle args) {
        errorHandler.handleAlertDialogResult(errorId, errorCode, retryPerformed);

        connectivityChangeReceiver.disable();

        switch (errorCode) {
            case 2:
            case 9:
                finishActivity();
                break;

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement OnBrowseMenuEventListener, or this cast throws
        // ClassCastException.
        this.browseMenuListener = (OnBrowseMenuEventListener) activity;

        // Errors from this fragment are shown as popups with the fragment as their target.
        errorHandler.initialize(this, ErrorMessageType.Popup);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_browse_menu, container, false);
        menuListView = (ListView) view.findViewById(R.id.list_menu);
        menuListView.setOnItemClickListener(onItemClickListener);
        view.findViewById(R.id.menu_logo).setOnClickListener(onLogoClickListener);
        // The saved type is restored before redrawMenu so that selectionBeforeRedraw sees it; the
        // key must match the one used in onSaveInstanceState.
        if (savedInstanceState != null) {
            selectedContentType = savedInstanceState.getParcelable("stateSelectedTopContentType");
        }

        // Created here, so processPayment may only be called after onCreateView has run.
        processPaymentAccount = new ProcessPaymentAccount(skyPreferences, this);
        redrawMenu();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels the error handler's pending work before the view goes away.
        errorHandler.cancelAll();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        this.browseMenuListener = OnBrowseMenuEventListener.NO_OP;
        super.onDetach();
    }

    /**
     * Shows the connection popup, then listens for connectivity changes so that the return of the
     * network can close it through onReceive.
     */
    public void onDispatchError(VolleyError error) {
        errorHandler.configurePopup(R.string.browserConnectionErrorDetail, false);
        errorHandler.handleError(error);

        this.connectivityChangeReceiver.setListener(this);
    }

    @Override
    public void onPause() {
        // On pause the receiver stops and any open connection error dialog is dismissed; nothing
        // in this fragment reopens it on resume.
        connectivityChangeReceiver.disable();

        closeConnectionErrorDialog();

        super.onPause();
    }

    @Override
    public void onPaymentAccountProcessedWithSuccess() {
        // Redraws so that the menu and header reflect the new account state.
        this.redrawMenu();
    }

    @Override
    public void onReceive(Context context, Intent intent, BroadcastReceiver broadcastReceiver) {
        // Acts only once connected. Navigation reloads only if a dialog was actually open, so a
        // later broadcast after the dialog is gone does not reload again.
        if (connectivityChecker.isConnected()) {
            connectivityChangeReceiver.disable();

            if (closeConnectionErrorDialog()) {
                this.navigationController.loadNavigation(null, null);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("stateSelectedTopContentType", selectedContentType);
        super.onSaveInstanceState(outState);
    }

    /**
     * Delegates to the ProcessPaymentAccount made in onCreateView; on success the callback above
     * redraws the menu.
     */
    public void processPayment() {
        processPaymentAccount.getPaymentAccountRequest();
    }

    /**
     * Checks the row and records the type but does not notify the listener, and unlike the private
     * selectMenuItem it records MyWishlist too; a content type with no matching item leaves
     * everything unchanged.
     */
    @Override
    public void selectLeftSideMenuWithoutAnimation(boolean showRailEnabled, ContentType contentType) {
        MenuContentVO menuContent = navigationController.getMenuContent();
        if (menuContent == null) {
            return;
        }
        Optional<MenuItemVO> menuItemVO = StreamSupport.stream(MenuItemVO.getChildPath(menuContent.getMenu(), contentType.getNavId())).findFirst();

        if (menuItemVO.isPresent()) {
            MenuItemVO item = menuItemVO.get();
            // indexOf searches the filtered menu and returns -1 when the item was filtered out.
            int choosenMenuPosition = getFilteredMenu(menuContent).getMenu().indexOf(item);
            setMenuSelected(choosenMenuPosition);
            selectedContentType = item.getContentType();
        }

    }

    /**
     * Resolves the content type through its nav id to a child path, finds its first entry's
     * position in the filtered menu and delegates; nothing happens without menu content or a
     * match.
     */
    @Override
    public void selectMenuItem(boolean animate, ContentType contentType) {

        MenuContentVO menuContent = navigationController.getMenuContent();
        if (menuContent == null) {
            return;
        }

        ArrayList<MenuItemVO> path = MenuItemVO.getChildPath(menuContent.getMenu(), contentType.getNavId());

        Optional<MenuItemVO> menuItemOpt = StreamSupport.stream(path).findFirst();
        if (menuItemOpt.isPresent()) {
            int choosenMenuPosition = getFilteredMenu(menuContent).getMenu().indexOf(menuItemOpt.get());
            this.selectMenuItem(menuItemOpt.get(), choosenMenuPosition, path, animate);
        }
    }

    @Override
    public void selectSettings() {
        MenuContentVO menuContent = navigationController.getMenuContent();

        if (menuContent != null) {
            browseMenuListener.onSettingsButtonClicked(menuContent.getSettingsStructured(), menuContent.getSettings());
        }
    }

    /**
     * Same as the two-argument form with forceHome false.
     */
    public void selectionBeforeRedraw(MenuContentVO updatedMenuContent) {
        this.selectionBeforeRedraw(updatedMenuContent, false);
    }

    /**
     * Precedence: the intent's ContentType extra beats the remembered selection; with neither, the
     * default content is selected; MyLibrary while signed out, or forceHome, goes Home;
     * StructuredSettings opens settings; anything else only re-checks its row.
     */
    public void selectionBeforeRedraw(MenuContentVO updatedMenuContent, boolean forceHome) {
        this.setMenuContent(
                (updatedMenuContent != null) ? getFilteredMenu(updatedMenuContent).getMenu() : null,
                skyPreferences.getString(StringLookup.get(154), null)
        );

        // Read before the field is overwritten on the next line; otherwise the first-arrival check
        // at the end could never be true.
        boolean menuContentWasPreviouslyNull = this.menuContent == null;

        this.menuContent = updatedMenuContent;

        com.welravel.skystore.support.arrow.optional.Optional<ContentType> lastChosenMenuItem = com.welravel.skystore.support.arrow.optional.Optional.fromNullable(selectedContentType);

        if (getActivityOverride() != null) {
            Intent activityIntent = getActivityOverride().getIntent();
            if (activityIntent.hasExtra(StringLookup.get(200))) {
                // The instanceof check ignores an extra of another type; the remembered selection
                // stays in effect.
                if (activityIntent.getParcelableExtra(StringLookup.get(200)) instanceof ContentType) {
                    ContentType initialContentType = (ContentType) activityIntent.getParcelableExtra(StringLookup.get(200));
                    if (initialContentType != null) {
                        lastChosenMenuItem = com.welravel.skystore.support.arrow.optional.Optional.fromNullable(initialContentType);
                    }
                }
            }
        }

        // Example: on a first launch with no saved state and no intent extra, this branch selects
        // getDefaultContent's result.
        if (!lastChosenMenuItem.isPresent()) {
            // nothing chosen yet: fall back to the default content
            this.selectMenuItem(false, getDefaultContent());
        } else if ((ContentType.MyLibrary.equals(lastChosenMenuItem.get()) && !skyAccountManager.isSignedIn())
                || forceHome) {
            this.selectMenuItem(false, ContentType.Home);
        } else if (ContentType.StructuredSettings.equals(lastChosenMenuItem.get())
                || ContentType.StructuredSettings.equals(lastChosenMenuItem.get())) {
            this.selectSettings();
        } else {
            // Re-checks the row in the freshly filtered menu without notifying the listener, so a
            // plain redraw does not reload content.
            setMenuSelected(getFilteredMenu(this.menuContent).getMenuPos(lastChosenMenuItem.get()));

            // The first time menu content arrives, select the item fully
            if (menuContentWasPreviouslyNull) {
                this.selectMenuItem(false, lastChosenMenuItem.get());
            }
        }
    }
}
