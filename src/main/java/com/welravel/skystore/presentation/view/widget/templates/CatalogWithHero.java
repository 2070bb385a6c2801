/*
 * A screen fragment that inflates a fixed catalog layout and takes a hero URL only through its
 * factory method. newInstance stores the URL in the argument bundle before the framework attaches
 * the fragment, and onCreateView builds the view from the layout alone.
 */
package com.welravel.skystore.presentation.view.widget.templates;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.controller.fragment.BaseFragment;

import lua.StringLookup;

public class CatalogWithHero extends BaseFragment {

    private final static String PARAM_HERO_URL = null;

    static {
        // The class is registered with StringLookup in the static initializer, which the language
        // runs before newInstance can execute, so the lookup below always follows registration.
        StringLookup.init(CatalogWithHero.class, 1075);
    }

    public static CatalogWithHero newInstance(final String heroURL) {
        final Bundle args = new Bundle();
        // The bundle key comes from StringLookup rather than PARAM_HERO_URL, so any reader of this
        // argument must fetch the key the same way.
        args.putString(StringLookup.get(152), heroURL);
        final CatalogWithHero exampleCatalogWithHeader = new CatalogWithHero();
        exampleCatalogWithHeader.setArguments(args);
        return exampleCatalogWithHeader;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Passing container without attaching lets the inflated root take layout parameters from
        // the parent, while the fragment manager does the attaching itself.
        return inflater.inflate(R.layout.catalog_with_hero_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
