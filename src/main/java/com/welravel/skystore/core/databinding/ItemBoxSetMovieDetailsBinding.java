/*
 * Binds a box set title's detail view: a FrameLayout root with play and trailer buttons, cast,
 * director and genre sections, a download widget, pack shot, two progress views and several text
 * views. bind walks the sixteen required ids in a fixed nested order, wrapping the trailer button
 * and the three label views in their own binding classes as it finds them. Flow sections and the
 * down arrow are looked up without touching the failure id, so they may be null. The first missing
 * required view ends bind with a NullPointerException naming it; otherwise every found view lands
 * in one constructor call.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.DownloadWidget;
import com.welravel.skystore.core.view.widget.SkyFlowLayout;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;
import com.welravel.skystore.core.view.widget.SkyTextView;
import com.welravel.skystore.presentation.view.widget.PackShot;

import lua.StringLookup;

public final class ItemBoxSetMovieDetailsBinding implements ViewBinding {
    /**
     * The root FrameLayout under a second name; bind passes the same cast view as both rootView
     * and boxSetContainer.
     */
    public final FrameLayout boxSetContainer;
    public final ImageView btnActionPlay;
    /**
     * Holds the nested binding built by ViewTrailerButtonBinding.bind from the btn_play_trailer
     * view, not the view itself.
     */
    public final ViewTrailerButtonBinding btnPlayTrailer;
    public final LinearLayout conCast;
    public final LinearLayout conDirectors;
    public final LinearLayout conGenres;
    public final DownloadWidget downloadWidget;
    /**
     * Nullable: set only when a view with id flow_cast exists, and flowCast1 then refers to that
     * same view typed as SkyFlowLayout.
     */
    public final ItemPdpCdgContentBinding flowCast;
    /**
     * Comes from a second lookup of flow_cast, so it is null exactly when flowCast is null.
     */
    public final SkyFlowLayout flowCast1;
    /**
     * Nullable, built the same way as flowCast from the flow_directors view; flowDirectors1 holds
     * that view directly.
     */
    public final ItemPdpCdgContentBinding flowDirectors;
    public final SkyFlowLayout flowDirectors1;
    /**
     * Nullable, built from the flow_genre view; flowGenre1 holds that view directly.
     */
    public final ItemPdpCdgContentBinding flowGenre;
    public final SkyFlowLayout flowGenre1;
    /**
     * Null when the layout has no img_down_arrow.
     */
    public final ImageView imgDownArrow;
    public final PackShot imgPackshot;
    public final LinearLayout itemDetails;
    public final SkyProgressSpinner prgBar;
    public final ProgressBar prgMovie;
    private final FrameLayout rootView;
    /**
     * Never null in a returned binding, like txtDirector and txtGenre, because bind throws instead
     * of returning.
     */
    public final ItemPdpCdgLabelBinding txtCast;
    public final SkyTextView txtCatalogTitle;
    public final SkyTextView txtDescription;
    public final ItemPdpCdgLabelBinding txtDirector;
    public final ItemPdpCdgLabelBinding txtGenre;
    public final SkyTextView txtYearDurationCert;

    /**
     * Stores each argument unchanged; which fields may be null is decided by bind, not here.
     */
    private ItemBoxSetMovieDetailsBinding(FrameLayout rootView, FrameLayout boxSetContainer, ImageView btnActionPlay, ViewTrailerButtonBinding btnPlayTrailer, LinearLayout conCast, LinearLayout conDirectors, LinearLayout conGenres, DownloadWidget downloadWidget, ItemPdpCdgContentBinding flowCast, SkyFlowLayout flowCast1, ItemPdpCdgContentBinding flowDirectors, SkyFlowLayout flowDirectors1, ItemPdpCdgContentBinding flowGenre, SkyFlowLayout flowGenre1, ImageView imgDownArrow, PackShot imgPackshot, LinearLayout itemDetails, SkyProgressSpinner prgBar, ProgressBar prgMovie, ItemPdpCdgLabelBinding txtCast, SkyTextView txtCatalogTitle, SkyTextView txtDescription, ItemPdpCdgLabelBinding txtDirector, ItemPdpCdgLabelBinding txtGenre, SkyTextView txtYearDurationCert) {
        this.rootView = rootView;
        this.boxSetContainer = boxSetContainer;
        this.btnActionPlay = btnActionPlay;
        this.btnPlayTrailer = btnPlayTrailer;
        this.conCast = conCast;
        this.conDirectors = conDirectors;
        this.conGenres = conGenres;
        this.downloadWidget = downloadWidget;
        this.flowCast = flowCast;
        this.flowCast1 = flowCast1;
        this.flowDirectors = flowDirectors;
        this.flowDirectors1 = flowDirectors1;
        this.flowGenre = flowGenre;
        this.flowGenre1 = flowGenre1;
        this.imgDownArrow = imgDownArrow;
        this.imgPackshot = imgPackshot;
        this.itemDetails = itemDetails;
        this.prgBar = prgBar;
        this.prgMovie = prgMovie;
        this.txtCast = txtCast;
        this.txtCatalogTitle = txtCatalogTitle;
        this.txtDescription = txtDescription;
        this.txtDirector = txtDirector;
        this.txtGenre = txtGenre;
        this.txtYearDurationCert = txtYearDurationCert;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the FrameLayout given to the constructor, which bind makes the same object as
        // boxSetContainer.
        return this.rootView;
    }

    @NonNull
    public static ItemBoxSetMovieDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent gives the root no container layout params and leaves it unattached.
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout params unless attachToParent is true. With attachToParent
     * true, parent must not be null.
     */
    @NonNull
    public static ItemBoxSetMovieDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_box_set_movie_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBoxSetMovieDetailsBinding bind(@NonNull View rootView) {
        // Cast before any lookup: a root that is not a FrameLayout throws ClassCastException
        // before any missing-child check.
        FrameLayout boxSetContainer = (FrameLayout) rootView;
        // id is set before each required lookup, so the exception names the first
        // required view that is missing.
        int id = R.id.btn_action_play;
        // btn_action_play is the first required lookup, so if it is missing the message names it
        // even when every other view is also missing.
        ImageView btnActionPlay = ViewBindings.findChildViewById(rootView, id);
        if (btnActionPlay != null) {
            id = R.id.btn_play_trailer;
            View btnPlayTrailer = ViewBindings.findChildViewById(rootView, id);
            if (btnPlayTrailer != null) {
                // The nested bind runs as soon as the trailer view is found, before the remaining
                // required lookups, so any failure inside it surfaces ahead of a missing con_cast
                // or later view.
                ViewTrailerButtonBinding binding_btnPlayTrailer = ViewTrailerButtonBinding.bind(btnPlayTrailer);
                id = R.id.con_cast;
                // Each lookup from here to download_widget overwrites id first, so a missing
                // con_genres leaves id at con_genres and skips all later lookups, the optional
                // ones included.
                LinearLayout conCast = ViewBindings.findChildViewById(rootView, id);
                if (conCast != null) {
                    id = R.id.con_directors;
                    LinearLayout conDirectors = ViewBindings.findChildViewById(rootView, id);
                    if (conDirectors != null) {
                        id = R.id.con_genres;
                        LinearLayout conGenres = ViewBindings.findChildViewById(rootView, id);
                        if (conGenres != null) {
                            id = R.id.download_widget;
                            DownloadWidget downloadWidget = ViewBindings.findChildViewById(rootView, id);
                            if (downloadWidget != null) {
                                // The flow views and the down arrow are optional in some layout variants
                                View flowCast = ViewBindings.findChildViewById(rootView, R.id.flow_cast);
                                // The binding is built only when the view exists; otherwise null
                                // is passed on to the constructor.
                                ItemPdpCdgContentBinding binding_flowCast = flowCast != null ? ItemPdpCdgContentBinding.bind(flowCast) : null;
                                // A second lookup of the same id yields the same view typed as
                                // SkyFlowLayout, so flowCast and flowCast1 share one view.
                                SkyFlowLayout flowCast1 = ViewBindings.findChildViewById(rootView, R.id.flow_cast);
                                View flowDirectors = ViewBindings.findChildViewById(rootView, R.id.flow_directors);
                                // Same pattern for directors and, below, genre: wrap when present,
                                // then look up the same id again as SkyFlowLayout.
                                ItemPdpCdgContentBinding binding_flowDirectors = flowDirectors != null ? ItemPdpCdgContentBinding.bind(flowDirectors) : null;
                                SkyFlowLayout flowDirectors1 = ViewBindings.findChildViewById(rootView, R.id.flow_directors);
                                View flowGenre = ViewBindings.findChildViewById(rootView, R.id.flow_genre);
                                ItemPdpCdgContentBinding binding_flowGenre = flowGenre != null ? ItemPdpCdgContentBinding.bind(flowGenre) : null;
                                SkyFlowLayout flowGenre1 = ViewBindings.findChildViewById(rootView, R.id.flow_genre);
                                // None of the optional lookups above update id, so their absence
                                // never appears in the exception message.
                                ImageView imgDownArrow = ViewBindings.findChildViewById(rootView, R.id.img_down_arrow);
                                // Required lookups resume here, and id is tracked again.
                                id = R.id.img_packshot;
                                PackShot imgPackshot = ViewBindings.findChildViewById(rootView, id);
                                if (imgPackshot != null) {
                                    id = R.id.item_details;
                                    LinearLayout itemDetails = ViewBindings.findChildViewById(rootView, id);
                                    if (itemDetails != null) {
                                        id = R.id.prg_bar;
                                        // prg_bar is a SkyProgressSpinner separate from the
                                        // prg_movie ProgressBar below, and both are required.
                                        SkyProgressSpinner prgBar = ViewBindings.findChildViewById(rootView, id);
                                        if (prgBar != null) {
                                            id = R.id.prg_movie;
                                            ProgressBar prgMovie = ViewBindings.findChildViewById(rootView, id);
                                            if (prgMovie != null) {
                                                // txt_cast, txt_director and txt_genre are required,
                                                // and each found view is wrapped by
                                                // ItemPdpCdgLabelBinding.bind. A missing one leaves
                                                // its id in the local id.
                                                id = R.id.txt_cast;
                                                View txtCast = ViewBindings.findChildViewById(rootView, id);
                                                if (txtCast != null) {
                                                    // Wrapped right after it is found; the bare View is
                                                    // not kept in any field.
                                                    ItemPdpCdgLabelBinding binding_txtCast = ItemPdpCdgLabelBinding.bind(txtCast);
                                                    id = R.id.txt_catalog_title;
                                                    SkyTextView txtCatalogTitle = ViewBindings.findChildViewById(rootView, id);
                                                    if (txtCatalogTitle != null) {
                                                        id = R.id.txt_description;
                                                        SkyTextView txtDescription = ViewBindings.findChildViewById(rootView, id);
                                                        if (txtDescription != null) {
                                                            id = R.id.txt_director;
                                                            View txtDirector = ViewBindings.findChildViewById(rootView, id);
                                                            if (txtDirector != null) {
                                                                ItemPdpCdgLabelBinding binding_txtDirector = ItemPdpCdgLabelBinding.bind(txtDirector);
                                                                id = R.id.txt_genre;
                                                                View txtGenre = ViewBindings.findChildViewById(rootView, id);
                                                                if (txtGenre != null) {
                                                                    // All three label views go through the same binding
                                                                    // class, and the constructor stores only these
                                                                    // wrappers.
                                                                    ItemPdpCdgLabelBinding binding_txtGenre = ItemPdpCdgLabelBinding.bind(txtGenre);
                                                                    id = R.id.txt_year_duration_cert;
                                                                    // Last of the sixteen required lookups; reaching the
                                                                    // return means each of them found a view.
                                                                    SkyTextView txtYearDurationCert = ViewBindings.findChildViewById(rootView, id);
                                                                    if (txtYearDurationCert != null) {
                                                                        // Example: with flow_genre and img_down_arrow absent
                                                                        // but all required views present, this returns a
                                                                        // binding with flowGenre, flowGenre1 and
                                                                        // imgDownArrow null and every other field set.
                                                                        return new ItemBoxSetMovieDetailsBinding(boxSetContainer, boxSetContainer, btnActionPlay, binding_btnPlayTrailer, conCast, conDirectors, conGenres, downloadWidget, binding_flowCast, flowCast1, binding_flowDirectors, flowDirectors1, binding_flowGenre, flowGenre1, imgDownArrow, imgPackshot, itemDetails, prgBar, prgMovie, binding_txtCast, txtCatalogTitle, txtDescription, binding_txtDirector, binding_txtGenre, txtYearDurationCert);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any required view is missing. The message is a looked-up prefix plus
        // getResourceName of the local id, in the package:id/entry form, e.g. ending in id/prg_bar
        // when the spinner is absent.
        throw new NullPointerException(StringLookup.lookup(1822).concat(rootView.getResources().getResourceName(id)));
    }

}
