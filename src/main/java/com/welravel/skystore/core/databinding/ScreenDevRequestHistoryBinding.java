/*
 * Binds the screen_dev_request_history layout: an action bar, a LinearLayout named buttons, four
 * SkyButtons (clean_history, copy_requests, select_all_requests, send_email) and a
 * dev_request_history_list LinearLayout. inflate builds the tree from the layout. bind resolves
 * all seven children by id before creating the binding, so every public field is set on any
 * instance. Lookups run in a fixed order, and the first absent id ends bind with a
 * NullPointerException that names it.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyActionBar;
import com.welravel.skystore.core.view.widget.SkyButton;

import lua.StringLookup;

public final class ScreenDevRequestHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SkyActionBar actionBar;

  /**
   * This field is bound separately from the four buttons. bind does not tie them to this layout,
   * since each button is found anywhere under the root.
   */
  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final SkyButton cleanHistory;

  @NonNull
  public final SkyButton copyRequests;

  @NonNull
  public final LinearLayout devRequestHistoryList;

  @NonNull
  public final SkyButton selectAllRequests;

  @NonNull
  public final SkyButton sendEmail;

  private ScreenDevRequestHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull SkyActionBar actionBar, @NonNull LinearLayout buttons,
      @NonNull SkyButton cleanHistory, @NonNull SkyButton copyRequests,
      @NonNull LinearLayout devRequestHistoryList, @NonNull SkyButton selectAllRequests,
      @NonNull SkyButton sendEmail) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.buttons = buttons;
    this.cleanHistory = cleanHistory;
    this.copyRequests = copyRequests;
    this.devRequestHistoryList = devRequestHistoryList;
    this.selectAllRequests = selectAllRequests;
    this.sendEmail = sendEmail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenDevRequestHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenDevRequestHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.screen_dev_request_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenDevRequestHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order decides which id is reported: action_bar, buttons, clean_history,
      // copy_requests, dev_request_history_list, select_all_requests, send_email. If both
      // copy_requests and send_email are missing, the error names copy_requests.
      id = R.id.action_bar;
      SkyActionBar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.clean_history;
      SkyButton cleanHistory = ViewBindings.findChildViewById(rootView, id);
      if (cleanHistory == null) {
        break missingId;
      }

      id = R.id.copy_requests;
      SkyButton copyRequests = ViewBindings.findChildViewById(rootView, id);
      if (copyRequests == null) {
        break missingId;
      }

      id = R.id.dev_request_history_list;
      LinearLayout devRequestHistoryList = ViewBindings.findChildViewById(rootView, id);
      if (devRequestHistoryList == null) {
        break missingId;
      }

      id = R.id.select_all_requests;
      SkyButton selectAllRequests = ViewBindings.findChildViewById(rootView, id);
      if (selectAllRequests == null) {
        break missingId;
      }

      id = R.id.send_email;
      SkyButton sendEmail = ViewBindings.findChildViewById(rootView, id);
      if (sendEmail == null) {
        break missingId;
      }

      // All seven lookups have succeeded by here. The root must be a RelativeLayout, or the cast
      // throws ClassCastException.
      return new ScreenDevRequestHistoryBinding((RelativeLayout) rootView, actionBar, buttons,
          cleanHistory, copyRequests, devRequestHistoryList, selectAllRequests, sendEmail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the string StringLookup returns for 848 with the full resource name held
    // in id.
    throw new NullPointerException(StringLookup.get(848).concat(missingId));
  }
}
