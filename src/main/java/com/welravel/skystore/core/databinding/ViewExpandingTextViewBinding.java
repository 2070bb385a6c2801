/*
 * Gives typed access to a layout whose root view is itself a single SkyTextView, exposed both as
 * getRoot() and as txtTitle. Both inflate overloads build the hierarchy and pass it to bind. bind
 * checks the root and casts it before the binding is created. Every field is final, so a binding
 * never changes after construction.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyTextView;

import java.util.Objects;

import lua.StringLookup;

public final class ViewExpandingTextViewBinding implements ViewBinding {
    @NonNull
    private final SkyTextView rootView;

    @NonNull
    public final SkyTextView txtTitle;

    private ViewExpandingTextViewBinding(@NonNull SkyTextView rootView,
            @NonNull SkyTextView txtTitle) {
        this.rootView = rootView;
        this.txtTitle = txtTitle;
    }

    @Override
    @NonNull
    public SkyTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewExpandingTextViewBinding bind(@NonNull View rootView) {
        // A null rootView fails here with a NullPointerException whose message comes from
        // StringLookup. A non-null view that is not a SkyTextView fails on the next line with a
        // ClassCastException.
        Objects.requireNonNull(rootView, StringLookup.lookup(1060));
        SkyTextView txtTitle = (SkyTextView) rootView;

        // Both arguments are the same object, so txtTitle and getRoot() always return one view.
        return new ViewExpandingTextViewBinding((SkyTextView) rootView, txtTitle);
    }

    @NonNull
    public static ViewExpandingTextViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewExpandingTextViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attach set to false, so a view is added to parent at most
        // once, through addView below.
        View root = inflater.inflate(R.layout.view_expanding_text_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
