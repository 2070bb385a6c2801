/*
 * Concrete binding for another variant of the entitlement CTA layout; it maps the same ten ids to
 * the same slots as PdpEntitlementCtaViewBindingImpl, so either class fills the base fields
 * identically. The constructor fills the base class fields from mapBindings, links the root to
 * this binding and marks it dirty. With no variables or observed fields, each binding pass only
 * resets the dirty flag that hasPendingBindings checks, under a lock on this instance.
 */
package com.welravel.skystore.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welravel.skystore.core.R;

public class PdpEntitlementCtaViewBindingLandImpl extends PdpEntitlementCtaViewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id gets the slot in the mapBindings array its view lands in; slot 0 is kept for the
        // root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.entitlement_offer_type, 1);
        sViewsWithIds.put(R.id.pdp_padding_container, 2);
        sViewsWithIds.put(R.id.pdp_flex_container, 3);
        sViewsWithIds.put(R.id.cta_play_container, 4);
        sViewsWithIds.put(R.id.cta_play, 5);
        sViewsWithIds.put(R.id.prg_movie, 6);
        sViewsWithIds.put(R.id.cta_stb_container, 7);
        sViewsWithIds.put(R.id.cta_stb, 8);
        sViewsWithIds.put(R.id.expiry_message, 9);
        sViewsWithIds.put(R.id.pre_order_message, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PdpEntitlementCtaViewBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root at index 0 and ten ids at indexes 1 through 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PdpEntitlementCtaViewBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields; the casts assume the view at each slot has the matching type, for
        // example slot 6 must be a ProgressBar.
        super(bindingComponent, root, 0
            , (com.welravel.skystore.core.view.widget.SkyButton) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (com.welravel.skystore.core.view.widget.SkyButton) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (com.welravel.skystore.core.view.widget.SkyTextView) bindings[1]
            , (com.welravel.skystore.core.view.widget.SkyTextView) bindings[9]
            , (com.google.android.flexbox.FlexboxLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[2]
            , (com.welravel.skystore.core.view.widget.SkyTextView) bindings[10]
            , (android.widget.ProgressBar) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the flag to 1 makes hasPendingBindings true until executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The value is ignored for every id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so the answer is always no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flag is the only work, since there are no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
