/*
 * Gives typed access to a RelativeLayout screen holding a WebView and a SkyProgressSpinner.
 * inflate builds R.layout.secure_protocol_activity and passes its root to bind. bind reuses the
 * root as mppMainContainer and looks up spinner, then web_view. A binding is returned only when
 * both are found; otherwise a NullPointerException names the first missing id.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;

import lua.StringLookup;

public final class SecureProtocolActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Alias of the root view: getRoot and this field return the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout mppMainContainer;

  @NonNull
  public final SkyProgressSpinner spinner;

  @NonNull
  public final WebView webView;

  private SecureProtocolActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout mppMainContainer, @NonNull SkyProgressSpinner spinner,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.mppMainContainer = mppMainContainer;
    this.spinner = spinner;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecureProtocolActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecureProtocolActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.secure_protocol_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecureProtocolActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // If spinner is missing, web_view is never searched and the error names spinner, since id is
    // reassigned just before each lookup.
    missingId: {
      RelativeLayout mppMainContainer = (RelativeLayout) rootView;

      id = R.id.spinner;
      SkyProgressSpinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new SecureProtocolActivityBinding((RelativeLayout) rootView, mppMainContainer, spinner,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the StringLookup.lookup(748) text with the missing resource name appended.
    throw new NullPointerException(StringLookup.lookup(748).concat(missingId));
  }
}
