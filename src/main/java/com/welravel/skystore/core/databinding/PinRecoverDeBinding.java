/*
 * Binds the PIN-recovery layout R.layout.pin_recover_de to typed fields: inflate builds it and
 * passes the root to bind, which finds the action bar, the progress spinner and the web view by id
 * in that order. The first missing id stops the search and is reported by name in a
 * NullPointerException. A binding is built around the RelativeLayout root only when all three
 * views are present. The spinner type here comes from the authentication views package, not the
 * core widget package.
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

import com.welravel.skystore.authentication.views.SkyProgressSpinner;
import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyActionBar;

import lua.StringLookup;

public final class PinRecoverDeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SkyActionBar actionBar;

  @NonNull
  public final SkyProgressSpinner progress;

  @NonNull
  public final WebView webView;

  private PinRecoverDeBinding(@NonNull RelativeLayout rootView, @NonNull SkyActionBar actionBar,
      @NonNull SkyProgressSpinner progress, @NonNull WebView webView) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.progress = progress;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinRecoverDeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinRecoverDeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps root equal to the layout's own root. Attaching, if asked, is done
    // next and needs a non-null parent.
    View root = inflater.inflate(R.layout.pin_recover_de, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinRecoverDeBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.action_bar;
      SkyActionBar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.progress;
      SkyProgressSpinner progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed; a root of another type throws
      // ClassCastException.
      return new PinRecoverDeBinding((RelativeLayout) rootView, actionBar, progress, webView);
    }
    // Reports whichever of action_bar, progress or web_view was looked up last, for example
    // progress when the action bar exists but the spinner does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(1452).concat(missingId));
  }
}
