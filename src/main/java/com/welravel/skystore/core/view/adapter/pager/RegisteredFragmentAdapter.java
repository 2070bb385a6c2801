package com.welravel.skystore.core.view.adapter.pager;

import android.app.Fragment;

/**
 * A pager adapter that keeps the fragments of its live pages.
 */
public interface RegisteredFragmentAdapter {

    Fragment getRegisteredFragmentForPosition(int position);
}
