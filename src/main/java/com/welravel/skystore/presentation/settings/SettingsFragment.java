/*
 * Renders the settings menu list for one pane. It reads a menu item and a version label from its
 * arguments, inflates one row per visible item up to two levels deep, and reports taps to the
 * current settings screen's dispatcher. It keeps the selected row highlighted across rebuilds and
 * restored state, hides items according to sign-in state, and opens developer info after repeated
 * taps on the version label. The menu is built in onCreateView and rebuilt on every onResume.
 */
package com.welravel.skystore.presentation.settings;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.controller.fragment.BaseFragment;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.model.vo.client.enumeration.UserAccountType;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.view.widget.SkyTextView;
import com.welravel.skystore.support.preferences.SkyPreferences;

import java.util.List;

import lua.StringLookup;

public class SettingsFragment extends BaseFragment {

    public static final String PARAM_MENU = null;
    public static final String PARAM_VERSION = null;

    public static final int MENU_DEPTH = 0;
    public static final int INFO_SCREEN_CLICK_TIMES_FOLLOWTHROUGH = 0;

    private static final long CLICK_TIME_INTERVAL = 0L;

    /**
     * Counts version-label taps in the current burst. Together with versionClickLastClick, it
     * forms the developer-info tap detector in onCreateView.
     */
    private int versionClickCounter = 0;
    private long versionClickLastClick = 0L;

    private static final String SAVED_STATE_MENU_ITEM_SELECTED = null;

    private MenuItemVO selectedMenu = null;

    private SkyAccountManager skyAccountManager;
    private SkyPreferences skyPreferences;

    private View selectedView = null;
    /**
     * Holds the elapsedRealtime of the last accepted tap on the user-name row, and is used to
     * ignore a second tap within one second.
     */
    private long lastTimeClicked = 0;

    static {
        // Initialises this class's static constants
        StringLookup.loadConstants(SettingsFragment.class, 517);
    }

    /**
     * Used by newInstance; it takes the account manager and preferences from their modules, while
     * the two-argument form lets them be supplied directly.
     */
    public SettingsFragment() {
        this(AccountManagerModule.skyAccountManager(), SkyPreferencesModule.skyPreferences());
    }

    public SettingsFragment(SkyAccountManager skyAccountManager, SkyPreferences skyPreferences) {
        this.skyAccountManager = skyAccountManager;
        this.skyPreferences = skyPreferences;
    }

    /**
     * Inflates one row: highlighted (top-level) items use the group layout, and others use the
     * plain item layout.
     */
    private void addSubViewDefault(final LayoutInflater inflater, final ViewGroup placeHolder, final MenuItemVO subMenu,
                                   final boolean highlighted, final String title) {
        final int layoutId;
        if (highlighted)
            layoutId = R.layout.settings_item_group;
        else
            layoutId = R.layout.settings_item;

        final SkyTextView subView = (SkyTextView) inflater.inflate(layoutId, placeHolder, false);
        subView.setText(title);
        subView.setTag(subMenu);
        subView.setOnClickListener(v -> onMenuItemClick(v));

        // Re-highlights after a rebuild. If a view was selected before, a row matches when its
        // title equals that view's text or its tagged item's label. If none was, a row matches
        // when its item equals selectedMenu, as after restoring saved state. The matching row
        // replaces the old selectedView reference.
        if ((selectedView != null && (((TextView) selectedView).getText().toString().equals(title) || ((MenuItemVO) selectedView.getTag()).getLabel().equals(title)))
                || (selectedView == null && subMenu.equals(selectedMenu))) {
            subView.setSelected(true);
            selectedView = subView;
        }

        placeHolder.addView(subView);
    }

    /**
     * Builds the signed-in account row. The user-name part selects the account item like any other
     * row, while the sign-out button fires the sign-out event instead of a selection.
     */
    private void addSubViewWithSignOutButton(final LayoutInflater inflater, final ViewGroup placeHolder, final MenuItemVO subMenu) {
        final LinearLayout subView = (LinearLayout) inflater.inflate(R.layout.settings_item_signed_in, placeHolder, false);
        final SkyTextView userName = (SkyTextView) subView.findViewById(R.id.btn_user_name);
        userName.setText(skyPreferences.getString(StringLookup.get(154), ""));
        userName.setTag(subMenu);
        userName.setOnClickListener(v -> {
            // A tap less than 1000 ms after the last accepted one is dropped. For example, with
            // taps at 5000 and 5600 ms, only the first runs.
            if (SystemClock.elapsedRealtime() - lastTimeClicked < 1000) {
                return; //prevent double tapping
            }
            lastTimeClicked = SystemClock.elapsedRealtime();
            onMenuItemClick(v);
        });
        SkyTextView signOutButton = (SkyTextView) subView.findViewById(R.id.btn_sign_out);
        signOutButton.setTag(subMenu);
        signOutButton.setOnClickListener(v -> getScreen().getDispatcher().fireSignOut());

        placeHolder.addView(subView);
    }

    private int getPlaceholderId() {
        return R.id.settings_placeholder;
    }

    /**
     * Assumes the hosting activity is a SettingsPageController whose page currently shows a
     * SettingsScreen; otherwise the casts throw.
     */
    private SettingsScreen getScreen() {
        return (SettingsScreen) ((SettingsPageController) getActivity()).getPage().getCurrentScreen();
    }

