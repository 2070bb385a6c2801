/*
 * Concrete binding for one variant of the entitlement CTA layout, with no variables and no
 * observed fields, so its binding cycle only clears a dirty flag. A static table gives each view
 * id a slot in the array that mapBindings fills from the root; the constructor passes those slots
 * to the base class fields, tags the root and marks the binding dirty, which requests a rebind.
 * hasPendingBindings reports true until executeBindings clears the flag, and the synchronized
 * blocks keep flag reads and writes consistent across threads.
 */
package com.welravel.skystore.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welravel.skystore.core.R;

public class PdpEntitlementCtaViewBindingImpl extends PdpEntitlementCtaViewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers start at 1 because slot 0 holds the root LinearLayout, giving eleven slots
        // in all.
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

    public PdpEntitlementCtaViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the root plus the ten ids in sViewsWithIds; mapBindings returns an array of that
        // length.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PdpEntitlementCtaViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields; each index follows the table, for example cta_play at slot 5
        // becomes ctaPlay and pre_order_message at slot 10 becomes preOrderMessage.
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
        // The root's tag is cleared, and setRootTag then stores this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough, since there are no variables with their own flags.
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
        // Any variable id is accepted and nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole binding step; hasPendingBindings then returns false
            // until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
