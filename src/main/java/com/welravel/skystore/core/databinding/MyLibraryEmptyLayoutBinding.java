/*
 * Binds my_library_empty_layout, a LinearLayout with an included layout at empty_discovery and a
 * SkyTextView txt_empty. bind finds the included layout's root, wraps it with
 * ShowMoreItemBinding.bind, then finds the text. A missing child at either step ends in a
 * NullPointerException naming its id.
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

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class MyLibraryEmptyLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a view, built from the view found at empty_discovery.
   */
  @NonNull
  public final ShowMoreItemBinding emptyDiscovery;

  @NonNull
  public final SkyTextView txtEmpty;

  private MyLibraryEmptyLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ShowMoreItemBinding emptyDiscovery, @NonNull SkyTextView txtEmpty) {
    this.rootView = rootView;
    this.emptyDiscovery = emptyDiscovery;
    this.txtEmpty = txtEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyLibraryEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyLibraryEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_library_empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyLibraryEmptyLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_discovery;
      // The null check comes before the nested bind, so that call only ever receives a view that
      // was actually found.
      View emptyDiscovery = ViewBindings.findChildViewById(rootView, id);
      if (emptyDiscovery == null) {
        break missingId;
      }
      ShowMoreItemBinding binding_emptyDiscovery = ShowMoreItemBinding.bind(emptyDiscovery);

      // The included layout is bound before txt_empty is looked up, so if both are missing,
      // empty_discovery is the one named.
      id = R.id.txt_empty;
      SkyTextView txtEmpty = ViewBindings.findChildViewById(rootView, id);
      if (txtEmpty == null) {
        break missingId;
      }

      return new MyLibraryEmptyLayoutBinding((LinearLayout) rootView, binding_emptyDiscovery,
          txtEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(1997).concat(missingId));
  }
}
