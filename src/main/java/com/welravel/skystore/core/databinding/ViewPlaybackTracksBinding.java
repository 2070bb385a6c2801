/*
 * Wraps view_playback_tracks.xml: audio and caption track RadioGroups with their titles, a
 * scroller, a separator and an indicator view inside a root LinearLayout. bind looks up each child
 * by id in a labelled block and stops at the first one missing, throwing with its resource name.
 * The root is exposed twice, as rootView and as bottomControlTracks, so both refer to the same
 * object.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

/**
 * A view binding for view_playback_tracks.xml.
 */
public final class ViewPlaybackTracksBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RadioGroup audioTracks;

    @NonNull
    public final SkyTextView audioTracksTitle;

    /**
     * Same object as rootView, since bind passes the root for both.
     */
    @NonNull
    public final LinearLayout bottomControlTracks;

    @NonNull
    public final NestedScrollView bottomControlTracksScroller;

    /**
     * Typed as plain View, so any widget at this id passes the lookup.
     */
    @NonNull
    public final View bottomSeparator;

    @NonNull
    public final RadioGroup ccTracks;

    @NonNull
    public final SkyTextView ccTracksTitle;

    /**
     * Also a plain View, so the layout can change its widget type without breaking bind.
     */
    @NonNull
    public final View viewPlaybackTracksIndicator;

    private ViewPlaybackTracksBinding(@NonNull LinearLayout rootView,
            @NonNull RadioGroup audioTracks, @NonNull SkyTextView audioTracksTitle,
            @NonNull LinearLayout bottomControlTracks,
            @NonNull NestedScrollView bottomControlTracksScroller, @NonNull View bottomSeparator,
            @NonNull RadioGroup ccTracks, @NonNull SkyTextView ccTracksTitle,
            @NonNull View viewPlaybackTracksIndicator) {
        this.rootView = rootView;
        this.audioTracks = audioTracks;
        this.audioTracksTitle = audioTracksTitle;
        this.bottomControlTracks = bottomControlTracks;
        this.bottomControlTracksScroller = bottomControlTracksScroller;
        this.bottomSeparator = bottomSeparator;
        this.ccTracks = ccTracks;
        this.ccTracksTitle = ccTracksTitle;
        this.viewPlaybackTracksIndicator = viewPlaybackTracksIndicator;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPlaybackTracksBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPlaybackTracksBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The flag is left false here and attachment is done below, so the root is added once at
        // most.
        View root = inflater.inflate(R.layout.view_playback_tracks, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPlaybackTracksBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.audio_tracks;
            RadioGroup audioTracks = ViewBindings.findChildViewById(rootView, id);
            if (audioTracks == null) break missingId;

            id = R.id.audio_tracks_title;
            SkyTextView audioTracksTitle = ViewBindings.findChildViewById(rootView, id);
            if (audioTracksTitle == null) break missingId;

            // The root needs no lookup because it is the container itself; the cast fails if the
            // root is not a LinearLayout.
            LinearLayout bottomControlTracks = (LinearLayout) rootView;

            id = R.id.bottom_control_tracks_scroller;
            // The scroller is a descendant of the root found by id, not the root, so a layout
            // without it breaks out here.
            NestedScrollView bottomControlTracksScroller = ViewBindings.findChildViewById(rootView, id);
            if (bottomControlTracksScroller == null) break missingId;

            id = R.id.bottom_separator;
            View bottomSeparator = ViewBindings.findChildViewById(rootView, id);
            if (bottomSeparator == null) break missingId;

            id = R.id.cc_tracks;
            RadioGroup ccTracks = ViewBindings.findChildViewById(rootView, id);
            if (ccTracks == null) break missingId;

            id = R.id.cc_tracks_title;
            SkyTextView ccTracksTitle = ViewBindings.findChildViewById(rootView, id);
            if (ccTracksTitle == null) break missingId;

            id = R.id.view_playback_tracks_indicator;
            View viewPlaybackTracksIndicator = ViewBindings.findChildViewById(rootView, id);
            if (viewPlaybackTracksIndicator == null) break missingId;

            // The same root object goes in as both rootView and bottomControlTracks.
            return new ViewPlaybackTracksBinding(bottomControlTracks, audioTracks,
                    audioTracksTitle, bottomControlTracks, bottomControlTracksScroller,
                    bottomSeparator, ccTracks, ccTracksTitle, viewPlaybackTracksIndicator);
        }
        // id still holds the first id that failed, and its resource name is appended to the
        // StringLookup prefix.
        String missingId = StringLookup.lookup(1635).concat(rootView.getResources()
                .getResourceName(id));
        throw new NullPointerException(missingId);
    }
}
