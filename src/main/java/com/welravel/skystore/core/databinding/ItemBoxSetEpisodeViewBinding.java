/*
 * Binds the views of one box set episode row: play button, download widget, pack shot, details
 * container, progress bar and three text views, plus an optional arrow. inflate creates the
 * LinearLayout row and passes it to bind, which finds each child by id in a fixed nested order.
 * The row itself serves as both the binding root and boxSetContainer. Any of the eight required
 * children missing stops bind with a NullPointerException, while a missing arrow only leaves that
 * field null.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.DownloadWidget;
import com.welravel.skystore.core.view.widget.SkyTextView;
import com.welravel.skystore.presentation.view.widget.PackShot;

import lua.StringLookup;

public final class ItemBoxSetEpisodeViewBinding implements ViewBinding {
    /**
     * Null when the layout has no arrow view, so callers must check it before use.
     */
    public final ImageView arrow;
    /**
     * Same object as rootView, since bind passes the cast root for both.
     */
    public final LinearLayout boxSetContainer;
    public final ImageView btnActionPlay;
    public final DownloadWidget downloadWidget;
    public final PackShot imgPackshot;
    public final LinearLayout itemDetails;
    public final ProgressBar prgMovie;
    /**
     * Returned by getRoot as a LinearLayout, so callers get the concrete type without casting.
     */
    private final LinearLayout rootView;
    public final SkyTextView txtCatalogTitle;
    public final SkyTextView txtDescription;
    public final SkyTextView txtDuration;

    private ItemBoxSetEpisodeViewBinding(LinearLayout rootView, ImageView arrow, LinearLayout boxSetContainer, ImageView btnActionPlay, DownloadWidget downloadWidget, PackShot imgPackshot, LinearLayout itemDetails, ProgressBar prgMovie, SkyTextView txtCatalogTitle, SkyTextView txtDescription, SkyTextView txtDuration) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.boxSetContainer = boxSetContainer;
        this.btnActionPlay = btnActionPlay;
        this.downloadWidget = downloadWidget;
        this.imgPackshot = imgPackshot;
        this.itemDetails = itemDetails;
        this.prgMovie = prgMovie;
        this.txtCatalogTitle = txtCatalogTitle;
        this.txtDescription = txtDescription;
        this.txtDuration = txtDuration;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemBoxSetEpisodeViewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root is inflated without container layout params and stays
        // unattached.
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout params unless attachToParent is true. With attachToParent
     * true, parent must not be null.
     */
    @NonNull
    public static ItemBoxSetEpisodeViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_box_set_episode_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBoxSetEpisodeViewBinding bind(@NonNull View rootView) {
        // The arrow is optional and may be absent in some layout variants
        ImageView arrow = ViewBindings.findChildViewById(rootView, R.id.arrow);
        // The cast runs before any required lookup, so a root that is not a LinearLayout throws
        // ClassCastException even when every child is present.
        LinearLayout boxSetContainer = (LinearLayout) rootView;
        // From here id is set before each required lookup, so the exception names the
        // first one missing. The arrow lookup above leaves id untouched, so its absence never
        // reaches the message.
        int id = R.id.btn_action_play;
        ImageView btnActionPlay = ViewBindings.findChildViewById(rootView, id);
        if (btnActionPlay != null) {
            id = R.id.download_widget;
            DownloadWidget downloadWidget = ViewBindings.findChildViewById(rootView, id);
            if (downloadWidget != null) {
                id = R.id.img_packshot;
                PackShot imgPackshot = ViewBindings.findChildViewById(rootView, id);
                if (imgPackshot != null) {
                    id = R.id.item_details;
                    LinearLayout itemDetails = ViewBindings.findChildViewById(rootView, id);
                    if (itemDetails != null) {
                        id = R.id.prg_movie;
                        ProgressBar prgMovie = ViewBindings.findChildViewById(rootView, id);
                        // Example: if prg_movie and txt_duration are both absent, nesting stops at
                        // prg_movie, so id keeps prg_movie's value and the message names it, not
                        // txt_duration.
                        if (prgMovie != null) {
                            id = R.id.txt_catalog_title;
                            SkyTextView txtCatalogTitle = ViewBindings.findChildViewById(rootView, id);
                            if (txtCatalogTitle != null) {
                                id = R.id.txt_description;
                                SkyTextView txtDescription = ViewBindings.findChildViewById(rootView, id);
                                if (txtDescription != null) {
                                    id = R.id.txt_duration;
                                    SkyTextView txtDuration = ViewBindings.findChildViewById(rootView, id);
                                    if (txtDuration != null) {
                                        // boxSetContainer is passed twice because the constructor
                                        // takes the root and the container separately and both are
                                        // the same row.
                                        return new ItemBoxSetEpisodeViewBinding(boxSetContainer, arrow, boxSetContainer, btnActionPlay, downloadWidget, imgPackshot, itemDetails, prgMovie, txtCatalogTitle, txtDescription, txtDuration);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message is the StringLookup prefix plus the resource name of the id held when
        // nesting stopped.
        throw new NullPointerException(StringLookup.lookup(2234).concat(rootView.getResources().getResourceName(id)));
    }
}
