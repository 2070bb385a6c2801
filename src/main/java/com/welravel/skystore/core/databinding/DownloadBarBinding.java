/*
 * Wraps the download_bar layout, a LinearLayout root holding a download ImageView and a
 * SkyTextView, in a typed holder. inflate creates the tree and hands it to bind. bind looks up
 * each child by id in a fixed order and builds the holder only when every lookup succeeds.
 * Otherwise it throws a NullPointerException that names the first id it could not find.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class DownloadBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonDownload;

  @NonNull
  public final SkyTextView txtInfoDownload;

  private DownloadBarBinding(@NonNull LinearLayout rootView, @NonNull ImageView buttonDownload,
      @NonNull SkyTextView txtInfoDownload) {
    this.rootView = rootView;
    this.buttonDownload = buttonDownload;
    this.txtInfoDownload = txtInfoDownload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own; attaching is left to addView so that bind always sees
    // the layout's own root.
    View root = inflater.inflate(R.layout.download_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadBarBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to report its resource name.
    int id;
    // id is set before each lookup, so after a break it holds the id that failed. For example, if
    // button_download exists but txt_info_download does not, the error names txt_info_download.
    missingId: {
      id = R.id.button_download;
      ImageView buttonDownload = ViewBindings.findChildViewById(rootView, id);
      if (buttonDownload == null) {
        break missingId;
      }

      id = R.id.txt_info_download;
      SkyTextView txtInfoDownload = ViewBindings.findChildViewById(rootView, id);
      if (txtInfoDownload == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout. Any other root type throws a
      // ClassCastException instead of the missing-id error.
      return new DownloadBarBinding((LinearLayout) rootView, buttonDownload, txtInfoDownload);
    }
    // This is reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form, which is appended to the looked-up message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(2267).concat(missingId));
  }
}
