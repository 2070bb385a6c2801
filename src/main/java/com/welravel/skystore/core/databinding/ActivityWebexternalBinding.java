/*
 * Binds the activity_webexternal layout, whose views are inflated straight into a caller-supplied
 * parent that becomes the binding root. bind looks up the sign-in spinner, the included toolbar,
 * the WebView and the container in that order, wrapping the toolbar view in its own
 * ToolbarBinding. It throws a NullPointerException naming the first id it cannot find.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;

import java.util.Objects;

import lua.StringLookup;

public final class ActivityWebexternalBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SkyProgressSpinner prgSignin;

  @NonNull
  public final ToolbarBinding toolbarInclude;

  @NonNull
  public final WebView webView;

  @NonNull
  public final RelativeLayout webexternalContainer;

  private ActivityWebexternalBinding(@NonNull View rootView,
      @NonNull SkyProgressSpinner prgSignin, @NonNull ToolbarBinding toolbarInclude,
      @NonNull WebView webView, @NonNull RelativeLayout webexternalContainer) {
    this.rootView = rootView;
    this.prgSignin = prgSignin;
    this.toolbarInclude = toolbarInclude;
    this.webView = webView;
    this.webexternalContainer = webexternalContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebexternalBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Required because the layout is added into parent, and parent is what bind receives and keeps
    // as root.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.activity_webexternal, parent);
    return bind(parent);
  }

  @NonNull
  public static ActivityWebexternalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.prg_signin;
      SkyProgressSpinner prgSignin = ViewBindings.findChildViewById(rootView, id);
      if (prgSignin == null) {
        break missingId;
      }

      id = R.id.toolbar_include;
      // The include is first found as a plain View, so an absent include is reported by its id
      // before ToolbarBinding.bind searches inside it.
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // Runs before the WebView lookup, so a toolbar missing its own children fails inside
      // ToolbarBinding.bind with that binding's error, even if later ids here are also missing.
      ToolbarBinding binding_toolbarInclude = ToolbarBinding.bind(toolbarInclude);

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.webexternal_container;
      RelativeLayout webexternalContainer = ViewBindings.findChildViewById(rootView, id);
      if (webexternalContainer == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed, so every field of the returned binding is
      // non-null.
      return new ActivityWebexternalBinding(rootView, prgSignin, binding_toolbarInclude, webView,
          webexternalContainer);
    }
    // Names the first missing resource; for example, with the spinner and toolbar present but no
    // webView, the message ends with the webView resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(410).concat(missingId));
  }
}
