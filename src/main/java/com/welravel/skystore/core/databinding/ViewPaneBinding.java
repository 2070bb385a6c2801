/*
 * Wraps view_pane.xml: a root FrameLayout holding three pane frames. bind looks up each pane by id
 * inside a labelled block; the first lookup that fails breaks out with id still set to the missing
 * view's id, and that id is named in the exception. inflate always goes through bind, so a layout
 * that lacks a pane fails at once.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;

import lua.StringLookup;

/**
 * A view binding for view_pane.xml.
 */
public final class ViewPaneBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Same object as rootView.
     */
    @NonNull
    public final FrameLayout firstPane;

    @NonNull
    public final FrameLayout paneContainer;

    @NonNull
    public final FrameLayout secondPane;

    @NonNull
    public final FrameLayout thirdPane;

    private ViewPaneBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout firstPane,
            @NonNull FrameLayout paneContainer, @NonNull FrameLayout secondPane,
            @NonNull FrameLayout thirdPane) {
        this.rootView = rootView;
        this.firstPane = firstPane;
        this.paneContainer = paneContainer;
        this.secondPane = secondPane;
        this.thirdPane = thirdPane;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPaneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPaneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_pane, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPaneBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so after a break, id holds the id of the first view
        // that was not found.
        missingId: {
            id = R.id.first_pane;
            FrameLayout firstPane = ViewBindings.findChildViewById(rootView, id);
            if (firstPane == null) break missingId;

            // The container needs no lookup because it is the root itself; the cast fails if the
            // root is not a FrameLayout.
            FrameLayout paneContainer = (FrameLayout) rootView;

            id = R.id.second_pane;
            FrameLayout secondPane = ViewBindings.findChildViewById(rootView, id);
            if (secondPane == null) break missingId;

            id = R.id.third_pane;
            FrameLayout thirdPane = ViewBindings.findChildViewById(rootView, id);
            if (thirdPane == null) break missingId;

            return new ViewPaneBinding((FrameLayout) rootView, firstPane, paneContainer, secondPane,
                    thirdPane);
        }
        // The message joins a StringLookup prefix with the resource name of the missing id;
        // getResourceName needs the id to exist in the app's resources.
        String missingId = StringLookup.lookup(1340).concat(rootView.getResources()
                .getResourceName(id));
        throw new NullPointerException(missingId);
    }
}
