/*
 * Binds a RelativeLayout-rooted layout to three children: a LinearLayout, a SkyProgressSpinner and
 * a SkyTextView. bind resolves them in a fixed order. It then either builds an immutable binding
 * or throws a NullPointerException carrying the resource name of the missing id. Both inflate
 * overloads delegate to bind, so freshly inflated views pass through the same checks as views
 * bound directly.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class ViewFranchiseContainerBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout franchiseContainer;

    @NonNull
    public final SkyProgressSpinner prgCatalog;

    @NonNull
    public final SkyTextView txtRelatedItems;

    private ViewFranchiseContainerBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout franchiseContainer, @NonNull SkyProgressSpinner prgCatalog,
            @NonNull SkyTextView txtRelatedItems) {
        this.rootView = rootView;
        this.franchiseContainer = franchiseContainer;
        this.prgCatalog = prgCatalog;
        this.txtRelatedItems = txtRelatedItems;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewFranchiseContainerBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in declaration order and the block exits at the first null. Only the first
        // missing id is reported, even when later ones are absent too. Example: if prg_catalog is
        // missing, txt_related_items is never searched for.
        missingId: {
            id = R.id.franchise_container;
            LinearLayout franchiseContainer = ViewBindings.findChildViewById(rootView, id);
            if (franchiseContainer == null) {
                break missingId;
            }

            id = R.id.prg_catalog;
            SkyProgressSpinner prgCatalog = ViewBindings.findChildViewById(rootView, id);
            if (prgCatalog == null) {
                break missingId;
            }

            id = R.id.txt_related_items;
            SkyTextView txtRelatedItems = ViewBindings.findChildViewById(rootView, id);
            if (txtRelatedItems == null) {
                break missingId;
            }

            // The root is cast only after all three children are found. A root that is not a
            // RelativeLayout therefore surfaces here as a ClassCastException rather than as a
            // missing-id error.
            return new ViewFranchiseContainerBinding((RelativeLayout) rootView, franchiseContainer,
                    prgCatalog, txtRelatedItems);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The exception message is a StringLookup prefix with the resource name of the last
        // assigned id appended.
        throw new NullPointerException(StringLookup.lookup(943).concat(missingId));
    }

    @NonNull
    public static ViewFranchiseContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewFranchiseContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is given to the inflater only for layout parameters and is never attached during
        // inflation. With attachToParent true, addView performs the single attach, so parent must
        // then be non-null.
        View root = inflater.inflate(R.layout.view_franchise_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
