/*
 * Wraps a layout whose root is a lone SkyTextView, returned both as getRoot() and as txtTitle.
 * Inflation always ends in bind. bind checks the root for null and casts it to SkyTextView. If
 * either step fails, no binding is created.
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

public final class ViewExpandingTextViewPromoCodeBinding implements ViewBinding {
    @NonNull
    private final SkyTextView rootView;

    @NonNull
    public final SkyTextView txtTitle;

    private ViewExpandingTextViewPromoCodeBinding(@NonNull SkyTextView rootView,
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
    public static ViewExpandingTextViewPromoCodeBinding bind(@NonNull View rootView) {
        // rootView must be non-null; a null view throws a NullPointerException whose message is
        // taken from StringLookup, before any cast is attempted.
        Objects.requireNonNull(rootView, StringLookup.lookup(414));
        SkyTextView txtTitle = (SkyTextView) rootView;

        // No child lookup happens: the title field is the root itself, so the layout must have a
        // SkyTextView as its top element.
        return new ViewExpandingTextViewPromoCodeBinding((SkyTextView) rootView, txtTitle);
    }

    @NonNull
    public static ViewExpandingTextViewPromoCodeBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewExpandingTextViewPromoCodeBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout parameters for it, while attach stays
        // false. Calling with attachToParent true therefore needs a non-null parent, because
        // addView is then called on it.
        View root = inflater.inflate(R.layout.view_expanding_text_view_promo_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
