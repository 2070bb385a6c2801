/*
 * Wraps the sticky_placeholder layout in a holder for its RelativeLayout root and its
 * sticky_buttons child. Both inflate methods end in bind, which can also be given a view inflated
 * elsewhere, and bind finds the child once so callers reuse the stored reference.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;

import lua.StringLookup;

public final class StickyPlaceholderBinding implements ViewBinding {
  /**
   * Same object as the view passed to bind, cast to RelativeLayout by bind.
   */
  private final RelativeLayout rootView;

  public final View stickyButtons;

  private StickyPlaceholderBinding(RelativeLayout rootView, View stickyButtons) {
    this.rootView = rootView;
    this.stickyButtons = stickyButtons;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static StickyPlaceholderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so parent only supplies layout params, then adds the root
   * itself; parent must be non-null when attachToParent is true.
   */
  public static StickyPlaceholderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.sticky_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static StickyPlaceholderBinding bind(View rootView) {
    // Breaks out to the error below on the first missing child view.
    int id;
    missingId: {
      id = R.id.sticky_buttons;
      View stickyButtons = ViewBindings.findChildViewById(rootView, id);
      if (stickyButtons == null) {
        break missingId;
      }

      return new StickyPlaceholderBinding((RelativeLayout) rootView, stickyButtons);
    }
    // Reached only after the break, while id still holds R.id.sticky_buttons; the message is the
    // looked-up text followed by that full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(1852).concat(missingId));
  }
}
