/*
 * Binds the hero banner layout's two children, a LoopViewPager and a TabLayout, to final fields so
 * callers reach them without their own lookups. inflate adds the layout's views straight into the
 * given parent and then runs bind on that parent, so the parent itself becomes the binding's root.
 * bind is the single place that finds both children and throws when either is absent.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.LoopViewPager;
import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

import lua.StringLookup;

public final class HeroBannerViewBinding implements ViewBinding {
    /**
     * Holds the view passed to bind; after inflate this is the caller's parent, not a newly
     * created view.
     */
    private final View rootView;
    public final LoopViewPager heroBannerPager;
    public final TabLayout heroBannerTabLayout;

    private HeroBannerViewBinding(View rootView, LoopViewPager heroBannerPager, TabLayout heroBannerTabLayout) {
        this.rootView = rootView;
        this.heroBannerPager = heroBannerPager;
        this.heroBannerTabLayout = heroBannerTabLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Both children are required. id always holds the id looked up last, so on failure the message
     * names the first missing child, e.g. hero_banner_tab_layout when only the pager is found.
     */
    @NonNull
    public static HeroBannerViewBinding bind(@NonNull View rootView) {
        int id = R.id.hero_banner_pager;
        LoopViewPager heroBannerPager = ViewBindings.findChildViewById(rootView, id);
        if (heroBannerPager != null) {
            id = R.id.hero_banner_tab_layout;
            TabLayout heroBannerTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (heroBannerTabLayout != null) {
                return new HeroBannerViewBinding(rootView, heroBannerPager, heroBannerTabLayout);
            }
        }
        // Reached when either lookup returns null; the message is a StringLookup prefix followed
        // by the full resource name of the id that failed.
        throw new NullPointerException(StringLookup.lookup(1782).concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static HeroBannerViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate with a non-null parent attaches the new views to it, which is
        // why bind is then run on parent.
        inflater.inflate(R.layout.hero_banner_view, parent);
        return bind(parent);
    }
}
