/*
 * Binds watch_next_main_container and exposes its packshot ImageView, a title text, the
 * watchNextBigWidget text view and the watchNextContent LinearLayout. inflate builds the tree and
 * passes its root to bind. bind resolves all four ids in order and returns a binding only when
 * every one is found. The watch_next_content id also appears in the slider layout. Each binding
 * searches only its own root, so the two lookups do not interfere.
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

public final class WatchNextMainContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgWatchNextMainPackshot;

  @NonNull
  public final SkyTextView txtWatchNextMainTitle;

  /**
   * Typed as SkyTextView, so the view with watch_next_big_widget in the layout must be that class
   * or a subclass of it.
   */
  @NonNull
  public final SkyTextView watchNextBigWidget;

  @NonNull
  public final LinearLayout watchNextContent;

  private WatchNextMainContainerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgWatchNextMainPackshot, @NonNull SkyTextView txtWatchNextMainTitle,
      @NonNull SkyTextView watchNextBigWidget, @NonNull LinearLayout watchNextContent) {
    this.rootView = rootView;
    this.imgWatchNextMainPackshot = imgWatchNextMainPackshot;
    this.txtWatchNextMainTitle = txtWatchNextMainTitle;
    this.watchNextBigWidget = watchNextBigWidget;
    this.watchNextContent = watchNextContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WatchNextMainContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WatchNextMainContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets compatible layout params; attaching is done only by
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.watch_next_main_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WatchNextMainContainerBinding bind(@NonNull View rootView) {
    // On a missing child view, break out and report its resource name.
    int id;
    // id always holds the id of the lookup just attempted, so a break reports the first missing
    // view. If img_watch_next_main_packshot and txt_watch_next_main_title are found but
    // watch_next_big_widget is not, the message names watch_next_big_widget and watch_next_content
    // is skipped.
    missingId: {
      id = R.id.img_watch_next_main_packshot;
      ImageView imgWatchNextMainPackshot = ViewBindings.findChildViewById(rootView, id);
      if (imgWatchNextMainPackshot == null) {
        break missingId;
      }

      id = R.id.txt_watch_next_main_title;
      SkyTextView txtWatchNextMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtWatchNextMainTitle == null) {
        break missingId;
      }

      id = R.id.watch_next_big_widget;
      SkyTextView watchNextBigWidget = ViewBindings.findChildViewById(rootView, id);
      if (watchNextBigWidget == null) {
        break missingId;
      }

      id = R.id.watch_next_content;
      LinearLayout watchNextContent = ViewBindings.findChildViewById(rootView, id);
      if (watchNextContent == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root throws
      // ClassCastException before the binding is built.
      return new WatchNextMainContainerBinding((LinearLayout) rootView, imgWatchNextMainPackshot,
          txtWatchNextMainTitle, watchNextBigWidget, watchNextContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.lookup(509).concat(missingId));
  }
}
