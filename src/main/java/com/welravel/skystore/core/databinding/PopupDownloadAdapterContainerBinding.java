/*
 * Binds the popup download adapter container layout, a LinearLayout root holding one LinearLayout
 * with id button_container. inflate builds R.layout.popup_download_adapter_container and passes
 * the root to bind. bind either returns both views wrapped together or throws a
 * NullPointerException naming button_container.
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

import lua.StringLookup;

public final class PopupDownloadAdapterContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonContainer;

  private PopupDownloadAdapterContainerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonContainer) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupDownloadAdapterContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupDownloadAdapterContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so root is the layout's own LinearLayout. When attachToParent is true,
    // the parent must not be null.
    View root = inflater.inflate(R.layout.popup_download_adapter_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupDownloadAdapterContainerBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    // With one lookup, the only way out of this block without returning is a missing
    // button_container.
    missingId: {
      id = R.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      return new PopupDownloadAdapterContainerBinding((LinearLayout) rootView, buttonContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the looked-up text followed by the resource name of the missing id.
    throw new NullPointerException(StringLookup.get(1555).concat(missingId));
  }
}
