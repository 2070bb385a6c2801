/*
 * Wraps the toolbar layout, whose root is an AppBarLayout, in a holder for that root and its
 * toolbar child. The inflate methods feed bind, which casts the root, looks up the one child and
 * throws if it is absent.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.Toolbar;
import com.google.android.material.appbar.AppBarLayout;

import lua.StringLookup;

public final class ToolbarBinding implements ViewBinding {
  private final AppBarLayout rootView;

  /**
   * Always the same object as rootView, since bind passes the cast root for both arguments.
   */
  public final AppBarLayout appbarLayout;

  public final Toolbar toolbar;

  private ToolbarBinding(AppBarLayout rootView, AppBarLayout appbarLayout, Toolbar toolbar) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.toolbar = toolbar;
  }

  @Override
  public AppBarLayout getRoot() {
    return rootView;
  }

  public static ToolbarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so parent only supplies layout params, then adds the root
   * itself; parent must be non-null when attachToParent is true.
   */
  public static ToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ToolbarBinding bind(View rootView) {
    // Breaks out to the error below when the toolbar child view is missing.
    int id;
    missingId: {
      // The root is cast before the lookup, so a root that is not an AppBarLayout throws
      // ClassCastException even when the toolbar child exists.
      AppBarLayout appbarLayout = (AppBarLayout) rootView;
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ToolbarBinding((AppBarLayout) rootView, appbarLayout, toolbar);
    }
    // id can only be R.id.toolbar here, as it is the sole lookup, so the message always ends with
    // that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(397).concat(missingId));
  }
}
