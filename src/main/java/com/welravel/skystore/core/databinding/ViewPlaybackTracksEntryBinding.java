/*
 * Wraps view_playback_tracks_entry.xml, whose root is a single AppCompatRadioButton with no
 * children bound. inflate builds the view without attaching it and, if asked, adds it to parent
 * before passing it to bind, which checks for null and casts.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;

import com.welravel.skystore.core.R;

import lua.StringLookup;

/**
 * A view binding for view_playback_tracks_entry.xml.
 */
public final class ViewPlaybackTracksEntryBinding implements ViewBinding {
    /**
     * The root is the radio button itself, so callers use getRoot to set its text or check state.
     */
    @NonNull
    private final AppCompatRadioButton rootView;

    private ViewPlaybackTracksEntryBinding(@NonNull AppCompatRadioButton rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public AppCompatRadioButton getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPlaybackTracksEntryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPlaybackTracksEntryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached so the attachToParent flag alone decides whether it is
        // added to parent.
        View root = inflater.inflate(R.layout.view_playback_tracks_entry, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPlaybackTracksEntryBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            // A null root fails here, with a StringLookup message, before the cast below.
            throw new NullPointerException(StringLookup.lookup(432));
        }
        // The cast throws ClassCastException if the inflated root is not an AppCompatRadioButton.
        return new ViewPlaybackTracksEntryBinding((AppCompatRadioButton) rootView);
    }
}
