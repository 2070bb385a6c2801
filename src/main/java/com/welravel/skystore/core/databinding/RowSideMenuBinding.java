/*
 * Binds the row_side_menu layout, a LinearLayout row holding a title text and a bottom separator.
 * bind finds both children by id and builds the binding only when both exist; otherwise it throws
 * a NullPointerException naming the missing resource.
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
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class RowSideMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomSeparator;

  @NonNull
  public final SkyTextView txtTitle;

  private RowSideMenuBinding(@NonNull LinearLayout rootView, @NonNull View bottomSeparator,
      @NonNull SkyTextView txtTitle) {
    this.rootView = rootView;
    this.bottomSeparator = bottomSeparator;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSideMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSideMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_side_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSideMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The separator is looked up before the title, so if both are missing the error names
      // bottom_separator. The search is confined to this row's descendants, so the same id can
      // appear in many rows.
      id = R.id.bottom_separator;
      View bottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeparator == null) {
        break missingId;
      }

      id = R.id.txt_title;
      SkyTextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new RowSideMenuBinding((LinearLayout) rootView, bottomSeparator, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the string StringLookup returns for 2260, followed by the full resource name
    // held in id.
    throw new NullPointerException(StringLookup.get(2260).concat(missingId));
  }
}
