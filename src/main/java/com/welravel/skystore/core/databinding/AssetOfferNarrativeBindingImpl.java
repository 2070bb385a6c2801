/*
 * Implements the narrative binding for a layout that has no variables or observable fields. The
 * text view and its container are located once, a pending-rebind flag is tracked under a lock, and
 * executing the bindings only clears that flag.
 */
package com.welravel.skystore.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyTextView;

public class AssetOfferNarrativeBindingImpl extends AssetOfferNarrativeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Registers the narrative text view under slot 1, so mapBindings can place it in the array
        // that the constructor reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.asset_offer_narrative, 1);
    }

    public AssetOfferNarrativeBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills two slots: slot 0 becomes the container and slot 1 the text view, and
        // these are the indices cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private AssetOfferNarrativeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (SkyTextView) bindings[1]
            , (FrameLayout) bindings[0]
            );
        // Clears the tag that was used to find the container, so the view no longer carries
        // binding metadata.
        this.assetOfferNarrativeContainer.setTag(null);
        // Stores this binding on the root so that framework lookups on the view can find it later.
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, replacing the all-ones starting value of
        // mDirtyFlags with 0x1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work from the first invalidateAll until executeBindings clears the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind, so this only resets the flags, and hasPendingBindings then
        // returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts as all ones, but the constructor's call to invalidateAll overwrites it before any
     * binding runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
