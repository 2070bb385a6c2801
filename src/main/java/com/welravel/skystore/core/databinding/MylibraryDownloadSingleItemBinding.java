/*
 * Binds a single-title download row rooted at a MyLibraryDownloadsSingleItemView, exposing its
 * play button, packshot, progress bar, selection checkbox, labels and containers as final fields.
 * Callers either use inflate, which creates the row from its layout and ends in bind, or call bind
 * on an existing view. bind resolves each child once by id. Eight children are required and cause
 * a NullPointerException naming the first one missing, and three optional ones are kept even when
 * null.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.MyLibraryDownloadsSingleItemView;
import com.welravel.skystore.core.view.widget.SkyTextView;
import com.welravel.skystore.presentation.view.widget.PackShot;

import lua.StringLookup;

public final class MylibraryDownloadSingleItemBinding implements ViewBinding {
  @NonNull
  private final MyLibraryDownloadsSingleItemView rootView;

  @NonNull
  public final ImageView btnActionPlay;

  /**
   * bind stores whatever the lookup returns here without checking, so this is null if the root has
   * no such child.
   */
  @Nullable
  public final RelativeLayout contentContainer;

  @Nullable
  public final RelativeLayout downloadData;

  @NonNull
  public final PackShot imgPackshot;

  /**
   * Declared as View, so bind accepts any view class under this id, and callers must cast to use
   * anything beyond View methods.
   */
  @NonNull
  public final View playContainer;

  @NonNull
  public final ProgressBar prgMovie;

  @NonNull
  public final CheckBox selectedCheckbox;

  @NonNull
  public final SkyTextView txtContentTitle;

  @NonNull
  public final SkyTextView txtDownloadExpireLabel;

  @NonNull
  public final SkyTextView txtDownloadProgress;

  @Nullable
  public final SkyTextView txtMetaData;

  /**
   * Private; only bind constructs instances, and only after each required view was found.
   */
  private MylibraryDownloadSingleItemBinding(@NonNull MyLibraryDownloadsSingleItemView rootView,
      @NonNull ImageView btnActionPlay, @Nullable RelativeLayout contentContainer,
      @Nullable RelativeLayout downloadData, @NonNull PackShot imgPackshot,
      @NonNull View playContainer, @NonNull ProgressBar prgMovie, @NonNull CheckBox selectedCheckbox,
      @NonNull SkyTextView txtContentTitle, @NonNull SkyTextView txtDownloadExpireLabel,
      @NonNull SkyTextView txtDownloadProgress, @Nullable SkyTextView txtMetaData) {
    this.rootView = rootView;
    this.btnActionPlay = btnActionPlay;
    this.contentContainer = contentContainer;
    this.downloadData = downloadData;
    this.imgPackshot = imgPackshot;
    this.playContainer = playContainer;
    this.prgMovie = prgMovie;
    this.selectedCheckbox = selectedCheckbox;
    this.txtContentTitle = txtContentTitle;
    this.txtDownloadExpireLabel = txtDownloadExpireLabel;
    this.txtDownloadProgress = txtDownloadProgress;
    this.txtMetaData = txtMetaData;
  }

  @Override
  @NonNull
  public MyLibraryDownloadsSingleItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static MylibraryDownloadSingleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MylibraryDownloadSingleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off here; parent, when given, only shapes the layout params, and the
    // optional add below follows the caller's flag.
    View root = inflater.inflate(R.layout.mylibrary_download_single_item, parent, false);
    // Requires a non-null parent when the flag is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MylibraryDownloadSingleItemBinding bind(@NonNull View rootView) {
    // Optional views may be null; a missing required view breaks out to the error below.
    int id;
    // A failed required check jumps past the return to the error code, with id still naming the
    // view that was not found.
    missingId: {
      // The first lookup is required, so id is assigned before any break can happen; e.g. an
      // absent btn_action_play reports R.id.btn_action_play.
      id = R.id.btn_action_play;
      ImageView btnActionPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnActionPlay == null) {
        break missingId;
      }

      // Optional: the id is passed inline, so a miss neither sets id nor stops the binding.
      RelativeLayout contentContainer = ViewBindings.findChildViewById(rootView, R.id.content_container);

      RelativeLayout downloadData = ViewBindings.findChildViewById(rootView, R.id.download_data);

      id = R.id.img_packshot;
      PackShot imgPackshot = ViewBindings.findChildViewById(rootView, id);
      if (imgPackshot == null) {
        break missingId;
      }

      id = R.id.play_container;
      View playContainer = ViewBindings.findChildViewById(rootView, id);
      if (playContainer == null) {
        break missingId;
      }

      id = R.id.prg_movie;
      ProgressBar prgMovie = ViewBindings.findChildViewById(rootView, id);
      if (prgMovie == null) {
        break missingId;
      }

      id = R.id.selected_checkbox;
      CheckBox selectedCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (selectedCheckbox == null) {
        break missingId;
      }

      id = R.id.txt_content_title;
      SkyTextView txtContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtContentTitle == null) {
        break missingId;
      }

      id = R.id.txt_download_expire_label;
      SkyTextView txtDownloadExpireLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtDownloadExpireLabel == null) {
        break missingId;
      }

      id = R.id.txt_download_progress;
      SkyTextView txtDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (txtDownloadProgress == null) {
        break missingId;
      }

      SkyTextView txtMetaData = ViewBindings.findChildViewById(rootView, R.id.txt_meta_data);

      // Throws ClassCastException if the root is not a MyLibraryDownloadsSingleItemView, even when
      // all children exist.
      return new MylibraryDownloadSingleItemBinding((MyLibraryDownloadsSingleItemView) rootView,
          btnActionPlay, contentContainer, downloadData, imgPackshot, playContainer, prgMovie,
          selectedCheckbox, txtContentTitle, txtDownloadExpireLabel, txtDownloadProgress,
          txtMetaData);
    }
    // Resolves the id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins StringLookup entry 88 with that name.
    throw new NullPointerException(StringLookup.get(88).concat(missingId));
  }
}
