/*
 * Concrete data binding for the terms-and-conditions layout. Its static tables describe the
 * layout: slot 1 holds the included view_content_error binding and slots 2 to 10 hold views with
 * ids. mapBindings fills an 11-entry array that the constructor casts into the parent's fields. No
 * variables are stored, so binding work consists of propagating to the nested content-error
 * binding: invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each forward
 * to it. mDirtyFlags records, as bits, whether the nested binding changed or a full rebind was
 * requested.
 */
package com.welravel.skystore.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.welravel.skystore.core.BR;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;
import com.welravel.skystore.core.view.widget.SkyTextView;

@SuppressWarnings("InnerClassFieldHidesOuterClassField")
public class ActivityTermsAndConditionsBindingImpl extends ActivityTermsAndConditionsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 11 is the total slot count, matching the size passed to mapBindings; setIncludes
        // registers view_content_error at slot 1 inside the root at slot 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, 
            new String[] {"view_content_error"},
            new int[] {1},
            new int[] {R.layout.view_content_error});
        // Maps each child id to its slot in the bindings array; for example, tnc_spinner goes to
        // slot 10, which the constructor casts to SkyProgressSpinner.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tnc_content, 2);
        sViewsWithIds.put(R.id.tnc_header, 3);
        sViewsWithIds.put(R.id.tnc_title, 4);
        sViewsWithIds.put(R.id.tnc_buttons, 5);
        sViewsWithIds.put(R.id.tnc_btn_cancel, 6);
        sViewsWithIds.put(R.id.tnc_btn_agree, 7);
        sViewsWithIds.put(R.id.tnc_layout, 8);
        sViewsWithIds.put(R.id.tnc_body, 9);
        sViewsWithIds.put(R.id.tnc_spinner, 10);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public ActivityTermsAndConditionsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and returns the 11-slot array, with slot 0 for the root view
        // itself.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityTermsAndConditionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable local fields; contentError is the only one, at local
        // field 0.
        super(bindingComponent, root, 1
            , (ViewContentErrorBinding) bindings[1]
            , (SkyTextView) bindings[9]
            , (SkyButton) bindings[7]
            , (SkyButton) bindings[6]
            , (LinearLayout) bindings[5]
            , (RelativeLayout) bindings[2]
            , (LinearLayout) bindings[3]
            , (ScrollView) bindings[8]
            , (SkyProgressSpinner) bindings[10]
            , (SkyTextView) bindings[4]
            );
        // Registers the nested binding as contained in this one, which the forwarding methods
        // below rely on.
        setContainedBinding(this.contentError);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The root's layout tag is cleared, then setRootTag records this binding on root so later
        // lookups of the view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first binding pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the flag that the mapping at the end labels null and that stands for a
                // full rebind; plain assignment drops any earlier contentError bit, since a full
                // rebind covers it.
                mDirtyFlags = 0x2L;
        }
        contentError.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work if either this binding has dirty flags or the nested binding
            // does.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (contentError.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id without storing anything.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The nested binding gets the same owner, so its observers follow the same lifecycle.
        contentError.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is contentError; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeContentError((ViewContentErrorBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContentError(ViewContentErrorBinding contentError, int fieldId) {
        // Only a whole-object change (BR._all) sets flag 0x1; field-specific notifications return
        // false and mark nothing dirty.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the work runs, so changes arriving during
            // execution set fresh flags for another pass.
            mDirtyFlags = 0;
        }
        // The only work is to run the nested binding's pending bindings.
        executeBindingsOn(contentError);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contentError
        flag 1 (0x2L): null
    flag mapping end*/
}
