/*
 * Binds the view_aboutus_actionbar_header layout to typed fields. inflate builds the view tree and
 * hands its root to bind, which looks up each required child by id. bind either returns a binding
 * holding those children or throws, naming the first one that is missing. The root RelativeLayout
 * doubles as actionHeader, so that field and getRoot refer to the same object.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class ViewAboutusActionbarHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout actionHeader;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final SkyTextView txtActionBarTitle;

  private ViewAboutusActionbarHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout actionHeader, @NonNull ImageView btnBack, @NonNull ImageView btnCancel,
      @NonNull SkyTextView txtActionBarTitle) {
    this.rootView = rootView;
    this.actionHeader = actionHeader;
    this.btnBack = btnBack;
    this.btnCancel = btnCancel;
    this.txtActionBarTitle = txtActionBarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAboutusActionbarHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAboutusActionbarHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching is requested, so parent only supplies
    // layout parameters. The addView below does the attaching, and it needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_aboutus_actionbar_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAboutusActionbarHeaderBinding bind(@NonNull View rootView) {
    // The first missing child view is reported by its resource name.
    int id;
    missingId: {
      // The root itself is the actionHeader view. It is cast before any child lookup, so a root
      // that is not a RelativeLayout fails with ClassCastException before any missing child can be
      // reported.
      RelativeLayout actionHeader = (RelativeLayout) rootView;

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.txt_action_bar_title;
      SkyTextView txtActionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtActionBarTitle == null) {
        break missingId;
      }

      return new ViewAboutusActionbarHeaderBinding((RelativeLayout) rootView, actionHeader, btnBack,
          btnCancel, txtActionBarTitle);
    }
    // id still holds the value set just before the failed lookup. For example, a missing
    // btn_cancel leaves id at R.id.btn_cancel, and the message ends with that resource's name in
    // package:id/btn_cancel form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(1350).concat(missingId));
  }
}
