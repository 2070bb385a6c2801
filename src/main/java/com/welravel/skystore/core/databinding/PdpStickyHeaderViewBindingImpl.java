/*
 * Concrete binding for pdp_sticky_header_view that the data binding library creates. The public
 * constructor has mapBindings collect the root and the views listed in sViewsWithIds into one
 * array. The private constructor then hands the array slots to the parent's fields. The layout
 * binds no variables, so a rebind only clears the dirty flag and changes no view.
 */
package com.welravel.skystore.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welravel.skystore.core.R;

/**
 * An implementation of PdpStickyHeaderViewBinding
 */
public class PdpStickyHeaderViewBindingImpl extends PdpStickyHeaderViewBinding {

    /**
     * No included layouts are declared, so mapBindings has none to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is left for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.offer_container, 1);
        sViewsWithIds.put(R.id.offer_price_text_view, 2);
        sViewsWithIds.put(R.id.offer_description_text_view, 3);
        sViewsWithIds.put(R.id.cta_buy, 4);
        sViewsWithIds.put(R.id.entitlement_container, 5);
        sViewsWithIds.put(R.id.cta_play, 6);
        sViewsWithIds.put(R.id.cta_send_to_skybox, 7);
        sViewsWithIds.put(R.id.cta_see_all_offers, 8);
    }
    @NonNull
    private final android.widget.FrameLayout boundView0;

    public PdpStickyHeaderViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size is 9: slot 0 for the root plus the eight ids above in slots 1 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private PdpStickyHeaderViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the table above: cta_buy was put at 4, so bindings[4] becomes ctaBuy, and
        // offer_container at 1 becomes offerContainer. Editing the table without matching these
        // casts hands a field the wrong view or throws ClassCastException. The 0 says no
        // observable fields are tracked.
        super(bindingComponent, root, 0
            , (com.welravel.skystore.core.view.widget.SkyButton) bindings[4]
            , (com.welravel.skystore.core.view.widget.SkyButton) bindings[6]
            , (com.welravel.skystore.core.view.widget.SkyButton) bindings[8]
            , (com.welravel.skystore.core.view.widget.SkyButton) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (com.welravel.skystore.core.view.widget.SkyTextView) bindings[3]
            , (com.welravel.skystore.core.view.widget.SkyTextView) bindings[2]
            );
        // The root sits in slot 0 and must be a FrameLayout, or this cast throws.
        this.boundView0 = (android.widget.FrameLayout) bindings[0];
        this.boundView0.setTag(null);
        // Stores this binding on the root, so a later bind on the same view can find it.
        setRootTag(root);
        // Runs after the field initializer, replacing its all-bits-set value with 1 and scheduling
        // the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough to mark the whole layout stale; requestRebind then schedules
                // executeBindings, which clears it.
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
        // The layout has no variables, so every id is reported as accepted and the value is
        // discarded.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
