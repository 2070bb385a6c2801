/*
 * Wraps a layout whose root is a single SkyTextView. bind checks the view is not null, casts it,
 * and stores the same object as both rootView and entry, so there are no child lookups and no
 * missing-id path.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyTextView;

import java.util.Objects;

import lua.StringLookup;

public final class PopupDownloadAdapterTextBinding implements ViewBinding {
  @NonNull
  private final SkyTextView rootView;

  @NonNull
  public final SkyTextView entry;

  private PopupDownloadAdapterTextBinding(@NonNull SkyTextView rootView,
      @NonNull SkyTextView entry) {
    this.rootView = rootView;
    this.entry = entry;
  }

  @Override
  @NonNull
  public SkyTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupDownloadAdapterTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupDownloadAdapterTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_download_adapter_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupDownloadAdapterTextBinding bind(@NonNull View rootView) {
    // A null view throws NullPointerException carrying the looked-up text. A non-null view that is
    // not a SkyTextView throws ClassCastException at the cast below.
    Objects.requireNonNull(rootView, StringLookup.get(1284));
    SkyTextView view = (SkyTextView) rootView;
    // Both arguments are the same view.
    return new PopupDownloadAdapterTextBinding((SkyTextView) rootView, view);
  }
}