    /**
     * The menu item and version label are stored as arguments, and showMenu and onCreateView read
     * them back under the same keys.
     */
    public static SettingsFragment newInstance(final MenuItemVO menuItem, final String appVersion) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("menu", menuItem);
        bundle.putString("version", appVersion);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Clears the highlight on the previous row before tracking the new one, so only one row looks
     * selected. The item is also kept in selectedMenu so it can be saved.
     */
    private void onMenuItemClick(View v) {

        if (selectedView != null)
            selectedView.setSelected(false);

        selectedView = v;

        MenuItemVO selectedItem = (MenuItemVO) v.getTag();
        selectedMenu = selectedItem;
        getScreen().getDispatcher().fireOnItemSelected(v, selectedItem);
    }

    /**
     * Walks the item tree recursively, skipping items deeper than maxDepth. Children are visited
     * only for items that pass the sign-in filter, so a hidden parent hides its whole subtree.
     */
    private void populatePlaceHolder(final LayoutInflater inflater, final ViewGroup placeHolder, final List<MenuItemVO> items, final int maxDepth, final int currentDepth) {
        for (MenuItemVO item : items) {

            if (currentDepth > maxDepth) {
                continue;
            }

            // Shows an item when it either needs no sign-in or the user is signed in, and it
            // either needs no signed-out state or the user is signed out.
            if ((!item.needsLoggedIn() || skyAccountManager.isSignedIn()) && (!item.needsLoggedOut() || !skyAccountManager.isSignedIn())) {
                if (ContentType.SettingsAccountUser.equals(item.getContentType())) {
                    addSubViewWithSignOutButton(inflater, placeHolder, item);
                } else {
                    // Prefers the title and falls back to the label.
                    String label = item.getTitle() != null ? item.getTitle() : item.getLabel();

                    if (ContentType.SettingsAccountLink.equals(item.getContentType())) {
                        // The account-link row label follows the stored account type: GUEST shows
                        // the link prompt, and any other type shows the my-account string.
                        UserAccountType userAccountType = UserAccountType.toUserAccountType(skyPreferences.getString("account_type", null));
                        int title = (userAccountType != UserAccountType.GUEST) ? R.string.mySkyAccount : R.string.linkMyAccount;
                        label = getString(title);
                    }
                    // Only depth-0 items are drawn as group headers.
                    addSubViewDefault(inflater, placeHolder, item, currentDepth == 0, label);
                }
                populatePlaceHolder(inflater, placeHolder, item.getItems(), maxDepth, currentDepth + 1);
            }
        }
    }

    /**
     * Rebuilds the rows inside the activity's placeholder, and does nothing if that view is not in
     * the activity's hierarchy.
     */
    private void renderMenu() {
        final Activity activity = getActivity();
        final View settingsScreen = activity.findViewById(getPlaceholderId());
        if (settingsScreen != null) {
            showMenu(activity.getLayoutInflater(), settingsScreen, 1, 0);
        }
    }

    /**
     * Starts a new burst, counting the current tap as the first.
     */
    private void resetVersionClickCounter() {
        versionClickLastClick = System.currentTimeMillis();
        versionClickCounter = 1;
    }

    private void showMenu(final LayoutInflater inflater, final View fragmentView,
                          final int maxDepth, final int currentDepth) {
        final Bundle args = getArguments();
        final MenuItemVO menuItem = args.getParcelable("menu");

        final LinearLayout placeholderView = (LinearLayout) fragmentView.findViewById(getPlaceholderId());
        placeholderView.removeAllViews(); // Removes those previous views before populating again.
        populatePlaceHolder(inflater, placeholderView, menuItem.getItems(), maxDepth, currentDepth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View rootView = inflater.inflate(R.layout.screen_settings, container, false);

        final String appVersion = getArguments().getString("version");
        final SkyTextView appVersionView = (SkyTextView) rootView.findViewById(R.id.txt_version);
        appVersionView.setText(appVersion);
        appVersionView.setOnClickListener(v -> {
            // The 3000 ms window is measured from the start of the burst, because
            // versionClickLastClick is set only on reset. From the fifth tap on, each tap inside
            // the window fires developer info. Example: taps at 0, 1, 2 and 2.5 s bring the count
            // to 4, a tap at 2.8 s reaches 5 and fires, and a tap at 3.1 s starts a new burst.
            if (System.currentTimeMillis() - versionClickLastClick < 3000L) {
                versionClickCounter++;
                if (versionClickCounter >= 5) {
                    // Send event
                    getScreen().getDispatcher().fireOpenDevInfo();
                }
            } else {
                // Reset counter
                resetVersionClickCounter();
            }
        });

        if (savedInstanceState != null) {
            // Restores the last selected item, so that the first showMenu can re-highlight it by
            // equality.
            selectedMenu = savedInstanceState.getParcelable("savedStateMenuItemSelected");
        }

        showMenu(inflater, rootView, 1, 0);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding here re-applies the sign-in filters and the account label each time the
        // fragment resumes.
        renderMenu();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("savedStateMenuItemSelected", selectedMenu);
    }
}
