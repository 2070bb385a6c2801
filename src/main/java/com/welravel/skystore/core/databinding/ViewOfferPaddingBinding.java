/*
 * Wraps view_offer_padding.xml through the same inflate-then-bind path as the other bindings,
 * holding only the root. Both inflate overloads end in bind, so bind is where the root type is
 * checked.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welravel.skystore.core.R;

import lua.StringLookup;

/**
 * A view binding for view_offer_padding.xml. It binds only the root {@link FrameLayout}.
 */
public final class ViewOfferPaddingBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private ViewOfferPaddingBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewOfferPaddingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewOfferPaddingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the layout params come from parent while attachment stays
        // under the attachToParent flag.
        View root = inflater.inflate(R.layout.view_offer_padding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewOfferPaddingBinding bind(@NonNull View rootView) {
        // The null check runs before the cast, so a null root gives this message instead of a
        // failure from the constructor.
        if (rootView == null) {
            throw new NullPointerException(StringLookup.lookup(1923));
        }
        // The cast throws ClassCastException if the root is not a FrameLayout.
        return new ViewOfferPaddingBinding((FrameLayout) rootView);
    }
}
