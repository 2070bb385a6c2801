/*
 * Wraps one inflated box-set download row, whose root must be a MyLibraryDownloadsBoxsetItemView,
 * and exposes its child views as final fields. Callers either go through inflate, which inflates
 * the layout and then hands the root to bind, or call bind directly on an existing view. bind
 * looks up each child by id once. Seven lookups are required and abort with a NullPointerException
 * naming the first missing id, while six optional ones may leave their field null. The fields
 * never change after construction, so reading them costs no further lookups.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.MyLibraryDownloadsBoxsetItemView;
import com.welravel.skystore.core.view.widget.SkyTextView;
import com.welravel.skystore.presentation.view.widget.PackShot;

import lua.StringLookup;

public final class MylibraryDownloadBoxsetItemBinding implements ViewBinding {
  /**
   * Root of the row, held privately and returned by getRoot; its narrower type comes from the cast
   * in bind.
   */
  @NonNull
  private final MyLibraryDownloadsBoxsetItemView rootView;

  /**
   * Optional views such as this one are found without a null check in bind, so this field is null
   * whenever the root has no child with its id; callers must test it before use.
   */
  @Nullable
  public final LinearLayout animatableLayout;

  @Nullable
  public final ConstraintLayout contentContainer;

  @Nullable
  public final RelativeLayout downloadData;

  /**
   * Required views such as this one are never null, because bind throws instead of constructing
   * the binding when any of them is absent.
   */
  @NonNull
  public final LinearLayout episodesExpandingList;

  @NonNull
  public final ImageView imgExpandingListArrow;

  @NonNull
  public final PackShot imgPackshot;

  @Nullable
  public final RelativeLayout playContainer;

  @NonNull
  public final CheckBox selectedCheckbox;

  @NonNull
  public final SkyTextView txtContentTitle;

  @Nullable
  public final SkyTextView txtDownloadExpireLabel;

  @NonNull
  public final SkyTextView txtDownloadProgress;

  @Nullable
  public final SkyTextView txtMetaData;

  @NonNull
  public final SkyTextView txtNoOfEpisodes;

  /**
   * Private, so instances come only from bind, which has already checked that every required
   * argument is non-null.
   */
  private MylibraryDownloadBoxsetItemBinding(@NonNull MyLibraryDownloadsBoxsetItemView rootView,
      @Nullable LinearLayout animatableLayout, @Nullable ConstraintLayout contentContainer,
      @Nullable RelativeLayout downloadData, @NonNull LinearLayout episodesExpandingList,
      @NonNull ImageView imgExpandingListArrow, @NonNull PackShot imgPackshot,
      @Nullable RelativeLayout playContainer, @NonNull CheckBox selectedCheckbox,
      @NonNull SkyTextView txtContentTitle, @Nullable SkyTextView txtDownloadExpireLabel,
      @NonNull SkyTextView txtDownloadProgress, @Nullable SkyTextView txtMetaData,
      @NonNull SkyTextView txtNoOfEpisodes) {
    this.rootView = rootView;
    this.animatableLayout = animatableLayout;
    this.contentContainer = contentContainer;
    this.downloadData = downloadData;
    this.episodesExpandingList = episodesExpandingList;
    this.imgExpandingListArrow = imgExpandingListArrow;
    this.imgPackshot = imgPackshot;
    this.playContainer = playContainer;
    this.selectedCheckbox = selectedCheckbox;
    this.txtContentTitle = txtContentTitle;
    this.txtDownloadExpireLabel = txtDownloadExpireLabel;
    this.txtDownloadProgress = txtDownloadProgress;
    this.txtMetaData = txtMetaData;
    this.txtNoOfEpisodes = txtNoOfEpisodes;
  }

  @Override
  @NonNull
  public MyLibraryDownloadsBoxsetItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static MylibraryDownloadBoxsetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MylibraryDownloadBoxsetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params suited to
    // that parent without adding the view yet; attaching is done separately below.
    View root = inflater.inflate(R.layout.mylibrary_download_boxset_item, parent, false);
    // With attachToParent true, parent must be non-null, otherwise addView is called on null and
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a lookup fails the exception comes only after the row has
    // already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static MylibraryDownloadBoxsetItemBinding bind(@NonNull View rootView) {
    // Optional views may be null; a missing required view breaks out to the error below.
    int id;
    // The label gives the block a single failure exit: each required check that fails does break
    // missingId, skipping the return and landing on the error code with id still set to the view
    // that was not found.
    missingId: {
      // Optional lookups pass the id inline and never touch id, so id only ever names a required
      // view; e.g. if episodes_expanding_list is absent, id equals R.id.episodes_expanding_list
      // when the break fires.
      LinearLayout animatableLayout = ViewBindings.findChildViewById(rootView, R.id.animatable_layout);

      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, R.id.content_container);

      RelativeLayout downloadData = ViewBindings.findChildViewById(rootView, R.id.download_data);

      id = R.id.episodes_expanding_list;
      LinearLayout episodesExpandingList = ViewBindings.findChildViewById(rootView, id);
      if (episodesExpandingList == null) {
        break missingId;
      }

      // Lookup order decides which id is reported: if both the arrow image and the packshot were
      // missing, the arrow is checked first, so its name appears in the error.
      id = R.id.img_expanding_list_arrow;
      ImageView imgExpandingListArrow = ViewBindings.findChildViewById(rootView, id);
      if (imgExpandingListArrow == null) {
        break missingId;
      }

      id = R.id.img_packshot;
      PackShot imgPackshot = ViewBindings.findChildViewById(rootView, id);
      if (imgPackshot == null) {
        break missingId;
      }

      RelativeLayout playContainer = ViewBindings.findChildViewById(rootView, R.id.play_container);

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

      SkyTextView txtDownloadExpireLabel = ViewBindings.findChildViewById(rootView, R.id.txt_download_expire_label);

      id = R.id.txt_download_progress;
      SkyTextView txtDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (txtDownloadProgress == null) {
        break missingId;
      }

      SkyTextView txtMetaData = ViewBindings.findChildViewById(rootView, R.id.txt_meta_data);

      id = R.id.txt_no_of_episodes;
      SkyTextView txtNoOfEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (txtNoOfEpisodes == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a MyLibraryDownloadsBoxsetItemView; a different root
      // type throws ClassCastException even when every child was found.
      return new MylibraryDownloadBoxsetItemBinding((MyLibraryDownloadsBoxsetItemView) rootView,
          animatableLayout, contentContainer, downloadData, episodesExpandingList,
          imgExpandingListArrow, imgPackshot, playContainer, selectedCheckbox, txtContentTitle,
          txtDownloadExpireLabel, txtDownloadProgress, txtMetaData, txtNoOfEpisodes);
    }
    // getResourceName yields the full package:type/entry name of the missing id, so the message
    // shows exactly which child the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the string from StringLookup entry 459 followed by that name.
    throw new NullPointerException(StringLookup.get(459).concat(missingId));
  }
}
