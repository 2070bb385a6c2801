/*
 * Holds typed references to the nine named views of the pending_actions_terms_and_conditions
 * layout, whose root is a RelativeLayout. These include a title and body text, agree and cancel
 * buttons with their container, a scroll view and a progress spinner. The inflate overloads
 * inflate the layout and pass the new root to bind. bind looks up each id in order and constructs
 * the binding only when all are present. Otherwise bind throws a NullPointerException naming the
 * first id it could not find.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class PendingActionsTermsAndConditionsBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to RelativeLayout; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SkyTextView tncBody;

  @NonNull
  public final SkyButton tncBtnAgree;

  @NonNull
  public final SkyButton tncBtnCancel;

  @NonNull
  public final LinearLayout tncButtons;

  /**
   * A RelativeLayout inside the root, found by its own id and distinct from rootView.
   */
  @NonNull
  public final RelativeLayout tncContent;

  @NonNull
  public final LinearLayout tncHeader;

  @NonNull
  public final ScrollView tncLayout;

  @NonNull
  public final SkyProgressSpinner tncSpinner;

  @NonNull
  public final SkyTextView tncTitle;

  /**
   * Private, so instances come only from bind after every view has been checked for null.
   */
  private PendingActionsTermsAndConditionsBinding(@NonNull RelativeLayout rootView,
      @NonNull SkyTextView tncBody, @NonNull SkyButton tncBtnAgree, @NonNull SkyButton tncBtnCancel,
      @NonNull LinearLayout tncButtons, @NonNull RelativeLayout tncContent,
      @NonNull LinearLayout tncHeader, @NonNull ScrollView tncLayout,
      @NonNull SkyProgressSpinner tncSpinner, @NonNull SkyTextView tncTitle) {
    this.rootView = rootView;
    this.tncBody = tncBody;
    this.tncBtnAgree = tncBtnAgree;
    this.tncBtnCancel = tncBtnCancel;
    this.tncButtons = tncButtons;
    this.tncContent = tncContent;
    this.tncHeader = tncHeader;
    this.tncLayout = tncLayout;
    this.tncSpinner = tncSpinner;
    this.tncTitle = tncTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PendingActionsTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PendingActionsTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than the parent, which bind needs;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.pending_actions_terms_and_conditions, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here, after
      // inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PendingActionsTermsAndConditionsBinding bind(@NonNull View rootView) {
    // Holds the id being checked, so after a break it still names the view that was missing.
    int id;
    // Each failed lookup breaks straight to the throw below, so later ids are never checked. For
    // example, if tnc_body is absent, id holds R.id.tnc_body and that name is reported even if
    // other views are also missing.
    missingId: {
      id = R.id.tnc_body;
      SkyTextView tncBody = ViewBindings.findChildViewById(rootView, id);
      if (tncBody == null) {
        break missingId;
      }

      id = R.id.tnc_btn_agree;
      SkyButton tncBtnAgree = ViewBindings.findChildViewById(rootView, id);
      if (tncBtnAgree == null) {
        break missingId;
      }

      id = R.id.tnc_btn_cancel;
      SkyButton tncBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (tncBtnCancel == null) {
        break missingId;
      }

      id = R.id.tnc_buttons;
      LinearLayout tncButtons = ViewBindings.findChildViewById(rootView, id);
      if (tncButtons == null) {
        break missingId;
      }

      id = R.id.tnc_content;
      RelativeLayout tncContent = ViewBindings.findChildViewById(rootView, id);
      if (tncContent == null) {
        break missingId;
      }

      id = R.id.tnc_header;
      LinearLayout tncHeader = ViewBindings.findChildViewById(rootView, id);
      if (tncHeader == null) {
        break missingId;
      }

      id = R.id.tnc_layout;
      ScrollView tncLayout = ViewBindings.findChildViewById(rootView, id);
      if (tncLayout == null) {
        break missingId;
      }

      id = R.id.tnc_spinner;
      SkyProgressSpinner tncSpinner = ViewBindings.findChildViewById(rootView, id);
      if (tncSpinner == null) {
        break missingId;
      }

      id = R.id.tnc_title;
      SkyTextView tncTitle = ViewBindings.findChildViewById(rootView, id);
      if (tncTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a RelativeLayout, even when
      // every id was found.
      return new PendingActionsTermsAndConditionsBinding((RelativeLayout) rootView, tncBody,
          tncBtnAgree, tncBtnCancel, tncButtons, tncContent, tncHeader, tncLayout, tncSpinner,
          tncTitle);
    }
    // Reached only through a break, so id is the R.id constant of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the full resource name of the missing id, for example
    // "com.welravel.skystore.core:id/tnc_spinner".
    throw new NullPointerException(StringLookup.get(1245).concat(missingId));
  }
}
