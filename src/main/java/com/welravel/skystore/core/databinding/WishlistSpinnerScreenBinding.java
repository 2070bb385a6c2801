/*
 * Binds the wishlist spinner layout, exposing a progress container and the included toolbar as
 * typed fields. inflate creates the hierarchy and calls bind. bind resolves the two ids in order
 * and throws, naming the first one it cannot find.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;

import lua.StringLookup;

public final class WishlistSpinnerScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout prgPurchasing;

  @NonNull
  public final ToolbarBinding toolbarInclude;

  private WishlistSpinnerScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout prgPurchasing, @NonNull ToolbarBinding toolbarInclude) {
    this.rootView = rootView;
    this.prgPurchasing = prgPurchasing;
    this.toolbarInclude = toolbarInclude;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WishlistSpinnerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means nothing is attached and the root's layout params are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WishlistSpinnerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added by hand after inflation, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.wishlist_spinner_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WishlistSpinnerScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // When either lookup returns null, control leaves this block with id set to that lookup's id
    // and reaches the throw.
    missingId: {
      id = R.id.prg_purchasing;
      LinearLayout prgPurchasing = ViewBindings.findChildViewById(rootView, id);
      if (prgPurchasing == null) {
        break missingId;
      }

      id = R.id.toolbar_include;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // The toolbar binding is created only after its include root has been found.
      ToolbarBinding binding_toolbarInclude = ToolbarBinding.bind(toolbarInclude);

      // The cast requires the layout root to be a RelativeLayout.
      return new WishlistSpinnerScreenBinding((RelativeLayout) rootView, prgPurchasing,
          binding_toolbarInclude);
    }
    // The resource name of the failing id is appended to the looked-up prefix to build the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(1644).concat(missingId));
  }
}
