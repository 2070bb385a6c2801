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

/**
 * Binding for item_box_set_movie_details. btn_play_trailer, txt_cast, txt_director, txt_genre and
 * the flow views are wrapped in their own bindings. flowCast, flowDirectors, flowGenre, flowCast1,
 * flowDirectors1, flowGenre1 and imgDownArrow may be null; all other fields are non-null once bind
 * returns.
 */
public final class ItemBoxSetMovieDetailsBinding implements ViewBinding {
    public final FrameLayout boxSetContainer;
    public final ImageView btnActionPlay;
    public final ViewTrailerButtonBinding btnPlayTrailer;
    public final LinearLayout conCast;
    public final LinearLayout conDirectors;
    public final LinearLayout conGenres;
    public final DownloadWidget downloadWidget;
    public final ItemPdpCdgContentBinding flowCast;
    /**
     * flowCast1 is found by the same id as flowCast, typed as a SkyFlowLayout. flowDirectors1 and
     * flowGenre1 pair with their neighbours in the same way.
     */
    public final SkyFlowLayout flowCast1;
    public final ItemPdpCdgContentBinding flowDirectors;
    public final SkyFlowLayout flowDirectors1;
    public final ItemPdpCdgContentBinding flowGenre;
    public final SkyFlowLayout flowGenre1;
    public final ImageView imgDownArrow;
    public final PackShot imgPackshot;
    public final LinearLayout itemDetails;
    public final SkyProgressSpinner prgBar;
    public final ProgressBar prgMovie;
    private final FrameLayout rootView;
    public final ItemPdpCdgLabelBinding txtCast;
    public final SkyTextView txtCatalogTitle;
    public final SkyTextView txtDescription;
    public final ItemPdpCdgLabelBinding txtDirector;
    public final ItemPdpCdgLabelBinding txtGenre;
    public final SkyTextView txtYearDurationCert;

