/*
 * Binds watch_next_slider_container and exposes a mini packshot ImageView, a title text, the
 * watchNextContent LinearLayout and the watchNextSmallWidget text view. inflate creates the layout
 * and hands the root to bind. bind resolves each id in order and either builds the binding or
 * throws, naming the first missing view. The constructor takes the content layout before the small
 * widget, while the main container binding takes its widget before its content. Callers who write
 * the arguments by hand must follow this class's order.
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

public final class WatchNextSliderContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgWatchNextMiniPackshot;

  @NonNull
  public final SkyTextView txtWatchNextMiniTitle;

  @NonNull
  public final LinearLayout watchNextContent;

  @NonNull
  public final SkyTextView watchNextSmallWidget;

  private WatchNextSliderContainerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgWatchNextMiniPackshot, @NonNull SkyTextView txtWatchNextMiniTitle,
      @NonNull LinearLayout watchNextContent, @NonNull SkyTextView watchNextSmallWidget) {
    this.rootView = rootView;
    this.imgWatchNextMiniPackshot = imgWatchNextMiniPackshot;
    this.txtWatchNextMiniTitle = txtWatchNextMiniTitle;
    this.watchNextContent = watchNextContent;
    this.watchNextSmallWidget = watchNextSmallWidget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WatchNextSliderContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WatchNextSliderContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; addView does the attaching and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.watch_next_slider_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WatchNextSliderContainerBinding bind(@NonNull View rootView) {
    // On a missing child view, break out and report its resource name.
    int id;
    // Each lookup overwrites id first, so after a break id is the first view that failed. If
    // img_watch_next_mini_packshot and txt_watch_next_mini_title resolve but watch_next_content is
    // missing, that id is reported and watch_next_small_widget is never searched.
    missingId: {
      id = R.id.img_watch_next_mini_packshot;
      ImageView imgWatchNextMiniPackshot = ViewBindings.findChildViewById(rootView, id);
      if (imgWatchNextMiniPackshot == null) {
        break missingId;
      }

      id = R.id.txt_watch_next_mini_title;
      SkyTextView txtWatchNextMiniTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtWatchNextMiniTitle == null) {
        break missingId;
      }

      id = R.id.watch_next_content;
      LinearLayout watchNextContent = ViewBindings.findChildViewById(rootView, id);
      if (watchNextContent == null) {
        break missingId;
      }

      id = R.id.watch_next_small_widget;
      SkyTextView watchNextSmallWidget = ViewBindings.findChildViewById(rootView, id);
      if (watchNextSmallWidget == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException otherwise.
      return new WatchNextSliderContainerBinding((LinearLayout) rootView, imgWatchNextMiniPackshot,
          txtWatchNextMiniTitle, watchNextContent, watchNextSmallWidget);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(1904).concat(missingId));
  }
}
