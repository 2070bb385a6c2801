/*
 * Binds a layout whose root is a SlideMenuHeaderView containing a separator View, a SkyTextView,
 * an ImageView and a RelativeLayout. bind looks up these four children in a fixed order. It fails
 * fast with a NullPointerException naming the first absent id. Both inflate overloads inflate
 * without attaching and rely on bind for the checks.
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

public final class ViewMenuSignOutBinding implements ViewBinding {
    @NonNull
    private final SlideMenuHeaderView rootView;

    @NonNull
    public final View bottomSeparator;

    @NonNull
    public final SkyTextView btnLogin;

    @NonNull
    public final ImageView btnSettingsIcon;

    @NonNull
    public final RelativeLayout signInLayout;

    private ViewMenuSignOutBinding(@NonNull SlideMenuHeaderView rootView,
            @NonNull View bottomSeparator, @NonNull SkyTextView btnLogin,
            @NonNull ImageView btnSettingsIcon, @NonNull RelativeLayout signInLayout) {
        this.rootView = rootView;
        this.bottomSeparator = bottomSeparator;
        this.btnLogin = btnLogin;
        this.btnSettingsIcon = btnSettingsIcon;
        this.signInLayout = signInLayout;
    }

    @Override
    @NonNull
    public SlideMenuHeaderView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewMenuSignOutBinding bind(@NonNull View rootView) {
        // id is overwritten before each lookup so that, after a break, it names exactly the child
        // that was not found.
        int id;
        missingId: {
            id = R.id.bottom_separator;
            // Accepts a view of any class for this id; the later typed lookups throw
            // ClassCastException when a matching id belongs to a view of the wrong class.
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

            id = R.id.sign_in_layout;
            // This is the final lookup, so reaching the return proves all four children exist.
            // Example: if only sign_in_layout is absent, id equals R.id.sign_in_layout at the
            // break.
            RelativeLayout signInLayout = ViewBindings.findChildViewById(rootView, id);
            if (signInLayout == null) {
                break missingId;
            }

            // The root cast happens after the children are checked, so a root that is not a
            // SlideMenuHeaderView throws ClassCastException here.
            return new ViewMenuSignOutBinding((SlideMenuHeaderView) rootView, bottomSeparator,
                    btnLogin, btnSettingsIcon, signInLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName converts the numeric id into its package:type/name form, which is
        // appended to the StringLookup prefix.
        throw new NullPointerException(StringLookup.lookup(1572).concat(missingId));
    }

    @NonNull
    public static ViewMenuSignOutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewMenuSignOutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches. addView attaches the view when attachToParent is true, so
        // parent must then be non-null.
        View root = inflater.inflate(R.layout.view_menu_sign_out, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
