/*
 * Binds a downloaded-episode child row rooted at a MyLibraryDownloadsChildItemView, giving typed
 * access to its play button, progress bar, checkbox, labels and containers. inflate creates the
 * view from the child item layout and passes it on to bind; bind can also wrap a view inflated
 * elsewhere. bind checks eight required children in field order and throws a NullPointerException
 * carrying the first missing one's resource name. Four optional children are stored even if null.
 * All fields are final and are set once in the private constructor.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.MyLibraryDownloadsChildItemView;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class MylibraryDownloadChildItemBinding implements ViewBinding {
  @NonNull
  private final MyLibraryDownloadsChildItemView rootView;

  /**
   * Not checked in bind, so this is null when the root lacks this id; test it before
   * dereferencing.
   */
  @Nullable
  public final LinearLayout animatableLayout;

  @NonNull
  public final ImageView btnActionPlay;

  @Nullable
  public final RelativeLayout contentContainer;

  @Nullable
  public final RelativeLayout downloadData;

  /**
   * Typed as plain View, so only View members are available without a cast; bind only requires
   * that some child carries this id, whatever its class.
   */
  @NonNull
  public final View playContainer;

  @NonNull
  public final ProgressBar prgMovie;

  @NonNull
  public final CheckBox selectedCheckbox;

  @NonNull
  public final SkyTextView txtBoxsetItemLabel;

  /**
   * Unlike in the box-set row, the expiry label is required here, so bind fails if it is absent.
   */
  @NonNull
  public final SkyTextView txtDownloadExpireLabel;

  @NonNull
  public final SkyTextView txtDownloadProgress;

  @NonNull
  public final SkyTextView txtEpisodeTitle;

  @Nullable
  public final SkyTextView txtMetaData;

  /**
   * Reachable only through bind, after the required children have been verified non-null.
   */
  private MylibraryDownloadChildItemBinding(@NonNull MyLibraryDownloadsChildItemView rootView,
      @Nullable LinearLayout animatableLayout, @NonNull ImageView btnActionPlay,
      @Nullable RelativeLayout contentContainer, @Nullable RelativeLayout downloadData,
      @NonNull View playContainer, @NonNull ProgressBar prgMovie, @NonNull CheckBox selectedCheckbox,
      @NonNull SkyTextView txtBoxsetItemLabel, @NonNull SkyTextView txtDownloadExpireLabel,
      @NonNull SkyTextView txtDownloadProgress, @NonNull SkyTextView txtEpisodeTitle,
      @Nullable SkyTextView txtMetaData) {
    this.rootView = rootView;
    this.animatableLayout = animatableLayout;
    this.btnActionPlay = btnActionPlay;
    this.contentContainer = contentContainer;
    this.downloadData = downloadData;
    this.playContainer = playContainer;
    this.prgMovie = prgMovie;
    this.selectedCheckbox = selectedCheckbox;
    this.txtBoxsetItemLabel = txtBoxsetItemLabel;
    this.txtDownloadExpireLabel = txtDownloadExpireLabel;
    this.txtDownloadProgress = txtDownloadProgress;
    this.txtEpisodeTitle = txtEpisodeTitle;
    this.txtMetaData = txtMetaData;
  }

  @Override
  @NonNull
  public MyLibraryDownloadsChildItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static MylibraryDownloadChildItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MylibraryDownloadChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can create matching layout params; attach is forced
    // false so that the add happens below under the caller's flag.
    View root = inflater.inflate(R.layout.mylibrary_download_child_item, parent, false);
    // A true flag with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MylibraryDownloadChildItemBinding bind(@NonNull View rootView) {
    // Optional views may be null; a missing required view breaks out to the error below.
    int id;
    // A failed required check breaks out of this labeled block and bypasses the return, so control
    // reaches the error code with id holding the failing view's id.
    missingId: {
      // Optional lookups leave id untouched; e.g. if only txt_meta_data were absent, no break
      // occurs and the binding is built with txtMetaData null.
      LinearLayout animatableLayout = ViewBindings.findChildViewById(rootView, R.id.animatable_layout);

      id = R.id.btn_action_play;
      ImageView btnActionPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnActionPlay == null) {
        break missingId;
      }

      RelativeLayout contentContainer = ViewBindings.findChildViewById(rootView, R.id.content_container);

      RelativeLayout downloadData = ViewBindings.findChildViewById(rootView, R.id.download_data);

      id = R.id.play_container;
      View playContainer = ViewBindings.findChildViewById(rootView, id);
      if (playContainer == null) {
        break missingId;
      }

      // Each required step writes id before its lookup, so if btn_action_play is present but
      // prg_movie is absent, the reported id is R.id.prg_movie.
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

      id = R.id.txt_boxset_item_label;
      SkyTextView txtBoxsetItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtBoxsetItemLabel == null) {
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

      id = R.id.txt_episode_title;
      SkyTextView txtEpisodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtEpisodeTitle == null) {
        break missingId;
      }

      SkyTextView txtMetaData = ViewBindings.findChildViewById(rootView, R.id.txt_meta_data);

      // The cast assumes the layout's top element is a MyLibraryDownloadsChildItemView; any other
      // class throws ClassCastException here.
      return new MylibraryDownloadChildItemBinding((MyLibraryDownloadsChildItemView) rootView,
          animatableLayout, btnActionPlay, contentContainer, downloadData, playContainer, prgMovie,
          selectedCheckbox, txtBoxsetItemLabel, txtDownloadExpireLabel, txtDownloadProgress,
          txtEpisodeTitle, txtMetaData);
    }
    // Turns the numeric id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the prefix from StringLookup entry 270, concatenated with that name.
    throw new NullPointerException(StringLookup.get(270).concat(missingId));
  }
}
