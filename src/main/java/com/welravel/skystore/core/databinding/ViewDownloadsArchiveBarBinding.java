/*
 * Binds the view_downloads_archive_bar layout: a FrameLayout root, also exposed as
 * editDownloadsContainer, and two SkyTextView children, txt_archive_selected and
 * txt_edit_cancel_downloads. Binding follows the same path as the sibling bindings. The layout is
 * inflated detached, optionally added to the parent, and then bind resolves the children or throws
 * with the missing id's resource name.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class ViewDownloadsArchiveBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout editDownloadsContainer;

  @NonNull
  public final SkyTextView txtArchiveSelected;

  @NonNull
  public final SkyTextView txtEditCancelDownloads;

  private ViewDownloadsArchiveBarBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout editDownloadsContainer, @NonNull SkyTextView txtArchiveSelected,
      @NonNull SkyTextView txtEditCancelDownloads) {
    this.rootView = rootView;
    this.editDownloadsContainer = editDownloadsContainer;
    this.txtArchiveSelected = txtArchiveSelected;
    this.txtEditCancelDownloads = txtEditCancelDownloads;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDownloadsArchiveBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDownloadsArchiveBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_downloads_archive_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDownloadsArchiveBarBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // editDownloadsContainer is the root itself rather than a child lookup, so it cannot be
      // missing and is cast before any id is assigned. A root that is not a FrameLayout throws
      // ClassCastException here.
      FrameLayout editDownloadsContainer = (FrameLayout) rootView;

      // If txt_archive_selected is missing, the jump happens with id set to it, and
      // txt_edit_cancel_downloads is never searched.
      id = R.id.txt_archive_selected;
      SkyTextView txtArchiveSelected = ViewBindings.findChildViewById(rootView, id);
      if (txtArchiveSelected == null) {
        break missingId;
      }

      id = R.id.txt_edit_cancel_downloads;
      SkyTextView txtEditCancelDownloads = ViewBindings.findChildViewById(rootView, id);
      if (txtEditCancelDownloads == null) {
        break missingId;
      }

      // rootView and editDownloadsContainer are the same object, so changes made through either
      // field affect one view.
      return new ViewDownloadsArchiveBarBinding((FrameLayout) rootView, editDownloadsContainer,
          txtArchiveSelected, txtEditCancelDownloads);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the looked-up prefix followed by the resource name of the first absent child,
    // in package:type/entry form.
    throw new NullPointerException(StringLookup.lookup(1293).concat(missingId));
  }
}
