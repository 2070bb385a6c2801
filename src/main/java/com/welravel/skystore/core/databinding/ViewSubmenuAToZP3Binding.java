/*
 * Turns the A-to-Z submenu layout into a binding: a FrameLayout root holding one Material
 * TabLayout. inflate creates the view from R.layout.view_submenu_a_to_z_p3, and bind succeeds only
 * if the tab layout is found.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.google.android.material.tabs.TabLayout;

import lua.StringLookup;

public final class ViewSubmenuAToZP3Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TabLayout submenuAToZTabLayout;

  private ViewSubmenuAToZP3Binding(@NonNull FrameLayout rootView,
      @NonNull TabLayout submenuAToZTabLayout) {
    this.rootView = rootView;
    this.submenuAToZTabLayout = submenuAToZTabLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSubmenuAToZP3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSubmenuAToZP3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that the attach below stays optional; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_submenu_a_to_z_p3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSubmenuAToZP3Binding bind(@NonNull View rootView) {
    // id tracks the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.submenu_a_to_z_tab_layout;
      // A view with this ID that is not a TabLayout throws ClassCastException on assignment
      // instead of reaching the missing-ID path.
      TabLayout submenuAToZTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (submenuAToZTabLayout == null) {
        break missingId;
      }

      // The root cast requires a FrameLayout.
      return new ViewSubmenuAToZP3Binding((FrameLayout) rootView, submenuAToZTabLayout);
    }
    // With a single lookup, a failure here always names submenu_a_to_z_tab_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(1559).concat(missingId));
  }
}
