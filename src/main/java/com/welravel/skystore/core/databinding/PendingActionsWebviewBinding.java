/*
 * Binds the pending-actions web-view layout to typed fields. inflate builds the view tree from
 * R.layout.pending_actions_webview and hands its root to bind. bind looks up the spinner, the
 * included toolbar and the web view by id, and throws a NullPointerException naming the first id
 * it cannot find. The root RelativeLayout is stored twice, as rootView and as mppMainContainer,
 * and the toolbar is wrapped in its own ToolbarBinding.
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

public final class PendingActionsWebviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout mppMainContainer;

  @NonNull
  public final SkyProgressSpinner spinner;

  @NonNull
  public final ToolbarBinding toolbarInclude;

  @NonNull
  public final WebView webView;

  private PendingActionsWebviewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout mppMainContainer, @NonNull SkyProgressSpinner spinner,
      @NonNull ToolbarBinding toolbarInclude, @NonNull WebView webView) {
    this.rootView = rootView;
    this.mppMainContainer = mppMainContainer;
    this.spinner = spinner;
    this.toolbarInclude = toolbarInclude;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PendingActionsWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PendingActionsWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root rather than the parent, which
    // bind needs. The parent, when given, still supplies layout params, and attaching is done by
    // hand just below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.pending_actions_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PendingActionsWebviewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    missingId: {
      // The root is itself the main container, so this cast and the rootView field refer to the
      // same view. A root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout mppMainContainer = (RelativeLayout) rootView;

      id = R.id.spinner;
      SkyProgressSpinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.toolbar_include;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // The view found under toolbar_include is the root of the included toolbar layout, and it
      // gets its own binding.
      ToolbarBinding binding_toolbarInclude = ToolbarBinding.bind(toolbarInclude);

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new PendingActionsWebviewBinding((RelativeLayout) rootView, mppMainContainer, spinner,
          binding_toolbarInclude, webView);
    }
    // id still holds the last looked-up id, so the message names the view that was missing. For
    // example, a layout without a web view reports the full resource name of R.id.web_view after
    // the looked-up text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(
        StringLookup.get(2025).concat(missingId));
  }
}
