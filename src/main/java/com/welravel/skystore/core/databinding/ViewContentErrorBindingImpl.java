/*
 * Concrete binding for view_content_error that finds the views once, stores them in the inherited
 * fields and tracks pending rebinds with a dirty-flag word. No variables are handled, so the
 * rebind cycle of invalidateAll and then executeBindings only sets and clears one flag and touches
 * no view.
 */
package com.welravel.skystore.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.core.view.widget.SkyTextView;

public class ViewContentErrorBindingImpl extends ViewContentErrorBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    /**
     * Starts at -1, with all bits set, so the binding counts as pending until the constructor's
     * invalidateAll sets it to 0x1.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.txt_error_message, 1);
        sViewsWithIds.put(R.id.txt_error_detail, 2);
        sViewsWithIds.put(R.id.btn_retry, 3);
        sViewsWithIds.put(R.id.btn_downloads, 4);
    }

    public ViewContentErrorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the size of the bindings array: slot 0 plus the four mapped children.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ViewContentErrorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (SkyButton) bindings[4]
                , (SkyButton) bindings[3]
                , (LinearLayout) bindings[0]
                , (SkyTextView) bindings[2]
                , (SkyTextView) bindings[1]
        );
        // Clears the root's tag before setRootTag stores this binding on the root view.
        this.contentError.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because no variables are tracked separately.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId, so a caller setting any variable sees success while
        // nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the flag, because nothing is evaluated or applied; a pending rebind
            // therefore leaves the views unchanged.
            mDirtyFlags = 0;
        }
    }
}
