/*
 * Binds a layout rooted at a SlideMenuHeaderView with six children found by id: a separator View,
 * three SkyTextViews, an ImageView and a RelativeLayout. bind checks them one after another in a
 * fixed order. It returns an immutable binding only when all six exist; otherwise it throws a
 * NullPointerException naming the first id that is missing. Both inflate overloads inflate without
 * attaching and then run the same bind checks.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyTextView;
import com.welravel.skystore.core.view.widget.SlideMenuHeaderView;

import lua.StringLookup;

public final class ViewMenuMyLibraryWithWalletBinding implements ViewBinding {
    @NonNull
    private final SlideMenuHeaderView rootView;

    @NonNull
    public final View bottomSeparator;

    @NonNull
    public final SkyTextView btnLogin;

    @NonNull
    public final ImageView btnSettingsIcon;

    @NonNull
    public final RelativeLayout myLibraryWithWalletLayout;

    /**
     * Looked up by the txt_balance id like every other child; it is non-null whenever a binding
     * exists.
     */
    @NonNull
    public final SkyTextView txtBalance;

    @NonNull
    public final SkyTextView txtMyLibrary;

    private ViewMenuMyLibraryWithWalletBinding(@NonNull SlideMenuHeaderView rootView,
            @NonNull View bottomSeparator, @NonNull SkyTextView btnLogin,
            @NonNull ImageView btnSettingsIcon, @NonNull RelativeLayout myLibraryWithWalletLayout,
            @NonNull SkyTextView txtBalance, @NonNull SkyTextView txtMyLibrary) {
        this.rootView = rootView;
        this.bottomSeparator = bottomSeparator;
        this.btnLogin = btnLogin;
        this.btnSettingsIcon = btnSettingsIcon;
        this.myLibraryWithWalletLayout = myLibraryWithWalletLayout;
        this.txtBalance = txtBalance;
        this.txtMyLibrary = txtMyLibrary;
    }

    @Override
    @NonNull
    public SlideMenuHeaderView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewMenuMyLibraryWithWalletBinding bind(@NonNull View rootView) {
        // id always holds the id of the lookup under way, so a break leaves it pointing at the
        // view that could not be found. All six failure cases reach the throw below through the
        // labeled block.
        int id;
        missingId: {
            id = R.id.bottom_separator;
            // The separator is requested as a plain View and so accepts any class; each typed
            // lookup after it throws ClassCastException when the id exists but the view class does
            // not match.
            View bottomSeparator = ViewBindings.findChildViewById(rootView, id);
            if (bottomSeparator == null) {
                break missingId;
            }

            id = R.id.btn_login;
            SkyTextView btnLogin = ViewBindings.findChildViewById(rootView, id);
            if (btnLogin == null) {
                break missingId;
            }

            id = R.id.btn_settings_icon;
            ImageView btnSettingsIcon = ViewBindings.findChildViewById(rootView, id);
            if (btnSettingsIcon == null) {
                break missingId;
            }

            id = R.id.my_library_with_wallet_layout;
            // Reached only when the first three children exist, and the failure path reports this
            // id when the view is absent.
            RelativeLayout myLibraryWithWalletLayout = ViewBindings.findChildViewById(rootView, id);
            if (myLibraryWithWalletLayout == null) {
                break missingId;
            }

            id = R.id.txt_balance;
            // Example trace: bottom_separator, btn_login, btn_settings_icon and
            // my_library_with_wallet_layout are found, but txt_balance is not. id equals
            // R.id.txt_balance at the break, and txt_my_library is never searched for.
            SkyTextView txtBalance = ViewBindings.findChildViewById(rootView, id);
            if (txtBalance == null) {
                break missingId;
            }

            id = R.id.txt_my_library;
            SkyTextView txtMyLibrary = ViewBindings.findChildViewById(rootView, id);
            if (txtMyLibrary == null) {
                break missingId;
            }

            // The root is cast to SlideMenuHeaderView only once all children are found; a root of
            // another class raises ClassCastException here rather than the missing-id error.
            return new ViewMenuMyLibraryWithWalletBinding((SlideMenuHeaderView) rootView,
                    bottomSeparator, btnLogin, btnSettingsIcon, myLibraryWithWalletLayout,
                    txtBalance, txtMyLibrary);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the StringLookup prefix with getResourceName(id) appended, in its
        // package:type/name form.
        throw new NullPointerException(StringLookup.lookup(1835).concat(missingId));
    }

    @NonNull
    public static ViewMenuMyLibraryWithWalletBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewMenuMyLibraryWithWalletBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation passes parent but never attaches. With attachToParent true, addView attaches
        // the view once, so parent must then be non-null.
        View root = inflater.inflate(R.layout.view_menu_my_library_with_wallet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
