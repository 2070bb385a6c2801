/*
 * Binds the generic_spinner_screen layout, a RelativeLayout root holding a LinearLayout with id
 * prg_purchasing, to a typed object. inflate builds the tree, attaches it to a parent only on
 * request and passes the root to bind. bind checks for that one child and throws with its resource
 * name if it is absent.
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

public final class GenericSpinnerScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout prgPurchasing;

  private GenericSpinnerScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout prgPurchasing) {
    this.rootView = rootView;
    this.prgPurchasing = prgPurchasing;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericSpinnerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericSpinnerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater sees the parent only for layout params. Passing attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.generic_spinner_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericSpinnerScreenBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.prg_purchasing;
      LinearLayout prgPurchasing = ViewBindings.findChildViewById(rootView, id);
      if (prgPurchasing == null) {
        break missingId;
      }

      // Reached only when prg_purchasing exists. The cast requires a RelativeLayout root.
      return new GenericSpinnerScreenBinding((RelativeLayout) rootView, prgPurchasing);
    }
    // The only id that can be missing here is prg_purchasing, so the message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(951).concat(missingId));
  }
}
