/*
 * Builds the rows of a side menu from MenuItemVO entries. getView picks a row from each item's
 * content type. The library entry becomes a header whose layout depends on sign-in state and on
 * whether a digital wallet value is stored in preferences. The home entry becomes a plain row with
 * its bottom separator shown, the wishlist entry a wishlist row for signed-in users or an empty
 * view otherwise, and any other entry a plain labelled row. All three header variants are
 * SlideMenuHeaderViews initialized with the shared header listener, account manager and content
 * type, and wishlistEnabled, computed once in the constructor, decides whether the signed-in
 * headers hide their bottom separator.
 */
package com.welravel.skystore.core.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welravel.skystore.authentication.Module.Environment;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.account.SkyAccountManager;
import com.welravel.skystore.core.controller.listener.OnBrowseMenuHeaderEventListener;
import com.welravel.skystore.core.model.vo.client.MenuItemVO;
import com.welravel.skystore.core.model.vo.client.enumeration.ContentType;
import com.welravel.skystore.core.module.controller.AccountManagerModule;
import com.welravel.skystore.core.module.model.preferences.SkyPreferencesModule;
import com.welravel.skystore.core.view.widget.SlideMenuHeaderView;
import com.welravel.skystore.support.arrow.strings.Strings;

import java.util.List;

import lua.StringLookup;

public class MenuItemAdapter extends ArrayAdapter<MenuItemVO> {

    /**
     * Shown as the login button text in signed-in library headers.
     */
    private String firstName;
    /**
     * True when the list given to the constructor contains a MyWishlist item; it is not recomputed
     * afterwards.
     */
    private boolean wishlistEnabled;
    private final OnBrowseMenuHeaderEventListener onBrowseMenuHeaderEventListenr;
    private final SkyAccountManager skyAccountManager;

    public MenuItemAdapter(Context context,
                           List<MenuItemVO> menuItemVos,
                           String firstName,
                           OnBrowseMenuHeaderEventListener onBrowseMenuHeaderEventListenr,
                           SkyAccountManager skyAccountManager) {
        // The resource id is -1 because getView inflates its own layouts and never falls back to
        // ArrayAdapter's default row.
        super(context, -1, menuItemVos);
        this.firstName = firstName;
        this.onBrowseMenuHeaderEventListenr = onBrowseMenuHeaderEventListenr;
        this.skyAccountManager = skyAccountManager;
        wishlistEnabled = isWishlistEnabled(menuItemVos);
    }

