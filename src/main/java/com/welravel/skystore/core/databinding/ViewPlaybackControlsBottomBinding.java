/*
 * Wraps view_playback_controls_bottom.xml: play/pause and video-size buttons, a language-settings
 * checkbox, a position bar, a seek bar and a duration label inside a root FrameLayout. inflate
 * delegates to bind, which looks up the six children in a fixed order inside a labelled block and
 * returns a binding only when every one is found. On the first missing view the block is left with
 * id naming that view, and the method throws with its resource name.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkySeekBar;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

/**
 * A view binding for view_playback_controls_bottom.xml.
 */
public final class ViewPlaybackControlsBottomBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * The field types must match the layout's widgets, because findChildViewById casts to the
     * declared type.
     */
    @NonNull
    public final ImageButton btnChangeVideoSize;

    /**
     * This is a CheckBox rather than a button, so it holds a checked state.
     */
    @NonNull
    public final CheckBox btnLanguageSettings;

    @NonNull
    public final ImageButton btnPlayPause;

    /**
     * Only the bar itself is exposed; its children are not part of this binding.
     */
    @NonNull
    public final LinearLayout currentPositionBar;

    @NonNull
    public final SkySeekBar seekPosition;

    @NonNull
    public final SkyTextView txtDuration;

    private ViewPlaybackControlsBottomBinding(@NonNull FrameLayout rootView,
            @NonNull ImageButton btnChangeVideoSize, @NonNull CheckBox btnLanguageSettings,
            @NonNull ImageButton btnPlayPause, @NonNull LinearLayout currentPositionBar,
            @NonNull SkySeekBar seekPosition, @NonNull SkyTextView txtDuration) {
        this.rootView = rootView;
        this.btnChangeVideoSize = btnChangeVideoSize;
        this.btnLanguageSettings = btnLanguageSettings;
        this.btnPlayPause = btnPlayPause;
        this.currentPositionBar = currentPositionBar;
        this.seekPosition = seekPosition;
        this.txtDuration = txtDuration;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPlaybackControlsBottomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewPlaybackControlsBottomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching lets the inflater take layout params from parent while the
        // attachToParent flag alone decides whether the view is added.
        View root = inflater.inflate(R.layout.view_playback_controls_bottom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPlaybackControlsBottomBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block replaces a chain of nested ifs: each failed lookup breaks out with id
        // already set to the view that was not found.
        missingId: {
            id = R.id.btn_change_video_size;
            ImageButton btnChangeVideoSize = ViewBindings.findChildViewById(rootView, id);
            if (btnChangeVideoSize == null) break missingId;

            id = R.id.btn_language_settings;
            CheckBox btnLanguageSettings = ViewBindings.findChildViewById(rootView, id);
            if (btnLanguageSettings == null) break missingId;

            id = R.id.btn_play_pause;
            ImageButton btnPlayPause = ViewBindings.findChildViewById(rootView, id);
            if (btnPlayPause == null) break missingId;

            id = R.id.current_position_bar;
            LinearLayout currentPositionBar = ViewBindings.findChildViewById(rootView, id);
            if (currentPositionBar == null) break missingId;

            id = R.id.seek_position;
            SkySeekBar seekPosition = ViewBindings.findChildViewById(rootView, id);
            // SkySeekBar must be the exact widget type in the layout at this id, or the cast
            // inside findChildViewById fails.
            if (seekPosition == null) break missingId;

            id = R.id.txt_duration;
            SkyTextView txtDuration = ViewBindings.findChildViewById(rootView, id);
            if (txtDuration == null) break missingId;

            // The cast of the root is only reached after all six lookups succeed.
            return new ViewPlaybackControlsBottomBinding((FrameLayout) rootView,
                    btnChangeVideoSize, btnLanguageSettings, btnPlayPause, currentPositionBar,
                    seekPosition, txtDuration);
        }
        // The message is a StringLookup prefix plus the resource name of the first missing id in
        // the order above.
        String missingId = StringLookup.lookup(2118).concat(rootView.getResources()
                .getResourceName(id));
        throw new NullPointerException(missingId);
    }
}
