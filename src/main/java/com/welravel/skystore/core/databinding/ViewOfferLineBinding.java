/*
 * Wraps view_offer_line.xml, whose root is a LinearLayout with no other views exposed. inflate
 * always inflates without attaching, then adds the root to parent itself when asked, and hands the
 * root to bind.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welravel.skystore.core.R;

import lua.StringLookup;

/**
 * A view binding for view_offer_line.xml.
 */
public final class ViewOfferLineBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ViewOfferLineBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewOfferLineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewOfferLineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater use parent only for layout params, so the root is added
        // at most once, by the branch below.
        View root = inflater.inflate(R.layout.view_offer_line, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewOfferLineBinding bind(@NonNull View rootView) {
        // A null root throws with a message taken from StringLookup rather than failing later at
        // the cast.
        if (rootView == null) {
            throw new NullPointerException(StringLookup.lookup(1830));
        }
        // The cast fails if the root view is not a LinearLayout.
        return new ViewOfferLineBinding((LinearLayout) rootView);
    }
}
