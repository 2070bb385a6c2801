package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

/**
 * Binding for item_about_us. The root must be a RelativeLayout.
 */
public final class ItemAboutUsBinding implements ViewBinding {
    public final ImageView imgBg;
    private final RelativeLayout rootView;
    public final SkyTextView txtBottom;
    public final SkyTextView txtTop;

    private ItemAboutUsBinding(RelativeLayout rootView, ImageView imgBg, SkyTextView txtBottom, SkyTextView txtTop) {
        this.rootView = rootView;
        this.imgBg = imgBg;
        this.txtBottom = txtBottom;
        this.txtTop = txtTop;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is used only for layout params unless attachToParent is true. With attachToParent
     * true, parent must not be null because addView is called on it.
     */
    @NonNull
    public static ItemAboutUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_about_us, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in the order img_bg, txt_bottom, txt_top. id is set before each one, so the
     * exception names the first view that is missing.
     */
    @NonNull
    public static ItemAboutUsBinding bind(@NonNull View rootView) {
        int id = R.id.img_bg;
        ImageView imgBg = ViewBindings.findChildViewById(rootView, id);
        if (imgBg != null) {
            SkyTextView txtTop;
            id = R.id.txt_bottom;
            SkyTextView txtBottom = ViewBindings.findChildViewById(rootView, id);
            if (txtBottom != null) {
                id = R.id.txt_top;
                txtTop = ViewBindings.findChildViewById(rootView, id);
                if (txtTop != null) {
                    // The argument order follows the constructor, with txt_bottom before txt_top.
                    return new ItemAboutUsBinding((RelativeLayout) rootView, imgBg, txtBottom, txtTop);
                }
            }
        }
        throw new NullPointerException(StringLookup.lookup(1242).concat(rootView.getResources().getResourceName(id)));
    }
}
