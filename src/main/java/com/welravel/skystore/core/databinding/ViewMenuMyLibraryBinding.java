/*
 * Binds a layout whose root is a SlideMenuHeaderView, exposing a separator View, two SkyTextViews,
 * an ImageView and a RelativeLayout found beneath it. bind searches for the five children in a
 * fixed order. On the first absence it throws a NullPointerException built from the missing id's
 * resource name. Otherwise it returns a binding whose fields stay fixed. Both inflate overloads
 * produce an unattached tree and hand it to bind.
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

public final class ViewMenuMyLibraryBinding implements ViewBinding {
    @NonNull
    private final SlideMenuHeaderView rootView;

    @NonNull
    public final View bottomSeparator;

    @NonNull
    public final SkyTextView btnLogin;

    @NonNull
    public final ImageView btnSettingsIcon;

    @NonNull
    public final RelativeLayout myLibraryLayout;

    @NonNull
    public final SkyTextView txtMyLibrary;

    private ViewMenuMyLibraryBinding(@NonNull SlideMenuHeaderView rootView,
            @NonNull View bottomSeparator, @NonNull SkyTextView btnLogin,
            @NonNull ImageView btnSettingsIcon, @NonNull RelativeLayout myLibraryLayout,
            @NonNull SkyTextView txtMyLibrary) {
        this.rootView = rootView;
        this.bottomSeparator = bottomSeparator;
        this.btnLogin = btnLogin;
        this.btnSettingsIcon = btnSettingsIcon;
        this.myLibraryLayout = myLibraryLayout;
        this.txtMyLibrary = txtMyLibrary;
    }

    @Override
    @NonNull
    public SlideMenuHeaderView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewMenuMyLibraryBinding bind(@NonNull View rootView) {
        // id tracks the lookup currently being made; the labeled block routes every failed lookup
        // to one shared throw that reports this id.
        int id;
        missingId: {
            id = R.id.bottom_separator;
            // bottomSeparator is typed as View, so any widget class with this id is accepted; the
            // typed lookups below throw ClassCastException if the found view has another class.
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

            id = R.id.my_library_layout;
            // A later lookup runs only if every earlier one succeeded. Example: if
            // btn_settings_icon is missing, my_library_layout and txt_my_library are never
            // searched for.
            RelativeLayout myLibraryLayout = ViewBindings.findChildViewById(rootView, id);
            if (myLibraryLayout == null) {
                break missingId;
            }

            id = R.id.txt_my_library;
            SkyTextView txtMyLibrary = ViewBindings.findChildViewById(rootView, id);
            if (txtMyLibrary == null) {
                break missingId;
            }

            // The root is cast to SlideMenuHeaderView only after all five children are found, so a
            // root of another type fails here with ClassCastException.
            return new ViewMenuMyLibraryBinding((SlideMenuHeaderView) rootView, bottomSeparator,
                    btnLogin, btnSettingsIcon, myLibraryLayout, txtMyLibrary);
        }
        // Example trace: bottom_separator and btn_login are found, but btn_settings_icon is not.
        // id still equals R.id.btn_settings_icon. Its full resource name is appended to the
        // StringLookup prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringLookup.lookup(1905).concat(missingId));
    }

    @NonNull
    public static ViewMenuMyLibraryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewMenuMyLibraryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is always false during inflation, so the view is added to parent only by the
        // addView call, which requires parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.view_menu_my_library, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
