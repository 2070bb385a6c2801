/*
 * Turns the player watch-again layout into a typed binding. inflate builds the view tree from
 * R.layout.view_player_watch_again, and bind looks up each required child by ID, creating the
 * binding only when every child is found. The root must be a FrameLayout, and it is used both as
 * getRoot() and as containerWatchAgain, so those two fields hold the same instance.
 */
package com.welravel.skystore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welravel.skystore.core.R;
import com.welravel.skystore.core.view.widget.SkyButton;

import lua.StringLookup;

public final class ViewPlayerWatchAgainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SkyButton btnWatchAgain;

  @NonNull
  public final FrameLayout containerWatchAgain;

  @NonNull
  public final LinearLayout watchAgain;

  private ViewPlayerWatchAgainBinding(@NonNull FrameLayout rootView,
      @NonNull SkyButton btnWatchAgain, @NonNull FrameLayout containerWatchAgain,
      @NonNull LinearLayout watchAgain) {
    this.rootView = rootView;
    this.btnWatchAgain = btnWatchAgain;
    this.containerWatchAgain = containerWatchAgain;
    this.watchAgain = watchAgain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlayerWatchAgainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlayerWatchAgainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent supply layout params without attaching
    // yet. If attachToParent is true, parent must be non-null, because addView is then called on
    // it.
    View root = inflater.inflate(R.layout.view_player_watch_again, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlayerWatchAgainBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_watch_again;
      SkyButton btnWatchAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnWatchAgain == null) {
        break missingId;
      }

      // The root itself is the container, so no lookup is needed here; the cast throws
      // ClassCastException if bind is given a view that is not a FrameLayout.
      FrameLayout containerWatchAgain = (FrameLayout) rootView;

      id = R.id.watch_again;
      LinearLayout watchAgain = ViewBindings.findChildViewById(rootView, id);
      if (watchAgain == null) {
        break missingId;
      }

      return new ViewPlayerWatchAgainBinding((FrameLayout) rootView, btnWatchAgain,
          containerWatchAgain, watchAgain);
    }
    // Reached only through a break, with id still holding the lookup that failed. For example, if
    // btn_watch_again is found but watch_again is not, the message names watch_again's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringLookup.get(1586).concat(missingId));
  }
}
