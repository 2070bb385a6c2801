/*
 * Concrete binding for the pre-order layout with no variables or observed fields. The constructor
 * collects the views by index, tags the root and marks everything dirty, and executeBindings only
 * clears that flag. mDirtyFlags, guarded by synchronizing on this, is the only state shared
 * between invalidateAll, hasPendingBindings and executeBindings.
 */
package com.welravel.skystore.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welravel.skystore.core.R;

public class PreOrderViewBindingImpl extends PreOrderViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array that mapBindings fills. Slot 0 is
        // not listed and is the one cast to preOrderRootLayout, giving five slots in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pre_order_title, 1);
        sViewsWithIds.put(R.id.format_release_date_container, 2);
        sViewsWithIds.put(R.id.pre_order_stb_message, 3);
        sViewsWithIds.put(R.id.cta_stb_pre, 4);
    }

    private long mDirtyFlags = -1L;

    public PreOrderViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the array size, one slot per bound view including the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PreOrderViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the field it feeds; for example, R.id.cta_stb_pre maps to 4 and
        // bindings[4] becomes ctaStbPre. 0 is passed as the local field count because nothing is
        // observed.
        super(bindingComponent, root, 0
            , (com.welravel.skystore.core.view.widget.SkyButton) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (com.welravel.skystore.core.view.widget.SkyTextView) bindings[3]
            , (com.welravel.skystore.core.view.widget.SkyTextView) bindings[1]
            );
        this.preOrderRootLayout.setTag(null);
        // Stores this binding on the root view so the library can find it from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the single flag bit makes hasPendingBindings true until executeBindings
                // runs after requestRebind schedules it.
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
        // No variables are declared, so any id is accepted without storing anything.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound from data, so clearing the flags is all that marks the rebind done.
            mDirtyFlags = 0;
        }
    }
}
