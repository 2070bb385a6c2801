/*
 * Holds typed views for R.layout.show_more_generic: the FrameLayout root exposed as findOutMore, a
 * nested findOutMoreContainer and the label txtFindOutMore. inflate creates the layout and then
 * delegates to bind. bind casts the root first, then looks up find_out_more_container and
 * txt_find_out_more in that order. Any missing child causes a NullPointerException whose message
 * ends with that child's resource name.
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
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class ShowMoreGenericBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same FrameLayout as rootView, kept as a named field.
   */
  @NonNull
  public final FrameLayout findOutMore;

  /**
   * Distinct from findOutMore: this is a child found by R.id.find_out_more_container, not the
   * root.
   */
  @NonNull
  public final FrameLayout findOutMoreContainer;

  @NonNull
  public final SkyTextView txtFindOutMore;

  private ShowMoreGenericBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout findOutMore, @NonNull FrameLayout findOutMoreContainer,
      @NonNull SkyTextView txtFindOutMore) {
    this.rootView = rootView;
    this.findOutMore = findOutMore;
    this.findOutMoreContainer = findOutMoreContainer;
    this.txtFindOutMore = txtFindOutMore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowMoreGenericBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShowMoreGenericBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.show_more_generic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowMoreGenericBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      FrameLayout findOutMore = (FrameLayout) rootView;

      id = R.id.find_out_more_container;
      FrameLayout findOutMoreContainer = ViewBindings.findChildViewById(rootView, id);
      if (findOutMoreContainer == null) {
        break missingId;
      }

      id = R.id.txt_find_out_more;
      SkyTextView txtFindOutMore = ViewBindings.findChildViewById(rootView, id);
      if (txtFindOutMore == null) {
        break missingId;
      }

      return new ShowMoreGenericBinding((FrameLayout) rootView, findOutMore, findOutMoreContainer,
          txtFindOutMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message prefix comes from StringLookup.lookup(1281).
    throw new NullPointerException(StringLookup.lookup(1281).concat(missingId));
  }
}
