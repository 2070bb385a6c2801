/*
 * Binds one hero banner item, a RelativeLayout root holding a LinearImageView with id img_hero.
 * inflate creates the layout, optionally adds it to a parent, and hands the result to bind, which
 * finds the image and wraps both views.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.image.LinearImageView;

import lua.StringLookup;

public final class HeroBannerViewItemBinding implements ViewBinding {
    public final LinearImageView imgHero;
    private final RelativeLayout rootView;

    private HeroBannerViewItemBinding(RelativeLayout rootView, LinearImageView imgHero) {
        this.rootView = rootView;
        this.imgHero = imgHero;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static HeroBannerViewItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means the root gets no layout params from a container and is never
        // attached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflated with attachToRoot false so the parent only supplies layout params. The view is
     * added to the parent only when attachToParent is true, and that case needs a non-null parent.
     */
    @NonNull
    public static HeroBannerViewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.hero_banner_view_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HeroBannerViewItemBinding bind(@NonNull View rootView) {
        int id = R.id.img_hero;
        LinearImageView imgHero = ViewBindings.findChildViewById(rootView, id);
        if (imgHero != null) {
            // The cast assumes the layout's root is a RelativeLayout; any other root type throws
            // ClassCastException here.
            return new HeroBannerViewItemBinding((RelativeLayout) rootView, imgHero);
        }
        // Only img_hero is required, so the message always ends with that id's resource name.
        throw new NullPointerException(StringLookup.lookup(841).concat(rootView.getResources().getResourceName(id)));
    }
}
