/*
 * Holds only the root View of R.layout.popup_download_adapter_view, with no typed children, so
 * bind does nothing beyond a null check before wrapping the view.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welravel.skystore.core.R;

import java.util.Objects;

import lua.StringLookup;

public final class PopupDownloadAdapterViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private PopupDownloadAdapterViewBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupDownloadAdapterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupDownloadAdapterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout's root; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.popup_download_adapter_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupDownloadAdapterViewBinding bind(@NonNull View rootView) {
    // No cast is made, so any non-null view is accepted; null fails here with the looked-up
    // message.
    Objects.requireNonNull(rootView, StringLookup.get(1567));
    return new PopupDownloadAdapterViewBinding(rootView);
  }
}
