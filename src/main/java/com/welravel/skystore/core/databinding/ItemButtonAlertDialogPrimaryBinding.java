package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyButton;

import java.util.Objects;

import lua.StringLookup;

/**
 * Binding for a layout whose root is a SkyButton, with no child views to look up.
 */
public final class ItemButtonAlertDialogPrimaryBinding implements ViewBinding {
    private final SkyButton rootView;

    private ItemButtonAlertDialogPrimaryBinding(SkyButton rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public SkyButton getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemButtonAlertDialogPrimaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout params unless attachToParent is true. With attachToParent
     * true, parent must not be null.
     */
    @NonNull
    public static ItemButtonAlertDialogPrimaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_button_alert_dialog_primary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * bind only checks rootView for null, failing with a NullPointerException, then casts it. A
     * view that is not a SkyButton throws ClassCastException.
     */
    @NonNull
    public static ItemButtonAlertDialogPrimaryBinding bind(@NonNull View rootView) {
        Objects.requireNonNull(rootView, StringLookup.lookup(1571));
        return new ItemButtonAlertDialogPrimaryBinding((SkyButton) rootView);
    }
}
