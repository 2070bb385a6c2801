/*
 * Binds the activity_rrd_main layout's views, rooted in a ScrollView, to typed fields. Both
 * inflate overloads inflate the layout and pass the root to bind. bind finds each required child
 * by id; for rrd_download_layout it finds the container and then builds a nested
 * ViewRrdDownloadFormatBinding from it. If any required view is missing, bind throws a
 * NullPointerException naming that id.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyActionBar;
import com.welravel.skystore.core.view.widget.SkyButton;
import com.welravel.skystore.core.view.widget.SkyProgressSpinner;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class ActivityRrdMainBinding implements ViewBinding {
  /**
   * Typed as ScrollView because bind casts the root to it; getRoot returns it with that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SkyActionBar actionBar;

  @NonNull
  public final SkyButton btnRrdOk;

  @NonNull
  public final SkyProgressSpinner prgRrdMain;

  @NonNull
  public final RelativeLayout rrdContainer;

  /**
   * A nested binding rather than a view; the download-format views are reached through it.
   */
  @NonNull
  public final ViewRrdDownloadFormatBinding rrdDownloadLayout;

  @NonNull
  public final SkyTextView rrdInfoLabel;

  @NonNull
  public final SkyTextView rrdMainTitle;

  private ActivityRrdMainBinding(@NonNull ScrollView rootView, @NonNull SkyActionBar actionBar,
      @NonNull SkyButton btnRrdOk, @NonNull SkyProgressSpinner prgRrdMain,
      @NonNull RelativeLayout rrdContainer,
      @NonNull ViewRrdDownloadFormatBinding rrdDownloadLayout,
      @NonNull SkyTextView rrdInfoLabel, @NonNull SkyTextView rrdMainTitle) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.btnRrdOk = btnRrdOk;
    this.prgRrdMain = prgRrdMain;
    this.rrdContainer = rrdContainer;
    this.rrdDownloadLayout = rrdDownloadLayout;
    this.rrdInfoLabel = rrdInfoLabel;
    this.rrdMainTitle = rrdMainTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRrdMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_* attributes go unresolved, and the caller must attach
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRrdMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_rrd_main, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRrdMainBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the id of the first missing one is reported.
    int id;
    // A failed lookup breaks to the error path after this labeled block, and id then still holds
    // the failing id; for example, a missing btn_rrd_ok leaves id equal to R.id.btn_rrd_ok.
    missingId: {
      id = R.id.action_bar;
      SkyActionBar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.btn_rrd_ok;
      SkyButton btnRrdOk = ViewBindings.findChildViewById(rootView, id);
      if (btnRrdOk == null) {
        break missingId;
      }

      id = R.id.prg_rrd_main;
      SkyProgressSpinner prgRrdMain = ViewBindings.findChildViewById(rootView, id);
      if (prgRrdMain == null) {
        break missingId;
      }

      id = R.id.rrd_container;
      RelativeLayout rrdContainer = ViewBindings.findChildViewById(rootView, id);
      if (rrdContainer == null) {
        break missingId;
      }

      id = R.id.rrd_download_layout;
      // Found as a plain View and handed to the nested bind only after the null check.
      View rrdDownloadLayout = ViewBindings.findChildViewById(rootView, id);
      if (rrdDownloadLayout == null) {
        break missingId;
      }
      ViewRrdDownloadFormatBinding rrdDownloadLayoutBinding = ViewRrdDownloadFormatBinding.bind(rrdDownloadLayout);

      id = R.id.rrd_info_label;
      SkyTextView rrdInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (rrdInfoLabel == null) {
        break missingId;
      }

      id = R.id.rrd_main_title;
      SkyTextView rrdMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (rrdMainTitle == null) {
        break missingId;
      }

      // Assumes the layout root is a ScrollView; any other type throws ClassCastException here.
      return new ActivityRrdMainBinding((ScrollView) rootView, actionBar, btnRrdOk, prgRrdMain,
          rrdContainer, rrdDownloadLayoutBinding, rrdInfoLabel, rrdMainTitle);
    }
    // getResourceName gives the package:type/entry name, for example one ending in
    // id/rrd_info_label, appended to a prefix fetched from StringLookup by index.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(2111).concat(missingId));
  }
}
