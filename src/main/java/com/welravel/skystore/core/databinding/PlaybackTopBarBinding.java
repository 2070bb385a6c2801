/*
 * Binds the playback top bar layout, whose root is a TableLayout, to six typed child views: the
 * back button, an image, the play-next and title/back containers, and two text views. inflate
 * builds R.layout.playback_top_bar and hands the root to bind. bind looks the ids up one by one
 * and throws a NullPointerException naming the first absent one. getRoot then returns the same
 * TableLayout the bar was bound from.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyTextView;

import lua.StringLookup;

public final class PlaybackTopBarBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout playNextContainer;

  @NonNull
  public final LinearLayout titleBackBtnContainer;

  @NonNull
  public final SkyTextView txtPlayNext;

  @NonNull
  public final SkyTextView txtVideoTitle;

  private PlaybackTopBarBinding(@NonNull TableLayout rootView, @NonNull ImageButton btnBack,
      @NonNull ImageView imageView, @NonNull LinearLayout playNextContainer,
      @NonNull LinearLayout titleBackBtnContainer, @NonNull SkyTextView txtPlayNext,
      @NonNull SkyTextView txtVideoTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.imageView = imageView;
    this.playNextContainer = playNextContainer;
    this.titleBackBtnContainer = titleBackBtnContainer;
    this.txtPlayNext = txtPlayNext;
    this.txtVideoTitle = txtVideoTitle;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaybackTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment, so the caller adds getRoot() to a
    // container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaybackTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the returned view is the inflated TableLayout, not the parent. The manual
    // addView below then attaches it when requested.
    View root = inflater.inflate(R.layout.playback_top_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaybackTopBarBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    // The lookups run in field order, and id is updated before each one so the exception after the
    // block knows which view was missing. For example, if btn_back and imageView exist but
    // play_next_container does not, the block breaks with id equal to R.id.play_next_container,
    // and the three later views are never searched.
    missingId: {
      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.play_next_container;
      LinearLayout playNextContainer = ViewBindings.findChildViewById(rootView, id);
      if (playNextContainer == null) {
        break missingId;
      }

      id = R.id.title_back_btn_container;
      LinearLayout titleBackBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleBackBtnContainer == null) {
        break missingId;
      }

      id = R.id.txt_play_next;
      SkyTextView txtPlayNext = ViewBindings.findChildViewById(rootView, id);
      if (txtPlayNext == null) {
        break missingId;
      }

      id = R.id.txt_video_title;
      SkyTextView txtVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtVideoTitle == null) {
        break missingId;
      }

      // Reached only when all six views were found; the root must be a TableLayout or the cast
      // fails.
      return new PlaybackTopBarBinding((TableLayout) rootView, btnBack, imageView, playNextContainer, titleBackBtnContainer, txtPlayNext, txtVideoTitle);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(1624).concat(missingId));
  }
}
