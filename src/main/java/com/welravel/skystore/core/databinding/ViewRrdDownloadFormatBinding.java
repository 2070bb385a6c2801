/*
 * Turns the download-format layout into a typed binding whose RelativeLayout root is exposed both
 * as getRoot() and as rrdDownloadRoot. bind checks three children in a fixed order: the choice
 * label, the button row and the find-more text. The first one missing stops the process with a
 * NullPointerException, and inflate always finishes by delegating to bind.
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
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class ViewRrdDownloadFormatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SkyTextView rddInfoLabelDownloadChoice;

  @NonNull
  public final LinearLayout rrdButtonsRoot;

  @NonNull
  public final RelativeLayout rrdDownloadRoot;

  @NonNull
  public final SkyTextView rrdFindMore;

  private ViewRrdDownloadFormatBinding(@NonNull RelativeLayout rootView,
      @NonNull SkyTextView rddInfoLabelDownloadChoice, @NonNull LinearLayout rrdButtonsRoot,
      @NonNull RelativeLayout rrdDownloadRoot, @NonNull SkyTextView rrdFindMore) {
    this.rootView = rootView;
    this.rddInfoLabelDownloadChoice = rddInfoLabelDownloadChoice;
    this.rrdButtonsRoot = rrdButtonsRoot;
    this.rrdDownloadRoot = rrdDownloadRoot;
    this.rrdFindMore = rrdFindMore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRrdDownloadFormatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRrdDownloadFormatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params at this point; attaching happens below, and needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_rrd_download_format, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRrdDownloadFormatBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing only the first one, here
      // rdd_info_label_download_choice, appears in the error.
      id = R.id.rdd_info_label_download_choice;
      SkyTextView rddInfoLabelDownloadChoice = ViewBindings.findChildViewById(rootView, id);
      if (rddInfoLabelDownloadChoice == null) {
        break missingId;
      }

      id = R.id.rrd_buttons_root;
      LinearLayout rrdButtonsRoot = ViewBindings.findChildViewById(rootView, id);
      if (rrdButtonsRoot == null) {
        break missingId;
      }

      // Reuses the root as rrdDownloadRoot; a root that is not a RelativeLayout fails this cast
      // with ClassCastException rather than with the missing-ID error.
      RelativeLayout rrdDownloadRoot = (RelativeLayout) rootView;

      id = R.id.rrd_find_more;
      SkyTextView rrdFindMore = ViewBindings.findChildViewById(rootView, id);
      if (rrdFindMore == null) {
        break missingId;
      }

      return new ViewRrdDownloadFormatBinding((RelativeLayout) rootView,
          rddInfoLabelDownloadChoice, rrdButtonsRoot, rrdDownloadRoot, rrdFindMore);
    }
    // The message is the StringLookup entry followed by the name getResourceName returns, which is
    // in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(1672).concat(missingId));
  }
}