    private View getDefaultView(LayoutInflater layoutInflater, @Nullable ViewGroup parent, MenuItemVO menuItemVO) {
        // With attachToRoot false, parent only supplies layout params and may be null.
        @SuppressLint("InflateParams") View rowView = layoutInflater.inflate(R.layout.row_side_menu, parent, false);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.txt_title);
        txtTitle.setText(menuItemVO.getLabel());
        return rowView;
    }

    private Environment getEnvironment() {
        return AccountManagerModule.getAuthenticationEnvironment(getContext());
    }

    @SuppressLint("InflateParams")
    private View getSignedInNoDigitalWalletView(LayoutInflater inflater, ViewGroup parent, ContentType contentType, String viewText) {
        View headerView = inflater.inflate(R.layout.view_menu_my_library, parent, false);
        SlideMenuHeaderView slideMenuHeaderView = ((SlideMenuHeaderView) headerView);
        // Each header layout's root must be a SlideMenuHeaderView and is initialized before its
        // texts are set.
        slideMenuHeaderView.initialize(onBrowseMenuHeaderEventListenr, skyAccountManager, contentType);
        TextView loginLogout = (TextView) headerView.findViewById(R.id.btn_login);
        loginLogout.setText(viewText);

        if (wishlistEnabled) {
            // When the menu has a wishlist item, the bottom separator is hidden under this header.
            setBottomSeparatorVisibility(headerView, View.GONE);
        }
        return headerView;
    }

    @SuppressLint("InflateParams")
    private View getSignedInWithDigitalWalletView(LayoutInflater inflater, ViewGroup parent, ContentType contentType, String viewText, String digitalWallet) {
        View headerView = inflater.inflate(R.layout.view_menu_my_library_with_wallet, parent, false);
        SlideMenuHeaderView slideMenuHeaderView = ((SlideMenuHeaderView) headerView);
        slideMenuHeaderView.initialize(onBrowseMenuHeaderEventListenr, skyAccountManager, contentType);
        TextView loginLogout = (TextView) headerView.findViewById(R.id.btn_login);
        loginLogout.setText(viewText);
        TextView txtBalance = ((TextView) headerView.findViewById(R.id.txt_balance));
        txtBalance.setText(digitalWallet);

        if (wishlistEnabled) {
            setBottomSeparatorVisibility(headerView, View.GONE);
        }
        return headerView;
    }

    @SuppressLint("InflateParams")
    private View getSignedOutView(LayoutInflater inflater, ViewGroup parent, ContentType contentType) {
        View headerView = inflater.inflate(R.layout.view_menu_sign_out, parent, false);
        SlideMenuHeaderView slideMenuHeaderView = ((SlideMenuHeaderView) headerView);
        slideMenuHeaderView.initialize(onBrowseMenuHeaderEventListenr, skyAccountManager, contentType);
        TextView loginLogout = (TextView) headerView.findViewById(R.id.btn_login);
        // The signed-out header always shows the sign-in string instead of the first name.
        loginLogout.setText(getContext().getString(R.string.signIn));
        return headerView;
    }

    @SuppressLint("InflateParams")
    private View getWishlistView(LayoutInflater inflater, ViewGroup parent, MenuItemVO menuItemVO) {
        View wishListView = inflater.inflate(R.layout.row_side_menu_wishlist, parent, false);
        TextView txtTitle = (TextView) wishListView.findViewById(R.id.txt_title);
        txtTitle.setText(menuItemVO.getLabel());
        return wishListView;
    }

    private boolean isWishlistEnabled(List<MenuItemVO> menuItemVos) {
        for (MenuItemVO item : menuItemVos) {
            // Returns on the first MyWishlist match; an empty list gives false.
            if (item.getContentType().equals(ContentType.MyWishlist)) {
                return true;
            }
        }
        return false;
    }

    private void setBottomSeparatorVisibility(View view, int visibility) {
        // Every layout passed here must contain bottom_separator, or findViewById returns null and
        // this call throws.
        view.findViewById(R.id.bottom_separator).setVisibility(visibility);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItemVO menuItemVO = getItem(position);
        // convertView is never reused; every call inflates or creates a new row.
        final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        ContentType contentType = menuItemVO.getContentType();

        if (ContentType.MyLibrary.equals(contentType)) {
            if (skyAccountManager.isSignedIn()) {
                // The wallet value is read from preferences with "" as the default; a null or
                // empty value selects the header without a balance, and any other value is shown
                // as the balance text.
                String digitalWallet = SkyPreferencesModule.skyPreferences().getString(StringLookup.get(1719), "");
                if (Strings.isNullOrEmpty(digitalWallet)) {
                    convertView = getSignedInNoDigitalWalletView(layoutInflater, parent, contentType, firstName);
                } else {
                    convertView = getSignedInWithDigitalWalletView(layoutInflater, parent, contentType, firstName, digitalWallet);
                }
            } else {
                convertView = getSignedOutView(layoutInflater, parent, contentType);
            }
        } else if (ContentType.Home.equals(contentType)) {
            convertView = getDefaultView(layoutInflater, parent, menuItemVO);
            // Home rows always show the separator, whatever the default row layout sets.
            setBottomSeparatorVisibility(convertView, View.VISIBLE);
        } else if (ContentType.MyWishlist.equals(contentType)) {
            if (skyAccountManager.isSignedIn()) {
                convertView = getWishlistView(layoutInflater, parent, menuItemVO);
            } else {
                // Signed-out users get a blank View, so the wishlist position still has a row but
                // nothing is visible.
                convertView = new View(getContext());
            }
        } else {
            convertView = getDefaultView(layoutInflater, parent, menuItemVO);
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
