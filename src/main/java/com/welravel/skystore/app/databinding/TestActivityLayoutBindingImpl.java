/*
 * Concrete data binding for test_activity_layout with no variables or observed fields, so its
 * binding pass only clears the dirty flag. The public constructor collects the layout's views into
 * an array with mapBindings, and the private one hands its slots to the base class: slot 0 is the
 * drawer, slot 1 a RelativeLayout kept here, and slots 2 to 5 the views listed in sViewsWithIds.
 */
package com.welravel.skystore.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welravel.skystore.app.R;

public class TestActivityLayoutBindingImpl extends TestActivityLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Assigns array slots 2 to 5 to these view ids for mapBindings; slots 0 and 1 are filled
        // from view tags, which the constructor then clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.google.android.material.R.id.action_bar, 2);
        sViewsWithIds.put(R.id.hero_banner, 3);
        sViewsWithIds.put(R.id.img_pack, 4);
        sViewsWithIds.put(R.id.menu_placeholder, 5);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public TestActivityLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the size of the bindings array, one slot per indexed view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private TestActivityLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The action bar slot is wrapped with ActionbarGenericBinding.bind and becomes null when
        // that view was not found.
        super(bindingComponent, root, 0
            , (bindings[2] != null) ? com.welravel.skystore.app.databinding.ActionbarGenericBinding.bind((View) bindings[2]) : null
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (com.welravel.skystore.presentation.view.widget.HeroBanner) bindings[3]
            , (com.welravel.skystore.presentation.view.widget.PackShot) bindings[4]
            , (android.widget.FrameLayout) bindings[5]
            );
        this.drawerLayout.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        // setRootTag stores this binding on the root, and invalidateAll then marks it dirty so the
        // first rebind runs executeBindings.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single dirty bit. The field starts with all bits set, and executeBindings
                // resets it to 0.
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
        // Returns true for every id and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // There are no observed fields, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to bind. Clearing the flags makes hasPendingBindings false until
            // the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
