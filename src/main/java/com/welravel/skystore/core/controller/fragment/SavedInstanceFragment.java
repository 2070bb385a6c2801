/*
 * A view-less fragment with setRetainInstance(true) holds a Bundle across activity recreation.
 * getInstance finds it by tag or adds a new one. pushData merges data in, and popData hands the
 * bundle out and clears it, so each pushed set is returned once.
 */
package com.welravel.skystore.core.controller.fragment;

import android.app.FragmentManager;
import android.os.Bundle;

import lua.StringLookup;

public class SavedInstanceFragment extends BaseFragment {

    private static final String TAG = null;

    private Bundle mInstanceBundle = null;

    static {
        StringLookup.initialize(SavedInstanceFragment.class, 17);
    }

    public SavedInstanceFragment() {
        this.setRetainInstance(true);
    }

    public static final SavedInstanceFragment getInstance(FragmentManager fragmentManager) {
        SavedInstanceFragment customFragment = (SavedInstanceFragment) fragmentManager.findFragmentByTag(TAG);
        if (customFragment == null) {
            customFragment = new SavedInstanceFragment();
            fragmentManager.beginTransaction()
                    .add(customFragment, TAG)
                    .commit();
        }
        return customFragment;
    }

    public Bundle popData() {
        Bundle data = mInstanceBundle;
        mInstanceBundle = null;
        return data;
    }

    /**
     * The first push keeps the given bundle itself. Later pushes copy its keys in, and duplicate
     * keys take the newer value.
     */
    public SavedInstanceFragment pushData(Bundle data) {
        if (mInstanceBundle == null) {
            mInstanceBundle = data;
        } else {
            mInstanceBundle.putAll(data);
        }
        return this;
    }

}