    /**
     * Argument order matters: the root FrameLayout comes first and again as boxSetContainer.
     */
    private ItemBoxSetMovieDetailsBinding(FrameLayout frameLayout, FrameLayout frameLayout2, ImageView imageView, ViewTrailerButtonBinding viewTrailerButtonBinding, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, DownloadWidget downloadWidget, ItemPdpCdgContentBinding itemPdpCdgContentBinding, SkyFlowLayout skyFlowLayout, ItemPdpCdgContentBinding itemPdpCdgContentBinding2, SkyFlowLayout skyFlowLayout2, ItemPdpCdgContentBinding itemPdpCdgContentBinding3, SkyFlowLayout skyFlowLayout3, ImageView imageView2, PackShot packShot, LinearLayout linearLayout4, SkyProgressSpinner skyProgressSpinner, ProgressBar progressBar, ItemPdpCdgLabelBinding itemPdpCdgLabelBinding, SkyTextView skyTextView, SkyTextView skyTextView2, ItemPdpCdgLabelBinding itemPdpCdgLabelBinding2, ItemPdpCdgLabelBinding itemPdpCdgLabelBinding3, SkyTextView skyTextView3) {
        this.rootView = frameLayout;
        this.boxSetContainer = frameLayout2;
        this.btnActionPlay = imageView;
        this.btnPlayTrailer = viewTrailerButtonBinding;
        this.conCast = linearLayout;
        this.conDirectors = linearLayout2;
        this.conGenres = linearLayout3;
        this.downloadWidget = downloadWidget;
        this.flowCast = itemPdpCdgContentBinding;
        this.flowCast1 = skyFlowLayout;
        this.flowDirectors = itemPdpCdgContentBinding2;
        this.flowDirectors1 = skyFlowLayout2;
        this.flowGenre = itemPdpCdgContentBinding3;
        this.flowGenre1 = skyFlowLayout3;
        this.imgDownArrow = imageView2;
        this.imgPackshot = packShot;
        this.itemDetails = linearLayout4;
        this.prgBar = skyProgressSpinner;
        this.prgMovie = progressBar;
        this.txtCast = itemPdpCdgLabelBinding;
        this.txtCatalogTitle = skyTextView;
        this.txtDescription = skyTextView2;
        this.txtDirector = itemPdpCdgLabelBinding2;
        this.txtGenre = itemPdpCdgLabelBinding3;
        this.txtYearDurationCert = skyTextView3;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemBoxSetMovieDetailsBinding inflate(@NonNull LayoutInflater inflater) {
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
        // The root is cast before any lookup, so a root that is not a FrameLayout throws
        // ClassCastException instead of the missing-view exception.
        FrameLayout frameLayout = (FrameLayout) rootView;
        // id is set before each required lookup, so the exception names the first
        // required view that is missing.
        int id = R.id.btn_action_play;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageView != null) {
            id = R.id.btn_play_trailer;
            View findChildViewById = ViewBindings.findChildViewById(rootView, id);
            if (findChildViewById != null) {
                // The view found for btn_play_trailer is handed to ViewTrailerButtonBinding.bind,
                // which binds that nested layout.
                ViewTrailerButtonBinding viewTrailerButtonBinding = ViewTrailerButtonBinding.bind(findChildViewById);
                id = R.id.con_cast;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (linearLayout != null) {
                    id = R.id.con_directors;
                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (linearLayout2 != null) {
                        id = R.id.con_genres;
                        LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (linearLayout3 != null) {
                            id = R.id.download_widget;
                            DownloadWidget downloadWidget = (DownloadWidget) ViewBindings.findChildViewById(rootView, id);
                            if (downloadWidget != null) {
                                // The flow views and the down arrow are optional in some layout variants
                                View findChildViewById2 = ViewBindings.findChildViewById(rootView, R.id.flow_cast);
                                // A content binding is built only when flow_cast exists; otherwise
                                // flowCast stays null.
                                ItemPdpCdgContentBinding itemPdpCdgContentBinding = findChildViewById2 != null ? ItemPdpCdgContentBinding.bind(findChildViewById2) : null;
                                // This looks up flow_cast a second time and casts it, so when
                                // present that view must be a SkyFlowLayout or this line throws
                                // ClassCastException.
                                SkyFlowLayout skyFlowLayout = (SkyFlowLayout) ViewBindings.findChildViewById(rootView, R.id.flow_cast);
                                View findChildViewById3 = ViewBindings.findChildViewById(rootView, R.id.flow_directors);
                                ItemPdpCdgContentBinding itemPdpCdgContentBinding2 = findChildViewById3 != null ? ItemPdpCdgContentBinding.bind(findChildViewById3) : null;
                                SkyFlowLayout skyFlowLayout2 = (SkyFlowLayout) ViewBindings.findChildViewById(rootView, R.id.flow_directors);
                                View findChildViewById4 = ViewBindings.findChildViewById(rootView, R.id.flow_genre);
                                ItemPdpCdgContentBinding itemPdpCdgContentBinding3 = findChildViewById4 != null ? ItemPdpCdgContentBinding.bind(findChildViewById4) : null;
                                SkyFlowLayout skyFlowLayout3 = (SkyFlowLayout) ViewBindings.findChildViewById(rootView, R.id.flow_genre);
                                // None of the optional lookups above update id, so their absence
                                // never appears in the exception message.
                                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.img_down_arrow);
                                // Required lookups resume here, and id is tracked again.
                                id = R.id.img_packshot;
                                PackShot packShot = (PackShot) ViewBindings.findChildViewById(rootView, id);
                                if (packShot != null) {
                                    id = R.id.item_details;
                                    LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (linearLayout4 != null) {
                                        id = R.id.prg_bar;
                                        SkyProgressSpinner skyProgressSpinner = (SkyProgressSpinner) ViewBindings.findChildViewById(rootView, id);
                                        if (skyProgressSpinner != null) {
                                            id = R.id.prg_movie;
                                            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                                            if (progressBar != null) {
                                                // txt_cast, txt_director and txt_genre are required,
                                                // and each found view is wrapped by
                                                // ItemPdpCdgLabelBinding.bind. A missing one leaves
                                                // its id in the local id.
                                                id = R.id.txt_cast;
                                                View findChildViewById5 = ViewBindings.findChildViewById(rootView, id);
                                                if (findChildViewById5 != null) {
                                                    ItemPdpCdgLabelBinding itemPdpCdgLabelBinding = ItemPdpCdgLabelBinding.bind(findChildViewById5);
                                                    id = R.id.txt_catalog_title;
                                                    SkyTextView skyTextView = (SkyTextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (skyTextView != null) {
                                                        id = R.id.txt_description;
                                                        SkyTextView skyTextView2 = (SkyTextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (skyTextView2 != null) {
                                                            id = R.id.txt_director;
                                                            View findChildViewById6 = ViewBindings.findChildViewById(rootView, id);
                                                            if (findChildViewById6 != null) {
                                                                ItemPdpCdgLabelBinding itemPdpCdgLabelBinding2 = ItemPdpCdgLabelBinding.bind(findChildViewById6);
                                                                id = R.id.txt_genre;
                                                                View findChildViewById7 = ViewBindings.findChildViewById(rootView, id);
                                                                if (findChildViewById7 != null) {
                                                                    ItemPdpCdgLabelBinding itemPdpCdgLabelBinding3 = ItemPdpCdgLabelBinding.bind(findChildViewById7);
                                                                    id = R.id.txt_year_duration_cert;
                                                                    SkyTextView skyTextView3 = (SkyTextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (skyTextView3 != null) {
                                                                        // The root is passed twice, as rootView and as
                                                                        // boxSetContainer.
                                                                        return new ItemBoxSetMovieDetailsBinding(frameLayout, frameLayout, imageView, viewTrailerButtonBinding, linearLayout, linearLayout2, linearLayout3, downloadWidget, itemPdpCdgContentBinding, skyFlowLayout, itemPdpCdgContentBinding2, skyFlowLayout2, itemPdpCdgContentBinding3, skyFlowLayout3, imageView2, packShot, linearLayout4, skyProgressSpinner, progressBar, itemPdpCdgLabelBinding, skyTextView, skyTextView2, itemPdpCdgLabelBinding2, itemPdpCdgLabelBinding3, skyTextView3);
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
