/*
 * Turns the submenu layout into a binding: two separator views and a SkyTabLayout under a
 * FrameLayout root. bind checks the shadow separator, then the white separator, then the tab
 * layout, and builds the binding only if all three are found. inflate always ends by passing the
 * new view to bind.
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
import com.welravel.skystore.core.view.widget.SkyTabLayout;

import lua.StringLookup;

public final class ViewSubmenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View separatorSubmenuShadow;

  @NonNull
  public final View separatorSubmenuWhite;

  @NonNull
  public final SkyTabLayout submenuTabLayout;

  private ViewSubmenuBinding(@NonNull FrameLayout rootView,
      @NonNull View separatorSubmenuShadow, @NonNull View separatorSubmenuWhite,
      @NonNull SkyTabLayout submenuTabLayout) {
    this.rootView = rootView;
    this.separatorSubmenuShadow = separatorSubmenuShadow;
    this.separatorSubmenuWhite = separatorSubmenuWhite;
    this.submenuTabLayout = submenuTabLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSubmenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSubmenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params here; attaching happens below and needs a non-null parent
    // when requested.
    View root = inflater.inflate(R.layout.view_submenu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSubmenuBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.separator_submenu_shadow;
      // The separators are typed as plain View, so any view class with these IDs is accepted; only
      // presence is checked.
      View separatorSubmenuShadow = ViewBindings.findChildViewById(rootView, id);
      if (separatorSubmenuShadow == null) {
        break missingId;
      }

      id = R.id.separator_submenu_white;
      View separatorSubmenuWhite = ViewBindings.findChildViewById(rootView, id);
      if (separatorSubmenuWhite == null) {
        break missingId;
      }

      id = R.id.submenu_tab_layout;
      // Checked last, so a missing tab layout is reported only when both separators exist.
      SkyTabLayout submenuTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (submenuTabLayout == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new ViewSubmenuBinding((FrameLayout) rootView, separatorSubmenuShadow,
          separatorSubmenuWhite, submenuTabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The name of the lookup that failed is appended to the StringLookup text.
    throw new NullPointerException(StringLookup.get(1235).concat(missingId));
  }
}
