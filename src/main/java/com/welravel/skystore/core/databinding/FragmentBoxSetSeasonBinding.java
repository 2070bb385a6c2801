/*
 * Binds the fragment_box_set_season layout to typed fields. inflate builds the view tree from the
 * layout resource and passes its root to bind. bind can also be called on an existing tree: it
 * finds the pager, the PDPBodyContent and the season TabLayout below that root and keeps them
 * together with the root. If any of the three views is absent, no binding is made and a
 * NullPointerException names the first missing id.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.welravel.skystore.core.R;
import com.welravel.skystore.presentation.pdp.views.PDPBodyContent;
import com.google.android.material.tabs.TabLayout;

import lua.StringLookup;

public final class FragmentBoxSetSeasonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final PDPBodyContent pdpBodyContent;

  @NonNull
  public final TabLayout seasonSelectorList;

  private FragmentBoxSetSeasonBinding(@NonNull LinearLayout rootView, @NonNull ViewPager pager,
      @NonNull PDPBodyContent pdpBodyContent, @NonNull TabLayout seasonSelectorList) {
    this.rootView = rootView;
    this.pager = pager;
    this.pdpBodyContent = pdpBodyContent;
    this.seasonSelectorList = seasonSelectorList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBoxSetSeasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBoxSetSeasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_box_set_season, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBoxSetSeasonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block to the error path after it, so the constructor
    // runs only once all three views are found.
    missingId: {
      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pdp_body_content;
      PDPBodyContent pdpBodyContent = ViewBindings.findChildViewById(rootView, id);
      if (pdpBodyContent == null) {
        break missingId;
      }

      id = R.id.season_selector_list;
      TabLayout seasonSelectorList = ViewBindings.findChildViewById(rootView, id);
      if (seasonSelectorList == null) {
        break missingId;
      }

      // The cast expects the layout's top element to be a LinearLayout. Any other root type throws
      // ClassCastException here.
      return new FragmentBoxSetSeasonBinding((LinearLayout) rootView, pager, pdpBodyContent,
          seasonSelectorList);
    }
    // This line is reached only through a break, so id holds the first id, in lookup order, whose
    // view was absent. getResourceName turns it into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(185).concat(missingId));
  }
}
