/*
 * Wraps the actionbar_generic layout, whose root view is itself the SkyActionBar, so the binding
 * holds only that root and has no child lookups. Both inflate overloads end in bind, which checks
 * the view for null and casts it.
 */
package com.welravel.skystore.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welravel.skystore.app.R;
import com.welravel.skystore.core.view.widget.SkyActionBar;

import java.util.Objects;

import lua.StringLookup;

public final class ActionbarGenericBinding implements ViewBinding {
  @NonNull
  private final SkyActionBar rootView;

  private ActionbarGenericBinding(@NonNull SkyActionBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SkyActionBar getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarGenericBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarGenericBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind always receives a detached root, then attaches by
    // hand. With attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.actionbar_generic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarGenericBinding bind(@NonNull View rootView) {
    // The cast on the next line is unchecked, so a root view that is not a SkyActionBar throws
    // ClassCastException.
    Objects.requireNonNull(rootView, StringLookup.lookup(1162));
    return new ActionbarGenericBinding((SkyActionBar) rootView);
  }
}
